/*
 * Builds and posts the app's system notifications: chat, feed, contact, profile, media, push
 * campaign, preview image and incoming call. One lazily created instance holds the decoded default
 * bitmaps, the settings access and the state shared between requests. The chief piece of that
 * state is lastParamsIntent, which lets a late avatar load redraw only the newest notification.
 * Most draw methods pick a click intent by account validity and then go through
 * drawNotifyWithParams or setParamsAndDraw. That path posts at once with a placeholder icon and
 * may start an avatar load that redraws under the same id. Push campaigns chain two image loads
 * before posting, and calls go through drawCallingNotification and buildCallNotification, with
 * ImageLoadCallback posting again when the avatar arrives.
 */
package app.notification;

import app.image.ImageCacheManager;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import events.EventHub;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ChatActivity;
import com.jalrolix.mocha.activity.ContactDetailActivity;
import com.jalrolix.mocha.activity.ContactListActivity;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.activity.MochaCallActivity;
import com.jalrolix.mocha.activity.OnMediaActivityNew;
import com.jalrolix.mocha.activity.ProfileActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.broadcast.DeclineCallReceiver;
import com.jalrolix.mocha.business.AvatarBusiness;
import com.jalrolix.mocha.business.NotificationSettings;
import com.jalrolix.mocha.business.ThreadBusiness;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.ContactModel;
import com.jalrolix.mocha.database.model.StrangerMusicInfo;
import com.jalrolix.mocha.helper.DeviceHelper;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import events.NotificationEvent;

import app.contacts.HomeTabManager;

import java.io.File;
import java.util.Calendar;
import java.util.Random;

import app.image5.ImageLoader;

import org.jivesoftware.smack.model.CallData;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

/**
 * Every public draw entry point except drawPreviewImageNotification first returns when
 * NotificationSettings.isNotiOn() is false, so nothing is built or posted while notifications are
 * switched off.
 */
public class NotificationHelper {
    private static final String TAG = "b";

    /**
     * Thread id of the chat now on screen, starting at -1. The two update methods skip
     * MessageNotifier for the thread whose id matches it. Being static, it is set and read through
     * the static accessors without an instance.
     */
    private static int currentThreadId = -1;

    private int notificationId = 12345;
    /**
     * Intent "id" of the most recent setParamsAndDraw call.
     */
    private int lastIntentId = -1;
    /**
     * Intent of the most recent setParamsAndDraw call. A late avatar load redraws only if its
     * intent is still this one.
     */
    private Intent lastParamsIntent;

    private Notification lastNotification;
    /**
     * Images of the push campaign chain. Each outcome of a load writes its field, including null
     * for an empty URL or a failed load, so a value left by an earlier push is never reused.
     */
    private Bitmap avatarBitmap, bigPictureBitmap;

    /**
     * Becomes true once buildCallNotification sets a full screen intent. No shown code sets it
     * back to false, so it stays true for the life of the instance.
     */
    public boolean isNotificationShown() {
        return notificationShown;
    }

    private boolean notificationShown;

    /**
     * Package-private so ImageLoadCallback can reach the friend business through the helper and
     * check the live call state.
     */
    ApplicationController app;
    private SharedPreferences prefs;
    private ThreadBusiness userSettings;
    /**
     * Reassigned by initSettings at the start of the chat, feed, contact, profile, media, home tab
     * and SMS suggestion draws, so their ringtone and vibrate flags come from the settings
     * instance of the controller passed in.
     */
    private NotificationSettings settingsManager;
    /**
     * Single instance created by getInstance. Its constructor decodes bitmaps and opens
     * preferences, so it is built once and reused.
     */
    private static NotificationHelper instance;

    // for notify
    private Bitmap defaultAvatar;
    private Bitmap defaultLargeIcon;
    /**
     * getDimension returns pixels as a float and the cast drops the fraction, so 96.75 becomes 96.
     * This size is used both to build avatar URLs and to load them, so fetched images match the
     * notification icon.
     */
    private int avatarSize;
    /**
     * Status bar icon for the standard, media and preview notifications. buildCallNotification
     * uses its own local call icon instead.
     */
    private int smallIconRes;
    private Resources resources;

    /**
     * Values for the type argument of drawSuperAppNotification. Any other value sets no data URI
     * and keeps the default notification id.
     */
    public static int typeMusic = 0,
            typeVideo = 1,
            typeNews = 2,
            typeCampaignVideo = 3,
            typeDeeplink = 4;

    /**
     * In the platform vibrate pattern format: wait 300 ms, vibrate 200 ms, pause 100 ms, then
     * vibrate 10 ms.
     */
    private static final long[] vibratePattern = new long[]{300, 200, 100, 10};
    /**
     * An all-zero pattern gives no vibration. It is set explicitly whenever vibration is off, so
     * the notification does not carry a vibrating pattern.
     */
    private static final long[] silentVibratePattern = new long[]{0, 0, 0, 0};
    /**
     * Private, so instances come only from getInstance. Decodes the default avatar and large icon
     * once. Opens the preferences file that the feed, media and home tab draws update.
     */
    private NotificationHelper(ApplicationController mApplication) {
        Logger.logVerbose(TAG, "constructor");
        app = mApplication;
        resources = mApplication.getResources();
        defaultAvatar = BitmapFactory.decodeResource(app.getResources(),
                R.drawable.ic_avatar_default);
        smallIconRes = R.drawable.ic_small_notification;
        avatarSize = (int) app.getResources().getDimension(R.dimen.avatar_small_size);
        defaultLargeIcon = BitmapFactory.decodeResource(resources, R.drawable.ic_icon_mocha);
        initSettings(mApplication);
        prefs = app.getSharedPreferences("com.jalrolix.reeng.app", Context.MODE_PRIVATE);
    }

    /**
     * Called again by many draw methods with their own controller argument, so both settings
     * references follow whichever controller was passed last.
     */
    private void initSettings(ApplicationController mApplication) {
        userSettings = mApplication.getMessageBusiness();
        settingsManager = NotificationSettings.getInstance(mApplication);
    }

    public static int getCurrentThreadId() {
        return currentThreadId;
    }

