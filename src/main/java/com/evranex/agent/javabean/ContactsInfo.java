/*
 * Holds one contact's id, name and number as a mutable bean with no checks.
 */
package com.evranex.agent.javabean;

/**
 * One phone contact offered by the contact picker.
 */
public class ContactsInfo {

	/**
	 * contactid is a boxed Long, so it stays null until setContactid is called rather than
	 * defaulting to 0.
	 */
	private Long contactid;
	private String contactName;
	private String phoneNumber;

	public Long getContactid() {
		return contactid;
	}

	public void setContactid(Long contactid) {
		this.contactid = contactid;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
