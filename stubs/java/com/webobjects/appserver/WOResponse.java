// Stand-in for WebObjects' response: status, headers, cookies and content.
package com.webobjects.appserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WOResponse implements WOActionResults {
	private int status = 200;
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private final List<WOCookie> cookies = new ArrayList<WOCookie>();
	private final StringBuilder content = new StringBuilder();
	private byte[] bytes;

	public WOResponse() {
		setHeader( "text/html; charset=UTF-8", "content-type" );
	}

	public int status() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setHeader(String value, String key) {
		headers.put( key.toLowerCase(), value );
	}

	public Map<String, String> headers() {
		return headers;
	}

	public void addCookie(WOCookie cookie) {
		cookies.add( cookie );
	}

	public List<WOCookie> cookies() {
		return cookies;
	}

	public void appendContentString(String s) {
		content.append( s );
	}

	public void setContent(byte[] bytes) {
		this.bytes = bytes;
	}

	public byte[] content() {
		// Set bytes hide all appended text here; WebObjects appends to them.
		return bytes != null ? bytes : content.toString().getBytes( StandardCharsets.UTF_8 );
	}

	@Override
	public WOResponse generateResponse() {
		return this;
	}
}
