/*
 * Groups the ordered messages of one thread under the student's name.
 */
package com.norratec.aytTeacher.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A message thread between a student's parent and the teacher.
 */
public class HomeworkMessageParent implements Serializable {
	private String studentName;
	/**
	 * Created empty so messages can be appended through getSections, which hands out this same
	 * list rather than a copy.
	 */
	private List<HomeworkMessageSection> sections = new ArrayList<HomeworkMessageSection>();

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public List<HomeworkMessageSection> getSections() {
		return sections;
	}

	public void setSections(List<HomeworkMessageSection> sections) {
		this.sections = sections;
	}
}
