/*
 * Shows one news article in a RecyclerView, with related news paged in below it and a footer bar
 * for liking, commenting on and sharing the article. The presenter is attached in onCreateView,
 * then initViews reads the arguments and builds the adapter, resolves the feed model and wires the
 * footer. loadData runs from onActivityCreated or setUserVisibleHint once isReadyToShow passes.
 * Public methods such as onNewsDetailLoaded, onRelatedNewsLoaded, bindFeedModel and onLoadFinished
 * take the loaded data and loading state. Like and comment requests go through WSOnMedia.logAppV6,
 * and their replies come back through two static listener classes that hold only a weak reference
 * to the fragment and pick a handler by a type code.
 */
package com.jalrolix.mocha.module.newdetails.ChildDetailNews.fragment;

import presenter.BankScreens;
import presenter.PlaybackListener;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.UserSuggestionAdapter;
import app.callback2.ItemActionListener2;
import app.category.NewsUtils;
import app.common.AppSession;
import app.model.response.CommentResponse;
import app.model.response.SearchResponse;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.OnMediaFeedManager;
import com.jalrolix.mocha.common.utils.ShareUtils;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.database.model.onmedia.FeedContent;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.helper.DeviceHelper2;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.module.newdetails.MainDetailNews.fragment.MainNewsDetailFragment;
import com.jalrolix.mocha.module.newdetails.SlideImage.SlideImageActivity;
import com.jalrolix.mocha.module.newdetails.fragment.BaseFragment;
import com.jalrolix.mocha.restful.WSOnMedia;
import com.jalrolix.mocha.ui.tokenautocomplete.TagsCompletionView;
import com.jalrolix.mocha.ui.tokenautocomplete.TokenAutoCompleteAdapter;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.util.MoreOptionsDialogs;

import app.newslist.listener.NewsDetailListener;

import newsmodel.NewsData;
import newsmodel.NewsItem2;
import newsmodel.SerializableImageList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import newsdetail.NewsDetailAdapter;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Passed as the listener to NewsDetailAdapter in initViews, so clicks on images, links, news items
 * and item options in the list arrive in the NewsDetailListener methods below.
 */
public class NewsDetailFragment extends BaseFragment implements NewsDetailListener {

    /**
     * When true and the parent is a MainNewsDetailFragment, loadData asks the parent to load once
     * and then clears the flag. onLoadFinished also uses it to fall back to a web view when
     * loading fails and the article has no title.
     */
    public boolean nestedInMain = false;
    /**
     * Page of related news to request: reset to 1 in loadData, increased by loadNextPage, and sent
     * with lastId to the presenter by requestNews.
     */
    int page = 1;
    boolean autoLoad = false;
    boolean pendingLoad = false;
    boolean fullData = false;
    /**
     * Id of the article the related news are paged against; it is set only in the full-data branch
     * of loadData and is 0 until then.
     */
    long lastId = 0;

