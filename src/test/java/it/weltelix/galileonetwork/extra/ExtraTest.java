/*
 * Checks the extra helpers on content loaded once from stubs/site.json, with all tests sharing one
 * editing context. Query objects are read through key-value coding, with a key path naming what to
 * select, and results are compared by title.
 */
package it.weltelix.galileonetwork.extra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.webobjects.eocontrol.EOEditingContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;

import er.extensions.eof.ERXEC;
import er.extensions.eof.ERXKey;

import it.xplants.xtro.XTContainer;
import it.xplants.xtro.appserver.XTApplication;
import it.xplants.xtro.extensions.XTClass;

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ExtraTest {
	static EOEditingContext ec;

	@BeforeAll
	static void load() {
		XTApplication.LoadContent( new File( "stubs/site.json" ) );
		ec = ERXEC.newEditingContext();
	}

	static XTContainer titled(String title) {
		return XTContainer.fetchXTContainers( ec, new ERXKey<String>( "title_ita" ).is( title ), null ).objectAtIndex( 0 );
	}

	/**
	 * valueForKeyPath on an NSArray applies the path to each element, giving an array of the
	 * titles.
	 */
	static NSArray<Object> titles(Object containers) {
		return ( NSArray<Object> )( ( NSArray<?> )containers ).valueForKeyPath( "mainLanguageTitle.theContent" );
	}

	@Test
	void queryKeyPaths() {
		assertEquals( 2, new QueryChildren( titled( "News" ), null ).valueForKeyPath( "article.@count" ) );
		assertEquals( "/media/intro-bg.jpg", ( ( XTContainer )new QueryFirst( titled( "Benvenuti" ), null ).valueForKeyPath( "multimedia.Background" ) ).theFileURL() );
		// Of the two articles counted above, QueryRest yields only Calendario.
		assertEquals( new NSArray<Object>( "Calendario" ), titles( new QueryRest( titled( "News" ), null ).valueForKey( "article" ) ) );
		assertEquals( new NSArray<Object>( "Concerto di Natale", "Mercatino", "Festa d'autunno" ), titles( new QueryLatest( titled( "Eventi" ), null ).valueForKey( "article" ) ) );
		// QueryLast answers a single container, the first of the list QueryLatest gives.
		assertEquals( titled( "Concerto di Natale" ), new QueryLast( titled( "Eventi" ), null ).valueForKey( "article" ) );
		assertEquals( titled( "Sede" ), new QueryClosest( titled( "Storia" ), null ).valueForKeyPath( "address.Hidden" ) );
		// For Bozza the count is null, not 0.
		assertNull( new QueryChildren( titled( "Bozza" ), null ).valueForKeyPath( "article.@count" ) );
	}

	@Test
	void fluentFetchNewestFirstWithLimit() {
		NSArray<XTContainer> found = FluentFetch.where( FluentQual.where().usr( null ).cls( XTClass.CONTENT ).ppos( "Category" ) ).ddesc().lim( 3 ).get( ec );
		assertEquals( new NSArray<Object>( "Nuova biblioteca", "Concerto di Natale", "Mercatino" ), titles( found ) );
	}

	@Test
	void fieldsFallBackToTheMainLanguageAndLeaveOutBlankLinks() {
		NSDictionary<String, String> fields = new Fields( titled( "Benvenuti" ), "eng" ).toDictionary();
		// Asked for eng, the title has an English value while the intro falls back to the Italian
		// one, and a blank link is left out of the dictionary.
		assertEquals( "Welcome", fields.get( "title" ) );
		assertEquals( "<p>Dal 1998 al servizio del territorio.</p>", fields.get( "intro" ) );
		assertFalse( fields.containsKey( "link" ) );
	}

	@Test
	void fnsAndNew() {
		// Fns.map drops null results: 1, 2, 3 maps to 2, null, 6 and leaves [2, 6].
		assertEquals( New.array( 2, 6 ), Fns.map( New.array( 1, 2, 3 ), t -> t == 2 ? null : t * 2 ) );
		NSArray<Integer> numbers = New.array( 4, -1, 7 );
		assertEquals( 10, Fns.sum( numbers ) );
		assertEquals( -1, Fns.min( numbers ) );
		assertEquals( 7, Fns.max( numbers ) );
		// The sum of an empty array is null, not 0.
		assertNull( Fns.sum( New.<Integer>array() ) );
		// New.dict takes key, value pairs: a → x, z → b.
		assertEquals( "b", New.dict( "a", "x", "z", "b" ).get( "z" ) );
	}
}
