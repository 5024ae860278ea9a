// Stand-in for WebObjects' qualifiers, evaluated in memory against an object by key path.
package com.webobjects.eocontrol;

import com.webobjects.foundation.NSArray;

import er.extensions.qualifiers.ERXAndQualifier;

public abstract class EOQualifier {

	public abstract boolean evaluateWithObject(Object object);

	public ERXAndQualifier and(EOQualifier... others) {
		NSArray<EOQualifier> all = new NSArray<EOQualifier>( others ).mutableClone();
		all.add( 0, this );
		return new ERXAndQualifier( all );
	}
}
