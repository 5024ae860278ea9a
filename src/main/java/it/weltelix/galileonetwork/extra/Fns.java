/*
 * Array helpers over NSArray built on the Fn interface. map and filter build new immutable arrays,
 * while reduce runs a function over every element and keeps only the last return value. sum, min
 * and max pass reduce a stateful anonymous Fn that carries its running result in a field.
 */
package it.weltelix.galileonetwork.extra;

import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

public class Fns {
    public static <T, R> NSArray<R> map(NSArray<T> array, Fn<T, R> fn) {
        NSMutableArray<R> mapped = new NSMutableArray<R>();

        for (T t : array) {
            R r = fn.apply(t);
            // Null results are dropped, so the mapped array can be shorter than the input.
            if (r != null)
                mapped.add(r);
        }

        return mapped.immutableClone();
    }

    public static <T> NSArray<T> filter(NSArray<T> array, Fn<T, Boolean> fn) {
        NSMutableArray<T> filtered = new NSMutableArray<T>();

        for (T t : array) {
            Boolean r = fn.apply(t);
            // A null Boolean counts as false.
            if (r != null && r)
                filtered.add(t);
        }

        return filtered.immutableClone();
    }

    // Returns the value produced for the last element; the function carries its own accumulator.
    public static <T, R> R reduce(NSArray<T> array, Fn<T, R> fn) {
        // An empty array leaves this null, so sum, min and max return null rather than 0 or an
        // extreme value.
        R result = null;

        for (T t : array) {
            result = fn.apply(t);
        }

        return result;
    }

    public static Integer sum(NSArray<Integer> array) {
        return Fns.reduce(array, new Fn<Integer, Integer>() {
            private Integer sum = 0;

            public Integer apply(Integer t) {
                // Example: [3, 4] yields 3 then 7, and reduce returns 7.
                return sum = sum + t;
            }
        });
    }

    public static Integer min(NSArray<Integer> array) {
        return Fns.reduce(array, new Fn<Integer, Integer>() {
            private Integer min = Integer.MAX_VALUE;

            public Integer apply(Integer t) {
                min = (t < min) ? t : min;
                return min;
            }
        });
    }

    public static Integer max(NSArray<Integer> array) {
        return Fns.reduce(array, new Fn<Integer, Integer>() {
            private Integer max = Integer.MIN_VALUE;

            public Integer apply(Integer t) {
                max = (t > max) ? t : max;
                return max;
            }
        });
    }
}
