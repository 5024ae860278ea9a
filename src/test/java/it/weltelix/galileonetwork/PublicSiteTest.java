/*
 * Checks the public site as an anonymous visitor against the loaded content, reading pages through
 * jsoup selectors and JSON answers through org.json. Some tests change a stored container or the
 * site config, make one request, and put the old values back before any assertion, so a failed
 * check still leaves the data as it was.
 */
package it.weltelix.galileonetwork;

import static it.weltelix.galileonetwork.Browser.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.webobjects.eocontrol.EOEditingContext;

import er.extensions.eof.ERXEC;
import er.extensions.eof.ERXFetchSpecification;
import er.extensions.eof.ERXGenericRecord;

import it.xplants.xtro.XTContainer;
import it.xplants.xtro.XTUser;
import it.xplants.xtro.appserver.tools.AppSupport;
import it.xplants.xtro.extensions.XTClass;

import java.time.Year;
import java.util.Calendar;

import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.junit.jupiter.api.Test;

class PublicSiteTest {
	/**
	 * JUnit creates an instance per test method, so the visitor starts each test without cookies.
	 */
	final Browser visitor = new Browser();

	@Test
	void homePage() throws Exception {
		Document home = visitor.get( "/wa/default" ).document();
		assertEquals( "Storia", home.select( ".menu > li:contains(Chi siamo) .sub-menu a" ).first().text() );
		assertEquals( 3, home.select( ".site-slider .diapositiva-a, .site-slider .diapositiva-b, .site-slider .diapositiva-c" ).size() );
		// No slide may be rendered with a zero height.
		assertTrue( home.select( "[class^=diapositiva]" ).stream().noneMatch( slide -> slide.attr( "style" ).contains( "height:0px" ) ) );
		assertEquals( "/media/intro-left.jpg", home.select( ".article.row > .col-md-3:first-child img" ).attr( "src" ) );
		// Section classes are cut to their first word, e.g. "page-intro foo" gives "page-intro",
		// so the order of blocks is checked and not their extra classes.
		assertEquals( "[page-intro, page-news, row, page-banner, page-cover, row, latest-news]", home.select( "main > section" ).eachAttr( "class" ).stream().map( c -> c.split( " " )[0] ).toList().toString() );
		// Only the open or closed wording is fixed, since it depends on the hour of the run.
		assertTrue( home.select( ".orario" ).text().matches( ".*Ora (aperto|chiuso)" ) );
		assertTrue( home.select( "a.directions" ).attr( "href" ).endsWith( "destination=45.4064,11.8768" ) );
		assertEquals( "45.4064", home.select( ".map-block" ).attr( "data-lat" ) );
		assertEquals( "[Nuova biblioteca, Concerto di Natale, Mercatino, Festa d'autunno]", home.select( ".latest-news article a" ).eachText().toString() );
		assertTrue( home.select( ".site-footer .menu li" ).size() == 2 && home.select( ".copyright" ).text().contains( Year.now().toString() ) );
		// A success parameter is shown back in the success alert.
		assertEquals( "Fatto", visitor.get( "/wa/default?success=Fatto" ).document().select( ".alert-success" ).text() );
	}

	@Test
	void pagesWithoutAnAddress() throws Exception {
		XTContainer address = XTContainer.fetchXTContainer( ERXEC.newEditingContext(), String.valueOf( id( "Sede" ) ) );
		// The address is unpublished for one request; the page must still answer 200 and leave out
		// the directions link, map link and map block.
		address.takeStoredValueForKey( false, "flagPublished" );
		address.editingContext().saveChanges();
		Browser.Page page = visitor.get( "/wa/default" );
		address.takeStoredValueForKey( true, "flagPublished" );
		address.editingContext().saveChanges();
		assertEquals( 200, page.status() );
		assertTrue( page.document().select( "a.directions, a.gmap, .map-block" ).isEmpty() );
	}

