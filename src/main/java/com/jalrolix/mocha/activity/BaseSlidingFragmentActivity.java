/*
 * The base activity the app's screens extend. It keeps a little state per screen: the tool bar and
 * its custom view, one reused ProgressDialog, a Facebook CallbackManager made on first use, a
 * helper's Dialog, and two flags about returning from other screens. Many thin aliases lead into a
 * few core methods: replaceFragmentCommit, showLoadingAsync and dismissLoadingDialog, showToast
 * and showDialogText, trackingEvent, showLoginPopup and showLoginPrompt.
 * startActivityForResultWith also sets isActivityForResult until onActivityResult clears it. Music
 * actions either queue songs in the shared player or open TabValtelixActivity with a TYPE code and
 * a DATA extra.
 */
package com.jalrolix.mocha.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.CallbackManager;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AppLockManager;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.ui.dialog.FingerprintDialog;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.util.MoreOptionsDialogs;
import com.jalrolix.mocha.model.tabMovie.Movie;
import com.jalrolix.mocha.module.loyalty.ui.main.MainKoreKliyanActivity;
import com.jalrolix.mocha.module.melrotor.activity.TopUpActivity;
import com.jalrolix.mocha.module.movie.fragment.FilmDetailFragment;
import com.jalrolix.mocha.module.valtelix.TabValtelixActivity;
import com.jalrolix.mocha.module.valtelix.model.AllModel;
import com.jalrolix.mocha.module.valtelix.model.CategoryModel;
import com.jalrolix.mocha.module.valtelix.model.PlayListModel;
import com.jalrolix.mocha.module.valtelix.model.PlayingList;
import com.jalrolix.mocha.module.valtelix.model.Topic;

import java.io.Serializable;

import app.base4.BaseFragment2;
import app.callback2.SongActionListener;
import app.callback2.SuccessErrorCallback;
import app.dialogs.ThemedOverlayDialog;

/**
 * Base of the app's activities: tool bar, fragment changes, loading dialog, toasts and message
 * dialogs, status bar styles, login prompts and the shared ways of opening other screens.
 */
public class BaseSlidingFragmentActivity extends AppCompatActivity {
    /**
     * The log tag for trackingEvent and onLogEvent, which only write to the log.
     */
    private static final String TAG = "BaseSlidingActivity";

    private View toolBar;
    private View customViewToolBar;
    private ProgressDialog loadingDialog;
    private CallbackManager callbackManager;
    /** Set while a screen started for a result is open, so returning is not a new app entry. */
    protected boolean isActivityForResult;
    /** Set when the next return to this screen must not ask for the passcode. */
    protected boolean isIgnorePasscode;

    // ---- tool bar ----

    public void setToolBar(View toolBar) {
        this.toolBar = toolBar;
    }

    public View getToolBar() {
        return toolBar;
    }

    public View getToolBarView() {
        return getToolBar();
    }

