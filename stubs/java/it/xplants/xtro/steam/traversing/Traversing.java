// Stand-in for the content framework's traversing: the first or every published child of a container by key path class.position.
package it.xplants.xtro.steam.traversing;

import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSKeyValueCodingAdditions;

import er.extensions.eof.ERXQ;

import it.xplants.xtro.XTContainer;
import it.xplants.xtro.XTUser;
import it.xplants.xtro.extensions.XTClass;
import it.xplants.xtro.utilities.XTQ;
import it.xplants.xtro.utilities.XTS;

import java.util.Map;

public class Traversing {
	private static final Map<String, XTClass> CLASSES = Map.of( "address", XTClass.RESELLER, "multimedia", XTClass.MULTIMEDIA_CONTENT );

	private final XTContainer container;
	private final XTUser user;

	public Traversing(XTContainer container, XTUser user) {
		this.container = container;
		this.user = user;
	}

	public First first() {
		return new First();
	}

	public All all() {
		return new All();
	}

	/** Every published child by key path class[.position], in position order. */
	public class All implements NSKeyValueCodingAdditions {

		@Override
		public Object valueForKey(String key) {
			return valueForKeyPath( key );
		}

		@Override
		public NSArray<XTContainer> valueForKeyPath(String keyPath) {
			String[] parts = keyPath.split( "\\.", 2 );
			String name = parts[0], position = parts.length > 1 ? parts[1] : "";
			XTClass c = CLASSES.containsKey( name ) ? CLASSES.get( name ) : XTClass.valueOf( name.toUpperCase() );
			return container == null ? new NSArray<XTContainer>()
					: container.containers( ERXQ.and( c.qualifier(), XTQ.layoutPosition( position.isEmpty() ? XTContainer.DefaultLayoutPosition : position ), XTQ.BaseQualifier( user ) ), XTS.posAscs(), false );
		}
	}

	public class First implements NSKeyValueCodingAdditions {

		@Override
		public Object valueForKey(String key) {
			return valueForKeyPath( key );
		}

		/** class[.position[.rest]]: address, multimedia or a container class name in lower case; the rest is asked of the container found. */
		@Override
		public Object valueForKeyPath(String keyPath) {
			String[] parts = keyPath.split( "\\.", 3 );
			NSArray<XTContainer> found = all().valueForKeyPath( parts[0] + ( parts.length > 1 ? "." + parts[1] : "" ) );
			return found.isEmpty() ? null : parts.length > 2 ? found.objectAtIndex( 0 ).valueForKeyPath( parts[2] ) : found.objectAtIndex( 0 );
		}

		public XTContainer multimedia() {
			return ( XTContainer )valueForKeyPath( "multimedia" );
		}
	}
}
