/*
 * Article subclass that adds nothing; it reuses Article's background and column-width values.
 */
package it.weltelix.galileonetwork.components;

import com.webobjects.appserver.WOContext;

public class CTA extends Article {

	public CTA(WOContext context) {
		super(context);
	}

}
