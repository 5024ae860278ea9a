// Stand-in for WebObjects' NSTimestamp.
package com.webobjects.foundation;

import java.sql.Timestamp;

public class NSTimestamp extends Timestamp {

	public NSTimestamp() {
		this( System.currentTimeMillis() );
	}

	public NSTimestamp(long millis) {
		super( millis );
	}
}
