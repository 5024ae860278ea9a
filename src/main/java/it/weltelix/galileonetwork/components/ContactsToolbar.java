/*
 * Feeds a contact toolbar with a directions link to the address of s().first() and a JSON object
 * for today's opening hours. The address is cached in a field. The hours come from BETimetable for
 * the site container and are paired with an open-now flag and label.
 */
package it.weltelix.galileonetwork.components;

import com.webobjects.appserver.WOContext;
import com.webobjects.foundation.NSArray;

import it.xplants.xtro.XTContainer;
import it.xplants.xtro.json.XTJSONObject;
import it.xplants.xtro.steam.appserver.SteamBaseComponent;
import it.weltelix.galileonetwork.components.be.BETimetable;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactsToolbar extends SteamBaseComponent {
	
	public ContactsToolbar(WOContext context) {		
		super(context);
	}

	public String gmaplink() {
		// Null at any missing step, from address through latitude or longitude, so no link is
		// built.
		if (this.firstAddress() == null || this.firstAddress().address() == null || this.firstAddress().address().theLatitude() == null || this.firstAddress().address().theLongitude() == null) {
			return null;
		} else {
			// Latitude 45.4 and longitude 9.1 end the URL with "destination=45.4,9.1".
			return "https://www.google.com/maps/dir/?api=1&saddr=My+location&destination=" + this.firstAddress().address().theLatitude() + "," + this.firstAddress().address().theLongitude();
		}
	}

	private XTContainer firstAddress;
	
	public XTContainer firstAddress() {
		// Only a non-null result is cached; a missing address is looked up again on each call.
		if(firstAddress == null) {
			firstAddress = (XTContainer) s().first().valueForKeyPath("address.Hidden");  
		}
		return firstAddress;
	}

	public XTJSONObject statusOrario() {	
		XTContainer contesto = 	site();
		NSArray<String>orariList = BETimetable.todayTimetable(contesto); 
		if (orariList != null) {
			// An empty list counts as closed without asking BETimetable.
			Boolean isOpenNow = orariList.count() > 0 ? BETimetable.isOpenNow(contesto) : false;	
			String orarioProcessato = "";
			int ii = 0;
			for (String dailyOrario : orariList) {
				// Four entries form two ranges: 09:00, 13:00, 15:00, 19:00 become "09:00-13:00
				// 15:00-19:00"; entries past the fourth are ignored.
				switch(ii) {
					case 0:
						orarioProcessato = dailyOrario;
					break;	
					case 1:
						orarioProcessato += "-"+dailyOrario;
					break;
					case 2:
						orarioProcessato += " "+dailyOrario;
					break;
					case 3:
						orarioProcessato += "-"+dailyOrario;
					break;					
				}	
			ii++;	
			}
			JSONObject json = new JSONObject();	
			try {
				json.put("open", isOpenNow);
				json.put("text", orarioProcessato + ( isOpenNow ? "<br /><span class=\"text-open\">Ora aperto</span>": "<br /><span class=\"text-close\">Ora chiuso</span>")); 
				return new XTJSONObject(json);
			} catch (JSONException e) {
	
			}
			
		} else {
			// se il campo è vuoto o non ci sono orari previsti:
			JSONObject json = new JSONObject();	
			try {
				json.put("open", false);
				json.put("text","orari non disponibili"); 
				return new XTJSONObject(json);
			} catch (JSONException e) {		
			}
		}
		// Reached only when filling a JSON object throws.
		return null;	
	}	
}
