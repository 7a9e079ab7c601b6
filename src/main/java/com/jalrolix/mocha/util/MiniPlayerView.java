/*
 * Drives a compact playback bar inside an existing view, looking up its child widgets once in the
 * constructor. setMediaInfo fills in the title, singer and thumbnail, then hands off to
 * updatePlayState and setProgress. The play state number decides whether the spinner or the play
 * button shows, and setLoadingState chooses between the next button and the play layout from the
 * music manager's room and queue state. setVisible shows or hides the root and may start a timer
 * that hides it again. Both setVisible and the timer report each change to the visibility
 * listener, so that listener must be set before either runs.
 */
package com.jalrolix.mocha.util;

import android.content.res.Resources;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.MusicManager;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.ui.imageview.CircleImageView;

public class MiniPlayerView {
	private final static String TAG = "c";

	/**
	 * Milliseconds before the bar hides itself after setVisible(true) starts the timer.
	 */
	private final int hideDelay = 3000;
	
	private View root;
	private View playLayout;
	private ImageView playButton;
	private ImageView closeButton;
	private ImageView nextButton;
	private TextView nameText;
	private TextView durationText;
	private SeekBar bufferBar;
	private CircleImageView thumbView;
	private ProgressLoading loadingView;
	
	/**
	 * Set to true whenever the root is hidden, by the timer or by setVisible(false), and to false
	 * when setVisible(true) shows it.
	 */
	private boolean autoHidden = false;
	/**
	 * Ticks each second but does nothing on a tick; only onFinish acts, hiding the root and
	 * reporting it as not visible.
	 */
	private CountDownTimer hideTimer = new  CountDownTimer(hideDelay, 1000L) {

		@Override
		public void onTick(long millisUntilFinished) {
		}
		
		@Override
		public void onFinish() {
			MiniPlayerView.this.autoHidden = true;
			root.setVisibility(View.GONE);
			visibilityListener.onVisibilityChanged(false);
		}
	};
	
	private MusicManager musicManager;
	private ApplicationController app;	

	/**
	 * The view must contain every id looked up below. A null music manager from getPushBusiness is
	 * allowed, because each branch that uses it tests for null first.
	 */
	public MiniPlayerView(View view, ApplicationController app){
		root = view;
		playLayout = root.findViewById(R.id.layout_play);
		playButton = (ImageView)root.findViewById(R.id.media_play);
		closeButton = (ImageView)root.findViewById(R.id.media_close);
		nextButton = (ImageView)root.findViewById(R.id.media_next);
		nameText = (TextView)root.findViewById(R.id.media_name);
		durationText = (TextView)root.findViewById(R.id.media_duration);
		bufferBar = (SeekBar)root.findViewById(R.id.media_buffer);
		// Removes the seek bar's padding so its track reaches the edges of its bounds.
		bufferBar.setPadding(0, 0, 0, 0);
		thumbView = (CircleImageView)root.findViewById(R.id.media_thumb);
		loadingView = (ProgressLoading)root.findViewById(R.id.media_loading);
		autoHidden = false;
		this.app = app;
		this.musicManager = app.getPushBusiness();
	}
	
