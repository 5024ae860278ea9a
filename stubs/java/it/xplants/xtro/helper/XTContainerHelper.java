// Stand-in for the content framework's container helper.
package it.xplants.xtro.helper;

import it.xplants.xtro.LocalizedMultimediaContent;
import it.xplants.xtro.XTContainer;
import it.xplants.xtro.appserver.tools.AppSupport;

public class XTContainerHelper {

	/** A CSS background declaration ending in ';', empty without an image. */
	public static String cssBackground(XTContainer image, String languageCode) {
		LocalizedMultimediaContent m = image != null ? image.multimedia( languageCode, AppSupport.MainLanguageCode() ) : null;
		return m != null ? "background-image:url(" + m.theFileURL( null, null ) + ");" : "";
	}
}
