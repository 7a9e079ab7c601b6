/*
 * Shows one article in a RecyclerView through NewsDetailAdapter, lists related articles beneath
 * it, and offers a footer to like, comment on and share it. onCreateView binds the views, attaches
 * a ChildTiinDetailPresenter and runs initViews, which resolves the full article URL and the
 * FeedModelOnMedia used for likes and comments. onActivityCreated then calls onFragmentReady to
 * request the article detail. The public callbacks onTagsLoaded, onMoreTagsLoaded, onFeedLoaded
 * and onCommentsLoaded store results, retry empty ones a bounded number of times and rebuild the
 * adapter. Likes and comments go out through WSOnMedia.logAppV6, whose static listeners route
 * replies back by request type and roll back the optimistic like state on failure, while sticky
 * EventBus events keep like and comment state in step between onStart and onStop.
 */
package com.jalrolix.mocha.module.tiin.detailtiin.childdetailtiin.fragment;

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

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.category.NewsUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.OnMediaFeedManager;
import com.jalrolix.mocha.common.api.http.HttpRequest;
import com.jalrolix.mocha.common.utils.ShareUtils;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.database.model.onmedia.FeedContent;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.helper.DeviceHelper2;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.module.tiin.base.BaseFragment;
import com.jalrolix.mocha.module.tiin.detailtiin.childdetailtiin.presenter.ChildTiinDetailContract;
import com.jalrolix.mocha.module.tiin.detailtiin.childdetailtiin.presenter.ChildTiinDetailPresenter;
import com.jalrolix.mocha.module.tiin.detailtiin.maindetailtiin.fragment.MainTiinDetailFragment;
import com.jalrolix.mocha.restful.WSOnMedia;
import com.jalrolix.mocha.ui.tokenautocomplete.TagsCompletionView;
import com.jalrolix.mocha.ui.tokenautocomplete.TokenAutoCompleteAdapter;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import app.adapter2.UserSuggestionAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import android.content.Intent;
import java.util.List;

