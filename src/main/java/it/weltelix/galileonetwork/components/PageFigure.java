/*
 * Looks up a primary ("center") and a secondary image through the article of first(), queried for
 * the current user. When a secondary image exists, the title and text shift to the right. Both
 * lookups are cached and cleared in reset().
 */
package it.weltelix.galileonetwork.components;

import com.webobjects.appserver.WOContext;

import it.xplants.xtro.XTContainer;
import it.weltelix.galileonetwork.appserver.AppStatelessComponent;
import it.weltelix.galileonetwork.extra.QueryFirst;

public class PageFigure extends AppStatelessComponent {

	public PageFigure(WOContext context) {
		super(context);
	}

	@Override
	public void reset() {
		this.primaryImage = null;
		this.secondaryImage = null;
		super.reset();
	}
	
	private XTContainer primaryImage;
	
	public XTContainer primaryImage() {
		if(primaryImage == null) {
			primaryImage = findImage("center"); 
		}
		return primaryImage;
	}
	
	private XTContainer secondaryImage;
	
	public XTContainer secondaryImage() {
		if(secondaryImage == null) {
			secondaryImage = findImage("secondary"); 
		}
		return secondaryImage;
	}
	
	private XTContainer findImage(String pos) {
		XTContainer c = (XTContainer) first().valueForKey("article");
		QueryFirst qf = new QueryFirst(c, user()); 
		// The position builds the key path, so "center" reads "multimedia.center".
		return (XTContainer) qf.valueForKey("multimedia." + pos);
	}
	
	
	
	public String titleClass() {
		// A null secondary image is not cached, so each call queries again.
		return "title-box"	+ (secondaryImage() != null ? " right" : "");
	}
	
	public String textStyle() {
		return secondaryImage() != null ? "text-align:right;" : null;
	}
	

}
