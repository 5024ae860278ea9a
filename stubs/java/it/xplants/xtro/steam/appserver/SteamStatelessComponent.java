// Stand-in for the content framework's stateless component: bindings read when asked, reset after each use.
package it.xplants.xtro.steam.appserver;

import com.webobjects.appserver.WOContext;

public class SteamStatelessComponent extends SteamBaseComponent {
	public int index;

	public SteamStatelessComponent(WOContext context) {
		super( context );
	}

	@Override
	public boolean isStateless() {
		return true;
	}

	@Override
	public void reset() {
		index = 0;
		super.reset();
	}
}
