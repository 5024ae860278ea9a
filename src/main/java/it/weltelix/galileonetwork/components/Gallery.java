/*
 * Gallery component whose whole behaviour is inherited from VerticalGallery.
 */
package it.weltelix.galileonetwork.components;

import com.webobjects.appserver.WOContext;

public class Gallery extends VerticalGallery {
	public Gallery(WOContext context) {
		super(context);
	}
}
