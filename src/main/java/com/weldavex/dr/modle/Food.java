/*
 * Plain data bean describing one food entry: an id, a cover, a name, a category, a calorie value
 * and several other descriptive fields. Every field is a String, and the accessors read and write
 * the fields directly with no validation or defaults, so any field that was never set reads back
 * as null. The class is not Serializable, unlike several other models in this package.
 */
package com.weldavex.dr.modle;

public class Food {
	private String guid;
	private String cover;
	private String name;
	private String categoryName;
	/**
	 * Calorie is kept as text like every other field here, so a caller that needs a number must
	 * parse it and handle text that does not parse.
	 */
	private String calorie;
	private String reliang;
	private String nickName;
	private String pingji;
	private String pingjia;
	private String syrq;
	private String yyjz;
	private String syxg;
	public String getGuid() {
		return guid;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public String getCalorie() {
		return calorie;
	}
	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}
	
	public String getReliang() {
		return reliang;
	}
	public void setReliang(String reliang) {
		this.reliang = reliang;
	}
	
	
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getPingji() {
		return pingji;
	}
	public void setPingji(String pingji) {
		this.pingji = pingji;
	}
	public String getPingjia() {
		return pingjia;
	}
	public void setPingjia(String pingjia) {
		this.pingjia = pingjia;
	}
	public String getSyrq() {
		return syrq;
	}
	public void setSyrq(String syrq) {
		this.syrq = syrq;
	}
	public String getYyjz() {
		return yyjz;
	}
	public void setYyjz(String yyjz) {
		this.yyjz = yyjz;
	}
	
	public String getSyxg() {
		return syxg;
	}
	public void setSyxg(String syxg) {
		this.syxg = syxg;
	}
	
	
	
	
	
}
