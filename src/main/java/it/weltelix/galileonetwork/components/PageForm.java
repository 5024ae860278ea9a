/*
 * Stateless form component that adds nothing to AppStatelessComponent's inherited behaviour.
 */
package it.weltelix.galileonetwork.components;

import com.webobjects.appserver.WOContext;

import it.weltelix.galileonetwork.appserver.AppStatelessComponent;

public class PageForm extends AppStatelessComponent {	
	public PageForm(WOContext context) {
		super(context);
	}
}
