// Stand-in for WebObjects' sort orderings: by key path, ascending or descending, nulls first.
package com.webobjects.eocontrol;

import com.webobjects.foundation.NSKeyValueCodingAdditions;

import java.util.Comparator;
import java.util.List;

public class EOSortOrdering {
	private final String key;
	private final boolean ascending;

	/**
	 * Takes a boolean where EOF takes a comparison selector such as compareAscending.
	 */
	public EOSortOrdering(String key, boolean ascending) {
		this.key = key;
		this.ascending = ascending;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void sortArrayUsingKeyOrderArray(List<?> array, List<? extends EOSortOrdering> orderings) {
		Comparator<Object> all = ( a, b ) -> 0;
		for( EOSortOrdering s : orderings ) {
			Comparator<Object> one = Comparator.comparing( o -> ( Comparable )NSKeyValueCodingAdditions.Utility.valueForKeyPath( o, s.key ), Comparator.nullsFirst( Comparator.naturalOrder() ) );
			all = all.thenComparing( s.ascending ? one : one.reversed() );
		}
		array.sort( all );
	}
}
