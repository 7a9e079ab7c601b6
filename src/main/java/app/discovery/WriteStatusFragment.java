/*
 * Lets the user write a social feed post (plain text with tagged contacts, a set of images, or a
 * preview card for a link, video, film, audio track or channel) and sends it either as a new post
 * or as an edit of an existing feed. onAttach binds the host activity and services, and
 * onCreateView then builds the toolbar and views, wires the listeners and finally reads the
 * factory arguments to preload content or open the image picker or link dialog. Typed, pasted or
 * entered links go through fetchMetaData, whose server reply becomes a FeedContent that one of the
 * show methods displays and tags with an item subtype. The shared feedContent field holds the
 * attachment, and postEnabled tracks whether the toolbar Post button is active. Image posts are
 * uploaded first and only then passed to submitPost, which sends the post and, on success,
 * broadcasts the resulting feed and closes the activity.
 */
package app.discovery;

import app.adapter2.OnMediaImageAdapter;
import app.adapter2.UserSuggestionAdapter;
import app.callback2.ChatInputListener;
import app.callback2.UriHandler;
import image.ImageLoader;
import app.image2.ImageBusiness;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.OnMediaActivityNew;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.MediaUploader;
import com.jalrolix.mocha.business.OnMediaFeedManager;
import com.jalrolix.mocha.database.model.BaseModel3;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.database.model.onmedia.ChannelOnMedia;
import com.jalrolix.mocha.database.model.onmedia.FeedContent;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia.ActionLogApp;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.helper.LuckyWheelHelper;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.OnMediaHelper;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.restful.WSOnMedia;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.ui.dialog.DialogCallback;
import com.jalrolix.mocha.ui.dialog.DismissListener;
import com.jalrolix.mocha.ui.dialog.EditTextDialog;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.ui.tokenautocomplete.TagsCompletionView;
import com.jalrolix.mocha.common.utils.ScreenUtils2;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.regex.Matcher;

import org.json.JSONObject;

/**
 * Acts as the host's file-picker listener (set in onAttach), so picked images and URIs arrive
 * through onImagesSelected and onUriSelected. It also receives image-upload results and removal
 * events from the image adapter.
 */