    /**
     * Once the instance exists, later controller arguments are ignored and the first caller's
     * controller is kept.
     */
    public static synchronized NotificationHelper getInstance(ApplicationController applicationController) {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper(applicationController);
                }
            }
        }
        return instance;
    }

    /**
     * Second step of the push chain. An empty avatar URL posts at once with no avatar. Otherwise
     * the avatar is loaded into a 600 by 600 target, and both success and failure post.
     * numberNotifications here carries the notification id, which is passed on to
     * showMediaBigPictureNotification as idNotifyPush.
     */
    private void loadAvatarBitmap(String avatar, final Intent intent, final String titleNotify,
                                  final String contentNotify, final int numberNotifications) {
        Logger.logVerbose(TAG, "loadBitmapAvatar: " + avatar);
        // Captured before the asynchronous load, so a later push that resets bigPictureBitmap
        // cannot change the picture this request posts with.
        final Bitmap bigPicture = bigPictureBitmap;
        if (TextUtils.isEmpty(avatar)) {
            avatarBitmap = null;
            showMediaBigPictureNotification(bigPictureBitmap, avatarBitmap, intent, titleNotify, contentNotify, numberNotifications);
        } else {
            // The untyped SimpleTarget hands back an Object. It is cast to Bitmap because asBitmap
            // was requested.
            Glide.with(app).asBitmap().load(avatar).into(new SimpleTarget(600, 600) {
                @Override
                public void onResourceReady(Object resource, Transition glideAnimation) {
                    onBitmapLoaded((Bitmap) resource, glideAnimation);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    avatarBitmap = null;
                    Logger.logInfo(TAG, "loadBitmapAvatar fail");
                    // Passing null makes showMediaBigPictureNotification fall back to the app icon
                    // as the large icon.
                    showMediaBigPictureNotification(bigPicture, null, intent, titleNotify, contentNotify, numberNotifications);
                }

                public void onBitmapLoaded(Bitmap bitmap, Transition glideAnimation) {
                    avatarBitmap = bitmap;
                    showMediaBigPictureNotification(bigPicture, bitmap, intent, titleNotify, contentNotify, numberNotifications);
                }
            });
        }
    }

    /**
     * First step of the super app chain: big picture, then avatar, then draw. Each outcome sets
     * bigPictureBitmap before moving on. The avatar step captures it at once, so each push keeps
     * its own images.
     */
    private void loadBigPictureBitmap(String bigPicture, final String avatar, final Intent intent, final String titleNotify,
                                      final String contentNotify, final int numberNotifications) {
        Logger.logVerbose(TAG, "loadBitmapBigPicture: " + bigPicture);
        if (TextUtils.isEmpty(bigPicture)) {
            bigPictureBitmap = null;
            loadAvatarBitmap(avatar, intent, titleNotify, contentNotify, numberNotifications);
        } else {
            // Loads into a 600 by 600 target. Success, failure and an empty URL all continue to
            // loadAvatarBitmap, so the notification is posted even when no image loads.
            Glide.with(app).asBitmap().load(bigPicture).into(new SimpleTarget(600, 600) {
                @Override
                public void onResourceReady(Object resource, Transition glideAnimation) {
                    onBitmapLoaded((Bitmap) resource, glideAnimation);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    Logger.logInfo(TAG, "loadBitmapBigPicture fail");
                    bigPictureBitmap = null;
                    loadAvatarBitmap(avatar, intent, titleNotify, contentNotify, numberNotifications);
                }


                public void onBitmapLoaded(Bitmap bitmap, Transition glideAnimation) {
                    bigPictureBitmap = bitmap;
                    loadAvatarBitmap(avatar, intent, titleNotify, contentNotify, numberNotifications);
                }
            });
        }
    }

    /**
     * Retry path for a failed avatar load in setParamsAndDraw. It loads urlPath, the string the
     * failure callback received, and redraws only if the image arrives and the request is still
     * the newest. Its own failure callback does nothing, so there is at most one retry. Its
     * isRingTone and isVibrate parameters arrive holding the caller's ticker and force flags. They
     * are passed on in those same positions of drawNotification, so the redraw stays silent and
     * keeps those two flags.
     */
    private void loadImageAndDraw(String urlPath, final Intent notificationIntent,
                                  final String titleNotify, final String contentNotify,
                                  final int numberNotifications,
                                  final long when, final boolean isRingTone, final boolean isVibrate,
                                  final int idNotifyPush) {

        AvatarBusiness business = app.getGroupFacade();
        ImageLoader.BitmapListener listener = new ImageLoader.BitmapListener() {

            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadFailed(String s, GlideException e) {

            }

            @Override
            public void onResourceReady(Bitmap loadedImage) {
                Logger.logDebug(TAG, "draw notification load image ---> onLoadingComplete");
                // Identity comparison: only the exact Intent object of the latest setParamsAndDraw
                // call passes, even if a newer intent holds equal extras.
                if (loadedImage != null && lastParamsIntent == notificationIntent) {
                    drawNotification(idNotifyPush, notificationIntent, titleNotify,
                            contentNotify, numberNotifications, false, false,
                            loadedImage, when, isRingTone, isVibrate, idNotifyPush);
                }
            }
        };

        Logger.logDebug(TAG, "draw notification load image ---> loadAvatar: " + urlPath);
        business.loadAvatar(urlPath, listener, avatarSize);
    }

    /**
     * Check thread/frafment is displaying to hidden notification
     */
    public static void setCurrentThreadId(int id) {
        // The two update methods read this id to suppress notifications for the open thread.
        currentThreadId = id;
    }

    /**
     * Build and show the incoming call notification
     *
     * @param intent            the intent open when notification clicked
     * @param largeIcon         bitmap for large icon
     * @param titleNotify       title of notification
     * @param contentNotify     content of notification
     * @param idNotifyPush      id of the notification and of its channel
     * @param answerCall        call type, 2 adds the decline and answer actions
     * @param hangCall          if true, no call actions are added
     * @param isFullScreenIntent if true, full screen notification
     */
    final void buildCallNotification(Intent intent, Bitmap largeIcon, String titleNotify, String contentNotify, int idNotifyPush,
                                     int answerCall, boolean hangCall, boolean isFullScreenIntent) {
        // Builds the call notification with the given title and text. It posts under idNotifyPush
        // as both the notify id and the channel group.
        if (!NotificationSettings.getInstance(app).isNotiOn()) return;
        // Request code 1000 is the code that buildAndShowNotification (for non-forced draws) and
        // showMediaBigPictureNotification also use for their content intents.
        PendingIntent pendingIntentCall = PendingIntent.getActivity(app, 1000,
                intent, ListUtils.getPendingIntentFlags());
        long when = System.currentTimeMillis();
        // Call type 2 gets the audio call icon, and any other value keeps the video call icon.
        int smallIconRes = R.drawable.ic_mocha_call_video;
        if (answerCall == 2)
            smallIconRes = R.drawable.ic_mocha_call_audio;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(app)
                .setSmallIcon(smallIconRes)
                .setAutoCancel(true)
                .setWhen(when)
                .setContentIntent(pendingIntentCall)
                .setContentTitle(titleNotify)
                .setContentText(contentNotify);
        if (largeIcon != null)
            builder.setLargeIcon(largeIcon);
        // Action buttons are added only for a ringing voice call that is not yet connected and
        // whose intent carries call extras.
        if (!hangCall && answerCall == 2 && intent.getExtras() != null) {// voice call
            // A fresh accept intent is built from the jid number and fragment type of the incoming
            // extras. With it, the Answer action opens the call screen with is_accept_call true,
            // while the content intent keeps the false value set in drawCallNotificationWithData.
            Intent mc = new Intent(app, MochaCallActivity.class);
            Bundle bNew = new Bundle();
            // Reads the extras of the intent built by drawCallNotificationWithData.
            Bundle oldBundle = intent.getExtras();
            bNew.putString("jidnumber", oldBundle.getString("jidnumber"));
            bNew.putInt("type_fragment", oldBundle.getInt("type_fragment"));
            // When shouldShowFullScreenCall is false, the call screen is told this is not a first
            // start and no call data is forwarded. Only the true branch copies sdp_call_data, and
            // it may also set the full screen intent.
            if (!ListUtils.shouldShowFullScreenCall(app.getApplicationContext())) {
                bNew.putBoolean("first_start_mocha_call_activity", false);
            } else {
                if (isFullScreenIntent) {
                    // The full screen intent reuses the content PendingIntent, so launching full
                    // screen and tapping the notification open the same screen.
                    builder.setFullScreenIntent(pendingIntentCall, true).setPriority(Notification.PRIORITY_MAX);
                    notificationShown = true;
                }
                bNew.putBoolean("first_start_mocha_call_activity", true);
                bNew.putParcelable("sdp_call_data", oldBundle.getParcelable("sdp_call_data"));
            }
            bNew.putBoolean("is_accept_call", true);
            mc.putExtras(bNew);
            // Request codes 1001 and 1002 are distinct from 1000, so the accept and decline
            // PendingIntents stay separate from the content intent.
            PendingIntent callIntent = PendingIntent.getActivity(app, 1001, mc, ListUtils.getPendingIntentFlags());
            Intent declineIntent = new Intent(app, DeclineCallReceiver.class);
            PendingIntent declinePendingIntent = PendingIntent.getBroadcast(app, 1002, declineIntent, ListUtils.getPendingIntentFlags());

            // Decline is added before Answer, so it appears first among the action buttons.
            builder.addAction(R.drawable.ic_end_call_notificaiton, resources.getString(R.string.decline),declinePendingIntent);
            builder.addAction(R.drawable.ic_hang_call_notification, resources.getString(R.string.answer),callIntent);
        }
        // Notification channels exist from API 26. The channel is looked up from the notify id
        // itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = app.getChannelId(idNotifyPush);
            builder.setChannelId(channelId);
        }
        lastNotification = builder.build();
        // Assignment replaces every flag the builder set, including auto cancel, with ongoing
        // only. The call notification therefore stays in place until it is replaced or cancelled.
        lastNotification.flags = Notification.FLAG_ONGOING_EVENT;
        app.notifyWithChannel(idNotifyPush, lastNotification, idNotifyPush);
    }

    /*************************************************************************************
     *************************PRIVATE FUNCTIONS*******************************************
     *************************************************************************************/
    private void drawNotification(int idNotify, Intent intent, String titleNotify,
                                  String contentNotify, int numberNotifications, boolean isRingTone,
                                  boolean isVibrate, Bitmap largeIcon, long when, boolean isShowTickerMsg,
                                  boolean isForceOverride, int groupId) {
        // Forwards every argument unchanged. Both first draws and avatar redraws of standard
        // notifications pass through here.
        buildAndShowNotification(idNotify, intent, titleNotify, contentNotify,
                numberNotifications, isRingTone, isVibrate, largeIcon, when, isShowTickerMsg, isForceOverride, groupId);
    }

    /**
     * Builds a big text notification and posts it under idNotifyPush in the channel for groupId. A
     * when of -1 means now, and a numberNotifications of -1 means no count is set.
     */
    private void buildAndShowNotification(int idNotifyPush, Intent intent,
                                          String titleNotify, String contentNotify,
                                          int numberNotifications, boolean isRingTone, boolean isVibrate,
                                          Bitmap largeIcon, long when, boolean isShowTickerMsg, boolean isForceOverride, int groupId) {
        if (!NotificationSettings.getInstance(app).isNotiOn()) return;
        androidx.core.app.NotificationCompat.Builder builder;
        PendingIntent pendingIntent;
        // Forced draws get a random request code from 1000 to 1099; for example, a nextInt result
        // of 42 gives 1042. Non-forced draws always reuse code 1000 with the update flags helper.
        if (isForceOverride) {
            Random rd = new Random();
            int random = rd.nextInt(100) + 1000;
            pendingIntent = PendingIntent.getActivity(app, random, intent, ListUtils.getPendingIntentFlags());
        } else {
            pendingIntent = PendingIntent.getActivity(app, 1000, intent, ListUtils.getPendingIntentUpdateFlags());
        }
        // Every shown caller passes -1 except drawSimpleNotification, which passes the current
        // time itself.
        if (when == -1) {
            when = Calendar.getInstance().getTimeInMillis();
        }
        androidx.core.app.NotificationCompat.BigTextStyle bigStyle = new androidx.core.app.NotificationCompat.BigTextStyle();
        bigStyle.setBigContentTitle(titleNotify);
        bigStyle.bigText(contentNotify);
        builder = new androidx.core.app.NotificationCompat.Builder(app)
                .setAutoCancel(true)
                .setWhen(when)
                .setLargeIcon(largeIcon)
                .setContentIntent(pendingIntent)
                .setContentTitle(titleNotify)
                .setContentText(contentNotify)
                .setStyle(bigStyle);
        builder.setSmallIcon(smallIconRes);
        builder.setColor(ContextCompat.getColor(app, R.color.bg_mocha));
        if (numberNotifications != -1) {
            builder.setNumber(numberNotifications);
        }
        if (isShowTickerMsg) {
            builder.setTicker(titleNotify + ": " + contentNotify);
        }

        // Sound and vibration are set in both branches, so an avatar redraw that passes false for
        // both is posted silently.
        if (!isRingTone) {
            builder.setSound(null);
        } else {
            builder.setSound(getNotificationSound());
        }

        if (!isVibrate) {
            builder.setVibrate(silentVibratePattern);
        } else {
            builder.setVibrate(vibratePattern);
        }

        // High priority only when both sound and vibration are on. The avatar redraws pass false
        // for both and are therefore posted at low priority.
        if (isRingTone && isVibrate) {
            builder.setPriority(androidx.core.app.NotificationCompat.PRIORITY_HIGH);
        } else {
            builder.setPriority(androidx.core.app.NotificationCompat.PRIORITY_LOW);
        }
        builder.setLights(Color.WHITE, 300, 1000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = app.getChannelId(groupId);
            builder.setChannelId(channelId);
        }
        lastNotification = builder.build();
        // These flags replace those the builder set, leaving only lights and auto cancel.
        lastNotification.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
        app.notifyWithChannel(idNotifyPush, lastNotification, groupId);
    }

    /**
     * Final step of the push chain. A null avatar falls back to the app icon. A non-null
     * imageNotify gives the big picture style, with the content as summary text; otherwise the big
     * text style is used. Sound and vibration come from the current settings, not from arguments.
     */
    private void showMediaBigPictureNotification(Bitmap imageNotify, Bitmap avatar, Intent intent, String titleNotify,
                                                 String contentNotify, int idNotifyPush) {
        Logger.logVerbose(TAG, "displayNotifyMediaBigPicture");
        // Request code 1000 with the update flags helper, the same as non-forced standard
        // notifications.
        PendingIntent pendingIntent = PendingIntent.getActivity(app, 1000, intent, ListUtils.getPendingIntentUpdateFlags());

        if (avatar == null) {
            avatar = BitmapFactory.decodeResource(app.getResources(),
                    R.drawable.ic_icon_mocha);
        }
        androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(app)
                .setAutoCancel(true)
                .setContentTitle(titleNotify)
                .setLargeIcon(avatar)
                .setContentIntent(pendingIntent)
                .setTicker(titleNotify + ": " + contentNotify)
                .setWhen(System.currentTimeMillis())
                .setContentText(contentNotify);

        builder.setSmallIcon(smallIconRes);
        builder.setColor(ContextCompat.getColor(app, R.color.bg_mocha));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = app.getChannelId(idNotifyPush);
            builder.setChannelId(channelId);
        }
        if (imageNotify != null) {
            androidx.core.app.NotificationCompat.BigPictureStyle style = new androidx.core.app.NotificationCompat.BigPictureStyle();
            style.setBigContentTitle(titleNotify)
                    .setSummaryText(contentNotify)
                    .bigPicture(imageNotify);
            builder.setStyle(style);
        } else {
            androidx.core.app.NotificationCompat.BigTextStyle bigStyle = new androidx.core.app.NotificationCompat.BigTextStyle();
            bigStyle.setBigContentTitle(titleNotify);
            bigStyle.bigText(contentNotify);
            builder.setStyle(bigStyle);
        }
        Notification notification = builder.build();
        boolean enableSound = NotificationSettings.getInstance(app).isRingtone();
        boolean enableVibrate = NotificationSettings.getInstance(app).isVibrate();
        Logger.logDebug(TAG, "displayNotifyPreviewImage - enableSound: " + enableSound + " enableVibrate: " + enableVibrate);
        if (!enableSound) {
            notification.sound = null;
        } else {
            notification.sound = getNotificationSound();
        }
        if (!enableVibrate) {
            notification.vibrate = silentVibratePattern;
        } else {
            notification.vibrate = vibratePattern;
        }
        // Set on the built Notification, so they override the builder: lights with auto cancel, a
        // green LED, 300 ms on and 1000 ms off.
        notification.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
        notification.ledARGB = Color.GREEN;
        notification.ledOnMS = 300;
        notification.ledOffMS = 1000;
        // idNotifyPush serves as both the notify id and the channel group, so each push type keeps
        // its own id and channel.
        app.notifyWithChannel(idNotifyPush, notification, idNotifyPush);
        Logger.logVerbose(TAG, "notify -- preview image");
    }
    /**
     * notification for Feed
     *  @param application - AplicationController instance
     *
     */
    public void drawFeedNotification(ApplicationController application, String contents,
                                     String senderName, String feedId) {
        // With a valid account, the notification opens the media screen at fragment 9 with the
        // feed id and preview on. Otherwise it relaunches the app's launch intent with the task
        // cleared. Type 0 with an empty contact id makes setParamsAndDraw use the app icon and
        // load no avatar.
        if (!NotificationSettings.getInstance(app).isNotiOn()) return;
        initSettings(application);
        boolean isRingTone = settingsManager.isRingtone();
        boolean isVibrate = settingsManager.isVibrate();

        Intent resultIntent;
        if (application.getAccountBusiness().isValidAccount()) {
            resultIntent = new Intent(application, OnMediaActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putInt("type_fragment", 9);    //feed
            bundle.putBoolean("show_preview", true);
            bundle.putString("row_id", feedId);
            bundle.putInt("feed_type", 6);  //feed notify type
            resultIntent.putExtras(bundle);

            //update viewed_notify_hot flag
            prefs.edit().putBoolean("PREF_HAD_NOTIFY_TAB_HOT", true).apply();
        } else {
            resultIntent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        // The NotificationEvent is posted only when isSupported allows the draw, and right after
        // it is requested.
        if (app.isSupported()) {
            drawNotifyWithParams(resultIntent, senderName, contents, -1,
                    isRingTone, isVibrate, "", 0, -1, true,
                    null, true, null, 2147483644, 2147483644);
            EventHub.getDefault().post(new NotificationEvent().setHasNotify(true));
        }
    }

    /**
     * Draw notification for chat
     */
    public void drawChatNotification(ApplicationController application, String contents,
                                     String senderJid, String senderName,
                                     String roomJid, String roomName,
                                     int chatType) {
        // chatType 1 opens the thread found or created for the sender and room. chatType 0 opens
        // the contact list at fragment 4. With a valid account, any other chatType returns and
        // posts nothing. The title is always the app name, and the sender jid drives the type 0
        // avatar lookup.
        if (!NotificationSettings.getInstance(application).isNotiOn()) return;
        initSettings(application);
        boolean isRingTone = settingsManager.isRingtone();
        boolean isVibrate = settingsManager.isVibrate();
        String appName = resources.getString(R.string.app_name);
        Intent resultIntent;
        if (application.getAccountBusiness().isValidAccount()) {
            if (chatType == 1) {
                ChatThread mChatSettings = app.getDbBusiness()
                        .getOrCreateThread(senderJid, senderName, roomJid, roomName, true);
                resultIntent = new Intent(application, ChatActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", mChatSettings.getThreadId());
                bundle.putInt("THREAD_IS_GROUP", mChatSettings.getThreadType());
                resultIntent.putExtras(bundle);
            } else if (chatType == 0) {
                resultIntent = new Intent(application, ContactListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("data_frag", 4);
                resultIntent.putExtras(bundle);
            } else {
                return;
            }
        } else {
            resultIntent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        if (app.isSupported()) {
            drawNotifyWithParams(resultIntent, appName, contents, -1,
                    isRingTone, isVibrate, senderJid, 0,
                    -1, true, null, true, null, 2147483644,
                    2147483644);
        }

    }

    /**
     * Send interval messages error notification to register click send error
     */
    public void notifySendMessagesError(ApplicationController application, ChatThread mThread) {
        // The thread id doubles as the notify id, so a later send error for the same thread posts
        // under the same id. The text is the not-sent message formatted with the thread name.
        if (!NotificationSettings.getInstance(application).isNotiOn()) return;
        initSettings(application);
        String logContent = "notifySendMessagesError ";
        Logger.logVerbose(TAG, logContent);
        Intent resultIntent = new Intent(application, ChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", mThread.getThreadId());
        bundle.putInt("THREAD_IS_GROUP", mThread.getThreadType());
        resultIntent.putExtras(bundle);
        String titleNotify = application.getString(R.string.app_name);
        String contentNotify =
                String.format(application.getString(R.string.message_not_sent),
                        app.getMessageBusiness().getThreadName(mThread));
        if (app.isSupported()) {
            // drawSimpleNotification posts silently with the app icon, using a random request
            // code.
            drawSimpleNotification(mThread.getThreadId(), resultIntent, titleNotify, contentNotify);
        }
    }

    public void onNotifyDismissed(Context context, int notifyId) {

    }

    public void onNotifyCleared(Context context, int notifyId) {

    }

    /**
     * Same as setParamsAndDraw with no avatar URL override.
     */
    public void drawNotifyWithParams(final Intent notificationIntent,
                                     final String titleNotify, final String contentNotify,
                                     final int numberNotifications,
                                     final boolean isRingTone, final boolean isVibrate,
                                     final String contactId, final int loadImageType,
                                     final long when, final boolean isShowTickerMsg,
                                     final String groupId, boolean isForce,
                                     final ChatThread chatThread,
                                     final int idNotifyPush, final int groupIdNotifyPush) {
        setParamsAndDraw(notificationIntent, titleNotify, contentNotify, numberNotifications,
                isRingTone, isVibrate, contactId, loadImageType,
                when, isShowTickerMsg, groupId, isForce,
                chatThread, idNotifyPush, groupIdNotifyPush, null);
    }

    /**
     * Posts at once with a cached avatar or a placeholder. When the avatar must be fetched, it
     * starts a load whose success redraws the same id silently. loadImageType picks the lookup: 4
     * gives the app icon, 3 the default avatar, 2 a group thread's avatar, 0 a contact by id, 1 a
     * group by id, and any other value the default avatar. A non-empty urlAvatar replaces the URL
     * found. For example, type 4 with a urlAvatar shows the app icon first and then the loaded
     * image.
     */
    public void setParamsAndDraw(final Intent notificationIntent,
                                 final String titleNotify, final String contentNotify,
                                 final int numberNotifications,
                                 final boolean isRingTone, final boolean isVibrate,
                                 final String contactId, final int loadImageType,
                                 final long when, final boolean isShowTickerMsg,
                                 final String groupId, boolean isForce,
                                 final ChatThread chatThread,
                                 final int idNotifyPush, final int groupIdNotifyPush, String urlAvatar) {
        if (!NotificationSettings.getInstance(app).isNotiOn()) return;
        String logContent = "setParamsNotify: " + titleNotify + "--------" +
                contentNotify + "-------" + numberNotifications;
        Logger.logVerbose(TAG, logContent);
        // Both values are recorded before any load starts, so a callback from an earlier call
        // finds a different lastParamsIntent and skips its redraw. lastIntentId is also the cache
        // key used by drawNotifyPreviewImage.
        lastIntentId = notificationIntent.getIntExtra("id", -1);
        lastParamsIntent = notificationIntent;
        AvatarBusiness business = app.getGroupFacade();
        // The flags are added to the caller's Intent object itself, so the caller sees them too.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bitmap icon = null;
        // icon shown while the avatar is loaded, and the avatar url to load
        Bitmap defaultIcon;
        String avatarUrl;
        if (loadImageType == 4) {
            defaultIcon = BitmapFactory.decodeResource(app.getResources(),
                    R.drawable.ic_icon_mocha);
            avatarUrl = null;
        } else if (loadImageType == 3) {
            defaultIcon = BitmapFactory.decodeResource(app.getResources(),
                    R.drawable.ic_avatar_default);
            avatarUrl = null;
        } else if (loadImageType == 2) {
            // Group avatar: with no thread, the default avatar is used. A wallpaper value builds a
            // remote group avatar URL. Otherwise a locally saved group avatar file is decoded if
            // present, and nothing is fetched.
            if (chatThread == null) {
                defaultIcon = BitmapFactory.decodeResource(app.getResources(),
                        R.drawable.ic_avatar_default);
                avatarUrl = null;
            } else if (!TextUtils.isEmpty(chatThread.getWallpaper())) {
                defaultIcon = BitmapFactory.decodeResource(app.getResources(),
                        R.drawable.ic_avatar_default);
                avatarUrl = business.buildGroupAvatarUrl(chatThread, chatThread.getWallpaper());
            } else {
                String groupAvatarPath = ImageCacheManager.getGroupAvatarPath(chatThread.getThreadId());
                File fileAva = new File(groupAvatarPath);
                if (fileAva.exists()) {
                    Logger.logVerbose(TAG, "filepath: " + groupAvatarPath);
                    try {
                        defaultIcon = BitmapFactory.decodeFile(groupAvatarPath);
                    } catch (Exception e) {
                        Logger.logErrorWithThrowable(TAG, "Exception", e);
                        defaultIcon = BitmapFactory.decodeResource(app.getResources(),
                                R.drawable.ic_avatar_default);
                    }
                } else {
                    defaultIcon = BitmapFactory.decodeResource(app.getResources(),
                            R.drawable.ic_avatar_default);
                }
                avatarUrl = null;
            }
        } else if (loadImageType == 0) {
            // Tries a saved contact with a number id first, then number info whose state is 1,
            // then stranger info. Strangers from another app carry an avatar URL that is used as
            // is, while the others are built from the stored avatar at avatarSize. If none of
            // these match, a feed intent (type_fragment 9) gets the app icon instead of the
            // default avatar.
            defaultIcon = defaultAvatar;
            if (!TextUtils.isEmpty(contactId)) {
                Contact contactImpl = this.app.getContactBusiness().getContact(contactId);
                if (contactImpl != null && contactImpl.getNumberId() != null) {
                    avatarUrl = business.getAvatarUrl(contactImpl.getAvatar(), contactId, avatarSize);
                } else {
                    // Both lookups run before either result is checked.
                    StrangerMusicInfo musicStranger = this.app.getDbBusiness().getStrangerInfo(contactId);
                    ContactModel thread = this.app.getContactBusiness().getNumberInfo(contactId);
                    if (thread != null && thread.getState() == 1) {
                        avatarUrl = business.getAvatarUrl(thread.getAvatar(), contactId, avatarSize);
                    } else if (musicStranger != null) {
                        if (musicStranger.getStrangerType() == StrangerMusicInfo.StrangerType.other_app_stranger) {
                            avatarUrl = musicStranger.getAvatar();
                        } else {
                            avatarUrl = business.getAvatarUrl(musicStranger.getAvatar(), contactId, avatarSize);
                        }
                    } else {
                        if (notificationIntent.getIntExtra("type_fragment", 0) == 9) {
                            defaultIcon = BitmapFactory.decodeResource(app.getResources(),
                                    R.drawable.ic_icon_mocha);
                        }
                        avatarUrl = null;
                    }
                }
            } else {
                // An empty contact id leaves no person to show, so the app icon is used.
                defaultIcon = BitmapFactory.decodeResource(app.getResources(),
                        R.drawable.ic_icon_mocha);
                avatarUrl = null;
            }
        } else if (loadImageType == 1) {
            defaultIcon = BitmapFactory.decodeResource(app.getResources(),
                    R.drawable.ic_icon_mocha);
            // Group notifications show the app icon until the group avatar URL loads.
            avatarUrl = this.app.getGroupBusiness().getGroupAvatarUrl(groupId);
        } else {
            defaultIcon = defaultAvatar;
            avatarUrl = null;
        }
        // The override applies whatever loadImageType chose; drawMediaNotification passes its url
        // here.
        if (!TextUtils.isEmpty(urlAvatar)) {
            avatarUrl = urlAvatar;
        }
        // The cache lookup needs a thread. Without one, icon stays null and a load starts whenever
        // a URL exists.
        if (!TextUtils.isEmpty(avatarUrl) && chatThread != null) {
            icon = business.getCachedAvatarBitmap(avatarUrl, chatThread.getThreadId());
        }

        // On a cache miss, the load starts if there is a URL and the placeholder is posted
        // meanwhile. The loaded image arrives later and replaces it under the same id.
        if (icon == null) {
            if (!TextUtils.isEmpty(avatarUrl)) {
                ImageLoader.BitmapListener listener = new ImageLoader.BitmapListener() {

                    @Override
                    public void onLoadStart() {

                    }

                    @Override
                    public void onResourceReady(Bitmap loadedImage) {
                        Logger.logDebug(TAG, "draw notification load image ---> onLoadingComplete");
                        if (loadedImage != null) {
                            // Drops the redraw if another notification was requested meanwhile,
                            // since its intent is no longer the latest.
                            if (lastParamsIntent == notificationIntent) {
                                // The redraw passes false for ringtone and vibrate, so updating
                                // the icon makes no second sound. It keeps idNotifyPush, so it
                                // replaces the first post instead of adding one.
                                drawNotification(idNotifyPush, notificationIntent, titleNotify, contentNotify, numberNotifications,
                                        false, false, loadedImage, when,
                                        isShowTickerMsg, isForce, groupIdNotifyPush);
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(String s, GlideException e) {
                        Logger.logDebug(TAG, "draw notification load image ---> onLoadingFailed");
                        // Retries once through loadImageAndDraw with the string the failure
                        // reported. A success there redraws only if this request is still the
                        // newest.
                        loadImageAndDraw(s, notificationIntent,
                                titleNotify, contentNotify,
                                numberNotifications, when,
                                isShowTickerMsg, isForce, idNotifyPush);
                    }
                };
                Logger.logDebug(TAG, "draw notification load image ---> loadAvatar: " + avatarUrl);
                business.loadAvatar(avatarUrl, listener, avatarSize);
            }
            icon = defaultIcon;
        }

        // Runs even when a load was started, so the notification appears without waiting for the
        // network. Sound and vibration apply only to this first post.
        drawNotification(idNotifyPush, notificationIntent, titleNotify, contentNotify, numberNotifications,
                isRingTone, isVibrate, icon, when, isShowTickerMsg, isForce, groupIdNotifyPush);
    }

    public Uri getNotificationSound() {
        // Read on each call, so a changed sound setting applies to the next notification built.
        return NotificationSettings.getInstance(app).getNotificationSoundUri();
    }


    public void drawSuperAppNotification(ApplicationController application, String contents,
                                         String senderName, String objectId,
                                         String image, int type, String image2, String idCampaign){
        // Builds a HomeActivity intent whose data URI routes by type and carries the object id and
        // campaign id. It then runs the image chain: big picture first, then avatar, then the
        // post.
        Logger.logVerbose(TAG, "drawSuperAppNotification: " + objectId + " type: " + type);
        if (!NotificationSettings.getInstance(application).isNotiOn()) return;
        initSettings(application);
        Intent resultIntent ;
        // Default id for typeMusic and unknown types. The video, news, campaign video and deep
        // link types each set their own id, so different kinds of push post under different ids
        // and channels.
        int idNotification = 2147483637;
        if (application.getAccountBusiness().isValidAccount()) {
            resultIntent = new Intent(application, HomeActivity.class);

            if (type == typeMusic){
                resultIntent.setData(Uri.parse("halotel://musickeeng?ref=" + objectId + "&" + "campidpush=" + idCampaign));
            }else if(type == typeVideo){
                resultIntent.setData(Uri.parse("halotel://mochavideo?ref=" + objectId + "&" + "campidpush=" + idCampaign));
                idNotification = 2147483636;
            } else if (type == typeNews){
                resultIntent.setData(Uri.parse("halotel://melvarex?ref=" + objectId + "&" + "campidpush=" + idCampaign));
                idNotification = 2147483635;
            } else if(type == typeCampaignVideo){
                resultIntent.setData(Uri.parse("halotel://mochavideo?ref=" + objectId + "&" + "campidpush=" + idCampaign));
                idNotification = 2147483641;
            } else if(type == typeDeeplink){
                // A deep link that already holds a query gets the campaign parameter appended with
                // "&", otherwise with "?". For example, "x?a=1" gains "&campidpushdeeplink="
                // followed by the campaign id.
                if (objectId.contains("?"))
                    resultIntent.setData(Uri.parse(objectId + "&" + "campidpushdeeplink=" + idCampaign));
                else resultIntent.setData(Uri.parse(objectId + "?" + "campidpushdeeplink=" + idCampaign));
                idNotification = 2147483640;
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_notify", true);
            // The notify id also travels in the extras as type_notify, next to the sender name.
            bundle.putInt("type_notify",idNotification);
            bundle.putString("name_new",senderName);

            resultIntent.putExtras(bundle);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            resultIntent.setAction(Intent.ACTION_VIEW);
        } else {
            // Without a valid account, the launch intent is used with no data URI, but the chosen
            // notify id is still used for posting.
            resultIntent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        if (app.isSupported()) {
            // The order matters: image2 is the big picture and image is the avatar. The
            // NotificationEvent is posted right away, before either image finishes loading.
            loadBigPictureBitmap(image2, image, resultIntent, senderName, contents, idNotification);
            EventHub.getDefault().post(new NotificationEvent().setHasNotify(true));
        }
    }


    public void drawSuggestSmsNotification(ApplicationController application, String friendJid, String msg) {
        if (!NotificationSettings.getInstance(application).isNotiOn()) return;
        // Opens a new chat (id -1, not a group) for the friend's number. loadImageType 4 gives the
        // app icon, and with no override no avatar is loaded, even though friendJid is passed as
        // the contact id.
        Logger.logDebug(TAG, "drawSuggestSmsNotification - friendJid: " + friendJid + " ,msg: " + msg);
        initSettings(application);
        boolean isRingTone = settingsManager.isRingtone();
        boolean isVibrate = settingsManager.isVibrate();
        String appName = resources.getString(R.string.app_name);

        Intent resultIntent = new Intent(application, ChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", -1);
        bundle.putString("number_new_user", friendJid);
        bundle.putInt("THREAD_IS_GROUP", 0);
        resultIntent.putExtras(bundle);


        if (app.isSupported()) {
            drawNotifyWithParams(resultIntent, appName,
                    msg, -1,
                    isRingTone, isVibrate,
                    friendJid, 4, -1, true,
                    null, true, null, 2147483645,
                    2147483645);
        }
    }

    /**
     * Build and show notification
     *
     * @param idNotify            id of notification to send to message
     */
    public void drawSimpleNotification(int idNotify, Intent intent, String titleNotify, String contentNotify) {
        // Silent, with no count, the app icon, the ticker shown and a forced random request code.
        // The channel group is fixed at 2147483645 whatever idNotify is.
        if (!NotificationSettings.getInstance(app).isNotiOn()) return;
        drawNotification(idNotify,
                intent,
                titleNotify,
                contentNotify,
                -1,
                false,
                false,
                BitmapFactory.decodeResource(app.getResources(),
                        R.drawable.ic_icon_mocha),
                System.currentTimeMillis(), true, true, 2147483645);
    }

    public void drawCallingNotification(final Intent intent, String numberCall, final int idNotifyPush,
                                      final int answerCall, final boolean hangCall, final boolean isFullScreenIntent) {
        // Resolves a display name and avatar URL for the caller, posts at once with no large icon,
        // and, when a URL exists, starts a load whose ImageLoadCallback posts again with the
        // avatar. The caller's name or number becomes the title and the calling string becomes the
        // text.
        if (!NotificationSettings.getInstance(app).isNotiOn()) return;
        AvatarBusiness business = app.getGroupFacade();
        final String titleNotify = app.getResources().getString(R.string.call_state_calling)+"...";
        // Keeps the raw number because numberCall is replaced by a display name. Avatar URLs and
        // the callback's active-call check use the raw number.
        final String cNumber = numberCall ;
        String urlAvatar = null;
        final Contact contactImpl = app.getContactBusiness().getContact(numberCall);
        if (contactImpl != null && contactImpl.getNumberId() != null) {
            numberCall = contactImpl.getName();
            urlAvatar = business.getAvatarUrl(contactImpl.getAvatar(),
                    cNumber, avatarSize);
        } else  {
            StrangerMusicInfo musicStranger = app.getDbBusiness().getStrangerInfo( numberCall);
            ContactModel thread = app.getContactBusiness().getNumberInfo(numberCall);

            // Stranger info is checked before number info here, the reverse of the order in
            // setParamsAndDraw. A stranger also supplies the display name.
            if (musicStranger != null) {
                numberCall = musicStranger.getName();
                if (musicStranger.getStrangerType() == StrangerMusicInfo.StrangerType.other_app_stranger) {
                    urlAvatar = musicStranger.getAvatar();
                } else {
                    urlAvatar = business.getAvatarUrl(musicStranger.getAvatar(), cNumber, avatarSize);
                }
            } else if (thread != null && thread.getState() == 1) {
                urlAvatar = business.getAvatarUrl(thread.getAvatar(), cNumber, avatarSize);
            }
        }
        if(!TextUtils.isEmpty(urlAvatar)){
            // The callback receives the display name as title and the calling string as content,
            // the same order as the first post below.
            new ImageLoader(new ImageLoadCallback(this, cNumber, intent, numberCall, titleNotify,
                    idNotifyPush, answerCall, isFullScreenIntent)).loadBitmap(urlAvatar);
        }
        // hangCall is used for this first post. The callback's later post uses the live connected
        // state instead.
        buildCallNotification(intent, null, numberCall, titleNotify, idNotifyPush, answerCall, hangCall, isFullScreenIntent);
    }

    static String getLogTag() {
        return TAG;
    }

    /**
     * Posts a big picture notification under the fixed id and channel group 2147483643, the same
     * id drawContactNotification uses. The app icon is the large icon and the icon argument is the
     * picture. It does not check isNotiOn itself; drawNotifyPreviewImage checks before calling it.
     */
    public void drawPreviewImageNotification(Intent intent, Bitmap icon, String title, String message, String textBigTitle,
                                             String textSubBigTitle){
        Bitmap bitmap = BitmapFactory.decodeResource(app.getResources(),
                R.drawable.ic_icon_mocha);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(app)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setLargeIcon(bitmap)
                .setContentText(message);

        builder.setSmallIcon(smallIconRes);
        builder.setColor(ContextCompat.getColor(app, R.color.bg_mocha));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = app.getChannelId(2147483643);
            builder.setChannelId(channelId);
        }

        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
        style.bigPicture(icon);
        style.setBigContentTitle(textBigTitle);
        style.setSummaryText(textSubBigTitle);
        builder.setStyle(style);

        // The task stack puts HomeActivity's declared parent activities under the target intent,
        // so Back from the opened screen leads into the app.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(app);
        stackBuilder.addParentStack(HomeActivity.class);
        stackBuilder.addNextIntent(intent);

        // Request code 0, separate from the 1000 and up codes of the other content intents.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, ListUtils.getPendingIntentFlags());
        builder.setContentIntent(resultPendingIntent);


        Notification notification = builder.build();
        boolean enableSound = NotificationSettings.getInstance(app).isRingtone();
        boolean enableVibrate = NotificationSettings.getInstance(app).isVibrate();

        Logger.logDebug(TAG, "displayNotifyPreviewImage - enableSound: " + enableSound + " enableVibrate: " + enableVibrate);

        if (!enableSound) {
            notification.sound = null;
        } else {
            notification.sound = getNotificationSound();
        }

        if (!enableVibrate) {
            notification.vibrate = silentVibratePattern;
        } else {
            notification.vibrate = vibratePattern;
        }
        // Set on the built Notification, so they override the builder: lights, auto cancel and a
        // green LED blinking 300 ms on, 1000 ms off.
        notification.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
        notification.ledARGB = Color.GREEN;
        notification.ledOnMS = 300;
        notification.ledOffMS = 1000;
        app.notifyWithChannel(2147483643, notification, 2147483643);
        Logger.logVerbose(TAG, "notify -- preview image");
    }

    public void drawFakeMessagesNotification(ApplicationController application, ChatThread thread, ChatMessage message, String appName, String content) {
        // With a valid account this opens HomeActivity with no extras. A null contact id with type
        // 0 gives the app icon, and Integer.MAX_VALUE serves as both the id and the group.
        if (!NotificationSettings.getInstance(application).isNotiOn()) return;
        initSettings(application);
        boolean isRingTone = settingsManager.isRingtone();
        boolean isVibrate = settingsManager.isVibrate();
        Intent resultIntent;
        if (application.getAccountBusiness().isValidAccount()) {
            resultIntent = new Intent(application, HomeActivity.class);
        } else {
            resultIntent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        if (app.isSupported()) {
            Logger.logVerbose(TAG, "drawFakeMessagesNotification null thread");
            drawNotifyWithParams(resultIntent, appName,
                    content, -1,
                    isRingTone, isVibrate,
                    null, 0, -1, true,
                    null, true, null, Integer.MAX_VALUE,
                    Integer.MAX_VALUE);
        }
    }

    public void updateMessageNotification(ApplicationController application, ChatThread mThread, int
            groupId, ChatMessage mChatMessage) {
        if (!NotificationSettings.getInstance(application).isNotiOn()) return;
        // Only threads other than the one on screen are handed to MessageNotifier, so the open
        // chat gets no notification.
        int currentRoomId = NotificationHelper.getCurrentThreadId();
        if (currentRoomId != mThread.getThreadId()) {
            MessageNotifier messageNotifier = MessageNotifier.getInstance(application);
            messageNotifier.notifyNewMessage(mThread, mChatMessage);
        }
    }

    public void updateMessageNotificationText(ApplicationController application, ChatThread mThread, String
            messageText) {
        if (!NotificationSettings.getInstance(application).isNotiOn()) return;
        // Same screen check as updateMessageNotification, but MessageNotifier updates the text of
        // an existing thread notification instead of adding a message.
        int currentThreadId = NotificationHelper.getCurrentThreadId();
        if (currentThreadId != mThread.getThreadId()) {
            MessageNotifier messageNotifier = MessageNotifier.getInstance(application);
            messageNotifier.updateThreadNotificationText(mThread, messageText);
        }

    }

    public void drawContactNotification(ApplicationController application, final Contact contactImpl, String titleNotify, String contentNotify) {
        // Opens contact detail type 1 for the contact's number id. The jid number drives the type
        // 0 avatar lookup, and the title is always the app name.
        if (!NotificationSettings.getInstance(application).isNotiOn()) return;
        initSettings(application);
        boolean isRingTone = settingsManager.isRingtone();
        boolean isVibrate = settingsManager.isVibrate();

        Intent resultIntent;
        if (application.getAccountBusiness().isValidAccount()) {
            resultIntent = new Intent(application, ContactDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("CONTACT_DETAIL_TYPE", 1);
            bundle.putString("number_id", contactImpl.getNumberId());
            resultIntent.putExtras(bundle);
        } else {
            resultIntent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        if (app.isSupported()) {
            drawNotifyWithParams(resultIntent, resources.getString(R.string.app_name),
                    contentNotify, -1,
                    isRingTone, isVibrate,
                    contactImpl.getJidNumber(), 0, -1, true,
                    null, true, null,
                    2147483643,
                    2147483643);
        }
    }

    public void drawCallNotificationDefault(final ApplicationController application, final String numberCall, final int typeCall, boolean mStatus) {
        // Posts without call data and never full screen, so the short notification id is always
        // used.
        drawCallNotificationWithData(application, numberCall, typeCall, mStatus, null, false);
    }

    public void drawCallNotificationWithData(final ApplicationController application, final String numberCall, final int typeCall, boolean mStatus, CallData data, boolean isFullScreen) {
        // Builds the call screen intent with is_accept_call false. first_start_mocha_call_activity
        // is true only when mStatus is false, on API 29 or later, and the app may not draw
        // overlays.
        if (!NotificationSettings.getInstance(application).isNotiOn()) return;
        Intent resultIntent;
        if (application.getAccountBusiness().isValidAccount()) {
            resultIntent = new Intent(application, MochaCallActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("jidnumber", numberCall);
            bundle.putParcelable("sdp_call_data", data);
            bundle.putInt("type_fragment", typeCall);
            bundle.putBoolean("is_accept_call", false);
            if (!mStatus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Settings.canDrawOverlays(app.getApplicationContext())) {
                bundle.putBoolean("first_start_mocha_call_activity", true);
            } else {
                bundle.putBoolean("first_start_mocha_call_activity", false);
            }
            resultIntent.putExtras(bundle);
        } else {
            resultIntent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        if (app.isSupported()) {
            Logger.logVerbose(TAG, "ready");
            int idNoti;
            // A full screen call with mStatus false uses 2147483634; every other case uses
            // 2147483642. For example, isFullScreen true with mStatus true still gets 2147483642.
            if (isFullScreen && !mStatus) {
                idNoti = 2147483634;
            } else {
                idNoti = 2147483642;
            }

            // mStatus arrives in drawCallingNotification as hangCall, so when it is true the first
            // post carries no call actions.
            drawCallingNotification(resultIntent, numberCall,
                    idNoti, typeCall, mStatus, isFullScreen);
        } else {
            Logger.logVerbose(TAG, "IMService not ready");
        }
    }

    public void drawProfileNotification(ApplicationController application, String contentNotify, String numberId) {
        // Opens ProfileActivity with no extras. numberId drives the type 0 avatar lookup, and the
        // title is the app name.
        if (!NotificationSettings.getInstance(application).isNotiOn()) return;
        initSettings(application);
        boolean isRingTone = settingsManager.isRingtone();
        boolean isVibrate = settingsManager.isVibrate();
        String titleNotify = resources.getString(R.string.app_name);
        Intent resultIntent;
        if (application.getAccountBusiness().isValidAccount()) {
            resultIntent = new Intent(application, ProfileActivity.class);
        } else {
            resultIntent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        if (app.isSupported()) {
            drawNotifyWithParams(resultIntent, titleNotify, contentNotify, -1, isRingTone, isVibrate, numberId, 0, -1, true, null, true, null, 2147483644, 2147483644);
        }
    }
    /**
     * Build and show draw notify from PreviewImage
     *
     * @param title tieu de notify
     * @param message noi dung notify
     * @param urlImage la url image
     * @param host uri opened when the notification is clicked
     */
    public void drawNotifyPreviewImage(String title, String message, String urlImage, String host){
        if (!NotificationSettings.getInstance(app).isNotiOn()) return;
        // Device support and all four strings non-empty are required. If any is missing, the
        // method only logs.
        if (DeviceHelper.isPreviewImageSupported() && !TextUtils.isEmpty(host) && !TextUtils.isEmpty(urlImage)
                && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
            // DomainConfig maps host to a URI, and a null result posts nothing.
            Uri uri = DomainConfig.getInstance(app).toUri(host);
            if (uri == null) return;
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            AvatarBusiness business = app.getGroupFacade();
            // The cache key is lastIntentId, the id extra of the most recent setParamsAndDraw
            // intent.
            Bitmap icon = business.getCachedAvatarBitmap(urlImage, lastIntentId);
            if (icon != null) {
                drawPreviewImageNotification(intent, icon, title, message, title, message);
            }else {
                // On a cache miss, the image is loaded at size 600 and posted only if it arrives.
                // A failure posts nothing.
                business.loadAvatar(urlImage, new ImageLoader.BitmapListener() {

                    @Override
                    public void onLoadStart() {

                    }

                    @Override
                    public void onLoadFailed(String s, GlideException e) {

                    }

                    @Override
                    public void onResourceReady(Bitmap icon) {
                        if (icon != null) {
                            drawPreviewImageNotification(intent, icon, title, message, title, message);
                        }
                    }
                }, 600);
            }
        } else {
            Logger.logDebug(TAG, "drawNotifyPreviewImage : content error");
        }
    }

    public void drawMediaNotification(ApplicationController controller, String message, String in, String data1,
                                      String data2, String data3, String notifyBackId, boolean hasNotifyBackId, String url) {
        // With hasNotifyBackId, this opens the sub-comment fragment 15 with the comment URL and
        // data3. Otherwise it opens feed fragment 9 with preview on and data2 as the action type.
        // Both use data1 as the row id and feed type 6.
        if (!NotificationSettings.getInstance(controller).isNotiOn()) return;
        initSettings(controller);
        boolean isRingTone = settingsManager.isRingtone();
        boolean isVibrate = settingsManager.isVibrate();
        String titleMsg = resources.getString(R.string.app_name);
        Intent resultIntent;
        if (controller.getAccountBusiness().isValidAccount()) {
            resultIntent = new Intent(controller, OnMediaActivityNew.class);
            Bundle bundle = new Bundle();
            if (hasNotifyBackId) {
                bundle.putInt("type_fragment", 15);
                bundle.putString("url_sub_comment", notifyBackId);
                bundle.putString("data", data3);
                bundle.putString("row_id", data1);
            } else {
                bundle.putInt("type_fragment", 9);
                bundle.putBoolean("show_preview", true);
                bundle.putString("row_id", data1);
                bundle.putString("action_type", data2);
            }
            bundle.putInt("feed_type", 6);
            resultIntent.putExtras(bundle);

            //update viewed_notify_hot flag
            prefs.edit().putBoolean("PREF_HAD_NOTIFY_TAB_HOT", true).apply();
        } else {
            resultIntent = controller.getPackageManager().getLaunchIntentForPackage(controller.getPackageName());
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        if (app.isSupported()) {
            // Calls setParamsAndDraw directly so that url, when non-empty, replaces the avatar URL
            // from the type 0 contact lookup.
            setParamsAndDraw(resultIntent, titleMsg, message, -1,
                    isRingTone, isVibrate, in, 0, -1, true,
                    null, true, null, 2147483644,
                    2147483644, url);
            EventHub.getDefault().post(new NotificationEvent().setHasNotify(true));
        }
    }

    public void drawHomeTabNotification(ApplicationController controller, String message) {
        // Opens HomeActivity on the hot tab with NEED_SHOW_NOTIFY set. The empty contact id makes
        // the app icon the large icon, with no avatar load.
        if (!NotificationSettings.getInstance(controller).isNotiOn()) return;
        initSettings(controller);
        boolean isRingTone = settingsManager.isRingtone();
        boolean isVibrate = settingsManager.isVibrate();
        String titleMsg = resources.getString(R.string.app_name);
        Intent resultIntent;
        if (controller.getAccountBusiness().isValidAccount()) {
            resultIntent = new Intent(controller, HomeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("HOME_TAB_ENUM", HomeTabManager.TabType.tab_hot.toString());
            bundle.putBoolean("NEED_SHOW_NOTIFY", true);
            resultIntent.putExtras(bundle);

            //update viewed_notify_hot flag
            prefs.edit().putBoolean("PREF_HAD_NOTIFY_TAB_HOT", true).apply();
        } else {
            resultIntent = controller.getPackageManager().getLaunchIntentForPackage(controller.getPackageName());
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        if (app.isSupported()) {
            drawNotifyWithParams(resultIntent, titleMsg, message, -1,
                    isRingTone, isVibrate,
                    "", 0, -1, true,
                    null, true, null, 2147483644,
                    2147483644);
            // Posted only after a draw is requested, telling listeners that a notification is
            // pending.
            EventHub.getDefault().post(new NotificationEvent().setHasNotify(true));
        }
    }
}
