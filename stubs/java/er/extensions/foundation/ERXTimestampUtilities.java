// Stand-in for Project Wonder's timestamp utilities.
package er.extensions.foundation;

import com.webobjects.foundation.NSTimestamp;

import java.time.LocalDate;
import java.time.ZoneId;

public class ERXTimestampUtilities {

	public static NSTimestamp today() {
		return new NSTimestamp( LocalDate.now().atStartOfDay( ZoneId.systemDefault() ).toInstant().toEpochMilli() );
	}

	public static int yearOfCommonEra(NSTimestamp timestamp) {
		return timestamp.toLocalDateTime().getYear();
	}
}
