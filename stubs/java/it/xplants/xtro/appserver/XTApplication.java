// Stand-in for the content framework's application: loads the site's content at start and serves /media/.
package it.xplants.xtro.appserver;

import com.webobjects.appserver.WORequest;
import com.webobjects.appserver.WOResponse;
import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSTimestamp;

import er.extensions.appserver.ERXApplication;
import er.extensions.appserver.ERXResponse;
import er.extensions.eof.ERXEC;

import it.xplants.xtro.XTContainer;
import it.xplants.xtro.XTUser;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;

import org.json.JSONArray;
import org.json.JSONObject;

public class XTApplication extends ERXApplication {
	private static boolean loaded;

	public XTApplication() {
		LoadContent( new File( System.getProperty( "xt.content", "stubs/site.json" ) ) );
	}

	/** Where uploaded files go, served under /media/. */
	public static File MediaFolder() {
		return new File( System.getProperty( "xt.media", "target/media" ) );
	}

	/** Puts the site's tree and users into the store, once. */
	public static synchronized void LoadContent(File file) {
		if( loaded ) return;
		try {
			JSONObject content = new JSONObject( Files.readString( file.toPath() ) );
			EOEditingContext ec = ERXEC.newEditingContext();
			load( ec, content.getJSONObject( "site" ), null, 1 );
			JSONArray users = content.getJSONArray( "users" );
			for( int i = 0; i < users.length(); i++ ) {
				XTUser user = new XTUser();
				ec.insertObject( user );
				for( String key : users.getJSONObject( i ).keySet() ) {
					user.takeStoredValueForKey( users.getJSONObject( i ).get( key ), key );
				}
			}
			ec.saveChanges();
			loaded = true;
		}
		catch( IOException e ) {
			throw new UncheckedIOException( e );
		}
	}

	private static void load(EOEditingContext ec, JSONObject node, XTContainer parent, int position) {
		XTContainer c = new XTContainer();
		ec.insertObject( c );
		c.takeStoredValueForKey( parent, "container" );
		c.takeStoredValueForKey( position, "thePosition" );
		c.takeStoredValueForKey( XTContainer.DefaultLayoutPosition, "flagLayoutPosition" );
		c.takeStoredValueForKey( parent != null ? parent.theInheritance() : null, "theInheritance" );
		c.takeStoredValueForKey( true, "flagPublished" );
		c.takeStoredValueForKey( false, "flagDeleted" );
		for( String key : node.keySet() ) {
			Object value = node.get( key );
			if( key.equals( "thePublishedDate" ) ) {
				value = new NSTimestamp( LocalDate.parse( ( String )value ).atStartOfDay( ZoneId.systemDefault() ).toInstant().toEpochMilli() );
			}
			else if( key.equals( "address" ) ) {
				value = new XTContainer.Address( ( ( JSONObject )value ).get( "theLatitude" ), ( ( JSONObject )value ).get( "theLongitude" ) );
			}
			else if( key.equals( "theConfig" ) ) {
				value = value.toString();
			}
			if( !key.equals( "children" ) ) c.takeStoredValueForKey( value, key );
		}
		JSONArray children = node.optJSONArray( "children", new JSONArray() );
		for( int i = 0; i < children.length(); i++ ) {
			load( ec, children.getJSONObject( i ), c, i + 1 );
		}
	}

	@Override
	public WOResponse dispatchRequest(WORequest request) {
		if( !request.uri().startsWith( "/media/" ) ) {
			return super.dispatchRequest( request );
		}
		try {
			File folder = MediaFolder().getCanonicalFile();
			File file = new File( folder, URLDecoder.decode( request.uri().substring( 7 ), StandardCharsets.UTF_8 ) ).getCanonicalFile();
			if( !file.isFile() || !folder.equals( file.getParentFile() ) ) {
				return new ERXResponse( 404 );
			}
			WOResponse response = new ERXResponse( 200 );
			String type = URLConnection.guessContentTypeFromName( file.getName() );
			response.setHeader( type != null ? type : "application/octet-stream", "content-type" );
			response.setContent( Files.readAllBytes( file.toPath() ) );
			return response;
		}
		catch( IOException e ) {
			throw new UncheckedIOException( e );
		}
	}
}
