/*
 * Plain serializable holder for one contact id, a display name and one e-mail address. Callers may
 * read or write the public fields directly or go through the getters and setters, and every field
 * starts null.
 */
package com.obrevio.tinycalendar.DataObject;

import java.io.Serializable;

/**
 * One e-mail address of a phone contact.
 */
public class DOContact implements Serializable {
	private static final long serialVersionUID = 1L;
	public Integer contact_id = null;
	public String display_name = null;
	public String email = null;

	public Integer getContact_id() {
		return contact_id;
	}

	public void setContact_id(Integer contact_id) {
		this.contact_id = contact_id;
	}

	public String getDisplay_name() {
		return display_name;
	}

	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
