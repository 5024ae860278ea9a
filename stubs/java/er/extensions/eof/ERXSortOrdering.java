// Stand-in for Project Wonder's sort orderings and their chains.
package er.extensions.eof;

import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSMutableArray;

import java.util.Collection;

public class ERXSortOrdering extends EOSortOrdering {

	public ERXSortOrdering(String key, boolean ascending) {
		super( key, ascending );
	}

	public ERXSortOrderings array() {
		ERXSortOrderings orderings = new ERXSortOrderings();
		orderings.add( this );
		return orderings;
	}

	public ERXSortOrderings then(ERXSortOrdering next) {
		return array().then( next.array() );
	}

	public static class ERXSortOrderings extends NSMutableArray<ERXSortOrdering> {

		public ERXSortOrderings then(Collection<ERXSortOrdering> next) {
			ERXSortOrderings orderings = new ERXSortOrderings();
			orderings.addAll( this );
			orderings.addAll( next );
			return orderings;
		}
	}
}
