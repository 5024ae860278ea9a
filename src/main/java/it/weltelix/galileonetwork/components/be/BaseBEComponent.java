/*
 * Base for the back-office components, giving them the main language code and the session's admin
 * user. user() copies the admin into the session's default editing context once and caches it. It
 * stays null without a session or an admin user and is retried on the next call.
 */
package it.weltelix.galileonetwork.components.be;

import com.webobjects.appserver.WOContext;

import er.extensions.components.ERXComponent;

import it.xplants.xtro.XTUser;
import it.xplants.xtro.appserver.tools.AppSupport;
import it.weltelix.galileonetwork.Session;

public class BaseBEComponent extends ERXComponent {

    public BaseBEComponent(WOContext context) {
        super(context);
    }
    
    public String languageCode() {
    	return AppSupport.MAIN_LANGUAGE_CODE;
    }
    
	private XTUser user;
	public XTUser user() {
		// hasSession is checked first, so reading the user never creates a session.
		if ((user == null) && hasSession() && ((Session) session()).adminUser() != null) {
			user = ((Session) session()).adminUser().localInstanceIn(session().defaultEditingContext());
		}
		return user;
	}
    
}