import app.home.model.Article;
import app.newslist.listener.NewsDetailListener;
import newsdetail.NewsDetailAdapter;
import newsmodel.NewsData;
import newsmodel.SerializableImageList;
import com.jalrolix.mocha.module.newdetails.SlideImage.SlideImageActivity;
import newsmodel.NewsItem2;
import app.callback2.ItemActionListener2;
import com.jalrolix.mocha.util.MoreOptionsDialogs;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ChildTiinDetailFragment extends BaseFragment implements NewsDetailListener {
    /**
     * Set by ButterKnife.bind in onCreateView and released by unbind in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Raw article URL from the Article argument; it may lack a scheme and host, which initViews
     * adds when building url.
     */
    String newsUrl;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerViewDetail;
    @BindView(R.id.retry_layout)
    LinearLayout retryLayout;
    LinearLayout footer;
    private TagsCompletionView inputText;
    private UserSuggestionAdapter tagAdapter;
    private ImageButton sendButton;
    private AppCompatImageView likeButton;
    private RelativeLayout commentLayout;
    private FeedModelOnMedia feedModel;
    private Article newsItem;

    private AppCompatImageView commentButton, shareButton;
    private TextView commentCountView;

    /**
     * Stops the scroll listener from sending another page request; it is set after a request and
     * cleared only when onCommentsLoaded receives a non-null list.
     */
    private boolean loadingMore;
    /**
     * After a successful like reply this holds at most two UserInfo entries, newest first; it is
     * cleared in onDestroy.
     */
    private ArrayList likers = new ArrayList<>();
    /**
     * Full article address built in initViews; it is used to look up the feed, to match sticky
     * events and for loadDetailUrl.
     */
    private String url;

    private OnMediaFeedManager feedManager;
    private UserInfo2 currentUser;
    private WSOnMedia wsOnMedia;
    /**
     * Copy of url taken near the end of initViews; like and comment requests are sent against it,
     * and the like button compares it with url to choose between actionLike and toggleLike.
     */
    private String currentUrl = "";
    private boolean isLiked = false;

    /**
     * Counts article detail attempts and is appended to the request key, so each retry gets a
     * fresh key and the previous one can be cancelled; onFragmentReady resets it to 1.
     */
    private int tagRetryCount = 1;
    /**
     * Counts retries of the related-content request in onMoreTagsLoaded; three retries are allowed
     * before giving up.
     */
    private int commentRetryCount = 1;
    /**
     * Counts re-requests of the same page in onCommentsLoaded when a null list arrives; three at
     * most.
     */
    private int tagRetryCount2 = 1;
    private ChildTiinDetailContract presenter;
    private LinearLayoutManager layoutManager;
    /**
     * Page number for loadSiblingTiins; it starts at 1 and is raised before each load-more
     * request, so the first scroll request asks for page 2.
     */
    private int commentPage = 1;
    /**
     * Filled by onCommentsLoaded; the scroll listener pages further only once this list is
     * non-empty.
     */
    private List comments = new ArrayList<>();
    /** Shows the article (title, summary, body blocks) and, under it, the related articles. */
    private NewsDetailAdapter detailAdapter;
    /**
     * The Article objects behind the NewsItem2 rows handed to the adapter, kept so a tapped row
     * can be mapped back to its article by URL.
     */
    private final List<Article> relatedArticles = new ArrayList<>();
    /**
     * Set through setFetching; while true, fetchComments does nothing.
     */
    private boolean isLoading = false;
    /**
     * When true, the first successful load also fetches feed and related data and asks a parent
     * MainTiinDetailFragment to reload its first page; it is then cleared so this happens once.
     */
    public boolean autoLoad = false;
    private int commentTotal = 0;
    /**
     * Read from the "fromTiin" argument; when true, onFragmentReady skips the detail request and
     * shows the footer directly.
     */
    private boolean fromTiin = false;

    /**
     * Key for the detail request: the fragment's toString followed by the retry count, so a count
     * of 2 appends "2"; different fragments and different attempts therefore never share a key.
     */
    private String tagRequestKey() {
        return this.toString() + String.valueOf(tagRetryCount);
    }

    /**
     * Chooses the related-content request by article: a positive thematic id asks for page 1 with
     * ten related articles, otherwise related items are requested by article id. Nothing happens
     * before newsItem is set.
     */
    private void reloadTags() {
        if (newsItem != null) {
            if (newsItem.getThematicId() > 0) {
                presenter.loadRelatedArticle(newsItem.getId(), 1, 10);
            } else {
                presenter.loadRelateTiins(newsItem.getId());
            }

        }
    }

    /**
     * Builds the fragment with its arguments bundle; autoLoad is stored on the instance, not in
     * the bundle.
     */
    public static ChildTiinDetailFragment newInstance(Bundle bundle, boolean autoLoad) {
        ChildTiinDetailFragment fragment = new ChildTiinDetailFragment();
        fragment.setArguments(bundle);
        fragment.autoLoad = autoLoad;

        return fragment;
    }


    /**
     * Advances the page and asks the presenter for it with a page size of ten; newsItem must be
     * set, since its id is read whenever a presenter exists.
     */
    private void loadMoreComments() {
        commentPage++;
        if (presenter != null) {
            presenter.loadSiblingTiins(newsItem.getId(), commentPage, 10);
        }
    }

    /**
     * Posts the typed comment. It returns quietly when the feed manager or service is gone or the
     * box is empty, and shows a toast when offline. Tagged users become a JSON tag list and the
     * text is reduced to its raw form before the tags are cleared, so the tags are gone even if
     * the request later fails.
     */
    private void sendComment() {
        if (feedManager == null || wsOnMedia == null)
            return;
        if (inputText.getText().toString().length() == 0)
            return;
        if (!NetworkHelper.isConnected(getBaseActivity())) {
            getBaseActivity().showToast(R.string.no_connectivity_check_again);
            return;
        }
        Logger.logVerbose(TAG, "send text: " + inputText.getText().toString());
        String tagsJson = OnMediaFeedManager.tagsToJson(OnMediaFeedManager.toTagList(inputText.getUserInfo()));
        String text = TextHelper.getRawText(inputText.getTextTag());
        inputText.clearTags();
        Logger.logVerbose(TAG, "text after getRaw: " + text);
        String base64RowId = "";
        FeedContent feedContent = null;
        // The feed's row id and content go with the comment only when the feed belongs to the
        // current URL; otherwise the row id stays empty and the content null.
        if (feedModel != null) {
            if (currentUrl.equals(url)) {
                base64RowId = feedModel.getBase64RowId();
                feedContent = feedModel.getFeedContent();
            }
        }
        // Request type 3 routes the reply to onSendCommentResponse and an error to a toast.
        wsOnMedia.logAppV6(currentUrl, "", feedContent, FeedModelOnMedia.ActionLogApp.COMMENT, text, base64RowId, tagsJson, null, new ResponseListener(this, 3), new ErrorListener(this, 3));
    }


    /**
     * Applies a like change to the given item and the button: liked adds one to the like count,
     * unliked subtracts one. A count of 10 becomes 11 on a like, and the rollback after a failed
     * request brings it back to 10. The new count is also written to feedModel, which may be the
     * same object.
     */
    private void updateLikeState(final FeedModelOnMedia item, final boolean liked) {
        int deltaModifier;
        if (liked) {
            deltaModifier = 1;
            item.setIsLike(1);
            likeButton.setImageResource(R.drawable.ic_v5_heart_active);
        } else {
            deltaModifier = -1;
            item.setIsLike(0);
            likeButton.setImageResource(R.drawable.ic_v5_heart_normal);
        }
        final long newLikeNumber = item.getFeedContent().getCountLike() + deltaModifier;
        item.getFeedContent().setCountLike(newLikeNumber);
        if (feedModel != null) {
            feedModel.getFeedContent().setCountLike(newLikeNumber);
        }
    }

    /**
     * Reads the arguments, resolves the article URL and feed model, finds the footer views and
     * wires their listeners. Without arguments it returns before any footer view is found, leaving
     * those fields null.
     */
    private void initViews(View view) {
        if (getArguments() == null) {
            return;
        }
        newsItem = (Article) getArguments().getSerializable("item");
        fromTiin = getArguments().getBoolean("fromTiin");
        if (newsItem != null) {
            newsUrl = newsItem.getUrl();
        }

        // if getUrl contains domain, skip appending tiin.vn
        if (!TextUtils.isEmpty(newsUrl) && (newsUrl.contains("tiin.vn") || newsUrl.contains("http:") || newsUrl.contains("https:"))) {
            url = newsUrl;
        } else {
            // A relative URL gets the site's base address put in front of it.
            url = "http://tiin.vn/" + newsUrl;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (newsItem != null) {
            // The old adapter is removed until onTagsLoaded sets a new one.
            recyclerViewDetail.setAdapter(null);
        }
        ApplicationController app = (ApplicationController) getBaseActivity().getApplication();
        feedManager = app.getStickerBusiness();
        // The feed source depends on feed_type: 2 takes the manager's current feed, 1 searches its
        // list by URL, and anything else, including the default 0, looks it up by URL.
        int feedType = getArguments().getInt("feed_type", 0);
        if (feedType == 2) {
            feedModel = feedManager.getCurrentFeed();
        } else if (feedType == 1) {
            feedModel = feedManager.getFeedByUrlInList(url);
        } else {
            feedModel = feedManager.getFeedByUrl(url);
        }

        wsOnMedia = new WSOnMedia(app);
        // With no stored feed, a local one of item type "news" is built from the article so likes
        // and comments have content to send.
        if (feedModel == null) {
            if (newsItem != null) {
                feedModel = new FeedModelOnMedia();
                FeedContent feedContent = new FeedContent();
                feedContent.setItemType("news");
                feedContent.setUrl(newsItem.getUrl());
                feedContent.setItemName(newsItem.getTitle());
                feedContent.setImageUrl(newsItem.getImage());
                feedModel.setFeedContent(feedContent);
            }
        }
        currentUrl = url;
        currentUser = app.getAccountBusiness().getCurrentAccount();
        if (currentUrl == null)
            currentUrl = "";

        footer = view.findViewById(R.id.person_chat_detail_footer);
        inputText = view.findViewById(R.id.person_chat_detail_input_text);
        sendButton = view.findViewById(R.id.person_chat_detail_send_reeng_text);
        likeButton = view.findViewById(R.id.img_like_content);
        commentButton = view.findViewById(R.id.img_comment_new);
        shareButton = view.findViewById(R.id.img_share_new);
        commentCountView = view.findViewById(R.id.tv_number_comment_new);
        commentLayout = view.findViewById(R.id.rl_comment);

        // Tablets keep the keyboard from going fullscreen; phones use no IME action.
        if (DeviceHelper2.isTablet(getBaseActivity())) {
            inputText.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
        } else {
            inputText.setImeOptions(EditorInfo.IME_ACTION_NONE);
        }
        // Must run after the footer views are found, because it sets listeners on them.
        setupListeners();

        // Seeds the like state and icon from the feed; with no feed the button keeps its layout
        // icon and isLiked stays false.
        if (feedModel != null) {
            isLiked = feedModel.getIsLike() == 1;
            if (feedModel.getIsLike() == 1) {
                likeButton.setImageResource(R.drawable.ic_v5_heart_active);
            } else {
                likeButton.setImageResource(R.drawable.ic_v5_heart_normal);
            }
        }

        // Loads the next page when the last fully visible row is within five of the end: with 20
        // rows and row 15 fully visible, 20 <= 15 + 5 holds and a request goes out. layoutManager
        // is null until onTagsLoaded creates it, so scroll events before that throw and are only
        // logged.
        recyclerViewDetail.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    int visibleItems = layoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                    int totalItems = layoutManager.getItemCount();
                    if (!loadingMore) {
                        if ((totalItems <= (lastVisibleItem + 5))) {
                            if (comments.size() > 0) {
                                loadMoreComments();
                                loadingMore = true;
                            }
                        }
                    }
                } catch (Exception ex) {
                    Logger.logInfo(TAG, "onScrolled Exception:" + ex.toString());
                }
            }
        });

    }


    /**
     * Sets up tag suggestions from the contact list, the text watcher that swaps the footer
     * between send mode and comment/share mode, and the click handlers for send, like, comment and
     * share.
     */
    private void setupListeners() {
        // A null contact list becomes an empty one, so the suggestion adapter always gets a list.
        ArrayList allUsers = ApplicationController.getInstance().getContactBusiness().getContactList();
        if (allUsers == null) {
            allUsers = new ArrayList<>();
        }
        tagAdapter = new UserSuggestionAdapter(ApplicationController.getInstance(), allUsers, inputText);
        inputText.setAdapter(tagAdapter);
        inputText.setThreshold(0);
        tagAdapter.setOnChangeListener(new TokenAutoCompleteAdapter.OnItemChangeListener() {
            @Override
            public void onChangeItem(int number) {
                Logger.logVerbose(TAG, "onChangeItem: " + number);
                // With more than two suggestions the drop-down is capped at a fixed height; two or
                // fewer let it wrap its content.
                if (number > 2) {
                    int heightDropDownTag = getResources().getDimensionPixelOffset(R.dimen.max_height_drop_down_tag);
                    inputText.setDropDownHeight(heightDropDownTag);
                } else {
                    inputText.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        });
        NewsUtils.setVisible(commentLayout, true);
        NewsUtils.setVisible(shareButton, true);
        sendButton.setClickable(true);
        inputText.setHint(getResources().getString(R.string.hint_comment_tiin));
        // Non-empty text shows the send button and hides the comment and share controls; empty
        // text restores them. The changes are posted to the UI thread and skipped once the
        // fragment has no activity.
        inputText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (getBaseActivity() == null) return;
                Logger.logVerbose(TAG, "link: " + s.toString());
                if (!s.toString().isEmpty()) {
                    getBaseActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendButton.setVisibility(View.VISIBLE);
                            NewsUtils.setVisible(commentLayout, false);
                            NewsUtils.setVisible(shareButton, false);
                            sendButton.setClickable(true);
                        }
                    });
                } else {
                    getBaseActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendButton.setVisibility(View.GONE);
                            NewsUtils.setVisible(commentLayout, true);
                            NewsUtils.setVisible(shareButton, true);
                        }
                    });
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Anonymous users get the login dialog instead of sending.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ApplicationController.getInstance().getAccountBusiness().isAnonymousLogin()) {
                    getBaseActivity().showDialogLogin();
                } else {
                    sendComment();
                }
            }
        });
        // Anonymous users get the login dialog. Otherwise actionLike, which only flips the icon,
        // is used when there is no feed, the URL differs or the feed item type is "total";
        // toggleLike, which also changes the feed's like count, handles the rest.
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ApplicationController.getInstance().getAccountBusiness().isAnonymousLogin()) {
                    getBaseActivity().showDialogLogin();
                } else
                    if (feedModel == null || !currentUrl.equals(url) ||
                        feedModel.getFeedContent().getItemType().equals("total")) {
                    actionLike(isLiked);
                } else {
                    toggleLike(feedModel);
                }
            }
        });

        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only stamps the feed with the current URL; the click does nothing else.
                if (feedModel != null && feedManager != null) {
                    feedModel.getFeedContent().setUrl(url);
                }
            }
        });

        // Anonymous users get the login dialog; otherwise the article is shared once one is
        // loaded.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ApplicationController.getInstance().getAccountBusiness().isAnonymousLogin()) {
                    getBaseActivity().showDialogLogin();
                } else
                    if (newsItem != null) {
                    ShareUtils.shareObject(getBaseActivity(), newsItem);
                }
            }
        });

    }

    /**
     * Appends a loaded page and reopens paging. A null result re-requests the same page up to
     * three more times; after that loadingMore stays set, so scrolling requests no further pages.
     */
    public void onCommentsLoaded(List items) {
        if (items != null) {
            comments.addAll(items);
            loadingMore = false;
        } else {
            if (tagRetryCount2 <= 3) {
                tagRetryCount2++;
                presenter.loadSiblingTiins(newsItem.getId(), commentPage, 10);
            }
        }
    }

    /**
     * Takes the loaded article detail. An article that is null or has no body blocks counts as a
     * failure: the request under the current key is cancelled, the count goes up and the request
     * is sent again under the new key. Starting from 1 this gives keys ending in 2, 3 and 4, after
     * which the next failure returns without retrying.
     */
    public void onTagsLoaded(Article newsItem) {
        if (newsItem == null || newsItem.getBody() == null || newsItem.getBody().size() == 0) {
            boolean needToRetryTag = false;
            if (tagRetryCount <= 3) {
                needToRetryTag = true;
            } else {
                return;
            }
            if (needToRetryTag) {
                Logger.logInfo("--------cancel Tag Tiin: ", tagRequestKey() + " retry: " + tagRetryCount);
                HttpRequest.cancelRequest(tagRequestKey());
                tagRetryCount++;
                Logger.logInfo("--------add Tag Tiin", tagRequestKey());
                presenter.loadTiinDetail(this.newsItem.getId(), tagRequestKey());
            }
            return;
        } else {
            // Only a usable article replaces the one from the arguments, so retries and later
            // requests keep using the same id.
            this.newsItem = newsItem;
        }

        // On an auto-loaded page the feed and related data are requested as soon as the article
        // arrives.
        if (autoLoad) {
            fetchComments();
        }
        // The parent reloads and takes the category name only when it is a MainTiinDetailFragment;
        // autoLoad is cleared there so a later load does not repeat this.
        if (autoLoad && getParentFragment() != null && getParentFragment() instanceof MainTiinDetailFragment) {
            ((MainTiinDetailFragment) getParentFragment()).reloadFirstPage();
            ((MainTiinDetailFragment) getParentFragment()).setCategoryName(newsItem.getCategory());
            autoLoad = false;
        }
        // The layout manager is created once and reused, while the adapter is rebuilt on each
        // successful load, which drops related rows until onMoreTagsLoaded runs again.
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(getBaseActivity());
            recyclerViewDetail.setLayoutManager(layoutManager);
        }
        // This fragment is the adapter's NewsDetailListener, so row, image and option taps come
        // back to the methods below.
        detailAdapter = new NewsDetailAdapter(getBaseActivity(), shown(newsItem), this, true);
        recyclerViewDetail.setAdapter(detailAdapter);
    }

    /** The article as the article list shows one: title, summary, category, picture, date, body. */
    private static NewsItem2 shown(Article article) {
        NewsItem2 item = new NewsItem2();
        item.setTitle(article.getTitle());
        item.setSapo(article.getShapo());
        item.setCategoryName(article.getCategory());
        item.setImage(article.getImage());
        item.setUrl(article.getUrl());
        item.setDatePub(article.getDatetime()); // the row shows it (none left the row without its taps)
        if (article.getBody() != null) item.getBody().addAll(article.getBody());
        return item;
    }

    /**
     * Replaces the related list, keeping the Article objects for tap lookups and passing their
     * NewsItem2 forms to the adapter. Each item is cast to Article, so a list holding other types
     * throws. A null list retries the related request up to three times.
     */
    public void onMoreTagsLoaded(List newsItems) {
        if (newsItems != null) {
            relatedArticles.clear();
            ArrayList<NewsItem2> related = new ArrayList<>();
            for (Object item : newsItems) {
                relatedArticles.add((Article) item);
                related.add(shown((Article) item));
            }
            // Without an adapter yet the articles are still stored, but no related rows are shown.
            if (detailAdapter != null) detailAdapter.setRelatedItems(related);
        } else {
            boolean needToRetryMoreTag = false;
            if (commentRetryCount <= 3) {
                needToRetryMoreTag = true;
            } else {
                return;
            }
            if (needToRetryMoreTag) {
                commentRetryCount++;
                reloadTags();
            }
        }
    }

    /**
     * Starts loading once the activity exists. Normally the retry count is reset and the detail is
     * requested under a fresh key; on the fromTiin path no detail request is made and the footer
     * is shown directly.
     */
    public void onFragmentReady() {
        if (presenter != null && newsItem != null) {
            if (!fromTiin) {
                tagRetryCount = 1;
                Logger.logInfo("--------add Tag Tiin", tagRequestKey());
                presenter.loadTiinDetail(this.newsItem.getId(), tagRequestKey());
            } else {
                // On the fromTiin path the argument article is used as it is, so the autoLoad work
                // runs here instead of in onTagsLoaded, without setting the parent's category
                // name.
                if (autoLoad) {
                    fetchComments();
                }
                if (autoLoad && getParentFragment() != null && getParentFragment() instanceof MainTiinDetailFragment) {
                    ((MainTiinDetailFragment) getParentFragment()).reloadFirstPage();
                    autoLoad = false;
                }
                if (footer != null) {
                    footer.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Takes a loaded feed and fills its content from this page: an empty URL gets currentUrl, the
     * item type becomes "news", and the name and image follow the article. It then refreshes the
     * like icon and comment count. A null feed is ignored; newsItem must already be set, since its
     * title and image are read.
     */
    public void onFeedLoaded(FeedModelOnMedia feedModel) {
        if (feedModel == null) {
            return;
        }
        this.feedModel = feedModel;
        if (TextUtils.isEmpty(feedModel.getFeedContent().getUrl())) {
            this.feedModel.getFeedContent().setUrl(currentUrl);
        }
        if (TextUtils.isEmpty(this.feedModel.getFeedContent().getItemType()) ||
                !this.feedModel.getFeedContent().getItemType().equals("news")) {
            this.feedModel.getFeedContent().setItemType("news");
        }
        if (TextUtils.isEmpty(this.feedModel.getFeedContent().getItemName()) ||
                !this.feedModel.getFeedContent().getItemName().equals(newsItem.getTitle())) {
            this.feedModel.getFeedContent().setItemName(newsItem.getTitle());
        }
        if (TextUtils.isEmpty(this.feedModel.getFeedContent().getImageUrl()) ||
                !this.feedModel.getFeedContent().getImageUrl().equals(newsItem.getImage())) {
            this.feedModel.getFeedContent().setImageUrl(newsItem.getImage());
        }
        setLikeState(feedModel.getIsLike() == 1);
        setCommentCount((int) feedModel.getFeedContent().getCountComment());
    }

    /**
     * Lets the caller mark a fetch as running so fetchComments skips duplicate requests.
     */
    public void setFetching(boolean isFetching) {
        this.isLoading = isFetching;
    }

    /**
     * Shows or hides the retry layout, doing nothing when it is not bound.
     */
    public void setRetryLayoutVisible(boolean visible) {
        if (visible) {
            if (retryLayout != null) {
                retryLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (retryLayout != null) {
                retryLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requests the feed for url and then the related content. Does nothing without a presenter,
     * for example after onDestroyView, or while a fetch is marked running.
     */
    public void fetchComments() {
        if (presenter == null) return;

        if (isLoading) {
            return;
        }
        if (presenter != null) {
            presenter.loadDetailUrl(url);
            reloadTags();
        }
    }

    /**
     * Likes or unlikes through the service without touching feed counts. The icon flips at once,
     * and with request type 2 an error or failed reply restores it to wasLiked. Without a user or
     * service it does nothing; offline it shows a toast.
     */
    public void actionLike(final boolean wasLiked) {
        if (currentUser == null || wsOnMedia == null)
            return;
        if (!NetworkHelper.isConnected(getBaseActivity())) {
            getBaseActivity().showToast(R.string.no_connectivity_check_again);
            return;
        }
        final FeedModelOnMedia.ActionLogApp type = wasLiked ? FeedModelOnMedia.ActionLogApp.UNLIKE : FeedModelOnMedia.ActionLogApp.LIKE;
        setLikeState(!wasLiked);
        wsOnMedia.logAppV6(currentUrl, "", null, type, "", "", "", null, new ResponseListener(this, 2, wasLiked), new ErrorListener(this, 2, wasLiked));
    }

    /**
     * Handles the reply to toggleLike. A code other than 200, a reply without a code or an
     * unparsable body rolls the feed back with updateLikeState and shows a toast. On 200 a like
     * puts the user first and keeps two entries, so [A, B] becomes [me, A]; an unlike clears a
     * one-entry list or removes the user's entry, matched by msisdn, from a two-entry list.
     */
    public void onLikeResponse(String response, FeedModelOnMedia feedModel, boolean wasLiked) {
        Logger.logVerbose(TAG, "actionLike: onresponse: " + response);
        try {
            JSONObject responseObject = new JSONObject(response);
            if (responseObject.has("code")) {
                int code = responseObject.getInt("code");
                if (code != 200) {
                    updateLikeState(feedModel, wasLiked);
                    if (getBaseActivity() != null)
                        getBaseActivity().showToast(R.string.e601_error_but_undefined);
                } else {
                    if (!wasLiked) {
                        likers.add(0, new UserInfo(currentUser.getMsisdn(), currentUser.getName()));
                        if (likers.size() > 2) {
                            ArrayList likers2 = new ArrayList();
                            likers2.add(0, likers.get(0));
                            likers2.add(1, likers.get(1));
                            likers = likers2;
                        }
                    } else {
                        if (likers.size() == 0)
                            Logger.logVerbose(TAG, "Loi roi, size phai khac 0");
                        else if (likers.size() == 1)
                            likers.clear();
                        else if (likers.size() == 2) {
                            int index = -1;
                            for (int i = 0; i < likers.size(); i++) {
                                if (((UserInfo) likers.get(i)).getMsisdn().equals(currentUser.getMsisdn())) {
                                    index = i;
                                    break;
                                }
                            }
                            if (index != -1)
                                likers.remove(index);
                        } else
                            Logger.logVerbose(TAG, "Loi roi, size phai < 3");
                    }
                }
            } else {
                updateLikeState(feedModel, wasLiked);
                if (getBaseActivity() != null)
                    getBaseActivity().showToast(R.string.e601_error_but_undefined);
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
            updateLikeState(feedModel, wasLiked);
            if (getBaseActivity() != null)
                getBaseActivity().showToast(R.string.e601_error_but_undefined);
        }
    }

    /**
     * Handles the reply to actionLike the same way, but rolls back only the icon through
     * setLikeState. A detached fragment ignores the reply, and without a current user a successful
     * reply leaves likers alone.
     */
    public void onLikeFeedResponse(String response, boolean wasLiked) {
        Logger.logVerbose(TAG, "actionLike: onresponse: " + response);
        try {
            if (isDetached()) return;
            JSONObject responseObject = new JSONObject(response);
            if (responseObject.has("code")) {
                int code = responseObject.getInt("code");
                if (code != 200) {
                    setLikeState(wasLiked);
                    if (getBaseActivity() != null)
                        getBaseActivity().showToast(R.string.e601_error_but_undefined);
                } else {
                    if (currentUser == null) return;
                    if (!wasLiked) {
                        likers.add(0, new UserInfo(currentUser.getMsisdn(), currentUser.getName()));
                        if (likers.size() > 2) {
                            ArrayList likers2 = new ArrayList();
                            likers2.add(0, likers.get(0));
                            likers2.add(1, likers.get(1));
                            likers = likers2;
                        }
                    } else {
                        if (likers.size() == 0)
                            Logger.logVerbose(TAG, "Loi roi, size phai khac 0");
                        else if (likers.size() == 1)
                            likers.clear();
                        else if (likers.size() == 2) {
                            int index = -1;
                            for (int i = 0; i < likers.size(); i++) {
                                if (((UserInfo) likers.get(i)).getMsisdn().equals(currentUser.getMsisdn())) {
                                    index = i;
                                    break;
                                }
                            }
                            if (index != -1)
                                likers.remove(index);
                        } else
                            Logger.logVerbose(TAG, "Loi roi, size phai < 3");
                    }
                }
            } else {
                setLikeState(wasLiked);
                if (getBaseActivity() != null)
                    getBaseActivity().showToast(R.string.e601_error_but_undefined);
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "onClickLikeFeed Exception", e);
            setLikeState(wasLiked);
            if (getBaseActivity() != null)
                getBaseActivity().showToast(R.string.e601_error_but_undefined);
        }
    }

    /**
     * On code 200 raises the local comment total by one, stores it in the feed and shows it; any
     * other code, a missing code or a parse error shows a toast. Nothing changes while the
     * fragment has no activity, and feedModel must be set for the count to be stored.
     */
    public void onSendCommentResponse(String response) {
        Logger.logVerbose(TAG, "actionComment: onSendCommentResponse: " + response);
        try {
            JSONObject responseObject = new JSONObject(response);
            if (responseObject.has("code")) {
                int code = responseObject.getInt("code");
                if (getBaseActivity() != null) {
                    if (code == 200) {
                        getBaseActivity().showToast(R.string.comment_success);
                        commentTotal++;
                        feedModel.getFeedContent().setCountComment(commentTotal);
                        setCommentCount(commentTotal);
                    } else {
                        getBaseActivity().showToast(R.string.e601_error_but_undefined);
                    }
                }
            } else {
                if (getBaseActivity() != null)
                    getBaseActivity().showToast(R.string.e601_error_but_undefined);
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
            if (getBaseActivity() != null)
                getBaseActivity().showToast(R.string.e601_error_but_undefined);
        }
    }

    public void onCommentsUpdated() {

    }

    /**
     * Sets the icon and isLiked together, so the next like tap sends the opposite action.
     */
    public void setLikeState(boolean isLiked) {
        if (isLiked) {
            this.likeButton.setImageResource(R.drawable.ic_v5_heart_active);
            this.isLiked = true;
        } else {
            this.isLiked = false;
            this.likeButton.setImageResource(R.drawable.ic_v5_heart_normal);
        }
    }

    /**
     * Shows the comment count, capped as "99+" above 99. Zero or negative values leave
     * commentTotal and the view unchanged, so this never hides the count again.
     */
    public void setCommentCount(int mCommentTotal) {
        if (mCommentTotal > 0) {
            commentTotal = mCommentTotal;
            NewsUtils.setVisible(commentCountView, true);
            if (commentTotal > 99) {
                commentCountView.setText("99+");
            } else {
                commentCountView.setText(ListUtils.formatNumber(commentTotal));
            }
        }
    }

    /**
     * The detail request starts here, after onCreateView has attached the presenter and read the
     * article.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onFragmentReady();


    }

    /**
     * The presenter is attached before initViews, and ButterKnife binds first because initViews
     * uses the bound RecyclerView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_detail_child_tiin, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        if (presenter == null) {
            presenter = new ChildTiinDetailPresenter();
        }
        presenter.attachView(this);
        initViews(rootView);
        return rootView;
    }

    /**
     * Drops the feed manager and service, so later sendComment, actionLike and toggleLike calls
     * return early.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        feedManager = null;
        if(likers!= null) {
            likers.clear();
        }
        wsOnMedia = null;
    }

    /**
     * Cancels the pending detail request under its current key, stops and drops the presenter so
     * fetchComments becomes a no-op, removes button listeners and unbinds the views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.logInfo("--------cancel Tag Tiin: ", tagRequestKey() + " retry: " + tagRetryCount);
        HttpRequest.cancelRequest(tagRequestKey());
        if (presenter != null) {
            presenter.stop();
            presenter = null;
        }
        if (sendButton != null) {
            sendButton.setOnClickListener(null);
        }
        if (likeButton != null) {
            likeButton.setOnClickListener(null);
        }
        if (tagAdapter != null) {
            tagAdapter = null;
        }
        unbinder.unbind();

    }

    /**
     * Receives sticky feed events on the main thread; only an event whose content URL equals url
     * replaces the feed and refreshes the like icon and comment count.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final FeedModelOnMedia item) {
        if (url.equals(item.getFeedContent().getUrl())) {
            feedModel = item;
            setLikeState(item.getIsLike() == 1);
            setCommentCount((int) feedModel.getFeedContent().getCountComment());
        }
    }

    /**
     * Paired with unregistering in onStop, so events arrive only while the fragment is started; a
     * sticky event posted earlier is delivered on registering.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Likes or unlikes a feed item, changing its count at once and sending the request with the
     * item's own URL and row id. Request type 1 routes the reply to onLikeResponse, and an error
     * restores the previous state. Does nothing without an item, user or service.
     */
    public void toggleLike(final FeedModelOnMedia item) {
        if (item == null || currentUser == null || wsOnMedia == null)
            return;
        final boolean wasLiked = item.getIsLike() == 1;
        final FeedModelOnMedia.ActionLogApp type = wasLiked ? FeedModelOnMedia.ActionLogApp.UNLIKE : FeedModelOnMedia.ActionLogApp.LIKE;
        updateLikeState(item, !wasLiked);
        wsOnMedia.logAppV6(item.getFeedContent().getUrl(), "", item.getFeedContent(), type, "", item.getBase64RowId(), "", null, new ResponseListener(this, 1, wasLiked), new ErrorListener(this, 1, wasLiked));
    }

    /**
     * Volley error handler holding the fragment weakly, so a pending request does not keep it
     * alive; after collection the error is dropped. requestType selects the rollback: 1 reverts
     * the feed and count, 2 reverts the icon, 3 only logs and toasts. isLike is the like state
     * before the tap.
     */
    private static class ErrorListener implements Response.ErrorListener {
        WeakReference fragmentRef;
        int requestType;
        boolean isLike;

        ErrorListener(ChildTiinDetailFragment fragment, int requestType) {
            this.fragmentRef = new WeakReference(fragment);
            this.requestType = requestType;
        }

        ErrorListener(ChildTiinDetailFragment fragment, int requestType, boolean isLike) {
            this.fragmentRef = new WeakReference(fragment);
            this.requestType = requestType;
            this.isLike = isLike;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            if (fragmentRef == null) return;
            ChildTiinDetailFragment fragment = (ChildTiinDetailFragment) fragmentRef.get();
            if (fragment == null) return;
            switch (requestType) {
                case 1: {
                    // Reverts fragment.feedModel, which is the item toggleLike changed when the
                    // like button started the request and feedModel has not been replaced since.
                    fragment.updateLikeState(fragment.feedModel, isLike);
                    if (fragment.getBaseActivity() != null)
                        fragment.getBaseActivity().showToast(R.string.e601_error_but_undefined);
                    break;
                }
                case 2: {
                    fragment.setLikeState(isLike);
                    if (fragment.getBaseActivity() != null)
                        fragment.getBaseActivity().showToast(R.string.e601_error_but_undefined);
                    break;
                }
                case 3:
                    Logger.logVerbose("NewsDetailFragment", "Response error" + volleyError.getMessage());
                    if (fragment.getBaseActivity() != null)
                        fragment.getBaseActivity().showToast(R.string.e601_error_but_undefined);
                    break;
            }
        }
    }

    /**
     * Success counterpart of ErrorListener with the same weak reference and request types: 1 goes
     * to onLikeResponse with the fragment's current feed, 2 to onLikeFeedResponse, 3 to
     * onSendCommentResponse.
     */
    private static class ResponseListener implements Response.Listener<String> {
        WeakReference fragmentRef;
        int requestType;
        boolean isLike;

        ResponseListener(ChildTiinDetailFragment fragment, int requestType) {
            this.fragmentRef = new WeakReference(fragment);
            this.requestType = requestType;
        }

        ResponseListener(ChildTiinDetailFragment fragment, int requestType, boolean isLike) {
            this.fragmentRef = new WeakReference(fragment);
            this.requestType = requestType;
            this.isLike = isLike;
        }

        @Override
        public void onResponse(String response) {
            if (fragmentRef == null) return;
            ChildTiinDetailFragment fragment = (ChildTiinDetailFragment) fragmentRef.get();
            if (fragment == null) return;
            switch (requestType) {
                case 1: {
                    fragment.onLikeResponse(response, fragment.feedModel, isLike);
                    break;
                }
                case 2: {
                    fragment.onLikeFeedResponse(response, isLike);
                    break;
                }
                case 3:
                    fragment.onSendCommentResponse(response);
                    break;
            }
        }
    }



    /**
     * Opens a tapped related row by finding its Article with TextUtils.equals on the URLs, which
     * also matches two null URLs; a row without a match is ignored.
     */
    @Override
    public void onNewsClick(NewsItem2 item, int position) {
        // a related article opens over this one
        for (Article article : relatedArticles) {
            if (TextUtils.equals(article.getUrl(), item.getUrl())) {
                onContentChanged(article);
                return;
            }
        }
    }

    /**
     * Gathers the content of body blocks of type 2 and opens SlideImageActivity at the tapped one.
     * When the tapped content is not in that list, indexOf gives -1 and the position becomes 0.
     */
    @Override
    public void onImageClick(NewsData newsData) {
        // the article's pictures in a slideshow from the tapped one, as a news article's (NewsDetailFragment)
        ArrayList<String> images = new ArrayList<>();
        for (Object block : newsItem.getBody()) {
            if (((NewsData) block).getType() == 2) images.add(((NewsData) block).getContent());
        }
        Intent intent = new Intent(getBaseActivity(), SlideImageActivity.class);
        intent.putExtra("position", Math.max(0, images.indexOf(newsData.getContent())));
        intent.putExtra("listImage", new SerializableImageList(images));
        getBaseActivity().startActivity(intent);
    }

    @Override
    public void onPlayVideo(NewsData newsData, int position, NewsDetailAdapter.VideoHolder videoHolder) {
    }

    @Override
    public void onLinkClick(int position, NewsItem2 item) {
    }

    @Override
    public void onCategoryClick(String source, String value) {
    }

    /**
     * Shows the options dialog for the related article whose URL matches the tapped row and hands
     * the chosen action and its object to handleAction; without a match nothing is shown.
     */
    @Override
    public void onNewsOptionClick(NewsItem2 item) {
        // a related article's menu (Share), as the Tiin lists give it
        for (Article article : relatedArticles) {
            if (TextUtils.equals(article.getUrl(), item.getUrl())) {
                MoreOptionsDialogs.showPlainOptionsDialog(getBaseActivity(), article, new ItemActionListener2() {
                    @Override
                    public void onItemAction(Object object, int type) {
                        handleAction(object, type);
                    }
                });
                return;
            }
        }
    }
}
