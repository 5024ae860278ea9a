/*
 * Supplies data for each slide in the home slider. The current container's behaviour value "1",
 * "2" or "3" selects a layout. The background comes from the first item's multimedia, the
 * foreground image from the second child's multimedia, and the link from the first item's article.
 */
package it.weltelix.galileonetwork.components;

import com.webobjects.appserver.WOContext;
import com.webobjects.foundation.NSArray;

import it.xplants.xtro.XTContainer;
import it.weltelix.galileonetwork.appserver.AppStatelessComponent;
import it.weltelix.galileonetwork.utils.Multimedias;

public class SiteSlider extends AppStatelessComponent {
  
  public SiteSlider(WOContext context) {
    super(context);
  }
  
  public boolean isType1() {
    return currentBehaviourIs("1");
  }
  
  public boolean isType2() {
    return currentBehaviourIs("2");
  }
  
  public boolean isType3() {
    return currentBehaviourIs("3");
  }
  
  private boolean currentBehaviourIs(String val) {
    // Calling equals on the literal means a null behaviour gives false.
    return val.equals(currentContainer().theBehaviour());
  }
  
  public String currentBackgroundSrc() {
    XTContainer img = (XTContainer)currentFirst().valueForKey("multimedia");
    return Multimedias.src(img, languageCode(), 2048, null);  
  }
  
  public String currentImageSrc() {
    NSArray<XTContainer> imgs = (NSArray<XTContainer>)currentChildren().valueForKey("multimedia");
    // Index 1 is the second child. With fewer than two children, null is passed to Multimedias.
    XTContainer img = imgs.count() > 1 ? imgs.objectAtIndex(1) : null;
    return Multimedias.src(img, languageCode(), 2048, null);
  }
  
  
  public String currentLinkUrl() {
    XTContainer art = (XTContainer)currentFirst().valueForKey("article");
    return art.theExternalURL(languageCode());
  }
  
  public String currentLinkTarget() {
    XTContainer art = (XTContainer)currentFirst().valueForKey("article");
    return art.theTarget();
  }
  
  public boolean showSlider() {
    // True only when the page being rendered is the Main component, compared by its full class
    // name.
    return Main.class.getName().equals(context().page().name());
  }

}
