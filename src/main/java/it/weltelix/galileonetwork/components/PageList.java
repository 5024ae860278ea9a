/*
 * Reduces the intro HTML to its first list, tagged with the default-lists class.
 */
package it.weltelix.galileonetwork.components;

import com.webobjects.appserver.WOContext;

import it.weltelix.galileonetwork.appserver.AppStatelessComponent;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class PageList extends AppStatelessComponent {

	public PageList(WOContext context) {
		super(context);
	}

	public String currentContent() {
		try {
			Document doc = Jsoup.parse( (String) currentFields().valueForKey("intro"));
			boolean addIcons = true; 
			// An unordered list wins over an ordered one, and only unordered lists get icons.
			Element element = doc.getElementsByTag("ul").first();
			if(element == null) {
				addIcons = false;
				element = doc.getElementsByTag("ol").first(); 
			}
			
			// When neither list exists, the element is null, this call throws, and the catch
			// returns null.
			element.addClass("default-lists");
			// Marks every item of the chosen list, nested ones too, in place.
			Elements els = element.getElementsByTag("li");
			if(addIcons) {
				els.prepend("<span class=\"fa fa-angle-right list-icon icon-299\"></span>");
			}
				 
			// Only the list's HTML is returned; any other intro content is dropped.
			return element.toString();
		} catch (Exception e) {
			return null;
		}
	}

}