public class WriteStatusFragment extends Fragment implements ChatInputListener, MediaUploader.SocialUploadListener,
    OnMediaImageAdapter.OnImageRemoveListener {

    private static final String TAG = "s0";
    /**
     * Read from the arguments; loadInitialData treats 1 as "start with images" and 2 as "start
     * with a link" when no content was passed.
     */
    private int actionType;
    /**
     * Non-null only when editing an existing feed; submitPost then sends an EDIT with this feed's
     * URL and row id, and saveFeedAndFinish reuses this object instead of building a new one.
     */
    private FeedModelOnMedia feedModel;
    private TextView backButton;
    private TextView titleView;
    private TextView postButton;
    private RecyclerView imageList;
    private View newsView;
    private View videoView;
    private View movieView;
    private View audioView;
    private View channelView;
    private View attachImageView;
    private View attachLinkView;
    private TagsCompletionView contentInput;
    private TextView avatarText;
    private TextView myName;
    private RoundedImageView avatarImage;
    private OnMediaImageAdapter imageAdapter;
    private OnMediaActivityNew activity;
    private ApplicationController appController;
    private Resources resources;
    private UserSuggestionAdapter tagAdapter;
    /**
     * Replaced in loadInitialData by the "list_image" argument, which is null when that key was
     * not set, so readers must check for null.
     */
    private ArrayList imagePaths = new ArrayList<>();
    private ProgressLoading progressLoading;
    private ImageView clearButton;
    /**
     * The attachment being posted and its type; null means a plain text status, and submitPost
     * then creates a "social_status" content. The show methods and onImagesSelected overwrite its
     * item type and subtype, which later pick the upload path and the mission in
     * saveFeedAndFinish.
     */
    private FeedContent feedContent;
    private WSOnMedia wsOnMedia;
    private OnMediaFeedManager mediaBusiness;
    private Handler handler;
    /**
     * Mirrors the Post button's enabled state. It starts true so that the setPostEnabled(false)
     * call in setupToolbar is not skipped as a no-op and actually disables the button.
     */
    private boolean postEnabled = true;
    /**
     * One-shot switch: it is set to false the first time a link is detected from typing or pasting
     * and is never set back, so later links in the text do not replace the preview automatically.
     */
    private boolean autoDetectLink = true;

    // Once the typed text ends with a space, loads the preview of the first web link in it
    private void detectUrlInText(String text) {
        // The check runs only once a word has been finished with a trailing space, so a half-typed
        // address is not sent to the server on every keystroke.
        if (text.endsWith(" ")) {
            try {
                // Splitting on runs of whitespace lets each word be tested on its own. For a text
                // such as "read this <link> ", only the third word has to match the web-URL
                // pattern, and the first word that matches wins.
                String[] words = text.split("\\s+");
                if (words.length > 0) {
                    for (String word : words) {
                        Matcher matcher = Patterns.WEB_URL.matcher(word);
                        if (matcher.matches()) {
                            // The switch is cleared before the request so that further keystrokes,
                            // while the metadata loads, do not start another fetch.
                            autoDetectLink = false;
                            fetchMetaData(word);
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "Exception", e);
            }
        }
    }

    private void openUrl(String url) {
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }
        // Invalid input only shows a toast; the current attachment and preview are left as they
        // are.
        if (URLUtil.isValidUrl(url)) {
            fetchMetaData(url);
        } else {
            activity.showToastResAsync(R.string.onmedia_invalid_url);
        }
    }

    private void initViews(View view, LayoutInflater inflater, ViewGroup container) {
        avatarImage = (RoundedImageView) view.findViewById(R.id.img_onmedia_avatar);
        avatarText = (TextView) view.findViewById(R.id.tvw_onmedia_avatar);
        myName = (TextView) view.findViewById(R.id.tvw_my_name);
        contentInput = (TagsCompletionView) view.findViewById(R.id.edt_write_status);
        newsView = view.findViewById(R.id.view_feed_news);
        videoView = view.findViewById(R.id.view_feed_video);
        movieView = view.findViewById(R.id.view_feed_movie);
        audioView = view.findViewById(R.id.view_feed_audio);
        channelView = view.findViewById(R.id.view_feed_channel);
        imageList = (RecyclerView) view.findViewById(R.id.recycler_view_list_img);
        imageList.setLayoutManager(new LinearLayoutManager(appController,
            RecyclerView.HORIZONTAL, false));
        imageAdapter = new OnMediaImageAdapter(appController, this);
        imageList.setAdapter(imageAdapter);
        progressLoading = (ProgressLoading) view.findViewById(R.id.progress_load_item);
        clearButton = (ImageView) view.findViewById(R.id.img_clear_item);
        attachImageView = view.findViewById(R.id.view_attach_image);
        attachLinkView = view.findViewById(R.id.view_attach_link);
        // A null contact list is replaced with an empty one so that the suggestion adapter always
        // gets a list.
        ArrayList friends = appController.getContactBusiness().getMochaContacts();
        if (friends == null) {
            friends = new ArrayList<>();
        }
        tagAdapter = new UserSuggestionAdapter(appController, friends, contentInput);
        contentInput.setAdapter(tagAdapter);
        // A threshold of 0 lets contact suggestions appear without first requiring a minimum
        // number of typed characters.
        contentInput.setThreshold(0);
        appController.getGroupFacade().setMenuAvatar(avatarImage, avatarText, avatarText,
            appController.getAccountBusiness().getCurrentUser(),
            null);
        myName.setText(appController.getAccountBusiness().getUserName());
    }

    private void restoreState(Bundle savedInstanceState) {
    }

    /**
     * Runs last in onCreateView because its branches call the show methods and onImagesSelected,
     * which need the views and listeners to exist. Passed content takes priority: only when there
     * is none do action types 1 and 2 open the image picker or the link flow.
     */
    private void loadInitialData() {
        String url = "";
        FeedContent feedContent = null;
        if (getArguments() != null) {
            actionType = getArguments().getInt("action_type");
            url = getArguments().getString("data");
            feedContent = (FeedContent) getArguments().getSerializable("content_data");
            feedModel = (FeedModelOnMedia) getArguments().getSerializable("feeds_data");
            imagePaths = getArguments().getStringArrayList("list_image");
            Logger.logVerbose(TAG, "url: " + url);
        }

        // When editing, the content of the existing feed replaces any "content_data" argument.
        if (feedModel != null) {
            feedContent = feedModel.getFeedContent();
        }
        if (feedContent != null) {
            String itemType = feedContent.getItemType();
            String itemSubType = feedContent.getItemSubType();
            String contentUrl = feedContent.getLink();
            // News items and shared social links are shown as link cards; the other known media
            // types follow in order. Content that matches none of them and has a URL is only
            // logged, and nothing is attached.
            if (itemType.equals("news")
                    || (itemType.equals("social")
                    && itemSubType.equals("social_link"))) {
                // The content is cloned so that resetting the like, comment and share counts does
                // not change the passed object. If cloning fails, the original is used, and the
                // resets below then apply to it directly.
                try {
                    this.feedContent = feedContent.clone();
                } catch (CloneNotSupportedException e) {
                    Logger.logErrorWithThrowable(TAG, "CloneNotSupportedException", e);
                    this.feedContent = feedContent;
                }
                // The counts start at zero because the post is new content of its own; the show
                // method called next then rewrites the item type and subtype.
                this.feedContent.setContentUrl(contentUrl);
                this.feedContent.setCountLike(0);
                this.feedContent.setCountComment(0);
                this.feedContent.setCountShare(0);
                showLinkContent();
            } else if (OnMediaHelper.isVideoContent(feedContent)) {
                try {
                    this.feedContent = feedContent.clone();
                } catch (CloneNotSupportedException e) {
                    Logger.logErrorWithThrowable(TAG, "CloneNotSupportedException", e);
                    this.feedContent = feedContent;
                }
                this.feedContent.setContentUrl(contentUrl);
                this.feedContent.setCountLike(0);
                this.feedContent.setCountComment(0);
                this.feedContent.setCountShare(0);
                showVideoContent();
            } else if (OnMediaHelper.isFilmContent(feedContent)) {
                try {
                    this.feedContent = feedContent.clone();
                } catch (CloneNotSupportedException e) {
                    Logger.logErrorWithThrowable(TAG, "CloneNotSupportedException", e);
                    this.feedContent = feedContent;
                }
                this.feedContent.setContentUrl(contentUrl);
                this.feedContent.setCountLike(0);
                this.feedContent.setCountComment(0);
                this.feedContent.setCountShare(0);
                showMovieContent();
            } else if (OnMediaHelper.isAudioContent(feedContent)) {
                try {
                    this.feedContent = feedContent.clone();
                } catch (CloneNotSupportedException e) {
                    Logger.logErrorWithThrowable(TAG, "CloneNotSupportedException", e);
                    this.feedContent = feedContent;
                }
                this.feedContent.setContentUrl(contentUrl);
                this.feedContent.setCountLike(0);
                this.feedContent.setCountComment(0);
                this.feedContent.setCountShare(0);
                showAudioContent();
            } else if (OnMediaHelper.isChannelContent(feedContent)) {
                try {
                    this.feedContent = feedContent.clone();
                } catch (CloneNotSupportedException e) {
                    Logger.logErrorWithThrowable(TAG, "CloneNotSupportedException", e);
                    this.feedContent = feedContent;
                }
                this.feedContent.setContentUrl(contentUrl);
                this.feedContent.setCountLike(0);
                this.feedContent.setCountComment(0);
                this.feedContent.setCountShare(0);
                showChannelContent();
            } else if (!TextUtils.isEmpty(contentUrl)) {
                Logger.logDebug(TAG, "contentUrl: " + contentUrl);
            }
        } else {
            // Without passed content, action 1 uses preselected images when there are any and
            // otherwise opens the picker.
            if (actionType == 1) {
                if (imagePaths != null && !imagePaths.isEmpty()) {
                    onImagesSelected(imagePaths);
                } else {
                    // Posting through the handler runs the picker after onCreateView has returned
                    // and the view is attached, rather than during view creation.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activity.pickImages(new ArrayList<>());
                        }
                    }, 400L);
                }
            } else if (actionType == 2) {
                // Action 2 with no URL asks the user for one in a dialog; with a URL it validates
                // it and fetches its preview directly.
                if (TextUtils.isEmpty(url)) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showUrlInputDialog();
                        }
                    }, 400L);
                } else {
                    openUrl(url);
                }
            }
        }
    }

    /**
     * Opens the editor on an existing feed. Its content is cloned and shown as the attachment, and
     * posting later sends an EDIT for it.
     */
    public static WriteStatusFragment newInstanceFromFeed(int actionType, FeedModelOnMedia feed) {
        WriteStatusFragment fragment = new WriteStatusFragment();
        Bundle args = new Bundle();
        args.putInt("action_type", actionType);
        args.putSerializable("feeds_data", feed);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The keys used here must match those read in loadInitialData. "data" is a URL that is only
     * used for action type 2 and only when no content is given.
     */
    public static WriteStatusFragment newInstanceFromContent(int actionType, String data, FeedContent feedContent) {
        WriteStatusFragment fragment = new WriteStatusFragment();
        Bundle args = new Bundle();
        args.putInt("action_type", actionType);
        args.putString("data", data);
        args.putSerializable("content_data", feedContent);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Always uses action type 1, so loadInitialData shows these paths in the image strip, or opens
     * the picker when the list is empty.
     */
    public static WriteStatusFragment newInstanceFromImages(ArrayList fileName) {
        WriteStatusFragment fragment = new WriteStatusFragment();
        Bundle args = new Bundle();
        args.putInt("action_type", 1);
        args.putStringArrayList("list_image", fileName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Skips the call when the requested state equals the tracked flag, so repeated calls from the
     * text watcher do not touch the button. Because of this, code that disables the button
     * directly must also re-enable it directly.
     */
    private void setPostEnabled(boolean enabled) {
        if (enabled && postEnabled) {
            return;
        }

        if (!enabled && !postEnabled) {
            return;
        }
        postEnabled = enabled;
        postButton.setEnabled(enabled);
    }

    /**
     * Needs the toolbar views from setupToolbar and the content views from initViews, so
     * onCreateView calls it after both.
     */
    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        attachImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSelectedImages();
            }
        });

        attachLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUrlInputDialog();
            }
        });

        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while the flag is false, for example while images are uploading.
                if (!postEnabled) {
                    return;
                }

                // Image posts cannot be sent directly: the files are uploaded first, and
                // onSocialUploadSucceeded calls submitPost once the uploaded URLs are in
                // feedContent.
                if (feedContent != null && feedContent.getItemSubType().equals("social_image")) {
                    activity.showLoadingRes("", R.string.text_uploading);
                    appController.getMochaBusiness().uploadSocialImages(imageAdapter.getItems(), WriteStatusFragment.this);
                    // Flips postEnabled to false so a second tap is ignored while the images
                    // upload; the flag is set back to true if the upload or the post fails.
                    setPostEnabled(false);
                } else {
                    // Text, link and media posts need no upload step and go straight to the
                    // server.
                    submitPost();
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearButton.setVisibility(View.GONE);
                imageList.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
                newsView.setVisibility(View.GONE);
                movieView.setVisibility(View.GONE);
                audioView.setVisibility(View.GONE);
                channelView.setVisibility(View.GONE);
                // With the attachment dropped, a post made afterwards becomes a plain status, and
                // Post stays enabled only while there is non-blank text.
                feedContent = null;

                // Whitespace-only text counts as empty here, so a lone space does not keep Post
                // enabled.
                if (!hasInputText()) {
                    setPostEnabled(false);
                }
            }
        });

        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Post is enabled while there is either non-blank text or an attachment.
                if (!hasInputText() && feedContent == null) {
                    setPostEnabled(false);
                } else {
                    setPostEnabled(true);
                    // Link detection runs only on the enabling path, so it never runs on blank
                    // text.
                    if (autoDetectLink) {
                        detectUrlInText(s.toString());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        contentInput.setTextMenuSelect(new TagsCompletionView.TextMenuSelectListener() {
            @Override
            public void onMenuPaste() {
                Logger.logVerbose(TAG, "onMenuPaste: " + contentInput.getText().toString());
                // Unlike typing, which tests each word, a paste triggers a fetch only when the
                // whole field text matches the web-URL pattern, for example when a bare link is
                // pasted into an empty box.
                if (autoDetectLink && contentInput.getText() != null) {
                    String url = contentInput.getText().toString();
                    if (!TextUtils.isEmpty(url)) {
                        Matcher matcher = Patterns.WEB_URL.matcher(url);
                        if (matcher.matches()) {
                            autoDetectLink = false;
                            fetchMetaData(url);
                        }
                    }
                }
            }
        });
    }

    // Asks for a link, prefilled with the clipboard text when it is a web address
    private void showUrlInputDialog() {
        String urlClipboard = TextHelper.getClipboardText(appController).trim();
        Logger.logVerbose(TAG, "urlClipboard: " + urlClipboard);

        if (!urlClipboard.startsWith("http")) {
            urlClipboard = "http://" + urlClipboard;
        }

        Matcher matcher = Patterns.WEB_URL.matcher(urlClipboard);
        if (!matcher.matches()) {
            urlClipboard = "";
        }

        Dialog dialog = new EditTextDialog(activity, true)
            .setRequireChange(false)
            .setDialogTitle(resources.getString(R.string.title_enter_url))
            .setHint(resources.getString(R.string.hint_enter_url))
            .setNegativeText(resources.getString(R.string.cancel))
            .setPositiveText(resources.getString(R.string.ok))
            .setInitialText(urlClipboard)
            .setMaxLength(-1)
            .setInputListener(new DialogCallback() {
                @Override
                public void onConfirm(Object data) { String url = (String) data;
                    Logger.logVerbose(TAG, "url: " + url);
                    openUrl(url);
                }
            }).setDismissListener(new DismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        // The dialog is not shown once the host is finishing, because showing a dialog on a
        // closing activity can fail.
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Shows the spinner during the request and hides it on every reply or error. A reply is used
     * only when its "code" field parses to 200 and it carries "content". Any other reply, or any
     * parse failure, leaves the current attachment unchanged.
     */
    private void fetchMetaData(final String url) {
        progressLoading.setVisibility(View.VISIBLE);
        wsOnMedia.getMetaData(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressLoading.setVisibility(View.GONE);
                try {
                    JSONObject parentObject = new JSONObject(response);
                    if (parentObject.has("code")) {
                        // The code is read as a string and then parsed, so a non-numeric value
                        // throws and is caught below like any other parse error.
                        int code = Integer.parseInt(parentObject.getString("code"));
                        if (code == 200) {
                            if (parentObject.has("content")) {
                                String content = parentObject.getString("content");
                                Logger.logVerbose(TAG, "content: " + content);
                                Gson gson = new Gson();
                                // The "content" field is itself a JSON string and is deserialized
                                // with Gson straight into a FeedContent.
                                FeedContent feedContent = gson.fromJson(content, FeedContent.class);
                                if (feedContent != null) {
                                    Logger.logVerbose(TAG, "feedcontent: ok");
                                    WriteStatusFragment.this.feedContent = feedContent;
                                    // The content URL is taken from the URL the server returned,
                                    // not from the address the user typed.
                                    WriteStatusFragment.this.feedContent.setContentUrl(feedContent.getUrl());

                                    // The type checks run in a fixed order (video, film, audio,
                                    // channel), and anything else falls back to a generic link
                                    // card.
                                    if (OnMediaHelper.isVideoContent(WriteStatusFragment.this.feedContent)) {
                                        showVideoContent();
                                    } else if (OnMediaHelper.isFilmContent(WriteStatusFragment.this.feedContent)) {
                                        showMovieContent();
                                    } else if (OnMediaHelper.isAudioContent(WriteStatusFragment.this.feedContent)) {
                                        showAudioContent();
                                    } else if (OnMediaHelper.isChannelContent(WriteStatusFragment.this.feedContent)) {
                                        showChannelContent();
                                    } else {
                                        showLinkContent();
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(TAG, "getMetaDataFromServer parse error", e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logErrorWithThrowable(TAG, "VolleyError", error);
                progressLoading.setVisibility(View.GONE);
            }
        }, true);
    }

    /**
     * Each show method expects feedContent to be set. It stamps the item subtype that the server
     * and saveFeedAndFinish rely on, shows only its own card, hides the image strip and shows the
     * clear button, then enables Post.
     */
    private void showAudioContent() {
        feedContent.setItemType("social");
        feedContent.setItemSubType("social_audio");
        newsView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        movieView.setVisibility(View.GONE);
        audioView.setVisibility(View.VISIBLE);
        channelView.setVisibility(View.GONE);
        imageList.setVisibility(View.GONE);
        clearButton.setVisibility(View.VISIBLE);

        ImageView ivCover = (ImageView) audioView.findViewById(R.id.iv_cover_audio);
        ImageBusiness.displayBlurred(ivCover, feedContent.getImageUrl());
        TextView tvTitle = (TextView) audioView.findViewById(R.id.tv_title_audio);
        tvTitle.setText(feedContent.getItemName());
        ImageView ivAvatar = (ImageView) audioView.findViewById(R.id.iv_avatar_audio);
        // The same pixel size is used for width and height, so the disc thumbnail is square.
        int tSize = resources.getDimensionPixelSize(R.dimen.size_thumb_song);
        ImageLoader imageLoader = ImageLoader.getInstance(activity);
        imageLoader.displaySongDisc(ivAvatar, feedContent.getImageUrl(), tSize, tSize);
        setPostEnabled(true);
    }

    private void showChannelContent() {
        feedContent.setItemType("social");
        feedContent.setItemSubType("social_channel");
        newsView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        movieView.setVisibility(View.GONE);
        audioView.setVisibility(View.GONE);
        channelView.setVisibility(View.VISIBLE);
        imageList.setVisibility(View.GONE);
        clearButton.setVisibility(View.VISIBLE);

        ChannelOnMedia channel = feedContent.getChannel();
        if (channel != null) {
            TextView tvTitle = (TextView) channelView.findViewById(R.id.tv_title_channel);
            tvTitle.setText(channel.getName());
            TextView tvFollowed = (TextView) channelView.findViewById(R.id.tv_number_follow_channel);
            // A count of zero or less hides the label with INVISIBLE rather than GONE, so the
            // layout keeps its space.
            if (channel.getNumFollow() <= 0) {
                tvFollowed.setVisibility(View.INVISIBLE);
                tvFollowed.setText("");
            } else {
                tvFollowed.setVisibility(View.VISIBLE);
                String followed = getString(R.string.people_subscription);
                // The follower count is formatted with ListUtils and inserted into the localized
                // "subscriptions" template.
                followed = String.format(followed, ListUtils.formatNumber(channel.getNumFollow()));
                tvFollowed.setText(followed);
            }
            ImageBusiness.displayProfileAvatar((ImageView) channelView.findViewById(R.id.iv_avatar_channel), channel.getAvatarUrl());
            ImageBusiness.displayTopCropAvatar((ImageView) channelView.findViewById(R.id.iv_cover_channel), channel.getCoverUrl());
        }

        setPostEnabled(true);
    }

    private void showMovieContent() {
        feedContent.setItemType("social");
        feedContent.setItemSubType("social_film");
        newsView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        movieView.setVisibility(View.VISIBLE);
        audioView.setVisibility(View.GONE);
        channelView.setVisibility(View.GONE);
        imageList.setVisibility(View.GONE);
        clearButton.setVisibility(View.VISIBLE);
        ImageView ivMedia = (ImageView) movieView.findViewById(R.id.iv_cover_movie);
        int width = ScreenUtils2.getActivityWidth(activity);
        // The cover uses a 16:9 box across the activity width. With integer division, a width of
        // 1080 px gives 1080 * 9 / 16 = 607 px of height.
        int height = width * 9 / 16;
        ImageLoader imageLoader = ImageLoader.getInstance(activity);
        imageLoader.displayOnMediaSized(ivMedia, feedContent.getImageUrl(), width, height);
        TextView tvTitle = (TextView) movieView.findViewById(R.id.tv_title_movie);
        tvTitle.setText(feedContent.getItemName());
        ImageView ivAvatar = (ImageView) movieView.findViewById(R.id.iv_poster_movie);
        ImageBusiness.displayPosterImage(feedContent.getPosterUrl(), ivAvatar);
        setPostEnabled(true);
    }


    private void showLinkContent() {
        feedContent.setItemType("social");
        feedContent.setItemSubType("social_link");
        newsView.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        movieView.setVisibility(View.GONE);
        audioView.setVisibility(View.GONE);
        channelView.setVisibility(View.GONE);
        imageList.setVisibility(View.GONE);
        clearButton.setVisibility(View.VISIBLE);

        String imageURL = feedContent.getImageUrl();
        String title = feedContent.getItemName();
        String site = feedContent.getSite();
        // When the page has no title, the site name is shown as the title instead.
        title = TextUtils.isEmpty(title) ? site : title;
        ImageView ivMedia = newsView.findViewById(R.id.iv_cover_news);
        TextView tvTitle = newsView.findViewById(R.id.tv_title_news);
        TextView tvSite = newsView.findViewById(R.id.tv_site_news);
        tvTitle.setMaxLines(resources.getInteger(R.integer.max_line_title_onmedia));
        int width = resources.getDimensionPixelOffset(R.dimen.width_thumb_news);
        int height = resources.getDimensionPixelOffset(R.dimen.height_thumb_news);
        ImageLoader imageLoader = ImageLoader.getInstance(activity);
        imageLoader.displayOnMediaSized(ivMedia, imageURL, width, height);
        tvTitle.setText(title);
        tvSite.setText(site);

        setPostEnabled(true);
    }

    private void showVideoContent() {
        feedContent.setItemType("social");
        feedContent.setItemSubType("social_video");
        newsView.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        movieView.setVisibility(View.GONE);
        audioView.setVisibility(View.GONE);
        channelView.setVisibility(View.GONE);
        imageList.setVisibility(View.GONE);
        clearButton.setVisibility(View.VISIBLE);

        ImageView ivMedia = (ImageView) videoView.findViewById(R.id.iv_cover_video);
        int width = ScreenUtils2.getActivityWidth(activity);
        // Same 16:9 sizing as the film cover; for example, a width of 720 px gives 405 px.
        int height = width * 9 / 16;
        ImageLoader imageLoader = ImageLoader.getInstance(activity);
        imageLoader.displayOnMediaSized(ivMedia, feedContent.getImageUrl(), width, height);
        TextView tvTitle = (TextView) videoView.findViewById(R.id.tv_title_video);
        tvTitle.setText(feedContent.getItemName());

        setPostEnabled(true);
    }

    /**
     * Passes the current strip items to the picker, which appear to seed its selection; the result
     * comes back through onImagesSelected.
     */
    public void sendSelectedImages() {
        activity.pickImages(imageAdapter.getItems());
    }

    public void onSendText(String text) {

    }

    public void onSendFile(String path1, String path2, String duration) {

    }

    public void onSendFileLink(String path1, String downloadLink, String duration) {

    }

    public void onSendVoice(String path, String duration) {

    }

    public void onInputStateChanged(String text, String warning, int state, int event) {

    }

    @Override
    public void onAttachmentSelected(BaseModel3 model) {

    }

    @Override
    public void onUriSelected(Uri uri) {
        // URIs picked through the host are processed by UriHandler, with this fragment passed as
        // the target.
        UriHandler.handleUri(this, uri);
    }

    @Override
    public void onImagesSelected(ArrayList filePath) {
        Logger.logVerbose(TAG, "size file: " + filePath.size());
        // The clear button is hidden for images, because images are removed one by one in the
        // strip, and onRemoveClick resets the content once the strip is empty.
        clearButton.setVisibility(View.GONE);
        imageList.setVisibility(View.VISIBLE);
        newsView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        movieView.setVisibility(View.GONE);
        audioView.setVisibility(View.GONE);
        channelView.setVisibility(View.GONE);
        imageAdapter.setItems(filePath);
        imageAdapter.notifyDataSetChanged();
        // Any earlier link or media preview is replaced by a fresh content with the "social_image"
        // subtype; the uploaded image entries are added to it only after upload.
        this.feedContent = new FeedContent();
        feedContent.setItemType("social");
        feedContent.setItemSubType("social_image");
        setPostEnabled(true);
    }

    @Override
    public void onRemoveClick() {
        if (imageAdapter.getItems() == null || imageAdapter.getItems().isEmpty()) {
            feedContent = null;
            if (!hasInputText()) {
                setPostEnabled(false);
            }
        }
    }

    /**
     * Returns true only for text with at least one non-whitespace character.
     */
    private boolean hasInputText() {
        String content = contentInput.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            // Trimming happens only after the emptiness check, and the result is then tested
            // again, so whitespace-only input ends up empty.
            content = content.trim();
        }

        return !TextUtils.isEmpty(content);
    }

    @Override
    public void onSocialUploadSucceeded(ArrayList list) {
        if (list != null && !list.isEmpty()) {
            Logger.logVerbose(TAG, "response upload: " + list.size());
            for (int i = 0; i < list.size(); i++) {
                try {
                    // A failure on one item is logged and skipped, so a bad entry does not stop
                    // the others from being added.
                    String item = (String) list.get(i);
                    JSONObject jsonObject = new JSONObject(item);
                    String caption = jsonObject.optString("desc");
                    String originalUrl = jsonObject.optString("link");
                    String largeUrl = jsonObject.optString("thumb");
                    // When the server gives no thumbnail, the original image link is used as the
                    // large URL.
                    if (TextUtils.isEmpty(largeUrl)) {
                        largeUrl = originalUrl;
                    }

                    // Going through BigDecimal converts the double ratio to a float, for example
                    // 1.5 becomes 1.5f.
                    float ratio = BigDecimal.valueOf(jsonObject.getDouble("ratio")).floatValue();
                    feedContent.addImageContent(caption, originalUrl, largeUrl, ratio);
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(TAG, "Exception", e);
                }
            }

            // The post is sent only when the content holds at least one image.
            if (feedContent.getListImage().size() > 0) {
                submitPost();
            } else {
                activity.dismissLoadingDialog();
                setPostEnabled(true);
                activity.showToastResAsync(R.string.e601_error_but_undefined);
            }
        }
    }

    @Override
    public void onSocialUploadFailed(int code, String uri, ArrayList list) {
        Logger.logInfo(TAG, "onUploadFailed: " + code + " " + uri);
        activity.dismissLoadingDialog();
        setPostEnabled(true);
    }

    /**
     * Builds the final content and sends it with logAppV6. It may run off the main thread after an
     * upload callback, which is why hiding the keyboard is posted to the UI thread. Without a
     * connection it shows a toast and returns.
     */
    private void submitPost() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils2.hideKeyboard(activity);
            }
        });

        if (!NetworkHelper.isConnected(activity)) {
            activity.showToastResAsync(R.string.no_connectivity_check_again);
            return;
        }

        Logger.logVerbose(TAG, "send text: " + contentInput.getText().toString());
        // Tagged contacts are turned into a tag list, and the raw text is extracted from the
        // tagged text; both go into the content sent to the server.
        ArrayList tagList = OnMediaFeedManager.toTagList(contentInput.getUserInfo());
        String content = TextHelper.getRawText(contentInput.getTextTag());
        // With no attachment, the post is sent as a plain "social_status".
        if (feedContent == null) {
            feedContent = new FeedContent();
            feedContent.setItemType("social");
            feedContent.setItemSubType("social_status");
        }

        String feedId;
        ActionLogApp actionType;
        String base64RowId;

        // An edit keeps the existing feed's URL and row id and sends EDIT. A new post gets a
        // generated feed id, an empty row id and POST.
        if (feedModel != null) {
            feedId = feedModel.getFeedContent().getUrl();
            actionType = ActionLogApp.EDIT;
            base64RowId = feedModel.getBase64RowId();
        } else {
            feedId = mediaBusiness.generateFeedId();
            actionType = ActionLogApp.POST;
            base64RowId = "";
        }
        feedContent.setContentStatus(content);
        feedContent.setContentListTag(tagList);
        // The feed id is stored as the content URL; saveFeedAndFinish uses it to find the cached
        // feed for an edit.
        feedContent.setUrl(feedId);
        if (feedModel != null) {
            feedModel.setFeedContent(feedContent);
        }

        Logger.logVerbose(TAG, "text after getRaw: " + content);
        // The button is disabled directly without clearing the flag, so both replies below
        // re-enable it directly as well; setPostEnabled(true) alone would return early.
        postButton.setEnabled(false);
        activity.showLoadingRes("", R.string.loading);
        wsOnMedia.logAppV6(feedId, "", feedContent, actionType, "", base64RowId, "", null, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logger.logVerbose(TAG, "handlePostOnMedia: onresponse: " + s);
                activity.dismissLoadingDialog();
                // Post is re-enabled before the reply is parsed, so any failure path leaves the
                // user able to retry.
                postButton.setEnabled(true);
                setPostEnabled(true);
                try {
                    JSONObject objResponse = new JSONObject(s);
                    if (objResponse.has("code")) {
                        int errorCode = objResponse.getInt("code");
                        // Only code 200 counts as success; any other code, a missing code or
                        // unparsable JSON shows the generic error and keeps the screen open.
                        if (errorCode == 200) {
                            saveFeedAndFinish();
                        } else {
                            activity.showToastResAsync(R.string.e601_error_but_undefined);
                        }
                    } else {
                        activity.showToastResAsync(R.string.e601_error_but_undefined);
                    }
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(TAG, "Exception", e);
                    activity.showToastResAsync(R.string.e601_error_but_undefined);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logger.logVerbose(TAG, "Response error" + volleyError.getMessage());
                activity.dismissLoadingDialog();
                postButton.setEnabled(true);
                setPostEnabled(true);
                activity.showToastResAsync(R.string.e601_error_but_undefined);
            }
        });
    }

    /**
     * Runs after a successful post. It records a lucky-wheel mission chosen by the content subtype
     * (link, image or status), builds or updates the feed object, broadcasts it through
     * AppEventDispatcher and closes the activity.
     */
    private void saveFeedAndFinish() {
        if (feedContent != null) {
            if ("social_link".equals(feedContent.getItemSubType())) {
                LuckyWheelHelper.getInstance(appController).doMission(11);

            } else if ("social_image".equals(feedContent.getItemSubType())) {
                LuckyWheelHelper.getInstance(appController).doMission(2);
            } else if ("social_status".equals(feedContent.getItemSubType())) {
                LuckyWheelHelper.getInstance(appController).doMission(20);

            }
        }
        FeedModelOnMedia feed;
        // The edit path also needs a content URL, because that URL is used to find the cached copy
        // to remove.
        if (feedModel != null && feedContent != null && !TextUtils.isEmpty(feedContent.getUrl())) {
            feed = feedModel;
            // The cached feed with the same normalized URL is removed from the manager's list
            // before the edited feed is broadcast.
            FeedModelOnMedia newFeed = mediaBusiness.getFeedByNormalizedUrl(feedContent.getUrl());
            if (newFeed != null) {
                mediaBusiness.getFeedList().remove(newFeed);
            }
            feed.setActionType(ActionLogApp.EDIT);
        } else {
            // A new post is built locally with the current account as author, no like or share by
            // the user, and an empty row id, ready to be shown in the feed.
            feed = new FeedModelOnMedia();
            feed.setFeedContent(feedContent);
            feed.setIsLike(0);
            feed.setIsShare(0);
            feed.setBase64RowId("");
            // The share count is increased by one, for example from 0 to 1, so the new post counts
            // its own share.
            long countShare = feed.getFeedContent().getCountShare();
            feed.getFeedContent().setCountShare(countShare + 1);
            UserInfo userInfo = new UserInfo(
                    appController.getAccountBusiness().getJidNumber(),
                    appController.getAccountBusiness().getUserName());
            feed.setUserInfo(userInfo);
            feed.setActionType(ActionLogApp.POST);
            feed.getFeedContent().setUserInfo(userInfo);
            feed.getFeedContent().setStamp(System.currentTimeMillis());
        }

        feed.setTimeStamp(System.currentTimeMillis());
        feed.setTimeServer(System.currentTimeMillis());

        AppEventDispatcher.getInstance().notifyPostFeedSuccess(feed);

        activity.finish();
    }

    @Override
    public void onAttach(Context context) {
        if (context instanceof Activity) {
            activity = (OnMediaActivityNew) context;
            appController = (ApplicationController) activity.getApplication();
            resources = appController.getResources();
            wsOnMedia = new WSOnMedia(appController);
            // mediaBusiness, the feed manager used for feed ids and the cached feed list, is
            // obtained from getStickerBusiness.
            mediaBusiness = appController.getStickerBusiness();
            activity.setWriteStatusFragment(this);
            activity.setFilePickerListener(this);
            handler = new Handler();
        }
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_onmedia_write_status, container, false);
        // The toolbar is set up first because it provides backButton and postButton, which
        // setListeners and setPostEnabled use.
        setupToolbar(inflater);
        initViews(root, inflater, container);
        restoreState(savedInstanceState);
        setListeners();
        loadInitialData();
        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Inflates a custom toolbar into the host and takes the Back, title and Post views from it,
     * then starts with Post disabled until there is text or an attachment.
     */
    public void setupToolbar(LayoutInflater inflater) {
        activity.setCustomViewToolBar(inflater.inflate(R.layout.app_bar_onmedia_status, null));
        activity.getToolBar().setVisibility(View.VISIBLE);
        View customView = activity.getToolBar();
        backButton = customView.findViewById(R.id.tvBack);
        titleView = customView.findViewById(R.id.tv_title);
        titleView.setText(resources.getString(R.string.new_posts));
        postButton = customView.findViewById(R.id.tvPost);
        postButton.setTextColor(ContextCompat.getColorStateList(appController, R.color.text_color_purple));
        postButton.setTypeface(postButton.getTypeface(), Typeface.BOLD);
        postButton.setText(resources.getString(R.string.post_cap));
        setPostEnabled(false);
    }

    /**
     * Returns true when Back may close the screen right away. When Post is enabled (there is text
     * or an attachment), it returns false and shows a confirm dialog whose OK closes the activity,
     * discarding the draft.
     */
    public boolean handleBackPress() {
        Logger.logVerbose(TAG, "canBackPress");
        // The Post flag is used as the test for "there is something to lose".
        if (postEnabled) {
            new ConfirmDialog(activity, true)
                .setDialogTitle(null)
                .setMessage(resources.getString(R.string.onmedia_alert_save_content))
                .setNegativeText(resources.getString(R.string.cancel))
                .setPositiveText(resources.getString(R.string.ok))
                .setPositiveListener(new DialogCallback() {
                    @Override
                    public void onConfirm(Object result) {
                        activity.finish();
                    }
                })
                .show();
            return false;
        } else {
            return true;
        }
    }

    /** Whether Back may leave the screen now; asks to discard an unsent post first. */
    public boolean canGoBack() {
        return handleBackPress();
    }
}
