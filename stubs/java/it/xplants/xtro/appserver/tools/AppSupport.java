// Stand-in for the content framework's application support: the main language and the site.
package it.xplants.xtro.appserver.tools;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;

import it.xplants.xtro.XTContainer;
import it.xplants.xtro.extensions.XTClass;
import it.xplants.xtro.utilities.XTS;

public class AppSupport {
	public static final String MAIN_LANGUAGE_CODE = "ita";

	public static String MainLanguageCode() {
		return MAIN_LANGUAGE_CODE;
	}

	public static XTContainer Site(EOEditingContext ec) {
		NSArray<XTContainer> sites = XTContainer.fetchXTContainers( ec, XTClass.SITE.qualifier(), XTS.posAscs() );
		return sites.isEmpty() ? null : sites.objectAtIndex( 0 );
	}
}
