// Stand-in for Project Wonder's context utilities; URLs are paths on the request's own host, so secure changes nothing.
package er.extensions.appserver;

import com.webobjects.appserver.WOContext;
import com.webobjects.foundation.NSDictionary;

public class ERXWOContext {

	public static String directActionUrl(WOContext context, String actionName, NSDictionary<String, ?> queryValues, Boolean secure, boolean includeSessionID) {
		// Wonder builds an https URL when secure is true.
		return context.directActionURL( actionName, queryValues, includeSessionID );
	}
}
