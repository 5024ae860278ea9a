/*
 * Stateless counterpart of AppComponent. It keeps the same lazy caches of child queries,
 * first-item queries and localized fields for the component's container, the current container,
 * the parent and the site, but has no top or rest caches. Stateless components are shared between
 * uses, so reset clears every cache before delegating, while flushCurrentContainerCaches clears
 * only the current-container ones. It also reads string settings from a container's JSON
 * configuration with an optional default. The top and bottom padding settings become inline CSS
 * heights.
 */
package it.weltelix.galileonetwork.appserver;

import com.webobjects.appserver.WOContext;
import com.webobjects.foundation.NSDictionary;

import it.xplants.xtro.XTContainer;
import it.xplants.xtro.steam.appserver.SteamStatelessComponent;
import it.weltelix.galileonetwork.extra.Fields;
import it.weltelix.galileonetwork.extra.QueryChildren;
import it.weltelix.galileonetwork.extra.QueryFirst;

import org.json.JSONException;

public class AppStatelessComponent extends SteamStatelessComponent {
	private QueryChildren children;
	private QueryChildren currentChildren;
	private QueryChildren parentChildren;
	
	private QueryChildren siteChildren;
	
	private QueryFirst first;
	private QueryFirst currentFirst;
	private QueryFirst parentFirst;
	private QueryFirst siteFirst;
	
	private NSDictionary<String, String> fields;
	private NSDictionary<String, String> currentFields;
	private NSDictionary<String, String> parentFields;
	
	public AppStatelessComponent(WOContext context) {
        super(context);
    }
	
    /**
     * Every cached field must be nulled here, or a previous use's data would carry into the next
     * use of this shared instance.
     */
    @Override
    public void reset() {
    	children = null;
		currentChildren = null;
		parentChildren = null;
		
		siteChildren = null;
		
		first = null;
		currentFirst = null;
		parentFirst = null;
		siteFirst = null;
		
		fields = null;
		currentFields = null;
		parentFields = null;
		
    	super.reset();
    }
	
	/**
	 * Keeps the container, parent and site caches; only those built from currentContainer() are
	 * rebuilt on next access.
	 */
	@Override
	public void flushCurrentContainerCaches() {
		currentChildren = null;
		currentFirst = null;
		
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
	 * These overloads read the component's container, while the current* variants read
	 * currentContainer().
	 */
	public String config( String key ) {		
		return config( container(), key );
	}
	
	public String config( String key, String def ) {		
		return config( container(), key, def );
	}
	
	
	public String currentConfig( String key ) {		
		return config( currentContainer(), key );
	}
	
	public String currentConfig( String key, String def ) {		
		return config( currentContainer(), key, def );
	}
	
	private String config( XTContainer c, String key ) {
		return config( c, key, null );
	}
	
	/**
	 * If getString throws a JSONException, for example on a missing key, def is returned; a null
	 * value also falls back to def.
	 */
	private String config( XTContainer c, String key, String def ) {
		try {
			String val = c.theConfigJSON().getString( key );
			
			return val != null ? val : def;
		}
		catch ( JSONException e ) {
			
		}
		
		return def;
	}

	public String spaceTop() {
		// A missing paddingTop gives "height:0px;", and a value of "40" gives "height:40px;".
		return "height:" + config( container(), "paddingTop", "0" ) + "px;";
	}
	
	public String spaceBottom() {
		return "height:" + config( container(), "paddingBottom", "0" ) + "px;";
	}
}
