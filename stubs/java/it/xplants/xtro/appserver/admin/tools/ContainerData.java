// Stand-in for the content framework's editor data: the editable fields of one container in one language.
package it.xplants.xtro.appserver.admin.tools;

import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableDictionary;

import it.xplants.xtro.XTContainer;

public class ContainerData extends NSMutableDictionary<String, Object> {
	public static final NSArray<String> LOCALIZED_KEYS = new NSArray<String>( "title", "subtitle", "introduction", "content", "externalURL" );

	private final String languageCode;

	public ContainerData(XTContainer container, String languageCode) {
		this.languageCode = languageCode;
		for( String key : LOCALIZED_KEYS ) {
			put( key, container.storedValueForKey( key + "_" + languageCode ) );
		}
		put( "flagPublished", container.flagPublished() );
	}

	public String languageCode() {
		return languageCode;
	}
}
