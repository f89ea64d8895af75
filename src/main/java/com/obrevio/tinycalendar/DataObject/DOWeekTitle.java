/*
 * Holds the text labels for a week header together with the positions of Saturday and Sunday in
 * that array. Both positions default to 0 until they are set.
 */
package com.obrevio.tinycalendar.DataObject;

import java.io.Serializable;

public class DOWeekTitle implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * The getter and the setter share the array reference, so a change made through either one
	 * shows up in the other.
	 */
	public String[] text;
	public int satPosition;
	public int sunPosition;
	public String[] getText() {
		return text;
	}
	public void setText(String[] text) {
		this.text = text;
	}
	public int getSatPosition() {
		return satPosition;
	}
	public void setSatPosition(int satPosition) {
		this.satPosition = satPosition;
	}
	public int getSunPosition() {
		return sunPosition;
	}
	public void setSunPosition(int sunPosition) {
		this.sunPosition = sunPosition;
	}
	
}
