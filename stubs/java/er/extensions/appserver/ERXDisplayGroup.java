// Stand-in for Project Wonder's display group: objects shown in the order of its sort orderings.
package er.extensions.appserver;

import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

public class ERXDisplayGroup<T> {
	private NSArray<T> objects = new NSArray<T>();
	private NSArray<EOSortOrdering> sortOrderings = new NSArray<EOSortOrdering>();

	public NSArray<EOSortOrdering> sortOrderings() {
		return sortOrderings;
	}

	public void setSortOrderings(NSArray<EOSortOrdering> sortOrderings) {
		this.sortOrderings = sortOrderings;
	}

	public void setObjectArray(NSArray<T> objects) {
		this.objects = objects;
	}

	public NSArray<T> allObjects() {
		return objects;
	}

	public NSArray<T> displayedObjects() {
		// Unlike WODisplayGroup, no qualifier or batching applies; every object comes back, sorted
		// anew on each call.
		NSMutableArray<T> displayed = objects.mutableClone();
		EOSortOrdering.sortArrayUsingKeyOrderArray( displayed, sortOrderings );
		return displayed;
	}
}