    /** Replaces what the tool bar shows with the given view. */
    public void setCustomViewToolBar(View customView) {
        customViewToolBar = customView;
        // When the tool bar is not a ViewGroup, or the view is null, only the stored field changes
        // and nothing is shown.
        if (toolBar instanceof ViewGroup && customView != null) {
            ViewGroup group = (ViewGroup) toolBar;
            // The tool bar's earlier children are dropped, so each call replaces what it shows
            // instead of stacking views.
            group.removeAllViews();
            // As high as its own content: the tool bar keeps the rest of the screen for the page.
            group.addView(customView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public View getCustomViewToolBar() {
        return customViewToolBar;
    }

    // ---- fragments ----

    public void replaceFragment(Fragment fragment, int containerId, boolean addToBackStack, boolean animate) {
        replaceFragmentCommit(fragment, containerId, addToBackStack, animate, null);
    }

    public void replaceFragmentCommit(Fragment fragment, int containerId, boolean addToBackStack,
                                      boolean animate, String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The same slide pair is used to enter and to exit. No pop animations are given, so
        // popping the back stack is not animated.
        if (animate) ft.setCustomAnimations(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        ft.replace(containerId, fragment, tag);
        // The tag also names the back stack entry; with a null tag the entry has no name.
        if (addToBackStack) ft.addToBackStack(tag);
        // Allowing state loss lets the change go through after onSaveInstanceState instead of
        // throwing. The change is then not kept if the screen's state is restored.
        ft.commitAllowingStateLoss();
    }

    public void replaceFragmentWithAnimation(Fragment fragment, int containerId, boolean addToBackStack) {
        replaceFragmentCommit(fragment, containerId, addToBackStack, true, null);
    }

    public void addFragment(Fragment fragment, int containerId, boolean addToBackStack, boolean animate) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (animate) ft.setCustomAnimations(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        // The fragment is added over the current one without a tag, so findFragmentByTag cannot
        // find it, and the fragment below stays attached.
        ft.add(containerId, fragment);
        if (addToBackStack) ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    public void removeFragment(Fragment fragment) {
        if (fragment == null) return;
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    public void popAllBackStack() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry at once. An empty stack
            // is left alone.
            fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public void dismissDialogFragment(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    public boolean isDialogShowing(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        // False when no fragment has that tag, when the fragment is not a DialogFragment, or when
        // its dialog is not yet created or not showing.
        return fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                && ((DialogFragment) fragment).getDialog().isShowing();
    }

    // ---- loading dialog ----

    public void showLoading(String title, String message) {
        showLoadingAsync(title, message, false);
    }

    public void showLoadingRes(String title, int messageRes) {
        showLoading(title, getString(messageRes));
    }

    public void showLoadingDialog(String title, int messageRes) {
        showLoadingRes(title, messageRes);
    }

    /**
     * The only loading call that lets the caller make the dialog cancelable; the other variants
     * pass false.
     */
    public void showLoadingDialog(String title, String message, boolean cancelable) {
        showLoadingAsync(title, message, cancelable);
    }

    public void showProgressDialog(String title, int messageRes) {
        showLoadingRes(title, messageRes);
    }

    public void showLoadingDialogMessage(String title, String message) {
        showLoading(title, message);
    }

    public void showLoadingAsync(final String title, final String message, final boolean cancelable) {
        // Posting to the UI thread lets network callbacks call this directly. The block runs at
        // once when already on the UI thread.
        runOnUiThread(() -> {
            if (isFinishing()) return;
            // One dialog is reused for each activity. A second call while it is showing only
            // updates the title, message and cancelability, so dialogs do not pile up.
            if (loadingDialog == null) loadingDialog = new ProgressDialog(this);
            // An empty title is passed as null, so no title is set.
            loadingDialog.setTitle(TextUtils.isEmpty(title) ? null : title);
            loadingDialog.setMessage(message);
            loadingDialog.setCancelable(cancelable);
            if (!loadingDialog.isShowing()) loadingDialog.show();
        });
    }

    public void dismissLoadingDialog() {
        runOnUiThread(() -> {
            // Does nothing if the dialog was never made or is already closed.
            if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        });
    }

    public void hideLoadingDialog() {
        dismissLoadingDialog();
    }

    public void hideLoading() {
        dismissLoadingDialog();
    }

    public void hideWaiting() {
        dismissLoadingDialog();
    }

    // ---- toasts and message dialogs ----

    public void showToast(int messageRes) {
        showToast(getString(messageRes), Toast.LENGTH_SHORT);
    }

    public void showToast(String message, int duration) {
        // Null or empty messages show no toast. This runs on the caller's thread; the Async
        // variants go through runOnUiThread first.
        if (!TextUtils.isEmpty(message)) Toast.makeText(this, message, duration).show();
    }

    public void showToastMessage(String message, int duration) {
        showMessageAsync(message, duration);
    }

    public void showToastResAsync(int messageRes) {
        showMessageAsync(getString(messageRes), Toast.LENGTH_SHORT);
    }

    public void showMessage(String message) {
        showMessageAsync(message, Toast.LENGTH_SHORT);
    }

    public void showMessageAsync(final String message, final int duration) {
        runOnUiThread(() -> showToast(message, duration));
    }

    public void showDialogText(String message, String title) {
        // A finishing activity shows no dialog.
        if (isFinishing()) return;
        new AlertDialog.Builder(this)
                .setTitle(TextUtils.isEmpty(title) ? null : title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    public void showErrorMessage(String message, String title) {
        showDialogText(message, title);
    }

    public void showDialogResTitle(int messageRes, String title) {
        showDialogText(getString(messageRes), title);
    }

    /**
     * Asks for the app lock's passcode before a paid action, or a fingerprint where the lock
     * allows it and the phone has an enrolled one. The right passcode or a recognised fingerprint
     * goes to callback.onSuccess; a wrong passcode is refused and asked again; cancelling goes to
     * callback.onError.
     */
    public void showAuthDialog(final SuccessErrorCallback callback) {
        if (isFinishing()) return;
        // The application context is cast to ApplicationController, which supplies the lock that
        // checks the passcode and holds the fingerprint setting.
        final AppLockManager appLock = ((ApplicationController) getApplicationContext()).getCacheBusiness();
        final EditText passCodeInput = new EditText(this);
        // A number pad whose digits are masked as they are typed.
        passCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The positive button gets a null listener here only so that it exists. Its real handler
        // is set after show, because AlertDialog dismisses on its own listeners. Both the cancel
        // button and cancelling the dialog report onError(null).
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.confirmation)
                .setMessage(R.string.confirm_fingerprint_or_passcode)
                .setView(passCodeInput)
                .setPositiveButton(R.string.confirm, null)
                .setNegativeButton(R.string.cancel, (d, w) -> callback.onError(null))
                .setOnCancelListener(d -> callback.onError(null))
                .create();
        dialog.show();
        // The button's own listener, set once shown, so a wrong passcode leaves the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (appLock.checkPassCode(passCodeInput.getText().toString())) {
                dialog.dismiss();
                callback.onSuccess();
            } else {
                // A wrong code clears the field and shows the error on it. The callback is not
                // called and the dialog stays open for another try.
                passCodeInput.setText("");
                passCodeInput.setError(getString(R.string.lock_app_wrong_code));
            }
        });

        FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(this);
        // All four checks must pass: the app-wide flag, the lock's fingerprint setting, the
        // hardware, and an enrolled fingerprint. Otherwise only the passcode dialog is offered.
        if (AppConstants.AppConfigFlags.fingerprintEnabled && appLock.isFingerprintEnabled()
                && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
            // The one-element array lets the callback refer to the dialog it is handed to, which
            // does not exist yet when the callback object is built.
            final FingerprintDialog[] fingerprintDialog = new FingerprintDialog[1];
            fingerprintDialog[0] = new FingerprintDialog(this, new FingerprintDialog.FingerprintCallback() {
                @Override
                public void onError(int errMsgId, CharSequence errorString) {
                    // The passcode stays to be entered.
                    fingerprintDialog[0].release();
                }

                @Override
                public void onFailed() {
                }

                @Override
                public void onHelp(int helpMsgId, CharSequence helpString) {
                }

                @Override
                public void onSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                    fingerprintDialog[0].release();
                    // dismiss, unlike cancel, does not reach the cancel listener, so a recognised
                    // fingerprint gives onSuccess without onError.
                    dialog.dismiss();
                    callback.onSuccess();
                }
            });
            fingerprintDialog[0].show();
        }
    }

    // ---- tracking ----

    public void trackingEvent(String category, String action, String label) {
        // Events are only written to the log; nothing else is recorded here.
        Log.i(TAG, "event " + category + " / " + action + " / " + label);
    }

    public void trackingEventRes(int categoryRes, int actionRes, int labelRes) {
        trackingEvent(getString(categoryRes), getString(actionRes), getString(labelRes));
    }

    /**
     * Logs a tracking event from three string resources, as trackGaEvent does.
     */
    public void setPlaybackState(int categoryRes, int actionRes, int labelRes) {
        trackingEventRes(categoryRes, actionRes, labelRes);
    }

    public void showDialogRes(int categoryRes, int actionRes, String label) {
        trackingEvent(getString(categoryRes), getString(actionRes), label);
    }

    public void showDialogResText(int categoryRes, String action, String label) {
        trackingEvent(getString(categoryRes), action, label);
    }

    /** Records that a screen was opened. */
    public void onLogEvent(String screen) {
        Log.i(TAG, "screen " + screen);
    }

    // ---- window and status bar ----

    public void setKeepScreenOn(boolean keepOn) {
        if (keepOn) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void setStatusBarTransparent(boolean transparent) {
        View decor = getWindow().getDecorView();
        if (transparent) {
            // Content is laid out under the status bar, with stable insets, and the bar itself is
            // made see-through.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            // SYSTEM_UI_FLAG_VISIBLE clears every system UI flag, including a light status bar set
            // earlier.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    public void setStatusBarColor2(int colorRes) {
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the window's status bar colour to take
        // effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
    }

    public void setLightStatusBar() {
        // The light status bar flag exists only from Android M, so earlier versions keep their
        // light icons. It is added to the current flags instead of replacing them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void setStatusBarWhite() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.WHITE);
        // Dark status bar icons are requested so they show against the white bar.
        setLightStatusBar();
    }

    public void setStatusBarBg() {
        setStatusBarColor2(R.color.v5_main_color);
    }

    public void hideSystemUi() {
        // In sticky immersive mode a swipe shows the bars for a while, and they hide again without
        // the flags being cleared.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void showSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    // ---- keyboard ----

    public void showKeyboard(View view) {
        if (view == null) return;
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view is focused first because the soft keyboard attaches to the focused view.
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Works on whichever view has focus; with none, nothing happens.
        if (imm != null && view != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Runs after the user leaves an input: closes the keyboard. */
    public void runDelayedTask() {
        // Does no more than close the keyboard.
        hideKeyboard();
    }

    // ---- starting other screens ----

    public void setActivityForResult(boolean activityForResult) {
        isActivityForResult = activityForResult;
    }

    public void setIgnorePasscode(boolean ignorePasscode) {
        isIgnorePasscode = ignorePasscode;
    }

    public void startActivityWithIntent(Intent intent, boolean animate) {
        // When animate is set, the new screen slides in from the left while this one fades out.
        startActivity(intent);
        if (animate) overridePendingTransition(R.anim.slide_in_from_left, R.anim.fade_out);
    }

    public void startActivityWithTransition(Intent intent, boolean animate) {
        startActivityWithIntent(intent, animate);
    }

    public void startActivityForResultWith(Intent intent, int requestCode, boolean animate) {
        // The flag is set before starting the screen, and onActivityResult clears it.
        setActivityForResult(true);
        startActivityForResult(intent, requestCode);
        if (animate) overridePendingTransition(R.anim.slide_in_from_left, R.anim.fade_out);
    }

    public void startActivityForWith(Intent intent, int requestCode, boolean animate) {
        startActivityForResultWith(intent, requestCode, animate);
    }

    public void launchActivityForResult(Intent intent, int requestCode, boolean animate) {
        startActivityForResultWith(intent, requestCode, animate);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is cleared for every result, whichever request it answers. The result then goes
        // to the Facebook callback manager if one was made, so results of the Facebook share flow
        // reach it.
        setActivityForResult(false);
        if (callbackManager != null) callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /** Leaves this screen for the home screen. */
    public void onInfoSaved() {
        Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses a HomeActivity already in the task and closes
        // the screens above it, instead of opening another home screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    public void openContactDetailWithNumber(Contact contact) {
        AppNavigator.openContactDetail(this, contact);
    }

    public void showChargeMoney(String number) {
        startActivityWithIntent(new Intent(this, TopUpActivity.class), true);
    }

    /** Opens the loyalty screen that shows the given fragment. */
    public void openMainKoreActivity(BaseSlidingFragmentActivity activity, BaseFragment2 fragment) {
        Intent intent = new Intent(activity, MainKoreKliyanActivity.class);
        // The loyalty screen receives the fragment as an extra under KEY_FRAGMENT. The gift and
        // category variants below add their PARAM_ extras to the same intent.
        intent.putExtra("KEY_FRAGMENT", fragment);
        activity.startActivityWithIntent(intent, true);
    }

    public void playMovie(Movie movie) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("MOVIE", movie);
        // The film detail is added over the whole content view and put on the back stack, so Back
        // returns to the screen underneath.
        addFragment(FilmDetailFragment.newInstance(bundle), android.R.id.content, true, true);
    }

    // ---- music screens (shown in TabValtelixActivity by type) ----

    private void openValtelix(int type, Serializable data) {
        Intent intent = new Intent(this, TabValtelixActivity.class);
        // TYPE chooses what TabValtelixActivity shows, and DATA carries the model it shows.
        intent.putExtra("TYPE", type);
        intent.putExtra("DATA", data);
        startActivity(intent);
    }

    public void openValtelixAlbum(AllModel album) {
        openValtelix(171, album);
    }

    public void openValtelixPlaylist(PlayListModel playListModel) {
        openValtelix(117, playListModel);
    }

    public void openValtelixTopic(Topic topic) {
        openValtelix(118, topic);
    }

    public void openValtelixTopicList(Topic topic) {
        openValtelix(192, topic);
    }

    public void openValtelixTopicBanner(Topic topic) {
        openValtelix(141, topic);
    }

    /**
     * Opens the same screen type as openValtelixTopic.
     */
    public void openSingerDetail(Topic topic) {
        openValtelix(118, topic);
    }

    /**
     * Opens the same screen type as openValtelixTopicList.
     */
    public void openTopicDetail(Topic topic) {
        openValtelix(192, topic);
    }

    public void openTopHitDetail(Topic topic) {
        openValtelix(195, topic);
    }

    /** Plays the song in the app's music player and opens the player screen (paused unless autoPlay). */
    public void playMusicSong(AllModel song, boolean autoPlay) {
        if (song == null) return;
        java.util.ArrayList<AllModel> songs = new java.util.ArrayList<>();
        songs.add(song);
        // The queue holds only this song, starting at it, with shuffle off.
        playSongs(songs, 0, false, autoPlay);
    }

    public void playAlbum(AllModel album, boolean shuffle) {
        // Opens the album's screen instead of starting playback.
        openValtelixAlbum(album);
    }

    /** Plays a music video (or a song's clip) the way the video tab plays its videos. */
    public void playVideo(AllModel video) {
        // A missing model or an empty media URL shows an error toast instead of opening anything.
        if (video == null || TextUtils.isEmpty(video.getMediaUrl())) {
            showToast(R.string.e601_error_but_undefined);
            return;
        }
        // The music model is converted to the video tab's model and opened through the video
        // utilities.
        ApplicationController.getInstance().getPushFacade().getUtils().openVideo(this, app.image2.ModelConverter.toVideo(video));
    }

    public void openMedia(AllModel media) {
        playVideo(media);
    }

    /** Plays the list's songs in the app's music player, from the one at position. */
    public void playPlayingList(PlayingList list, int position) {
        playPlayingListRange(list, position, 0, 0);
    }

    /**
     * Plays the songs of the list from the one at index {@code from} on, starting at {@code index};
     * {@code shuffle} 1 plays them in random order.
     */
    public void playPlayingListRange(PlayingList list, int index, int from, int shuffle) {
        if (list == null || list.getSongList() == null || list.getSongList().isEmpty()) return;
        java.util.List<AllModel> songs = list.getSongList();
        // The queue is songs[first..end], and start is index counted from first. For example, with
        // 10 songs, from 3 and index 5, the queue holds songs 3 to 9 and starts at position 2,
        // which is song 5. An out-of-range from becomes 0; an index below from, or past the end,
        // starts at the queue's first song.
        int first = from < 0 || from >= songs.size() ? 0 : from;
        int start = index - first < 0 || index >= songs.size() ? 0 : index - first;
        // The queue is a new list copied from the sub-list, not a view of the caller's list.
        playSongs(new java.util.ArrayList<>(songs.subList(first, songs.size())), start, shuffle == 1, true);
    }

    private void playSongs(java.util.List<AllModel> songs, int index, boolean shuffle, boolean autoPlay) {
        java.util.ArrayList<com.jalrolix.mocha.database.model.MediaModel> queue = new java.util.ArrayList<>();
        for (AllModel song : songs) {
            queue.add(app.image2.ModelConverter.toMediaModel(song));
        }
        app.comment.MusicPlayer player = ApplicationController.getInstance().getSessionManager();
        player.setShuffleMode(shuffle ? 1 : 0);
        // When autoPlay is false, the player is asked to stay paused.
        player.setPausedRequested(!autoPlay);
        player.setPlaylist(queue, index);
        // The player screen opens after the queue has been handed over.
        startActivity(new Intent(this, com.jalrolix.mocha.module.valtelix.ValtelixPlayerActivity.class));
    }

    /**
     * The song menu: the song's option sheet (DownloadStateDialog: download, or the downloads screen
     * once downloaded) for the music screens, whose download goes to their onAllModelClick; else
     * share sends the song's link and the other actions go to the listener.
     */
    public void showMediaOptions(final AllModel song, final SongActionListener listener) {
        // For the music screens' listeners, this method only shows the download-state sheet and
        // returns.
        if (listener instanceof app.valtelix.callback.AllModelClickListener) {
            app.dialogs.DownloadStateDialog.Companion.newInstance(song, (app.valtelix.callback.AllModelClickListener) listener)
                    .show(getSupportFragmentManager(), "DownloadStateDialog");
            return;
        }
        MoreOptionsDialogs.showMusicOptionsDialog(this, song, new app.callback2.ItemActionListener2() {
            @Override
            public void onItemAction(Object data, int action) {
                // In the general sheet, action 192 sends the song's URL through a plain-text share
                // chooser and 654 does nothing. Any other action calls onSongAction with the song
                // only, without the action code.
                if (action == 192) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, song.getUrl());
                    startActivity(Intent.createChooser(share, null));
                } else if (action != 654 && listener != null) {
                    listener.onSongAction(song);
                }
            }
        });
    }

    /** A guest must log in before downloading; otherwise the download dialog (its key cost) goes on. */
    public void checkBeforeDownload(AllModel song, SongActionListener listener) {
        // An anonymous user only sees the login popup, and the download dialog does not open.
        if (ApplicationController.getInstance().getAccountBusiness().isAnonymousLogin()) {
            showLoginPopup();
        } else if (song != null && !isFinishing()) {
            app.dialogs.HaloCoinDownloadDialog.HaloCoinDialogFactory.newInstance(song, listener)
                    .show(getSupportFragmentManager(), "HaloCoinDownloadDialog");
        }
    }

    // ---- login ----

    /** Shows the dialog that asks an anonymous user to log in. */
    public void showLoginPopup() {
        if (isFinishing()) return;
        // The popup is a dialog fragment tagged with the class's simple name. A finishing activity
        // shows nothing.
        ThemedOverlayDialog.ThemedOverlayFactory.newInstance(false)
                .show(getSupportFragmentManager(), ThemedOverlayDialog.class.getSimpleName());
    }

    public void showDialogLogin() {
        showLoginPopup();
    }

    public void showLoginDialog() {
        showLoginPopup();
    }

    public void showDialogWithFlag(boolean loginRequired) {
        // false shows nothing.
        if (loginRequired) showLoginPopup();
    }

    /** For a feature this version does not offer. */
    public void showDefaultDialog() {
        showDialogText(getString(R.string.e666_not_support_function), null);
    }

    /** Most actions wait while the account's number is being changed. */
    public void showChangingNumberDialog() {
        showDialogText(getString(R.string.msg_popup_change_number), getString(R.string.title_change_number));
    }

    /** Opens the login screen. */
    public void showLoginPrompt() {
        // Every login prompt alias below ends here, and their arguments are not passed on.
        AppNavigator.openLogin(this, false);
    }

    public void showLoginPrompt(boolean fromUser) {
        showLoginPrompt();
    }

    public void openLogin(String source) {
        showLoginPrompt();
    }

    public void loginFromAnonymous() {
        showLoginPrompt();
    }

    // ---- facebook ----

    public CallbackManager getCallbackManager() {
        // The manager is made on first use and then kept, so onActivityResult forwards to the same
        // manager that a Facebook flow registered with.
        if (callbackManager == null) callbackManager = CallbackManager.Factory.create();
        return callbackManager;
    }

    public void shareBitmapFacebook(Bitmap bitmap, String caption) {
        if (bitmap == null) return;
        SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).setCaption(caption).build();
        SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
        ShareDialog dialog = new ShareDialog(this);
        dialog.show(content);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume records this screen as the application's current activity, so the most
        // recently resumed screen is the one kept.
        ApplicationController.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        // A loading dialog still showing is closed before the activity's window goes away.
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        super.onDestroy();
    }

    // ---- the other names the screens call these by ----

    public void showToastRes(int messageRes) {
        showToast(messageRes);
    }

    public void showToastText(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public void showError(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public void showSuccessMessageAsync(String message) {
        showMessageAsync(message, Toast.LENGTH_SHORT);
    }

    public void showAlert(String message, String title) {
        showDialogText(message, title);
    }

    public void showLoadingText(String title, String message) {
        showLoading(title, message);
    }

    public void trackGaEvent(int categoryRes, int actionRes, int labelRes) {
        trackingEventRes(categoryRes, actionRes, labelRes);
    }

    public void startActivityForResultAnim(Intent intent, int requestCode, boolean animate) {
        startActivityForResultWith(intent, requestCode, animate);
    }

    public void shareImage(Bitmap bitmap, String caption) {
        shareBitmapFacebook(bitmap, caption);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void openMovieDetail(Movie movie) {
        playMovie(movie);
    }

    public void openTopicList(Topic topic) {
        openValtelixTopicList(topic);
    }

    public void openTopicBanner(Topic topic) {
        openValtelixTopicBanner(topic);
    }

    /** Opens the loyalty screen on a gift's detail. */
    public void openMainWithGift(BaseSlidingFragmentActivity activity, BaseFragment2 fragment, Serializable gift) {
        Intent intent = new Intent(activity, MainKoreKliyanActivity.class);
        intent.putExtra("KEY_FRAGMENT", fragment);
        // PARAM_LIST carries the gift next to the fragment.
        intent.putExtra("PARAM_LIST", gift);
        activity.startActivityWithIntent(intent, true);
    }

    /** Opens the loyalty screen on the gift list of one category. */
    public void openMainKoreActivityWithCategory(BaseSlidingFragmentActivity activity, BaseFragment2 fragment,
                                                 java.util.ArrayList categories, int categoryIndex, Serializable customerInfo) {
        Intent intent = new Intent(activity, MainKoreKliyanActivity.class);
        intent.putExtra("KEY_FRAGMENT", fragment);
        // The category list and the index of the chosen category go with the customer info under
        // PARAM_CUSTOM.
        intent.putExtra("PARAM_LIST_CATEGORY_KEY", categories);
        intent.putExtra("PARAM_CATEGORY_KEY", categoryIndex);
        intent.putExtra("PARAM_CUSTOM", customerInfo);
        activity.startActivityWithIntent(intent, true);
    }

    // ---- music item and playlist menus (entries from app.menu.CategoryMenus) ----

    /** A media item's menu: share sends its link, info opens it. */
    public void showMediaBottomSheet(java.util.ArrayList<CategoryModel> menus, final AllModel media) {
        showCategoryMenu(menus, media == null ? null : media.getUrl(), () -> openMedia(media));
    }

    /** A playlist's menu: share sends its link. */
    public void showPlaylistBottomSheet(final PlayListModel playlist) {
        @SuppressWarnings("unchecked")
        java.util.List<CategoryModel> menus = app.menu.CategoryMenus.playlistMenu(playlist);
        showCategoryMenu(menus, playlist == null ? null : playlist.getUrl(), () -> openValtelixPlaylist(playlist));
    }

    private void showCategoryMenu(java.util.List<CategoryModel> menus, final String shareUrl, final Runnable open) {
        // Nothing is shown while the activity is finishing or when there are no entries.
        if (isFinishing() || menus == null || menus.isEmpty()) return;
        final CharSequence[] titles = new CharSequence[menus.size()];
        final int[] types = new int[menus.size()];
        for (int i = 0; i < menus.size(); i++) {
            // Titles and types are filled in step, so the tapped row's index picks its type.
            titles[i] = getString(menus.get(i).getResTitle());
            types[i] = menus.get(i).getType();
        }
        new AlertDialog.Builder(this).setItems(titles, (dialog, which) -> {
            // Only two entry types do anything. Type 4 with a non-empty link sends it through a
            // share chooser, and type 42 runs open. Any other entry, or type 4 without a link,
            // just closes the list.
            if (types[which] == 4 && !TextUtils.isEmpty(shareUrl)) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, shareUrl);
                startActivity(Intent.createChooser(share, null));
            } else if (types[which] == 42) {
                open.run();
            }
        }).show();
    }

    /** Back to the screen under this one. */
    public void goPrevious() {
        // The same as pressing Back.
        onBackPressed();
    }

    /** Told when the connection comes or goes; a screen that reloads on reconnect overrides it. */
    public void onNetworkStateChanged(boolean connected) {
    }

    /** The dialog a helper shows over this screen; a new one closes the one before. */
    private android.app.Dialog shownDialog;

    public void setDialog(android.app.Dialog dialog) {
        // A different dialog closes the one before if it is still showing. Passing the same dialog
        // changes nothing, and passing null closes the current one and forgets it.
        if (shownDialog != null && shownDialog != dialog && shownDialog.isShowing()) {
            shownDialog.dismiss();
        }
        shownDialog = dialog;
    }

    public void replaceFragmentWithTag(Fragment fragment, int containerId, boolean addToBackStack,
                                       boolean animate, String tag) {
        replaceFragmentCommit(fragment, containerId, addToBackStack, animate, tag);
    }

    /** Opens the profile of a number that is not a saved contact. */
    public void openStrangerContact(String number, String name, String avatar, String status, int gender) {
        // No contact object is passed; the profile is built from the number and the details given.
        AppNavigator.openStrangerDetail(this, null, number, name, avatar, status, gender);
    }
}
