package com.jalrolix.mocha.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.OnMediaFeedManager;
import com.jalrolix.mocha.database.model.onmedia.FeedAction;
import com.jalrolix.mocha.database.model.onmedia.FeedContent;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.MediaBusiness;
import com.jalrolix.mocha.model.tabMovie.Movie;
import com.jalrolix.mocha.util.AppLogger;
import com.jalrolix.mocha.util.ActivityUtils2;

import java.util.ArrayList;

import app.discovery.OnMediaCommentFragment2;
import app.discovery.WriteStatusFragment;
import app.discovery.DiscoveryFragment;
import app.discovery.OnMediaCommentFragment;
import app.discovery.OnMediaNotifyFragment;

import app.callback2.ChatInputListener;
import app.callback2.ConnectionFeedListener;

/**
 * Activity detail of ONmedia
 */
public class OnMediaActivityNew extends BaseSlidingFragmentActivity implements ConnectionFeedListener {

    /**
     * Hosts one of several OnMedia fragments in R.id.fragment_container, selected by the
     * "type_fragment" extra.
     */
    private static final String TAG = "OnMediaActivityNew";
    private ApplicationController applicationController;
    private OnMediaFeedManager onMediaBusiness;
    private OnMediaCommentFragment feedDetailFragment;
    private DiscoveryFragment newFeedFragment;
    private FeedAction feedAction;

    private Resources resources;
    private int fragmentType = -1;

    private ChatInputListener filePickerListener;

    private String currentUser;
    private Bundle extras;

    // fragment type codes come from the "type_fragment" extra
    private void showFragmentByType(){

        // Code 8 shows a feed passed in "feeds_data", 9 shows a feed or comment detail, 10 shows
        // the write or edit status screen, 13 the discovery feed, 14 the notify list and 15
        // sub-comments.
        if(fragmentType == 8){
            FeedModelOnMedia feedModel = (FeedModelOnMedia) getIntent().getSerializableExtra("feeds_data");
            showFeedDetail(feedModel, false, false);
        } else if (fragmentType == 9) {
            showFeedFromIntent();
        } else if (fragmentType == 10) {
            boolean isEdit = extras.getBoolean("edit_feed", false);
            String feedId = extras.getString("row_id");
            String hintText = getIntent().getStringExtra("data");
            ArrayList<String> listImage = getIntent().getStringArrayListExtra("list_image");
            // Edit takes priority over an image post, and an image post over a plain text post.
            if(isEdit) {
                showEditFeed();
            }else if(listImage!=null&&!listImage.isEmpty()){
                showImagePost(listImage);
            }else{
                // isEdit is always false here, so showPostFragment's second parameter always
                // receives false.
                showPostFragment(hintText, isEdit, feedId);
            }

        } else if (fragmentType == 13) {
            showNewFeed();
        } else if (fragmentType == 14) {
            showFeedList();
        } else if (fragmentType == 15) {
            showComments();
        } else {
            AppLogger.logVerbose(TAG, "what the f*ck");
        }

    }

    private void showFeedFromIntent(){

        String hintText = getIntent().getStringExtra("data");
        boolean isShowGalleryPhoto = getIntent().getBooleanExtra("show_preview", false);
        String feedId = getIntent().getStringExtra("row_id");
        int type = getIntent().getIntExtra("feed_type", 0);
        FeedContent itemFeedCon = (FeedContent) getIntent().getSerializableExtra("content_data");
        String typeComment = getIntent().getStringExtra("action_type");
        int currentPos = getIntent().getIntExtra("feed_from", -1);
        boolean getDetailUrl = getIntent().getBooleanExtra("get_detail_url", false);
        boolean showMenuCopy = getIntent().getBooleanExtra("show_menu_copy", false);

        // feed model
        FeedModelOnMedia feedModelOnMedia = (FeedModelOnMedia) getIntent().getSerializableExtra("feeds_data");

        // Type 4, or any feed model given in the intent, picks the feed-based fragment. Otherwise
        // content is used when present, and the feed id alone as a last resort.
        if(type == 4 || feedModelOnMedia!=null){
            feedDetailFragment = OnMediaCommentFragment.newInstanceWithMedia(hintText, isShowGalleryPhoto, feedId, type, typeComment, feedModelOnMedia, currentPos, getDetailUrl, showMenuCopy, false);
        }else{
            if(itemFeedCon==null){
                feedDetailFragment = OnMediaCommentFragment.newInstanceForRow(hintText, isShowGalleryPhoto, feedId, type, typeComment, getDetailUrl, showMenuCopy);
            }
            else{
                feedDetailFragment = OnMediaCommentFragment.newInstanceWithContent(hintText, isShowGalleryPhoto, feedId, type, typeComment, itemFeedCon, currentPos, getDetailUrl, showMenuCopy);
            }

        }

        replaceFragment(feedDetailFragment, R.id.fragment_container, false, false);
    }

