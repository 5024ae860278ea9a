/*
 * Lays out a preview grid of news containers, taken from the newsList binding or else the article
 * children. Each item gets a column class sized to the list length. The list and the class are
 * both cached and both cleared in reset().
 */
package it.weltelix.galileonetwork.components;

import com.webobjects.appserver.WOContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;

import it.xplants.xtro.XTContainer;
import it.weltelix.galileonetwork.appserver.AppStatelessComponent;
import it.weltelix.galileonetwork.extra.New;

public class PageNewsListPreview extends AppStatelessComponent {
	
	public PageNewsListPreview(WOContext context) {
		super(context);
	}
	

	@Override
	public void reset() {
		this.newsList = null;
		this.currentItemClass = null;
		super.reset();
	}

	private static final String CURRENT_ITEM_CLASS = "cherry-posts-item col-xs-12 col-sm-SIZE col-md-SIZE col-lg-SIZE post-item";

	private static final NSDictionary<Integer, String> CURRENT_ITEM_CLASS_MAP = New.dict(
			1, CURRENT_ITEM_CLASS.replace("SIZE", "6"),
			2, CURRENT_ITEM_CLASS.replace("SIZE", "6"),
			3, CURRENT_ITEM_CLASS.replace("SIZE", "4"), 
			4, CURRENT_ITEM_CLASS.replace("SIZE", "3"));

	private String currentItemClass;

	public String currentItemClass() {
		if (currentItemClass == null) {
			// Counts the shown list, bound or the article children.
			Integer count = newsList().count();
			// One or two items give size 6, three give 4, and four give 3; none, or five or more,
			// fall back to size 3.
			Integer key = CURRENT_ITEM_CLASS_MAP.containsKey(count) ? count : 4;
			currentItemClass = CURRENT_ITEM_CLASS_MAP.get(key);
		}

		return currentItemClass;
	}
	

	
	private NSArray<XTContainer> newsList;

	public NSArray<XTContainer> newsList() {
		if(newsList == null) {
			// A bound list takes precedence; the children's articles are read only when the
			// binding yields null.
			newsList = (NSArray<XTContainer>) valueForBinding("newsList");
			if(newsList == null) {
				newsList = (NSArray<XTContainer>) children().valueForKey("article");
			}
		}
		return newsList;
	}

	public void setNewsList(NSArray<XTContainer> newsList) {
		// Setting the list does not clear an already cached class.
		this.newsList = newsList;
	}
	
	

}
