/*
 * Fetches up to four content containers that inherit from "news1" and pass the current user's base
 * qualifier, ordered by XTS.dateDescs(), and caches them.
 */
package it.weltelix.galileonetwork.components;

import com.webobjects.appserver.WOContext;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;

import er.extensions.eof.ERXFetchSpecification;

import it.xplants.xtro.XTContainer;
import it.xplants.xtro.extensions.XTClass;
import it.xplants.xtro.steam.appserver.SteamBaseComponent;
import it.xplants.xtro.utilities.XTQ;
import it.xplants.xtro.utilities.XTS;

public class LatestNews extends SteamBaseComponent {

	public LatestNews(WOContext context) {
		super(context);
	}
	
	private NSArray<XTContainer> latestNews;
	
	public NSArray<XTContainer> latestNews() {
		// Cached per component instance, so the fetch runs once unless it yields null.
		if(latestNews == null) {
			EOQualifier q = XTContainer.THE_INHERITANCE.is("news1").and(XTClass.CONTENT.qualifier()).and(XTQ.BaseQualifier(user()));
			ERXFetchSpecification<XTContainer> fs = new ERXFetchSpecification<>("XTContainer", q, XTS.dateDescs());
			// The limit is applied in the query itself, capping the result at four rows.
			fs.setFetchLimit(4);
			latestNews = fs.fetchObjects(editingContext());
		}
		return latestNews;
	}
}
