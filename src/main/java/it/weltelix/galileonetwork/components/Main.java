/*
 * Top-level page component whose whole behaviour is inherited from AppComponent.
 */
package it.weltelix.galileonetwork.components;

import com.webobjects.appserver.WOContext;

import it.weltelix.galileonetwork.appserver.AppComponent;

public class Main extends AppComponent {

	public Main(WOContext context) {
		super(context);
	}

}
