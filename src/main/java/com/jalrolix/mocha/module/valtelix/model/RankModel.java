/*
 * Carries one ranking entry parsed by Gson: a title, a type, images and the songs it lists, plus a
 * source field set in code. The getters fill gaps so callers get a usable image and a non-null
 * song list.
 */
package com.jalrolix.mocha.module.valtelix.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RankModel implements Serializable {
	private static final long serialVersionUID = -5901187408942120391L;

	@SerializedName("image")
	private String image;
	@SerializedName("image_video")
	private String imageVideo;
	@SerializedName("listSong")
	private List<AllModel> listSong;
	@SerializedName("title")
	private String title;
	@SerializedName("type")
	private int type;

	private int source;

	public String getImage() {
		return image;
	}

	public String getImageVideo() {
		// Falls back to image when image_video is null or empty.
		if (TextUtils.isEmpty(imageVideo)) return image;
		return imageVideo;
	}

	public List<AllModel> getListSong() {
		// Creates and keeps an empty list when the JSON had no listSong.
		if (listSong == null) listSong = new ArrayList<>();
		return listSong;
	}

	public int getSource() {
		return source;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	/**
	 * Reads the field directly, so unlike getListSong it never creates the list.
	 */
	public boolean isEmpty() {
		return listSong == null || listSong.isEmpty();
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setImageVideo(String imageVideo) {
		this.imageVideo = imageVideo;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "{" +
				"title='" + title + '\'' +
				", type=" + type +
				", image='" + image + '\'' +
				'}';
	}

}
