// Stand-in for Project Wonder's direct action: method <name>Action, found by the application from the URL.
package er.extensions.appserver;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOComponent;
import com.webobjects.appserver.WOContext;
import com.webobjects.appserver.WORequest;
import com.webobjects.appserver.WOSession;

import java.lang.reflect.InvocationTargetException;

public class ERXDirectAction {
	private final WORequest request;

	public ERXDirectAction(WORequest request) {
		this.request = request;
	}

	public WORequest request() {
		return request;
	}

	public WOContext context() {
		return request.context();
	}

	public WOSession session() {
		return context().session();
	}

	public WOSession existingSession() {
		return context().existingSession();
	}

	public <T extends WOComponent> T pageWithName(Class<T> pageClass) {
		return ERXApplication.application().pageWithName( pageClass, context() );
	}

	/** An unknown action answers 404. */
	public WOActionResults performActionNamed(String name) {
		try {
			return ( WOActionResults )getClass().getMethod( name + "Action" ).invoke( this );
		}
		catch( NoSuchMethodException e ) {
			return new ERXResponse( 404 );
		}
		catch( InvocationTargetException e ) {
			throw e.getCause() instanceof RuntimeException ? ( RuntimeException )e.getCause() : new IllegalStateException( e.getCause() );
		}
		catch( IllegalAccessException e ) {
			throw new IllegalStateException( e );
		}
	}
}
