/*
 * A section view that adds nothing to AppComponent beyond the required context constructor.
 */
package it.weltelix.galileonetwork.components;

import com.webobjects.appserver.WOContext;

import it.weltelix.galileonetwork.appserver.AppComponent;

public class ViewSection extends AppComponent {
  
  public ViewSection(WOContext context) {
    super(context);
  }

}
