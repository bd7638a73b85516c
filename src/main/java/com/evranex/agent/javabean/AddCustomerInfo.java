/*
 * Carries one customer record as a mutable bean whose setters store each value as given, with no
 * checks or conversions.
 */
package com.evranex.agent.javabean;

/**
 * One customer of the agent, as customerDetails returns it and as the add/edit form sends it.
 */
public class AddCustomerInfo {

	private String pid;
	/**
	 * uid is an int, unlike the String pid, so a record built without setUid carries 0.
	 */
	private int uid;
	private String name;
	private String phone;
	/**
	 * sex is a bare int code, and an unset value reads as 0.
	 */
	private int sex;
	private String city;
	private String house;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getHouse() {
		return house;
	}

	public void setHouse(String house) {
		this.house = house;
	}
}