    private void showFeedDetailByUrl(String urlBack, boolean showMenuCopy){
        replaceFragment(OnMediaCommentFragment.newInstance(urlBack, showMenuCopy), R.id.fragment_container, false, false);
    }

    private void showNewFeed() {
        // The discovery feed runs in full screen, with no toolbar and the system UI shown.
        findViewById(R.id.tool_bar).setVisibility(View.GONE);
        setHeaderVisible(true);
        newFeedFragment = DiscoveryFragment.newInstance();
        replaceFragment(newFeedFragment, R.id.fragment_container, false, false);
    }

    private void showFeedList() {
        replaceFragment(OnMediaNotifyFragment.newInstance(), R.id.fragment_container, false, false);
    }

    private void showComments() {
        String url = getIntent().getStringExtra("data");
        String urlNext = getIntent().getStringExtra("url_sub_comment");
        String pathString = getIntent().getStringExtra("row_id");
        replaceFragment(OnMediaCommentFragment2.newInstanceFromData(url, urlNext, pathString), R.id.fragment_container, false, false);
    }

    @Override
    public void onLinkClick(FeedModelOnMedia item) {
        ActivityUtils2.openLink(applicationController, OnMediaActivityNew.this, item.getFeedContent().getLink());
    }

    @Override
    public void onLinkOpen(FeedModelOnMedia item) {
        ActivityUtils2.openLink(applicationController, OnMediaActivityNew.this, item.getFeedContent().getLink());
    }

    @Override
    public void onMovieOpen(FeedModelOnMedia item) {
        if (item == null || item.getFeedContent() == null) return;
        // Content that cannot be converted to a movie falls back to opening its link.
        Movie movie = FeedContent.convert2Movie(item.getFeedContent()); // convert item onmedia to movie
        if (movie == null) {
            ActivityUtils2.openLink(applicationController, OnMediaActivityNew.this, item.getFeedContent().getLink());
            return;
        }
        playMovie(movie);
    }

    @Override
    public void onFeedShare(FeedModelOnMedia items) {
        AppNavigator.shareFeedLink(OnMediaActivityNew.this, items, false);
    }


    @Override
    public void onFeedNotify(FeedModelOnMedia items) {
        applicationController.getPushFacade().getFeedHandler().onFeedNotify(OnMediaActivityNew.this, items);
    }

    public void showEditFeed() {
        int action = getIntent().getIntExtra("action_type", 0);
        FeedModelOnMedia item = (FeedModelOnMedia) getIntent().getSerializableExtra("feeds_data");
        AppLogger.logVerbose(TAG, "action: " + action);
        // The tag lets onBackPressed find the write fragment and ask it whether it may close.
        replaceFragmentWithTag(WriteStatusFragment.newInstanceFromFeed(action, item), R.id.fragment_container, false, false, WriteStatusFragment.class.getSimpleName());
    }

