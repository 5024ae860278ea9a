/*
 * Back-office direct actions for the news editor. Each action first checks that an existing
 * session holds an admin user; without one it returns a redirect to the "admin" direct action. The
 * default action opens the news list with a search already run. The edit action opens the editor
 * on the container whose id comes from the request.
 */
package it.weltelix.galileonetwork;

import com.webobjects.appserver.WOActionResults;
import com.webobjects.appserver.WORequest;
import com.webobjects.eocontrol.EOEditingContext;

import er.extensions.appserver.ERXDirectAction;
import er.extensions.appserver.ERXRedirect;
import er.extensions.eof.ERXEC;

import it.xplants.xtro.XTContainer;
import it.weltelix.galileonetwork.components.be.BENewsEditor;
import it.weltelix.galileonetwork.components.be.BENewsList;

public class BE extends ERXDirectAction {
	
	public BE(WORequest request) {
		super(request);
	}
	
	public WOActionResults defaultAction() {
		if( isAdmin() ) {
			BENewsList page = pageWithName( BENewsList.class );
			
			// The search runs before the page is returned, so the list arrives already filled.
			page.searchAction();
			
			return page;
		}
		
		return redirectAdminLoginAction();
	}
	
	public WOActionResults editAction() {
		if( isAdmin() ) {
			BENewsEditor page = pageWithName( BENewsEditor.class );
			EOEditingContext ec = ERXEC.newEditingContext();
			
			// The admin user is copied into the fresh editing context under "user" before the
			// record is fetched, so the user and the record share that context.
			ec.setUserInfoForKey( ( ( Session )session() ).adminUser().localInstanceIn( ec ), "user" );
			page.setSelectedRecord( XTContainer.fetchXTContainer( ec, request().stringFormValueForKey( "id" ) ) );
			
			return page;
		}
		
		return redirectAdminLoginAction();
	}

	public WOActionResults redirectAdminLoginAction() {
		ERXRedirect redirect = pageWithName( ERXRedirect.class );
		
		redirect.setDirectActionName( "admin" );
		
		return redirect;
	}
	
	private boolean isAdmin() {
		
		// existingSession() is used so that an anonymous request is turned away without creating a
		// session just for the check.
		if( existingSession() != null && ( ( Session )existingSession() ).adminUser() != null ) {
			return true;
		}
		
		return false;
	}
	
}
