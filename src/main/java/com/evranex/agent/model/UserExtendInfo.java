/*
 * Exposes a user profile through getters only. With no setters, its fields are filled by whatever
 * writes private fields directly, and stay null or 0 otherwise.
 */
package com.evranex.agent.model;

/**
 * The user's profile as getUserInfo returns it.
 */
public class UserExtendInfo {

	private String status;
	private String headPic;
	private String nickName;
	/**
	 * 1 male, 0 female.
	 */
	private int gender;
	private String city;
	private String district;
	private String company;
	private String workplace;
	/**
	 * identity_card and calling_card are plain Strings whose content the class neither checks nor
	 * interprets.
	 */
	private String identity_card;
	private String calling_card;

	public String getStatus() {
		return status;
	}

	public String getHeadPic() {
		return headPic;
	}

	public String getNickName() {
		return nickName;
	}

	public int getGender() {
		return gender;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getCompany() {
		return company;
	}

	public String getWorkplace() {
		return workplace;
	}

	public String getIdentity_card() {
		return identity_card;
	}

	public String getCalling_card() {
		return calling_card;
	}
}
