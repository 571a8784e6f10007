/*
 * Describes one student's share of a homework: identity and icon, a schedule status, the parent's
 * name and photo, a feedback time and a sort letter, plus the teacher's attachment, the parent's
 * feedback and the parent's message threads. PinyinComparator orders instances by sortLetters, and
 * being Serializable lets an instance go into an Intent extra, which also requires every object it
 * holds to be serializable.
 */
package com.norratec.aytTeacher.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One student's part of a homework: the teacher's attachment, the parent's feedback and the
 * message threads.
 */
public class SubHomeworkInfo implements Serializable {
	private int homeworkId;
	private String studentUuid;
	private String studentName;
	private String studentIconURL;
	private int scheduleStatus;
	private String parentName;
	private String parentPhotoURL;
	private long feedbackTime;
	/**
	 * Must be set before sorting with PinyinComparator: "#" sorts last and any other value is
	 * compared as a string, so a null here throws when it meets a value that is not "#".
	 */
	private String sortLetters;
	/**
	 * attachment and feedback are created up front so a fresh instance can be filled in without
	 * null checks; passing null to a setter undoes that.
	 */
	private HomeworkAttachment attachment = new HomeworkAttachment();
	private HomeworkAttachment feedback = new HomeworkAttachment();
	/**
	 * Starts empty; getMessages returns this same list, so threads added through it are kept.
	 */
	private List<HomeworkMessageParent> messages = new ArrayList<HomeworkMessageParent>();

	public int getHomeworkId() {
		return homeworkId;
	}

	public void setHomeworkId(int homeworkId) {
		this.homeworkId = homeworkId;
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

	public int getScheduleStatus() {
		return scheduleStatus;
	}

	public void setScheduleStatus(int scheduleStatus) {
		this.scheduleStatus = scheduleStatus;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getParentPhotoURL() {
		return parentPhotoURL;
	}

	public void setParentPhotoURL(String parentPhotoURL) {
		this.parentPhotoURL = parentPhotoURL;
	}

	public long getFeedbackTime() {
		return feedbackTime;
	}

	public void setFeedbackTime(long feedbackTime) {
		this.feedbackTime = feedbackTime;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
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

	public List<HomeworkMessageParent> getMessages() {
		return messages;
	}

	public void setMessages(List<HomeworkMessageParent> messages) {
		this.messages = messages;
	}
}
