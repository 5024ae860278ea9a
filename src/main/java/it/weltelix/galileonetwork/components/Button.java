/*
 * Builds a button's CSS class list from its type and size bindings.
 */
package it.weltelix.galileonetwork.components;

import com.webobjects.appserver.WOContext;

import it.weltelix.galileonetwork.appserver.AppStatelessComponent;

public class Button extends AppStatelessComponent {

	public Button(WOContext context) {
		super(context);
	}

	private static final String CSS_CLASS = "cherry-btn cherry-btn-TYPE cherry-btn-SIZE cherry-btn-fade"; 
	
	public String cssClass() {
		String type 		= stringValueForBinding("type");		
		String size 		= stringValueForBinding("size");
		// Plain text substitution: type "primary" and size "lg" give "cherry-btn
		// cherry-btn-primary cherry-btn-lg cherry-btn-fade".
		return CSS_CLASS.replace("TYPE", type).replace("SIZE", size);
	}
	

}
