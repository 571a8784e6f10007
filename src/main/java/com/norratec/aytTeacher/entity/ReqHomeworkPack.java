/*
 * Gathers one loaded homework: schedule id, set time, four grades, hours, teacher name, the shared
 * attachment and feedback, and one SubHomeworkInfo per student. It is not Serializable, unlike the
 * types it holds, so it cannot be passed whole as a Serializable extra.
 */
package com.norratec.aytTeacher.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A homework as loaded from GetStudentHomework: shared attachment, feedback and the students'
 * parts.
 */
public class ReqHomeworkPack {
	private int scheduleId;
	/**
	 * multi, setTime, the grades and the hours have setters only, so within this class they are
	 * written but never read back.
	 */
	private boolean multi;
	private long setTime;
	private int grade1;
	private int grade2;
	private int grade3;
	private int grade4;
	private int purchHours;
	private int passHours;
	private String teacherName;
	/**
	 * attachment and feedback start as null here, unlike in SubHomeworkInfo, so a pack whose
	 * setters were never called has no attachment objects to fill in.
	 */
	private HomeworkAttachment attachment;
	private HomeworkAttachment feedback;
	/**
	 * Starts empty so students can be added through getSubHomeworks, which returns this same list.
	 */
	private List<SubHomeworkInfo> subHomeworks = new ArrayList<SubHomeworkInfo>();

	public int getScheduleId() {
		return scheduleId;
	}

	public void setScheduleId(int scheduleId) {
		this.scheduleId = scheduleId;
	}

	public void setMulti(boolean multi) {
		this.multi = multi;
	}

	public void setSetTime(long setTime) {
		this.setTime = setTime;
	}

	public void setGrade1(int grade1) {
		this.grade1 = grade1;
	}

	public void setGrade2(int grade2) {
		this.grade2 = grade2;
	}

	public void setGrade3(int grade3) {
		this.grade3 = grade3;
	}

	public void setGrade4(int grade4) {
		this.grade4 = grade4;
	}

	public void setPurchHours(int purchHours) {
		this.purchHours = purchHours;
	}

	public void setPassHours(int passHours) {
		this.passHours = passHours;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public HomeworkAttachment getAttachment() {
		return attachment;
	}

	public void setAttachment(HomeworkAttachment attachment) {
		this.attachment = attachment;
	}

	public HomeworkAttachment getFeedback() {
		return feedback;
	}

	public void setFeedback(HomeworkAttachment feedback) {
		this.feedback = feedback;
	}

	public List<SubHomeworkInfo> getSubHomeworks() {
		return subHomeworks;
	}

	public void setSubHomeworks(List<SubHomeworkInfo> subHomeworks) {
		this.subHomeworks = subHomeworks;
	}
}