    public void showPostFragment(String hintText, boolean isShowGalleryPhoto, String feedId) {
        int action = getIntent().getIntExtra("action_type", 0);
        FeedContent item = (FeedContent) getIntent().getSerializableExtra("content_data");
        AppLogger.logVerbose(TAG, "action: " + action);
         replaceFragmentWithTag(WriteStatusFragment.newInstanceFromContent(action, hintText, item), R.id.fragment_container, false, false, WriteStatusFragment.class.getSimpleName());
    }

    public void showImagePost(ArrayList<String> listImage) {
         replaceFragmentWithTag(WriteStatusFragment.newInstanceFromImages(listImage), R.id.fragment_container, false, false, WriteStatusFragment.class.getSimpleName());
    }

    public void pickImages(  ArrayList listImagePicked) {
        Intent intent = new Intent(getApplicationContext(), ImageBrowserActivity.class);
        intent.putExtra("param_action", "action.MULTIPLE_PICK");
        intent.putExtra("show_take_and_gallery", 0);
        intent.putExtra("max_images", 10);
        intent.putExtra("show_icon_camera", true);
        intent.putExtra("list_image_selected", listImagePicked);
        setActivityForResult(true);
        // Request code 1016 is matched in onActivityResult to deliver the picked images to
        // filePickerListener.
        startActivityForResult(intent, 1016);
    }

    /**
     * display detail item on media
     */
    public void showFeedDetail(FeedModelOnMedia feedModel, boolean isAnim, boolean imgClick) {
        String hintText = getIntent().getStringExtra("data");
        // The feed type defaults to 5 here, while showFeedFromIntent defaults to 0.
        int type = getIntent().getIntExtra("feed_type", 5);
        String typeComment = getIntent().getStringExtra("action_type");
        boolean getDetailUrl = getIntent().getBooleanExtra("get_detail_url", false);
        boolean showMenuCopy = getIntent().getBooleanExtra("show_menu_copy", false);
        String feedId = getIntent().getStringExtra("row_id");
        int currentPos = getIntent().getIntExtra("feed_from", -1);

        feedDetailFragment = OnMediaCommentFragment.newInstanceWithMedia(hintText, false, feedId, type, typeComment, feedModel, currentPos, getDetailUrl, showMenuCopy, true);
        replaceFragment(feedDetailFragment, R.id.fragment_container, false, false);

    }

    @Override
    public void onListShare(String rowId) {
        AppNavigator.openOnMediaListLikeShare(OnMediaActivityNew.this, rowId, false);
    }

    public void openCommentScreen(FeedModelOnMedia item, String pathString) {
        Intent i = new Intent(applicationController, OnMediaActivityNew.class);
        // Opens a new instance of this activity as type 9 with a preview, rather than swapping the
        // fragment in place.
        i.putExtra("type_fragment", 9);
        i.putExtra("data", item.getFeedContent().getUrl());
        i.putExtra("feeds_data", item);
        i.putExtra("show_preview", true);
        i.putExtra("row_id", pathString);
        i.putExtra("show_menu_copy", onMediaBusiness.isSupportedContent(item));
        startActivityWithIntent(i, true);
    }

    public void openSubCommentScreen(FeedModelOnMedia item, String typeComment, String pathString) {
        Intent i = new Intent(applicationController, OnMediaActivityNew.class);
        i.putExtra("type_fragment", 15);
        i.putExtra("url_sub_comment", typeComment);
        i.putExtra("data", item.getFeedContent().getUrl());
        i.putExtra("row_id", pathString);
        startActivityWithIntent(i, true);
    }

    public FeedAction getFeedAction() {
        return feedAction;
    }

    public void updateFeedAction(FeedAction feedAction) {
        if (feedDetailFragment != null) feedDetailFragment.updateFeedAction(feedAction);
    }

    public void setupToolBar() {
        setToolBar(findViewById(R.id.tool_bar));
        LayoutInflater inflater = getLayoutInflater();
        View viewActionBar = inflater.inflate(R.layout.ab_detail, null);
        setCustomViewToolBar(viewActionBar);

    }

    public void setFilePickerListener(ChatInputListener filePickerListener) {
        // A null listener throws here because of the hashCode call.
        AppLogger.logVerbose(TAG, "mThreadId setFilePickerListener " + filePickerListener.hashCode());
        this.filePickerListener = filePickerListener;
    }

