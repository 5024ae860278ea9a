// Stand-in for Project Wonder's redirect page: answers 302 to a direct action.
package er.extensions.appserver;

import com.webobjects.appserver.WOComponent;
import com.webobjects.appserver.WOContext;
import com.webobjects.appserver.WOResponse;
import com.webobjects.foundation.NSDictionary;

import java.util.Map;

public class ERXRedirect extends WOComponent {
	private String directActionName, directActionClass;
	private Map<String, ?> queryParameters = Map.of();
	private boolean includeSessionID;

	public ERXRedirect(WOContext context) {
		super( context );
	}

	public void setDirectActionName(String name) {
		directActionName = name;
	}

	public void setDirectActionClass(String name) {
		directActionClass = name;
	}

	public void setQueryParameters(NSDictionary<String, ?> parameters) {
		queryParameters = parameters;
	}

	public void setIncludeSessionID(boolean include) {
		includeSessionID = include;
	}

	@Override
	public void appendToResponse(WOResponse response, WOContext context) {
		response.setStatus( 302 );
		response.setHeader( context.directActionURL( ( directActionClass != null ? directActionClass + "/" : "" ) + directActionName, queryParameters, includeSessionID ), "location" );
	}
}