	@Test
	void listKeepsEachItemOnce() throws Exception {
		XTContainer valori = XTContainer.fetchXTContainer( ERXEC.newEditingContext(), String.valueOf( id( "Valori" ) ) );
		Object intro = valori.storedValueForKey( "introduction_ita" );
		// With nested and ordered lists, ul.default-lists must show Fiducia, Onestà and Passione
		// once each, without Altro from the ol, and three list icons are drawn.
		valori.takeStoredValueForKey( "<ul><li>Fiducia<ul><li>Onestà</li></ul></li><li>Passione</li></ul><ol><li>Altro</li></ol>", "introduction_ita" );
		valori.editingContext().saveChanges();
		Document section = visitor.get( "/wa/viewSection?id=" + id( "Chi siamo" ) ).document();
		valori.takeStoredValueForKey( intro, "introduction_ita" );
		valori.editingContext().saveChanges();
		assertEquals( "Fiducia Onestà Passione", section.select( ".page-list ul.default-lists" ).text() );
		assertEquals( 3, section.select( ".page-list .list-icon" ).size() );
	}

	@Test
	void sectionAndContentPages() throws Exception {
		Document section = visitor.get( "/wa/viewSection?id=" + id( "Chi siamo" ) ).document();
		assertEquals( "Chi siamo", section.select( "main h1" ).text() );
		assertEquals( 7, section.select( "main > section" ).size() );
		assertEquals( "Home / Chi siamo", section.select( ".breadcrumbs" ).text() );
		assertEquals( "[/media/foto1.jpg, /media/foto2.jpg]", section.select( ".gallery img" ).eachAttr( "src" ).toString() );
		Document content = visitor.get( "/wa/viewContent?id=" + id( "Le origini" ) ).document();
		assertEquals( "Tutto è iniziato in una piccola bottega.", content.select( "main article p" ).text() );
		assertEquals( "Home / Chi siamo / Storia / Le origini", content.select( ".breadcrumbs" ).text() );
		// Storia opens with viewSection in the last test; through viewContent it answers 404.
		assertEquals( 404, visitor.get( "/wa/viewContent?id=" + id( "Storia" ) ).status() );
	}

	@Test
	void newsList() throws Exception {
		Document list = visitor.get( "/wa/viewNewsList?id=" + id( "News" ) ).document();
		assertEquals( "[Nuova biblioteca, Concerto di Natale, Mercatino, Festa d'autunno, Lavori in centro]", list.select( ".news-list article a" ).eachText().toString() );
		assertTrue( list.select( ".news-list article" ).get( 0 ).hasClass( "citta" ) );
		// Given a news item's id, viewNewsList answers 404.
		assertEquals( 404, visitor.get( "/wa/viewNewsList?id=" + id( "Mercatino" ) ).status() );
	}

	@Test
	void newsDetailGate() throws Exception {
		Document gated = visitor.get( "/wa/viewNewsDetail?id=" + id( "Concerto di Natale" ) ).document();
		// Without a user code the article takes half the row (col-sm-6) beside the newsletter
		// form.
		assertTrue( gated.select( "article.col-sm-6" ).size() == 1 && gated.select( "form.newsletter" ).size() == 1 );
		Browser.Page page = visitor.get( "/wa/viewNewsDetail?id=" + id( "Concerto di Natale" ) + "&usercode=lettore-2026" );
		assertTrue( page.document().select( "article.col-sm-12" ).size() == 1 && page.document().select( "form.newsletter" ).isEmpty() );
		// Page.cookies joins the raw Set-Cookie lines, so startsWith checks the first one; Max-Age
		// 15552000 seconds is 180 days, 15552000 / 86400.
		assertTrue( page.cookies().startsWith( "usercode=lettore-2026; Path=/; Domain=localhost; Max-Age=15552000" ) );
	}

