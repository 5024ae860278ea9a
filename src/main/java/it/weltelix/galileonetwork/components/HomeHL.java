/*
 * Article subclass with no changes; it uses Article's background and column values.
 */
package it.weltelix.galileonetwork.components;

import com.webobjects.appserver.WOContext;

public class HomeHL extends Article {

	public HomeHL(WOContext context) {
		super(context);
	}

}
