/*
 * Holds the option lists for a second-hand house: facility, towards, decorate, equities and
 * dwelling_type entries typed by nested classes of HouseConfigureInfo, plus room, hall and toilet
 * entries typed by this class's own nested classes. Each list is set and read whole through its
 * setter and getter, which store and return the same reference, so a list never set reads back as
 * null.
 */
package com.evranex.agent.javabean;

import java.io.Serializable;
import java.util.List;

public class SecondHouseConfig implements Serializable{
	private static final long serialVersionUID = -1830233819271545084L;
	private List<HouseConfigureInfo.SecondFacility> facility;
	private List<HouseConfigureInfo.SecondTowards> towards;
	private List<HouseConfigureInfo.SecondDecorate> decorate;
	private List<HouseConfigureInfo.SecondEquities> equities;
	/**
	 * The field and its accessors keep the underscore, so the bean property is named dwelling_type
	 * rather than dwellingType.
	 */
	private List<HouseConfigureInfo.SecondDwellingType> dwelling_type;
	private List<SecondRoom> room;
	private List<SecondHall> hall;
	private List<SecondToilet> toilet;

	public List<HouseConfigureInfo.SecondFacility> getFacility() {
		return facility;
	}

	public void setFacility(List<HouseConfigureInfo.SecondFacility> facility) {
		this.facility = facility;
	}

	public List<HouseConfigureInfo.SecondTowards> getTowards() {
		return towards;
	}

	public void setTowards(List<HouseConfigureInfo.SecondTowards> towards) {
		this.towards = towards;
	}

	public List<HouseConfigureInfo.SecondDecorate> getDecorate() {
		return decorate;
	}

	public void setDecorate(List<HouseConfigureInfo.SecondDecorate> decorate) {
		this.decorate = decorate;
	}

	public List<HouseConfigureInfo.SecondEquities> getEquities() {
		return equities;
	}

	public void setEquities(List<HouseConfigureInfo.SecondEquities> equities) {
		this.equities = equities;
	}
	public List<HouseConfigureInfo.SecondDwellingType> getDwelling_type() {
		return dwelling_type;
	}

	public void setDwelling_type(List<HouseConfigureInfo.SecondDwellingType> dwelling_type) {
		this.dwelling_type = dwelling_type;
	}
	public List<SecondRoom> getRoom() {
		return room;
	}

	public void setRoom(List<SecondRoom> room) {
		this.room = room;
	}
	
	public List<SecondHall> getHall() {
		return hall;
	}

	public void setHall(List<SecondHall> hall) {
		this.hall = hall;
	}
	
	public List<SecondToilet> getToilet() {
		return toilet;
	}

	public void setToilet(List<SecondToilet> toilet) {
		this.toilet = toilet;
	}

	/**
	 * SecondHall, SecondRoom and SecondToilet share one shape, an int id paired with describe
	 * text; until set, id reads 0 and describe reads null.
	 */
	public static class SecondHall{
		private int id;
		private String describe;
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public String getDescribe() {
			return describe;
		}
		public void setDescribe(String describe) {
			this.describe = describe;
		}
	}
	/**
	 * Element type of the room list.
	 */
	public static class SecondRoom{
		private int id;
		private String describe;
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public String getDescribe() {
			return describe;
		}
		public void setDescribe(String describe) {
			this.describe = describe;
		}
	}
	/**
	 * Element type of the toilet list.
	 */
	public static class SecondToilet{
		private int id;
		private String describe;
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public String getDescribe() {
			return describe;
		}
		public void setDescribe(String describe) {
			this.describe = describe;
		}
	}
	
	
	
}
