/*
 * Pairs an event with the TextViewBorder widget that shows it, so that code holding one can reach
 * the other.
 */
package com.obrevio.tinycalendar.DataObject;

import com.obrevio.tinycalendar.view.TextViewBorder;

import java.io.Serializable;

/*
 * 把DOEvent和显示它的文字控件存储在同一个类中
 */
public class DODrop implements Serializable {
	private static final long serialVersionUID = 9133991433573333507L;
	/**
	 * Both fields are public and start null until they are set.
	 */
	public DOEvent doe;
	public TextViewBorder tvb;
	
	public DOEvent getDoe() {
		return doe;
	}
	public void setDoe(DOEvent doe) {
		this.doe = doe;
	}
	public TextViewBorder getTvb() {
		return tvb;
	}
	public void setTvb(TextViewBorder tvb) {
		this.tvb = tvb;
	}
	
	
}
