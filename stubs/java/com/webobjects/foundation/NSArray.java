// Stand-in for WebObjects' NSArray: a java.util.List that maps a key over its elements and knows @count.
package com.webobjects.foundation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * Mutable and null-accepting here; WebObjects' NSArray rejects null and changes only as
 * NSMutableArray.
 */
public class NSArray<E> extends ArrayList<E> implements NSKeyValueCodingAdditions {

	public NSArray() {
	}

	@SafeVarargs
	public NSArray(E... objects) {
		super( Arrays.asList( objects ) );
	}

	public NSArray(Collection<? extends E> objects) {
		super( objects );
	}

	public int count() {
		return size();
	}

	public E objectAtIndex(int index) {
		return get( index );
	}

	public NSArray<E> immutableClone() {
		return new NSArray<E>( this );
	}

	public NSMutableArray<E> mutableClone() {
		return new NSMutableArray<E>( this );
	}

	@Override
	public Object valueForKey(String key) {
		if( key.equals( "@count" ) ) return count();
		NSMutableArray<Object> values = new NSMutableArray<Object>();
		for( E e : this ) {
			values.add( NSKeyValueCoding.Utility.valueForKey( e, key ) );
		}
		return values;
	}
}
