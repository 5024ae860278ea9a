/*
 * Turns "HH:mm" text into a timestamp for that time today, in the system time zone; text that
 * doesn't parse gives null.
 */
package it.weltelix.galileonetwork.components.be;

import com.webobjects.foundation.NSTimestamp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;

public class DateTools {

	/**
	 * Today at the given "HH:mm" time; null when the text is no time.
	 */
	public static NSTimestamp todayAtTime(String time) {
		try {
			// The parse lands on the epoch day; only its time of day is kept, then moved onto
			// today's date.
			LocalTime t = LocalTime.ofInstant( new SimpleDateFormat( "HH:mm" ).parse( time ).toInstant(), ZoneId.systemDefault() );
			return new NSTimestamp( LocalDate.now().atTime( t ).atZone( ZoneId.systemDefault() ).toInstant().toEpochMilli() );
		}
		catch( ParseException | NullPointerException e ) {
			return null;
		}
	}
}
