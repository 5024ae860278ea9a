/*
 * Marks the first tab as current and shows only its pane, using the inherited index.
 */
package it.weltelix.galileonetwork.components;

import com.webobjects.appserver.WOContext;

import it.weltelix.galileonetwork.appserver.AppStatelessComponent;

public class PageTabs extends AppStatelessComponent {
	
	public PageTabs(WOContext context) {
		super(context);
	}
	
	public String currentTabClass() { 
		return index == 0 ? "cherry-tabs-current" : null; 
	}
	
	public String currentPaneStyle() { 
		// Every pane after index 0 starts hidden.
		return index == 0 ? "display: block;" : "display: none;"; 
	}

}