	/**
	 * Outside loading, next shows in place of the play layout only for a room host, or outside
	 * room mode when hasNextMedia is true; with no manager, the play layout shows.
	 */
	private void setLoadingState(boolean isLoading) {
		if(isLoading) {
			nextButton.setVisibility(View.GONE);
			playLayout.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.VISIBLE);
			// INVISIBLE, not GONE, keeps the play button's space in the layout while the spinner
			// shows.
			playButton.setVisibility(View.INVISIBLE);
		} else {
			loadingView.setVisibility(View.INVISIBLE);
			playButton.setVisibility(View.VISIBLE);
			if(musicManager == null) {
				nextButton.setVisibility(View.GONE);
				playLayout.setVisibility(View.VISIBLE);
			} else if (musicManager.isInRoomMode()){
				if (musicManager.isRoomHost()) {
					nextButton.setVisibility(View.VISIBLE);
					playLayout.setVisibility(View.GONE);
				} else {
					nextButton.setVisibility(View.GONE);
					playLayout.setVisibility(View.VISIBLE);
				}
			} else if(musicManager.hasNextMedia()) {
				nextButton.setVisibility(View.VISIBLE);
				playLayout.setVisibility(View.GONE);
			} else {
				nextButton.setVisibility(View.GONE);
				playLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public int getVisibility() {
		return root.getVisibility();
	}
	
	/**
	 * Returns at once on null songInfo, leaving the last title in place.
	 */
	public void setMediaInfo(MediaModel songInfo, int playState, ChatThread currentThread) {
		Logger.logDebug(TAG, "setInfo " + playState);
		
		if(songInfo == null)
			return;
		
		Resources res = app.getResources();
		String songName = null;
		String singerName = null;
		// Only the branch outside room mode with a manager switches to the list-video icon; every
		// other branch keeps this one.
		int resourcesId = R.drawable.wap_ic_mini_player_next;
		
		if(musicManager == null) {
			songName = songInfo.getName();
			singerName = songInfo.getSinger();
		} else if (musicManager.isInRoomMode()){
			if (musicManager.isRoomHost()) {
				songName = songInfo.getName();
				singerName = songInfo.getSinger();
			} else if (currentThread != null){
				String requester = musicManager.getRequesterName();
				// Example: for a room listener whose requester name is null or "", the thread's
				// name goes into desc_song_room together with the song name.
				if(TextUtils.isEmpty(requester))
					requester = currentThread.getName();
				songName = String.format(res.getString(R.string.desc_song_room), requester, songInfo.getName());
				singerName = musicManager.getRoomSingerName();
				resourcesId = R.drawable.wap_ic_mini_player_next;
			} else {
				songName = songInfo.getName();
				singerName = musicManager.getRoomSingerName();
				resourcesId = R.drawable.wap_ic_mini_player_next;
			}
		} else {
			songName = songInfo.getName();
			singerName = songInfo.getSinger();
			resourcesId = R.drawable.wap_ic_mini_player_listvideo_next;
		}
		
		nextButton.setImageResource(resourcesId);
		
		String displayTitle = String.format(res.getString(R.string.media_title), songName, singerName);
		nameText.setText(TextHelper.toDisplayText(displayTitle));
		// Marks the text selected, which a TextView needs before marquee scrolling can run.
		nameText.setSelected(true);

		app.getGroupFacade().setSmallAvatar(thumbView, songInfo.getImage());
		
		updatePlayState(playState);
		// Runs after updatePlayState, so the session's buffer progress and duration replace the
		// zeros a loading state has just written.
		setProgress(app.getSessionManager().getBufferProgress(), app.getSessionManager().getDuration());
	}
	
	public void setClickListener(View.OnClickListener listener) {
		playButton.setOnClickListener(listener);
		closeButton.setOnClickListener(listener);
		nextButton.setOnClickListener(listener);
	}
	
	/**
	 * bufferProgress goes to the bar unscaled; only the duration is formatted, by TimeHelper.
	 */
	public void setProgress(int bufferProgress, int duration) {
		bufferBar.setProgress(bufferProgress);
		durationText.setText(TimeHelper.formatDuration(duration));
	}
	
	/**
	 * States 0 to 3 and any unlisted number show loading with zeroed progress, 5 sets the pause
	 * drawable, 6 sets the play drawable, and 8 or 9 leave every view as it is.
	 */
	public void updatePlayState(int state) {
		switch (state) {
		case 0:
		case 1:
		case 2:
		case 3:
			setLoadingState(true);
			setProgress(0, 0);
			break;
		case 5:
			setLoadingState(false);
			playButton.setImageResource(R.drawable.wap_ic_mini_player_pause);
			break;
		case 6:
			setLoadingState(false);
			// Overrides what setLoadingState just chose, so in state 6 next stays hidden even for
			// a room host.
			playLayout.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.GONE);
			playButton.setImageResource(R.drawable.wap_ic_mini_player_play);			
			break;
			
		case 8:
		case 9:
			break;
			
		default:
			setLoadingState(true);
			setProgress(0, 0);
			break;
		}
	}
	
	/**
	 * Called by setVisible and by the timer without a null check.
	 */
	private VisibilityListener visibilityListener;
	
	public void setVisibilityListener(VisibilityListener visibilityListener){
		this.visibilityListener = visibilityListener;
	}
	
    public interface VisibilityListener{
    	public void onVisibilityChanged(boolean visible);
    }

	public void setVisible(boolean visible) {
		if(visible){
			root.setVisibility(View.VISIBLE);
			int sw = app.getScreenLongSide();
			double dens = app.getDisplayDensity();
			// auto-hide on small, low-density screens outside room mode
			if(musicManager == null || !musicManager.isInRoomMode()) {
				// Example: density 1.0 with a long side of 320 starts the timer and the bar hides
				// after 3000 ms, while density 1.5 fails the strict test and the bar stays.
				if(dens < 1.5 && sw < 400) {		
					hideTimer.start();
				}
			}
			// Cleared even when the timer has just started, since the bar is visible until it
			// finishes.
			autoHidden = false;
		} else{
			root.setVisibility(View.GONE);
			// Stops a pending auto-hide so it cannot later fire and report the bar invisible a
			// second time.
			hideTimer.cancel();
			autoHidden = true;
		}
		visibilityListener.onVisibilityChanged(visible);
	}	

    /** Told of the mini player's playback controls. */
    public interface PlayerListener {
    }

    /** Told of the mini player's events. */
    public interface Listener {
    }

	// ---- the names the chat screen calls ----

	private PlayerListener playerListener;

	public void setListener(PlayerListener playerListener) {
		this.playerListener = playerListener;
	}

	/**
	 * Same as setVisible, including the timer and the listener call.
	 */
	public void setShowing(boolean showing) {
		setVisible(showing);
	}

	/**
	 * Routes play, close and next clicks to one listener through setClickListener.
	 */
	public void setOnControlClickListener(View.OnClickListener listener) {
		setClickListener(listener);
	}

	/**
	 * Same as setMediaInfo, so a null songInfo changes nothing here either.
	 */
	public void bind(MediaModel songInfo, int playState, ChatThread currentThread) {
		setMediaInfo(songInfo, playState, currentThread);
	}
}