    public void setHeaderVisible(boolean show) {
        if (show) showSystemUi();
        else hideSystemUi();
    }

    public void showFeedActionScreen(FeedAction feedAction, FeedModelOnMedia feedModel, boolean isFeedDetail) {
        this.feedAction = feedAction;
        Fragment menuFragment = OnMediaCommentFragment2.newInstanceFromFeed(feedModel, isFeedDetail);
        // This is added on the back stack, so Back removes the action menu before the detail
        // screen.
        addFragment(menuFragment, R.id.fragment_container, true, true);
    }

    @Override
    public void onFeedDetail(FeedModelOnMedia feedModel) {
        boolean showMenuCopy = onMediaBusiness.isSupportedContent(feedModel);
        showFeedDetailByUrl(feedModel.getFeedContent().getUrl(),showMenuCopy);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        AppLogger.logDebug(TAG, "requestCode: " + requestCode + " resultCode: " + resultCode);
        // The result flag is cleared before the early return, so it is reset even on cancel.
        setActivityForResult(false);
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return;
        }
        if (requestCode == 1016) {
            final ArrayList<String> listImage = intent.getStringArrayListExtra("data");
            if (listImage != null && filePickerListener != null) {
                filePickerListener.onImagesSelected(listImage);
            }
        }else if(requestCode == 1027){
            boolean isEditSuccess = intent.getBooleanExtra("EDIT_SUCCESS",false);
            boolean isPostSuccess = intent.getBooleanExtra("POST_SUCCESS",false);
            if(isEditSuccess){
                onMediaBusiness.notifyFeedUpdate(true, false);
            }else if(isPostSuccess){
                onMediaBusiness.notifyFeedUpdate(true, true);
            }else{
                onMediaBusiness.notifyFeedUpdate(true, true);
            }

        }
    }

    @Override
    public void onBackPressed() {
        WriteStatusFragment writeStatusFragment = (WriteStatusFragment) getSupportFragmentManager().findFragmentByTag(WriteStatusFragment.class.getSimpleName());
        if( writeStatusFragment!= null && writeStatusFragment.isVisible()){
            // The write screen blocks Back entirely unless canGoBack allows it.
            if(writeStatusFragment.canGoBack())
                super.onBackPressed();
            return;
        }
        if (newFeedFragment != null && newFeedFragment.isVisible()) {
            if (newFeedFragment.hasOpenDetail()) newFeedFragment.closeDetail();
            else super.onBackPressed();
            return;
        }
        // When this is the last activity in the task, onInfoSaved runs instead of finishing to an
        // empty task.
        if (MediaBusiness.getInstance().isLastActivity(getApplication(), OnMediaActivityNew.class.getName())) {
            onInfoSaved();
        } else {
            super.onBackPressed();
            if (fragmentType == 9)
            {
                AppLogger.logVerbose(TAG,"onbackpress comment");
                // Type 9 was opened with a top-sliding transition, so it closes with the matching
                // one.
                overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras the type stays -1 and showFragmentByType only logs.
            fragmentType = extras.getInt("type_fragment");
        }

        if(fragmentType == 9)
        {
            AppLogger.logVerbose(TAG,"----------- overridePendingTransition cmt");
            overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
        }
        else if(fragmentType == 13){
            // The theme is set before setContentView so the full-screen style applies to the
            // inflated layout.
            setTheme(R.style.AppTheme_FullScreen);
        }
        applicationController = (ApplicationController) getApplicationContext();
        currentUser = applicationController.getAccountBusiness().getCurrentNumber();
        onMediaBusiness = applicationController.getStickerBusiness();

        resources = getResources();
        setContentView(R.layout.activity_detail);
        setStatusBarWhite();
        setupToolBar();
        showFragmentByType();

        onLogEvent(TAG);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The type is saved under "fragment", but onCreate reads only the intent extra.
        outState.putInt("fragment", fragmentType);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
