// Stand-in for the content framework's container classes.
package it.xplants.xtro.extensions;

import com.webobjects.eocontrol.EOQualifier;

import it.xplants.xtro.XTContainer;

public enum XTClass {
	SITE, SECTION, BLOCK, CONTENT, CATEGORY, EVENT, FILE, PHOTO_GALLERY, MULTIMEDIA_CONTENT, PRODUCT, RESELLER;

	public EOQualifier qualifier() {
		return XTContainer.FLAG_CONTAINER_CLASS.is( name() );
	}
}
