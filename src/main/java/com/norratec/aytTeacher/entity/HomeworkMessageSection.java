/*
 * Stores one message's sender kind, text and time as plain fields, with no check that userType is
 * 1 or 2.
 */
package com.norratec.aytTeacher.entity;

import java.io.Serializable;

/**
 * One message of a thread; userType 1 = parent, 2 = teacher; time in milliseconds.
 */
public class HomeworkMessageSection implements Serializable {
	/**
	 * Stays 0, which matches neither sender kind, when never set.
	 */
	private int userType;
	private String message;
	private long time;

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
