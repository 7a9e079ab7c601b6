/*
 * Produces composite group-chat avatars in two ways. requestGenerate queues a list-row request for
 * a single background worker. The worker regenerates the image only when the group's avatar key
 * changed or regeneration is forced. It saves the result as a PNG, drops Glide's cached copy of
 * that file, and pushes the bitmap to the row's ImageView if that view still shows the group.
 * loadGroupAvatar instead serves a bitmap from an in-memory LRU cache keyed by thread id, or
 * returns the default avatar at once and builds the real one on an AsyncTask, which caches it and
 * hands it to a callback.
 */
package com.jalrolix.mocha.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.ContactModel;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.ui.GroupAvatarRenderer;
import com.jalrolix.mocha.util.Logger;

import app.image.ImageCacheManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;

public class GroupAvatarGenerator implements Runnable {
    public static final String TAG = "a0";
    private static GroupAvatarGenerator instance;
    /**
     * Pending generation requests. It is also the monitor the worker waits on and the one
     * requestGenerate notifies.
     */
    private final Queue requestQueue;
    private HashMap pendingAvatars = new HashMap<>();
    private ApplicationController application;
    private boolean stopped;
    private Bitmap defaultAvatar;
    private Bitmap groupDefaultAvatar;
    private SharedPreferences preferences;
    private int avatarSize;
    /**
     * Started lazily by the first requestGenerate; that one thread then serves all later requests.
     */
    private Thread worker = null;
    /**
     * Default LruCache sizing counts entries, so this holds up to 2048 group bitmaps and evicts
     * the least recently used.
     */
    private LruCache bitmapCache;

    /**
     * Decodes the fallback avatars once, so every failed load returns the same shared bitmap.
     */
    private GroupAvatarGenerator(ApplicationController application) {
        this.application = application;
        requestQueue = new LinkedBlockingQueue();
        Resources res = application.getResources();
        defaultAvatar = BitmapFactory.decodeResource(res, 2131233517);
        groupDefaultAvatar = BitmapFactory.decodeResource(res, 2131233972);
        preferences = application.getSharedPreferences("com.jalrolix.reeng.app", Context.MODE_PRIVATE);
        avatarSize = (int) application.getResources().getDimension(R.dimen.avatar_small_size);
        bitmapCache = new LruCache(2048);
    }

    /**
     * Get singleton instance.
     */
    public static synchronized GroupAvatarGenerator getInstance(ApplicationController app) {
        // Only the first call's application is kept; arguments to later calls are ignored.
        if (instance == null) {
            instance = new GroupAvatarGenerator(app);
        }
        return instance;
    }

