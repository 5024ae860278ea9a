// Stand-in for WebObjects' NSMutableDictionary.
package com.webobjects.foundation;

public class NSMutableDictionary<K, V> extends NSDictionary<K, V> {

	public void setObjectForKey(V value, K key) {
		put( key, value );
	}

	@Override
	@SuppressWarnings("unchecked")
	public void takeValueForKey(Object value, String key) {
		// A null value is stored as null here; WebObjects removes the key instead.
		put( ( K )key, ( V )value );
	}
}
