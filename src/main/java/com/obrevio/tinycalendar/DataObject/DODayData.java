/*
 * Bundles three collections for one day: an Integer-to-Integer map, a list of UIDOEvent wrappers
 * that pair events with rectangles, and events grouped into lists under Integer keys. Every field
 * starts null and nothing here creates the collections, so they must be set before they are read.
 */
package com.obrevio.tinycalendar.DataObject;

import java.util.ArrayList;
import java.util.HashMap;

public class DODayData{
	public HashMap<Integer, Integer> map;
	public ArrayList<UIDOEvent> result;
	public HashMap<Integer, ArrayList<DOEvent>> mapEvents;
	
	public HashMap<Integer, Integer> getMap() {
		return map;
	}
	public void setMap(HashMap<Integer, Integer> map) {
		this.map = map;
	}
	
	public ArrayList<UIDOEvent> getResult() {
		return result;
	}

	public void setResult(ArrayList<UIDOEvent> result) {
		this.result = result;
	}

	public HashMap<Integer, ArrayList<DOEvent>> getMapEvents() {
		return mapEvents;
	}
	public void setMapEvents(HashMap<Integer, ArrayList<DOEvent>> mapEvents) {
		this.mapEvents = mapEvents;
	}
	
	
}
