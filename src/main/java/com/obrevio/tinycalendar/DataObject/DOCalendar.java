/*
 * Mirrors one row of the system Calendars table as a serializable record whose fields are public
 * and also reachable through getters and setters. It has no explicit constructor, so an instance
 * starts with every field null and is filled one field at a time. Each field is a String, Integer
 * or Long, all of which are serializable, so a whole instance can be serialized, for example when
 * it is passed between components.
 */
package com.obrevio.tinycalendar.DataObject;

import java.io.Serializable;

public class DOCalendar implements Serializable {
	
	/**
	 * Fixed so that serialized instances stay readable while the class shape stays compatible;
	 * changing this value makes earlier serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = -9158763352740796570L;
	/*
	 * 数据库中Calendars表中存储的数据
	 */
	public Long _id ; //系统下的calendars_id
	public String account_name = null ; //账户名
	public String account_type = null; //账户类型
	public String name = null; //日历名称
	public String calendar_displayName = null; //日历显示名称
	public Integer calendar_color = null; //日历的颜色
	public Integer calendar_access_level = null; //用户对日历的权限
	public String ownerAccount = null; //日历所属账户
	/**
	 * Integer rather than boolean, so null (not loaded) is a separate state from 0 (hidden) and
	 * other values.
	 */
	public Integer visible = null; //若值是0，则在日历界面选择是不可见的
	public Integer sync_events = null; //是否同步事件
	public String _sync_id = null; //同步id
	public Integer maxReminders = null; //每个事件允许设置的最大提醒数
	/**
	 * Kept as the raw text, for example "1,2", so a caller has to split and parse it before use.
	 */
	public String allowedReminders = null; //允许的提醒方式，逗号分隔的整数列表
	public Integer canModifyTimeZone = null; //用户是否可以修改事件的时区
	public Integer canOrganizerRespond = null; //日历是否允许组织者应答事件
	/**
	 * The getters return the stored references as they are and the setters replace them without
	 * any validation.
	 */
	public Long get_id() {
		return _id;
	}
	public void set_id(Long _id) {
		this._id = _id;
	}
	public String getAccount_name() {
		return account_name;
	}
	public void setAccount_name(String account_name) {
		this.account_name = account_name;
	}
	public String getAccount_type() {
		return account_type;
	}
	public void setAccount_type(String account_type) {
		this.account_type = account_type;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCalendar_displayName() {
		return calendar_displayName;
	}
	public void setCalendar_displayName(String calendar_displayName) {
		this.calendar_displayName = calendar_displayName;
	}
	public Integer getCalendar_color() {
		return calendar_color;
	}
	public void setCalendar_color(Integer calendar_color) {
		this.calendar_color = calendar_color;
	}
	public Integer getCalendar_access_level() {
		return calendar_access_level;
	}
	public void setCalendar_access_level(Integer calendar_access_level) {
		this.calendar_access_level = calendar_access_level;
	}
	public String getOwnerAccount() {
		return ownerAccount;
	}
	public void setOwnerAccount(String ownerAccount) {
		this.ownerAccount = ownerAccount;
	}
	public Integer getVisible() {
		return visible;
	}
	public void setVisible(Integer visible) {
		this.visible = visible;
	}
	public Integer getSync_events() {
		return sync_events;
	}
	public void setSync_events(Integer sync_events) {
		this.sync_events = sync_events;
	}
	public String get_sync_id() {
		return _sync_id;
	}
	public void set_sync_id(String _sync_id) {
		this._sync_id = _sync_id;
	}
	public Integer getMaxReminders() {
		return maxReminders;
	}
	public void setMaxReminders(Integer maxReminders) {
		this.maxReminders = maxReminders;
	}
	public String getAllowedReminders() {
		return allowedReminders;
	}
	public void setAllowedReminders(String allowedReminders) {
		this.allowedReminders = allowedReminders;
	}
	public Integer getCanModifyTimeZone() {
		return canModifyTimeZone;
	}
	public void setCanModifyTimeZone(Integer canModifyTimeZone) {
		this.canModifyTimeZone = canModifyTimeZone;
	}
	public Integer getCanOrganizerRespond() {
		return canOrganizerRespond;
	}
	public void setCanOrganizerRespond(Integer canOrganizerRespond) {
		this.canOrganizerRespond = canOrganizerRespond;
	}
	
	
	
	
}
