/*
 * Wrapper component whose loginDone is true only when a session already exists and user() finds an
 * admin user in it.
 */
package it.weltelix.galileonetwork.components.be;

import com.webobjects.appserver.WOContext;

public class BEWrapper extends BaseBEComponent {
	
    public BEWrapper(WOContext context) {
        super(context);
    }
    
    public boolean loginDone() {
		if (!hasSession()) {
    		return false;
    	}
    	if (user() != null) {
    		return true;
    	}
    	return false;
	}
}
