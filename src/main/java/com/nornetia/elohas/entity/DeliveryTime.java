/*
 * Holds two strings, one for weekends and one for workdays, set by the only constructor and
 * changeable through setters.
 */
package com.nornetia.elohas.entity;

import java.io.Serializable;

public class DeliveryTime implements Serializable {

	String weekend;
	String workday;

	public DeliveryTime(String weekend, String workday) {
		super();
		this.weekend = weekend;
		this.workday = workday;
	}

	public String getWeekend() {
		return weekend;
	}

	public void setWeekend(String weekend) {
		this.weekend = weekend;
	}

	public String getWorkday() {
		return workday;
	}

	public void setWorkday(String workday) {
		this.workday = workday;
	}

}
