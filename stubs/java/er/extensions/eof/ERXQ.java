// Stand-in for Project Wonder's qualifier factory.
package er.extensions.eof;

import com.webobjects.eocontrol.EOQualifier;
import com.webobjects.foundation.NSArray;

import er.extensions.qualifiers.ERXAndQualifier;

public class ERXQ {

	/**
	 * Null qualifiers are kept and throw when evaluated. Wonder's ERXQ.and skips them.
	 */
	public static ERXAndQualifier and(EOQualifier... qualifiers) {
		return new ERXAndQualifier( new NSArray<EOQualifier>( qualifiers ) );
	}
}
