// Stand-in for WebObjects' action results: what an action answers, turned into a response.
package com.webobjects.appserver;

public interface WOActionResults {

	WOResponse generateResponse();
}
