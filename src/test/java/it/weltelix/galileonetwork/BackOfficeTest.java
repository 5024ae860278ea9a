/*
 * Drives the back office end to end as the signed-in administrator, through one Browser whose
 * cookies carry the session from sign-in to every later request. News is added, edited and deleted
 * through the same forms a user submits. Results are checked both in the answered pages and in
 * containers fetched in new editing contexts. Each test that adds news removes it again, and
 * weekHours puts back the site config it changed.
 */
package it.weltelix.galileonetwork;

import static it.weltelix.galileonetwork.Browser.id;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.webobjects.eocontrol.EOEditingContext;

import er.extensions.eof.ERXEC;

import it.xplants.xtro.XTContainer;
import it.xplants.xtro.appserver.tools.AppSupport;

import java.util.Calendar;

import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.junit.jupiter.api.Test;

class BackOfficeTest {
	/**
	 * Bytes uploaded as the image file; tests read the served file back and compare it byte for
	 * byte.
	 */
	static final byte[] IMAGE = { ( byte )0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 1, 2 };

	/**
	 * JUnit creates a new test instance per method, so each test starts with a Browser holding no
	 * cookies.
	 */
	final Browser admin = new Browser();

	Document signIn() throws Exception {
		admin.post( "/wa/admin", "email", "admin@galileonetwork.it", "password", "galileo" );
		return admin.get( "/wa/BE" ).document();
	}

	/** Adds a news item in Città and answers its editor. */
	Document addNews() throws Exception {
		// Option "1" of the category select chooses where the item lands; the answer is a redirect
		// to its editor, whose query must carry the session id held in the wosid cookie.
		Browser.Page added = admin.submit( signIn(), "add-news", "add", null, "select.category", "1" );
		assertTrue( added.location().matches( "/wa/BE/edit\\?id=\\d+&wosid=" + admin.cookies.get( "wosid" ) ) );
		// Browser does not follow redirects, so the editor is fetched from the location.
		return admin.get( added.location() ).document();
	}

	static XTContainer stored(String id) {
		return XTContainer.fetchXTContainer( ERXEC.newEditingContext(), id );
	}

	static void delete(String id) {
		XTContainer news = stored( id );
		XTContainer.Delete( news );
		news.editingContext().saveChanges();
	}

	@Test
	void signInAndNewsList() throws Exception {
		// Before sign-in the back office redirects to the login action; a wrong password answers a
		// body with the error, and the right one redirects to the default page.
		assertEquals( "/wa/admin", admin.get( "/wa/BE" ).location() );
		assertTrue( admin.post( "/wa/admin", "email", "admin@galileonetwork.it", "password", "nope" ).body().contains( "Credenziali non valide" ) );
		assertEquals( "/wa/BE/default", admin.post( "/wa/admin", "email", "admin@galileonetwork.it", "password", "galileo" ).location() );
		Document list = admin.get( "/wa/BE" ).document();
		assertEquals( "[NEWS] Eventi > Bozza", list.select( "table.news tr.table-warning td" ).first().text() );
		// Rows after the first three are compared by their text after "> ", e.g. "[NEWS] Eventi >
		// Mercatino" gives "Mercatino".
		assertEquals( "[Mercatino, Festa d'autunno, Lavori in centro]", list.select( "table.news tr td:eq(0)" ).eachText().stream().skip( 3 ).map( t -> t.substring( t.indexOf( "> " ) + 2 ) ).toList().toString() );
		assertFalse( list.text().contains( "Annullato" ) );
	}

	@Test
	void addNewsOpensItsEditor() throws Exception {
		Document editor = addNews();
		// The id is what follows the first "=" of the detail link, e.g. "/wa/viewNewsDetail?id=42"
		// gives "42", so the link must carry id as its only parameter.
		String id = editor.select( "a[href^=/wa/viewNewsDetail]" ).attr( "href" ).split( "=" )[1];
		assertEquals( "Città", stored( id ).container().mainLanguageTitle().theContent() );
		assertEquals( 1, editor.select( "form.news-editor" ).size() );
		delete( id );
	}

	@Test
	void editNewsWithImage() throws Exception {
		Document editor = addNews();
		String id = editor.select( "a[href^=/wa/viewNewsDetail]" ).attr( "href" ).split( "=" )[1];
		admin.submit( editor, "news-editor", "save", IMAGE, ".title", "Corso di fotografia", ".introduction", "<p>Sei lezioni</p>", ".content", "<p>Il sabato</p>" );
		assertEquals( "Corso di fotografia", stored( id ).mainLanguageTitle().theContent() );
		Document detail = admin.get( "/wa/viewNewsDetail?id=" + id ).document();
		assertEquals( "Corso di fotografia Sei lezioni Il sabato", detail.select( "article" ).text() );
		String image = detail.select( "img.news-image" ).attr( "src" );
		assertTrue( image.startsWith( "/media/" ) );
		// bytes() sends no cookies, so the uploaded file is served without the session.
		assertArrayEquals( IMAGE, admin.bytes( image ) );
		delete( id );
	}

