/*
 * Slide variant relying entirely on Diapositiva for images and links.
 */
package it.weltelix.galileonetwork.components;

import com.webobjects.appserver.WOContext;

public class DiapositivaTipoC extends Diapositiva {
	public DiapositivaTipoC(WOContext context) {
		super(context);
	}
}
