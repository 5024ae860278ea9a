/*
 * The page wrapper. It supplies the two-letter language code, the body class, which gets an extra
 * "home" class on the container named "home", and the footer container. It also turns "success"
 * and "error" form values into a Bootstrap-style alert.
 */
package it.weltelix.galileonetwork.components;

import com.webobjects.appserver.WOContext;

import it.xplants.xtro.XTContainer;
import it.xplants.xtro.steam.appserver.SteamBaseComponent;

public class Wrapper extends SteamBaseComponent {

  public Wrapper(WOContext context) {
    super(context);
  }
  
  public String lang() {
    // Keeps the first two characters, for example "it_IT" → "it".
    return languageCode().substring(0, 2);
  }
  
  private static final String BODY_CLASS = "page page-template-default no-padding cherry-responsive cherry-no-sidebar";
  
  public String bodyClass() {
    
    boolean isHome = "home".equals(container().theName());
    
    return (isHome ? "home " : "") + BODY_CLASS;
    
  }
  
  public XTContainer footer() {
    // Fetched by name on every call; nothing is cached.
    return XTContainer.fetchXTContainerWithName(editingContext(), "footer", user());
  }
  
  public String success() {
    return request().stringFormValueForKey("success");
  }
  
  public String error() {
    return request().stringFormValueForKey("error");
  }
  
  public boolean hasAlert() {
    // An alert shows when either value is present.
    if (success() == null && error() == null) {
      return false;
    }
    else {
      return true;
    }
  }
  
  public String alertClass() {
    // When both values are present, success takes precedence for both the class and the text.
    return "alert " + (success() != null ? "alert-success" : "alert-danger");
  }
  
  public String alertText() {
    return success() != null ? success() : error();
  }

}
