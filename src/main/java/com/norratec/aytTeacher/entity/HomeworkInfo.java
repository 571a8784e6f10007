/*
 * Holds one homework's course, organisation, schedule window, homework id and one student's
 * identity as plain fields with getters and setters, and keeps no rules between them. Being
 * Serializable lets a whole instance travel as one Intent extra, so any field added later must
 * also be serializable or writing the object into an extra fails at run time.
 */
package com.norratec.aytTeacher.entity;

import java.io.Serializable;

/**
 * A homework of one course as handed to the editor (extras homeworkInfo and history_work); times
 * in seconds.
 */
public class HomeworkInfo implements Serializable {
	/**
	 * String fields stay null and int or long fields stay 0 until a setter runs, so an unset id
	 * cannot be told apart from a real 0.
	 */
	private String scheduleUuid;
	private int courseId;
	private String courseName;
	private int orgId;
	private String orgName;
	/**
	 * timeBegin and timeEnd are stored independently; nothing here checks that the end comes after
	 * the beginning.
	 */
	private long timeBegin;
	private long timeEnd;
	private int homeworkId;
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

	public long getTimeBegin() {
		return timeBegin;
	}

	public void setTimeBegin(long timeBegin) {
		this.timeBegin = timeBegin;
	}

	public long getTimeEnd() {
		return timeEnd;
	}

	public void setTimeEnd(long timeEnd) {
		this.timeEnd = timeEnd;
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
