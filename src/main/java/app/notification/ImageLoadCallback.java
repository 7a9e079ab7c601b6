/*
 * Redraws the incoming call notification once the caller's avatar has loaded. The constructor
 * keeps every argument of the first post. On success the bitmap is scaled and rounded on the I/O
 * scheduler and the notification is rebuilt on the main scheduler. On failure it is rebuilt at
 * once with no large icon. Either way the rebuild happens only while a call is active with the
 * same remote number.
 */
package app.notification;

import android.content.Intent;
import android.graphics.Bitmap;

import reactive.ApiCall;

import com.bumptech.glide.load.engine.GlideException;
import com.jalrolix.mocha.util.ListUtils;

import app.image5.ImageLoader;

import schedulers.IoScheduler;

import uithread.MainScheduler;

class ImageLoadCallback implements ImageLoader.BitmapListener {
    /**
     * Scales to 180 by 180 before handing the result and 50 to the rounding helper, so every
     * caller avatar reaches the notification at one size whatever the source resolution.
     */
    private static Bitmap makeCircularAvatar(Bitmap bitmap) {
        return ListUtils.getRoundedBitmap(ListUtils.scaleBitmap(bitmap, 180, 180), 50);
    }
    final NotificationHelper notificationHelper;
    final String contactId;
    final Intent intent;
    final String title;
    final String content;
    final int notifyId;
    final int callType;
    final boolean fullScreen;
    ImageLoadCallback(NotificationHelper notificationHelper, String contactId, Intent intent, String title, String content, int notifyId, int callType, boolean fullScreen) {
        this.notificationHelper = notificationHelper;
        this.contactId = contactId;
        this.intent = intent;
        this.title = title;
        this.content = content;
        this.notifyId = notifyId;
        this.callType = callType;
        this.fullScreen = fullScreen;
    }

    /**
     * The load is asynchronous, so the call state is checked again on delivery. A call that has
     * ended, or that now belongs to another number, gets no stale notification. The connected flag
     * is read fresh here, so the rebuilt notification reflects the live call state rather than the
     * hangCall value of the first post.
     */
    private void showNotificationIfActive(String number, Intent intent, String title, String content, int notifyId, int callType, boolean fullScreen, Bitmap bitmap) {
        if (this.notificationHelper.app.getFriendBusiness().isCallActive() && number.equals(this.notificationHelper.app.getFriendBusiness().getRemoteNumber())) {
            NotificationHelper notificationHelper = this.notificationHelper;
            notificationHelper.buildCallNotification(intent, bitmap, title, content, notifyId, callType, notificationHelper.app.getFriendBusiness().isCallConnected(), fullScreen);
        }
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadFailed(String url, GlideException glideException) {
        NotificationHelper notificationHelper = this.notificationHelper;
        // A null bitmap leaves the large icon unset in buildCallNotification, so the text and
        // actions are still refreshed when the avatar cannot be loaded.
        showNotificationIfActive(this.contactId, this.intent, this.title, this.content, this.notifyId, this.callType, this.fullScreen, null);
    }

    @Override
    public void onResourceReady(final Bitmap bitmap) {
        // The resolved bitmap comes back through the main scheduler, so the notification is built
        // off the I/O thread.
        ApiCall.fromCallable(() -> makeCircularAvatar(bitmap)).subscribeOn(IoScheduler.get()).observeOn(MainScheduler.get()).subscribe(resolved -> showNotificationIfActive(contactId, intent, title, content, notifyId, callType, fullScreen, resolved));
    }
}