	@Test
	void subscribe() throws Exception {
		String news = String.valueOf( id( "Mercatino" ) );
		// A complete subscription: email, names, privacy consent, a captcha token, the news id and
		// the language.
		Browser.Page page = visitor.post( "/wa/subscribe", "email", "mario@example.org", "nome", "Mario", "cognome", "Rossi", "privacy", "1", "g-recaptcha-response", "ok", "id", news, "lang", "ita" );
		EOEditingContext ec = ERXEC.newEditingContext();
		XTUser user = XTUser.fetchXTUser( ec, "mario@example.org" );
		assertTrue( user.flagSubscribeNewsletter() && user.allowPrivacy() );
		assertEquals( 302, page.status() );
		// The redirect goes back to the news detail with a success message and the new user's
		// confirmation code as usercode.
		assertTrue( page.location().startsWith( "/wa/viewNewsDetail?success=Richiesta+inviata+correttamente&id=" + news ) && page.location().endsWith( "&usercode=" + user.theConfirmationCode() ) );
		assertTrue( page.cookies().startsWith( "usercode=" + user.theConfirmationCode() ) );
		// A form submission record must exist for this user with the surname among its form
		// values.
		assertTrue( new ERXFetchSpecification<ERXGenericRecord>( "XTFormSubmission", null, null ).fetchObjects( ec ).stream()
				.anyMatch( fs -> user.equals( fs.valueForKey( "theUser" ) ) && "Rossi".equals( fs.valueForKeyPath( "theFormValues.cognome" ) ) ) );
		// Following the redirect, the user code in the URL lifts the newsletter gate.
		assertTrue( visitor.get( page.location() ).document().select( "form.newsletter" ).isEmpty() );
		// Without privacy consent the error goes to the url given in the form.
		assertTrue( visitor.post( "/wa/subscribe", "email", "a@example.org", "g-recaptcha-response", "ok", "id", news, "url", "/wa/default" ).location().startsWith( "/wa/default?error=" ) );
		// Without a captcha token and with no url, the error goes to "/".
		assertTrue( visitor.post( "/wa/subscribe", "email", "a@example.org", "privacy", "1", "id", news ).location().startsWith( "/?error=" ) );
		// A url on another host is not followed; the success redirect goes to /wa/default.
		assertTrue( visitor.post( "/wa/subscribe", "email", "b@example.org", "privacy", "1", "g-recaptcha-response", "ok", "url", "https://elsewhere.example/x" ).location().startsWith( "/wa/default?success=" ) );
	}

	@Test
	void statusOrario() throws Exception {
		EOEditingContext ec = ERXEC.newEditingContext();
		XTContainer site = AppSupport.Site( ec );
		String week = site.theConfig();
		// The config holds today's entry alone, with the pairs 00:00-00:00 and 00:00-23:59, so any
		// hour of the run counts as open.
		site.setTheConfig( "{\"" + Calendar.getInstance().get( Calendar.DAY_OF_WEEK ) + "\": {\"open\": true, \"timetable\": [\"00:00\", \"00:00\", \"00:00\", \"23:59\"]}}" );
		ec.saveChanges();
		JSONObject status = new JSONObject( visitor.get( "/wa/statusOrario" ).body() );
		site.setTheConfig( week );
		ec.saveChanges();
		assertTrue( status.getBoolean( "open" ) );
		assertEquals( "Oggi: 00:00 00:00 - 00:00 23:59<br /><span class=\"text-open\">Ora aperto</span>", status.getString( "text" ) );
	}

	@Test
	void blockNamingNoComponentIsLeftOut() throws Exception {
		XTContainer home = XTContainer.fetchXTContainerWithName( ERXEC.newEditingContext(), "home" );
		// Adds a SECTION container, created with "Block", under home for one request; the page
		// must still answer 200 with seven sections.
		XTContainer block = home.createContainer( XTClass.SECTION, "Block", false, null );
		block.takeStoredValueForKey( "Sconosciuto", "title_ita" );
		home.editingContext().saveChanges();
		Browser.Page page = visitor.get( "/wa/default" );
		// Deleted before the assertions, so a failure doesn't leave it under home.
		XTContainer.Delete( block );
		home.editingContext().saveChanges();
		assertEquals( 200, page.status() );
		assertEquals( 7, page.document().select( "main > section" ).size() );
	}

	@Test
	void menuMarksTheSubItemOnThePagePath() throws Exception {
		// The top item Chi siamo gets no mark; Storia is marked on its own page and on Le origini,
		// which the breadcrumbs place under it.
		assertEquals( "[]", visitor.get( "/wa/viewSection?id=" + id( "Chi siamo" ) ).document().select( ".current-menu-item" ).eachText().toString() );
		assertEquals( "[Storia]", visitor.get( "/wa/viewSection?id=" + id( "Storia" ) ).document().select( ".current-menu-item" ).eachText().toString() );
		assertEquals( "[Storia]", visitor.get( "/wa/viewContent?id=" + id( "Le origini" ) ).document().select( ".current-menu-item" ).eachText().toString() );
	}
}
