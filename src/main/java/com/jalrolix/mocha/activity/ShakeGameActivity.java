/*
 * Runs a shake-for-a-prize screen. Accelerometer events from ShakeDetector, registered only while
 * resumed, start a repeating shake animation, and two seconds later a ShakeManager request asks
 * for a prize. Shakes are ignored during that wait, while a request is pending, or while a result
 * dialog is open. A success shows the prize text, a share button and a dialog whose OK re-enables
 * shaking. The share button draws the content layout into a bitmap and posts it to Facebook.
 */
package com.jalrolix.mocha.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.ui.dialog.LuckyWheelDialog;
import com.jalrolix.mocha.ui.roundview.RoundLinearLayout;
import com.jalrolix.mocha.util.Logger;

import shake.ShakeDetector;

import app.velmero.ShakeManager;

public class ShakeGameActivity extends BaseSlidingFragmentActivity implements
	ShakeDetector.ShakeListener, View.OnClickListener,
		ShakeManager.ShakeResultListener {
	private final static String TAG = ShakeGameActivity.class.getSimpleName();
	private ApplicationController app;
	private SensorManager mSensorManager;
	private Sensor mAccelerometer;
	private ShakeDetector mShakeDetector;
	private RelativeLayout mLayoutContent;
	private ImageView mImgShake;
	private TextView mTvResult, mTvNote;
	private RoundLinearLayout mLayoutShare;
	// thoi gian delay giua 2 lan rung. thoi gian tu 0.1s -> 3s -> 0.1s
	private long delayShake = 100;
	private Animation mAnimShake;
	private ImageView imgBack;
	private Bitmap bmp;
	private Resources res;
	/**
	 * Blocks repeated share taps; it is cleared in onResume, after returning from the share flow.
	 */
	private boolean sharing = false;
	/**
	 * True from the start of a shake until the delayed request runs, so shakes in between are
	 * dropped.
	 */
	private boolean delay = false;
	private boolean isDialog = false;//dang co popup hien thi ket qua
	/**
	 * Kept so onDestroy can remove the request if it is still pending.
	 */
	private Runnable mShakeRequest;

	private void initViews(){
		mLayoutContent = findViewById(R.id.shake_main_content);
		imgBack = findViewById(R.id.ab_back_btn);
		mLayoutShare = findViewById(R.id.shake_share_fb);
		mImgShake = findViewById(R.id.shake_image);
		mTvNote = findViewById(R.id.shake_text_note);
		mTvResult = findViewById(R.id.shake_text_result);
		mTvNote.setVisibility(View.VISIBLE);
		mTvResult.setVisibility(View.GONE);
		mLayoutShare.setVisibility(View.INVISIBLE);
	}
	private void shareToFacebook() {
		Logger.logDebug(TAG, "share facebook: " + sharing);
		// Sharing is only possible after a success has made the share layout visible.
		if (mLayoutShare.getVisibility() == View.VISIBLE && !sharing) {
			if (bmp != null) {
				bmp.recycle();
			}
			sharing = true;
			// Captures the content layout at its current size; the previous capture was recycled
			// just above.
			bmp = Bitmap.createBitmap(mLayoutContent.getWidth(),
					mLayoutContent.getHeight(), Bitmap.Config.RGB_565);
			Canvas c = new Canvas(bmp);
			mLayoutContent.draw(c);
			shareBitmapFacebook(bmp, res.getString(R.string.ga_facebook_label_share_zodiac));
		}
	}
	private void onShakeDetected(){
		// neu dang delay hoac dang hien thi popup xac nhan ket qua thi ko rung
		if (isDialog || delay || ShakeManager.getInstance(app).isRequesting()) {
			Logger.logDebug(TAG, "onShake: " + "isDelay: " + delay +
					" isDialog: " + isDialog + " isRequesting: " + ShakeManager.getInstance(app).isRequesting());
		} else {
			mTvNote.setVisibility(View.VISIBLE);
			mTvResult.setVisibility(View.GONE);
			mLayoutShare.setVisibility(View.INVISIBLE);
			// mac dinh ban dau la rung voi thoi gian la 0.1s
			delayShake = 100;
			mAnimShake.setDuration(delayShake);
			mImgShake.startAnimation(mAnimShake);
			delay = true;
			ShakeManager.getInstance(app).setListener(this);
			// sau 2s se goi api rung lac
			mShakeRequest = new Runnable() {
				@Override
				public void run() {
					ShakeManager.getInstance(app).requestShake();
					delay = false;
				}
			};
			// The request is posted on the image view and runs on the main thread, so delay is
			// cleared there too.
			mImgShake.postDelayed(mShakeRequest, 2000);
		}
	}

	private void setupListeners(){
		imgBack.setOnClickListener(this);
		mLayoutShare.setOnClickListener(this);
		// mAnimShake repeat sau moi lan
		mAnimShake.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {

			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				// tang thoi gian delay giua 2 lan rung, toi da 3s
				if (delayShake < 3000) {
					delayShake += 20;
				}
				// Starting from 100 ms, the duration reaches 3000 ms after 145 repeats and then
				// stays there until the next shake resets it to 100.
				animation.setDuration(delayShake);
			}
		});
	}

	@Override
	public void onShakeEvent(int count) {
		Logger.logDebug(TAG, "onShake: " + count);
		onShakeDetected();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shake_game);
		app = (ApplicationController) getApplicationContext();
		res = getResources();
		// ShakeDetector initialization
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mAccelerometer = mSensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mShakeDetector = new ShakeDetector();
		mShakeDetector.setOnShakeListener(this);
		if (mAccelerometer == null) {
			Logger.logInfo(TAG, "mAccelerometer==null");
		}

		mAnimShake = AnimationUtils.loadAnimation(app, R.anim.shake_main);
		ShakeManager.getInstance(app).setListener(this);

		initViews();
		setupListeners();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ab_back_btn:
				onBackPressed();
				break;
			case R.id.shake_share_fb:
				shareToFacebook();
				break;
		}
	}

	@Override
	public void onError(int errorCode, String message) {
		showMessage(message);
		mImgShake.clearAnimation();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShakeManager.getInstance(app).setListener(null);
		if (mImgShake != null && mShakeRequest != null) {
			mImgShake.removeCallbacks(mShakeRequest);
		}
		if (mAnimShake != null) {
			mAnimShake.cancel();
		}
		if (bmp != null) {
			bmp.recycle();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		mSensorManager.unregisterListener(mShakeDetector);
	}

	@Override
	public void onResume() {
		super.onResume();
		mSensorManager.registerListener(mShakeDetector, mAccelerometer,
				SensorManager.SENSOR_DELAY_UI);
		sharing = false;
	}

	@Override
	public void onSuccess(int prizeId, String prizeName) {
		isDialog = true;
		mTvNote.setVisibility(View.GONE);
		mTvResult.setVisibility(View.VISIBLE);
		mLayoutShare.setVisibility(View.VISIBLE);
		mTvResult.setText(prizeName);
		mImgShake.clearAnimation();
		LuckyWheelDialog dialog = new LuckyWheelDialog(this, true);
		dialog.setTitleText(null)
				.setDescription(prizeName)
				.setPositiveAction(res.getString(R.string.non_ok), new LuckyWheelDialog.ConfirmListener() {
					@Override
					public void onConfirm() {
						Logger.logDebug(TAG, "DialogConfirm dismiss");
						isDialog = false;
					}
				})
				.show();
	}
}
