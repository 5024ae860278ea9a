// Stand-in for WebObjects' editing context over one in-memory object store shared by the application.
package com.webobjects.eocontrol;

import com.webobjects.foundation.NSMutableDictionary;

import er.extensions.eof.ERXGenericRecord;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class EOEditingContext {
	/** The saved objects, by global id; their snapshots belong to no context. */
	private static final Map<Integer, ERXGenericRecord> STORE = new ConcurrentHashMap<Integer, ERXGenericRecord>();
	private static final AtomicInteger LAST_ID = new AtomicInteger();
	private static final AtomicInteger LAST_VERSION = new AtomicInteger();

	private final Map<Integer, ERXGenericRecord> objects = new HashMap<Integer, ERXGenericRecord>();
	private final Set<ERXGenericRecord> changed = new LinkedHashSet<ERXGenericRecord>();
	private final NSMutableDictionary<String, Object> userInfo = new NSMutableDictionary<String, Object>();

	public void insertObject(ERXGenericRecord object) {
		object.awakeInContext( this, LAST_ID.incrementAndGet() );
		objects.put( object.globalID(), object );
		changed.add( object );
	}

	/** This context's instance of a stored object. */
	public ERXGenericRecord objectForGlobalID(int globalID) {
		// Copies in from the store here; WebObjects' objectForGlobalID answers only objects
		// already in the context.
		ERXGenericRecord object = objects.get( globalID );
		if( object == null && STORE.containsKey( globalID ) ) {
			object = STORE.get( globalID ).copyInto( this, null );
			objects.put( globalID, object );
		}
		return object != null ? refresh( object ) : null;
	}

	/** An object not changed here takes what another context saved since. */
	public ERXGenericRecord refresh(ERXGenericRecord object) {
		ERXGenericRecord saved = STORE.get( object.globalID() );
		return saved != null && saved.version() != object.version() && !changed.contains( object ) ? saved.copyInto( this, object ) : object;
	}

	/** The ids of the stored objects of that entity. */
	public Set<Integer> globalIDs(String entityName) {
		Set<Integer> ids = new LinkedHashSet<Integer>();
		STORE.forEach( ( id, saved ) -> {
			if( saved.entityName().equals( entityName ) ) ids.add( id );
		} );
		return ids;
	}

	public void objectChanged(ERXGenericRecord object) {
		changed.add( object );
	}

	public void saveChanges() {
		for( ERXGenericRecord object : changed ) {
			object.setVersion( LAST_VERSION.incrementAndGet() );
			STORE.put( object.globalID(), object.copyInto( null, null ) );
		}
		changed.clear();
	}

	public void dispose() {
		objects.clear();
		changed.clear();
	}

	public void setUserInfoForKey(Object value, String key) {
		userInfo.setObjectForKey( value, key );
	}
}
