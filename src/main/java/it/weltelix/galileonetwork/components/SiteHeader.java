/*
 * Supplies header data. It builds a Google Maps directions link from the first item's hidden
 * address, which is cached in a field that reset() clears. It decides whether a submenu shows from
 * the current child's "section" count, and it adds a current-menu-item class to sub items on the
 * page's path.
 */
package it.weltelix.galileonetwork.components;

import com.webobjects.appserver.WOContext;

import it.xplants.xtro.XTContainer;
import it.weltelix.galileonetwork.appserver.AppStatelessComponent;

public class SiteHeader extends AppStatelessComponent {

  public SiteHeader(WOContext context) {
    super(context);
  }
  
  private XTContainer firstAddress;
  public XTContainer currentSubContainer;
  
  public String gmaplink() {
    // The link needs the address and both coordinates to be present; otherwise null is returned.
    if (firstAddress() != null && firstAddress().address() != null && firstAddress().address().theLatitude() != null && firstAddress().address().theLongitude() != null) {
      // The destination is given as "latitude,longitude".
      return "https://www.google.com/maps/dir/?api=1&saddr=My+location&destination=" + firstAddress().address().theLatitude() + "," + firstAddress().address().theLongitude();
    }
    else {
      return null;
    }
  }
  
  public XTContainer firstAddress() {
    if (firstAddress == null) {
      // A null lookup result is not remembered, so the lookup repeats on each call until it finds
      // an address.
      firstAddress = (XTContainer)s().first().valueForKeyPath("address.Hidden");
    }
    return firstAddress;
  }
  
  @Override
  public void reset() {
    super.reset();
    firstAddress = null;
  }
  
  public boolean showSubMenu() {
    Integer n = (Integer)currentChildren().valueForKey("section.@count");
    // True for one or more sections, false for zero.
    if (n > 0) {
      return true;
    }
    else {
      return false;
    }
  }
  
  private static final String CURRENT_SUBITEM_CLASS 
    = "menu-item menu-item-type-post_type menu-item-object-page cherry-mega-menu-sub-item item-nested-sub item-nested-sub-1 menu-item-standard";
  
  public String currentSubItemClass() {
    
    // A sub item is marked current when it lies on the path of the page's container.
    boolean isSelected = container().thePath().contains(currentSubContainer);
    return CURRENT_SUBITEM_CLASS + (isSelected ? " current-menu-item" : "");
    
  }

}
