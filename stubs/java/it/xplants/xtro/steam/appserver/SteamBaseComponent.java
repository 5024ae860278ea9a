// Stand-in for the content framework's base component: the container shown, the current one of a loop, the language.
package it.xplants.xtro.steam.appserver;

import com.webobjects.appserver.WOComponent;
import com.webobjects.appserver.WOContext;
import com.webobjects.appserver.WOCookie;
import com.webobjects.appserver.WOResponse;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

import er.extensions.components.ERXComponent;

import it.xplants.xtro.XTContainer;
import it.xplants.xtro.XTUser;
import it.xplants.xtro.appserver.XTSession;
import it.xplants.xtro.appserver.tools.AppSupport;
import it.xplants.xtro.steam.traversing.Traversing;

public class SteamBaseComponent extends ERXComponent {
	private XTContainer container, currentContainer;
	private String languageCode;

	public SteamBaseComponent(WOContext context) {
		super( context );
	}

	private SteamBaseComponent steamParent() {
		WOComponent p = parent();
		while( p != null && !( p instanceof SteamBaseComponent ) ) {
			p = p.parent();
		}
		return ( SteamBaseComponent )p;
	}

	/** The container set or bound, else the parent's, up to the page's. */
	public XTContainer container() {
		Object bound = container == null ? valueForBinding( "container" ) : null;
		if( container != null || bound != null ) {
			return container != null ? container : ( XTContainer )bound;
		}
		return steamParent() != null ? steamParent().container() : null;
	}

	public void setContainer(XTContainer container) {
		this.container = container;
	}

	public XTContainer currentContainer() {
		return currentContainer;
	}

	public void setCurrentContainer(XTContainer currentContainer) {
		this.currentContainer = currentContainer;
		flushCurrentContainerCaches();
	}

	public void flushCurrentContainerCaches() {
	}

	public String languageCode() {
		if( languageCode != null ) return languageCode;
		return steamParent() != null ? steamParent().languageCode() : AppSupport.MainLanguageCode();
	}

	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}

	public EOEditingContext editingContext() {
		return container().editingContext();
	}

	public XTContainer site() {
		return AppSupport.Site( editingContext() );
	}

	/** The top container on the path below the site. */
	public XTContainer topContainer() {
		NSArray<XTContainer> path = container().thePath();
		return path.count() > 1 ? path.objectAtIndex( 1 ) : container();
	}

	public XTUser user() {
		return hasSession() ? ( ( XTSession )session() ).user() : null;
	}

	public Traversing traversing(XTContainer c) {
		return new Traversing( c, user() );
	}

	public Traversing c() {
		return traversing( container() );
	}

	public Traversing s() {
		return traversing( site() );
	}

	public void appendCookies(NSArray<WOCookie> cookies, WOResponse response) {
		for( WOCookie cookie : cookies ) {
			response.addCookie( cookie );
		}
	}

	@Override
	public void appendToResponse(WOResponse response, WOContext context) {
		super.appendToResponse( response, context );
		if( context.page() == this ) {
			appendCookies( new NSArray<WOCookie>(), response );
		}
	}

	@Override
	public void reset() {
		container = null;
		currentContainer = null;
		languageCode = null;
	}
}
