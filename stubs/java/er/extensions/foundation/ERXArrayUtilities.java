// Stand-in for Project Wonder's array utilities.
package er.extensions.foundation;

import com.webobjects.foundation.NSArray;

public class ERXArrayUtilities {

	public static <T> NSArray<T> arrayByRemovingFirstObject(NSArray<T> array) {
		return array == null || array.isEmpty() ? array : new NSArray<T>( array.subList( 1, array.count() ) );
	}
}
