// Stand-in for WebObjects' session: its editing context and the pages kept for component actions.
package com.webobjects.appserver;

import com.webobjects.eocontrol.EOEditingContext;

import er.extensions.eof.ERXEC;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class WOSession {
	private static final int PAGE_CACHE_SIZE = 30;

	private final String sessionID = UUID.randomUUID().toString();
	private EOEditingContext defaultEditingContext;
	private int lastPageID;
	private final Map<String, WOComponent> pages = new LinkedHashMap<String, WOComponent>() {
		protected boolean removeEldestEntry(Map.Entry<String, WOComponent> eldest) {
			return size() > PAGE_CACHE_SIZE;
		}
	};

	public String sessionID() {
		return sessionID;
	}

	public EOEditingContext defaultEditingContext() {
		if( defaultEditingContext == null ) {
			defaultEditingContext = ERXEC.newEditingContext();
		}
		return defaultEditingContext;
	}

	/** Keeps the page and answers its id. */
	public synchronized String savePage(WOComponent page) {
		// One id per page here; WebObjects saves under each context id.
		if( page.pageID == null ) {
			page.pageID = String.valueOf( ++lastPageID );
		}
		pages.put( page.pageID, page );
		return page.pageID;
	}

	public synchronized WOComponent restorePageForContextID(String pageID) {
		return pages.get( pageID );
	}
}
