/*
 * Holds two sorted maps, upData and downData, each of which groups events in lists under String
 * keys.
 */
package com.obrevio.tinycalendar.DataObject;

import java.util.ArrayList;
import java.util.TreeMap;

public class DoWeekData {
	/**
	 * TreeMap orders its keys by String comparison, so a key "10" comes before a key "9".
	 */
	private TreeMap<String, ArrayList<DOEvent>> upData;
	private TreeMap<String, ArrayList<DOEvent>> downData;

	public TreeMap<String, ArrayList<DOEvent>> getUpData() {
		return upData;
	}

	public void setUpData(TreeMap<String, ArrayList<DOEvent>> upData) {
		this.upData = upData;
	}

	public TreeMap<String, ArrayList<DOEvent>> getDownData() {
		return downData;
	}

	public void setDownData(TreeMap<String, ArrayList<DOEvent>> downData) {
		this.downData = downData;
	}
}
