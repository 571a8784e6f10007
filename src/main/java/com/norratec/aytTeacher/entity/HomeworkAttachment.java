/*
 * Extends HomeworkTeaAttachment with a homeworks list that can only be set, never read, through
 * this class. The constructor passes a new empty ArrayList to setPictureURLs for every instance.
 */
package com.norratec.aytTeacher.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The teacher's part or a parent's feedback of a homework: an attachment whose picture URLs start
 * empty, with the attachments listed in its homeworks.
 */
public class HomeworkAttachment extends HomeworkTeaAttachment {
	private List<HomeworkTeaAttachment> homeworks;

	public HomeworkAttachment() {
		setPictureURLs(new ArrayList<String>());
	}

	public void setHomeworks(List<HomeworkTeaAttachment> homeworks) {
		this.homeworks = homeworks;
	}
}
