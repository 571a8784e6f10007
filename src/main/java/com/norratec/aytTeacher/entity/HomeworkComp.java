/*
 * Holds a homework's course, schedule and student fields as a Serializable value with getters and
 * setters. The two times are long, unlike the int times in Course. uuid has no setter, so it keeps
 * its default null unless deserialization fills it.
 */
package com.norratec.aytTeacher.entity;

import java.io.Serializable;

/**
 * A homework waiting for comment as handed to the editor (extra homeworkcomp); times in seconds.
 */
public class HomeworkComp implements Serializable {
	private String scheduleUuid;
	private int courseId;
	private String courseName;
	private int orgId;
	private String orgName;
	/**
	 * As longs, these times can be multiplied by 1000 without a cast and hold values past the int
	 * range.
	 */
	private long startTime;
	private long endTime;
	private int homeworkId;
	private int students;
	private String uuid;
	private String name;
	private String iconURL;

	public String getScheduleUuid() {
		return scheduleUuid;
	}

	public void setScheduleUuid(String scheduleUuid) {
		this.scheduleUuid = scheduleUuid;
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

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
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

	public String getUuid() {
		return uuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconURL() {
		return iconURL;
	}

	public void setIconURL(String iconURL) {
		this.iconURL = iconURL;
	}
}
