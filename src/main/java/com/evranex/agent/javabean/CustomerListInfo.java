package com.evranex.agent.javabean;

/**
 * One row of the customer list; status is one of 待审核, 看房有效, 看房无效.
 */
public class CustomerListInfo {

	private String pid;
	private String name;
	private String phone;
	private String house;
	private String status;
	private String addtime;

	public String getPid() {
		return pid;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getHouse() {
		return house;
	}

	public String getStatus() {
		return status;
	}

	public String getAddtime() {
		return addtime;
	}
}
