/*
 * Chooses a grid column class for banner items from how many articles the children hold, and a
 * 960-wide background image for the current item. The class is cached and cleared in reset(), so a
 * reused stateless instance recomputes it.
 */
package it.weltelix.galileonetwork.components;

import com.webobjects.appserver.WOContext;
import com.webobjects.foundation.NSDictionary;

import it.xplants.xtro.XTContainer;
import it.weltelix.galileonetwork.appserver.AppStatelessComponent;
import it.weltelix.galileonetwork.extra.New;
import it.weltelix.galileonetwork.utils.Multimedias;

public class PageBanner extends AppStatelessComponent {

	private static final String CURRENT_ITEM_CLASS = "col-xs-12 col-sm-SIZE col-md-SIZE collapse-col";
	
	public PageBanner(WOContext context) {
		super(context);
	}
	
	@Override
	public void reset() {
		this.currentItemClass = null;
		super.reset();
	}
	
	private static final NSDictionary<Integer, String> CURRENT_ITEM_CLASS_MAP = New.dict(
			1, CURRENT_ITEM_CLASS.replace("SIZE", "6"),
			2, CURRENT_ITEM_CLASS.replace("SIZE", "6"),
			3, CURRENT_ITEM_CLASS.replace("SIZE", "4") );	

	private String currentItemClass; 	 

	public String currentItemClass() {
		if(currentItemClass == null) {
			Integer count = (Integer) children().valueForKey("article.@count"); 
			// Counts without a map entry, such as 0 or 5, fall back to key 3; 2 articles give
			// col-sm-6 and 5 give col-sm-4.
			Integer key = CURRENT_ITEM_CLASS_MAP.containsKey(count) ? count : 3;
			currentItemClass =  CURRENT_ITEM_CLASS_MAP.get(key);
		}
		return currentItemClass;
	}	
	
	public String currentBackgroundImage() {
		XTContainer c = (XTContainer) currentFirst().valueForKey("multimedia"); 
		return Multimedias.backgroundImage(c, languageCode(), 960, null);
	}	

}
