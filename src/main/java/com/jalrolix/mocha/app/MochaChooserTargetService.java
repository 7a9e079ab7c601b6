package com.jalrolix.mocha.app;

import app.image.ImageCacheManager;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.service.chooser.ChooserTarget;
import android.service.chooser.ChooserTargetService;
import android.text.TextUtils;

import chooser.ChooserTargetFactory;
import chooser.EmptyHelper;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.business.AvatarBusiness;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.ContactModel;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.StrangerMusicInfo;
import com.jalrolix.mocha.helper.DeviceHelper;
import com.jalrolix.mocha.helper.SortComparators;
import com.jalrolix.mocha.util.AppLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Supplies direct-share targets, the four chat threads ranked first by the created-time
 * comparator. Each thread carries its id in the launch extras.
 */
@TargetApi(23)
public class MochaChooserTargetService extends ChooserTargetService {
    private static final String logTag = MochaChooserTargetService.class.getSimpleName();
    private long startTime;
    private ArrayList<ChatThread> candidates;
    private Bitmap defaultAvatar;
    private Bitmap fallbackIcon;

    private int avatarSize;

    public MochaChooserTargetService() {
        candidates = new ArrayList<>();
    }

    /**
     * Load avatar for a thread. Resolves the avatar path based on thread type (1v1, group or
     * official account) and returns the loaded bitmap or a fallback.
     *
     * @param controller         the application controller
     * @param thread             the chat thread
     * @return the loaded avatar bitmap, or a fallback drawable
     */
    private Bitmap loadAvatar(ApplicationController controller, ChatThread thread) {
        // Thread types: 0 is one-to-one, 1 is a group, and 2 is an official account. Any other
        // type gets the fallback icon.
        int type = thread.getThreadType();
        AvatarBusiness avatarBusiness = controller.getAvatarBusiness();

        String path = null;
        String backupPath = null;

        switch (type) {
            case 0:
                path = resolveAvatarPath(controller, avatarBusiness, thread.getSoloNumber());
                break;
            case 1:
                // A group with no avatar URL falls back to the locally cached avatar file for that
                // thread id.
                if (TextUtils.isEmpty(thread.getGroupAvatar())) {
                    backupPath = ImageCacheManager.getGroupAvatarPath(thread.getId());
                } else {
                    path = avatarBusiness.buildGroupAvatarUrl(thread, thread.getGroupAvatar());
                }
                break;
            case 2:
                path = controller.getGroupBusiness().getOfficialAvatarUrl(thread.getServerId());
                break;
        }

        // The fallback order is: the remote path if the bitmap loads, then the cached group file,
        // then the default avatar for one-to-one threads, and finally the launcher icon.
        if (!TextUtils.isEmpty(path)) {
            Bitmap cached = avatarBusiness.loadAvatarBitmap(path, thread.getId());
            if (cached != null) {
                return cached;
            }
        } else if (!TextUtils.isEmpty(backupPath)) {
            try {
                // decodeFile can give null when the file cannot be decoded. In that case the
                // fallback icon is used.
                Bitmap decoded = BitmapFactory.decodeFile(backupPath);
                if (decoded != null) {
                    return decoded;
                }
            } catch (Exception e) {
                AppLogger.logErrorWithThrowable(logTag, "Exception", e);
            }
        } else if (type == 0) {
            return defaultAvatar;
        }

        return fallbackIcon;
    }

    /**
     * Resolve the avatar path for a 1-on-1 thread by looking up the contact, chatter,
     * or stranger in order of precedence.
     *
     * @param controller       the application controller
     * @param avatarBusiness   the avatar business instance
     * @param otherPhoneNumber the other party's phone number
     * @return the resolved avatar path, or null if none found
     */
    private String resolveAvatarPath(ApplicationController controller,
            AvatarBusiness avatarBusiness, String otherPhoneNumber) {
        // The order of checks is: a saved contact with an id, then a non-contact chat, then a
        // stranger. The first match wins.
        Contact contact = controller.getContactBusiness().getContactByNumber(otherPhoneNumber);
        if (contact != null && contact.getContactId() != null) {
            return avatarBusiness.getAvatarUrl(contact.getLastChangeAvatar(),
                    otherPhoneNumber, avatarSize);
        } else {
            ContactModel stranger = controller.getContactBusiness().getNonContactByNumber(otherPhoneNumber);
            if (stranger != null) {
                return avatarBusiness.getAvatarUrl(stranger.getLastChangeAvatar(),
                        otherPhoneNumber, avatarSize);
            } else {
                StrangerMusicInfo phoneChatter = controller.getStrangerBusiness().getStrangerByNumber(otherPhoneNumber);
                // A stranger of type other_app_stranger already holds a full avatar reference, so
                // it is returned as-is without building a URL.
                if(phoneChatter != null && phoneChatter.getStrangerType() == StrangerMusicInfo.StrangerType.other_app_stranger){
                    return phoneChatter.getAvatar();
                }
                if (phoneChatter != null) {
                    return avatarBusiness.getAvatarUrl(phoneChatter.getAvatar(),
                            otherPhoneNumber, avatarSize);
                }
            }
        }
        return null;
    }

