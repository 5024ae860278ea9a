/*
 * Exposes a cached address container and decides whether the map block renders on the current
 * page.
 */
package it.weltelix.galileonetwork.components;

import com.webobjects.appserver.WOContext;

import it.xplants.xtro.XTContainer;
import it.xplants.xtro.steam.appserver.SteamBaseComponent;

public class MapBlock extends SteamBaseComponent {
	
	public MapBlock(WOContext context) {
		super(context);
	}

	private XTContainer firstAddress;
	
	public XTContainer firstAddress() {
		if(firstAddress == null) {
			firstAddress = (XTContainer) s().first().valueForKeyPath("address.Hidden");  
		}
		return firstAddress;
	}	
	
	public boolean showBlock() {
		// True only when the page's name equals the full class name of Main or ViewNewsDetail;
		// every other page hides the block.
		if ( Main.class.getName().equals(context().page().name()) || ViewNewsDetail.class.getName().equals(context().page().name())) {
			return true;
		}
		return false;
	}
}
