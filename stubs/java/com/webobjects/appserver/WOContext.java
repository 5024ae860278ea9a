// Stand-in for WebObjects' context: one request, its session, its page and the state of the phase being run.
package com.webobjects.appserver;

import er.extensions.appserver.ERXApplication;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class WOContext {
	public static final int TAKE_VALUES = 0, INVOKE_ACTION = 1, APPEND_TO_RESPONSE = 2;

	private final WORequest request;
	private WOSession session;
	private WOComponent page;
	private String senderID;
	int phase;
	String elementID = "0";
	WOResponse response;
	boolean actionInvoked;
	WOActionResults actionResults;

	public WOContext(WORequest request) {
		this.request = request;
		request.context = this;
		String[] parts = request.uri().split( "/" );
		senderID = parts.length > 3 && parts[1].equals( "wo" ) ? parts[3] : null;
	}

	public WORequest request() {
		return request;
	}

	public WOComponent page() {
		return page;
	}

	public void setPage(WOComponent page) {
		this.page = page;
	}

	/** The element id of the form or link that sent a component action. */
	public String senderID() {
		return senderID;
	}

	public WOSession existingSession() {
		if( session == null ) {
			String id = request.cookieValueForKey( "wosid" );
			session = ERXApplication.application().restoreSession( id != null ? id : request.stringFormValueForKey( "wosid" ) );
		}
		return session;
	}

	public boolean hasSession() {
		return existingSession() != null;
	}

	public WOSession session() {
		if( existingSession() == null ) {
			session = ERXApplication.application().createSession();
		}
		return session;
	}

	public String componentActionURL(String elementID) {
		// Takes the element id as an argument, where WebObjects' componentActionURL() takes none
		// and uses the context's current element id; the URL built here is /wo/<page id>/<element
		// id>, e.g. /wo/3/0.1.2.
		return "/wo/" + session().savePage( page ) + "/" + elementID;
	}

	public String directActionURL(String actionPath, Map<String, ?> queryValues, boolean includeSessionID) {
		StringBuilder url = new StringBuilder( "/wa/" + actionPath );
		char separator = '?';
		for( Map.Entry<String, ?> e : queryValues.entrySet() ) {
			if( e.getValue() != null ) {
				url.append( separator ).append( encode( e.getKey() ) ).append( '=' ).append( encode( e.getValue().toString() ) );
				separator = '&';
			}
		}
		return includeSessionID ? url.append( separator ).append( "wosid=" ).append( session().sessionID() ).toString() : url.toString();
	}

	private static String encode(String s) {
		return URLEncoder.encode( s, StandardCharsets.UTF_8 );
	}
}
