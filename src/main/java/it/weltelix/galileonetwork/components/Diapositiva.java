/*
 * Supplies a slide's background and foreground image URLs, both at width 2048, plus its link URL
 * and target from the attached article.
 */
package it.weltelix.galileonetwork.components;

import com.webobjects.appserver.WOContext;
import com.webobjects.foundation.NSArray;

import it.xplants.xtro.XTContainer;
import it.weltelix.galileonetwork.appserver.AppStatelessComponent;
import it.weltelix.galileonetwork.utils.Multimedias;

public class Diapositiva extends AppStatelessComponent {
	public Diapositiva(WOContext context) {
		super(context);
	}

	public String backgroundSrc() { 
 		XTContainer cImg = (XTContainer) first().valueForKey("multimedia");
 		return Multimedias.src(cImg, languageCode(), 2048, null); 
 	}

	public String imageSrc() { 
 		NSArray<XTContainer> ls = (NSArray<XTContainer>) children().valueForKey( "multimedia"); 
 		// The foreground image is the second child's multimedia; with fewer than two children,
 		// null is passed on.
 		XTContainer cImg = ls.count() > 1 ? ls.objectAtIndex(1) : null; 
 		return Multimedias.src(cImg, languageCode(), 2048, null); 
 	}

	public String linkUrl() { 
	 	XTContainer a = (XTContainer) first().valueForKey( "article"); 
	 	// The language code selects which localized external URL is returned.
	 	return a.theExternalURL(languageCode());
	}

	public String linkTarget() { 
	 	XTContainer a = (XTContainer) first().valueForKey( "article"); 
	 	return a.theTarget();
	}
	
}
