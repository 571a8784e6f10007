/*
 * Holds one course as plain fields with getters and setters, so Gson fills it by field name and it
 * travels in a Bundle through Serializable. timeBegin and timeEnd are seconds since the epoch, as
 * MainActivity multiplies them by 1000L for dates and compares timeBegin with the clock divided by
 * 1000.
 */
package com.norratec.aytTeacher.entity;

import java.io.Serializable;

/**
 * A course of the teacher's day; also parsed with Gson from the server's course JSON (field names
 * = JSON keys).
 */
public class Course implements Serializable {
	private String scheduleUuid;
	private int scheduleId;
	private int courseId;
	private String courseName;
	private int orgId;
	private String orgName;
	/**
	 * Both times are ints of seconds, which hold values up to the year 2038.
	 */
	private int timeBegin;
	private int timeEnd;
	/**
	 * status and attendance have getters only, so they get values just from deserialization;
	 * otherwise they stay 0 and false.
	 */
	private int status;
	private boolean attendance;
	private int homeworkId;
	/**
	 * students is an int count here, not a list.
	 */
	private int students;
	private String studentUuid;
	private String studentName;
	private String studentIconURL;

	public String getScheduleUuid() {
		return scheduleUuid;
	}

	public void setScheduleUuid(String scheduleUuid) {
		this.scheduleUuid = scheduleUuid;
	}

	public int getScheduleId() {
		return scheduleId;
	}

	public void setScheduleId(int scheduleId) {
		this.scheduleId = scheduleId;
	}

	public int getCourseId() {
		return courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public int getOrgId() {
		return orgId;
	}

	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public int getTimeBegin() {
		return timeBegin;
	}

	public void setTimeBegin(int timeBegin) {
		this.timeBegin = timeBegin;
	}

	public int getTimeEnd() {
		return timeEnd;
	}

	public void setTimeEnd(int timeEnd) {
		this.timeEnd = timeEnd;
	}

	public int getStatus() {
		return status;
	}

	public boolean isAttendance() {
		return attendance;
	}

	public int getHomeworkId() {
		return homeworkId;
	}

	public void setHomeworkId(int homeworkId) {
		this.homeworkId = homeworkId;
	}

	public int getStudents() {
		return students;
	}

	public void setStudents(int students) {
		this.students = students;
	}

	public String getStudentUuid() {
		return studentUuid;
	}

	public void setStudentUuid(String studentUuid) {
		this.studentUuid = studentUuid;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getStudentIconURL() {
		return studentIconURL;
	}

	public void setStudentIconURL(String studentIconURL) {
		this.studentIconURL = studentIconURL;
	}
}
