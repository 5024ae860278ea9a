// Stand-in for the content framework's form submission: the request's form values and the user who sent them.
package it.xplants.xtro;

import com.webobjects.appserver.WORequest;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSDictionary;

import er.extensions.eof.ERXGenericRecord;

public class XTFormSubmission extends ERXGenericRecord {

	public static XTFormSubmission createXTFormSubmission(EOEditingContext ec, WORequest request) {
		XTFormSubmission fs = new XTFormSubmission();
		ec.insertObject( fs );
		fs.takeStoredValueForKey( new NSDictionary<String, String>( request.formValues() ), "theFormValues" );
		return fs;
	}

	public void setTheUser(XTUser user) {
		takeStoredValueForKey( user, "theUser" );
	}
}
