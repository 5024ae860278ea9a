// Stand-in for Project Wonder's AND qualifier; with no qualifiers it holds for every object.
package er.extensions.qualifiers;

import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;

public class ERXAndQualifier extends EOQualifier {
	private final NSArray<EOQualifier> qualifiers;

	public ERXAndQualifier(NSArray<EOQualifier> qualifiers) {
		this.qualifiers = qualifiers;
	}

	@Override
	public boolean evaluateWithObject(Object object) {
		return qualifiers.stream().allMatch( q -> q.evaluateWithObject( object ) );
	}

	@Override
	public ERXAndQualifier and(EOQualifier... others) {
		NSArray<EOQualifier> all = qualifiers.mutableClone();
		all.addAll( new NSArray<EOQualifier>( others ) );
		return new ERXAndQualifier( all );
	}

	@Override
	public String toString() {
		return qualifiers.isEmpty() ? "(true)" : "(" + String.join( " and ", qualifiers.stream().map( Object::toString ).toList() ) + ")";
	}
}
