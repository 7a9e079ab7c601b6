/*
 * Puts avatars into list rows, chat threads, menus and profile views. Remote pictures load through
 * Glide and the app's ImageLoader, and a colored square with a text label is the fallback. A
 * ten-color palette is turned once, during construction, into drawables, bitmaps and per-color
 * Glide RequestOptions. The index into them comes from the last digit of a phone number, so a
 * given number keeps the same color. Server addresses are built by buildAvatarUrl and
 * getGroupAvatarUrl from an avatar key, encrypted numbers and a token. setAvatar and its callers
 * take a key and convert it, while setAvatarByUrl and setSmallAvatar take a ready URL; group
 * threads show a wallpaper URL, a two- or three-picture mosaic cached on the ChatThread, or a file
 * made by GroupAvatarGenerator.
 */
package com.jalrolix.mocha.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestOptions;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.LoginActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.ContactModel;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.ImageProfile;
import com.jalrolix.mocha.database.model.OfficialAccount;
import com.jalrolix.mocha.database.model.StrangerMusicInfo;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.fragment.setting.EditProfileFragment;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.FeedMediaClickHandler;
import com.jalrolix.mocha.helper.GroupAvatarGenerator;
import com.jalrolix.mocha.helper.ListItemHolder;
import com.jalrolix.mocha.helper.LuckyWheelConstants;
import com.jalrolix.mocha.helper.PhoneNumberHelper;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.util.AppLogger;

import hashing.HashUtil;
import app.image.ImageCacheManager;
import app.image5.ImageLoader;
import app.image5.ImageLoader.BitmapListener;
import app.image5.ImageLoader.LoadListener;
import app.backend.SecurityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One instance per ApplicationController holds the palette arrays and option sets built by init,
 * plus a memo of numbers known to lack a remote avatar. Its view-binding methods start Glide loads
 * with into(), which Glide requires on the main thread, so callers must bind from there; only
 * fetchUserProfile and loadAvatarBitmap are written for background work.
 */
public class AvatarBusiness {
    private ApplicationController application;
    /**
     * Taken from the application in init and used to look up non-contact records (their state and
     * avatar key) by number.
     */
    private ContactBusiness contactBusiness;

    /**
     * Set in init; read for the home-menu and call avatar dimensions.
     */
    private Resources resources;

    // Pre-created RequestOptions
    private RequestOptions defaultOptions;

    /**
     * Indexed by getAvatarColorIndex, like colorDrawables and colorBitmaps, so the placeholder and
     * error drawable of a load show the same color the number gets when it has no picture.
     */
    private RequestOptions[] placeholderOptions = new RequestOptions[10]; // For colors 0-9
    private RequestOptions groupOptions;
    private RequestOptions musicWaitOptions;
    private RequestOptions onMediaOptions;
    private RequestOptions smallAvatarOptions;
    private RequestOptions coverOptions;
    private RequestOptions homeMenuOptions;
    private RequestOptions threadAvatarOptions;
    private RequestOptions systemOptions;
    private RequestOptions grayOptions;
    // User avatar color resources
    private static final String[] avatarColors = new String[]{"#93D0AC",
            "#FFED46", "#FFCC99", "#82D554", "#F38AA5", "#B98215", "#CB95C3",
            "#007DB6", "#01B199", "#f68d76"};

    /**
     * Both arrays line up index for index with avatarColors and are filled by
     * createColorDrawables; each bitmap is a 50 by 50 px square of its color.
     */
    private Drawable[] colorDrawables = new Drawable[10];
    private Bitmap[] colorBitmaps = new Bitmap[10]; // Pre-cached bitmaps

    /**
     * Numbers whose remote avatar failed to load in setNumberAvatar. Later calls for such a number
     * skip the network and show the color square with initials. Entries are added but never
     * removed here, so a number stays in the set for the life of this instance.
     */
    private HashSet missingAvatars;

    /**
     * Receives the result of loadMyAvatar: the decoded bitmap, or null when the account is
     * inactive, has neither a local file nor an avatar key, or the load fails.
     */
    public interface AvatarCallback {
        void onAvatarLoaded(Bitmap avatar);
    }

    /**
     * init runs before missingAvatars is created, so nothing init triggers may touch that set; the
     * application must already supply its contact business and resources at this point.
     */
    public AvatarBusiness(ApplicationController application) {
        this.application = application;
        init();
        missingAvatars = new HashSet();
    }

    /**
     * Fills the two-picture mosaic in list order: one entry leaves the second slot on the default
     * picture, and lists longer than two use only the first two. A null or empty list gives two
     * default pictures.
     */
    private void setDoubleAvatar(View layoutAvatarDouble, ArrayList<Object> listThumb) {
        ImageView ivDouble1 = (ImageView) layoutAvatarDouble.findViewById(R.id.ivDouble1);
        ImageView ivDouble2 = (ImageView) layoutAvatarDouble.findViewById(R.id.ivDouble2);
        Object urlDouble1 = null;
        Object urlDouble2 = null;
        if (listThumb != null && !listThumb.isEmpty()) {
            if (listThumb.size() == 1) {
                urlDouble1 = listThumb.get(0);

            } else {
                urlDouble1 = listThumb.get(0);
                urlDouble2 = listThumb.get(1);
            }
        }
        loadAvatarImage(urlDouble1, ivDouble1);
        loadAvatarImage(urlDouble2, ivDouble2);
    }

    /**
     * Only String entries count as URLs; null entries, which collectGroupMemberAvatars pads with,
     * and any other type show the default avatar drawable.
     */
    private void loadAvatarImage(Object urlAvatar, ImageView imageView) {
        if (urlAvatar != null && urlAvatar instanceof String) {
            Glide.with(application).load((String) urlAvatar).into(imageView);
        } else {
            Glide.with(application).load(R.drawable.ic_avatar_default).into(imageView);
        }
    }

    /**
     * Same scheme as setDoubleAvatar with three slots; for example, a two-entry list loads
     * ivTriple1 and ivTriple2 and leaves ivTriple3 on the default picture.
     */
    private void setTripleAvatar(View layoutAvatarTriple, ArrayList<Object> listThumb) {
        ImageView ivTriple1 = (ImageView) layoutAvatarTriple.findViewById(R.id.ivTriple1);
        ImageView ivTriple2 = (ImageView) layoutAvatarTriple.findViewById(R.id.ivTriple2);
        ImageView ivTriple3 = (ImageView) layoutAvatarTriple.findViewById(R.id.ivTriple3);
        Object urlTriple1 = null;
        Object urlTriple2 = null;
        Object urlTriple3 = null;
        if (listThumb != null && !listThumb.isEmpty()) {
            if (listThumb.size() == 1) {
                urlTriple1 = listThumb.get(0);
            } else if (listThumb.size() == 2) {
                urlTriple1 = listThumb.get(0);
                urlTriple2 = listThumb.get(1);
            } else {
                urlTriple1 = listThumb.get(0);
                urlTriple2 = listThumb.get(1);
                urlTriple3 = listThumb.get(2);
            }
        }
        loadAvatarImage(urlTriple1, ivTriple1);
        loadAvatarImage(urlTriple2, ivTriple2);
        loadAvatarImage(urlTriple3, ivTriple3);
    }

    /**
     * Shown for a non-contact in state 4: the default picture and no text label.
     */
    private void setSystemBlockAvatar(ImageView imgThumb, TextView txtAvatar) {
        AppLogger.logVerbose("AvatarBusiness", "setAvatarSystemBlock");
        // Cancels any Glide load still bound to the view, so a late result cannot replace the
        // default picture set next.
        Glide.with(application).clear(imgThumb);
        imgThumb.setImageResource(R.drawable.ic_avatar_default);
        if (txtAvatar != null)
            txtAvatar.setVisibility(View.GONE);
    }

    /**
     * Used for unknown numbers inside groups. A state-4 record wins over everything; otherwise the
     * avatar key is the name argument unless the record is in state 1, in which case its own
     * last-change key is used.
     */
    private void setGroupUnknownAvatar(ImageView imgThumb, TextView txtAvatar, ContactModel contact, String jidNumber, String name, int avatarDimension) {
        if (contact != null && contact.getState() == 4) {
            setSystemBlockAvatar(imgThumb, txtAvatar);
            return;
        } else {
            // The name argument is passed on as an avatar key, which setAvatar turns into a server
            // URL.
            String url = name;
            if (contact != null && contact.getState() == 1) {
                url = contact.getLastChangeAvatar();
            }

            // With a key, the full number is the label shown if the load fails; the color argument
            // 5 only matters when setAvatar takes its no-URL branch.
            if (!TextUtils.isEmpty(url)) {
                setAvatar(imgThumb, txtAvatar, jidNumber, jidNumber, url, avatarDimension, 1, 5);
            } else if (jidNumber != null && jidNumber.length() >= 3) {
                // With no key, the label is the last three digits, e.g. "0987654321" shows "321",
                // on the index-5 color square. Numbers shorter than three characters or null leave
                // the views untouched.
                setAvatar(imgThumb, txtAvatar, jidNumber.substring(jidNumber.length() - 3), jidNumber, url, avatarDimension, 1, 5);
            }
        }
    }

