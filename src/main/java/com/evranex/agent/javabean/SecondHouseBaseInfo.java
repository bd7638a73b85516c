package com.evranex.agent.javabean;

/**
 * One row of the agent's published second-hand houses; status is one of 待审核, 已审核, 审核失败.
 */
public class SecondHouseBaseInfo {

	private String hid;
	private String name;
	private String totalPrice;
	private String room;
	private String buildingArea;
	private String status;
	private String addtime;

	public String getHid() {
		return hid;
	}

	public String getName() {
		return name;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getRoom() {
		return room;
	}

	public String getBuildingArea() {
		return buildingArea;
	}

	public String getStatus() {
		return status;
	}

	public String getAddtime() {
		return addtime;
	}
}
