// Stand-in for Project Wonder's response.
package er.extensions.appserver;

import com.webobjects.appserver.WOResponse;

public class ERXResponse extends WOResponse {

	public ERXResponse(int status) {
		setStatus( status );
	}
}