    /**
     * Label and placeholder color come from the display name and number; a picture is fetched only
     * for a non-contact in state 1, whose key becomes a URL through getAvatarUrl.
     */
    private void setUnknownNumberAvatarOnMedia(ImageView imgThumb, TextView txtAvatar, String jidNumber, String name, int avatarDimension) {
        AppLogger.logVerbose("AvatarBusiness", "setUnknownNumberAvatarOnMedia");
        final ContactModel contact = contactBusiness.getNonContact(jidNumber);
        if (contact != null && contact.getState() == 4) {
            setSystemBlockAvatar(imgThumb, txtAvatar);
            return;
        } else {
            String url = null;
            // Initials are computed up front because both the error callback and the no-URL branch
            // show them.
            String nameDisplay = PhoneNumberHelper.getInstance().getInitials(name);
            int color = getAvatarColorIndex(jidNumber);
            if (contact != null && contact.getState() == 1) {
                url = contact.getLastChangeAvatar();
                url = getAvatarUrl(url, jidNumber, avatarDimension);
            }
            if (!TextUtils.isEmpty(url)) {
                if (txtAvatar != null) txtAvatar.setVisibility(View.GONE);
                // Placeholder and error show the number's palette color sized to the requested
                // dimension while the picture loads.
                RequestOptions options = placeholderOptions[color]
                        .override(avatarDimension, avatarDimension);
                // The label is hidden before the load and again on success; on error it comes back
                // with the initials, so a broken URL still shows something readable.
                ImageLoader imageLoader1 = new ImageLoader(imgThumb, new LoadListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoadSuccess() {
                        if (txtAvatar != null) {
                            txtAvatar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadError(GlideException e) {
                        if (txtAvatar != null) {
                            txtAvatar.setVisibility(View.VISIBLE);
                            txtAvatar.setText(nameDisplay);
                        }
                    }
                });
                imageLoader1.loadImage(url, options);
            } else {
                if (txtAvatar != null) {
                    txtAvatar.setVisibility(View.VISIBLE);
                    txtAvatar.setText(nameDisplay);
                }
                AppLogger.logVerbose("AvatarBusiness", "set vatar bitmap");
                // Cancels any pending load for this view before the color bitmap goes in, so an
                // older request cannot overwrite it.
                Glide.with(application).clear(imgThumb);
                imgThumb.setImageBitmap(colorBitmaps[color]);
            }
        }
    }

    /**
     * Shows a remote avatar and also saves a copy through saveProfileAvatar. avatarKey becomes
     * part of the saved file name, and shouldSave decides whether the account record is pointed at
     * that file.
     */
    private void loadRemoteAvatar(String url, ImageView imageView, TextView txtAvatarLabel,
                                  int size, String avatarKey, boolean shouldSave) {

        RequestOptions options = homeMenuOptions
                .override(size, size);
        // This first request only fetches the bitmap; once it arrives the label is hidden and the
        // bitmap is written to disk. A failed fetch does nothing.
        new ImageLoader(new BitmapListener() {
            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadFailed(String url, GlideException e) {

            }

            @Override
            public void onResourceReady(Bitmap bm) {
                if (txtAvatarLabel != null) {
                    txtAvatarLabel.setVisibility(View.GONE);
                }
                saveProfileAvatar(bm, avatarKey, shouldSave);
            }
        }).loadBitmapWithOptions(url, options);
        // A second, independent Glide request fills the view itself, so the picture shows even
        // when the save fails. Errors and OutOfMemoryError are logged instead of crashing the
        // screen.
        try {
            // Disk cache off and high priority; placeholder and error use the default avatar color
            // resource, and fitCenter keeps the whole picture within size by size pixels.
            RequestOptions glideOptions = new RequestOptions()
                    .placeholder(R.color.v5_avatar_default)
                    .error(R.color.v5_avatar_default)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(size, size)
                    .dontAnimate()
                    .dontTransform()
                    .fitCenter().clone();
            Glide.with(imageView.getContext())
                    .load(url)
                    .apply(glideOptions)
                    .into(imageView);
        } catch (OutOfMemoryError e) {
            AppLogger.logError("AvatarBusiness", e);
        } catch (IllegalArgumentException ie) {
            AppLogger.logError("AvatarBusiness", ie);
        } catch (Exception e) {
            AppLogger.logError("AvatarBusiness", e);
        }
    }

    /**
     * urlKey here is a complete URL, loaded as is with the number's color as placeholder. An empty
     * urlKey falls back to the non-contact lookup of setUnknownNumberAvatarOnMedia.
     */
    public void setAvatarByUrl(ImageView imgThumb, TextView txtAvatar, String urlKey, String jidNumber, String name, int avatarSize) {
        AppLogger.logDebug("AvatarBusiness", "jidNumber" + jidNumber + " url: " + urlKey);
        if (!TextUtils.isEmpty(urlKey)) {
            if (txtAvatar != null) txtAvatar.setVisibility(View.GONE);
            int color = getAvatarColorIndex(jidNumber);
            RequestOptions options = placeholderOptions[color]
                    .override(avatarSize, avatarSize);

            Glide.with(application)
                    .load(urlKey)
                    .apply(options)
                    .into(imgThumb);
        } else {
            setUnknownNumberAvatarOnMedia(imgThumb, txtAvatar, jidNumber, name, avatarSize);
        }
    }

    /**
     * Without a wallpaper the thread shows a mosaic chosen by participant count: exactly 2 uses
     * the double layout, 3 or more the triple layout, and fewer than 2 the default picture with
     * the group container hidden. view may be null, in which case only imgThumb gets the default
     * picture.
     */
    public void setThreadAvatar(ImageView imgThumb, View view, ChatThread entry) {
        if (TextUtils.isEmpty(entry.getWallpaper())) {
            if (view != null) {
                final View vGroupDouble = view.findViewById(R.id.llAvatarDouble);
                View vGroupTriple = view.findViewById(R.id.llAvatarTriple);
                // Participants are read from the ChatThread each call; the count picks the layout,
                // while the thumbnails come from the cache kept by getGroupMemberAvatars.
                int numOfMem = entry.getParticipants(application).size();
                if (numOfMem == 2) {
                    view.setVisibility(View.VISIBLE);
                    imgThumb.setVisibility(View.GONE);
                    vGroupDouble.setVisibility(View.VISIBLE);
                    vGroupTriple.setVisibility(View.GONE);
                    setDoubleAvatar(vGroupDouble, getGroupMemberAvatars(entry));
                } else if (numOfMem >= 3) {
                    view.setVisibility(View.VISIBLE);
                    imgThumb.setVisibility(View.GONE);
                    vGroupDouble.setVisibility(View.GONE);
                    vGroupTriple.setVisibility(View.VISIBLE);
                    setTripleAvatar(vGroupTriple, getGroupMemberAvatars(entry));
                } else {
                    imgThumb.setVisibility(View.VISIBLE);
                    imgThumb.setImageResource(R.drawable.ic_avatar_default);
                    view.setVisibility(View.GONE);
                }
            } else if (imgThumb != null) {
                imgThumb.setVisibility(View.VISIBLE);
                imgThumb.setImageResource(R.drawable.ic_avatar_default);
            }
        } else {// set wallpaper
            // The wallpaper value is used as the group avatar key in buildGroupAvatarUrl.
            imgThumb.setVisibility(View.VISIBLE);
            setThreadAvatarFromUrl(imgThumb, entry, entry.getWallpaper());
        }
    }

    /**
     * Shows a locally generated group avatar: the cached file when present, otherwise the default
     * picture, and in both cases queues a new generation through GroupAvatarGenerator.
     * updateGroupAvatarKey deletes this file when the key changes, which routes the next call to
     * the default-plus-generate branch.
     */
    public void setThreadAvatarLocal(ImageView imgThumb, ChatThread entry) {
        if (TextUtils.isEmpty(entry.getWallpaper())) {
            GroupAvatarGenerator groupAvatarGenerator = GroupAvatarGenerator.getInstance(application);
            int threadId = entry.getThreadId();
            String filePath = ImageCacheManager.getGroupAvatarPath(threadId);
            File file = new File(filePath);
            ListItemHolder listItemHolder = new ListItemHolder(entry);
            if (file.exists()) {
                Glide.with(application)
                        .load("file://" + filePath)
                        .apply(threadAvatarOptions)
                        .into(imgThumb);
            } else {
                Glide.with(application).clear(imgThumb);
                imgThumb.setImageResource(R.drawable.ic_avatar_default);
                // The holder is marked selected only when no cached file exists; what the
                // generator does with that flag is up to GroupAvatarGenerator.
                listItemHolder.setSelected(true);
            }
            // The generator receives the thread as the holder, the member count plus one in its
            // progress field, the thread avatar height in its position field and the view tagged
            // with the thread id.
            int imageDimen = (int) application.getResources().getDimension(R.dimen.item_thread_avatar_height);
            imgThumb.setTag(String.valueOf(threadId));
            listItemHolder.setProgress(entry.getMemberNumbers().size() + 1);
            listItemHolder.setPosition(imageDimen);
            listItemHolder.setImageView(imgThumb);
            groupAvatarGenerator.requestGenerate(listItemHolder);
        } else {
            setThreadAvatarFromUrl(imgThumb, entry, entry.getWallpaper());
        }
    }

    /**
     * The URL comes from buildGroupAvatarUrl, which returns an empty string when the group id or
     * key is empty; Glide then shows the error drawable of threadAvatarOptions.
     */
    public void setThreadAvatarFromUrl(ImageView imgAvatar, ChatThread entry, String url) {
        Glide.with(application)
                .load(buildGroupAvatarUrl(entry, url))
                .apply(threadAvatarOptions)
                .into(imgAvatar);
    }

    /**
     * Official or system thread avatar from a ready URL; an empty URL shows the thread placeholder
     * drawable.
     */
    public void setSystemAvatarFromUrl(ImageView imgAvatar, String url) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(application)
                    .load(url)
                    .apply(systemOptions)
                    .into(imgAvatar);
        } else {
            imgAvatar.setImageResource(R.drawable.ic_avatar_thread);
            Glide.with(application).clear(imgAvatar);
        }
    }

    /**
     * With a contact the contact's own color code and key decide. Without one, a number already in
     * missingAvatars gets its color square and initials at once, and any other number has its
     * picture requested using defaultAvatar as the key.
     */
    public void setNumberAvatar(ImageView imgThumb, TextView txtAvatar, String jidNumber, String nameDisplay, Contact contact, int avatarDimension, String defaultAvatar) {
        if (contact != null) {
            setThreadMemberAvatar(imgThumb, txtAvatar, contact, avatarDimension);
        } else {
            // Short-circuit for numbers whose earlier load failed, so list rows do not retry the
            // same missing picture on every bind.
            if (missingAvatars != null && missingAvatars.contains(jidNumber)) {
                int color = getAvatarColorIndex(jidNumber);
                imgThumb.setImageBitmap(colorBitmaps[color]);
                if (txtAvatar != null) {
                    txtAvatar.setVisibility(View.VISIBLE);
                    txtAvatar.setText(PhoneNumberHelper.getInstance().getInitials(nameDisplay));
                }
                Glide.with(application).clear(imgThumb);
                return;
            }
            if (txtAvatar != null) txtAvatar.setVisibility(View.GONE);
            // An empty defaultAvatar is replaced by the key "1", so a URL is always built and
            // tried once for each number not yet in missingAvatars.
            if (TextUtils.isEmpty(defaultAvatar)) {
                defaultAvatar = "1";
            }
            String avatarUrl = getAvatarUrl(defaultAvatar, jidNumber, avatarDimension);
            // groupOptions is the only option set built with an automatic disk cache; its
            // placeholder and error use palette color 3 rather than the number's color.
            RequestOptions options = groupOptions
                    .override(avatarDimension, avatarDimension);
            ImageLoader imageLoader1 = new ImageLoader(imgThumb, new LoadListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onLoadSuccess() {
                    if (txtAvatar != null) {
                        txtAvatar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onLoadError(GlideException e) {
                    if (txtAvatar != null) {
                        txtAvatar.setVisibility(View.VISIBLE);
                        txtAvatar.setText(PhoneNumberHelper.getInstance().getInitials(nameDisplay));
                    }
                    // Remembering the failure here is what feeds the short-circuit at the top of
                    // this method.
                    missingAvatars.add(jidNumber);
                }
            });
            imageLoader1.loadImage(avatarUrl, options);
        }
    }

    /**
     * Maps a number to a palette index 0 to 9. The last character is parsed with 3 passed as
     * TextHelper.parseInt's fallback, and the modulo keeps the result inside the ten-entry arrays.
     * For example "0987654321" ends in '1' and gives index 1; a null or empty number gives 3.
     */
    private int getAvatarColorIndex(String msisdn) {
        if (TextUtils.isEmpty(msisdn) || msisdn.length() < 1) {
            return 3;
        }
        char lastMsisdnDigit = msisdn.charAt(msisdn.length() - 1);
        int msisdnLastDigit = TextHelper.parseInt("" + lastMsisdnDigit, 3);
        int index = msisdnLastDigit % 10;
        return index;
    }

    /**
     * Home-menu avatar of the user. A non-null saveDir is loaded as a local file. Otherwise the
     * account's last-change key decides: no saved path downloads and records the file in the
     * account, an existing saved file is loaded directly, and a saved path whose file is gone
     * downloads again without updating the account.
     */
    public void setMenuAvatar(ImageView imgAvatar, TextView txtAvatar, TextView txtAvatarLabel, UserInfo2 userInfo, String saveDir) {

        // With no account there is nothing to draw; only the text label is hidden and imgAvatar
        // keeps whatever it showed.
        if (userInfo == null) {
            if (txtAvatar != null)
                txtAvatar.setVisibility(View.GONE);
            return;
        }
        int avatarDimen = (int) resources.getDimension(R.dimen.avatar_home_menu_size);

        /*if new avatar exists, load it to imgAvatar
         * else: download new avatar, save to saveDir/.Profile, then update UserInfo*/
        if (saveDir != null) {
            // The label views are hidden only once the local file has loaded; on error they stay
            // as they were.
            RequestOptions options = homeMenuOptions
                    .override(avatarDimen, avatarDimen);
            ImageLoader imageLoader1 = new ImageLoader(imgAvatar, new LoadListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onLoadSuccess() {
                    if (txtAvatar != null) {
                        txtAvatar.setVisibility(View.GONE);
                    }
                    if (txtAvatarLabel != null) {
                        txtAvatarLabel.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onLoadError(GlideException e) {

                }
            });
            imageLoader1.loadImage("file://" + saveDir, options);
        } else {
            String userNumber = userInfo.getJidNumber();
            String avatarKey = userInfo.getLastChangeAvatar();
            // A user with no number or an empty last-change key falls through to the default
            // picture below.
            if (userNumber != null && avatarKey != null && avatarKey.length() > 0) {
                if (txtAvatar != null) txtAvatar.setVisibility(View.GONE);
                if (txtAvatarLabel != null) txtAvatarLabel.setVisibility(View.GONE);

                String saveDirInUserInfo = userInfo.getAvatarPath();
                // First download for this key: loadRemoteAvatar saves the bitmap and stores its
                // path in the account, so later calls take the local-file branch.
                if (TextUtils.isEmpty(saveDirInUserInfo)) {
                    String avatarUrl = buildAvatarUrl(avatarKey, userNumber, avatarDimen, userInfo.getAvatarToken());
                    loadRemoteAvatar(avatarUrl, imgAvatar, txtAvatarLabel, avatarDimen, avatarKey, true);
                } else if (new File(saveDirInUserInfo).exists()) {
                    // load new save dir at file saveDirInUserInfo
                    String url = "file://" + saveDirInUserInfo;
                    // Loads the previously saved copy, with no network access.
                    RequestOptions options = homeMenuOptions.override(avatarDimen, avatarDimen);
                    try {
                        Glide.with(imgAvatar.getContext())
                                .load(url)
                                .apply(options)
                                .into(imgAvatar);
                    } catch (Exception ie) {
                        ie.printStackTrace();
                    }
                } else {
                    // The recorded file is missing; the picture is fetched again and saved to
                    // disk, but shouldSave false leaves the account's recorded path unchanged.
                    String avatarUrl = buildAvatarUrl(avatarKey, userNumber, avatarDimen, userInfo.getAvatarToken());
                    loadRemoteAvatar(avatarUrl, imgAvatar, txtAvatarLabel, avatarDimen, avatarKey, false);
                }
            } else {
                if (txtAvatar != null) txtAvatar.setVisibility(View.GONE);
                if (txtAvatarLabel != null) txtAvatarLabel.setVisibility(View.GONE);
                imgAvatar.setImageResource(R.drawable.ic_avatar_default);
                Glide.with(application).clear(imgAvatar);
            }
        }
    }

    /**
     * Loads the user's avatar straight from the server by last-change key, with homeMenuOptions
     * and no size override and without saving a copy; no key shows the default picture.
     */
    public void setLastChangeAvatar(ImageView imgAvatar, UserInfo2 userInfo) {
        int avatarDimen = (int) resources.getDimension(R.dimen.avatar_home_menu_size);
        String userNumber = userInfo.getJidNumber();
        String avatarKey = userInfo.getLastChangeAvatar();
        AppLogger.logVerbose("AvatarBusiness", "----------url avatar lastChange: " + avatarKey);
        if (userNumber != null && avatarKey != null && avatarKey.length() > 0) {
            String avatarUrl = buildAvatarUrl(avatarKey, userNumber, avatarDimen, userInfo.getAvatarToken());
            AppLogger.logVerbose("AvatarBusiness", "----------url avatar: " + avatarUrl);
            Glide.with(application)
                    .load(avatarUrl)
                    .apply(homeMenuOptions)
                    .into(imgAvatar);
        } else {
            imgAvatar.setImageResource(R.drawable.ic_avatar_default);
            Glide.with(application).clear(imgAvatar);
        }
    }

    /**
     * Like the remote branch of setMenuAvatar without the local-file check: it always downloads
     * and saves for a non-empty key. Both TextViews must be non-null, and with no key the views
     * are left unchanged.
     */
    public void setHomeMenuAvatar(ImageView imgAvatar, TextView txtAvatar, TextView textViewLabel,
                                  UserInfo2 userInfo) {
        if (userInfo == null) {
            txtAvatar.setVisibility(View.GONE);
            return;
        }
        int avatarDimen = (int) resources.getDimension(R.dimen.avatar_home_menu_size);

        String userNumber = userInfo.getJidNumber();
        String avatarKey = userInfo.getLastChangeAvatar();
        if (userNumber != null && avatarKey != null && avatarKey.length() > 0) {
            txtAvatar.setVisibility(View.GONE);
            textViewLabel.setVisibility(View.GONE);
            String avatarUrl = buildAvatarUrl(avatarKey, userNumber, avatarDimen, userInfo.getAvatarToken());
            loadRemoteAvatar(avatarUrl, imgAvatar, textViewLabel, avatarDimen, avatarKey, true);
        }
    }

    /**
     * A ready URL or local path loads at avatar_small2_size; an empty one shows the small thread
     * placeholder.
     */
    public void setSmallAvatar(ImageView imgAvatar, String url) {
        if (!TextUtils.isEmpty(url)) {
            int size = (int) application.getResources().getDimension(R.dimen.avatar_small2_size);
            RequestOptions options = smallAvatarOptions
                    .override(size, size);
            Glide.with(application)
                    .load(url)
                    .apply(options)
                    .into(imgAvatar);
        } else {
            imgAvatar.setImageResource(R.drawable.ic_avatar_thread_small);
            Glide.with(application).clear(imgAvatar);
        }
    }

    /**
     * Official account avatar: the URL comes from info when given, otherwise from the group
     * business by oaID. An empty URL shows the small thread placeholder.
     */
    public void setOfficialAvatar(ImageView imgAvatar, int oaFirstChar, String oaID, OfficialAccount info, boolean oa) {
        String url;
        if (info != null)
            url = info.getAvatarUrl();
        else
            url = application.getGroupBusiness().getOfficialAvatarUrl(oaID);

        if (!TextUtils.isEmpty(url)) {
            int size = (int) application.getResources().getDimension(R.dimen.avatar_small2_size);
            RequestOptions options = smallAvatarOptions
                    .override(size, size);
            Glide.with(application)
                    .load(url)
                    .apply(options)
                    .into(imgAvatar);
        } else {
            Glide.with(application).clear(imgAvatar);
            if (oa)
                imgAvatar.setImageResource(R.drawable.ic_avatar_thread_small);
            else
                imgAvatar.setImageResource(R.drawable.ic_avatar_thread_small);
        }
    }

    /**
     * The ready URL loads at avatar_small2_size with smallAvatarOptions; an empty one shows the
     * small thread placeholder.
     */
    public void setOfficialThreadAvatar(ImageView imgAvatar, String urlAvatar, int avatarSize) {
        AppLogger.logDebug("AvatarBusiness", "setOfficialThreadAvatar:avatarUrl " + urlAvatar);
        if (!TextUtils.isEmpty(urlAvatar)) {
            int size = (int) application.getResources().getDimension(R.dimen.avatar_small2_size);
            RequestOptions options = smallAvatarOptions
                    .override(size, size);
            Glide.with(application)
                    .load(urlAvatar)
                    .apply(options)
                    .into(imgAvatar);
        } else {
            imgAvatar.setImageResource(R.drawable.ic_avatar_thread_small);
            Glide.with(application).clear(imgAvatar);
        }
    }

    /**
     * Uses the contact's stored color code as the palette choice and its last-change key as the
     * picture key. A contact without a color code is handled as an unknown number.
     */
    public void setThreadMemberAvatar(ImageView imgAvatar, TextView txtAvatar, Contact contact, int avatarDimension) {
        String url = null;
        String nameDisplay = contact.getNameAvatar();
        String jidNumber = contact.getJidNumber();
        int typeContact = contact.getContactType();
        String colorCode = contact.getColorCode();
        // The key counts only when the contact allows its avatar to be shown; otherwise url stays
        // null and setAvatar draws the color square with the name label.
        Object objCheckUrlAvatar = contact.isShowAvatar() ? contact.getLastChangeAvatar() : null;
        if (objCheckUrlAvatar instanceof String) {
            url = (String) objCheckUrlAvatar;
        }
        if (contact.getColorCode() != null) {
            // The color code must be numeric, since Integer.parseInt throws otherwise; setAvatar
            // reduces it modulo 10, so a code of 13 selects palette entry 3.
            int color = Integer.parseInt(colorCode);
            setAvatar(imgAvatar, txtAvatar, nameDisplay, jidNumber, url, avatarDimension, typeContact, color);
        } else {
            setUnknownNumberAvatar(imgAvatar, txtAvatar, jidNumber, avatarDimension);
        }
    }

    /**
     * Cover-style image from a ready URL with the cover drawable as placeholder and error.
     */
    public void setContactAvatarPlaceholder(ImageView imgAvatar, String url) {
        Glide.with(application)
                .load(url)
                .apply(coverOptions)
                .into(imgAvatar);
    }

    /**
     * The music avatar URL from the push business is shown unless it is empty or resId is the
     * cancel drawable, in which case resId itself is shown.
     */
    public void setMusicCover(ImageView imgAvatar, int resId) {
        String url = application.getPushBusiness().getMusicAvatarUrl();
        if (!TextUtils.isEmpty(url) && resId != R.drawable.ic_stranger_music_cancel) {
            Glide.with(application)
                    .load(url)
                    .apply(musicWaitOptions)
                    .into(imgAvatar);
        } else {
            Glide.with(application).clear(imgAvatar);
            imgAvatar.setImageResource(resId);
        }

    }

    /**
     * Ready URL into an on-media item, with the on-media background color as placeholder and
     * error.
     */
    public void setOnMediaAvatar(ImageView imgAvatar, String url) {
        Glide.with(application)
                .load(url)
                .apply(onMediaOptions)
                .into(imgAvatar);
    }

    /**
     * Caller supplies the non-contact record. State 4 shows the blocked avatar; state 1
     * contributes its key; the label is the last three digits, or the whole number when shorter,
     * on the index-5 color square.
     */
    public void setUnknownNumberAvatarInner(ImageView imgThumb, TextView txtAvatar, ContactModel contact, String jidNumber, int avatarDimension) {
        if (contact != null && contact.getState() == 4) {
            setSystemBlockAvatar(imgThumb, txtAvatar);
            return;
        } else {
            String url = null;
            if (contact != null && contact.getState() == 1) {
                url = contact.getLastChangeAvatar();
            }

            if (jidNumber != null && jidNumber.length() >= 3) {
                setAvatar(imgThumb, txtAvatar, jidNumber.substring(jidNumber.length() - 3), jidNumber, url, avatarDimension, 1, 5);
            } else if (jidNumber != null) {
                setAvatar(imgThumb, txtAvatar, jidNumber, jidNumber, url, avatarDimension, 1, 5);
            }
        }
    }

    /**
     * Looks up the non-contact record for the number, then applies the rules of
     * setUnknownNumberAvatarInner.
     */
    public void setUnknownNumberAvatar(ImageView imgThumb, TextView txtAvatar, String jidNumber, int avatarDimension) {
        AppLogger.logVerbose("AvatarBusiness", "setUnknownNumberAvatar: " + jidNumber);
        final ContactModel contactInfor = contactBusiness.getNonContact(jidNumber);
        setUnknownNumberAvatarInner(imgThumb, txtAvatar, contactInfor, jidNumber, avatarDimension);
    }

    /**
     * Makes the same decisions as setUnknownNumberAvatarInner, after its own non-contact lookup.
     */
    public void setUnknownNumberAvatarWithCallback(ImageView imgThumb, TextView txtAvatar, String jidNumber, int avatarDimension, LoadListener listener) {
        AppLogger.logVerbose("AvatarBusiness", "setUnknownNumberAvatar: " + jidNumber);
        final ContactModel contact = contactBusiness.getNonContact(jidNumber);

        if (contact != null && contact.getState() == 4) {
            setSystemBlockAvatar(imgThumb, txtAvatar);
            return;
        } else {
            String url = null;
            if (contact != null && contact.getState() == 1) {
                url = contact.getLastChangeAvatar();
            }

            if (jidNumber != null && jidNumber.length() >= 3) {
                setAvatar(imgThumb, txtAvatar, jidNumber.substring(jidNumber.length() - 3), jidNumber, url, avatarDimension, 1, 5);
            } else if (jidNumber != null) {
                setAvatar(imgThumb, txtAvatar, jidNumber, jidNumber, url, avatarDimension, 1, 5);
            }
        }
    }

    /**
     * Group variant: looks up the non-contact record, then setGroupUnknownAvatar uses the passed
     * name as fallback key.
     */
    public void setUnknownNumberGroupAvatar(ImageView imgThumb, TextView txtAvatar, String jidNumber, String name, int avatarDimension) {
        AppLogger.logVerbose("AvatarBusiness", "setUnknownNumberAvatarGroup: " + jidNumber);
        final ContactModel contactInfor = contactBusiness.getNonContact(jidNumber);

        setGroupUnknownAvatar(imgThumb, txtAvatar, contactInfor, jidNumber, name, avatarDimension);
    }

    /**
     * Returns true when the group avatar key changed; the cached group avatar file is then deleted.
     */
    public boolean updateGroupAvatarKey(GroupAvatarGenerator groupAvatarGenerator, String avatarKey, ChatThread entry, int size) {
        // A null key on the entry is filled from the key GroupAvatarGenerator saved for this
        // thread, so the comparison below also works after the ChatThread is reloaded.
        String currentKey = entry.getGroupAvatarKey();
        int threadId = entry.getThreadId();
        if (currentKey == null) {
            currentKey = groupAvatarGenerator.getSavedAvatarPath(threadId);
            entry.setGroupAvatarKey(currentKey);
        }
        // An equal key means the cached file is still current and nothing is touched.
        if (currentKey != null && currentKey.equals(avatarKey)) {
            return false;
        }
        String filePath = ImageCacheManager.getGroupAvatarPath(threadId);
        File file = new File(filePath);
        // Deleting the cached file makes setThreadAvatarLocal show the default picture and
        // regenerate instead of reusing the old composite.
        if (file.exists()) {
            file.delete();
        }
        // The new key is stored in the generator and on the entry, so the next call with the same
        // key returns false.
        groupAvatarGenerator.saveAvatarPath(threadId, avatarKey);
        entry.setGroupAvatarKey(avatarKey);
        return true;
    }

    // Builds the contact's avatar url; the result is not used.
    void buildContactAvatarUrl(Contact contact) {
        int size = (int) application.getResources().getDimension(R.dimen.avatar_small_size);
        String userToken = contact.getAvatarToken();
        buildAvatarUrl(contact.getLastChangeAvatar(), contact.getJidNumber(), size, userToken);
    }

    /**
     * Stranger or number avatar. With music info, another-app stranger avatars are used as a ready
     * URL, and otherwise a state-1 non-contact key, or the info avatar when no record exists, is
     * turned into a URL. Without info, defaultAvatar comes first and then a state-1 non-contact
     * key. The label is the info name, or the initials of name.
     */
    public void setContactAvatar(ImageView imgThumb, TextView txtAvatar, StrangerMusicInfo info, String jidNumber, String name, String defaultAvatar, int avatarDimension) {
        String avatarName = null;
        int color = getAvatarColorIndex(jidNumber);

        ContactModel nonContact = contactBusiness.getNonContact(jidNumber);

        String urlAvatar = null;
        if (info != null) {
            if (info.getStrangerType() == StrangerMusicInfo.StrangerType.other_app_stranger)
                urlAvatar = info.getAvatar();
            else {
                if (nonContact != null && nonContact.getState() == 1) {
                    urlAvatar = nonContact.getLastChangeAvatar();
                } else if (nonContact == null) {
                    urlAvatar = info.getAvatar();
                }

                // getAvatarUrl returns an empty string for a null key, so a record in any state
                // other than 1 ends in the color-square branch below.
                urlAvatar = getAvatarUrl(urlAvatar, jidNumber, avatarDimension);
            }
            avatarName = info.getName();
        } else {
            avatarName = PhoneNumberHelper.getInstance().getInitials(name);

            if (!TextUtils.isEmpty(defaultAvatar)) {
                urlAvatar = getAvatarUrl(defaultAvatar, jidNumber, avatarDimension);
            } else if (nonContact != null && nonContact.getState() == 1) {
                urlAvatar = nonContact.getLastChangeAvatar();
                urlAvatar = getAvatarUrl(urlAvatar, jidNumber, avatarDimension);
            }
        }

        // A state-4 record is checked only after the URL is worked out, but still takes precedence
        // over any URL.
        if (nonContact != null && nonContact.getState() == 4) {
            setSystemBlockAvatar(imgThumb, txtAvatar);
            return;
        } else if (!TextUtils.isEmpty(urlAvatar)) {
            if (txtAvatar != null) txtAvatar.setVisibility(View.GONE);

            // The palette index comes from the number, so placeholder and fallback square agree in
            // color.
            RequestOptions options = placeholderOptions[color]
                    .override(avatarDimension, avatarDimension);
            Glide.with(application)
                    .load(urlAvatar)
                    .apply(options)
                    .into(imgThumb);
        } else {
            if (txtAvatar != null) {
                txtAvatar.setVisibility(View.VISIBLE);
                txtAvatar.setText(avatarName);
            }
            Glide.with(application).clear(imgThumb);
            // set avatar color
            imgThumb.setImageBitmap(colorBitmaps[color]);
        }
    }

    /**
     * Collects a key, label, number and color from whatever object is passed, then draws through
     * setAvatar, except that another-app strangers are loaded directly from their ready URL. null
     * gives palette 4 with an empty label and number, which ends in a plain color square.
     */
    public void setAvatarForObject(Object object, ImageView imgThumb, TextView txtAvatar, int avatarDimension) {
        String url = null;
        String avatarName = "";
        String jidNumber = "";
        String urlDefault = null;
        int color;

        if (object == null) {
            color = 4;
        } else if (object instanceof Contact) {
            Contact contact = (Contact) object;
            jidNumber = contact.getJidNumber();
            Object objCheckUrlAvatar = contact.isShowAvatar() ? contact.getLastChangeAvatar() : null;
            if (objCheckUrlAvatar instanceof String) {
                url = (String) objCheckUrlAvatar;
            }

            // A contact with a color code uses it and its avatar name; one without is treated like
            // a non-contact: palette 5, the state-1 record key if any, and the last three digits
            // as label.
            if (contact.getColorCode() != null) {
                color = Integer.parseInt(contact.getColorCode());
                avatarName = contact.getNameAvatar();
            } else {
                color = 5;

                ContactModel nonContact = contactBusiness.getNonContact(jidNumber);

                if (nonContact != null && nonContact.getState() == 1) {
                    url = nonContact.getLastChangeAvatar();
                }

                if (jidNumber != null && jidNumber.length() >= 3) {
                    avatarName = jidNumber.substring(jidNumber.length() - 3);
                }

            }
        } else if (object instanceof ContactModel) {
            // ContactModel: key only in state 1, label from the last three digits, e.g.
            // "0987654321" gives "321", palette 5.
            ContactModel contact = (ContactModel) object;
            jidNumber = contact.getJidNumber();

            if (contact.getState() == 1) {
                url = contact.getLastChangeAvatar();
            }

            if (jidNumber != null && jidNumber.length() >= 3) {
                avatarName = jidNumber.substring(jidNumber.length() - 3);
            }
            color = 5;
        } else if (object instanceof StrangerMusicInfo) {
            StrangerMusicInfo info = (StrangerMusicInfo) object;
            jidNumber = info.getJidNumber();

            // For another-app strangers the avatar is a complete URL and bypasses setAvatar's key
            // conversion below.
            if (info.getStrangerType() == StrangerMusicInfo.StrangerType.other_app_stranger)
                urlDefault = info.getAvatar();
            else {
                ContactModel nonContact = contactBusiness.getNonContact(jidNumber);
                if (nonContact != null && nonContact.getState() == 1) {
                    url = nonContact.getLastChangeAvatar();
                } else if (nonContact == null) {
                    url = info.getAvatar();
                }
            }
            color = getAvatarColorIndex(jidNumber);
            avatarName = info.getName();
        } else if (object instanceof String) {
            // A plain string is taken as a number and looked up as a contact first; the contact
            // found must carry a numeric color code for Integer.parseInt.
            jidNumber = (String) object;
            Contact contact = contactBusiness.getContactByNumber(jidNumber);

            if (contact != null) {
                Object objCheckUrlAvatar = contact.isShowAvatar() ? contact.getLastChangeAvatar() : null;
                if (objCheckUrlAvatar instanceof String) {
                    url = (String) objCheckUrlAvatar;
                }
                color = Integer.parseInt(contact.getColorCode());
                avatarName = contact.getNameAvatar();
            } else {
                ContactModel nonContact = contactBusiness.getNonContact(jidNumber);

                if (nonContact != null && nonContact.getState() == 1) {
                    url = nonContact.getLastChangeAvatar();
                }

                if (jidNumber.length() >= 3) {
                    avatarName = jidNumber.substring(jidNumber.length() - 3);
                }
                color = 5;
            }
        } else {
            color = 5;
        }

        // urlDefault is only set in the another-app stranger branch; it always uses palette 4 as
        // placeholder, whatever color was computed.
        if (!TextUtils.isEmpty(urlDefault)) {
            RequestOptions options = placeholderOptions[4]
                    .override(avatarDimension, avatarDimension);
            Glide.with(application)
                    .load(urlDefault)
                    .apply(options)
                    .into(imgThumb);
        } else {
            // typeContact is always passed as 1 from this method.
            setAvatar(imgThumb, txtAvatar, avatarName, jidNumber, url, avatarDimension, 1, color);
        }
    }

    /**
     * Shared drawing step. url is an avatar key, not a full address: with a number and a non-empty
     * key it is converted by getAvatarUrl and loaded with the number's palette placeholder.
     * Otherwise the view gets the color bitmap selected by the color argument and the label stays
     * visible. Any exception is logged and leaves the views partly set.
     */
    private void setAvatar(ImageView imgAvatar, TextView txtAvatar, String nameDisplay, String jidNumber, String url, int avatarDimension, int typeContact, int color) {
        try {
            // The label text is set first in both branches so it is ready when the error callback
            // or the fallback makes it visible.
            if (txtAvatar != null)
                txtAvatar.setText(nameDisplay);

            if (jidNumber != null && url != null && url.length() > 0) {
                String urlAvatar = getAvatarUrl(url, jidNumber, avatarDimension);

                // The placeholder color comes from the number here, not from the color argument,
                // which is used only in the fallback branch.
                int colorNew = getAvatarColorIndex(jidNumber);
                RequestOptions options = placeholderOptions[colorNew]
                        .override(avatarDimension, avatarDimension);
                ImageLoader imageLoader = new ImageLoader(imgAvatar, new LoadListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoadSuccess() {
                        if (txtAvatar != null)
                            txtAvatar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadError(GlideException e) {
                        if (txtAvatar != null)
                            txtAvatar.setVisibility(View.VISIBLE);
                    }
                });
                imageLoader.loadImage(urlAvatar, options);
            } else {
                // Reduces stored color codes into 0 to 9, e.g. 15 becomes 5, so the bitmap lookup
                // stays inside the ten-entry array.
                color %= 10; // Ensure color is within bounds
                // Cancels any pending load for this recycled view before setting the color bitmap,
                // so a late result cannot replace it.
                Glide.with(application).clear(imgAvatar);
                imgAvatar.setImageBitmap(colorBitmaps[color]);
                if (txtAvatar != null)
                    txtAvatar.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            AppLogger.logErrorWithThrowable("AvatarBusiness", "setAvatar", e);
        }
    }

    // ---- the names other screens use for the avatar viewer and the small image loads ----

    /** Opens the full-screen viewer of a user's avatar: the URL when set, else the local path. */
    public void openAvatarViewer(String number, String avatarPath, String name, String appId, String avatarUrl) {
        // name is passed as both friendName and title; a non-empty URL is used in preference to
        // the local path.
        shareProfileAvatar(number, name, name, !TextUtils.isEmpty(avatarUrl) ? avatarUrl : avatarPath, null);
    }

    /**
     * alias and appId are not passed on; displayName serves as both friendName and title.
     */
    public void showFullAvatar(String number, String alias, String displayName, String appId, String avatarUrl) {
        shareProfileAvatar(number, displayName, displayName, avatarUrl, null);
    }

    /**
     * status becomes the caption of the single viewer image.
     */
    public void displayFullAvatar(String number, String avatarId, String name, String status, String avatarUrl) {
        shareProfileAvatar(number, name, name, avatarUrl, status);
    }

    /** Loads a small round image (a URL or a local path) into {@code view}. */
    public void loadImage(ImageView view, String url) {
        setSmallAvatar(view, url);
    }

    /**
     * Same load as the two-argument form.
     */
    public void loadImage(ImageView view, String url, int placeholder) {
        setSmallAvatar(view, url);
    }

    public void loadThumbnail(ImageView view, String url) {
        setSmallAvatar(view, url);
    }

    /** The user's own avatar (its local path or URL) in a small view. */
    public void setMyAvatar(ImageView view, String avatarPath) {
        setSmallAvatar(view, avatarPath);
    }

    public void displayMyAvatar(ImageView view, String avatarPath) {
        setSmallAvatar(view, avatarPath);
    }

    /**
     * Same behavior as setThreadAvatar.
     */
    public void setGroupThreadAvatar(ImageView view, View groupView, ChatThread thread) {
        setThreadAvatar(view, groupView, thread);
    }

    /** As setMenuAvatar, for a user given as UserInfo (the account object is a UserInfo2). */
    public void bindAvatar(ImageView imgAvatar, TextView txtAvatar, TextView txtAvatarLabel,
                           com.jalrolix.mocha.database.model.UserInfo userInfo) {
        // Always passes a null saveDir, so a UserInfo2 account goes through the key-based branch
        // of setMenuAvatar.
        displayUserAvatar(imgAvatar, txtAvatar, txtAvatarLabel, userInfo, null);
    }

    /**
     * UserInfo2 accounts use setMenuAvatar; any other non-null UserInfo shows its getAvatar value
     * as a small image; null changes nothing.
     */
    public void displayUserAvatar(ImageView imgAvatar, TextView txtAvatar, TextView txtAvatarLabel,
                                  com.jalrolix.mocha.database.model.UserInfo userInfo, String saveDir) {
        if (userInfo instanceof UserInfo2) {
            setMenuAvatar(imgAvatar, txtAvatar, txtAvatarLabel, (UserInfo2) userInfo, saveDir);
        } else if (userInfo != null) {
            setSmallAvatar(imgAvatar, userInfo.getAvatar());
        }
    }

    /** As setUnknownNumberAvatarWithCallback. */
    public void setUnknownNumberAvatar(ImageView imgThumb, TextView txtAvatar, String jidNumber, int avatarDimension,
                                       LoadListener listener) {
        setUnknownNumberAvatarWithCallback(imgThumb, txtAvatar, jidNumber, avatarDimension, listener);
    }

    /** A contact's avatar (see displayContactAvatar). */
    public void setContactAvatar(ImageView imgAvatar, TextView txtAvatar, Contact contact, int avatarDimension) {
        displayContactAvatar(imgAvatar, txtAvatar, contact, avatarDimension);
    }

    /** The avatar of a number (see setPhoneNumberAvatar). */
    public void setNumberAvatar(ImageView imgThumb, TextView txtAvatar, String jidNumber, int avatarDimension) {
        setPhoneNumberAvatar(imgThumb, txtAvatar, jidNumber, avatarDimension);
    }

    /** As buildAvatarUrl (the URL signed with {@code userToken}). */
    public String getAvatarUrl(String avatar, String destination, int size, String userToken) {
        return buildAvatarUrl(avatar, destination, size, userToken);
    }

    /**
     * Opens the image viewer with one picture. A non-empty avatarPath is used as is; otherwise
     * friendName is used as the avatar key and converted into a server URL sized to the screen.
     * Nothing opens when both are empty.
     */
    public void shareProfileAvatar(String friendJid, String friendName, String title, String avatarPath, String status) {
        String url = null;
        if (!TextUtils.isEmpty(avatarPath)) {
            url = avatarPath;
        } else {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getMetrics(displaymetrics);
            }
            // When no WindowManager is available the metrics stay zero and the size becomes -40.
            int widthDisplay = displaymetrics.widthPixels;
            // A 1080 px wide screen requests 1040 px, far above avatar_small_size, so
            // buildAvatarUrl picks the original-size download.
            int size = widthDisplay - 40;
            if (!TextUtils.isEmpty(friendName)) {
                url = getAvatarUrl(friendName, friendJid, size);
            }
        }

        if (!TextUtils.isEmpty(url)) {
            ArrayList<ImageProfile> lstImage = new ArrayList<>();
            ImageProfile image = new ImageProfile();
            image.setImageUrl(url);
            // The server id shown with the image is friendName when present, otherwise the path or
            // URL itself.
            if (!TextUtils.isEmpty(friendName)) {
                image.setServerIdString(friendName);
            } else {
                image.setServerIdString(avatarPath);
            }
            image.setCaption(status);
            lstImage.add(image);
            // The list always has one image, so the viewer starts at index 0 under the
            // "profile_avatar" source name.
            FeedMediaClickHandler.openImageViewerFromApp(application, title, friendJid, lstImage, 0, "profile_avatar", -1, true);
        }
    }

    /**
     * Downloads the profile picture for facebookId as an 800 by 800 bitmap, saves it as a JPEG,
     * records the path in the app preferences under "avatar_facebook" and hands the path to the
     * login or profile screen. A failed or null download does nothing.
     */
    public void downloadFacebookAvatar(final ApplicationController application,
                                       final BaseSlidingFragmentActivity activity, String facebookId) {
        // facebookId is inserted as is; the picture endpoint asks for 1000 by 1000, and the
        // override below scales the decode to 800 by 800.
        String url = String.format("https://graph.facebook.com/%s/picture?width=1000&height=1000", facebookId);

        BitmapListener bitmapListener = new BitmapListener() {
            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadFailed(String url, GlideException e) {

            }

            @Override
            public void onResourceReady(Bitmap bitmap) {
                if (bitmap != null) {
                    SharedPreferences preferences = application
                            .getSharedPreferences("com.jalrolix.reeng.app",
                                    Context.MODE_PRIVATE);
                    String dir = AppConstants.StoragePaths.baseDirectory;
                    File f = new File(dir + "/.Profile");
                    // mkdirs creates the base directory and the .Profile folder when missing,
                    // before anything is written under the base directory.
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                    String pathProfile = dir + "/.Profile"
                            + "avatar_facebook.jpg";
                    // The preference is written before the JPEG is saved, so it names the path
                    // even if trySaveBitmap fails.
                    preferences.edit()
                            .putString("avatar_facebook", pathProfile).apply();
                    // The cache manager singleton is created before the static save call.
                    ImageCacheManager.getInstance(application);
                    ImageCacheManager.trySaveBitmap(
                            bitmap, pathProfile, Bitmap.CompressFormat.JPEG
                    );
                    // Only these two screen types receive the path; any other activity just gets
                    // the saved file and preference.
                    if (activity instanceof LoginActivity) {
                        ((LoginActivity) activity)
                                .setAvatarPersonalInfo(pathProfile);
                    } else if (activity instanceof EditProfileFragment) {
                        ((EditProfileFragment) activity)
                                .setAvatar(pathProfile);
                    }
                    AppLogger.logDebug("AvatarBusiness", "downloadAndSaveAvatar onCompleted: " + pathProfile);
                }
            }
        };
        ImageLoader imageLoader = new ImageLoader(bitmapListener);
        RequestOptions options = new RequestOptions()
                .override(800, 800);
        imageLoader.loadBitmapWithOptions(url, options);

    }

    public Drawable[] getColorDrawables() {
        return colorDrawables;
    }

    /**
     * Derives the request token from the target number itself by encrypting and then hashing it,
     * so callers without a stored token can still build an address.
     */
    public String getAvatarUrl(final String avatar, final String destination, final int size) {
        final String userToken = HashUtil.hash(SecurityUtils.encrypt(destination));
        return buildAvatarUrl(avatar, destination, size, userToken);
    }

    /**
     * Builds the thumbnail address from four values in this order: token (v), encrypted target
     * number (ac), avatar key (t) and encrypted own number (u). An empty key or number gives an
     * empty string, which callers treat as no picture. Because the key is the t parameter, a new
     * last-change key yields a new address.
     */
    public String buildAvatarUrl(final String avatar, final String destination, final int size, final String userToken) {
        if (!TextUtils.isEmpty(avatar) && !TextUtils.isEmpty(destination)) {
            final String session = SecurityUtils.encrypt(destination);
            final String imgPath;

            // The endpoint depends on size in pixels: if avatar_small_size resolves to 48 px, a
            // request for 96 uses download-orginal and one for 40 uses download.
            final boolean downloadOriginal = size > application.getResources().getDimensionPixelSize(R.dimen.avatar_small_size);

            if (downloadOriginal)
                imgPath = DomainConfig.getInstance(application).getDomainImageV1() + "/api/thumbnail/download-orginal?v=%1$s&ac=%2$s&t=%3$s&u=%4$s";
            else
                imgPath = DomainConfig.getInstance(application).getDomainImageV1() + "/api/thumbnail/download?v=%1$s&ac=%2$s&t=%3$s&u=%4$s";

            final String url = String.format(
                    imgPath,
                    userToken,
                    session,
                    avatar,
                    SecurityUtils.encrypt(application.getAccountBusiness().getJidNumber()));

            return url;
        }
        return "";
    }

    /**
     * Color bitmap for a number, chosen by getAvatarColorIndex; a null or empty number gives index
     * 3.
     */
    public Bitmap getColorBitmap(final String number) {
        int color = getAvatarColorIndex(number);
        return colorBitmaps[color];
    }

    /**
     * Get cached avatar bitmap synchronously
     */
    public Bitmap getCachedAvatarBitmap(String url, int size) {
        // The lookup is made through the GroupAvatarGenerator instance with size as its only
        // argument.
        GroupAvatarGenerator generator = GroupAvatarGenerator.getInstance(application);
        return generator.getCachedBitmap(size);
    }

    /**
     * Group avatar address at the thread row height. The token comes from the thread's encoded key
     * of the own number joined with the group id, and avatarKey goes into the member slot of
     * getGroupAvatarUrl.
     */
    public String buildGroupAvatarUrl(final ChatThread item, final String avatarKey) {
        String prefName = application.getAccountBusiness().getJidNumber();
        String group = item.getGroupId();
        final int imgDimen = (int) application.getResources().getDimension(R.dimen.item_thread_avatar_height);
        String userToken = item.getEncodedKey(prefName + group);
        return getGroupAvatarUrl(item.getGroupId()/*groupId*/, avatarKey, imgDimen, userToken);
    }

    private String getGroupAvatarUrl(
            final String groupId,
            final String memberId,
            final int sizeFit,
            final String userToken) {
        // An empty group id or key gives an empty string instead of a malformed address.
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(memberId)) {
            return "";
        }

        final String prefName = SecurityUtils.encrypt(application.getAccountBusiness().getJidNumber());
        final String group = SecurityUtils.encrypt(groupId);
        final String member = SecurityUtils.encrypt(memberId);

        // The endpoint pattern from DomainConfig receives width and height (both sizeFit), token,
        // encrypted own number, encrypted member key and encrypted group id, in that order.
        return String.format(DomainConfig.getInstance(application).getFileUrl(AppConstants.ApiEndpoint.AVATAR_GROUP_DOWNLOAD),
                sizeFit,  // Width
                sizeFit,  // height
                userToken,
                prefName,
                member,
                group);
    }

    /**
     * Returns the mosaic thumbnails cached on the thread, rebuilding them when history was cleared
     * or no non-empty list is cached. The rebuilt list is stored back on the thread, so later
     * binds reuse it until history is cleared again.
     */
    public ArrayList<Object> getGroupMemberAvatars(final ChatThread item) {
        final ArrayList<Object> result;
        if (item.isHistoryCleared() || item.getCachedMessages() == null || item.getCachedMessages().isEmpty()) {
            result = collectGroupMemberAvatars(item);
            item.setCachedMessages(result);
        } else {
            result = item.getCachedMessages();
        }
        return result;
    }

    /**
     * Walks the participants in order and keeps at most three thumbnails: the user's own saved
     * file or key URL, then contacts and non-contacts that have a last-change key. Members without
     * a key are skipped. When the group has three or more members the list is padded with nulls to
     * three; for example five members of whom only one has a key give [url, null, null], while a
     * two-member group with one key gives [url].
     */
    private ArrayList<Object> collectGroupMemberAvatars(final ChatThread item) {
        ArrayList<Object> groupThumbs = new ArrayList<Object>();
        // The participants are copied into a CopyOnWriteArrayList, so the loop iterates a snapshot
        // that later changes to the thread's list cannot disturb.
        final CopyOnWriteArrayList<String> list = new CopyOnWriteArrayList<>(item.getParticipants(application));
        for (String strNumber : list) {
            // Comparison is against the own number; that participant's picture comes from the
            // account, preferring the saved file over a server URL.
            if (strNumber.equals(application.getAccountBusiness().getJidNumber())) {
                final UserInfo2 user = application.getAccountBusiness().getCurrentAccount();
                final String userSaveDir = user.getAvatarPath();
                String presentUrl;
                if (TextUtils.isEmpty(userSaveDir)) {
                    final int sizeFit = GroupAvatarGenerator.getInstance(application).getAvatarSize();
                    presentUrl = buildAvatarUrl(user.getLastChangeAvatar(), user.getJidNumber(), sizeFit, user.getAvatarToken());
                } else {
                    presentUrl = "file://" + userSaveDir;
                }
                groupThumbs.add(presentUrl);
            } else {
                Contact stranger = application.getContactBusiness().getContactByNumber(strNumber);
                if (stranger != null) {
                    final String url = stranger.getLastChangeAvatar();
                    if (!TextUtils.isEmpty(url)) {
                        final int sizeFit = GroupAvatarGenerator.getInstance(application).getAvatarSize();
                        String presentUrl = application.getGroupFacade().getAvatarUrl(url, stranger.getJidNumber(), sizeFit);
                        groupThumbs.add(presentUrl);
                    }
                } else {
                    final ContactModel unknown = application.getContactBusiness().getNonContact(strNumber);
                    if (unknown != null) {
                        final String url = unknown.getLastChangeAvatar();
                        if (!TextUtils.isEmpty(url)) {
                            final int sizeFit = GroupAvatarGenerator.getInstance(application).getAvatarSize();
                            String presentUrl = application.getGroupFacade().getAvatarUrl(url, unknown.getJidNumber(), sizeFit);
                            groupThumbs.add(presentUrl);
                        }
                    }
                }
            }
            // Stops once three thumbnails are collected, since the triple layout shows only three.
            if (groupThumbs.size() >= 3) {
                break;
            }
        }

        // Padding happens only for groups of three or more participants, matching the triple
        // layout in setThreadAvatar; smaller groups keep a shorter list and setDoubleAvatar fills
        // the rest with defaults.
        while (groupThumbs.size() < 3) {
            if (list.size() >= 3) {
                AppLogger.logVerbose("AvatarBusiness", "chua du 3 member");
                groupThumbs.add(null);
            } else {
                break;
            }
        }
        // Clearing the flag here makes the next getGroupMemberAvatars call reuse the list just
        // stored.
        item.setHistoryCleared(false);
        return groupThumbs;
    }

    /**
     * Picks up the contact business and resources from the application, then builds the palette
     * and options. Calling it again recreates all palette bitmaps, drawables and option objects.
     */
    public void init() {
        contactBusiness = application.getContactBusiness();
        resources = application.getResources();

        // Initialize avatar resources
        initAvatarResources();
    }

    /**
     * Create color drawables and bitmaps for avatars
     */
    private void createColorDrawables() {
        for (int i = 0; i < 10; i++) {
            // Start and end colors are the same, so each GradientDrawable paints a solid square.
            int[] colorRes = new int[]{Color.parseColor(avatarColors[i]),
                    Color.parseColor(avatarColors[i])};

            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    colorRes);
            gd.setSize(50, 50);
            colorDrawables[i] = gd;

            // Pre-create bitmap
            int width = 50;
            int height = 50;
            // Each drawable is drawn once into a 50 by 50 bitmap with the configuration from
            // LuckyWheelConstants.ImageConfig, so list rows can reuse the bitmap instead of
            // drawing it again.
            Bitmap bitmap = Bitmap.createBitmap(width, height, LuckyWheelConstants.ImageConfig.bitmapConfig);
            Canvas canvas = new Canvas(bitmap);
            gd.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            gd.draw(canvas);
            colorBitmaps[i] = bitmap;
        }
    }

    /**
     * Initialize all avatar resources (colors, drawables, options)
     */
    private void initAvatarResources() {
        createColorDrawables();
        initRequestOptions();
    }

    /**
     * Must run after createColorDrawables, because the per-color and group options take their
     * placeholders from colorDrawables. Every set turns animation and transformation off, crops to
     * the center, decodes with the default format and keeps the memory cache.
     */
    private void initRequestOptions() {
        for (int i = 0; i < 10; i++) {
            placeholderOptions[i] = new RequestOptions()
                    .placeholder(colorDrawables[i])
                    .error(colorDrawables[i])
                    .dontAnimate()
                    .dontTransform()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .format(DecodeFormat.DEFAULT)
                    .skipMemoryCache(false);
        }

        // Palette color 3 is used as placeholder and error, and disk caching is automatic rather
        // than off as in the other sets.
        groupOptions = new RequestOptions()
                .placeholder(colorDrawables[3])
                .error(colorDrawables[3])
                .dontAnimate()
                .dontTransform()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .format(DecodeFormat.DEFAULT)
                .skipMemoryCache(false);

        systemOptions = new RequestOptions()
                .placeholder(R.drawable.ic_avatar_thread)
                .error(R.drawable.ic_avatar_thread)
                .dontAnimate()
                .dontTransform()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .format(DecodeFormat.DEFAULT)
                .skipMemoryCache(false);

        grayOptions = new RequestOptions()
                .placeholder(R.color.gray)
                .error(R.color.gray)
                .dontAnimate()
                .dontTransform()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .format(DecodeFormat.DEFAULT)
                .skipMemoryCache(false);

        smallAvatarOptions = new RequestOptions()
                .placeholder(R.drawable.ic_avatar_thread_small)
                .error(R.drawable.ic_avatar_thread_small)
                .dontAnimate()
                .dontTransform()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .format(DecodeFormat.DEFAULT)
                .skipMemoryCache(false);

        coverOptions = new RequestOptions()
                .placeholder(R.drawable.ic_cover)
                .error(R.drawable.ic_cover)
                .dontAnimate()
                .dontTransform()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .format(DecodeFormat.DEFAULT)
                .skipMemoryCache(false);

        // The default avatar shows while loading, but a failure leaves palette color 3.
        homeMenuOptions = new RequestOptions()
                .placeholder(R.drawable.ic_avatar_default)
                .error(colorDrawables[3])
                .dontAnimate()
                .dontTransform()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .format(DecodeFormat.DEFAULT)
                .skipMemoryCache(false);

        threadAvatarOptions = new RequestOptions()
                .placeholder(R.drawable.ic_avatar_default)
                .error(R.drawable.ic_avatar_default)
                .dontAnimate()
                .dontTransform()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .format(DecodeFormat.DEFAULT)
                .skipMemoryCache(false);

        defaultOptions = new RequestOptions()
                .dontAnimate()
                .dontTransform()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .format(DecodeFormat.DEFAULT)
                .skipMemoryCache(false);

        musicWaitOptions = new RequestOptions()
                .placeholder(R.drawable.ic_stranger_music_wait)
                .error(R.drawable.ic_stranger_music_wait)
                .dontAnimate()
                .dontTransform()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .format(DecodeFormat.DEFAULT)
                .skipMemoryCache(false);

        onMediaOptions = new RequestOptions()
                .placeholder(R.color.bg_onmedia_content_item)
                .error(R.color.bg_onmedia_content_item)
                .dontAnimate()
                .dontTransform()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .format(DecodeFormat.DEFAULT)
                .skipMemoryCache(false);
    }

    /**
     * Decodes url to a bitmap of at most size by size pixels and reports through the caller's
     * listener; no view is involved.
     */
    public void loadAvatar(String url, BitmapListener listener, int size) {
        ImageLoader imageLoader = new ImageLoader(listener);
        RequestOptions options = new RequestOptions()
                .override(size, size);
        imageLoader.loadBitmapWithOptions(url, options);
    }

    /**
     * Group avatar as a bitmap, addressed through buildGroupAvatarUrl with the thread row height.
     */
    public void loadGroupAvatar(final ChatThread item, final String avatarKey, BitmapListener listener) {
        ImageLoader imageLoader = new ImageLoader(listener);
        imageLoader.loadBitmap(buildGroupAvatarUrl(item, avatarKey));
    }

    /**
     * Loads the user's own avatar at avatar_call size and always answers the callback: with the
     * bitmap, or with null when the account is missing or inactive, when neither a saved file nor
     * a key exists, or when the load fails. A saved file that exists is preferred over the server.
     */
    public void loadMyAvatar(AvatarCallback callback) {
        // Implementation for loading user's own avatar
        UserInfo2 myInfo = this.application.getAccountBusiness().getCurrentAccount();
        if (myInfo != null && myInfo.isActive()) {
            final int size = resources.getDimensionPixelOffset(R.dimen.avatar_call);
            String userNumber = myInfo.getJidNumber();
            String path = myInfo.getAvatarPath();
            String avatarKey = myInfo.getLastChangeAvatar();
            String imagePath = null;

            if (userNumber != null) {
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    String newFolderPath = "file://" + path;
                    if (new File(newFolderPath).exists()) {
                        imagePath = newFolderPath;
                    } else {
                        imagePath = path;
                    }
                } else if (avatarKey != null && avatarKey.length() > 0) {
                    // Without a saved file the key is turned into a server address with the
                    // account's stored token.
                    final String imgUrl = buildAvatarUrl(avatarKey, userNumber, size, myInfo.getAvatarToken());
                    imagePath = imgUrl; // avatarName from internet
                }
            }
            AppLogger.logDebug("AvatarBusiness", "loadMyAvatar: " + imagePath);
            if (imagePath != null) {
                ImageLoader imageLoader = new ImageLoader(new BitmapListener() {
                    @Override
                    public void onLoadStart() {
                    }

                    @Override
                    public void onLoadFailed(String url, GlideException e) {
                        // No avatar - set to null
                        callback.onAvatarLoaded(null);
                    }

                    @Override
                    public void onResourceReady(Bitmap bitmap) {
                        callback.onAvatarLoaded(bitmap);
                    }
                });
                RequestOptions options = new RequestOptions()
                        .override(size, size);
                imageLoader.loadBitmapWithOptions(imagePath, options);
            } else {
                // No path and no avatarKey - set to null
                callback.onAvatarLoaded(null);
            }
        } else {
            // No user info or avatarName not active - set to null
            callback.onAvatarLoaded(null);
        }
    }

    /**
     * Writes bm as a JPEG named after the key into the .Profile folder under the base directory.
     * With saveInMyInfo it also records that path in the current account, clears its download flag
     * and announces the change. For example, key "42" gives base/.Profile/avatar42.jpg. A null
     * bitmap does nothing.
     */
    public void saveProfileAvatar(Bitmap bm, String key, boolean saveInMyInfo) {
        if (bm == null) return;

        String dir = AppConstants.StoragePaths.baseDirectory;
        File f = new File(dir + "/.Profile");
        if (!f.exists()) {
            f.mkdirs();
        }
        String path = dir + "/.Profile" + "/avatar" + key + ".jpg";
        ImageCacheManager.getInstance(application);
        ImageCacheManager.trySaveBitmap(bm, path, Bitmap.CompressFormat.JPEG);

        // Only the first download for a key updates the account; re-downloads from setMenuAvatar
        // pass false and leave the stored path alone.
        if (saveInMyInfo) {
            UserInfo2 myProfileInfo = application.getAccountBusiness().getCurrentAccount();
            myProfileInfo.setNeedDownloadAvatar(false);
            myProfileInfo.setAvatarPath(path);
            // The account is saved before the change event goes out, so listeners that read the
            // account see the new path.
            application.getAccountBusiness().updateAccount(myProfileInfo);
            AppEventDispatcher.getInstance().notifyAvatarChanged(path); // update imgProfile
        }
    }

    /**
     * After a Facebook sign-in on the profile screen: downloads the Facebook profile picture of
     * {@code facebookUid} on a background thread and hands the local file to the screen as its new
     * avatar (EditProfileFragment.setAvatar), which then uploads it with the profile. A failed
     * download leaves the avatar unchanged.
     */
    public void fetchUserProfile(final ApplicationController app, final EditProfileFragment screen, final String facebookUid) {
        if (app == null || screen == null || TextUtils.isEmpty(facebookUid)) {
            return;
        }
        // The uid is inserted into the picture address unchanged.
        final String url = "https://graph.facebook.com/" + facebookUid + "/picture?type=large";
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // get() blocks until the file is downloaded, which is why this work runs on
                    // its own thread; any failure is logged and the avatar stays as it was.
                    java.io.File file = Glide.with(app).asFile().load(url).submit().get();
                    // The screen is checked again after the download, since it may have closed
                    // while the picture was fetched.
                    if (file != null && file.exists() && !screen.isFinishing()) {
                        screen.setAvatar(file.getAbsolutePath());
                    }
                } catch (Exception e) {
                    android.util.Log.w("AvatarBusiness", "fetchUserProfile: " + e.getMessage());
                }
            }
        }, "fetch-facebook-avatar").start();
    }

    /** The avatar address of a number, as the group avatar drawer names it (number first). */
    public String getAvatarPath(String msisdn, String avatar, int size) {
        // Swaps the argument order to the key-first getAvatarUrl, which derives the token from the
        // number.
        return getAvatarUrl(avatar, msisdn, size);
    }

    /** The group's members as contacts, in the thread's order. */
    public ArrayList<Contact> getGroupMembers(ChatThread thread) {
        // A null thread yields an empty list instead of a lookup.
        if (thread == null) {
            return new ArrayList<>();
        }
        return application.getContactBusiness().getContacts(thread.getPhoneNumbers());
    }

    /**
     * The contact changed its avatar: its avatar key (the last change time, part of the avatar
     * address) is renewed, so the new picture is fetched instead of the cached one.
     */
    public void updateContact(Contact contact) {
        if (contact != null) {
            // Using the current time in milliseconds as the key changes the t parameter of
            // buildAvatarUrl, so the next address differs from any cached one.
            contact.setLastChangeAvatar(String.valueOf(System.currentTimeMillis()));
        }
    }

    // Names other screens use for the contact and number avatars.
    public void displayContactAvatar(ImageView imgAvatar, TextView txtAvatar, Contact contact, int avatarDimension) {
        // Same behavior as setThreadMemberAvatar.
        setThreadMemberAvatar(imgAvatar, txtAvatar, contact, avatarDimension);
    }

    public void setPhoneNumberAvatar(ImageView imgAvatar, TextView txtAvatar, Contact contact, int avatarDimension) {
        setThreadMemberAvatar(imgAvatar, txtAvatar, contact, avatarDimension);
    }

    public void setPhoneNumberAvatar(ImageView imgThumb, TextView txtAvatar, String jidNumber, int avatarDimension) {
        // Same behavior as setUnknownNumberAvatar.
        setUnknownNumberAvatar(imgThumb, txtAvatar, jidNumber, avatarDimension);
    }

    public void displayNumberAvatar(ImageView imgThumb, TextView txtAvatar, String jidNumber, int avatarDimension) {
        setUnknownNumberAvatar(imgThumb, txtAvatar, jidNumber, avatarDimension);
    }

    public void displayAvatarByMsisdn(ImageView imgThumb, TextView txtAvatar, String jidNumber, int avatarDimension) {
        setUnknownNumberAvatar(imgThumb, txtAvatar, jidNumber, avatarDimension);
    }

    /**
     * Loads the avatar at {@code url} now, on the calling (background) thread; null when it can't be
     * had. {@code threadId} names the thread it is for in the log.
     */
    public Bitmap loadAvatarBitmap(String url, int threadId) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        int size = (int) application.getResources().getDimension(R.dimen.avatar_small_size);
        try {
            // submit(size, size).get() blocks the calling thread until Glide has decoded the
            // bitmap at avatar_small_size; any exception, including a failed download, is logged
            // with threadId and returns null.
            return Glide.with(application).asBitmap().load(url).submit(size, size).get();
        } catch (Exception e) {
            AppLogger.logErrorWithThrowable("AvatarBusiness", "loadAvatarBitmap " + threadId, e);
            return null;
        }
    }
}
