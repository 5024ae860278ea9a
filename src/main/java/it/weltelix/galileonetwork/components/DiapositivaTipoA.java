/*
 * Slide variant that inherits every image and link value from Diapositiva.
 */
package it.weltelix.galileonetwork.components;

import com.webobjects.appserver.WOContext;

public class DiapositivaTipoA extends Diapositiva {
	public DiapositivaTipoA(WOContext context) {
		super(context);
	}
 
}
