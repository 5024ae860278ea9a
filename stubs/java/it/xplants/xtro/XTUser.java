// Stand-in for the content framework's user: a newsletter subscriber, or an admin of the sign-in stand-in.
package it.xplants.xtro;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;

import er.extensions.eof.ERXFetchSpecification;
import er.extensions.eof.ERXGenericRecord;
import er.extensions.eof.ERXKey;

import java.util.UUID;

public class XTUser extends ERXGenericRecord {
	public static final ERXKey<String> THE_EMAIL = new ERXKey<String>( "theEmail" );
	public static final ERXKey<String> THE_CONFIRMATION_CODE = new ERXKey<String>( "theConfirmationCode" );

	public String theEmail() { return ( String )storedValueForKey( "theEmail" ); }
	public String thePassword() { return ( String )storedValueForKey( "thePassword" ); }
	public String theConfirmationCode() { return ( String )storedValueForKey( "theConfirmationCode" ); }
	public boolean flagAdmin() { return Boolean.TRUE.equals( storedValueForKey( "flagAdmin" ) ); }
	public boolean allowPrivacy() { return Boolean.TRUE.equals( storedValueForKey( "allowPrivacy" ) ); }
	public boolean flagSubscribeNewsletter() { return Boolean.TRUE.equals( storedValueForKey( "flagSubscribeNewsletter" ) ); }
	public void setTheName(String name) { takeStoredValueForKey( name, "theName" ); }
	public void setTheSurname(String surname) { takeStoredValueForKey( surname, "theSurname" ); }
	public void setAllowPrivacy(boolean allow) { takeStoredValueForKey( allow, "allowPrivacy" ); }
	public void setFlagSubscribeNewsletter(boolean subscribe) { takeStoredValueForKey( subscribe, "flagSubscribeNewsletter" ); }

	/** A new active user with a confirmation code of its own. */
	public static XTUser createActiveUser(EOEditingContext ec, String email) {
		XTUser user = new XTUser();
		ec.insertObject( user );
		user.takeStoredValueForKey( email, "theEmail" );
		user.takeStoredValueForKey( true, "flagActive" );
		user.takeStoredValueForKey( UUID.randomUUID().toString(), "theConfirmationCode" );
		return user;
	}

	/** The user with that email, null when there is none or no email. */
	public static XTUser fetchXTUser(EOEditingContext ec, String email) {
		NSArray<XTUser> users = new ERXFetchSpecification<XTUser>( "XTUser", THE_EMAIL.is( email ), null ).fetchObjects( ec );
		return email == null || users.isEmpty() ? null : users.objectAtIndex( 0 );
	}

	/** The one user matching qualifier; none or several throw. */
	public static XTUser fetchRequiredXTUser(EOEditingContext ec, EOQualifier qualifier) {
		NSArray<XTUser> users = new ERXFetchSpecification<XTUser>( "XTUser", qualifier, null ).fetchObjects( ec );
		if( users.count() != 1 ) {
			throw new IllegalStateException( users.count() + " users match " + qualifier );
		}
		return users.objectAtIndex( 0 );
	}
}
