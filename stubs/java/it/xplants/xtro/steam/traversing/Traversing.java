// Stand-in for the content framework's traversing: the first or every published child of a container by key path class.position.
package it.xplants.xtro.steam.traversing;

import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSKeyValueCodingAdditions;

import er.extensions.eof.ERXQ;

import it.xplants.xtro.XTContainer;
import it.xplants.xtro.XTUser;
import it.xplants.xtro.extensions.XTClass;
import it.xplants.xtro.utilities.XTQ;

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

	/** The published children of a class (address, multimedia or a container class name in lower case) at a position, in position order. */
	private NSArray<XTContainer> children(String name, String position) {
		XTClass c = CLASSES.containsKey( name ) ? CLASSES.get( name ) : XTClass.valueOf( name.toUpperCase() );
		return container == null ? new NSArray<XTContainer>()
				: container.containers( ERXQ.and( c.qualifier(), XTQ.layoutPosition( position.isEmpty() ? XTContainer.DefaultLayoutPosition : position ), XTQ.BaseQualifier( user ) ) );
	}

	/** class[.position]: every child found. */
	public class All implements NSKeyValueCodingAdditions {

		@Override
		public Object valueForKey(String key) {
			return valueForKeyPath( key );
		}

		@Override
		public Object valueForKeyPath(String keyPath) {
			String[] parts = keyPath.split( "\\.", 2 );
			return children( parts[0], parts.length > 1 ? parts[1] : "" );
		}
	}

	public class First implements NSKeyValueCodingAdditions {

		@Override
		public Object valueForKey(String key) {
			return valueForKeyPath( key );
		}

		/** class[.position[.rest]]: the rest is asked of the first child found. */
		@Override
		public Object valueForKeyPath(String keyPath) {
			String[] parts = keyPath.split( "\\.", 3 );
			NSArray<XTContainer> found = children( parts[0], parts.length > 1 ? parts[1] : "" );
			return found.isEmpty() ? null : parts.length > 2 ? found.objectAtIndex( 0 ).valueForKeyPath( parts[2] ) : found.objectAtIndex( 0 );
		}

		public XTContainer multimedia() {
			return ( XTContainer )valueForKeyPath( "multimedia" );
		}
	}
}
