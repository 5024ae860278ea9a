// Stand-in for the content framework's JSON response.
package it.xplants.appserver;

import com.webobjects.appserver.WOResponse;

import org.json.JSONObject;

public class JSONResponse extends WOResponse {

	public JSONResponse(JSONObject json) {
		setHeader( "application/json; charset=UTF-8", "content-type" );
		appendContentString( json.toString() );
	}
}
