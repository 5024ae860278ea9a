// Stand-in for WebObjects' request: form values (urlencoded or multipart, with files), cookies and headers.
package com.webobjects.appserver;

import com.webobjects.foundation.NSDictionary;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WORequest {
	public record FormFile(String fileName, byte[] content) {}

	private static final Pattern PART_NAME = Pattern.compile( "name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?" );

	private final String path;
	private final Map<String, String> headers;
	private final Map<String, String> formValues = new LinkedHashMap<String, String>();
	private final Map<String, FormFile> files = new HashMap<String, FormFile>();
	private final Map<String, String> cookies = new HashMap<String, String>();
	WOContext context;

	/** headers keyed in lower case */
	public WORequest(URI uri, Map<String, String> headers, byte[] body) {
		this.path = uri.getRawPath();
		this.headers = headers;
		parseQuery( uri.getRawQuery() );
		String type = headerForKey( "content-type" );
		if( type != null && type.startsWith( "multipart/form-data" ) ) {
			parseMultipart( body, type.substring( type.indexOf( "boundary=" ) + 9 ) );
		}
		else if( body.length > 0 ) {
			parseQuery( new String( body, StandardCharsets.UTF_8 ) );
		}
		String cookie = headerForKey( "cookie" );
		for( String pair : cookie != null ? cookie.split( ";" ) : new String[0] ) {
			int eq = pair.indexOf( '=' );
			if( eq > 0 ) cookies.putIfAbsent( pair.substring( 0, eq ).trim(), pair.substring( eq + 1 ).trim() );
		}
	}

	private void parseQuery(String query) {
		for( String pair : query != null ? query.split( "&" ) : new String[0] ) {
			int eq = pair.indexOf( '=' );
			if( !pair.isEmpty() ) {
				// Only the first value of a repeated key is kept, where WebObjects keeps them all
				// as an array (formValuesForKey).
				formValues.putIfAbsent( decode( eq < 0 ? pair : pair.substring( 0, eq ) ), eq < 0 ? "" : decode( pair.substring( eq + 1 ) ) );
			}
		}
	}

	private static String decode(String s) {
		return URLDecoder.decode( s, StandardCharsets.UTF_8 );
	}

	/** Parts split on the boundary; bytes kept as ISO-8859-1 text so that files stay intact. */
	private void parseMultipart(byte[] body, String boundary) {
		String all = new String( body, StandardCharsets.ISO_8859_1 );
		for( String part : all.split( "--" + Pattern.quote( boundary ) ) ) {
			int split = part.indexOf( "\r\n\r\n" );
			Matcher m = PART_NAME.matcher( split > 0 ? part.substring( 0, split ) : "" );
			if( !m.find() ) continue;
			byte[] content = part.substring( split + 4, Math.max( split + 4, part.length() - 2 ) ).getBytes( StandardCharsets.ISO_8859_1 );
			String name = new String( m.group( 1 ).getBytes( StandardCharsets.ISO_8859_1 ), StandardCharsets.UTF_8 );
			if( m.group( 2 ) != null ) {
				files.put( name, new FormFile( new String( m.group( 2 ).getBytes( StandardCharsets.ISO_8859_1 ), StandardCharsets.UTF_8 ), content ) );
			}
			else {
				formValues.putIfAbsent( name, new String( content, StandardCharsets.UTF_8 ) );
			}
		}
	}

	public WOContext context() {
		return context;
	}

	public String uri() {
		return path;
	}

	public String headerForKey(String key) {
		return headers.get( key.toLowerCase() );
	}

	public NSDictionary<String, String> formValues() {
		return new NSDictionary<String, String>( formValues );
	}

	public boolean hasFormValueForKey(String key) {
		return formValues.containsKey( key ) || files.containsKey( key );
	}

	public String stringFormValueForKey(String key) {
		return formValues.get( key );
	}

	public FormFile fileForKey(String key) {
		return files.get( key );
	}

	public String cookieValueForKey(String key) {
		return cookies.get( key );
	}
}
