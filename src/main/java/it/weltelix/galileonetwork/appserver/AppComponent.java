/*
 * Base for stateful page components. It lazily builds and caches query helpers (children, first
 * item, rest) and localized field dictionaries for the component's container, the current
 * container, the parent, the site and the top container. flushCurrentContainerCaches clears only
 * the caches built from currentContainer() and leaves the rest in place. It also derives a page
 * component name from a block's title and checks it against Application.VALID_COMPONENTS. Finally,
 * it caches the container named "news" together with a traversing over it.
 */
package it.weltelix.galileonetwork.appserver;

import com.webobjects.appserver.WOContext;
import com.webobjects.foundation.NSDictionary;

import it.xplants.xtro.XTContainer;
import it.xplants.xtro.steam.appserver.SteamBaseComponent;
import it.xplants.xtro.steam.traversing.Traversing;
import it.weltelix.galileonetwork.Application;
import it.weltelix.galileonetwork.extra.Fields;
import it.weltelix.galileonetwork.extra.QueryChildren;
import it.weltelix.galileonetwork.extra.QueryFirst;
import it.weltelix.galileonetwork.extra.QueryRest;

public class AppComponent extends SteamBaseComponent {
	/**
	 * Each cache is built on first use from its container and user(), then reused until it is
	 * cleared.
	 */
	private QueryChildren children;
	private QueryChildren currentChildren;
	private QueryChildren parentChildren;
	
	private QueryChildren siteChildren;
	private QueryChildren topChildren;
	
	private QueryFirst first;
	private QueryFirst currentFirst;
	private QueryFirst parentFirst;
	private QueryFirst siteFirst;
	private QueryFirst topFirst;
	
	private QueryRest currentRest;
	
	private NSDictionary<String, String> fields;
	private NSDictionary<String, String> currentFields;
	private NSDictionary<String, String> parentFields;
	
	private XTContainer newsContainer;
	private Traversing nc;
	
	public AppComponent(WOContext context) {
        super(context);
    }
	
	/**
	 * Only the caches tied to currentContainer() are reset here. The container, parent, site and
	 * top caches, including parentFields, are kept.
	 */
	@Override
	public void flushCurrentContainerCaches() {
		currentChildren = null;
		currentFirst = null;
		currentRest = null;
		
		currentFields = null;
		
		super.flushCurrentContainerCaches();
	}
	
	public QueryChildren children() {
		if( children == null ) {
			children = new QueryChildren( container(), user() );
		}
		
		return children;
	}
	
	public QueryChildren currentChildren() {
		if( currentChildren == null ) {
			currentChildren = new QueryChildren( currentContainer(), user() );
		}
		
		return currentChildren;
	}
	
	/**
	 * The parent is read as container().container(), so this needs container() to be non-null.
	 */
	public QueryChildren parentChildren() {
		if( parentChildren == null ) {
			parentChildren = new QueryChildren( container().container(), user() );
		}
		
		return parentChildren;
	}
	
	public QueryChildren siteChildren() {
		if( siteChildren == null ) {
			siteChildren = new QueryChildren( site(), user() );
		}
		
		return siteChildren;
	}
	
	public QueryChildren topChildren() {
		if( topChildren == null ) {
			topChildren = new QueryChildren( topContainer(), user() );
		}
		
		return topChildren;
	}
	
	public QueryFirst first() {
		if( first == null ) {
			first = new QueryFirst( container(), user() );
		}
		
		return first;
	}

	public QueryFirst currentFirst() {
		if( currentFirst == null ) {
			currentFirst = new QueryFirst( currentContainer(), user() );
		}
		
		return currentFirst;
	}
	
	public QueryFirst parentFirst() {
		if( parentFirst == null ) {
			parentFirst = new QueryFirst( container().container(), user() );
		}
		
		return parentFirst;
	}
	
	public QueryFirst siteFirst() {
		if( siteFirst == null ) {
			siteFirst = new QueryFirst( site(), user() );
		}
		
		return siteFirst;
	}
	
	public QueryFirst topFirst() {
		if( topFirst == null ) {
			topFirst = new QueryFirst( topContainer(), user() );
		}
		
		return topFirst;
	}
	
	public QueryRest currentRest() {
		if( currentRest == null ) {
			currentRest = new QueryRest( currentContainer(), user() );
		}
		
		return currentRest;
	}
	
	public NSDictionary<String, String> fields() {
		if( fields == null ) {
			fields = new Fields( container(), languageCode() ).toDictionary();
		}
		
		return fields;
	}

	public NSDictionary<String, String> currentFields() {
		if( currentFields == null ) {
			currentFields = new Fields( currentContainer(), languageCode() ).toDictionary();
		}
		
		return currentFields;
	}

	public NSDictionary<String, String> parentFields() {
		if( parentFields == null ) {
			parentFields = new Fields( container().container(), languageCode() ).toDictionary();
		}
		
		return parentFields;
	}
	
	/**
	 * Whether VALID_COMPONENTS holds currentComponentName(), so a block naming no component is left out.
	 */
	public boolean currentComponentIsValid() {
		return Application.VALID_COMPONENTS.contains( currentComponentName() );
	}
	
    public String currentComponentName() {
    	// Reads "title" from the current container's fields. A title "News" gives "PageNews"; a
    	// missing title gives "Pagenull", which no set entry matches.
    	String t = ( String )currentFields().valueForKey( "title" );
    	
    	return( "Page" + t );
    }
    
    public XTContainer newsContainer() {
    	if( newsContainer == null ) {
    		// A null result is not cached, so the lookup by name "news" repeats on each call until
    		// the container is found.
    		newsContainer = XTContainer.fetchXTContainerWithName( editingContext(), "news" );
    	}
    	
    	return newsContainer;
    }
    
    public Traversing nc() {
    	if( nc == null ) {
    		// nc stays null while no "news" container exists, and each later call tries again.
    		if( newsContainer() != null ) {
    			nc = traversing( newsContainer() );
    		}
    	}
    	
    	return nc;
    }
}
