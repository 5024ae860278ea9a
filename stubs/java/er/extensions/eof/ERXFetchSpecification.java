// Stand-in for Project Wonder's fetch specification over the in-memory store; a fetch limit of 0 is none.
package er.extensions.eof;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.eocontrol.EOSortOrdering;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

public class ERXFetchSpecification<T> {
	private final String entityName;
	private EOQualifier qualifier;
	private NSArray<? extends EOSortOrdering> sortOrderings = new NSArray<EOSortOrdering>();
	private int fetchLimit;

	public ERXFetchSpecification(String entityName) {
		this.entityName = entityName;
	}

	public ERXFetchSpecification(String entityName, EOQualifier qualifier, NSArray<? extends EOSortOrdering> sortOrderings) {
		this( entityName );
		setQualifier( qualifier );
		setSortOrderings( sortOrderings );
	}

	public void setQualifier(EOQualifier qualifier) {
		this.qualifier = qualifier;
	}

	public void setSortOrderings(NSArray<? extends EOSortOrdering> sortOrderings) {
		this.sortOrderings = sortOrderings != null ? sortOrderings : new NSArray<EOSortOrdering>();
	}

	public void setFetchLimit(int fetchLimit) {
		this.fetchLimit = fetchLimit;
	}

	@SuppressWarnings("unchecked")
	public NSArray<T> fetchObjects(EOEditingContext ec) {
		NSMutableArray<T> objects = new NSMutableArray<T>();
		for( Integer globalID : ec.globalIDs( entityName ) ) {
			ERXGenericRecord object = ec.objectForGlobalID( globalID );
			if( qualifier == null || qualifier.evaluateWithObject( object ) ) {
				objects.add( ( T )object );
			}
		}
		EOSortOrdering.sortArrayUsingKeyOrderArray( objects, sortOrderings );
		return fetchLimit > 0 && objects.count() > fetchLimit ? new NSArray<T>( objects.subList( 0, fetchLimit ) ) : objects;
	}
}
