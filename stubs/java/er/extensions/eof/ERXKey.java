// Stand-in for Project Wonder's typed keys: qualifiers and sort orderings by key path.
package er.extensions.eof;

import com.webobjects.eocontrol.EOKeyValueQualifier;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSKeyValueCodingAdditions;

public class ERXKey<T> {
	private final String key;

	public ERXKey(String key) {
		this.key = key;
	}

	public String key() {
		return key;
	}

	public EOQualifier is(Object value) {
		return new EOKeyValueQualifier( key, EOKeyValueQualifier.QualifierOperatorEqual, value );
	}

	public EOQualifier isFalse() {
		return is( Boolean.FALSE );
	}

	public <U> ERXKey<U> dot(ERXKey<U> other) {
		return new ERXKey<U>( key + "." + other.key() );
	}

	/** The qualifier applied to the object found at this key. */
	public EOQualifier dot(EOQualifier qualifier) {
		return new EOQualifier() {
			public boolean evaluateWithObject(Object object) {
				Object value = NSKeyValueCodingAdditions.Utility.valueForKeyPath( object, key );
				return value != null && qualifier.evaluateWithObject( value );
			}
		};
	}

	public ERXSortOrdering asc() {
		return new ERXSortOrdering( key, true );
	}

	public ERXSortOrdering desc() {
		return new ERXSortOrdering( key, false );
	}

	public ERXSortOrdering.ERXSortOrderings ascs() {
		return asc().array();
	}

	public ERXSortOrdering.ERXSortOrderings descs() {
		return desc().array();
	}
}
