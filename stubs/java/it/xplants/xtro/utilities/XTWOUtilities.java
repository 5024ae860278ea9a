// Stand-in for the content framework's request utilities.
package it.xplants.xtro.utilities;

import com.webobjects.appserver.WORequest;

public class XTWOUtilities {

	/** The request's host name, without its port. */
	public static String host(WORequest request) {
		String host = request.headerForKey( "host" );
		return host != null ? host.replaceFirst( ":\\d+$", "" ) : null;
	}

	/** Whether the request came over HTTPS, as a proxy in front says. */
	public static boolean secure(WORequest request) {
		return "https".equalsIgnoreCase( request.headerForKey( "x-forwarded-proto" ) );
	}
}
