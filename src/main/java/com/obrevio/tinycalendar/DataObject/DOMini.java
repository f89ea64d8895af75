/*
 * Groups a list of UIDOEvent wrappers with a list of DOMore entries so both can be handed over
 * together; both lists start null.
 */
package com.obrevio.tinycalendar.DataObject;

import java.util.ArrayList;

public class DOMini {
	public ArrayList<UIDOEvent> passEvent;
	public ArrayList<DOMore> more;
	public ArrayList<UIDOEvent> getPassEvent() {
		return passEvent;
	}
	public void setPassEvent(ArrayList<UIDOEvent> passEvent) {
		this.passEvent = passEvent;
	}
	public ArrayList<DOMore> getMore() {
		return more;
	}
	public void setMore(ArrayList<DOMore> more) {
		this.more = more;
	}
	
	
}
