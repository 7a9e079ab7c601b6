/*
 * Turns chat events into Android system notifications, keeping per-thread lists of messages not
 * yet cleared. A new message is added to its thread's list, and the list then picks the format. A
 * single message, or bundling turned off, gives one big-text notification. More than one message
 * with bundling on gives an inbox list. Avatars are chosen by thread type, and when one must be
 * fetched or generated later, the callback re-posts the thread's notification with the loaded
 * bitmap. Thread posts go through buildNotification and use the thread id as the notification id,
 * so a newer post replaces the older one.
 */
package app.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

import com.bumptech.glide.load.engine.GlideException;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ChatActivity;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.broadcast.DeleteNotificationReceiver;
import com.jalrolix.mocha.broadcast.ReplyNotificationReceiver;
import com.jalrolix.mocha.business.AvatarBusiness;
import com.jalrolix.mocha.business.NotificationSettings;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.ContactModel;
import com.jalrolix.mocha.database.model.StrangerMusicInfo;
import com.jalrolix.mocha.database.model.onmedia.TagMocha;
import com.jalrolix.mocha.helper.DeviceHelper;
import com.jalrolix.mocha.helper.GroupAvatarGenerator;
import com.jalrolix.mocha.util.ActivityUtils2;
import com.jalrolix.mocha.util.AppLogger;

import app.image5.ImageLoader;
import enums.MessageEnums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Keeps state across calls in the pending map, so notifying and clearing must use the same
 * instance; getInstance keeps the ApplicationController from the first call.
 */
public class MessageNotifier {
    private final static String TAG = "a";
    /**
     * Key for the typed reply in the RemoteInput results; createReplyAction writes under it and
     * getReplyText reads under it, so both must use this same string.
     */
    private static String replyKey = "reply_message";
    /**
     * Action set on the ChatActivity intent when direct reply by broadcast is not supported, so
     * the activity can tell a reply tap apart from a plain open.
     */
    public static String REPLY_ACTION = "com.jalrolix.mocha.app.REPLY_ACTION";
    private Bitmap defaultAvatar, appIcon;
    /**
     * Android reads this as alternating off/on durations in milliseconds, starting with a wait:
     * wait 300, vibrate 200, wait 100, vibrate 10.
     */
    private static final long[] VIBRATE_PATTERN = {300, 200, 100, 10};
    /**
     * Passed when vibration is off; every segment has zero length, so nothing is felt.
     */
    private static final long[] NO_VIBRATE_PATTERN = {0, 0, 0, 0};

    private ApplicationController app;
    private Resources resources;
    private NotificationSettings settings;

    /**
     * Raw map from ChatThread to an ArrayList of ChatMessage holding the messages notified since
     * the thread was last cleared; notifyNewMessage adds to it, the clear methods remove from it,
     * and every read casts the value back to the list type.
     */
    private HashMap pendingMessages;
    /**
     * Pixel size used both to build avatar URLs and as the requested load size for avatars.
     */
    private int avatarSize;
    private static MessageNotifier instance = null;
    /**
     * Notification id for the generic notification posted when a thread's failed count is 1;
     * clearThread cancels it under the same condition.
     */
    public int defaultNotificationId = 123456;

    private MessageNotifier(ApplicationController app) {
        this.app = app;
        resources = app.getResources();
        // Bitmaps are decoded once here and reused by every later post.
        defaultAvatar = BitmapFactory.decodeResource(resources, R.drawable.icon_default_avatar);
        appIcon = BitmapFactory.decodeResource(resources, R.drawable.ic_mocha_splash_whitebg_halotel);
        pendingMessages = new HashMap<>();
        // getDimension returns a float in pixels; the cast drops the fraction, so 40.5 becomes 40.
        avatarSize = (int) resources.getDimension(R.dimen.avatar_small_size);
    }

    /**
     * Double-checked creation; later calls return the existing instance and ignore their argument.
     */
    public static MessageNotifier getInstance(ApplicationController app) {
        if (instance == null) {
            synchronized (MessageNotifier.class) {
                if (instance == null) {
                    instance = new MessageNotifier(app);
                }
            }
        }
        return instance;
    }

