// Stand-in for WebObjects' NSDictionary: a java.util.Map answering key-value coding with its entries.
package com.webobjects.foundation;

import java.util.HashMap;
import java.util.Map;

/**
 * Accepts null keys and values as a HashMap; WebObjects' NSDictionary rejects both.
 */
public class NSDictionary<K, V> extends HashMap<K, V> implements NSKeyValueCoding {

	public NSDictionary() {
	}

	public NSDictionary(V value, K key) {
		put( key, value );
	}

	public NSDictionary(NSArray<V> values, NSArray<K> keys) {
		for( int i = 0; i < keys.count(); i++ ) {
			put( keys.objectAtIndex( i ), values.objectAtIndex( i ) );
		}
	}

	public NSDictionary(Map<? extends K, ? extends V> other) {
		super( other );
	}

	public V objectForKey(Object key) {
		return get( key );
	}

	public NSArray<K> allKeys() {
		return new NSArray<K>( keySet() );
	}

	public NSDictionary<K, V> immutableClone() {
		return new NSDictionary<K, V>( this );
	}

	@Override
	public Object valueForKey(String key) {
		return get( key );
	}
}
