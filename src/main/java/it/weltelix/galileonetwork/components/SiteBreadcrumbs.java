/*
 * Returns a CSS background-image style for the breadcrumb bar. It takes the "gallery" of the first
 * item, picks one entry for the current user with QueryFirst, and passes that entry's multimedia
 * to Multimedias with the language code, 2048 and null.
 */
package it.weltelix.galileonetwork.components;

import com.webobjects.appserver.WOContext;

import it.xplants.xtro.XTContainer;
import it.weltelix.galileonetwork.appserver.AppStatelessComponent;
import it.weltelix.galileonetwork.extra.QueryFirst;
import it.weltelix.galileonetwork.utils.Multimedias;

public class SiteBreadcrumbs extends AppStatelessComponent {

  public SiteBreadcrumbs(WOContext context) {
    super(context);
  }
  
  public String backgroundStyle() {
    
    XTContainer gal = (XTContainer)first().valueForKey("gallery");
    XTContainer img = (XTContainer)new QueryFirst(gal, user()).valueForKey("multimedia");
    return Multimedias.backgroundImage(img, languageCode(), 2048, null);

  }

}
