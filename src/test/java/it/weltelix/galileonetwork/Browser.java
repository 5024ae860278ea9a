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
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * A visitor of the application, started once in this JVM on a free port; keeps the cookies it is given.
 */
class Browser {
	static final String BASE;

	static {
		if( ERXApplication.application() == null || ERXApplication.application().port() == 0 ) {
			Application.main( new String[] { "-WOPort", "0" } );
		}
		BASE = "http://localhost:" + ERXApplication.application().port();
	}

	record Page(int status, String location, String cookies, String body) {
		Document document() {
			return Jsoup.parse( body, BASE );
		}
	}

	/** The id of the container titled so in the main language. */
	static int id(String title) {
		return XTContainer.fetchXTContainers( ERXEC.newEditingContext(), new ERXKey<String>( "title_ita" ).is( title ), null ).objectAtIndex( 0 ).idXTContainer();
	}

	private final HttpClient client = HttpClient.newHttpClient();
	final Map<String, String> cookies = new HashMap<String, String>();

	Page get(String path) throws Exception {
		return send( HttpRequest.newBuilder( URI.create( path.startsWith( "http" ) ? path : BASE + path ) ) );
	}

	/** Posts the form values, name then value, url-encoded. */
	Page post(String path, String... form) throws Exception {
		StringBuilder body = new StringBuilder();
		for( int i = 0; i < form.length; i += 2 ) {
			body.append( i > 0 ? "&" : "" ).append( URLEncoder.encode( form[i], StandardCharsets.UTF_8 ) ).append( '=' ).append( URLEncoder.encode( form[i + 1], StandardCharsets.UTF_8 ) );
		}
		return send( HttpRequest.newBuilder( URI.create( BASE + path ) ).header( "Content-Type", "application/x-www-form-urlencoded" ).POST( HttpRequest.BodyPublishers.ofString( body.toString() ) ) );
	}

	/** Posts the form values as multipart/form-data, with one file under fileField. */
	Page upload(String path, String fileField, String fileName, byte[] file, String... form) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for( int i = 0; i < form.length; i += 2 ) {
			body.write( ( "--b0undary\r\nContent-Disposition: form-data; name=\"" + form[i] + "\"\r\n\r\n" + form[i + 1] + "\r\n" ).getBytes( StandardCharsets.UTF_8 ) );
		}
		body.write( ( "--b0undary\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + fileName + "\"\r\nContent-Type: image/png\r\n\r\n" ).getBytes( StandardCharsets.UTF_8 ) );
		body.write( file );
		body.write( "\r\n--b0undary--\r\n".getBytes( StandardCharsets.UTF_8 ) );
		return send( HttpRequest.newBuilder( URI.create( BASE + path ) ).header( "Content-Type", "multipart/form-data; boundary=b0undary" ).POST( HttpRequest.BodyPublishers.ofByteArray( body.toByteArray() ) ) );
	}

	private Page send(HttpRequest.Builder request) throws Exception {
		if( !cookies.isEmpty() ) {
			request.header( "Cookie", String.join( "; ", cookies.entrySet().stream().map( e -> e.getKey() + "=" + e.getValue() ).toList() ) );
		}
		HttpResponse<String> response = client.send( request.build(), HttpResponse.BodyHandlers.ofString() );
		for( String cookie : response.headers().allValues( "set-cookie" ) ) {
			String pair = cookie.split( ";" )[0];
			cookies.put( pair.substring( 0, pair.indexOf( '=' ) ), pair.substring( pair.indexOf( '=' ) + 1 ) );
		}
		return new Page( response.statusCode(), response.headers().firstValue( "location" ).orElse( null ), String.join( "\n", response.headers().allValues( "set-cookie" ) ), response.body() );
	}
}
