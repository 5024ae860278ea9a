/*
 * Picks a grid column class for news items from the number of articles in the children, cached
 * until reset().
 */
package it.weltelix.galileonetwork.components;

import com.webobjects.appserver.WOContext;
import com.webobjects.foundation.NSDictionary;

import it.weltelix.galileonetwork.appserver.AppStatelessComponent;
import it.weltelix.galileonetwork.extra.New;

public class PageNews extends AppStatelessComponent {

	private static final String CURRENT_ITEM_CLASS = "cherry-posts-item col-xs-12 col-sm-SIZE col-md-SIZE col-lg-SIZE post-item";
	
	public PageNews(WOContext context) {
		super(context);
	}
	
	@Override
	public void reset() {
		// Cleared before super.reset() so that a reused instance recounts.
		this.currentItemClass = null;
		super.reset();
	}
	
	private static final NSDictionary<Integer, String> CURRENT_ITEM_CLASS_MAP = New.dict(
			1, CURRENT_ITEM_CLASS.replace("SIZE", "6"),
			2, CURRENT_ITEM_CLASS.replace("SIZE", "6"),
			3, CURRENT_ITEM_CLASS.replace("SIZE", "4"),
			4, CURRENT_ITEM_CLASS.replace("SIZE", "3") );	

	private String currentItemClass; 	 

	public String currentItemClass() {
		if(currentItemClass == null) {
			Integer count = (Integer) children().valueForKey("article.@count"); 
			// 1 or 2 articles give size 6, 3 give 4, and 4 give 3; any other count falls back to
			// key 4, so 7 items get col-sm-3.
			Integer key = CURRENT_ITEM_CLASS_MAP.containsKey(count) ? count : 4;
			currentItemClass =  CURRENT_ITEM_CLASS_MAP.get(key);
		}
		return currentItemClass;
	}	

}
