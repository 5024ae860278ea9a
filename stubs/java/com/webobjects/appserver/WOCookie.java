// Stand-in for WebObjects' cookie, written as a Set-Cookie header.
package com.webobjects.appserver;

public class WOCookie {
	private final String name, value, path, domain;
	private final int maxAge;
	private final boolean secure;

	public WOCookie(String name, String value, String path, String domain, int maxAge, boolean secure) {
		this.name = name;
		this.value = value;
		this.path = path;
		this.domain = domain;
		this.maxAge = maxAge;
		this.secure = secure;
	}

	public String headerString() {
		return name + "=" + ( value != null ? value : "" ) + ( path != null ? "; Path=" + path : "" ) + ( domain != null ? "; Domain=" + domain : "" )
				+ ( maxAge >= 0 ? "; Max-Age=" + maxAge : "" ) + ( secure ? "; Secure" : "" );
	}
}
