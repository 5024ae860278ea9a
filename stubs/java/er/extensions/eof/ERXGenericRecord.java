// Stand-in for Project Wonder's enterprise object: values by key, to-one relationships kept as global ids.
package er.extensions.eof;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSKeyValueCoding;
import com.webobjects.foundation.NSKeyValueCodingAdditions;

import java.util.HashMap;
import java.util.Map;

public abstract class ERXGenericRecord implements NSKeyValueCodingAdditions {
	private record GlobalID(int id) {}

	private EOEditingContext editingContext;
	private int globalID, version;
	private Map<String, Object> values = new HashMap<String, Object>();

	public EOEditingContext editingContext() {
		return editingContext;
	}

	public void awakeInContext(EOEditingContext ec, int globalID) {
		this.editingContext = ec;
		this.globalID = globalID;
	}

	public int globalID() {
		return globalID;
	}

	public String primaryKey() {
		return String.valueOf( globalID );
	}

	public String entityName() {
		return getClass().getSimpleName();
	}

	public int version() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	/** A copy with this object's values, in ec (null for the store), reusing target when given. */
	public ERXGenericRecord copyInto(EOEditingContext ec, ERXGenericRecord target) {
		try {
			ERXGenericRecord copy = target != null ? target : getClass().getDeclaredConstructor().newInstance();
			copy.awakeInContext( ec, globalID );
			copy.version = version;
			copy.values = new HashMap<String, Object>( values );
			return copy;
		}
		catch( ReflectiveOperationException e ) {
			throw new IllegalStateException( e );
		}
	}

	@SuppressWarnings("unchecked")
	public <T extends ERXGenericRecord> T localInstanceIn(EOEditingContext ec) {
		return ( T )ec.objectForGlobalID( globalID );
	}

	public Object storedValueForKey(String key) {
		if( editingContext != null ) editingContext.refresh( this );
		Object value = values.get( key );
		return value instanceof GlobalID ? editingContext.objectForGlobalID( ( ( GlobalID )value ).id() ) : value;
	}

	public void takeStoredValueForKey(Object value, String key) {
		values.put( key, value instanceof ERXGenericRecord ? new GlobalID( ( ( ERXGenericRecord )value ).globalID ) : value );
		editingContext.objectChanged( this );
	}

	/** An accessor method answers first, else the stored value. */
	@Override
	public Object valueForKey(String key) {
		try {
			return NSKeyValueCoding.DefaultImplementation.valueForKey( this, key );
		}
		catch( NSKeyValueCoding.UnknownKeyException e ) {
			return storedValueForKey( key );
		}
	}

	@Override
	public boolean equals(Object other) {
		// Equal by global id here, so copies in different editing contexts compare equal; EOF
		// objects keep Object identity.
		return other instanceof ERXGenericRecord && ( ( ERXGenericRecord )other ).globalID == globalID;
	}

	@Override
	public int hashCode() {
		return globalID;
	}

	@Override
	public String toString() {
		return entityName() + "(" + globalID + ")";
	}
}
