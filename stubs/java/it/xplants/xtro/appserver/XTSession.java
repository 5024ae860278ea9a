// Stand-in for the content framework's session: the signed-in user, an admin when flagged so.
package it.xplants.xtro.appserver;

import com.webobjects.appserver.WOSession;

import it.xplants.xtro.XTUser;

public class XTSession extends WOSession {
	private XTUser user;

	public XTUser user() {
		return user;
	}

	public void setUser(XTUser user) {
		this.user = user;
	}

	public XTUser adminUser() {
		return user != null && user.flagAdmin() ? user : null;
	}
}
