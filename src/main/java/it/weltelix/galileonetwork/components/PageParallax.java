/*
 * Builds a parallax row's padding classes from config, and a 2048-wide background image from the
 * article's multimedia queried for the current user.
 */
package it.weltelix.galileonetwork.components;

import com.webobjects.appserver.WOContext;

import it.xplants.xtro.XTContainer;
import it.weltelix.galileonetwork.appserver.AppStatelessComponent;
import it.weltelix.galileonetwork.extra.QueryFirst;
import it.weltelix.galileonetwork.utils.Multimedias;

public class PageParallax extends AppStatelessComponent {

	public PageParallax(WOContext context) {
		super(context);
	}
	
	public String cssClass() {
		String t = config("paddingTop", "0");
		String b = config("paddingBottom", "0");
		// Missing settings default to "0": paddingTop "30" alone gives "row padding-top-30
		// padding-bottom-0".
		return "row padding-top-" + t + " padding-bottom-" + b;
	}
	
	public String backgroundSrc() { 
 		XTContainer a = (XTContainer) first().valueForKey("article");
 		XTContainer cImg = (XTContainer) new QueryFirst(a, user()).valueForKey("multimedia");
 		return Multimedias.src(cImg, languageCode(), 2048, null); 
 	}	

}
