/*
 * Collects the fields of a publish form as a mutable bean. Each setter stores its argument
 * unchanged and each getter returns it, so no field is validated, trimmed or converted here. Most
 * values are Strings, left null until set, while the room, hall, toilet and floor counts are ints
 * that read as 0 when never set.
 */
package com.evranex.agent.javabean;

/**
 * The "publish a second-hand house" form; each field goes out as the multipart part of the same
 * name. pid/cid/did are province/city/district ids; property, decorate, orientation and
 * property_right_type are option ids from getConfig.
 */
public class SecondHouseAutoInfo {

	/**
	 * Unlike the int uid of AddCustomerInfo, this uid is a String, so the caller turns the number
	 * into text before setting it.
	 */
	private String uid;
	private String pid;
	private String cid;
	private String did;
	private String property;
	private String community;
	/**
	 * price and area are free text, and no number format or unit is enforced, so whatever the form
	 * holds goes out as given.
	 */
	private String price;
	private String area;
	/**
	 * These five counts are primitive ints, so an unset count cannot be told apart from a real 0
	 * once the form is sent.
	 */
	private int living_room;
	private int hall;
	private int toilet;
	/**
	 * living_floor is not checked against total_floor, so floor 12 of a 6-floor building is stored
	 * unchanged.
	 */
	private int living_floor;
	private int total_floor;
	private String decorate;
	/**
	 * support_facility is a single String, so any joining of several facility ids into it is up to
	 * the caller.
	 */
	private String support_facility;
	private String orientation;
	private String link_address;
	/**
	 * house_build_year is text, not a number, so no year range is checked.
	 */
	private String house_build_year;
	private String property_right_type;
	private String house_title;
	private String house_des;
	/**
	 * link_name and link_phone are stored as typed, with no phone format check.
	 */
	private String link_name;
	private String link_phone;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public int getLiving_room() {
		return living_room;
	}

	public void setLiving_room(int living_room) {
		this.living_room = living_room;
	}

	public int getHall() {
		return hall;
	}

	public void setHall(int hall) {
		this.hall = hall;
	}

	public int getToilet() {
		return toilet;
	}

	public void setToilet(int toilet) {
		this.toilet = toilet;
	}

	public int getLiving_floor() {
		return living_floor;
	}

	public void setLiving_floor(int living_floor) {
		this.living_floor = living_floor;
	}

	public int getTotal_floor() {
		return total_floor;
	}

	public void setTotal_floor(int total_floor) {
		this.total_floor = total_floor;
	}

	public String getDecorate() {
		return decorate;
	}

	public void setDecorate(String decorate) {
		this.decorate = decorate;
	}

	public String getSupport_facility() {
		return support_facility;
	}

	public void setSupport_facility(String support_facility) {
		this.support_facility = support_facility;
	}

	public String getOrientation() {
		return orientation;
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	public String getLink_address() {
		return link_address;
	}

	public void setLink_address(String link_address) {
		this.link_address = link_address;
	}

	public String getHouse_build_year() {
		return house_build_year;
	}

	public void setHouse_build_year(String house_build_year) {
		this.house_build_year = house_build_year;
	}

	public String getProperty_right_type() {
		return property_right_type;
	}

	public void setProperty_right_type(String property_right_type) {
		this.property_right_type = property_right_type;
	}

	public String getHouse_title() {
		return house_title;
	}

	public void setHouse_title(String house_title) {
		this.house_title = house_title;
	}

	public String getHouse_des() {
		return house_des;
	}

	public void setHouse_des(String house_des) {
		this.house_des = house_des;
	}

	public String getLink_name() {
		return link_name;
	}

	public void setLink_name(String link_name) {
		this.link_name = link_name;
	}

	public String getLink_phone() {
		return link_phone;
	}

	public void setLink_phone(String link_phone) {
		this.link_phone = link_phone;
	}
}
