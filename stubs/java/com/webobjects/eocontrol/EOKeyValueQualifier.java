// Stand-in for WebObjects' key-value qualifier: equality, or equality ignoring case.
package com.webobjects.eocontrol;

import com.webobjects.foundation.NSKeyValueCodingAdditions;

import java.util.Objects;

public class EOKeyValueQualifier extends EOQualifier {
	public static final String QualifierOperatorEqual = "=";
	public static final String QualifierOperatorCaseInsensitiveLike = "caseInsensitiveLike";

	private final String key, operator;
	private final Object value;

	public EOKeyValueQualifier(String key, String operator, Object value) {
		this.key = key;
		this.operator = operator;
		this.value = value;
	}

	@Override
	public boolean evaluateWithObject(Object object) {
		Object v = NSKeyValueCodingAdditions.Utility.valueForKeyPath( object, key );
		// Plain case-insensitive equality here; EOF's caseInsensitiveLike treats * and ? as
		// wildcards.
		if( operator.equals( QualifierOperatorCaseInsensitiveLike ) ) {
			return v != null && value != null && v.toString().equalsIgnoreCase( value.toString() );
		}
		return Objects.equals( v, value );
	}

	@Override
	public String toString() {
		return "(" + key + " " + operator + " '" + value + "')";
	}
}
