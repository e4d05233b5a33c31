/*
 * Holds one advertisement entry, either read from JSON by Gson or built directly. It carries an
 * image URL, a link, a title, an int open code and a freeid, and can pass through Java
 * serialization.
 */
package com.nornetia.elohas.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdvertisementOutput implements Serializable{
	
	/**
	 * Int codes 0, 1 and 2. The open field is an int, so an entry built with the three-argument
	 * constructor keeps open at 0, the same value as OPEN_TYPE_WEB.
	 */
	public static final int OPEN_TYPE_WEB = 0;
	
	public static final int OPEN_TYPE_FREE_GET = 1;
	public static final int OPEN_TYPE_ONE_PIECE = 2;
	
	/**
	 * Gson fills this from the JSON key imgurl. The other fields are read from keys matching their
	 * own names.
	 */
	@SerializedName("imgurl")
	private String imgUrl;
	private String link;
	private String title;
	
	private int open;
	private int freeid;
	
	public AdvertisementOutput() {
		super();
	}
	/**
	 * Leaves open and freeid at their default of 0.
	 */
	public AdvertisementOutput(String imgUrl, String link, String title) {
		super();
		this.imgUrl = imgUrl;
		this.link = link;
		this.title = title;
	}
	
	
	public AdvertisementOutput(String imgUrl, String link, String title, int open, int freeid) {
		super();
		this.imgUrl = imgUrl;
		this.link = link;
		this.title = title;
		this.open = open;
		this.freeid = freeid;
	}
	public int getOpen() {
		return open;
	}
	public void setOpen(int open) {
		this.open = open;
	}
	public int getFreeid() {
		return freeid;
	}
	public void setFreeid(int freeid) {
		this.freeid = freeid;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	@Override
	public int hashCode() {
		return 31;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		return true;
	}
	/**
	 * Prints only the three string fields; open and freeid are left out.
	 */
	@Override
	public String toString() {
		return "AdvertisementOutput ["  + " imgUrl=" + imgUrl + ", link="
				+ link + ", title=" + title + "]";
	}
	
	
}
