/*
 * Short factory methods for immutable NSArray and NSDictionary values. The fixed-arity dictionary
 * builders pair keys with values by index through two parallel arrays.
 */
package it.weltelix.galileonetwork.extra;

import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSMutableArray;

public class New {
    public static <E> NSArray<E> array() {
        return new NSArray<E>();
    }

    public static <E> NSArray<E> array(E... items) {
        return new NSArray<E>(items);
    }

    public static <E> NSArray<E> array(NSArray<E> array, E item) {
        // Works on a mutable copy, so the input array is left as it was and a new array with item
        // at the end comes back.
        NSMutableArray<E> m = array.mutableClone();
        m.add(item);
        return m.immutableClone();
    }

    public static <K, V> NSDictionary<K, V> dict() {
        return new NSDictionary<K, V>();
    }

    /**
     * Values come first and keys second, mirroring the NSDictionary constructor. Element i of
     * values is stored under element i of keys.
     */
    public static <K, V> NSDictionary<K, V> dict(NSArray<V> values, NSArray<K> keys) {
        return new NSDictionary<K, V>(values, keys);
    }

    public static <K, V> NSDictionary<K, V> dict(NSDictionary<K, V> other) {
        return new NSDictionary<K, V>(other);
    }

    public static <K, V> NSDictionary<K, V> dict(K k, V v) {
        // NSDictionary's single-entry constructor takes the value first, then the key.
        return new NSDictionary<K, V>(v, k);
    }

    public static <K, V> NSDictionary<K, V> dict(K k1, V v1, K k2, V v2) {
        NSArray<K> keys = New.array(k1, k2);
        NSArray<V> values = New.array(v1, v2);
        return new NSDictionary<K, V>(values, keys);
    }

    public static <K, V> NSDictionary<K, V> dict(K k1, V v1, K k2, V v2, K k3, V v3) {
        NSArray<K> keys = New.array(k1, k2, k3);
        NSArray<V> values = New.array(v1, v2, v3);
        return new NSDictionary<K, V>(values, keys);
    }

    public static <K, V> NSDictionary<K, V> dict(K k1, V v1, K k2, V v2, K k3, V v3, K k4, V v4) {
        NSArray<K> keys = New.array(k1, k2, k3, k4);
        NSArray<V> values = New.array(v1, v2, v3, v4);
        return new NSDictionary<K, V>(values, keys);
    }
}
