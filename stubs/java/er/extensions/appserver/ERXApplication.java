// Stand-in for Project Wonder's application: serves HTTP in this JVM with the JDK's server, port from -WOPort (0 = any free port).
package er.extensions.appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOComponent;
import com.webobjects.appserver.WOContext;
import com.webobjects.appserver.WOCookie;
import com.webobjects.appserver.WORequest;
import com.webobjects.appserver.WOResponse;
import com.webobjects.appserver.WOSession;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

public class ERXApplication {
	private static ERXApplication application;

	/** The application's own classes by simple name, from the folder they were loaded from. */
	private final Map<String, String> classNames = new HashMap<String, String>();
	/**
	 * Sessions stay in this map for the life of the JVM with no timeout, unlike WebObjects
	 * sessions, which expire after their time-out.
	 */
	private final Map<String, WOSession> sessions = new ConcurrentHashMap<String, WOSession>();
	private HttpServer server;

	public ERXApplication() {
		application = this;
		try {
			Path root = Path.of( getClass().getProtectionDomain().getCodeSource().getLocation().toURI() );
			try( Stream<Path> files = Files.walk( root ) ) {
				files.map( f -> root.relativize( f ).toString() ).filter( f -> f.endsWith( ".class" ) && !f.contains( "$" ) ).forEach( f -> {
					String name = f.substring( 0, f.length() - 6 ).replace( File.separatorChar, '.' );
					classNames.putIfAbsent( name.substring( name.lastIndexOf( '.' ) + 1 ), name );
				} );
			}
		}
		catch( Exception e ) {
			throw new IllegalStateException( "cannot list the application's classes", e );
		}
	}

	public static ERXApplication application() {
		return application;
	}

	public static void main(String[] argv, Class<? extends ERXApplication> applicationClass) {
		int port = 8080;
		for( int i = 0; i + 1 < argv.length; i++ ) {
			if( argv[i].equals( "-WOPort" ) ) port = Integer.parseInt( argv[i + 1] );
		}
		try {
			ERXApplication app = applicationClass.getDeclaredConstructor().newInstance();
			app.server = HttpServer.create( new InetSocketAddress( port ), 0 );
			app.server.createContext( "/", app::handle );
			app.server.start();
			System.out.println( "Serving http://localhost:" + app.port() + "/wa/default" );
		}
		catch( ReflectiveOperationException | IOException e ) {
			throw new IllegalStateException( e );
		}
	}

	public int port() {
		return server != null ? server.getAddress().getPort() : 0;
	}

	public Class<?> classNamed(String simpleName) {
		try {
			return classNames.containsKey( simpleName ) ? Class.forName( classNames.get( simpleName ) ) : null;
		}
		catch( ClassNotFoundException e ) {
			throw new IllegalStateException( e );
		}
	}

	public <T extends WOComponent> T pageWithName(Class<T> pageClass, WOContext context) {
		try {
			return pageClass.getConstructor( WOContext.class ).newInstance( context );
		}
		catch( ReflectiveOperationException e ) {
			throw new IllegalStateException( e );
		}
	}

	@SuppressWarnings("unchecked")
	public WOComponent pageWithName(String name, WOContext context) {
		Class<?> c = classNamed( name );
		if( c == null || !WOComponent.class.isAssignableFrom( c ) ) throw new IllegalArgumentException( "no component named " + name );
		return pageWithName( ( Class<WOComponent> )c, context );
	}

	public WOSession createSession() {
		try {
			WOSession session = ( WOSession )classNamed( "Session" ).getDeclaredConstructor().newInstance();
			sessions.put( session.sessionID(), session );
			return session;
		}
		catch( ReflectiveOperationException e ) {
			throw new IllegalStateException( e );
		}
	}

	public WOSession restoreSession(String sessionID) {
		return sessionID != null ? sessions.get( sessionID ) : null;
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> headers = new HashMap<String, String>();
		exchange.getRequestHeaders().forEach( ( k, v ) -> headers.put( k.toLowerCase(), v.get( 0 ) ) );
		WOResponse response;
		try {
			response = dispatchRequest( new WORequest( exchange.getRequestURI(), headers, exchange.getRequestBody().readAllBytes() ) );
		}
		catch( RuntimeException e ) {
			e.printStackTrace();
			// A failure gives a bare 500 here; WebObjects hands the exception to the application's
			// handleException for an error page.
			response = new ERXResponse( 500 );
			response.appendContentString( "Internal error" );
		}
		response.headers().forEach( ( k, v ) -> exchange.getResponseHeaders().set( k, v ) );
		for( WOCookie cookie : response.cookies() ) {
			exchange.getResponseHeaders().add( "Set-Cookie", cookie.headerString() );
		}
		byte[] content = response.content();
		exchange.sendResponseHeaders( response.status(), content.length == 0 ? -1 : content.length );
		exchange.getResponseBody().write( content );
		exchange.close();
	}

	/** /wa/[Class/]action for direct actions, /wo/page/element for component actions. */
	public WOResponse dispatchRequest(WORequest request) {
		WOContext context = new WOContext( request );
		String[] parts = request.uri().split( "/" );
		WOResponse response;
		if( parts.length > 1 && parts[1].equals( "wo" ) ) {
			response = componentAction( context, parts );
		}
		else if( parts.length <= 1 || parts[1].equals( "wa" ) ) {
			response = directAction( context, parts );
		}
		else {
			response = new ERXResponse( 404 );
		}
		if( context.hasSession() ) {
			response.addCookie( new WOCookie( "wosid", context.session().sessionID(), "/", null, -1, false ) );
		}
		return response;
	}

	private WOResponse directAction(WOContext context, String[] parts) {
		String className = "DirectAction", action = parts.length > 2 ? parts[2] : "default";
		Class<?> c = classNamed( action );
		if( c != null && ERXDirectAction.class.isAssignableFrom( c ) ) {
			className = action;
			action = parts.length > 3 ? parts[3] : "default";
		}
		try {
			ERXDirectAction da = ( ERXDirectAction )classNamed( className ).getConstructor( WORequest.class ).newInstance( context.request() );
			return da.performActionNamed( action ).generateResponse();
		}
		catch( ReflectiveOperationException e ) {
			throw new IllegalStateException( e );
		}
	}

	private WOResponse componentAction(WOContext context, String[] parts) {
		WOComponent page = context.existingSession() != null && parts.length > 2 ? context.existingSession().restorePageForContextID( parts[2] ) : null;
		// A page that cannot be restored answers 404 here; WebObjects instead goes through
		// handlePageRestorationErrorInContext.
		if( page == null ) {
			ERXResponse response = new ERXResponse( 404 );
			response.appendContentString( "This page is no longer kept in your session." );
			return response;
		}
		context.setPage( page );
		page.awakeInContext( context );
		WOActionResults results = page.takeValuesAndInvokeAction( context );
		return ( results != null ? results : page ).generateResponse();
	}
}