    public void clearThreads(ArrayList<ChatThread> listThread) {
        // A null list is ignored; each listed thread loses its pending messages, and its
        // notification is cancelled only when app.isSupported() is true.
        if (listThread == null) return;
        for (ChatThread chatThread : listThread) {
            pendingMessages.remove(chatThread);
            if (app.isSupported()) app.cancelNotification(chatThread.getThreadId());
        }
    }

    public void cancelAllNotifications() {
        // Cancels each thread notification that has an entry in the map but leaves the entries in
        // place, so a later message for such a thread still counts the earlier ones in its inbox
        // list.
        Set entrySet = pendingMessages.entrySet();
        for (Iterator it = entrySet.iterator(); it.hasNext(); ) {
            Map.Entry m = (Map.Entry) it.next();
            ChatThread entry = (ChatThread) m.getKey();
            app.cancelNotification(entry.getThreadId());
        }
    }

    public void clearThread(ChatThread chatThread) {
        // Also cancels the shared generic notification for threads with a failed count of 1, since
        // notifyNewMessage posted those under defaultNotificationId and not under the thread id.
        if (chatThread == null) return;
        pendingMessages.remove(chatThread);
        if (app.isSupported()) {
            app.cancelNotification(chatThread.getThreadId());
            if (chatThread.getFailedCount() == 1) {
                app.cancelNotification(defaultNotificationId);
            }
        }
    }

    public void clearThreadById(int threadId) {
        // Only drops the pending list; a notification already shown for the thread stays until
        // cancelled elsewhere.
        ChatThread chatThread = app.getMessageBusiness().findThreadById(threadId);
        if (chatThread != null) {
            pendingMessages.remove(chatThread);
        }
    }

    public void notifyNewMessage(ChatThread chatThread, ChatMessage message) {
        // Settings are loaded before the null checks because canBundleNotifications and the show
        // methods read this field, not a fresh instance.
        settings = NotificationSettings.getInstance(app);
        if (chatThread == null || message == null) return;

        // For a thread on the no-notification list, the message still notifies only when one of
        // its tags carries the account's own JID number.
        if (settings.isInNoNotifList(chatThread.getThreadId())) {
            ArrayList<TagMocha> listTag = message.getTagList();
            boolean hasMention = false;
            if (listTag != null && !listTag.isEmpty()) {
                for (TagMocha tag : listTag) {
                    // The first tag that matches ends the search; a null or empty tag list leaves
                    // hasMention false.
                    if (app.getAccountBusiness().getJidNumber().equals(tag.getMsisdn())) {
                        hasMention = true;
                        break;
                    }
                }
            }

            if (!hasMention) {//tu so trong thread ko bat thong bao && ko mention -> ko chat thong bao
                return;
            }
        }

        // A thread with a failed count of 1 gets the generic content-free notification, and its
        // message is not added to the pending map.
        if (chatThread.getFailedCount() == 1) {
            showDefaultNotification(chatThread, message);
        } else {
            ArrayList<ChatMessage> pendingThread;
            // The message is appended to the thread's existing list, or a new list is created and
            // stored, so the list grows until a clear method removes it.
            if (pendingMessages.containsKey(chatThread)) {
                pendingThread = (ArrayList<ChatMessage>) pendingMessages.get(chatThread);
                pendingThread.add(message);
            } else {
                pendingThread = new ArrayList<>();
                pendingThread.add(message);
                pendingMessages.put(chatThread, pendingThread);
            }

            // Example: a second message with bundling on shows an inbox of two lines; with
            // bundling off it stays a single notification whose text is only the unread count.
            boolean bundle = canBundleNotifications();
            if (pendingThread.size() > 1 && bundle) {
                showInboxNotification(chatThread, pendingThread, getAvatarBitmap(chatThread));
            } else {
                // bundle is passed as the sender flag: when false, showSingleMessage hides the
                // message content and shows a count text.
                showSingleMessage(chatThread, message, getAvatarBitmap(chatThread), bundle);
            }
        }
    }