	@Test
	void deleteNews() throws Exception {
		Document editor = addNews();
		admin.submit( editor, "news-editor", "save", null, ".title", "Da eliminare" );
		Document list = admin.get( "/wa/BE" ).document();
		// Follows the delete link of the row holding the saved title; the item must vanish from
		// the back office list and from the public news list.
		Document after = admin.get( list.select( "table.news tr:contains(Da eliminare) a.delete" ).attr( "href" ) ).document();
		assertFalse( after.select( "table.news" ).text().contains( "Da eliminare" ) );
		// id here is the static Browser.id lookup by title, not a local variable.
		assertFalse( admin.get( "/wa/viewNewsList?id=" + id( "News" ) ).body().contains( "Da eliminare" ) );
	}

	@Test
	void homeBanners() throws Exception {
		Document list = signIn();
		assertEquals( "[Benvenuti a Galileo, I nostri servizi, Vieni a trovarci]", list.select( "table.banners tr td:eq(0)" ).eachText().toString() );
		Document editing = admin.get( list.select( "table.banners a.edit-banner" ).get( 0 ).attr( "href" ) ).document();
		String link = String.valueOf( id( "Consulenza" ) );
		Document saved = admin.submit( editing, "banner", "save", IMAGE, "select.link", link ).document();
		// Takes the first container whose direct action name is SiteSlider, then its first child
		// with behaviour "1", and checks the saved link and file on it.
		XTContainer banner = XTContainer.fetchXTContainers( ERXEC.newEditingContext(), XTContainer.THE_DIRECT_ACTION_NAME.is( "SiteSlider" ), null ).objectAtIndex( 0 ).containers( XTContainer.THE_BEHAVIOUR.is( "1" ) ).objectAtIndex( 0 );
		assertEquals( link, banner.theConfigJSON().getString( "link" ) );
		assertArrayEquals( IMAGE, admin.bytes( banner.theFileURL() ) );
		assertTrue( saved.select( "form.banner" ).isEmpty() );
		editing = admin.get( saved.select( "table.banners a.edit-banner" ).get( 1 ).attr( "href" ) ).document();
		// Cancelling with the same image and link also closes the form, and the third cell of the
		// row at index 1 stays empty, so nothing was kept.
		Document dropped = admin.submit( editing, "banner", "cancel", IMAGE, "select.link", link ).document();
		assertTrue( dropped.select( "form.banner" ).isEmpty() && dropped.select( "table.banners tr" ).get( 1 ).select( "td" ).get( 2 ).text().isEmpty() );
	}

	@Test
	void weekHours() throws Exception {
		EOEditingContext ec = ERXEC.newEditingContext();
		XTContainer site = AppSupport.Site( ec );
		String week = site.theConfig();
		// Calendar numbers days from Sunday 1 to Saturday 7, the keys of the week config; today %
		// 7 + 1 is tomorrow, e.g. Saturday 7 gives Sunday 1.
		int today = Calendar.getInstance().get( Calendar.DAY_OF_WEEK );
		site.setTheConfig( new JSONObject( week ).put( String.valueOf( today ), new JSONObject( "{\"open\": true, \"timetable\": [\"08:00\", \"09:00\"]}" ) )
				.put( String.valueOf( today % 7 + 1 ), new JSONObject( "{\"open\": true, \"timetable\": [\"08:00\", \"09:00\", \"10:00\", \"11:00\"]}" ) ).toString() );
		ec.saveChanges();
		Document list = signIn();
		assertEquals( "[Lun, Mar, Mer, Gio, Ven, Sab, Dom]", list.select( "table.timetable th" ).eachText().toString() );
		// The table lists Monday first, so day d sits in row (d + 5) % 7: Monday 2 gives row 0,
		// Sunday 1 gives row 6.
		String day = "table.timetable tr:eq(" + ( today + 5 ) % 7 + ") ";
		// Setting today to 00:00 and 23:59 makes statusOrario report open whatever the hour of the
		// run.
		Document hours = admin.submit( list, "hours", "save-hours", null, day + "td:eq(2) input", "00:00", day + "td:eq(3) input", "23:59" ).document();
		XTContainer saved = AppSupport.Site( ERXEC.newEditingContext() );
		assertEquals( "[\"00:00\",\"23:59\"]", saved.theConfigJSON().getJSONObject( String.valueOf( today ) ).getJSONArray( "timetable" ).toString() );
		assertTrue( new JSONObject( admin.get( "/wa/statusOrario" ).body() ).getBoolean( "open" ) );
		// clearing the first and third times empties the day, the times left go with it
		String next = "table.timetable tr:eq(" + ( today + 6 ) % 7 + ") ";
		assertEquals( 200, admin.submit( hours, "hours", "save-hours", null, next + "td:eq(2) input", "", next + "td:eq(4) input", "" ).status() );
		assertEquals( "[]", saved.theConfigJSON().getJSONObject( String.valueOf( today % 7 + 1 ) ).getJSONArray( "timetable" ).toString() );
		saved.setTheConfig( week );
		saved.editingContext().saveChanges();
	}
}
