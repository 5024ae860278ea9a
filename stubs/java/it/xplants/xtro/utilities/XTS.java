// Stand-in for the content framework's sort orderings.
package it.xplants.xtro.utilities;

import er.extensions.eof.ERXKey;
import er.extensions.eof.ERXSortOrdering;

import it.xplants.xtro.XTContainer;

public class XTS {

	public static ERXSortOrdering.ERXSortOrderings posAscs() {
		return XTContainer.THE_POSITION.ascs();
	}

	public static ERXSortOrdering.ERXSortOrderings dateDescs() {
		return XTContainer.THE_PUBLISHED_DATE.descs();
	}

	public static ERXSortOrdering.ERXSortOrderings titleAscs() {
		return new ERXKey<String>( "mainLanguageTitle.theContent" ).ascs();
	}
}
