package com.norratec.aytTeacher.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The teacher's part or a parent's feedback of a homework: note, voice, pictures and videos.
 */
public class HomeworkAttachment implements Serializable {
	private String note;
	private String voice;
	private String voiceURL;
	private List<String> pictures;
	private List<String> pictureURLs = new ArrayList<String>();
	private List<String> videos;
	private List<HomeworkTeaAttachment> homeworks;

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

	public List<HomeworkTeaAttachment> getHomeworks() {
		return homeworks;
	}

	public void setHomeworks(List<HomeworkTeaAttachment> homeworks) {
		this.homeworks = homeworks;
	}
}
