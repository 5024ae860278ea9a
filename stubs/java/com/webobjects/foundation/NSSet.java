// Stand-in for WebObjects' NSSet.
package com.webobjects.foundation;

import java.util.Arrays;
import java.util.HashSet;

public class NSSet<E> extends HashSet<E> {

	@SafeVarargs
	public NSSet(E... objects) {
		super( Arrays.asList( objects ) );
	}
}