    /**
     * Last positive comment count shown; a successful comment adds one to it and writes it back
     * into the feed model.
     */
    int commentCount = 0;
    ArrayList newsList = new ArrayList();
    /**
     * The scroll listener asks for another page only while this list is non-empty.
     */
    ArrayList nextPageNews = new ArrayList();
    ArrayList removedNews = new ArrayList();
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.loadingView)
    View loadingView;
    @BindView(R.id.retry_layout)
    View retryLayout;

    NewsDetailAdapter newsAdapter;

    LinearLayoutManager layoutManager;
    boolean loadingMore;
    boolean loadingFirstPage;

    NewsItem2 newsItem;

    String newsLink;
    /**
     * Created in newInstance or, if missing, in onCreateView; attached to this fragment there and
     * detached and nulled in onDestroyView. Every method that calls it returns early when it is
     * null.
     */
    BankScreens presenter;

    private OnMediaFeedManager feedBusiness;
    private UserInfo2 currentUser;
    private WSOnMedia onMediaWs;
    private FeedModelOnMedia feedModel;

    /**
     * Set to newsUrl in initViews, or "" if that is null. Like and comment use the feed model only
     * while this equals newsUrl.
     */
    private String itemUrl = "";
    private String newsUrl;
    /**
     * Users shown as having liked the article; the like handlers keep at most two entries.
     */
    private ArrayList<UserInfo> likedUsers = new ArrayList<>();
    /**
     * Mirrors the heart icon: updateLikeIcon sets it, and toggleLike reads it to decide between
     * LIKE and UNLIKE.
     */
    private boolean liked = false;
    LinearLayout footerLayout;
    private TagsCompletionView commentInput;
    private ImageButton sendButton;
    private AppCompatImageView likeImage;
    private AppCompatImageView commentImage;
    private RelativeLayout commentLayout;
    private AppCompatImageView shareImage;
    private TextView commentCountText;

    private UserSuggestionAdapter tagAdapter;
    /**
     * String resource ids passed with a label to setPlaybackState when the user likes or comments.
     */
    private int gaCategory;
    private int gaAction;

    public NewsDetailFragment() {
    }

    /**
     * The bundle is read in initViews under "KEY_NEWS_ITEM_SELECT", "full_data" and "feed_type".
     * nestedInMain and the presenter are set directly on the instance, not through the bundle.
     */
    public static NewsDetailFragment newInstance(Bundle args, boolean nestedInMain) {
        NewsDetailFragment mFragment = new NewsDetailFragment();
        mFragment.setArguments(args);
        mFragment.nestedInMain = nestedInMain;
        mFragment.presenter = new PlaybackListener();
        return mFragment;
    }

    /**
     * Moves one page on and asks for it with the same lastId. For example, from page 1 this
     * requests page 2.
     */
    private void loadNextPage() {
        loadingFirstPage = false;
        page++;

        requestNews();
    }

    @Override
    public void onImageClick(NewsData data) {
        try {
            ArrayList<String> listImage = new ArrayList<>();
            int position = 0;
            for (int i = 0; i < newsItem.getBody().size(); i++) {
                NewsData newsData = newsItem.getBody().get(i);
                if (newsData.getType() == 2) {
                    listImage.add(newsData.getContent());
                    if (newsData.getContent().equals(data.getContent())) {
                        position = listImage.size() - 1;
                    }
                }
            }

            SerializableImageList images = new SerializableImageList(listImage);
            Intent intent = new Intent(getSlidingActivity(), SlideImageActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("listImage", images);
            getSlidingActivity().startActivity(intent);
        } catch (Exception e) {
            Logger.logInfo(tag, "onClickImageItem : " + e.toString());
        }
    }

    @Override
    public void onCategoryClick(String url, String content) {

    }

    @Override
    public void onPlayVideo(NewsData newsData, int position, NewsDetailAdapter.VideoHolder holder) {

    }

    @Override
    public void onLinkClick(int action, final NewsItem2 data) {
        // Action 1 is handled like a news click and counts a launch; any other action opens the
        // item's url in a web view.
        if (action == 1) {
            onFeedUpdated(data);
            AppSession.launchCount++;
        } else {
            DomainConfig.openWebView(ApplicationController.getInstance(), getSlidingActivity(), data.getUrl());
        }
    }

    @Override
    public void onNewsClick(NewsItem2 item, int adapterPosition) {
        // Same path as link action 1, followed by onCommentSent, which has an empty body.
        onFeedUpdated(item);
        AppSession.launchCount++;
        onCommentSent();
    }

    public void onCommentSent() {
    }

    @Override
    public void onNewsOptionClick(final NewsItem2 item) {
        // The dialog's chosen action is passed on unchanged, with its entity and code, to
        // handleFeedAction.
        MoreOptionsDialogs.showBasicOptionsDialog(getSlidingActivity(), item, new ItemActionListener2() {
            @Override
            public void onItemAction(Object entity, int actionCode) {
                handleFeedAction(entity, actionCode);
            }
        });
    }

    // APIs

    public void onLoadFeedEvent(SearchResponse response) {
        // retryCount is inherited from BaseFragment; retry loading at most twice
        if (++retryCount < 3 && newsItem != null && presenter != null) {
            // The response argument is not read. The counter is incremented on every call, even
            // when no request is made because newsItem or the presenter is null.
            presenter.loadNewsDetail(newsItem);
        }
    }

    public void onEmptyEvent(CommentResponse feedResponse) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // onActivityCreated makes the same check, so loading starts from whichever of the two runs
        // when isReadyToShow is true.
        if (isReadyToShow()) {
            loadData();
        }
    }

    /**
     * Without full data, only the article detail is requested, and onNewsDetailLoaded requests the
     * related news afterwards. With full data, the footer is shown, paging restarts at page 1
     * against the article's id, and both the related news and the feed info for newsUrl are
     * requested.
     */
    public void loadData() {
        if (presenter == null) return;
        if (newsItem != null) {
            if (!fullData) {
                presenter.loadNewsDetail(newsItem);
            } else {
                if (nestedInMain && getParentFragment() != null && getParentFragment() instanceof MainNewsDetailFragment) {
                    MainNewsDetailFragment mainFragment = (MainNewsDetailFragment) getParentFragment();
                    mainFragment.loadNewsData();
                    // Cleared so the parent is asked to load only once, even when loadData runs
                    // again through a retry.
                    nestedInMain = false;
                }
                if (footerLayout != null) {
                    footerLayout.setVisibility(View.VISIBLE);
                }
                loadingFirstPage = true;
                page = 1;
                lastId = newsItem.getId();
                requestNews();
                presenter.loadFeedInfo(newsUrl);
            }
        }
    }

    /**
     * Makes the feed content describe this article: an empty url is filled with itemUrl, and the
     * item type is forced to "news". The name and image are overwritten with the article's title
     * and image whenever they differ, so newsItem must be non-null here. Then the footer is
     * refreshed from the model.
     */
    public void bindFeedModel(FeedModelOnMedia feedModel) {
        if (feedModel == null) return;
        this.feedModel = feedModel;

        if (TextUtils.isEmpty(feedModel.getFeedContent().getUrl())) {
            this.feedModel.getFeedContent().setUrl(itemUrl);
        }
        if (TextUtils.isEmpty(feedModel.getFeedContent().getItemType())
                || !feedModel.getFeedContent().getItemType().equals("news")) {
            feedModel.getFeedContent().setItemType("news");
        }
        if (TextUtils.isEmpty(feedModel.getFeedContent().getItemName())
                || !feedModel.getFeedContent().getItemName().equals(newsItem.getTitle())) {
            feedModel.getFeedContent().setItemName(newsItem.getTitle());
        }
        if (TextUtils.isEmpty(feedModel.getFeedContent().getImageUrl())
                || !feedModel.getFeedContent().getImageUrl().equals(newsItem.getImage())) {
            feedModel.getFeedContent().setImageUrl(newsItem.getImage());
        }
        this.updateLikeIcon(feedModel.getIsLike() == 1);
        // updateCommentCount ignores counts of zero or less, so a zero count leaves the previous
        // text on screen.
        this.updateCommentCount((int) feedModel.getFeedContent().getCountComment());
    }

    /**
     * The article's body arrived: its blocks are shown under the title, and the related news are
     * asked for.
     */
    public void onNewsDetailLoaded(NewsItem2 detail) {
        if (newsItem == null || detail == null) return;
        // The blocks are replaced inside the same newsItem object rather than by swapping the
        // object, and then the adapter is told its data changed.
        newsItem.getContents().clear();
        newsItem.getContents().addAll(detail.getContents());
        if (newsAdapter != null) newsAdapter.notifyDataSetChanged();
        // Runs with the current page and lastId; lastId is still 0 here unless the full-data
        // branch of loadData ran earlier.
        requestNews();
    }

    /** The related news, shown under the article. */
    public void onRelatedNewsLoaded(ArrayList<NewsItem2> related) {
        if (newsAdapter != null && related != null) newsAdapter.setRelatedItems(related);
    }

    public void requestNews() {
        if (presenter == null) return;
        if (newsItem != null) {
            presenter.loadRelatedNews(newsItem, page, lastId);
        }
    }

    // Trigger

    public void onLoadingStarted(boolean fromCache) {
        // The fromCache flag is not used; the loading view is shown in both cases.
        setVisible(loadingView, true);
    }

    public void onLoadFinished(boolean success) {
        setVisible(loadingView, false);
        // When a nested fragment fails with no title to show, the item url is opened in a web view
        // and the parent goes back, and the retry layout is left untouched. Otherwise the retry
        // layout appears only on failure, and the adapter stops showing its loading text.
        if (nestedInMain && !success && newsItem != null && TextUtils.isEmpty(newsItem.getTitle())) {
            if (getParentFragment() != null && getParentFragment() instanceof MainNewsDetailFragment) {
                DomainConfig.openWebView(ApplicationController.getInstance(), getSlidingActivity(), itemUrl);
                MainNewsDetailFragment mainFragment = (MainNewsDetailFragment) getParentFragment();
                mainFragment.goBack();
            }
        } else {
            setVisible(retryLayout, !success);
            if (!success && newsAdapter != null) {
                newsAdapter.setLoadingText(false);
            }
        }
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A static nested class holding only a weak reference, so a pending request does not keep the
     * fragment alive. Type 1 comes from likeFeed, type 2 from toggleLike and type 3 from
     * sendComment. liked is the state before the action; any other type is ignored.
     */
    private static class LikeResponseListener implements Response.Listener {
        WeakReference fragmentRef;
        int type = 0;
        boolean liked = false;

        LikeResponseListener(NewsDetailFragment f, int type) {
            this.fragmentRef = new WeakReference(f);
            this.type = type;
        }

        LikeResponseListener(NewsDetailFragment f, int type, boolean liked) {
            this.fragmentRef = new WeakReference(f);
            this.type = type;
            this.liked = liked;
        }

        @Override
        public void onResponse(Object s) {
            // The response body is expected to be a String; any other type would fail this cast.
            handleResponse((String) s);
        }

        void handleResponse(String s) {
            if (fragmentRef == null) return;

            NewsDetailFragment f = (NewsDetailFragment) fragmentRef.get();
            if (f == null) return;

            switch (type) {
                case 1:
                    f.handleLikeResponse(s, f.feedModel, liked);
                    break;
                case 2:
                    f.handleLikeResult(s, liked);
                    break;
                case 3:
                    f.handleCommentResponse(s);
                    break;
            }
        }
    }

    /**
     * liked is the current state. The icon is flipped before the request is sent. No feed content
     * or row id is sent, and the type 2 listeners set the icon back to liked if the request fails.
     */
    public void toggleLike(boolean liked) {
        if (getSlidingActivity() == null) return;
        if (currentUser == null || onMediaWs == null) return;

        if (!NetworkHelper.isConnectedInternet(getSlidingActivity())) {
            getSlidingActivity().showToastResAsync(R.string.no_connectivity_check_again);
            return;
        }

        FeedModelOnMedia.ActionLogApp type = liked ? FeedModelOnMedia.ActionLogApp.UNLIKE : FeedModelOnMedia.ActionLogApp.LIKE;
        //show icon trước khi hiện bla bla
        updateLikeIcon(!liked);
        onMediaWs.logAppV6(itemUrl, "", null, type, "", "", "", null, new LikeResponseListener(this, 2, liked), new LikeErrorListener(this, 2, liked));

    }

    /**
     * liked is the state before the action. A reply without "code", a code other than 200, or a
     * parse error calls updateLikeState with the old state, which undoes the change likeFeed made.
     * For example, a like on a count of 10 had shown 11, and a failure brings it back to 10 with
     * the heart off. Then an error toast is shown.
     */
    void handleLikeResponse(String s, FeedModelOnMedia feedModel, boolean liked) {
        Logger.logVerbose(tag, "actionLike: onresponse: " + s);
        try {
            JSONObject responseObject = new JSONObject(s);
            if (!responseObject.has("code")) {
                //khong co gi qua
                updateLikeState(feedModel, liked);
                if (getSlidingActivity() != null) {
                    getSlidingActivity().showToastResAsync(R.string.e601_error_but_undefined);
                }
            } else {
                int code = responseObject.getInt("code");
                if (code == 200) {
                    //thanh cong
                    //like list
                    int pos = -1;
                    // A new like puts the current user first and keeps only the first two entries.
                    // For example, [A, B] becomes [me, A, B], then [me, A].
                    if (!liked) {
                        likedUsers.add(0, new UserInfo(currentUser.getMsisdn(), currentUser.getName()));
                        if (likedUsers.size() > 2) {
                            ArrayList<UserInfo> newList = new ArrayList<>();
                            newList.add(0, likedUsers.get(0));
                            newList.add(1, likedUsers.get(1));
                            likedUsers = newList;
                        }
                    } else {
                        if (likedUsers.size() == 0) {
                            Logger.logVerbose(tag, "Loi roi, size phai khac 0");
                        } else if (likedUsers.size() == 1) {
                            likedUsers.clear();

                        } else if (likedUsers.size() == 2) {
                            //tim xem trong nay co msisdn cua minh ko
                            for (int i = 0; i < likedUsers.size(); i++) {
                                if (likedUsers.get(i).getMsisdn().equals(currentUser.getMsisdn())) {
                                    //tim ra phan tu nay
                                    pos = i;
                                    break;
                                }
                            }
                            if (pos != -1) {
                                //co phan tu nay, remove no
                                likedUsers.remove(pos);
                            }
                        } else {
                            Logger.logVerbose(tag, "Loi roi, size phai < 3");
                        }
                    }
                } else {
                    updateLikeState(feedModel, liked);
                    if (getSlidingActivity() != null) {
                        getSlidingActivity().showToastResAsync(R.string.e601_error_but_undefined);
                    }
                }
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(tag, "Exception", e);
            updateLikeState(feedModel, liked);
            if (getSlidingActivity() != null) {
                getSlidingActivity().showToastResAsync(R.string.e601_error_but_undefined);
            }
        }
    }

    /**
     * Follows the same steps as handleLikeResponse, but a failure only resets the icon and the
     * liked field and leaves the like count alone. It returns early when the fragment is detached,
     * or when a 200 reply arrives with no current user.
     */
    void handleLikeResult(String s, boolean liked) {
        Logger.logVerbose(tag, "actionLike: onresponse: " + s);
        try {
            if (isDetached()) return;
            JSONObject responseObject = new JSONObject(s);
            if (!responseObject.has("code")) {
                //khong co gi qua
                updateLikeIcon(liked);
                if (getSlidingActivity() != null) {
                    getSlidingActivity().showToastResAsync(R.string.e601_error_but_undefined);
                }
            } else {
                int code = responseObject.getInt("code");
                if (code == 200) {
                    //thanh cong
                    //like list
                    int pos = -1;
                    if (currentUser == null) return;
                    if (!liked) {
                        likedUsers.add(0, new UserInfo(currentUser.getMsisdn(), currentUser.getName()));
                        if (likedUsers.size() > 2) {
                            ArrayList<UserInfo> newList = new ArrayList<>();
                            newList.add(0, likedUsers.get(0));
                            newList.add(1, likedUsers.get(1));
                            likedUsers = newList;
                        }
                    } else {
                        if (likedUsers.size() == 0) {
                            Logger.logVerbose(tag, "Loi roi, size phai khac 0");
                        } else if (likedUsers.size() == 1) {
                            likedUsers.clear();

                        } else if (likedUsers.size() == 2) {
                            //tim xem trong nay co msisdn cua minh ko
                            for (int i = 0; i < likedUsers.size(); i++) {
                                if (likedUsers.get(i).getMsisdn().equals(currentUser.getMsisdn())) {
                                    //tim ra phan tu nay
                                    pos = i;
                                    break;
                                }
                            }
                            if (pos != -1) {
                                //co phan tu nay, remove no
                                likedUsers.remove(pos);
                            }
                        } else {
                            Logger.logVerbose(tag, "Loi roi, size phai < 3");
                        }
                    }
                } else {
                    updateLikeIcon(liked);
                    if (getSlidingActivity() != null) {
                        getSlidingActivity().showToastResAsync(R.string.e601_error_but_undefined);
                    }
                }
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(tag, "onClickLikeFeed Exception", e);
            updateLikeIcon(liked);
            if (getSlidingActivity() != null) {
                getSlidingActivity().showToastResAsync(R.string.e601_error_but_undefined);
            }
        }
    }

    /**
     * On code 200, the count goes up by one and is stored in the feed model and the footer. The
     * toasts and the count change happen only while an activity is attached.
     */
    void handleCommentResponse(String response) {
        Logger.logVerbose(tag, "actionComment: onSendCommentResponse: " + response);
        try {
            JSONObject responseObject = new JSONObject(response);
            if (!responseObject.has("code")) {
                if (getSlidingActivity() != null) {
                    getSlidingActivity().showToastResAsync(R.string.e601_error_but_undefined);
                }
            } else {
                int code = responseObject.getInt("code");
                if (getSlidingActivity() != null) {
                    if (code == 200) {
                        getSlidingActivity().showToastResAsync(R.string.comment_success);
                        commentCount += 1;
                        feedModel.getFeedContent().setCountComment(commentCount);
                        updateCommentCount(commentCount);
                    } else {
                        getSlidingActivity().showToastResAsync(R.string.e601_error_but_undefined);
                    }
                }
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(tag, "Exception", e);
            if (getSlidingActivity() != null) {
                getSlidingActivity().showToastResAsync(R.string.e601_error_but_undefined);
            }
        }
    }

    /**
     * Mirrors the response listener's type codes for network errors. Type 1 undoes the like state
     * and the count, type 2 resets only the icon, and type 3 only logs and shows a toast.
     */
    private static class LikeErrorListener implements Response.ErrorListener {

        WeakReference fragmentRef;
        int type = 0;
        boolean liked = false;

        LikeErrorListener(NewsDetailFragment f, int type) {
            this.fragmentRef = new WeakReference(f);
            this.type = type;
        }

        LikeErrorListener(NewsDetailFragment f, int type, boolean liked) {
            this.fragmentRef = new WeakReference(f);
            this.type = type;
            this.liked = liked;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {

            if (fragmentRef == null) return;

            NewsDetailFragment f = (NewsDetailFragment) fragmentRef.get();
            if (f == null) return;
            switch (type) {
                case 1:

                    f.updateLikeState(f.feedModel, liked);
                    if (f.getSlidingActivity() != null) {
                        f.getSlidingActivity().showToastResAsync(R.string.e601_error_but_undefined);
                    }
                    break;
                case 2:
                    f.updateLikeIcon(liked);
                    if (f.getSlidingActivity() != null) {
                        f.getSlidingActivity().showToastResAsync(R.string.e601_error_but_undefined);
                    }
                    break;
                case 3:
                    Logger.logVerbose("NewsDetailFragment", "Response error" + volleyError.getMessage());
                    if (f.getSlidingActivity() != null) {
                        f.getSlidingActivity().showToastResAsync(R.string.e601_error_but_undefined);
                    }
                    break;
            }
        }
    }

    /**
     * Sets the like flag and the icon, and moves the like count by one in the same direction. For
     * example, a count of 5 becomes 6 when liked is true. The new count is also written into
     * this.feedModel. The liked field is not touched here.
     */
    private void updateLikeState(FeedModelOnMedia feed, boolean liked) {
        int k;
        if (liked) {
            k = 1;
            feed.setIsLike(1);
            likeImage.setImageResource(R.drawable.ic_v5_heart_active);
        } else {
            k = -1;
            feed.setIsLike(0);
            likeImage.setImageResource(R.drawable.ic_v5_heart_normal);
        }
        long countL = feed.getFeedContent().getCountLike();
        feed.getFeedContent().setCountLike(countL + k);
        if (this.feedModel != null)
            this.feedModel.getFeedContent().setCountLike(countL + k);
    }

    /**
     * With no arguments, nothing below runs, so the adapter, the footer views and their listeners
     * are not set up.
     */
    protected void initViews(View parent) {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }

        newsItem = (NewsItem2) args.getSerializable("KEY_NEWS_ITEM_SELECT");
        fullData = args.getBoolean("full_data");
        if (newsItem != null) {
            newsLink = newsItem.getUrl();
        }

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getSlidingActivity());
        recyclerView.setLayoutManager(layoutManager);
        newsAdapter = new NewsDetailAdapter(getSlidingActivity(), newsItem, this, fullData);

        recyclerView.setAdapter(newsAdapter);

        // A link that already contains the site host or a scheme is used as is. Anything else,
        // such as "abc.html", gets the fixed base address put in front of it.
        if (!TextUtils.isEmpty(newsLink) && (newsLink.contains("media.example") || newsLink.contains("http:") || newsLink.contains("https:"))) {
            newsUrl = newsLink;
        } else {
            newsUrl = "http://media.example/" + newsLink;
        }
        if (TextUtils.isEmpty(newsUrl)) return;
        ApplicationController application = (ApplicationController) getSlidingActivity().getApplication();
        feedBusiness = application.getStickerBusiness();

        // Feed type 2 takes the manager's current feed, type 1 looks up the detail feed by url,
        // and any other value looks up the feed by url.
        int type = getArguments().getInt("feed_type", 0);
        if (type == 2) {
            feedModel = feedBusiness.getCurrentFeed();
        } else if (type == 1) {
            feedModel = feedBusiness.getDetailFeedByUrl(newsUrl);
        } else {
            feedModel = feedBusiness.getFeedByUrl(newsUrl);
        }


        onMediaWs = new WSOnMedia(application);
        // When no feed is known, a minimal one is built from the article with item type "news".
        // This lets the like click take the likeFeed path, though the new feed has no row id.
        if (feedModel == null && newsItem != null) {
            feedModel = new FeedModelOnMedia();
            FeedContent feed = new FeedContent();

            feed.setItemType("news");
            feed.setUrl(newsItem.getUrl());
            feed.setItemName(newsItem.getTitle());
            feed.setImageUrl(newsItem.getImage());
            feedModel.setFeedContent(feed);
        }

        itemUrl = newsUrl;
        currentUser = application.getAccountBusiness().getCurrentAccount();
        if (itemUrl == null)
            itemUrl = "";
        footerLayout = (LinearLayout) parent.findViewById(R.id.person_chat_detail_footer);
        commentInput = (TagsCompletionView) parent.findViewById(R.id.person_chat_detail_input_text);
        sendButton = (ImageButton) parent.findViewById(R.id.person_chat_detail_send_reeng_text);
        likeImage = (AppCompatImageView) parent.findViewById(R.id.img_like_content);
        commentImage = (AppCompatImageView) parent.findViewById(R.id.img_comment_new);
        commentLayout = (RelativeLayout) parent.findViewById(R.id.rl_comment);
        shareImage = (AppCompatImageView) parent.findViewById(R.id.img_share_new);
        commentCountText = (TextView) parent.findViewById(R.id.tv_number_comment_new);

        gaCategory = R.string.ga_category_onmedia;
        gaAction = R.string.ga_onmedia_action_melvarex_detail;
        // Tablets turn off the full-screen extract editor; phones show no action key.
        if (DeviceHelper2.isTablet(getSlidingActivity())) {
            commentInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        } else {
            commentInput.setImeOptions(EditorInfo.IME_ACTION_NONE);
        }
        setupCommentInput();
        if (feedModel != null) {
            liked = feedModel.getIsLike() == 1;
            if (feedModel.getIsLike() == 1) {
                likeImage.setImageResource(R.drawable.ic_v5_heart_active);
            } else {
                likeImage.setImageResource(R.drawable.ic_v5_heart_normal);
            }
        }

        if (newsItem != null) {
            // An empty title means only the link is known so far, so the loading view stays until
            // the detail arrives.
            if (TextUtils.isEmpty(newsItem.getTitle())) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }
            }
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    //nothing
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    try {
                        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                        int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                        int totalCount = layoutManager.getItemCount();
                        // A page is requested once the last fully visible row is within five of
                        // the end. For example, with 20 items and row 15 fully visible, 20 <= 20
                        // holds. loadingMore is set after the request so later scroll events do
                        // not repeat it, and any exception is only logged.
                        if (!loadingMore && (totalCount <= (lastVisibleItem + 5))) {
                            if (nextPageNews.size() > 0) {
                                loadNextPage();
                                loadingMore = true;
                            }
                        }
                    } catch (Exception e) {
                        Logger.logInfo(tag, "onScrolled Exception:" + e.toString());
                    }
                }
            });
        }
    }

    private void setupCommentInput() {
        ArrayList listContact = ApplicationController.getInstance().getContactBusiness().getContactList();
        if (listContact == null)
            listContact = new ArrayList<>();
        tagAdapter = new UserSuggestionAdapter(ApplicationController.getInstance(), listContact, commentInput);
        commentInput.setAdapter(tagAdapter);
        // A threshold of 0 lets suggestions appear without typing first.
        commentInput.setThreshold(0);
        tagAdapter.setOnChangeItemListener(new TokenAutoCompleteAdapter.OnChangeItemListener() {
            @Override
            public void onChangeItem(int count) {
                Logger.logVerbose(tag, "onChangeItem: " + count);
                // When there are more than two suggestions, the drop-down is capped to a fixed
                // height; otherwise it wraps its content.
                if (count > 2) {
                    int dropdownDimenId = getResources().getDimensionPixelOffset(R.dimen.max_height_drop_down_tag);
                    commentInput.setDropDownHeight(dropdownDimenId);

                } else {
                    commentInput.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        });
        NewsUtils.setVisible(commentLayout, true);
        NewsUtils.setVisible(shareImage, true);
        sendButton.setClickable(true);
        commentInput.setHint(getResources().getString(R.string.hint_comment_tiin));
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                if (getSlidingActivity() == null) return;
                Logger.logVerbose(tag, "link: " + s.toString());
                // Any text swaps the comment and share icons for the send button; empty text swaps
                // them back.
                if (!s.toString().isEmpty()) {
                    getSlidingActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendButton.setVisibility(View.VISIBLE);
                            NewsUtils.setVisible(commentLayout, false);
                            NewsUtils.setVisible(shareImage, false);
                            sendButton.setClickable(true);

                        }
                    });
                } else {
                    getSlidingActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendButton.setVisibility(View.GONE);
                            NewsUtils.setVisible(commentLayout, true);
                            NewsUtils.setVisible(shareImage, true);
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ApplicationController.getInstance().getAccountBusiness().isAnonymousLogin()) {
                    getSlidingActivity().showLoginPopup();
                } else {
                    sendComment();
                }
            }
        });
        likeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ApplicationController.getInstance().getAccountBusiness().isAnonymousLogin()) {
                    getSlidingActivity().showLoginPopup();
                } else {
                    getSlidingActivity().setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_click_like);
                    // likeFeed is used when a feed model describes this url and its type is not
                    // "total". Otherwise toggleLike runs on the liked field alone.
                    if (feedModel != null && itemUrl.equals(newsUrl) && !feedModel.getFeedContent().getItemType().equals("total")) {
                        likeFeed(feedModel);
                    } else {
                        toggleLike(liked);
                    }
                }
            }
        });

        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedModel != null && feedBusiness != null) {
                    // Only resets the feed's url to newsUrl; no comment screen is opened here.
                    feedModel.getFeedContent().setUrl(newsUrl);
                }
            }
        });

        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ApplicationController.getInstance().getAccountBusiness().isAnonymousLogin()) {
                    getSlidingActivity().showLoginPopup();
                } else {
                    if (newsItem != null)
                        ShareUtils.shareObject(getSlidingActivity(), newsItem);
                }
            }
        });
    }

    /**
     * The raw text comes from the input's tagged text, and the tagged users are sent as JSON. The
     * input is cleared before the request, so the text is not put back if the request fails. The
     * feed content and its base64 row id are sent only when the feed model matches this url.
     */
    private void sendComment() {
        if (getSlidingActivity() == null || feedBusiness == null || onMediaWs == null)
            return;
        if (commentInput.getText().toString().length() == 0) {
            return;
        }
        if (!NetworkHelper.isConnectedInternet(getSlidingActivity())) {
            getSlidingActivity().showToastResAsync(R.string.no_connectivity_check_again);
            return;
        }

        Logger.logVerbose(tag, "send text: " + commentInput.getText().toString());
        String json = OnMediaFeedManager.tagsToJson(OnMediaFeedManager.toTagList(commentInput.getUserInfo()));
        String content = TextHelper.getRawText(commentInput.getTextTag());
        commentInput.clearInput();
        Logger.logVerbose(tag, "text after getRaw: " + content);
        String millis = "";
        FeedContent feedContent = null;
        if (feedModel != null && itemUrl.equals(newsUrl)) {
            //ưu tiên feedModel
            millis = feedModel.getBase64RowId();
            feedContent = feedModel.getFeedContent();
        }
        onMediaWs.logAppV6(itemUrl, "", feedContent, FeedModelOnMedia.ActionLogApp.COMMENT, content, millis, json, null, new LikeResponseListener(this, 3), new LikeErrorListener(this, 3));
        if (getSlidingActivity() != null) {
            getSlidingActivity().setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_comment);
        }
    }

    /**
     * The current state is read from the model, and updateLikeState applies the opposite state
     * before the request is sent. The old state goes to the type 1 listeners so a failure can undo
     * it. The liked field is not updated on this path.
     */
    public void likeFeed(FeedModelOnMedia feedModel) {
        if (getSlidingActivity() == null) return;
        if (feedModel == null || currentUser == null || onMediaWs == null) return;

        if (!NetworkHelper.isConnectedInternet(getSlidingActivity())) {
            getSlidingActivity().showToastResAsync(R.string.no_connectivity_check_again);
            return;
        }
        boolean liked = feedModel.getIsLike() == 1;
        FeedModelOnMedia.ActionLogApp type = liked ? FeedModelOnMedia.ActionLogApp.UNLIKE : FeedModelOnMedia.ActionLogApp.LIKE;
        updateLikeState(feedModel, !liked);

        onMediaWs.logAppV6(feedModel.getFeedContent().getUrl(), "",
                feedModel.getFeedContent(), type, "", feedModel.getBase64RowId(), "", null, new LikeResponseListener(this, 1, liked), new LikeErrorListener(this, 1, liked));
    }

    /**
     * Keeps the liked field in step with the icon, since toggleLike reads that field.
     */
    public void updateLikeIcon(boolean isLike) {
        if (isLike) {
            likeImage.setImageResource(R.drawable.ic_v5_heart_active);
            liked = true;
        } else {
            liked = false; //cho chac`
            likeImage.setImageResource(R.drawable.ic_v5_heart_normal);
        }
    }

    /**
     * Zero or negative counts are ignored. Counts above 99 show "99+", so 150 shows "99+", and 42
     * is formatted by ListUtils.formatCount. The stored count is the base that the next successful
     * comment adds to.
     */
    public void updateCommentCount(int commentCount) {
        if (commentCount > 0) {
            this.commentCount = commentCount;
            NewsUtils.setVisible(commentCountText, true);

            if (commentCount > 99) {
                commentCountText.setText("99+");
            } else {
                commentCountText.setText(ListUtils.formatCount(commentCount));
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isReadyToShow()) {
            loadData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_news_detail, container, false);
        if (presenter == null) {
            presenter = new PlaybackListener();
        }

        setUnbinder(ButterKnife.bind(this, parentView));
        presenter.attachView(this);
        initViews(parentView);
        return parentView;
    }

    @Override
    public void onDestroy() {
        feedBusiness = null;
        if (likedUsers != null) {
            likedUsers.clear();
        }
        onMediaWs = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (newsAdapter != null) {
            newsAdapter.clearLoadingItem();
        }

        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }

        if (sendButton != null) {
            sendButton.setOnClickListener(null);
        }
        if (likeImage != null) {
            likeImage.setOnClickListener(null);
        }
        if (tagAdapter != null) {
            tagAdapter = null;
        }
        super.onDestroyView();
    }

    @OnClick(R.id.retry_layout)
    public void onRetryClick() {
        retryLoadData();
    }

    /**
     * The retry layout is hidden and the loading text shown right away. loadData is posted to the
     * recycler view, so it runs after the current pass; without a recycler view nothing is
     * reloaded.
     */
    public void retryLoadData() {
        setVisible(retryLayout, false);
        if (newsAdapter != null) {
            newsAdapter.setLoadingText(true);
        }
        if (recyclerView != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscription is sticky, so the latest FeedModelOnMedia posted before registering is
        // delivered as soon as the fragment starts. onStop unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(FeedModelOnMedia event) {
        if (newsUrl.equals(event.getFeedContent().getUrl())) {
            this.feedModel = event;
            updateLikeIcon(event.getIsLike() == 1);
            updateCommentCount((int) feedModel.getFeedContent().getCountComment());
        }
    }
}
