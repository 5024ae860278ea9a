/*
 * Gives each slider a wrapper id and each slide a 2048-wide background image URL.
 */
package it.weltelix.galileonetwork.components;

import com.webobjects.appserver.WOContext;

import it.xplants.xtro.XTContainer;
import it.weltelix.galileonetwork.appserver.AppStatelessComponent;
import it.weltelix.galileonetwork.utils.Multimedias;

public class PageSlider extends AppStatelessComponent {

	public PageSlider(WOContext context) {
		super(context);
	}

	public String moduleId() {
		// The container's primary key keeps ids distinct per slider: key 42 gives
		// "motoslider_wrapper42".
		return "motoslider_wrapper" + container().primaryKey();
	}
	
	public String currentBackgroundSrc() { 
 		XTContainer cImg = (XTContainer) currentFirst().valueForKey("multimedia");
 		return Multimedias.src(cImg, languageCode(), 2048, null); 
 	}

	
}
