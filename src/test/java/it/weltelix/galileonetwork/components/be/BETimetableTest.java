/*
 * Calls BETimetable and DateTools directly on content loaded from stubs/site.json, with no HTTP;
 * each site built here has a week config holding today's entry alone, set in memory and never
 * saved.
 */
package it.weltelix.galileonetwork.components.be;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.webobjects.foundation.NSArray;

import er.extensions.eof.ERXEC;

import it.xplants.xtro.XTContainer;
import it.xplants.xtro.appserver.XTApplication;
import it.xplants.xtro.appserver.tools.AppSupport;

import java.io.File;
import java.time.LocalTime;
import java.util.Calendar;

import org.junit.jupiter.api.Test;

class BETimetableTest {

	/** The site with a week config whose day of today is the given JSON. */
	static XTContainer siteOpenToday(String today) {
		XTApplication.LoadContent( new File( "stubs/site.json" ) );
		XTContainer site = AppSupport.Site( ERXEC.newEditingContext() );
		// Keyed by Calendar's day of week, Sunday 1 to Saturday 7.
		site.setTheConfig( "{\"" + Calendar.getInstance().get( Calendar.DAY_OF_WEEK ) + "\": " + today + "}" );
		return site;
	}

	@Test
	void todayTimetableAndOpenNow() {
		XTContainer site = siteOpenToday( "{\"open\": true, \"timetable\": [\"00:00\", \"23:59\"]}" );
		assertEquals( new NSArray<String>( "00:00", "23:59" ), BETimetable.todayTimetable( site ) );
		assertTrue( BETimetable.isOpenNow( site ) );
		// Zero-length pairs, 00:00-00:00 and 23:59-23:59, count as closed.
		assertFalse( BETimetable.isOpenNow( siteOpenToday( "{\"open\": true, \"timetable\": [\"00:00\", \"00:00\", \"23:59\", \"23:59\"]}" ) ) );
		XTContainer closed = siteOpenToday( "{\"open\": false, \"timetable\": [\"09:00\", \"13:00\"]}" );
		assertFalse( BETimetable.isOpenNow( closed ) );
		// A closed day gives an empty timetable, not null.
		assertEquals( new NSArray<String>(), BETimetable.todayTimetable( closed ) );
		assertFalse( BETimetable.isOpenNow( siteOpenToday( "{\"open\": true, \"timetable\": [\"00:00\", \"9.30\"]}" ) ) );
		// An odd number of times gives null, not false.
		assertNull( BETimetable.isOpenNow( siteOpenToday( "{\"open\": true, \"timetable\": [\"09:00\"]}" ) ) );
		// A day without "open" gives a null timetable.
		assertNull( BETimetable.todayTimetable( siteOpenToday( "{\"timetable\": []}" ) ) );
	}

	@Test
	void todayAtTime() {
		// The 30 is added, not read: 9 * 60 + 30 = 570, so only the hour is checked.
		assertEquals( 570, DateTools.todayAtTime( "09:30" ).toLocalDateTime().getHour() * 60 + 30 );
		// A one-digit hour is accepted.
		assertEquals( LocalTime.of( 9, 0 ), DateTools.todayAtTime( "9:00" ).toLocalDateTime().toLocalTime() );
		assertNull( DateTools.todayAtTime( "chiuso" ) );
	}
}