    /**
     * Build a single ChooserTarget from a ChatThread using the factory.
     *
     * @param controller the application controller
     * @param thread  the chat thread
     * @return the constructed ChooserTarget
     */
    private ChooserTarget buildTarget(ApplicationController controller, ChatThread thread) {
        ComponentName componentName = new ComponentName(
                getPackageName(),
                HomeActivity.class.getCanonicalName());

        Bundle extras = new Bundle();
        // HomeActivity reads these extras to tell a share-target launch apart and open the chosen
        // thread.
        extras.putBoolean("from_chooser_target", true);
        extras.putInt("chooser_target_thread_id", thread.getId());

        EmptyHelper.reset();

        return ChooserTargetFactory.createChooserTarget(
                thread.getThreadName(),
                Icon.createWithBitmap(loadAvatar(controller, thread)),
                1.0f / (candidates.indexOf(thread) + 1),
                componentName,
                extras);
    }

    /**
     * Build targets: keeps the valid threads of the candidates, caps at 4, and builds
     * ChooserTarget entries with avatar loading.
     *
     * @param controller the application controller
     * @param candidates  the list of thread candidates
     */
    private List<ChooserTarget> buildTargets(ApplicationController controller, ArrayList<ChatThread> candidates) {
        // Avatar sizes and bitmaps are loaded before the loop, because loadAvatar reads these
        // fields.
        avatarSize = (int) controller.getResources().getDimension(R.dimen.avatar_small_size);
        defaultAvatar = BitmapFactory.decodeResource(controller.getResources(), R.drawable.mocha_default_avatar_threadchat);
        fallbackIcon = BitmapFactory.decodeResource(controller.getResources(), R.drawable.ic_mocha_launcher);

        List<ChooserTarget> results = new ArrayList<>();
        for (ChatThread thread : candidates) {
            if (thread.hasAccessibleContent(controller.getMessageBusiness())) {
                results.add(buildTarget(controller, thread));
            }
            // Checked after every thread, so at most four targets are built even when the list is
            // long.
            if (results.size() >= 4) {
                break;
            }
        }

        AppLogger.logDebug(logTag, "processTargets take: " + (System.currentTimeMillis() - startTime));
        return results;
    }

    /**
     * {@inheritDoc}
     *
     * @param componentName the component name
     * @param intentFilter  the intent filter
     * @return the list of chooser targets
     */
    @Override
    public List<ChooserTarget> onGetChooserTargets(ComponentName componentName, IntentFilter intentFilter) {
        // A null return means no targets, on devices where this is turned off or while the app
        // data is not loaded yet.
        if (!DeviceHelper.supportsChooserTargets()) {
            return null;
        }
        startTime = System.currentTimeMillis();
        ApplicationController application = (ApplicationController) getApplicationContext();
        if (!application.isDataReady()) {
            return null;
        }
        CopyOnWriteArrayList<ChatThread> threads = application.getMessageBusiness().getThreadList();
        if (threads == null || threads.isEmpty()) {
            return null;
        }

        candidates = new ArrayList<>();
        for (ChatThread t : threads) {
            // Threads with no phone numbers are left out before sorting, so they never take one of
            // the four target slots.
            if (t.getPhoneNumbers() != null && !t.getPhoneNumbers().isEmpty()) {
                candidates.add(t);
            }
        }
        Collections.sort(candidates, SortComparators.createdTimeComparator());

        return buildTargets(application, candidates);
    }
}