    /**
     * Replaces the text of the notification already shown for {@code chatThread} (a message in it
     * was changed or withdrawn), without sound or vibration. Nothing happens when the thread has
     * no notification showing.
     */
    public void updateThreadNotificationText(ChatThread chatThread, String text) {
        // Needs a pending entry, so threads that were cleared or never notified are skipped.
        if (chatThread == null || text == null || !pendingMessages.containsKey(chatThread)) {
            return;
        }
        settings = NotificationSettings.getInstance(app);
        if (!settings.isNotiOn() || !app.isSupported()) {
            return;
        }
        String chatName = chatThread.getName();
        // setOnlyAlertOnce keeps the replaced notification from sounding again, and
        // buildNotification carries that flag over into the final flags.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(app, app.getChannelId(2147483645))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setLargeIcon(getAvatarBitmap(chatThread))
                .setContentTitle(chatName)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(chatName).bigText(text))
                .setColor(resources.getColor(R.color.bg_mocha));
        // Posting under the thread id replaces the notification already shown for that thread.
        Notification notification = buildNotification(builder, chatThread, false);
        app.notifyWithChannel(chatThread.getThreadId(), notification, 2147483645);
    }

    /**
     * Posts the thread's notification again from its pending messages (after a reply from the
     * notification, so the reply action stops waiting). Nothing happens when nothing is pending.
     */
    public void notifyMessage(ChatThread chatThread) {
        // Settings are refreshed before the null check because canBundleNotifications reads the
        // field.
        settings = NotificationSettings.getInstance(app);
        if (chatThread == null) return;
        ArrayList<ChatMessage> pending = (ArrayList<ChatMessage>) pendingMessages.get(chatThread);
        if (pending == null || pending.isEmpty()) return;
        boolean bundle = canBundleNotifications();
        if (pending.size() > 1 && bundle) {
            showInboxNotification(chatThread, pending, getAvatarBitmap(chatThread));
        } else {
            // Uses the newest message, the last one in the list.
            showSingleMessage(chatThread, pending.get(pending.size() - 1), getAvatarBitmap(chatThread), bundle);
        }
    }

    /**
     * Unlike new messages, a reaction in a thread on the no-notification list is always dropped;
     * tags are not checked.
     */
    public void notifyReaction(ChatThread chatThread, String fromMsisdn) {
        settings = NotificationSettings.getInstance(app);
        if (chatThread == null || TextUtils.isEmpty(fromMsisdn)) {
            return;
        }
        if (settings.isInNoNotifList(chatThread.getThreadId())) {//tu so trong thread ko bat thong bao
            return;
        }
        showReactionNotification(chatThread, fromMsisdn, getAvatarBitmap(chatThread));
    }

    /**
     * Adds the parts every thread notification shares, then builds; sound and vibration set here
     * override whatever the caller's builder chain set.
     */
    private Notification buildNotification(NotificationCompat.Builder builder, ChatThread chatThread, boolean isGroupByPackage) {
        settings = NotificationSettings.getInstance(app);
        boolean bSound = settings.isRingtone();
        boolean bVibrate = settings.isVibrate();
        Intent intent = new Intent(app, ChatActivity.class);
        Bundle bundle = new Bundle();
        // The extras pass the thread id and its type to ChatActivity.
        bundle.putInt("id", chatThread.getThreadId());
        bundle.putInt("THREAD_IS_GROUP", chatThread.getThreadType());
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The thread id is the request code, so each thread gets its own PendingIntent; one shared
        // code would let threads overwrite each other's extras.
        builder.setContentIntent(PendingIntent.getActivity(app, chatThread.getThreadId(), intent, ActivityUtils2.getPendingIntentFlags()));

        Intent deleteIntent = new Intent(app, DeleteNotificationReceiver.class);
        // Carries the thread id to DeleteNotificationReceiver when the user dismisses the
        // notification.
        deleteIntent.putExtra("id", chatThread.getThreadId());
        builder.setDeleteIntent(PendingIntent.getBroadcast(app, chatThread.getThreadId(), deleteIntent, ActivityUtils2.getPendingIntentFlags()));
        if (bSound) {
            builder.setSound(settings.getNotificationSoundUri());
        } else {
            builder.setSound(null);
        }
        if (bVibrate) {
            builder.setVibrate(VIBRATE_PATTERN);
        } else {
            builder.setVibrate(NO_VIBRATE_PATTERN);
        }
        // High priority only when both sound and vibration are on; sound on with vibration off,
        // for example, gives low priority.
        if (bSound && bVibrate) {
            builder.setPriority(Notification.PRIORITY_HIGH);
        } else {
            // Will not make a sound or Heads Up Display
            builder.setPriority(Notification.PRIORITY_LOW);
        }
        Notification notification = builder.build();
        // This assignment replaces the flags the builder set rather than adding to them; auto
        // cancel is kept by naming it again here, and alert once is carried over from the builder.
        notification.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL
                | (notification.flags & Notification.FLAG_ONLY_ALERT_ONCE);
        return notification;
    }

    private void showSingleMessage(ChatThread chatThread, ChatMessage message, Bitmap bitmap, boolean sender) {
        // sender true puts the message text in the notification; false shows only how many
        // messages are new.
        if (!NotificationSettings.getInstance(app).isNotiOn()) return;

        String text;
        if (sender) {
            text = buildMessageText(chatThread, message, true);
        } else {
            // Example: 3 unread gives the counted string filled with 3; 0 unread gives the plain
            // new-message string.
            int numNotification = chatThread.getUnreadCount();
            if (numNotification >= 1) {
                text = String.format(resources.getString(R.string.have_some_new_message), numNotification);
            } else {
                text = resources.getString(R.string.have_new_message);
            }
        }

        // Reads the settings field, which each caller loads before calling here.
        boolean bSound = settings.isRingtone();
        boolean bVibrate = settings.isVibrate();
        String chatName = chatThread.getName();
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(chatName);
        bigTextStyle.bigText(text);
        String chanelId = app.getChannelId(2147483645);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(app, chanelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setLargeIcon(bitmap)
                .setContentTitle(chatName)
                .setContentText(text)
                .setNumber(chatThread.getUnreadCount())
                .setTicker(chatName + ": " + text)
                .setLights(Color.WHITE, 300, 1000)
                .setWhen(message.getTime())
                .setStyle(bigTextStyle)
                .setColor(resources.getColor(R.color.bg_mocha))
                .setSound(bSound ? settings.getNotificationSoundUri() : null)
                .setVibrate(bVibrate ? VIBRATE_PATTERN : NO_VIBRATE_PATTERN);
        // The reply action is added only on devices DeviceHelper reports as supporting it.
        if (DeviceHelper.supportsReplyAction()) {
            NotificationCompat.Action replyAction = createReplyAction(chatThread.getThreadId(), chatThread);
            builder.addAction(replyAction);
        }
        // The notification is built and posted only when app.isSupported() is true.
        if (app.isSupported()) {
            Notification notification = buildNotification(builder, chatThread, false);
            app.notifyWithChannel(chatThread.getThreadId(), notification, 2147483645);
        }
    }

    /**
     * Shows the app name and a fixed new-message text with the app icon, so the message content is
     * never revealed; it bypasses buildNotification, so there is no delete intent and no thread
     * intent.
     */
    private void showDefaultNotification(ChatThread chatThread, ChatMessage message) {
        if (!NotificationSettings.getInstance(app).isNotiOn()) return;

        String text = resources.getString(R.string.you_have_new_msg);

        boolean bSound = settings.isRingtone();
        boolean bVibrate = settings.isVibrate();
        String chatName = resources.getString(R.string.app_name);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(chatName);
        bigTextStyle.bigText(text);
        String chanelId = app.getChannelId(2147483638);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(app, chanelId)
                .setSmallIcon(R.drawable.ic_stat_message)
                .setAutoCancel(true)
                .setLargeIcon(appIcon)
                .setContentTitle(chatName)
                .setContentText(text)
                .setTicker(chatName + ": " + text)
                .setLights(Color.WHITE, 300, 1000)
                .setWhen(message.getTime())
                .setStyle(bigTextStyle)
                .setColor(resources.getColor(R.color.bg_mocha))
                .setSound(bSound ? settings.getNotificationSoundUri() : null)
                .setVibrate(bVibrate ? VIBRATE_PATTERN : NO_VIBRATE_PATTERN);

        if (app.isSupported()) {
            Intent intent;
            // A valid account opens HomeActivity; otherwise the launcher intent is used and the
            // task is cleared.
            if (app.getAccountBusiness().isValidAccount()) {
                intent = new Intent(app, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            // The request code is random in the range 1000 to 1099.
            int requestCode = new Random().nextInt(100) + 1000;
            builder.setContentIntent(PendingIntent.getActivity(app, requestCode, intent, ActivityUtils2.getPendingIntentFlags()));
            Notification notification = builder.build();
            // Sets the flags outright, so only lights and auto cancel remain from this assignment.
            notification.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
            // The fixed id means repeated generic notifications replace one another.
            app.notifyWithChannel(defaultNotificationId, notification, 2147483638);
        }
    }

    private void showInboxNotification(ChatThread chatThread, ArrayList<ChatMessage> messages, Bitmap bitmap) {
        if (!NotificationSettings.getInstance(app).isNotiOn()) return;

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        int numNotification = chatThread.getUnreadCount();
        // Shows at most the six newest messages, oldest first. Example: with 9 pending,
        // shownMessages is 6 and powerInbox counts down from 6, so the lines are indexes 3 through
        // 8.
        int numNotificationShow = 6;
        int shownMessages = messages.size() > numNotificationShow ? numNotificationShow : messages.size();
        int powerInbox = shownMessages;
        for (int i = shownMessages; i > 0; i--) {
            inboxStyle.addLine(buildMessageText(chatThread, messages.get(messages.size() - powerInbox), true));
            powerInbox--;
        }
        boolean bSound = settings.isRingtone();
        boolean bVibrate = settings.isVibrate();
        // The collapsed text and the timestamp come from the newest message.
        String textBigStyle = buildMessageText(chatThread, messages.get(messages.size() - 1), true);
        long timestamp = messages.get(messages.size() - 1).getTime();
        String chatName = chatThread.getName();
        // The summary uses the thread's unread count, which can differ from the number of lines
        // shown.
        inboxStyle.setSummaryText(String.format(resources.getString(R.string.have_some_new_message), numNotification));
        String chanelId = app.getChannelId(2147483645);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(app, chanelId)
                .setSmallIcon(R.drawable.ic_stat_message)
                .setAutoCancel(true)
                .setLargeIcon(bitmap)
                .setNumber(numNotification)
                .setContentTitle(chatName)
                .setContentText(textBigStyle)
                .setLights(Color.WHITE, 300, 1000)
                .setWhen(timestamp)
                .setStyle(inboxStyle)
                .setColor(resources.getColor(R.color.bg_mocha))
                .setSound(bSound ? settings.getNotificationSoundUri() : null)
                .setVibrate(bVibrate ? VIBRATE_PATTERN : NO_VIBRATE_PATTERN);
        if (DeviceHelper.supportsReplyAction()) {
            NotificationCompat.Action replyAction = createReplyAction(chatThread.getThreadId(), chatThread);
            builder.addAction(replyAction);
        }
        if (app.isSupported()) {
            // The same thread id as single messages, so the inbox replaces the single notification
            // in place.
            Notification notification = buildNotification(builder, chatThread, true);
            app.notifyWithChannel(chatThread.getThreadId(), notification, 2147483645);
        }
    }

    private void showReactionNotification(ChatThread chatThread, String fromMsisdn, Bitmap bitmap) {
        if (!NotificationSettings.getInstance(app).isNotiOn()) return;

        String fromPhone;
        // The name is tried from the contact first, then the contact model, then the fallbacks
        // below.
        Contact contact = app.getContactBusiness().getContactFromNumber(fromMsisdn);
        if (contact != null) {//lay ten trong contact
            fromPhone = contact.getName();
        } else {
            ContactModel contactModel = app.getContactBusiness().getContactModelFromNumber(fromMsisdn);
            if (contactModel != null) {
                fromPhone = contactModel.getName();
            } else {//nguoi ngoai
                // For an unknown sender, a group thread shows the raw number, while other types
                // show the thread name.
                if (chatThread.getThreadType() == 1) {
                    fromPhone = fromMsisdn;
                } else {
                    fromPhone = chatThread.getName();
                }
            }
        }

        // An empty name falls back to the stranger record's friend number, or else to the raw
        // number.
        if (TextUtils.isEmpty(fromPhone)) {//lay thong tin stranger
            StrangerMusicInfo info = app.getDbBusiness().findStrangerByNumber(fromMsisdn);
            if (info != null) {
                fromPhone = info.getFriendMsisdn();
            } else {
                fromPhone = fromMsisdn;
            }
        }

        String text = String.format(resources.getString(R.string.react_message), fromPhone);
        boolean bSound = settings.isRingtone();
        boolean bVibrate = settings.isVibrate();
        String chatName = resources.getString(R.string.app_name);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(chatName);
        bigTextStyle.bigText(text);

        String chanelId = app.getChannelId(2147483645);
        // Posted under the thread id, so a reaction replaces any message notification shown for
        // that thread.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(app, chanelId)
                .setSmallIcon(R.drawable.ic_stat_message)
                .setAutoCancel(true)
                .setLargeIcon(bitmap)
                .setContentTitle(chatName)
                .setContentText(text)
                .setNumber(0)
                .setTicker(chatName + ": " + text)
                .setLights(Color.WHITE, 300, 1000)
                .setWhen(System.currentTimeMillis())
                .setStyle(bigTextStyle)
                .setColor(resources.getColor(R.color.bg_mocha))
                .setSound(bSound ? settings.getNotificationSoundUri() : null)
                .setVibrate(bVibrate ? VIBRATE_PATTERN : NO_VIBRATE_PATTERN);
        if (DeviceHelper.supportsReplyAction()) {
            NotificationCompat.Action replyAction = createReplyAction(chatThread.getThreadId(), chatThread);
            builder.addAction(replyAction);
        }
        if (app.isSupported()) {
            Notification notification = buildNotification(builder, chatThread, false);
            app.notifyWithChannel(chatThread.getThreadId(), notification, 2147483645);
        }
    }

    /**
     * Callback target for avatars that arrive later; it re-posts only threads that still have
     * pending messages, so cleared threads and reaction-only threads are not shown again.
     */
    private void notifyWithAvatar(ChatThread thread, Bitmap bitmap) {
        if (thread == null || bitmap == null) return;
        settings = NotificationSettings.getInstance(app);
        if (settings.isInNoNotifList(thread.getThreadId())) {
            return;
        }
        // The format follows the same rule as notifyNewMessage, but with the bitmap that was just
        // loaded.
        if (pendingMessages.containsKey(thread)) {
            ArrayList<ChatMessage> chatMessages = (ArrayList<ChatMessage>) pendingMessages.get(thread);
            // An empty list would make the lookup below throw.
            if (chatMessages.isEmpty()) return;
            boolean canInbox = canBundleNotifications();
            if (chatMessages.size() > 1 && canInbox) {
                showInboxNotification(thread, chatMessages, bitmap);
            } else {
                showSingleMessage(thread, chatMessages.get(chatMessages.size() - 1), bitmap, canInbox);
            }
        }
    }

    /**
     * Returns a bitmap at once and may start a background load that re-posts the notification
     * through notifyWithAvatar when it finishes.
     */
    private Bitmap getAvatarBitmap(ChatThread thread) {
        int threadType = thread.getThreadType();
        String url = null, url_local = null;
        AvatarBusiness avatarBusiness = app.getGroupFacade();
        // For 1-1 threads the display name is used as the number for contact lookup.
        if (threadType == 0) {//chat 1-1
            url = resolveAvatarUrl(avatarBusiness, thread.getDisplayName());
        } else if (threadType == 1) {//chat group
            // A group without a wallpaper gets a generated avatar; whatever the generator returns
            // now is used, and its callback re-posts later.
            if (TextUtils.isEmpty(thread.getWallpaper())) {
                AppLogger.logWarning(TAG, "gen avatar bitmap start");
                Bitmap bitmap = GroupAvatarGenerator.getInstance(app).loadGroupAvatar(thread, new GroupAvatarGenerator.BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        AppLogger.logWarning(TAG, "onGetBitmapSuccess");
                        notifyWithAvatar(thread, bitmap);
                    }
                });
                AppLogger.logWarning(TAG, "gen avatar bitmap done");
                return bitmap;
            }

            url = avatarBusiness.buildGroupAvatarUrl(thread, thread.getWallpaper());
        } else if (threadType == 2) {//oa
            // Type 2 threads take their avatar URL from the group business by group id.
            url = app.getGroupBusiness().getAvatarUrl(thread.getGroupId());
        }
        if (TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(url_local)) {
                try {
                    return BitmapFactory.decodeFile(url_local);
                } catch (Exception e) {
                    AppLogger.logError(TAG, "Exception", e);
                }
            } else if (threadType == 0) {//stranger
                return defaultAvatar;
            }
        } else {
            // A cached bitmap is used directly; otherwise the app icon shows for now and the
            // loaded bitmap is posted when it arrives.
            Bitmap original = avatarBusiness.getCachedAvatarBitmap(url, thread.getThreadId());
            if (original != null) return original;
            avatarBusiness.loadAvatar(url, new ImageLoader.BitmapListener() {
                @Override
                public void onLoadStart() {

                }

                @Override
                public void onResourceReady(Bitmap bitmap) {
                    // The loaded bitmap is stored under the thread id before the notification is
                    // re-posted.
                    GroupAvatarGenerator.getInstance(app).putBitmap(thread.getThreadId(), bitmap);
                    notifyWithAvatar(thread, bitmap);
                }

                @Override
                public void onLoadFailed(String msisdn, GlideException e) {
                }
            }, avatarSize);
        }
        return appIcon;
    }

    /**
     * check turns on mention detection, which applies only to group threads.
     */
    private String buildMessageText(ChatThread chatThread, ChatMessage message, boolean check) {
        String formattedMessage;
        // For this message type, a group thread names both the sender and the group, a 1-1 thread
        // names the chat, and other types show the message content.
        if (message.getMessageType() == MessageEnums.MessageType.lixi) {
            if (chatThread.getThreadType() == 1) {
                formattedMessage = String.format(
                        resources.getString(R.string.notify_lixi_group_chat),
                        app.getMessageBusiness().getFriendName(message.getSender()), chatThread.getName());
            } else if (chatThread.getThreadType() == 0) {
                formattedMessage = String.format(
                        resources.getString(R.string.notify_lixi_solo_chat),
                        chatThread.getName());
            } else {
                formattedMessage = app.getMessageBusiness().getMessageContent(message, resources, app);
            }
        } else {
            //check mention
            if (check && chatThread.getThreadType() == 1) {
                ArrayList<TagMocha> listTag = message.getTagList();
                if (listTag != null && !listTag.isEmpty()) {
                    for (TagMocha tag : listTag) {
                        if (app.getAccountBusiness().getJidNumber().equals(tag.getMsisdn())) {
                            String phoneNumber = app.getMessageBusiness().getFriendName(
                                    message.getSender());
                            // A mention of the account's own number returns early, so the text
                            // names the sender and does not show the content.
                            return String.format(resources.getString(R.string.mention_you_in_msg),
                                    phoneNumber);
                        }
                    }
                }
            }

            // Group messages get the sender's name as a prefix, such as "Name: hello", except for
            // notification-type messages.
            boolean groupPrefix = chatThread.getThreadType() == 1
                    && message.getMessageType() != MessageEnums.MessageType.notification;
            formattedMessage = groupPrefix ?
                    app.getMessageBusiness().getFriendName(
                            message.getSender()) + ": " : "";

            formattedMessage += app.getMessageBusiness().getMessageContent(message, resources, app);
        }
        return formattedMessage;
    }

    /**
     * A contact with a null avatar id falls through to the contact model lookup; with no record
     * anywhere, the URL is null.
     */
    private String resolveAvatarUrl(AvatarBusiness avatarBusiness, String msisdn) {
        String url = null;
        Contact contact = app.getContactBusiness().getContactFromNumber(msisdn);
        if (contact != null && contact.getAvatarId() != null) {//lay thong tin trong contact
            url = avatarBusiness.getAvatarUrl(contact.getAvatarPath(), msisdn, avatarSize);
        } else {
            ContactModel contactModel = app.getContactBusiness().getContactModelFromNumber(msisdn);
            if (contactModel != null) {
                url = avatarBusiness.getAvatarUrl(contactModel.getAvatar(), msisdn, avatarSize);
            } else {//ko co trong contact => nguoi la
                StrangerMusicInfo info = app.getDbBusiness().findStrangerByNumber(msisdn);
                // Strangers from another app store a full avatar URL, which is used as is; other
                // strangers have one built from their stored avatar.
                if(info != null && info.getStrangerType() == StrangerMusicInfo.StrangerType.other_app_stranger){
                    url = info.getAvatar();
                }else if(info != null){
                    url = avatarBusiness.getAvatarUrl(info.getAvatar(), msisdn, avatarSize);
                }
            }
        }
        return url;
    }

    private NotificationCompat.Action createReplyAction(int notifyId, ChatThread chatThread) {
        String label = resources.getString(R.string.reply);
        RemoteInput remoteInput = new RemoteInput.Builder(replyKey)
                .setLabel(label)
                .build();
        // setAllowGeneratedReplies lets the system offer suggested replies alongside typed input.
        return new NotificationCompat.Action.Builder(R.drawable.ic_reply, label,
                createReplyPendingIntent(notifyId, chatThread))
                .addRemoteInput(remoteInput).setAllowGeneratedReplies(true)
                .build();
    }

    public static CharSequence getReplyText(Intent intent) {
        // Returns null when reply is not supported or the intent carries no remote input results.
        if (DeviceHelper.supportsReplyAction()) {
            Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
            if (remoteInput != null) {
                return remoteInput.getCharSequence(replyKey);
            }
        }
        return null;
    }

    private PendingIntent createReplyPendingIntent(int notifyId, ChatThread chatThread) {
        Intent directReplyNotificationIntent;
        AppLogger.logDebug(TAG, "ReplyNotificationReceiver getReplyPendingIntent: " + chatThread.getThreadId());
        // With direct reply, the typed text goes by broadcast to ReplyNotificationReceiver;
        // otherwise the tap opens ChatActivity with REPLY_ACTION.
        if (DeviceHelper.supportsDirectReply()) {
            directReplyNotificationIntent = ReplyNotificationReceiver.createReplyIntent(app, notifyId, chatThread.getThreadId());
            // mutable: the system fills the typed reply (the remote input's results) into it
            return PendingIntent.getBroadcast(app, chatThread.getThreadId(), directReplyNotificationIntent
                    , PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            directReplyNotificationIntent = new Intent(app, ChatActivity.class);
            directReplyNotificationIntent.setAction(REPLY_ACTION);
            directReplyNotificationIntent.putExtra("id", chatThread.getThreadId());
            directReplyNotificationIntent.putExtra("THREAD_IS_GROUP", chatThread.getThreadType());
            directReplyNotificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            directReplyNotificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The thread id is the request code, as in buildNotification, so each thread keeps its
            // own reply intent.
            return PendingIntent.getActivity(app, chatThread.getThreadId(),
                    directReplyNotificationIntent, ActivityUtils2.getPendingIntentFlags());
        }
    }

    private boolean canBundleNotifications() {
        // Needs message preview on and inbox style enabled; it reads the settings field, so
        // callers must load settings first.
        return settings.isPreviewMsg() && app.getCacheBusiness().isInboxStyleEnabled();
    }
}
