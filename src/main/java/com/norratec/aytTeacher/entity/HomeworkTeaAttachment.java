/*
 * Carries a note, one voice clip and lists of pictures and videos as plain fields with no logic.
 */
package com.norratec.aytTeacher.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One attachment as sent in SetStudentHomework's homework_attachment and listed in an attachment's
 * homeworks.
 */
public class HomeworkTeaAttachment implements Serializable {
	private String note;
	private String voice;
	/**
	 * voice and voiceURL are separate fields, as are pictures and pictureURLs; nothing here keeps
	 * each pair in step or the two picture lists the same length.
	 */
	private String voiceURL;
	/**
	 * The lists start as null rather than empty, and setters keep the caller's own list, so later
	 * changes to that list show here.
	 */
	private List<String> pictures;
	private List<String> pictureURLs;
	private List<String> videos;

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getVoice() {
		return voice;
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}

	public String getVoiceURL() {
		return voiceURL;
	}

	public void setVoiceURL(String voiceURL) {
		this.voiceURL = voiceURL;
	}

	public List<String> getPictures() {
		return pictures;
	}

	public void setPictures(List<String> pictures) {
		this.pictures = pictures;
	}

	public List<String> getPictureURLs() {
		return pictureURLs;
	}

	public void setPictureURLs(List<String> pictureURLs) {
		this.pictureURLs = pictureURLs;
	}

	public List<String> getVideos() {
		return videos;
	}

	public void setVideos(List<String> videos) {
		this.videos = videos;
	}
}
