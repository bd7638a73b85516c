/*
 * Holds three name strings (provices, cities, district) and three id strings (pid, cid, did), read
 * and written through plain accessors.
 */
package com.evranex.agent.javabean;

import java.io.Serializable;

public class SecondLocateCity implements Serializable {

	private static final long serialVersionUID = 1998913228913928043L;

	private String provices;

	private String cities;

	private String district;

	private String pid;

	private String cid;

	private String did;

	/**
	 * Leaves every field null; values are then filled in through the setters.
	 */
	public SecondLocateCity() {
	}

	/**
	 * Argument order differs from field order: pid and cid come before district and did comes
	 * last, so callers must pass provices, cities, pid, cid, district, did.
	 */
	public SecondLocateCity(String provices, String cities, String pid,
			String cid, String district, String did) {
		this.provices = provices;
		this.cities = cities;
		this.district = district;
		this.pid = pid;
		this.cid = cid;
		this.did = did;
	}

	public String getProvices() {
		return provices;
	}

	public void setProvices(String provices) {
		this.provices = provices;
	}

	public String getCities() {
		return cities;
	}

	public void setCities(String cities) {
		this.cities = cities;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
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

}
