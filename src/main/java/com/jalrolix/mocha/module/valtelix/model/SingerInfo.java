/*
 * Holds the song, album and video counts that Gson reads from the numSong, numAlbum and numVideo
 * keys. Each count stays 0 when its key is absent.
 */
package com.jalrolix.mocha.module.valtelix.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SingerInfo implements Serializable {
	@SerializedName("numSong")
	private long numSong;
	@SerializedName("numAlbum")
	private long numAlbum;
	@SerializedName("numVideo")
	private long numVideo;


	public long getNumAlbum() {
		return numAlbum;
	}

	public long getNumSong() {
		return numSong;
	}

	public long getNumVideo() {
		return numVideo;
	}
}
