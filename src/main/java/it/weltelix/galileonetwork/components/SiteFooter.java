/*
 * Renders the footer: it turns the first list in the "intro" field's HTML into a styled menu and
 * supplies the current year.
 */
package it.weltelix.galileonetwork.components;

import com.webobjects.appserver.WOContext;

import er.extensions.foundation.ERXTimestampUtilities;

import it.weltelix.galileonetwork.appserver.AppStatelessComponent;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SiteFooter extends AppStatelessComponent {
  
  public SiteFooter(WOContext context) {
    super(context);
  }
  
  public String currentContent() {
    try {
      Document doc = Jsoup.parse((String)currentFields().valueForKey("intro"));
      // If there is no ul, first() returns null and the call throws. That exception, like any
      // other here, is caught and the method returns null.
      Element list = doc.getElementsByTag("ul").first().addClass("menu");
      Elements items = doc.getElementsByTag("li").addClass("menu-item menu-item-type-custom menu-item-object-custom");
      // Replaces the list's inner HTML with every li in the document, including any from other
      // lists, then returns the list's outer HTML.
      return list.html(items.toString()).toString();
    }
    catch (Exception ex) {
      return null;
    }
  }

  public int year() {
    return ERXTimestampUtilities.yearOfCommonEra(ERXTimestampUtilities.today());
  }

}
