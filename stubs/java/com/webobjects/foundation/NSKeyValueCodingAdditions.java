// Stand-in for WebObjects' key paths: once an object implements this interface the rest of the path is its own.
package com.webobjects.foundation;

public interface NSKeyValueCodingAdditions extends NSKeyValueCoding {

	default Object valueForKeyPath(String keyPath) {
		return DefaultImplementation.valueForKeyPath( this, keyPath );
	}

	default void takeValueForKeyPath(Object value, String keyPath) {
		DefaultImplementation.takeValueForKeyPath( this, value, keyPath );
	}

	public static class Utility {
		public static Object valueForKeyPath(Object object, String keyPath) {
			if( object instanceof NSKeyValueCodingAdditions ) return ( ( NSKeyValueCodingAdditions )object ).valueForKeyPath( keyPath );
			return object == null ? null : DefaultImplementation.valueForKeyPath( object, keyPath );
		}
	}

	public static class DefaultImplementation {
		public static Object valueForKeyPath(Object object, String keyPath) {
			int i = keyPath.indexOf( '.' );
			if( i < 0 ) return NSKeyValueCoding.Utility.valueForKey( object, keyPath );
			return Utility.valueForKeyPath( NSKeyValueCoding.Utility.valueForKey( object, keyPath.substring( 0, i ) ), keyPath.substring( i + 1 ) );
		}

		public static void takeValueForKeyPath(Object object, Object value, String keyPath) {
			int i = keyPath.lastIndexOf( '.' );
			if( i < 0 ) NSKeyValueCoding.Utility.takeValueForKey( object, value, keyPath );
			else NSKeyValueCoding.Utility.takeValueForKey( Utility.valueForKeyPath( object, keyPath.substring( 0, i ) ), value, keyPath.substring( i + 1 ) );
		}
	}
}
