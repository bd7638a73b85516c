package com.evranex.agent.model;

import java.io.Serializable;

/**
 * The logged-in user, read from the login reply and cached with Java serialization.
 */
public class UserBaseInfo implements Serializable {

	/**
	 * Keep fixed so that a cached user stays readable.
	 */
	private static final long serialVersionUID = 3105217762870519041L;

	private int member_id;
	private String phone;
	private String headPic;
	/**
	 * "0" not verified, "2" pending, "4" verified, "6" verification failed.
	 */
	private String status;

	public UserBaseInfo() {
	}

	public UserBaseInfo(int member_id, String phone, String headPic, String status) {
		this.member_id = member_id;
		this.phone = phone;
		this.headPic = headPic;
		this.status = status;
	}

	public int getMember_id() {
		return member_id;
	}

	public String getPhone() {
		return phone;
	}

	public String getHeadPic() {
		return headPic;
	}

	public String getStatus() {
		return status;
	}
}