    /**
     * Asks Glide for the file it holds for this model and deletes it, so a later load cannot reuse
     * that cached copy. The get blocks until Glide answers, so this belongs off the main thread.
     * Lookup failures are printed and nothing is deleted.
     */
    private void deleteCachedFile(String filePath) {
        File file = null;
        try {
            file = Glide.with(application).asFile().load(filePath).submit().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * A single collected avatar is swapped for the default one; larger lists pass through
     * unchanged.
     */
    private void padWithDefault(ListItemHolder holder, ArrayList<Bitmap> images) {
        int size = images.size();
        if (size <= 1) {
            images.set(0, defaultAvatar);
        }
    }

    /**
     * Does nothing when the renderer returns null.
     */
    private void generateAndSaveAvatar(ArrayList<Bitmap> avatars, ListItemHolder holder, int groupId) {
        final Bitmap group = GroupAvatarRenderer.createGroupBitmap(null, holder.getPosition(), avatars, holder.getProgress(), 0.15f);
        if (group != null) {
            Logger.logDebug(TAG, "G-" + groupId + " gen AndSaveAvatar: success ");
            ImageCacheManager.getInstance(application);
            String groupName = ImageCacheManager.getGroupAvatarPath(groupId);
            ImageCacheManager.trySaveBitmap(group, groupName, Bitmap.CompressFormat.PNG);
            Logger.logDebug(TAG, "G-" + groupId + " gen AndSaveAvatar: clear cache: " + groupName);
            // Drops Glide's cached copy for the file URI just written.
            deleteCachedFile("file://" + groupName);
            ImageView imageView = holder.getImageView();
            // Rows are recycled, so the view is updated only while its tag still names this group
            // id. The bitmap is set through the main looper because this code runs on the worker
            // thread.
            if (imageView.getTag() != null && imageView.getTag().equals(String.valueOf(groupId))) {
                imageView.postInvalidate();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(group);
                    }
                });
            }
        }
    }

    /**
     * Needs a URL and a non-empty msisdn. Without them, on a null path, or on any load error it
     * returns the default avatar, so callers never get null. The Glide get blocks until a bitmap
     * avatarSize pixels square is ready.
     */
    private Bitmap loadAvatarBitmapFromUrl(String urlAvatar, String msisdn, int groupId) {
        Bitmap avatar = null;
        try {
            if (urlAvatar != null && msisdn != null && msisdn.length() > 0) {
                String path = application.getGroupFacade().getAvatarPath(msisdn, urlAvatar, avatarSize);
                if (path != null) {
                    avatar = Glide.with(application).asBitmap().load(path).into(avatarSize, avatarSize).get();
                }
            }
        } catch (Exception ex) {
            Logger.logErrorWithThrowable(TAG, "setAvatar", ex);
        }
        return avatar != null ? avatar : defaultAvatar;
    }

    /**
     * Only String sources are loaded; null, other types and failures all give the default avatar.
     */
    private Bitmap loadAvatarBitmap(Object obj) {
        Bitmap avatar = null;
        try {
            if (obj != null) {
                if (obj instanceof String) {
                    avatar = Glide.with(application).asBitmap().load((String) obj).into(avatarSize, avatarSize).get();
                }
            }
        } catch (Exception ex) {
            Logger.logErrorWithThrowable(TAG, "setAvatar", ex);
        }
        return avatar != null ? avatar : defaultAvatar;
    }

    /**
     * Blocks the worker until a request is queued. An interrupt is logged, and the loop then waits
     * again.
     */
    private ListItemHolder takeNextRequest() {
        while (true) {
            // The poll and the wait share the queue's monitor, so a notify sent after an empty
            // poll reaches this wait.
            synchronized (requestQueue) {
                ListItemHolder request = (ListItemHolder) requestQueue.poll();
                if (request != null) {
                    return request;
                }
                try {
                    requestQueue.wait();
                } catch (InterruptedException e) {
                    Logger.logErrorWithThrowable(TAG, "InterruptedException", e);
                }
            }
        }
    }

    @Override
    public void run() {
        // Each pass handles one request. Any exception is logged and the loop moves on, skipping
        // markDone for that request.
        while (!stopped) {
            try {
                Logger.logVerbose(TAG, "run requestGenGroupAvatar");
                final ListItemHolder holder = takeNextRequest();
                ChatThread ct = holder.getItem();
                String currentHash = ct.getAvatarHash(application);
                int groupId = ct.getId();
                Logger.logDebug(TAG, "G-" + groupId + " Runnable ");
                // The key update is evaluated first on every request, so it runs even for forced
                // requests.
                if (application.getGroupFacade().updateGroupAvatarKey(this, currentHash, ct, avatarSize) || holder.isForceRegenerate()) {
                    Logger.logDebug(TAG, "G-" + groupId + " token changed ");
                    ArrayList<Bitmap> images = new ArrayList<>();
                    List<Contact> members = buildAvatarMembers(ct.getPhoneNumbers());
                    // buildAvatarMembers may return more than four entries; only the first four
                    // are drawn. Members who are not app users get a null msisdn and therefore the
                    // default avatar.
                    for (int i = 0; i < members.size(); i++) {
                        if (i < 4) {
                            Contact item = members.get(i);
                            String msisdn = null;
                            if (item.isMochaUser()) {
                                msisdn = item.getMsisdn();
                            }
                            Bitmap avatar = loadAvatarBitmapFromUrl(item.getAvatarUrl(), msisdn, groupId);
                            images.add(avatar);
                        }
                    }
                    padWithDefault(holder, images);
                    generateAndSaveAvatar(images, holder, groupId);
                }
                // The request is marked done whether or not the avatar was regenerated.
                holder.markDone();
            } catch (Exception ex) {
                Logger.logErrorWithThrowable(TAG, "Exception", ex);
            }
        }
    }

    /**
     * Example: thread 42 reads the key avatar_group_42. A value of another type under that key
     * throws ClassCastException; the key is then removed and an empty string returned, as for a
     * missing key.
     */
    public String getSavedAvatarPath(int threadId) {
        String key = "avatar_group_" + threadId;
        String path;
        try {
            path = preferences.getString(key, "");
        } catch (ClassCastException e) {
            Logger.logErrorWithThrowable(TAG, "ClassCastException", e);
            preferences.edit().remove(key).apply();
            return "";
        }
        return path;
    }

    public void saveAvatarPath(int threadId, String path) {
        String key = "avatar_group_" + threadId;
        preferences.edit().putString(key, path).apply();
    }

    public void putBitmap(int threadId, Bitmap bitmap) {
        bitmapCache.put(threadId, bitmap);
    }

    /**
     * Synchronized, so cache checks and task launches from different callers are serialized. A
     * cache hit returns directly. Otherwise the default avatar is returned now, and the callback
     * later receives the built bitmap, which is also cached under the thread id.
     */
    public synchronized Bitmap loadGroupAvatar(final ChatThread ct, final GroupAvatarGenerator.BitmapCallback callback) {
        Bitmap result = (Bitmap) bitmapCache.get(ct.getId());
        if (result != null) {
            return result;
        }
        AsyncTask<ChatThread, Integer, Bitmap> task = new AsyncTask<ChatThread, Integer, Bitmap>() {
            protected Bitmap buildAvatar(ChatThread ct) {
                Bitmap groupAvatar = null;
                if (ct == null)
                    return defaultAvatar;
                String url = ct.getGroupAvatar();
                // Without a group avatar URL, the image is composed from at most three avatar
                // sources, also limited by the member count from the group facade.
                if (TextUtils.isEmpty(url)) {
                    ArrayList<Bitmap> images = new ArrayList<>();
                    ArrayList<Contact> listMember = application.getGroupFacade().getGroupMembers(ct);
                    int index = 0;
                    while (index < listMember.size() && index < (3)) {
                        if (ct.getAvatarSources().size() > index) {
                            Object url1 = ct.getAvatarSources().get(index);
                            Bitmap avatar = loadAvatarBitmap(url1);
                            images.add(avatar);
                        }
                        index++;
                    }
                    int mWHAvatar = (int) application.getResources().getDimension(R.dimen.item_thread_avatar_height);
                    int sizeGroup = ct.getMemberList(application).size();
                    // A group of one gets the group default image instead of a composite.
                    if (sizeGroup == 1)
                        return groupDefaultAvatar;
                    // Example: five members and two avatar sources load two bitmaps, cap sizeGroup
                    // at three and pad with one default avatar.
                    sizeGroup = sizeGroup <= 3 ? sizeGroup : 3;
                    Logger.logDebug(TAG, "before size bitmap: " + images.size() + " size group: " + sizeGroup);
                    while (images.size() < sizeGroup) {
                        images.add(defaultAvatar);
                    }
                    Logger.logDebug(TAG, "after size bitmap: " + images.size() + " size group: " + sizeGroup);
                    groupAvatar = GroupAvatarRenderer.createGroupBitmap(null, mWHAvatar, images, sizeGroup, 0.15f);

                } else {
                    // With a URL, the facade's cached bitmap is preferred, and the URL is loaded
                    // only on a miss.
                    groupAvatar = application.getGroupFacade().getCachedAvatarBitmap(url, ct.getId());
                    if (groupAvatar == null) {
                        groupAvatar = loadAvatarBitmap(url);
                    }
                }
                return groupAvatar;
            }

            // Reached through onPostExecute, which runs on the main thread, so the callback may
            // touch views.
            protected void finishAvatar(Bitmap bm) {
                super.onPostExecute(bm);
                bitmapCache.put(ct.getId(), bm);
                callback.onBitmapReady(bm);
            }

            @Override
            protected Bitmap doInBackground(ChatThread... chatThreads) {
                return buildAvatar(chatThreads[0]);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                finishAvatar(bitmap);
            }
        };
        // The shared pool lets several avatars build in parallel instead of waiting behind other
        // AsyncTasks.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ct);
        return defaultAvatar;
    }

    public Bitmap getCachedBitmap(int threadId) {
        return (Bitmap) bitmapCache.get(threadId);
    }

    /**
     * Only type-1 threads whose avatar members include this number are flagged; nothing is
     * regenerated here.
     */
    public void updateGroupAvatarInfo(String msisdn) {
        Logger.logVerbose(TAG, "changeInfoAvatarGroup: " + msisdn);
        List<ChatThread> list = application.getMessageBusiness().getThreadList();
        for (ChatThread thread : list) {
            if (thread.getThreadType() == 1 && thread.getAvatarMembers().contains(msisdn)) {
                thread.setAvatarChanged(true);
            }
        }
    }

    public void clearCache() {
        bitmapCache.evictAll();
    }

    /**
     * Removes both the saved file and Glide's cached copy. Calls with a null thread or a thread
     * type other than 1 are ignored.
     */
    public void deleteGroupAvatar(ChatThread ct) {
        if (ct == null)
            return;
        int threadType = ct.getThreadType();
        if (threadType != 1)
            return;
        String path = ImageCacheManager.getGroupAvatarPath(ct.getId());
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            deleteCachedFile(path);
        }
    }

    public void removeFromCache(int threadId) {
        bitmapCache.remove(threadId);
    }

    /**
     * The first request starts the worker thread. Later requests wake it under the queue monitor,
     * which notifyAll requires.
     */
    public void requestGenerate(ListItemHolder holder) {
        Logger.logVerbose(TAG, "requestGenGroupAvatar");
        requestQueue.offer(holder);
        if (worker == null) {
            stopped = false;
            worker = new Thread(this);
            worker.start();
        } else {
            synchronized (requestQueue) {
                requestQueue.notifyAll();
            }
        }
    }

    /**
     * Puts members with a loadable avatar first, in input order: app-user contacts with a number,
     * and non-contacts in state 1 with an avatar version. All other members are appended. Only
     * front insertions count toward the limit, and the loop stops after four of them. Example: [A
     * non-user contact, B app user, C unknown] gives [A], then [B, A], then [B, A, C]. With fewer
     * than four entries the current user is appended, giving [B, A, C, me].
     */
    public List buildAvatarMembers(ArrayList<String> members) {
        List<Contact> avatarMembers = new ArrayList<>();
        ContactBusiness contactBusiness = application.getContactBusiness();
        // Members with an avatar are inserted at the front; index counts only those
        int index = 0;
        for (String msisdn : members) {
            if (index > 3) {
                break;
            }
            Contact contact = contactBusiness.getContactByNumber(msisdn);
            if (contact != null) {
                if (!contact.isMochaUser() || TextUtils.isEmpty(contact.getMsisdn())) {
                    avatarMembers.add(contact);
                    continue;
                }
                avatarMembers.add(index, contact);
            } else {
                ContactModel nonContact = contactBusiness.getNonContact(msisdn);
                if (nonContact == null || nonContact.getState() != 1 || TextUtils.isEmpty(nonContact.getAvatarVersion())) {
                    contact = new Contact();
                    contact.setNumber(msisdn);
                    avatarMembers.add(contact);
                    continue;
                }
                Contact contact1 = contactBusiness.toContact(nonContact);
                avatarMembers.add(index, contact1);
            }
            index++;
        }
        if (avatarMembers.size() < 4) {
            UserInfo2 userInfo = application.getAccountBusiness().getCurrentUser();
            Contact myContact = new Contact();
            myContact.setNumber(userInfo.getJidNumber());
            myContact.setUserType(1);
            myContact.setLastAvatar(userInfo.getLastChangeAvatar());
            avatarMembers.add(myContact);
        }
        return avatarMembers;
    }

    public int getAvatarSize() {
        return avatarSize;
    }

    public interface BitmapCallback {
        void onBitmapReady(Bitmap bm);
    }

}
