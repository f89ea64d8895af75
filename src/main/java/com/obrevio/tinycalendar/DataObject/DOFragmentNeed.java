/*
 * Carries screen and layout measurements for a fragment, along with a date to jump to, as one
 * serializable bundle. Every field is private and has a getter and a setter, and the number fields
 * default to 0 until they are set.
 */
package com.obrevio.tinycalendar.DataObject;

import java.io.Serializable;
import java.util.GregorianCalendar;

/*
 * 存储fragment的长宽等尺寸数据
 */
public class DOFragmentNeed implements Serializable {
	private static final long serialVersionUID = 8437643958688011884L;
	/**
	 * The capitalised fields are assigned in the setters without this., because their names differ
	 * in case from the parameters; renaming a field means editing those bare assignments as well.
	 */
	private float Width;
	private float Height;
	private int StateBarHeight;
	private int ActionBarHeight;
	private int WeekHeight;
	private float landWidth;
	private int SumDaysHeight;
	/**
	 * An int flag, not a boolean, so any value can be stored; it is separate from the static
	 * isLand in MyApplication.
	 */
	private int isLand;
	/**
	 * GregorianCalendar is serializable, so the class stays serializable with this field; the
	 * getter returns the stored instance itself, so a caller that changes it changes the saved
	 * date.
	 */
	private GregorianCalendar jumpGre;
	
	
	public GregorianCalendar getJumpGre() {
		return jumpGre;
	}
	public void setJumpGre(GregorianCalendar jumpGre) {
		this.jumpGre = jumpGre;
	}
	public float getWidth() {
		return Width;
	}
	public void setWidth(float width) {
		Width = width;
	}
	public float getHeight() {
		return Height;
	}
	public void setHeight(float height) {
		Height = height;
	}
	public int getStateBarHeight() {
		return StateBarHeight;
	}
	public void setStateBarHeight(int stateBarHeight) {
		StateBarHeight = stateBarHeight;
	}
	public int getActionBarHeight() {
		return ActionBarHeight;
	}
	public void setActionBarHeight(int actionBarHeight) {
		ActionBarHeight = actionBarHeight;
	}
	public int getWeekHeight() {
		return WeekHeight;
	}
	public void setWeekHeight(int weekHeight) {
		WeekHeight = weekHeight;
	}
	public float getLandWidth() {
		return landWidth;
	}
	public void setLandWidth(float landWidth) {
		this.landWidth = landWidth;
	}
	public int getSumDaysHeight() {
		return SumDaysHeight;
	}
	public void setSumDaysHeight(int sumDaysHeight) {
		SumDaysHeight = sumDaysHeight;
	}
	public int getIsLand() {
		return isLand;
	}
	public void setIsLand(int isLand) {
		this.isLand = isLand;
	}
	
	
	
}
