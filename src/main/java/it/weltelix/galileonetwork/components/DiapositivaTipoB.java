/*
 * Slide variant with no additions; all its values come from Diapositiva.
 */
package it.weltelix.galileonetwork.components;

import com.webobjects.appserver.WOContext;

public class DiapositivaTipoB extends Diapositiva { 
	public DiapositivaTipoB(WOContext context) {
		super(context);
	}
	
}
