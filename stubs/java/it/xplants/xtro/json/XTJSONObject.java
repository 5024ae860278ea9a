// Stand-in for the content framework's JSON object with key-value coding; nested objects come back as XTJSONObject.
package it.xplants.xtro.json;

import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSKeyValueCodingAdditions;

import org.json.JSONObject;

public class XTJSONObject extends JSONObject implements NSKeyValueCodingAdditions {

	public XTJSONObject(String source) {
		super( source );
	}

	public XTJSONObject(JSONObject json) {
		this( json.toString() );
	}

	@Override
	public Object valueForKey(String key) {
		Object value = opt( key );
		if( value instanceof JSONObject && !( value instanceof XTJSONObject ) ) {
			put( key, value = new XTJSONObject( ( JSONObject )value ) );
		}
		return value;
	}

	@Override
	public void takeValueForKey(Object value, String key) {
		put( key, value );
	}

	public void setObjectForKey(Object value, String key) {
		put( key, value );
	}

	public NSDictionary<String, Object> dictionary() {
		return new NSDictionary<String, Object>( toMap() );
	}
}
