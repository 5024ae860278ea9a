/*
 * Edits and reads a weekly opening timetable, stored as JSON text in a container's config and
 * keyed "1" to "7" by Calendar day of week, where 1 is Sunday. The component walks days by index,
 * where 0 is Monday, and slots by timetableIndex. Setting either one clears the per-day or
 * per-slot caches, so the index must be set before the day and slot getters are read.
 * theWeekTimetableJSON fills any missing day with a default of two time ranges and writes the
 * result back to the container. The static isOpenNow and todayTimetable read the stored config for
 * today.
 */
package it.weltelix.galileonetwork.components.be;

import com.webobjects.appserver.WOContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSTimestamp;

import er.extensions.components.ERXComponent;

import it.xplants.xtro.XTContainer;
import it.xplants.xtro.json.XTJSONObject;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BETimetable extends ERXComponent {
    public BETimetable(WOContext context) {
        super(context);
    }
    
    /**
     * Must be bound before any getter runs, since theWeekTimetableJSON reads its config.
     */
    public XTContainer container;
    
    /** 0 - based, 0 = Monday*/
	private int index, timetableIndex;
	public int index() {
		return index;
	}
	/** 0 - based, 0 = Monday*/
	public void setIndex(int index) {
		this.index = index;
		
		currentDayObject = null;
		currentDayTimetable = null;
		currentDayLabel = null;
	}
	
	
	/** 0 - based */
	public int timetableIndex() {
		return timetableIndex;
	}
	/** 0 - based */
	public void setTimetableIndex(int index) {
		currentDayTimePart = null;
		timetableIndex = index;
	}
	
	
	public XTJSONObject theWeekTimetableJSON;
	public XTJSONObject theWeekTimetableJSON() {
		if (theWeekTimetableJSON == null) {
			try {
				// Two ranges as start/end pairs: 09:00–13:00 and 15:00–19:30.
				String defaultDay = "{\"open\": true, \"timetable\" : [\"09:00\",\"13:00\",\"15:00\",\"19:30\"]}";
				JSONObject timetable = new JSONObject(defaultDay);
				JSONObject Config = ((container.theConfig() != null) ? new JSONObject(container.theConfig()) : new JSONObject());
				// Only key "7", which is Saturday in DAY_OF_WEEK numbering, defaults to closed;
				// days already present are kept untouched.
				NSArray<String> days = new NSArray<String>("1", "2", "3", "4", "5", "6", "7");
				for(String string : days) {
					if (!Config.has(string)) { 
						if (string.equals("7")) {
							timetable.put("open", false);
						}
						else {
							timetable.put("open", true);
						}
						// each day gets its own copy, so later changes don't affect it
						Config.put(string, new JSONObject(timetable.toString()));
					}
				}
				// The filled config is written back before theConfigJSON is read, so the returned
				// object already holds all seven days.
				container.setTheConfig(Config.toString());
			} catch (JSONException e) {
				// an unreadable config starts again from the default week
				container.setTheConfig(null);
				return theWeekTimetableJSON();
			}
			theWeekTimetableJSON = container.theConfigJSON();
		}
		return theWeekTimetableJSON;
	}
	
	private String currentDayLabel;
	public String currentDayLabel() {
		if (currentDayLabel == null) {
			// Cached per index; setIndex clears it.
			switch (indexShifted()) {
			case GregorianCalendar.MONDAY: return (currentDayLabel = "Lun");
			case GregorianCalendar.TUESDAY: return (currentDayLabel = "Mar");
			case GregorianCalendar.WEDNESDAY: return (currentDayLabel = "Mer");
			case GregorianCalendar.THURSDAY: return (currentDayLabel = "Gio");
			case GregorianCalendar.FRIDAY: return (currentDayLabel = "Ven");
			case GregorianCalendar.SATURDAY: return (currentDayLabel = "Sab");
			case GregorianCalendar.SUNDAY: return (currentDayLabel = "Dom");
			}
		}
		return currentDayLabel;
	}
	
	protected int indexShifted() {
		// Example: index 0 gives 0+2 = MONDAY (2); index 5 gives 7, SATURDAY; index 6 gives 8,
		// which is past SATURDAY and so maps to SUNDAY (1).
		int indexShifted = (index() + GregorianCalendar.MONDAY); 
		if (indexShifted > GregorianCalendar.SATURDAY) {
			return GregorianCalendar.SUNDAY;
		}
		return indexShifted;
	}
	

	private XTJSONObject currentDayObject;
	public XTJSONObject currentDayObject() {
		if (currentDayObject == null) {
			// The day key is the shifted Calendar number; for example, index 6 reads key "1".
			currentDayObject = (XTJSONObject) theWeekTimetableJSON().valueForKeyPath(indexShifted() + ""); 
		}
		return currentDayObject;
	}
	
	public String theConfigSrc() {
		return theWeekTimetableJSON().toString();
	}
	/**
	 * The value is ignored; timetable edits go through setCurrentDayTimePart instead.
	 */
	public void setTheConfigSrc(String src) {
	}
	
	private NSMutableArray<String> currentDayTimetable;
	public NSMutableArray<String> currentDayTimetable() {
		// Stays null when the day object is missing. The stored list may come back as a JSONArray
		// or as an ArrayList, and both are copied as strings; an element that JSONArray cannot
		// read as a string is skipped.
		if ((currentDayTimetable == null) && (currentDayObject() != null) ) {
			currentDayTimetable = new NSMutableArray<String>();
			Object o = currentDayObject().valueForKeyPath("timetable");
			if (o instanceof JSONArray) {
				JSONArray timetable = (JSONArray) o;
				for (int i = 0; i < timetable.length(); i++) {
					try {
						currentDayTimetable.add(timetable.getString(i));
					} catch (JSONException e) {
					}
				}
			}
			if (o instanceof ArrayList) {
				ArrayList timetable = (ArrayList) o;
				for (int i = 0; i < timetable.size(); i++) {
					currentDayTimetable.add((String) timetable.get(i));
				}
			}
		}
		return currentDayTimetable;
	}
	
	private String currentDayTimePart;
	public String currentDayTimePart() {
		// Null when the slot is past the end of the list; for example, slot 2 of a day holding
		// only two times.
		if ((currentDayTimePart == null) &&(currentDayTimetable() != null) && (currentDayTimetable().count() > timetableIndex()) ) {
			currentDayTimePart = currentDayTimetable().get(timetableIndex());
		}
		return currentDayTimePart;
	}
	
	public void setCurrentDayTimePart(String currentDayTimePart) {
		// Uses the cached list and day object directly, so currentDayTimePart must already have
		// been read for this day and slot.
		if (currentDayTimePart != null) {
			// Replaces an existing slot, else appends; a slot past the end of a list shortened by a
			// clear is dropped with it.
			if ( (currentDayTimetable.count() != 0) && (timetableIndex <= (currentDayTimetable.count() - 1)) ) {
				currentDayTimetable.set(timetableIndex, currentDayTimePart);
			}
			else if (timetableIndex <= currentDayTimetable.count()) {
				// Example: on a two-time list, setting slot 2 appends at index 2, while setting
				// slot 3 is dropped.
				currentDayTimetable.add(timetableIndex, currentDayTimePart);
			}
		}
		else {
			// Clearing the first slot empties the whole day. Clearing slot 2 or 3, while still in
			// the list, removes that slot and then the last one, dropping the afternoon pair.
			if (timetableIndex == 0) {
				currentDayTimetable = new NSMutableArray<String>();
			} else if (((timetableIndex == 2) || (timetableIndex == 3)) && (timetableIndex < currentDayTimetable.count())) {
				// Example: with four times a, b, c and d, clearing slot 2 leaves a, b, d and then
				// a, b; clearing slot 3 gives the same result. Clearing slot 1 changes nothing.
				currentDayTimetable.removeObjectAtIndex(timetableIndex);
				currentDayTimetable.removeObjectAtIndex(currentDayTimetable.count() - 1);
			}
		}
		
		// The list is rebuilt as a JSONArray and stored both on the day object and under the day's
		// key in the week object.
		JSONArray array = new JSONArray();
		for (String string : currentDayTimetable) {
			array.put(string);
		}
		currentDayObject.setObjectForKey(array, "timetable");
		try {
			theWeekTimetableJSON.put(indexShifted() + "", currentDayObject);
		} catch (JSONException e) {
		}
		// The cached slot value follows the edit, so currentDayTimePart returns it without a
		// lookup.
		this.currentDayTimePart = currentDayTimePart;
	}
	
	public static Boolean isOpenNow(XTContainer c) {
		// A missing container or config also gives null.
		if ( (c != null) && (c.theConfig() != null) ) {
			JSONObject week = c.theConfigJSON();
			// Returns null for an empty config, a day with neither 2 nor 4 times, or bad JSON;
			// false when the day is closed, a time is unreadable, or now is outside every range.
			if (c.theConfigJSON().dictionary().allKeys().count() > 0) {
				GregorianCalendar gc = (GregorianCalendar) GregorianCalendar.getInstance(Locale.ITALY);
				// DAY_OF_WEEK: 1 = Domenica, 7 = Sabato
				int day = gc.get(GregorianCalendar.DAY_OF_WEEK);
				
				try {
					JSONObject dayObject = week.getJSONObject(day + "");
					boolean isOpen = dayObject.getBoolean("open");
					
					if (!isOpen) {
						return false;
					}
					else {
						JSONArray array = dayObject.getJSONArray("timetable");
						if (array.length() == 2) {
							// Each time becomes a timestamp for today; a null result counts as
							// closed.
							NSTimestamp ds = DateTools.todayAtTime(array.getString(0));
							NSTimestamp de = DateTools.todayAtTime(array.getString(1));
							
							if ( (ds == null) ||(de == null)) {
								return false;
							}
							// Strictly between start and end: with 09:00–13:00, exactly 13:00
							// gives false.
							if ( (ds.before(new NSTimestamp())) && (de.after(new NSTimestamp())) ) {
								return true;
							}
							else {
								return false;
							}
						}
						else if (array.length() == 4){
							NSTimestamp ds1 = DateTools.todayAtTime(array.getString(0));
							NSTimestamp de1 = DateTools.todayAtTime(array.getString(1));
							NSTimestamp ds2 = DateTools.todayAtTime(array.getString(2));
							NSTimestamp de2 = DateTools.todayAtTime(array.getString(3));
							
							if ( (ds1 == null) ||(de1 == null) ||(ds2 == null) ||(de2 == null)) {
								return false;
							}
							// Open if now falls in either range; for example, 14:00 with
							// 09:00–13:00 and 15:00–19:30 is outside both, so the result is false.
							if (!( ((ds1.before(new NSTimestamp())) && (de1.after(new NSTimestamp()))) || 
									((ds2.before(new NSTimestamp())) && (de2.after(new NSTimestamp()))) ) ) {
								return false;
							}
							return true;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			}
		}
		return null;
	}
	
	public static NSArray<String> todayTimetable(XTContainer c) {
			JSONObject week = c.theConfigJSON();	
			// Gives the day's times when the day is open, an empty list when it is closed or the
			// config is empty, and null on a JSON error such as a missing day key. Unlike
			// isOpenNow, c is not checked for null.
			NSMutableArray<String> res = new NSMutableArray<String>();
			if (c.theConfigJSON().dictionary().allKeys().count() > 0) {
				GregorianCalendar gc = (GregorianCalendar) GregorianCalendar.getInstance(Locale.ITALY);
				// DAY_OF_WEEK: 1 = Domenica, 7 = Sabato
				int day = gc.get(GregorianCalendar.DAY_OF_WEEK);
				
				try {
					JSONObject dayObject = week.getJSONObject(day + "");
					boolean isOpen = dayObject.getBoolean("open");
					
					if (isOpen) {
						JSONArray array = dayObject.getJSONArray("timetable");
						for(int i=0; i<array.length(); i++) {
							res.add(array.getString(i));
						}
						return res;
					}
				} catch (JSONException e) {
					return null;
				}
			}
		return res;
	}
}
