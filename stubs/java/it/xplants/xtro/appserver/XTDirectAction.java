// Stand-in for the content framework's direct action: the container and language of a request, and the pages that show them.
package it.xplants.xtro.appserver;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WORequest;
import com.webobjects.eocontrol.EOEditingContext;

import er.extensions.appserver.ERXApplication;
import er.extensions.appserver.ERXDirectAction;
import er.extensions.appserver.ERXRedirect;
import er.extensions.appserver.ERXResponse;
import er.extensions.eof.ERXEC;

import it.xplants.xtro.XTContainer;
import it.xplants.xtro.XTUser;
import it.xplants.xtro.appserver.interfaces.XTDirectActionAnnotation;
import it.xplants.xtro.appserver.tools.AppSupport;
import it.xplants.xtro.steam.appserver.SteamBaseComponent;

import java.util.Arrays;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class XTDirectAction extends ERXDirectAction {
	private EOEditingContext editingContext;
	private XTContainer container;
	private String actionName;

	public XTDirectAction(WORequest request) {
		super( request );
	}

	public EOEditingContext editingContext() {
		if( editingContext == null ) {
			editingContext = ERXEC.newEditingContext();
		}
		return editingContext;
	}

	public XTContainer site() {
		return AppSupport.Site( editingContext() );
	}

	/** The container set, else the one of the id form value; throws when neither gives one. */
	public XTContainer container() {
		if( container == null ) {
			container = XTContainer.fetchXTContainer( editingContext(), request().stringFormValueForKey( "id" ) );
		}
		if( container == null ) {
			throw new IllegalStateException( "no container for id " + request().stringFormValueForKey( "id" ) );
		}
		return container;
	}

	public void setContainer(XTContainer container) {
		this.container = container;
	}

	public String languageCode() {
		String lang = request().stringFormValueForKey( "lang" );
		return StringUtils.isNotBlank( lang ) ? lang : AppSupport.MainLanguageCode();
	}

	@Override
	public WOActionResults performActionNamed(String name) {
		actionName = name;
		return super.performActionNamed( name );
	}

	/** The page showing the container in the language; 404 without a container or when the action's annotation refuses its class. */
	public WOActionResults getPage(Class<? extends SteamBaseComponent> pageClass) {
		XTContainer c;
		try {
			c = container();
			XTDirectActionAnnotation valid = getClass().getMethod( actionName + "Action" ).getAnnotation( XTDirectActionAnnotation.class );
			if( valid != null && !Arrays.asList( valid.validClasses() ).contains( c.flagContainerClass() ) ) {
				return new ERXResponse( 404 );
			}
		}
		catch( IllegalStateException | NoSuchMethodException e ) {
			return new ERXResponse( 404 );
		}
		SteamBaseComponent page = pageWithName( pageClass );
		page.setContainer( c );
		page.setLanguageCode( languageCode() );
		return page;
	}

	@SuppressWarnings("unchecked")
	private WOActionResults getPage(String pageName) {
		return getPage( ( Class<? extends SteamBaseComponent> )ERXApplication.application().classNamed( pageName ) );
	}

	@XTDirectActionAnnotation(validClasses = { "SECTION" })
	public WOActionResults viewSectionAction() {
		return getPage( "ViewSection" );
	}

	@XTDirectActionAnnotation(validClasses = { "CONTENT" })
	public WOActionResults viewContentAction() {
		return getPage( "ViewContent" );
	}

	/** Stand-in for the reCAPTCHA verification service: any token the widget put in the form passes. */
	public boolean valid_reCAPTCHA() {
		return StringUtils.isNotBlank( request().stringFormValueForKey( "g-recaptcha-response" ) );
	}

	/** Stand-in for the sign-in service: a plain form; an admin user's email and password sign the session in. */
	public WOActionResults adminAction() {
		String email = request().stringFormValueForKey( "email" );
		XTUser user = email != null ? XTUser.fetchXTUser( session().defaultEditingContext(), email ) : null;
		if( user != null && user.flagAdmin() && Objects.equals( user.thePassword(), request().stringFormValueForKey( "password" ) ) ) {
			( ( XTSession )session() ).setUser( user );
			ERXRedirect redirect = pageWithName( ERXRedirect.class );
			redirect.setDirectActionClass( "BE" );
			redirect.setDirectActionName( "default" );
			return redirect;
		}
		ERXResponse response = new ERXResponse( 200 );
		response.appendContentString( "<!DOCTYPE html><html><body><h1>Accesso</h1>" + ( email != null ? "<p>Credenziali non valide.</p>" : "" )
				+ "<form method=\"post\" action=\"/wa/admin\"><input name=\"email\" type=\"email\" placeholder=\"Email\">"
				+ "<input name=\"password\" type=\"password\" placeholder=\"Password\"><input type=\"submit\" value=\"Entra\"></form></body></html>" );
		return response;
	}
}
