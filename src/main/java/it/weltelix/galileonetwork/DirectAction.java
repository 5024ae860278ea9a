/*
 * Public direct actions of the site: a JSON status of today's opening hours, page views for home,
 * news lists and news details, and newsletter sign-up. statusOrarioAction builds its text from
 * BETimetable's entries for the site container. subscribeAction checks reCAPTCHA, then creates or
 * updates a user flagged for the newsletter and records the form submission. It sets a cookie
 * holding the user's confirmation code and redirects. A caller-supplied return URL is used only
 * when isLocalRedirect accepts it, and failures redirect with an error message in the query
 * string.
 */
package it.weltelix.galileonetwork;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WOCookie;
import com.webobjects.appserver.WORequest;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableDictionary;

import er.extensions.appserver.ERXResponse;
import er.extensions.appserver.ERXWOContext;

import it.xplants.appserver.JSONResponse;
import it.xplants.xtro.XTContainer;
import it.xplants.xtro.XTFormSubmission;
import it.xplants.xtro.XTUser;
import it.xplants.xtro.appserver.XTDirectAction;
import it.xplants.xtro.appserver.interfaces.XTDirectActionAnnotation;
import it.xplants.xtro.utilities.XTWOUtilities;
import it.weltelix.galileonetwork.components.Main;
import it.weltelix.galileonetwork.components.ViewNewsDetail;
import it.weltelix.galileonetwork.components.ViewNewsList;
import it.weltelix.galileonetwork.components.be.BETimetable;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectAction extends XTDirectAction {
    private static final Logger log = Logger.getLogger(DirectAction.class);

    public DirectAction(WORequest request) {
        super(request);
    }
    
    /**
     * Returns JSON with "open" and "text". A null timetable yields "orari non disponibili", and
     * only a JSONException from put reaches the 404 at the end.
     */
    public WOActionResults statusOrarioAction() {
    	XTContainer sede = site();
    	
    	NSArray<String> todayTimetable = BETimetable.todayTimetable( sede );
    	
    	if( todayTimetable != null ) {
	    	// An empty timetable counts as closed without calling isOpenNow.
	    	Boolean isOpenNow = todayTimetable.count() > 0 ? BETimetable.isOpenNow( sede ) : false;
	    	String orarioDiOggi = "";
	    	
	    	// Entries are joined by position: the first gets "Oggi: ", the second a space, the
	    	// third " - " and the fourth a space. Any entry past the fourth is ignored. For
	    	// example, entries a, b, c, d give "Oggi: a b - c d".
	    	int i = 0;
	    	for( String string : todayTimetable ) {
	    		switch( i ) {
		    		case 0: orarioDiOggi = "Oggi: " + string;
		    				break;
		    		case 1:	orarioDiOggi += " " + string;
		    				break;
		    		case 2:	orarioDiOggi += " - " + string;
		    				break;
		    		case 3:	orarioDiOggi += " " + string;
		    				break;
	    		}
	    		
	    		i++;
	    	}
	    	
	    	
	    	JSONObject obj = new JSONObject();
	    	
			try {
				obj.put( "open", isOpenNow );
				// The open or closed line is HTML markup inside the text value, with a separate
				// CSS class for each state.
				obj.put( "text", orarioDiOggi + ( isOpenNow ? "<br /><span class=\"text-open\">Ora aperto</span>" : "<br /><span class=\"text-close\">Ora chiuso</span>" ) );
				
				return new JSONResponse( obj );
			} 
			catch( JSONException e ) {
				
			}
		}
		else {
	    	JSONObject obj = new JSONObject();
	    	
			try {
				obj.put( "open", false );
				obj.put( "text", "orari non disponibili" );
				
				return new JSONResponse( obj );
			} 
			catch( JSONException e ) {
				
			}
		}
    	
    	return new ERXResponse( 404 );
    }

    public WOActionResults defaultAction() {
    	// Always shows the container named "home", whatever the request names.
    	setContainer(XTContainer.fetchXTContainerWithName(editingContext(), "home"));
         
        return getPage( Main.class );
    }

    @XTDirectActionAnnotation(validClasses = {"SECTION"})
    public WOActionResults viewNewsListAction() {
        return getPage(ViewNewsList.class);
    }
    
    
    public WOActionResults subscribeAction() {
		String url = request().stringFormValueForKey( "url" );
		
		// A return URL that isLocalRedirect rejects is dropped. Both the success and the error
		// redirect then fall back to a built location or the root.
		if( url != null && !isLocalRedirect( url ) ) {
			url = null;
		}
		
		String error = "Hai fallito il test del recaptcha, torna indietro con il browser.";
		
		if( valid_reCAPTCHA() ) {

			String email = request().stringFormValueForKey( "email" );
    		String nome = request().stringFormValueForKey( "nome" );
    		String cognome = request().stringFormValueForKey( "cognome" );
			
    		String _privacy = request().stringFormValueForKey( "privacy" );
			
			// Needs the privacy flag plus an email; otherwise it logs and falls through to the
			// error redirect.
			if( _privacy != null && email != null ) {
		    	// The user is looked up by email and created as active if absent, so a repeat
		    	// sign-up updates the existing user's names and flags.
		    	XTUser user = XTUser.fetchXTUser( editingContext(), email );
		    	
		    	if( user == null ) {
		    		user = XTUser.createActiveUser( editingContext(), email );
		    	}
		    	
		    	XTFormSubmission fs = XTFormSubmission.createXTFormSubmission( editingContext(), request() );
		    	
		    	user.setTheName( nome );
		    	user.setTheSurname( cognome );
		    	user.setFlagSubscribeNewsletter( true );
		    	user.setAllowPrivacy( true );
		    	
		    	fs.setTheUser( user );
		    	
		    	// The user was fetched or created in editingContext(), the same context as the
		    	// form submission, so one save stores both.
		    	user.editingContext().saveChanges();
		    	
		    	String usercode = user.theConfirmationCode();

				// The cookie lasts 180 days (60*60*24*180 = 15,552,000 seconds) on path "/" for
				// the request host, and is secure when the request is.
				WOCookie cookie = new WOCookie( "usercode", usercode, "/", XTWOUtilities.host( request() ), 60 * 60 * 24 * 180, XTWOUtilities.secure( request() ) );
				
				NSMutableDictionary<String, Object> dict = new NSMutableDictionary<String, Object>();
				
				dict.setObjectForKey( request().stringFormValueForKey( "id" ), "id" );
				dict.setObjectForKey( request().stringFormValueForKey( "lang" ), "lang" );
				dict.setObjectForKey( usercode, "usercode" );
				dict.setObjectForKey( "Richiesta inviata correttamente", "success" );
				
				// Starts from the site container and switches to the request's container when
				// container() succeeds; an exception keeps the site.
				XTContainer container = site();
				
				try {
					container = container();
				}
				catch( Exception e ) { }
				
				// A site container redirects to the default action, and any other container to
				// viewNewsDetail. Both carry id, lang, usercode and the success text as query
				// values.
				String location = ERXWOContext.directActionUrl( context(), container.isSite() ? "default" : "viewNewsDetail", dict, XTWOUtilities.secure( request() ), false);
				
				if( url != null ) {
					try {
						// A local return URL replaces the built location. The encoded success text
						// is joined with "&" if the URL already has a query, otherwise with "?".
						location = url + ( url.contains( "?" ) ? "&" : "?" ) + "success=" + URLEncoder.encode( "Richiesta inviata correttamente", "UTF-8" );
					}
					catch( UnsupportedEncodingException e ) {
						e.printStackTrace();
					}
				}
				
				ERXResponse r = new ERXResponse( 302 );
				
				// setHeader takes the value first and the header name second.
				r.setHeader( location, "Location" );
				r.addCookie( cookie );
				
				return r;
	    	}
	    	
	    	log.error( "errore nel form" );
	    	error = "Manca l'email o il consenso alla privacy, torna indietro con il browser.";
		}
		
		// Reached both on reCAPTCHA failure and on incomplete form data, each with its message.
		ERXResponse r = new ERXResponse( 302 );
		
		if( url == null ) {
			// Without a usable return URL the error lands on the root, for example
			// "/?error=Hai+fallito...".
			url = "/";
		}
		
		try {
			url = url + ( url.contains( "?" ) ? "&" : "?" ) + "error=" + URLEncoder.encode( error, "UTF-8" );
		}
		catch( UnsupportedEncodingException e ) {
			e.printStackTrace();
		}
		
		r.setHeader( url, "Location" );
		
		return r;
    }

    @XTDirectActionAnnotation(validClasses = {"CONTENT"})
    public WOActionResults viewNewsDetailAction() {
        return getPage(ViewNewsDetail.class);
    }

    /**
     * A URL counts as local in two cases. Either it has no scheme, no authority and no leading
     * "//", or it is http or https with a host equal to the request host, ignoring case. A URL
     * that fails to parse is rejected.
     */
    private boolean isLocalRedirect( String url ) {
    	try {
    		URI uri = new URI( url );
    		
    		if( uri.getScheme() == null ) {
    			// A path such as "/news?x=1" passes, while "//host/path" carries an authority and
    			// is refused.
    			return uri.getRawAuthority() == null && !url.startsWith( "//" );
    		}
    		
    		String host = XTWOUtilities.host( request() );
    		
    		return ( "http".equalsIgnoreCase( uri.getScheme() ) || "https".equalsIgnoreCase( uri.getScheme() ) )
    				&& uri.getHost() != null && host != null && uri.getHost().equalsIgnoreCase( host );
    	}
    	catch( URISyntaxException e ) {
    		return false;
    	}
    }

}
