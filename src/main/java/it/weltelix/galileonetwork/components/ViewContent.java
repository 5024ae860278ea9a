/*
 * Renders one content container. It caches the container's fields in the current language as a
 * dictionary and reads layout settings from the container's JSON configuration. From these it
 * builds padding classes, a box class, a full-width column class and spacer height styles.
 */
package it.weltelix.galileonetwork.components;

import com.webobjects.appserver.WOContext;
import com.webobjects.foundation.NSDictionary;

import it.xplants.xtro.XTContainer;
import it.weltelix.galileonetwork.appserver.AppComponent;
import it.weltelix.galileonetwork.extra.Fields;

import org.json.JSONException;

public class ViewContent extends AppComponent {
  
  public ViewContent(WOContext context) {
    super(context);
  }
  
  /**
   * Nothing in this class clears this field, so it is built once per instance.
   */
  private NSDictionary<String, String> currentFields;

  @Override
  public NSDictionary<String, String> currentFields() {
    if (currentFields == null) {
      currentFields = new Fields(container(), languageCode()).toDictionary();
    }
    return currentFields;
  }
  
  public String cssClass() {
    
    String top = config("paddingTop", "0");
    String bottom = config("paddingBottom", "0");
        
    return "row padding-top-" + top + " padding-bottom-" + bottom;
  
  }
  
  private String currentItemClass;

  public String currentItemClass() {
    if (currentItemClass == null) {
      // The count is fixed at 1, so this always yields the full-width (SIZE 12) class.
      Integer n = 1;
      Integer key = PageText.CURRENT_ITEM_CLASS_MAP.containsKey(n) ? n : 4;
      currentItemClass = PageText.CURRENT_ITEM_CLASS_MAP.get(key);
    }
    return currentItemClass;
  }
  
  public String boxClass() {
    
    String bg = config("background", "white");
    
    return "box-" + bg + " inner";
  
  }
  
/*************************************************
JSON CONFIGURATION
*************************************************/
  
  public String config(String key) {
    // The one-argument forms return null when the key is absent.
    return config(container(), key);
  }
  
  public String config(String key, String def) {
    return config(container(), key, def);
  }
  
  public String currentConfig(String key) {
    // Reads the current item's container rather than the component's own container.
    return config(currentContainer(), key);
  }
  
  public String currentConfig(String key, String def) {
    return config(currentContainer(), key, def);
  }
  
  private String config(XTContainer target, String key) {
    return config(target, key, null);
  }
  
  private String config(XTContainer target, String key, String def) {
    try {
      // With org.json, a missing key raises JSONException, which is turned into def below.
      String val = target.theConfigJSON().getString(key);
      return val != null ? val : def;
    }
    catch (JSONException ex) {
      return def;
    }
  }
  
/*************************************************
BOX SPACING MANAGEMENT
*************************************************/
  
  public String spaceTop() {
    // For example, paddingTop "30" gives "height:30px;".
    return "height:" + config(container(), "paddingTop", "0") + "px;";
  }
  
  public String spaceBottom() {
    return "height:" + config(container(), "paddingBottom", "0") + "px;";
  }

}
