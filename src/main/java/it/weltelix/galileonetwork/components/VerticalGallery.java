/*
 * A gallery component that adds nothing to SteamBaseComponent beyond the required context
 * constructor.
 */
package it.weltelix.galileonetwork.components;

import com.webobjects.appserver.WOContext;

import it.xplants.xtro.steam.appserver.SteamBaseComponent;

public class VerticalGallery extends SteamBaseComponent {

  public VerticalGallery(WOContext context) {
    super(context);
  }

}
