/*
 * Receives the signed-in teacher's profile field by field; every member is a setter, so this class
 * offers no way to read a value back.
 */
package com.norratec.aytTeacher.entity;

import java.util.List;

/**
 * The signed-in teacher as answered by TeacherInfo.
 */
public class TeacherInfo {
	private String name;
	/**
	 * sex is stored as an int code with no range check here.
	 */
	private int sex;
	/**
	 * iconKey and iconURL are set separately; nothing here derives one from the other.
	 */
	private String iconKey;
	private String iconURL;
	private String phone;
	private String email;
	private String birthday;
	private String address;
	private String college;
	private String major;
	private String awarded;
	private String introduction;
	/**
	 * Keeps the caller's own list and stays null when never set.
	 */
	private List<Integer> orgList;

	public void setName(String name) {
		this.name = name;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setIconKey(String iconKey) {
		this.iconKey = iconKey;
	}

	public void setIconURL(String iconURL) {
		this.iconURL = iconURL;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCollege(String college) {
		this.college = college;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public void setAwarded(String awarded) {
		this.awarded = awarded;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public void setOrgList(List<Integer> orgList) {
		this.orgList = orgList;
	}
}
