/*
 * Stateless intro component with no behaviour beyond what AppStatelessComponent provides.
 */
package it.weltelix.galileonetwork.components;

import com.webobjects.appserver.WOContext;

import it.weltelix.galileonetwork.appserver.AppStatelessComponent;

public class PageIntro extends AppStatelessComponent {

	public PageIntro(WOContext context) {
		super(context);
	}

}
