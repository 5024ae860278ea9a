/*
 * A news detail view that adapts to whether the visitor is a subscribed user. The visitor is
 * identified by a usercode taken from a cookie first, then from the form. The result is cached for
 * the instance. For a valid user, the main column goes full width, and a usercode cookie is added
 * to the response so later visits are recognised.
 */
package it.weltelix.galileonetwork.components;

import com.webobjects.appserver.WOContext;
import com.webobjects.appserver.WOCookie;
import com.webobjects.appserver.WOResponse;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;

import it.xplants.xtro.XTUser;
import it.xplants.xtro.utilities.XTWOUtilities;

import org.apache.log4j.Logger;

public class ViewNewsDetail extends ViewContent {
  
  private static final Logger log = Logger.getLogger(ViewNewsDetail.class);
  
  public ViewNewsDetail(WOContext context) {
    super(context);
  }
  
  private String usercode;
  
  public String mainColClasses() {
    return hasValidUser() ? "col-sm-12" : "col-sm-6";
  }
  
  /**
   * Cookie first, form value second; the result is kept in the field.
   */
  public String usercode() {
    if (usercode == null) {
      usercode = request().cookieValueForKey("usercode");
      if (usercode == null) {
        usercode = request().stringFormValueForKey("usercode");
      }
    }
    return usercode;
  }
  
  private Boolean hasValidUser;
  
  public Boolean hasValidUser() {
    
    if (hasValidUser == null) {
      
      // Set to false before the lookup, so it is decided once per instance even when the lookup
      // fails.
      hasValidUser = false;
            
      if (usercode() != null) {
        
        XTUser user = null;

        try {
          // Matches the code against the users' confirmation code. A failed fetch is printed and
          // leaves user null, so the result stays false.
          user = XTUser.fetchRequiredXTUser(editingContext(), XTUser.THE_CONFIRMATION_CODE.is(usercode));
        } 
        catch (Exception ex) {
          ex.printStackTrace();
        }

        // Both the privacy flag and the newsletter flag must be set.
        if (user != null && user.allowPrivacy() && user.flagSubscribeNewsletter()) {
          hasValidUser = true;
          return hasValidUser;
        }
        
      }
      
    }
    
    return hasValidUser;
    
  }
    
  @Override
  public void appendCookies(NSArray<WOCookie> cookies, WOResponse response) {
    
    if (hasValidUser()) {
      String usercode = request().cookieValueForKey("usercode");
      if (usercode == null) {
        usercode = request().stringFormValueForKey("usercode");
      }
      // The incoming array is immutable, so it is cloned, extended and turned back into an
      // immutable array before being passed on.
      NSMutableArray<WOCookie> mutableCookies = cookies.mutableClone();
      // Max age 3600*24*180 = 15552000 seconds, which is 180 days, with path "/". The domain and
      // secure flag come from the request.
      WOCookie cookie = new WOCookie("usercode", usercode, "/", XTWOUtilities.host(request()), 3600*24*180, XTWOUtilities.secure(request()));
      mutableCookies.add(cookie);
      cookies = mutableCookies.immutableClone();
    }
    
    super.appendCookies(cookies, response);
    
  }
  

}
