/*
 * Builds the CSS class strings for a text block: row padding classes and a box background class
 * from configuration values, plus a grid column class chosen by how many "article" children the
 * block has. The column class is computed on first use and cached in a field. reset() clears that
 * field so a reused instance works it out again.
 */
package it.weltelix.galileonetwork.components;

import com.webobjects.appserver.WOContext;
import com.webobjects.foundation.NSDictionary;

import it.weltelix.galileonetwork.appserver.AppStatelessComponent;
import it.weltelix.galileonetwork.extra.New;

public class PageText extends AppStatelessComponent {
  
  /**
   * The SIZE placeholder is filled in by CURRENT_ITEM_CLASS_MAP with the column width. Every
   * offset, pull and push is zero.
   */
  public static final String CURRENT_ITEM_CLASS = "col-xs-12 col-sm-SIZE col-md-SIZE col-xs-offset-0 col-sm-offset-0 col-md-offset-0 col-lg-offset-0 col-xs-pull-0 col-sm-pull-0 col-md-pull-0 col-lg-pull-0 col-xs-push-0 col-sm-push-0 col-md-push-0 col-lg-push-0  motopress-margin-top-20 motopress-margin-bottom-20";
  
  public PageText(WOContext context) {
    super(context);
  }

  @Override
  public void reset() {
    currentItemClass = null;
    super.reset();
  }
  
  public String cssClass() {
    
    // Missing values default to "0". For example, paddingTop "20" gives "row padding-top-20
    // padding-bottom-0".
    String top = config("paddingTop", "0");
    String bottom = config("paddingBottom", "0");
        
    return "row padding-top-" + top + " padding-bottom-" + bottom;
  
  }
  
  public String boxClass() {
    
    String bg = config("background", "white");
    
    return "box-" + bg + " inner";
  
  }
  
  /**
   * Maps an item count to a width that lets that many items fill a 12-column row: 1→12, 2→6, 3→4,
   * 4→3.
   */
  public static final NSDictionary<Integer, String> CURRENT_ITEM_CLASS_MAP = New.dict(

    1, CURRENT_ITEM_CLASS.replace("SIZE", "12"),
    2, CURRENT_ITEM_CLASS.replace("SIZE", "6"),
    3, CURRENT_ITEM_CLASS.replace("SIZE", "4"),
    4, CURRENT_ITEM_CLASS.replace("SIZE", "3")
    
  );
  
  private String currentItemClass;
  
  public String currentItemClass() {
    if (currentItemClass == null) {
      Integer n = (Integer)children().valueForKey("article.@count");
      // A count that is not a key, such as 0 or 5, falls back to key 4, the quarter-width class.
      Integer key = CURRENT_ITEM_CLASS_MAP.containsKey(n) ? n : 4;
      currentItemClass = CURRENT_ITEM_CLASS_MAP.get(key);
    }
    return currentItemClass;
  }
  
}
