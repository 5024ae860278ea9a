package it.weltelix.galileonetwork.components.be;

import com.webobjects.foundation.NSTimestamp;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;

public class DateTools {

	/**
	 * Today at the given "HH:mm" time; null when the text is no time.
	 */
	public static NSTimestamp todayAtTime(String time) {
		try {
			return new NSTimestamp( LocalDate.now().atTime( LocalTime.parse( time ) ).atZone( ZoneId.systemDefault() ).toInstant().toEpochMilli() );
		}
		catch( DateTimeParseException | NullPointerException e ) {
			return null;
		}
	}
}
