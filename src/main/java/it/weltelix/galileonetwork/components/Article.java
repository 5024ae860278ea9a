/*
 * Supplies an article block's view values from c().first(): a CSS background built from its
 * background image, and a central column width.
 */
package it.weltelix.galileonetwork.components;

import com.webobjects.appserver.WOContext;

import it.xplants.xtro.XTContainer;
import it.xplants.xtro.helper.XTContainerHelper;
import it.xplants.xtro.steam.appserver.SteamBaseComponent;

public class Article extends SteamBaseComponent {
	
	public Article(WOContext context) {
		super(context);
	}
	
	public String articleBackground() {
		XTContainer cont_backimage = (XTContainer) c().first().valueForKeyPath("multimedia.Background") ;	
		if (cont_backimage != null) {
			return XTContainerHelper.cssBackground(cont_backimage, languageCode()) ;
		}
		// Without a background image, no style is produced.
		return null;
	}
	
	public String centralColClass() {
		XTContainer cont_leftimage = (XTContainer) c().first().valueForKeyPath("multimedia.Left") ;
		XTContainer cont_rightimage = (XTContainer) c().first().valueForKeyPath("multimedia.Right") ;
		// Neither side image means full width (12 units); one or both side images leave half (6).
		if (cont_leftimage == null && cont_rightimage == null) {				
			return "col-md-12";
		}
		return "col-md-6";
	}

}
