/*
 * Builds a cover's inline style from the background image of c().first(), plus an optional
 * background-size taken from the container's config JSON. Both values are cached and cleared in
 * reset().
 */
package it.weltelix.galileonetwork.components;

import com.webobjects.appserver.WOContext;

import it.xplants.xtro.XTContainer;
import it.xplants.xtro.helper.XTContainerHelper;
import it.weltelix.galileonetwork.appserver.AppStatelessComponent;

public class PageCover extends AppStatelessComponent {

	public PageCover(WOContext context) {
		super(context);
	}
	
	private XTContainer bgImage;
	
	public XTContainer bgImage() {
		if(bgImage == null) {
			bgImage = (XTContainer) c().first().multimedia();
		}
		return bgImage;
	}
	
	@Override
	public void reset() {
		bgImage = null;
		style = null;
		super.reset();
	}
	
	private String style;
	
	public String style() {
		if(style == null) {
			style = XTContainerHelper.cssBackground(bgImage(), languageCode());
			if(container().theConfigJSON().has("background-size")) {
				// A config value of "cover" appends "background-size:cover" after the background
				// rule.
				style += "background-size:" + container().theConfigJSON().valueForKey("background-size");
			}
		}
		return style;
	}

}
