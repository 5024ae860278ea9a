// Stand-in for WebObjects' key-value coding, written from this project's callers.
package com.webobjects.foundation;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

public interface NSKeyValueCoding {

	public static final Object NullValue = new Object() {
		public String toString() { return "<NSKeyValueCoding.NullValue>"; }
	};

	default Object valueForKey(String key) {
		return DefaultImplementation.valueForKey(this, key);
	}

	default void takeValueForKey(Object value, String key) {
		DefaultImplementation.takeValueForKey(this, value, key);
	}

	public static class UnknownKeyException extends RuntimeException {
		public UnknownKeyException(Object object, String key) {
			super(object.getClass().getName() + " has no key named '" + key + "'");
		}
	}

	public static class Utility {
		public static Object valueForKey(Object object, String key) {
			if( object == null ) return null;
			if( object instanceof NSKeyValueCoding ) return ( ( NSKeyValueCoding )object ).valueForKey( key );
			if( object instanceof Map ) return ( ( Map<?, ?> )object ).get( key );
			return DefaultImplementation.valueForKey( object, key );
		}

		public static void takeValueForKey(Object object, Object value, String key) {
			if( object instanceof NSKeyValueCoding ) ( ( NSKeyValueCoding )object ).takeValueForKey( value, key );
			else DefaultImplementation.takeValueForKey( object, value, key );
		}
	}

	/** Reflection: method key(), getKey(), isKey(), then the field key; setKey(v), then the field. */
	public static class DefaultImplementation {
		public static Object valueForKey(Object object, String key) {
			String cap = Character.toUpperCase( key.charAt( 0 ) ) + key.substring( 1 );
			// Only key, getKey and isKey are tried, then the plain field; WebObjects also looks
			// for underscore-prefixed methods and fields such as _key, which this stub never
			// finds.
			for( String name : new String[] { key, "get" + cap, "is" + cap } ) {
				Method m = method( object.getClass(), name, 0 );
				if( m != null ) return invoke( m, object );
			}
			Field f = field( object.getClass(), key );
			if( f == null ) throw new UnknownKeyException( object, key );
			try {
				return f.get( object );
			}
			catch( IllegalAccessException e ) {
				throw new IllegalStateException( e );
			}
		}

		public static void takeValueForKey(Object object, Object value, String key) {
			Method m = method( object.getClass(), "set" + Character.toUpperCase( key.charAt( 0 ) ) + key.substring( 1 ), 1 );
			if( m != null ) {
				invoke( m, object, convert( value, m.getParameterTypes()[0] ) );
				return;
			}
			Field f = field( object.getClass(), key );
			if( f == null ) throw new UnknownKeyException( object, key );
			try {
				f.set( object, convert( value, f.getType() ) );
			}
			catch( IllegalAccessException e ) {
				throw new IllegalStateException( e );
			}
		}

		private static Object convert(Object value, Class<?> type) {
			if( value instanceof String && ( type == Integer.class || type == int.class ) ) return Integer.valueOf( ( ( String )value ).trim() );
			// A null for a boolean becomes false here; WebObjects instead passes a null for a
			// primitive to unableToSetNullForKey, which throws by default.
			if( value == null && type == boolean.class ) return false;
			return value;
		}

		private static Method method(Class<?> c, String name, int args) {
			for( Class<?> k = c; k != null; k = k.getSuperclass() ) {
				for( Method m : k.getDeclaredMethods() ) {
					if( m.getName().equals( name ) && m.getParameterCount() == args && !m.isSynthetic() && !Modifier.isStatic( m.getModifiers() ) && m.trySetAccessible() ) {
						return m;
					}
				}
			}
			return null;
		}

		private static Field field(Class<?> c, String name) {
			for( Class<?> k = c; k != null; k = k.getSuperclass() ) {
				for( Field f : k.getDeclaredFields() ) {
					if( f.getName().equals( name ) && !Modifier.isStatic( f.getModifiers() ) && f.trySetAccessible() ) return f;
				}
			}
			return null;
		}

		private static Object invoke(Method m, Object object, Object... args) {
			try {
				return m.invoke( object, args );
			}
			catch( InvocationTargetException e ) {
				throw e.getCause() instanceof RuntimeException ? ( RuntimeException )e.getCause() : new IllegalStateException( e.getCause() );
			}
			catch( IllegalAccessException e ) {
				throw new IllegalStateException( e );
			}
		}
	}
}
