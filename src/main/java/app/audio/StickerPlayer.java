/*
 * Plays short sticker sounds through one shared MediaPlayer on the notification stream. A bundled
 * asset is used for category -1, and a file path for any other category. playSticker resolves the
 * source, then playAsset or playFile resets the player, sets its data source and prepares it
 * synchronously. onPrepared updates the session manager and starts the player. Completion, error
 * and stop each report the end of playback to the session manager when one exists.
 */
package app.audio;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.StickerItem2;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.util.Logger;

import java.io.IOException;

import notification.DraftParser;

public class StickerPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener {
	private static final String TAG = "b";

	private ApplicationController app;
	private MediaPlayer player;
	private AssetFileDescriptor assetFd;

	/**
	 * The player is created once and this object registers as all three of its listeners, so every
	 * prepare, completion and error on it comes back into the callbacks below.
	 */
	public StickerPlayer(ApplicationController applicationController) {
		this.app = applicationController;
		player = new MediaPlayer();
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
	}

	/**
	 * The id is the asset path opened through the application's assets; fileName is not read. On
	 * an IOException the error is only logged and the player is left without a prepared source, so
	 * nothing plays.
	 */
	private void playAsset(String id, String fileName) {
		try {
			assetFd = app.getAssets().openFd(id);
			// reset returns the player to the idle state, which MediaPlayer needs before it
			// accepts a new data source, even while an earlier sticker is still playing or has
			// finished.
			player.reset();
			player.setDataSource(assetFd.getFileDescriptor(),
					assetFd.getStartOffset(), assetFd.getLength());
			player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
			assetFd.close();
			player.prepare();
		} catch (IOException e) {
			Logger.logErrorWithThrowable(TAG, "Exception", e);
		} finally {
			if (assetFd != null) {
				try {
					assetFd.close();
				} catch (IOException e) {
					Logger.logErrorWithThrowable(TAG, "Exception", e);
				}
			}
		}
	}

	/**
	 * The id is a full path handed straight to setDataSource. A failure is logged and playback
	 * does not start.
	 */
	private void playFile(String id) {
		try {
			player.reset();
			player.setDataSource(id);
			player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
			player.prepare();
		} catch (IOException e) {
			Logger.logErrorWithThrowable(TAG, "Exception", e);
		}
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	/**
	 * Category -1 marks a music item that is looked up through DraftParser and played from assets;
	 * if no item is found, nothing happens. Any other category is looked up through the main
	 * business and played from storage.
	 */
	public void playSticker(int categoryId, int itemId) {
		if (categoryId == -1) {
			StickerItem2 stickerItem = DraftParser.findMusicItem(itemId);
			if (stickerItem != null) {
				String path = stickerItem.getFilePath();
				Logger.logVerbose(TAG, "path: " + path);
				playAsset(path, "mp3");
			}
		} else {
			StickerItem2 item = app.getMainBusiness().findStickerItem(
					categoryId, itemId);
			String id;
			// The stored path is used only for an item that is downloaded and has a non-empty
			// path. Otherwise the default location is built; for example, category 3 and item 12
			// give appDir + "/.Sticker/3/12.mp3".
			if (item != null && item.isDownloaded() && !TextUtils.isEmpty(item.getFilePath())) {
				id = item.getFilePath();
			} else {
				String DIR = AppConstants.StoragePaths.appDir + "/.Sticker";
				id = DIR + "/" + categoryId + "/" + itemId + ".mp3";
			}

			playFile(id);
		}
	}

	/**
	 * The session is notified before stopping. stop is wrapped in a catch-all because MediaPlayer
	 * throws IllegalStateException when it is stopped from a state such as idle.
	 */
	public void stop() {
		if (app.getSessionManager() != null)
			app.getSessionManager().onPlaybackEnded();

		try {
			player.stop();
		} catch (Exception e) {
			Logger.logErrorWithThrowable(TAG, "Exception", e);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Logger.logDebug(TAG, "onCompletion");
		if (app.getSessionManager() != null) {
			app.getSessionManager().onPlaybackEnded();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.logDebug(TAG, "onError");
		if (app.getSessionManager() != null)
			app.getSessionManager().onPlaybackEnded();
		// Returning false marks the error as unhandled, so MediaPlayer also calls onCompletion,
		// which reports the end of playback a second time.
		return false;
	}

	/**
	 * If the session has a pending playback request, it is marked active and resumed before the
	 * prepared flag is set. The player starts whatever the session state, including when there is
	 * no session manager.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		Logger.logDebug(TAG, "onPrepared");
		if (app.getSessionManager() != null) {
			if (app.getSessionManager().isPlaybackRequested()) {
				app.getSessionManager().setPlaybackActive(true);
				app.getSessionManager().resumePlayback();
			}
			app.getSessionManager().setPrepared(true);
		}
		player.start();
	}
}
