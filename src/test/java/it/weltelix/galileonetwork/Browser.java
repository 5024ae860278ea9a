/*
 * Test client for the running application: the static block starts the application when none is
 * running yet, and each instance sends requests through Java's HttpClient. Every cookie the server
 * sets is kept per instance and sent back on later calls. Answers come back as Page records whose
 * body jsoup parses. submit rebuilds a jsoup form as a multipart post, the way a browser would.
 */
package it.weltelix.galileonetwork;

import er.extensions.appserver.ERXApplication;
import er.extensions.eof.ERXEC;
import er.extensions.eof.ERXKey;

import it.xplants.xtro.XTContainer;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.FormElement;

/**
 * A visitor of the application, started once in this JVM on a free port; keeps the cookies it is given.
 */
class Browser {
	static final String BASE;

	static {
		// -WOPort 0 lets the application take any free port; BASE is built from the port it
		// reports afterwards.
		if( ERXApplication.application() == null || ERXApplication.application().port() == 0 ) {
			Application.main( new String[] { "-WOPort", "0" } );
		}
		BASE = "http://localhost:" + ERXApplication.application().port();
	}

	/**
	 * location is null when the answer has no Location header; cookies holds the raw Set-Cookie
	 * values, one per line.
	 */
	record Page(int status, String location, String cookies, String body) {
		Document document() {
			return Jsoup.parse( body, BASE );
		}
	}

	/** The id of the container titled so in the main language. */
	static int id(String title) {
		// Takes the first match, so a title used here is expected to be unique in the loaded
		// content.
		return XTContainer.fetchXTContainers( ERXEC.newEditingContext(), new ERXKey<String>( "title_ita" ).is( title ), null ).objectAtIndex( 0 ).idXTContainer();
	}

	/**
	 * A default HttpClient does not follow redirects, so tests read Page.location and fetch it
	 * themselves.
	 */
	private final HttpClient client = HttpClient.newHttpClient();
	/**
	 * One value per cookie name: a later Set-Cookie of the same name replaces it, and Path,
	 * Max-Age and the other attributes are dropped.
	 */
	final Map<String, String> cookies = new HashMap<String, String>();

	Page get(String path) throws Exception {
		return send( HttpRequest.newBuilder( URI.create( path.startsWith( "http" ) ? path : BASE + path ) ) );
	}

	/** Posts the form values, name then value, url-encoded. */
	Page post(String path, String... form) throws Exception {
		StringBuilder body = new StringBuilder();
		// form must come in name, value pairs, since an odd length runs past the array; e.g.
		// "email", "a b" gives "email=a+b", as URLEncoder encodes a space as plus.
		for( int i = 0; i < form.length; i += 2 ) {
			body.append( i > 0 ? "&" : "" ).append( URLEncoder.encode( form[i], StandardCharsets.UTF_8 ) ).append( '=' ).append( URLEncoder.encode( form[i + 1], StandardCharsets.UTF_8 ) );
		}
		return send( HttpRequest.newBuilder( URI.create( BASE + path ) ).header( "Content-Type", "application/x-www-form-urlencoded" ).POST( HttpRequest.BodyPublishers.ofString( body.toString() ) ) );
	}

	/**
	 * Submits the page's form of that class as a browser does, multipart: its fields with the changes (a CSS
	 * selector of a field, its value; an empty value unchecks a checkbox), the button of that class, an image
	 * in its file field.
	 */
	Page submit(Document page, String formClass, String button, byte[] image, String... changes) throws Exception {
		FormElement form = ( FormElement )page.selectFirst( "form." + formClass );
		for( int i = 0; i < changes.length; i += 2 ) {
			Element field = form.selectFirst( changes[i] );
			String value = changes[i + 1];
			if( field.attr( "type" ).equals( "checkbox" ) ) field.attr( "checked", !value.isEmpty() );
			else if( field.tagName().equals( "select" ) ) field.select( "option" ).forEach( o -> o.attr( "selected", o.val().equals( value ) ) );
			else field.val( value );
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Submit and file inputs are left out by name, so only the button added below is sent, and
		// the file field only when an image is given.
		List<String> skipped = form.select( "input[type=submit], input[type=file]" ).eachAttr( "name" );
		for( Connection.KeyVal kv : form.formData() ) {
			if( !skipped.contains( kv.key() ) ) body.write( part( kv.key(), null ).append( kv.value() ).append( "\r\n" ).toString().getBytes( StandardCharsets.UTF_8 ) );
		}
		// The button is found among inputs by its class, and its own name and value are posted.
		Element submit = form.selectFirst( "input." + button );
		body.write( part( submit.attr( "name" ), null ).append( submit.val() ).append( "\r\n" ).toString().getBytes( StandardCharsets.UTF_8 ) );
		if( image != null ) {
			body.write( part( form.selectFirst( "input[type=file]" ).attr( "name" ), "photo.png" ).toString().getBytes( StandardCharsets.UTF_8 ) );
			body.write( image );
			body.write( "\r\n".getBytes( StandardCharsets.UTF_8 ) );
		}
		// With a fixed boundary, no field value or image may contain "--b0undary".
		body.write( "--b0undary--\r\n".getBytes( StandardCharsets.UTF_8 ) );
		// The form's action is appended to BASE, so it must be a path.
		return send( HttpRequest.newBuilder( URI.create( BASE + form.attr( "action" ) ) ).header( "Content-Type", "multipart/form-data; boundary=b0undary" ).POST( HttpRequest.BodyPublishers.ofByteArray( body.toByteArray() ) ) );
	}

	private static StringBuilder part(String name, String fileName) {
		// E.g. name "title" gives "--b0undary", CRLF, "Content-Disposition: form-data;
		// name="title"", then a blank line before the value.
		return new StringBuilder( "--b0undary\r\nContent-Disposition: form-data; name=\"" + name + "\"" + ( fileName != null ? "; filename=\"" + fileName + "\"\r\nContent-Type: image/png" : "" ) + "\r\n\r\n" );
	}

	byte[] bytes(String path) throws Exception {
		// Unlike send, this sends no cookies and keeps none from the answer.
		return client.send( HttpRequest.newBuilder( URI.create( BASE + path ) ).build(), HttpResponse.BodyHandlers.ofByteArray() ).body();
	}

	private Page send(HttpRequest.Builder request) throws Exception {
		if( !cookies.isEmpty() ) {
			// E.g. cookies a=1 and b=2 give "a=1; b=2", in the HashMap's order.
			request.header( "Cookie", String.join( "; ", cookies.entrySet().stream().map( e -> e.getKey() + "=" + e.getValue() ).toList() ) );
		}
		HttpResponse<String> response = client.send( request.build(), HttpResponse.BodyHandlers.ofString() );
		for( String cookie : response.headers().allValues( "set-cookie" ) ) {
			// Only the part before the first ";" is kept, split at its first "=", e.g.
			// "usercode=x; Path=/" stores usercode → x.
			String pair = cookie.split( ";" )[0];
			cookies.put( pair.substring( 0, pair.indexOf( '=' ) ), pair.substring( pair.indexOf( '=' ) + 1 ) );
		}
		return new Page( response.statusCode(), response.headers().firstValue( "location" ).orElse( null ), String.join( "\n", response.headers().allValues( "set-cookie" ) ), response.body() );
	}
}
