/*
 * Shows the replies under one comment of a media feed and lets the user post, like and mention
 * within that thread. onCreateView loads the first page of replies through the web service into a
 * shared list that the adapter renders with a loading footer, and a scroll listener fetches
 * further pages when the end is reached. A sent reply is inserted locally first and tracked in a
 * map by a local id; the server answer either attaches the server row id or removes the reply and
 * rolls back the count. onAttach must run before onCreate and onCreateView, which read the
 * activity, application and web service it sets.
 */
package app.discovery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.OnMediaActivityNew;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.business.OnMediaFeedManager;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.database.model.onmedia.FeedAction;
import com.jalrolix.mocha.database.model.onmedia.FeedContent;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia.ActionLogApp;
import com.jalrolix.mocha.database.model.onmedia.TagMocha;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.FeedMediaClickHandler;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.restful.WSOnMedia;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.tokenautocomplete.TokenAutoCompleteAdapter;
import com.jalrolix.mocha.ui.tokenautocomplete.TagsCompletionView;
import com.jalrolix.mocha.util.Logger;
import app.adapter2.UserSuggestionAdapter;
import app.ui.widget.ItemEventListener;
import adapter.CommentStatusAdapter;
import headerfooter.AdapterWrapper;
import app.callback2.ConnectionFeedListener;
import app.callback2.OnFeedActionListener;
import hashing.HashUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Passes itself to the comment adapter as all three listeners, so tag clicks, reply and like
 * actions and item events from rows all come back to the methods below.
 */
public class OnMediaCommentFragment2 extends Fragment implements TagMocha.OnClickTag, OnFeedActionListener, ItemEventListener {
    public String tag = OnMediaCommentFragment2.class.getSimpleName();
    /**
     * Written by the scroll listener on each downward scroll and read only there to decide whether
     * the last row is on screen.
     */
    int firstVisibleItem, visibleItemCount, totalItemCount;
    private OnMediaActivityNew activity;
    private OnMediaFeedManager tagBusiness;
    private ApplicationController app;
    private Resources resources;
    private WSOnMedia webService;
    private CommentStatusAdapter commentAdapter;
    /**
     * Holds FeedAction items and is the same list the adapter draws from, so changes show after a
     * notify call. When a root action is present it sits at index 0.
     */
    private ArrayList comments = new ArrayList();

    private Handler handler;

    private RecyclerView commentList;
    private ImageButton sendButton;
    private TextView viewFeedLink;

    //onmedia view
    private View footerView;
    private View loadMoreLayout;
    private ProgressLoading progressBar;

    private TagsCompletionView inputView;
    private UserSuggestionAdapter tagAdapter;

    /**
     * JSON form of the mentions in the comment being sent, passed to the web service with it.
     */
    private String tagString;
    /**
     * Blocks a second profile opening from tag clicks until the next tag click or onResume sets it
     * back to true.
     */
    private boolean clickTagEnabled = true;
    /**
     * Set when a like is toggled, so onDetach reports back to the activity even when no reply was
     * sent.
     */
    private boolean actionChanged = false;
    /**
     * Set when a page comes back empty; the scroll listener and loadMore then stop requesting
     * pages.
     */
    private boolean noMoreComments;
    private boolean loadingComments;
    /**
     * The newest local reply, handed to the activity in onDetach; cleared when that reply is
     * rolled back.
     */
    private FeedAction lastReplyAction;
    private FeedMediaClickHandler profileHelper;

    private ContactBusiness contactBusiness;

    /**
     * Replies shown locally but not yet confirmed, keyed by their local id; entries leave on
     * confirmation or rollback.
     */
    private HashMap pendingActions = new HashMap();

    private FeedModelOnMedia feedModel;
    /**
     * The comment whose replies are listed. It comes from the activity, or from the first page
     * response when a sub-comment url is used.
     */
    private FeedAction rootAction;
    private boolean showKeyboard;
    /**
     * The next three values come from newInstanceFromData arguments and stay null when the
     * fragment is built from a feed.
     */
    private String subCommentUrl;
    private String feedUrl;
    private String rowId;

    /**
     * A second action with the same local id replaces the first in the map.
     */
    private void putPendingAction(FeedAction action) {
        pendingActions.put(action.getIdCmtLocal(), action);
    }

    /**
     * Builds a reply by the current user with creation and update times both set to now. The tag
     * list is set only when not empty. Example: with [root, r1, r2] the new reply goes to index
     * min(1, 3) = 1, giving [root, new, r1, r2].
     */
    private void addLocalReply(String comment, ArrayList<TagMocha> tags, String idLocal) {
        String friendMsisdn = app.getAccountBusiness().getCurrentMsisdn();
        FeedAction action = new FeedAction(friendMsisdn, comment, System.currentTimeMillis(), System.currentTimeMillis());
        action.setReplyCmt(true);
        action.setIdCmtLocal(idLocal);
        if (!tags.isEmpty()) {
            action.setListTag(tags);
        }

        // Index 0 is kept for the root action, so a new local reply goes to index 1, just below
        // it. When the list is still empty, the reply goes to index 0.
        comments.add(Math.min(1, comments.size()), action);
        putPendingAction(action);
        // The root's reply count is bumped optimistically, before the server answers. It is
        // rolled back when the send fails.
        rootAction.setNumberCmt(rootAction.getNumberCmt() + 1);
        // Remembered so onDetach can pass the latest reply to the activity.
        lastReplyAction = action;

        commentAdapter.notifyDataSetChanged();
        // Posted to the list so the scroll runs after the data change, bringing the root and the
        // new reply at the top into view.
        commentList.post(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager layoutManager = (LinearLayoutManager) commentList.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        });
    }

    /**
     * Acts only while the id is still pending; once updatePendingComment has confirmed a reply, a
     * late call does nothing, so the count is never lowered twice for one reply.
     */
    private void removeLocalReply(String idLocal) {
        FeedAction action = (FeedAction) pendingActions.remove(idLocal);
        if (action != null) {
            comments.remove(action);
            rootAction.setNumberCmt(rootAction.getNumberCmt() - 1);
            // Cleared so onDetach does not hand back a reply the server rejected.
            if (lastReplyAction == action) {
                lastReplyAction = null;
            }
            commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds the views, hides the like and overflow icons, sets the title, builds the mention
     * suggestions from the contact list and wraps the comment adapter with a footer.
     */
    private void initViews(View parent, final LayoutInflater inflater, ViewGroup container) {
        progressBar = parent.findViewById(R.id.progress_comment);
        progressBar.setVisibility(View.GONE);
        commentList = parent.findViewById(R.id.list_comment_onmedia);

        commentList.setLayoutManager(new LinearLayoutManager(app));
        sendButton = parent.findViewById(R.id.person_chat_detail_send_reeng_text);
        sendButton.setVisibility(View.VISIBLE);

        ImageView like_action = parent.findViewById(R.id.img_like_content);
        ImageView like_action_ab = parent.findViewById(R.id.img_like_content_ab);
        ImageView feed_action = parent.findViewById(R.id.img_over_flow);
        like_action.setVisibility(View.GONE);
        like_action_ab.setVisibility(View.GONE);
        feed_action.setVisibility(View.GONE);

        TextView tvwtitle = parent.findViewById(R.id.ab_title);
        tvwtitle.setText(resources.getString(R.string.title_reply_comment));
        tvwtitle.setTextColor(ContextCompat.getColor(app, R.color.text_ab_title));
        tvwtitle.setTextSize(17);
        tvwtitle.setTypeface(tvwtitle.getTypeface(), Typeface.BOLD);
        tvwtitle.setOnClickListener(null);

        ImageView btnAction = parent.findViewById(R.id.ab_close);
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        inputView = parent.findViewById(R.id.person_chat_detail_input_text);
        inputView.setHint(R.string.onmedia_hint_enter_comment);
        ArrayList<Contact> contacts = app.getContactBusiness().getMochaContacts();
        // An empty list is used when there are no contacts so the suggestion adapter always gets a
        // list.
        if (contacts == null) {
            contacts = new ArrayList<>();
        }
        // Đề xuất mention
        tagAdapter = new UserSuggestionAdapter(app, contacts, inputView);
        inputView.setAdapter(tagAdapter);

        if (showKeyboard) {
            // Posted with a 100 ms delay so the keyboard is shown after the view has been created
            // and returned.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils2.showKeyboard(activity, inputView);
                    inputView.requestFocus();
                }
            }, 100);
        }

        inputView.setThreshold(0);

        tagAdapter.setOnItemCountChangeListener(new TokenAutoCompleteAdapter.OnItemCountChangeListener() {
            @Override
            public void onItemCountChanged(int num) {
                Logger.logVerbose(tag, "onChangeItem: " + num);
                // More than two suggestions cap the dropdown at a fixed dimension; two or fewer
                // let it wrap its content. Example: 5 matches give the capped height, 2 give wrap
                // content.
                if (num > 2) {
                    int maxDropdown = resources.getDimensionPixelOffset(R.dimen.max_height_drop_down_tag);
                    inputView.setDropDownHeight(maxDropdown);
                } else {
                    inputView.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }

        });
        //init footer
        footerView = inflater.inflate(R.layout.item_onmedia_loading_footer, container, false);

        // The footer row holds the spinner shown while a page loads; its empty-state text is
        // always hidden here.
        loadMoreLayout = footerView.findViewById(R.id.load_more_layout);
        TextView tvwEmpty = footerView.findViewById(R.id.layout_no_comment);
        tvwEmpty.setVisibility(View.GONE);

        // Gets the same comments list the fragment edits, so every insert or removal only needs a
        // notify call.
        commentAdapter = new CommentStatusAdapter(app, comments, this, this, this);
        commentAdapter.setHighlighted(true);
        // The footer counts as one item in the layout manager, which the end-of-list check in the
        // scroll listener relies on.
        AdapterWrapper headerFooterAdapter = new AdapterWrapper(commentAdapter); // Décorateur HeaderView + FooterView
        headerFooterAdapter.addFooter(footerView);

        commentList.setAdapter(headerFooterAdapter);

        viewFeedLink = parent.findViewById(R.id.view_feed);
        viewFeedLink.setText(Html.fromHtml(resources.getString(R.string.back_to_original_post)));
    }

    /**
     * Row id of the last item, sent as the paging cursor. An empty list gives an empty string,
     * which loadComments treats as a first-page request.
     */
    private String getLastCommentRowId() {
        if (comments != null && !comments.isEmpty()) {
            FeedAction feed = (FeedAction) comments.get(comments.size() - 1);
            return feed.getBase64RowId();
        }
        return "";
    }

    /**
     * Fills the input with a mention of the author of the given action. When the author is not a
     * saved contact, a temporary Contact is built from the user's number and name.
     */
    private void tagUserInInput(FeedAction action) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserInfo user = action.getUserInfo();
                Contact contact = contactBusiness.getContactByNumber(user.getMsisdn());
                if (contact == null) {
                    contact = new Contact();
                    contact.setMsisdn(user.getMsisdn());
                    contact.setName(user.getName());
                    contact.setNameUnicode(user.getName());
                    contact.setSearchName(user.getName());
                }

                inputView.clearText();
                inputView.setSelectedObject(contact);
                inputView.addObject(contact);
            }
        });

        // 100 ms later the keyboard is shown and the cursor is put at the end of the input text,
        // after the mention.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils2.showKeyboard(activity, inputView);
                int selection = inputView.getText().toString().length();
                Logger.logVerbose(tag, "selection: " + selection);
                inputView.setSelection(selection);
                inputView.requestFocus();
            }
        }, 100);
    }

    private void setupExtras(Bundle savedInstanceState) {

    }

    /**
     * The url is the root's row id or the sub-comment url; an empty lastRowId means the first
     * page.
     */
    private void loadComments(String url, final String lastRowId) {
        // A root known to have zero replies needs no request, so both loaders are hidden and
        // nothing is fetched.
        if (rootAction != null && rootAction.getNumberCmt() == 0) {
            progressBar.setVisibility(View.GONE);
            loadMoreLayout.setVisibility(View.GONE);
            return;
        }

        if (activity != null) {
            if (!NetworkHelper.isConnectedInternet(activity)) {
                activity.showToastResAsync(R.string.no_connectivity_check_again);
                progressBar.setVisibility(View.GONE);
                loadMoreLayout.setVisibility(View.GONE);
                return;
            }

            // This flag stops the scroll listener from starting a second request while one is in
            // flight. It is cleared when the request succeeds or fails.
            loadingComments = true;
            loadMoreLayout.setVisibility(View.VISIBLE);

            // The full progress bar shows only for the first page; later pages show just the
            // footer spinner.
            if (TextUtils.isEmpty(lastRowId)) {
                progressBar.setVisibility(View.VISIBLE);
            }

            Logger.logVerbose(tag, "loadComment fragment comment: " + toString() + " | " + Integer.toHexString(System.identityHashCode(this)));
            // The request is tagged with this fragment's identity hash in hex, the same value
            // written to the log above.
            webService.getListComment(url, lastRowId, new ConnectionFeedListener.CommentListListener() {
                @Override
                public void onCommentsFailed(int response, String link) {
                    loadingComments = false;
                    progressBar.setVisibility(View.GONE);
                    loadMoreLayout.setVisibility(View.GONE);
                }

                @Override
                public void onCommentsLoaded(ArrayList commentList, ArrayList imageInfos, FeedAction feedAction, long timeStamp) {
                    loadingComments = false;
                    // On the first page through a sub-comment url, the root comes from the
                    // response and goes to index 0 ahead of the replies, and the link to the
                    // original post is shown.
                    if (TextUtils.isEmpty(lastRowId) && !TextUtils.isEmpty(subCommentUrl)) {
                        rootAction = feedAction;
                        comments.add(rootAction);
                        viewFeedLink.setVisibility(View.VISIBLE);
                    }
                    progressBar.setVisibility(View.GONE);
                    loadMoreLayout.setVisibility(View.GONE);
                    appendComments(commentList, lastRowId);
                }
            }, Integer.toHexString(System.identityHashCode(this)), true);
        }
    }

    /**
     * A non-empty page is added to the end of the list and the adapter is refreshed on the
     * handler; a null or empty page marks the end of the thread.
     */
    private void appendComments(final ArrayList items, String lastId) {

        loadMoreLayout.setVisibility(View.GONE);
        if (items != null && !items.isEmpty()) {
            this.noMoreComments = false;
            comments.addAll(items);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    commentAdapter.setItems(comments);
                    commentAdapter.notifyDataSetChanged();
                }
            });
            Logger.logVerbose(tag, "load data done: " + comments.size());
        } else {
            this.noMoreComments = true;
            Logger.logVerbose(tag, "nomore feed");
        }

    }


    /**
     * Puts the feed and the keyboard flag in the arguments; the root action itself is read from
     * the activity in onCreate.
     */
    public static OnMediaCommentFragment2 newInstanceFromFeed(FeedModelOnMedia feedContent, boolean showKeyboard) {
        OnMediaCommentFragment2 fragment = new OnMediaCommentFragment2();
        Bundle args = new Bundle();
        args.putSerializable("feeds_data", feedContent);
        args.putSerializable("need_show_keyboard", showKeyboard);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the comment url, sub-comment url and row id, read back by key in onCreate.
     */
    public static OnMediaCommentFragment2 newInstanceFromData(String url, String urlSubComment, String rowId) {
        OnMediaCommentFragment2 fragment = new OnMediaCommentFragment2();
        Bundle args = new Bundle();
        args.putSerializable("data", url);
        args.putSerializable("url_sub_comment", urlSubComment);
        args.putSerializable("row_id", rowId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onItemClick(View view, int position, Object obj) {
    }

    private void initHeader(View viewHeader, LayoutInflater layoutInflaterVn) {

    }

    /**
     * Later pages are always requested by the root's row id, with the last listed item's row id as
     * the cursor.
     */
    private void loadMore() {
        if (!noMoreComments) {
            Logger.logVerbose(tag, "loaddata onLoadMore " + getLastCommentRowId());
            loadComments(rootAction.getBase64RowId(), getLastCommentRowId());
        } else {
            Logger.logVerbose(tag, "loaddata onLoadMore nomorefeed");
            loadMoreLayout.setVisibility(View.GONE);
        }
    }

    private void setupListeners() {
        commentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls check for paging.
                if (dy > 0) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) commentList.getLayoutManager();
                    if (layoutManager == null) {
                        Logger.logInfo(tag, "null layoutManager");
                        return;
                    }
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();

                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    // Example: 8 rows visible from position 12 with 20 items including the footer
                    // gives 8 + 12 >= 20, so the next page loads if none is in flight and the end
                    // was not reached.
                    if ((visibleItemCount + firstVisibleItem) >= totalItemCount && !loadingComments && !noMoreComments) {
                        Logger.logVerbose(tag, "needToLoad");
                        loadMore();
                    }
                }
            }
        });

        KeyboardUtils2.attachHideKeyboardListener(commentList, activity);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anonymous users get the login popup instead of sending.
                if (app.getAccountBusiness().isAnonymousLogin()) {
                    activity.showLoginPopup();
                } else {
                    sendComment();
                }
            }
        });
        // Starts gray; the text watcher below switches it to the accent color while the input is
        // not empty.
        sendButton.setColorFilter(ContextCompat.getColor(activity, R.color.gray));

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    sendButton.setColorFilter(ContextCompat.getColor(activity, R.color.bg_mocha));
                } else {
                    sendButton.setColorFilter(ContextCompat.getColor(activity, R.color.gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        viewFeedLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a new activity for fragment type 9 with a preview of the row id from the
                // arguments, which is null when built from a feed.
                Intent intent = new Intent(activity, OnMediaActivityNew.class);
                intent.putExtra("type_fragment", 9);
                intent.putExtra("show_preview", true);
                intent.putExtra("row_id", rowId);
                activity.startActivityWithIntent(intent, true);
            }
        });
    }

    /**
     * Checks the text, the network and the comment rule before touching the list, then shows the
     * reply locally and sends it. Each failure after the local insert calls removeLocalReply with
     * the same id.
     */
    private void sendComment() {

        String inputed = inputView.getText().toString();
        // Whitespace-only input is ignored without a message.
        if (inputed.length() == 0 || TextUtils.isEmpty(inputed.trim())) {
            return;
        }

        if (!NetworkHelper.isConnectedInternet(activity)) {
            activity.showToastResAsync(R.string.no_connectivity_check_again);
            return;
        }

        Logger.logVerbose(tag, "send text: " + inputView.getText().toString());
        //lấy ra Contact tag
        ArrayList<TagMocha> listTag = OnMediaFeedManager.toTagList(inputView.getUserInfo());
        // Mentions are collected from the input tokens and turned to JSON before the input is
        // cleared below.
        tagString = OnMediaFeedManager.tagsToJson(listTag);
        String comment = TextHelper.convertToRawText(inputView.getTextTag());
        // A rejected comment keeps its text in the input, since clearing happens only after this
        // check.
        if (tagBusiness.isInvalidComment(comment, comments, app.getAccountBusiness().getCurrentMsisdn())) {
            activity.showToastResAsync(R.string.comment_onmedia_fail);
            return;
        }

        inputView.clearText();
        Logger.logVerbose(tag, "text after getRaw: " + comment);

        // Hash of the current number plus the current time; it is sent with the request and read
        // back as id_cmt_local to find the pending reply.
        String idLocal = HashUtil.hash(app.getAccountBusiness().getCurrentMsisdn() + String.valueOf(System.currentTimeMillis()));
        // The reply is shown locally before the request is sent. If the content clone below fails,
        // the local reply is removed again and the method returns.
        addLocalReply(comment, listTag, idLocal);

        FeedContent cmtContent;
        // With both urls from arguments a new content holding only the feed url is used; otherwise
        // a clone of the feed model's content is taken, and a failed clone rolls back the local
        // reply.
        if (!TextUtils.isEmpty(feedUrl) && !TextUtils.isEmpty(subCommentUrl)) {
            cmtContent = new FeedContent();
            cmtContent.setUrl(feedUrl);
        } else {
            try {
                cmtContent = feedModel.getFeedContent().clone();
            } catch (Exception e) {
                Logger.logErrorWithThrowable(tag, "CloneNotSupportedException", e);
                cmtContent = null;
            }
            if (cmtContent == null) {
                removeLocalReply(idLocal);
                activity.showToastResAsync(R.string.e601_error_but_undefined);
                return;
            }
        }
        cmtContent.setContentAction("COMMENT");
        cmtContent.setIdCmtLocal(idLocal);
        // Sends a COMMENT action for the root's row id with the raw text and the tag JSON.
        webService.logAppV6(cmtContent.getUrl(), rootAction.getBase64RowId(), cmtContent, ActionLogApp.COMMENT, comment, "", tagString, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.logVerbose(tag, "actionComment: onresponse: " + response);
                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject jsOb = new JSONObject(response);
                    if (jsOb.has("code")) {
                        // Code 200 confirms the reply by the echoed local id; any other code, or
                        // no code at all, removes the local reply and shows a toast.
                        if (jsOb.getInt("code") == 200) {
                            String base64RowID = jsOb.optString("base64RowID");
                            String localId = jsOb.optString("id_cmt_local");
                            if (updatePendingComment(localId, base64RowID)) {
                                Logger.logVerbose(tag, "find comment success");
                                commentAdapter.notifyDataSetChanged();
                            } else {
                                Logger.logInfo(tag, "cant find comment");
                            }
                        } else {
                            removeLocalReply(idLocal);
                            activity.showToastResAsync(R.string.comment_not_success);
                        }
                    } else {
                        removeLocalReply(idLocal);
                        activity.showToastResAsync(R.string.comment_not_success);
                    }
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(tag, "Exception", e);
                    activity.showToastResAsync(R.string.comment_not_success);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logVerbose(tag, "Response error" + error.getMessage());
                progressBar.setVisibility(View.GONE);
                // A network error removes the local reply and restores the root's count.
                removeLocalReply(idLocal);
                activity.showToastResAsync(R.string.comment_not_success);
            }
        });

    }

    /**
     * Gives the pending reply its server row id, empties its local id and drops it from the map,
     * so a later removeLocalReply for it does nothing. Returns false for an id no longer pending.
     */
    private boolean updatePendingComment(String localId, String base64RowID) {
        if (pendingActions.containsKey(localId)) {
            FeedAction currentComment = (FeedAction) pendingActions.get(localId);
            currentComment.setBase64RowId(base64RowID);
            currentComment.setIdCmtLocal("");
            pendingActions.remove(localId);
            return true;
        }
        return false;
    }

    /**
     * Sets up state only for an Activity context, which is cast to OnMediaActivityNew. The handler
     * is created on the thread running onAttach and is used for the delayed keyboard and adapter
     * updates.
     */
    @Override
    public void onAttach(Context context) {
        if (context instanceof Activity) {
            activity = (OnMediaActivityNew) context;
            app = (ApplicationController) context.getApplicationContext();
            resources = activity.getResources();
            webService = new WSOnMedia(app);

            handler = new Handler();
            tagBusiness = app.getStickerBusiness();
            contactBusiness = app.getContactBusiness();
            profileHelper = new FeedMediaClickHandler(activity);
        }
        super.onAttach(context);
    }

    /**
     * Hides the activity toolbar and reads the arguments. The root goes into the list here only
     * when built from a feed; with a sub-comment url it is added by the first page response.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activity.getToolBar() != null) {
            activity.getToolBar().setVisibility(View.GONE);
        }
        if (getArguments() != null) {
            rootAction = activity.getFeedAction();
            feedModel = (FeedModelOnMedia) getArguments().getSerializable("feeds_data");
            subCommentUrl = getArguments().getString("url_sub_comment");
            feedUrl = getArguments().getString("data");
            rowId = getArguments().getString("row_id");
            showKeyboard = getArguments().getBoolean("need_show_keyboard");
            if (rootAction != null && feedModel != null && TextUtils.isEmpty(subCommentUrl)) {
                // cho phép view root action của feed nếu có
                comments.add(rootAction);
            }
        } else {
            // Without arguments the screen closes and shows a generic error toast.
            activity.onBackPressed();
            activity.showToastResAsync(R.string.e601_error_but_undefined);
        }
    }

    /**
     * initViews runs before loadComments because loading touches the progress bar and footer it
     * binds; listeners are attached last.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_onmedia_comment_status, container, false);
        initHeader(parent, inflater);
        initViews(parent, inflater, container);
        setupExtras(savedInstanceState);
        if (rootAction != null || !TextUtils.isEmpty(subCommentUrl)) {
            // The sub-comment url is used when present, otherwise the root's row id.
            loadComments(TextUtils.isEmpty(subCommentUrl) ? rootAction.getBase64RowId() : subCommentUrl, "");
        } else {
            progressBar.setVisibility(View.GONE);
            loadMoreLayout.setVisibility(View.GONE);
            activity.showToastResAsync(R.string.e601_error_but_undefined);
        }
        setupListeners();
        return parent;
    }

    /**
     * Reports the last reply to the activity when a reply was kept or a like was toggled; with
     * only a like, null is passed.
     */
    @Override
    public void onDetach() {
        if (activity != null && (actionChanged || lastReplyAction != null)) {
            activity.updateFeedAction(lastReplyAction);
        }
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        clickTagEnabled = true;
        Logger.logVerbose(tag, "enableClickTag: " + clickTagEnabled);
    }

    @Override
    public void showCommentOptions(FeedAction feedAction) {

    }

    @Override
    public void onStop() {
        // Hides the keyboard on the UI thread when the fragment stops.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils2.hideKeyboard(activity);
            }
        });
        super.onStop();
    }

    /**
     * The first click disables further clicks and opens the profile of the tagged number; a click
     * while disabled only re-enables. Anonymous users get the login popup.
     */
    @Override
    public void OnClickUser(String msisdn, String nameOfStrangersTag) {
        Logger.logVerbose(tag, "enableClickTag: " + clickTagEnabled);
        if (clickTagEnabled) {
            if (app.getAccountBusiness().isAnonymousLogin()) {
                activity.showLoginPopup();
            } else {
                clickTagEnabled = false;
                Logger.logVerbose(tag, "msisdn: " + msisdn);
                UserInfo userInfo = new UserInfo();
                userInfo.setMsisdn(msisdn);
                userInfo.setName(nameOfStrangersTag);
                userInfo.setUser_type(0);
                userInfo.setStateMocha(1);
                profileHelper.openUserProfile(userInfo);
            }
        } else {
            clickTagEnabled = true;
        }
    }

    @Override
    public void onItemLongClick(View view, int position, Object obj) {

    }

    @Override
    public void onClickReply(FeedAction rowData, int adapterPosition, boolean fromSubComment) {
        // A reply action mentions the row's author in the input.
        tagUserInInput(rowData);
    }

    @Override
    public void onClickNumberLike(FeedAction rowData) {
        // The list of likers opens only when the count is above zero.
        if (rowData.getNumberLike() > 0) {
            AppNavigator.openOnMediaListLikeShare(activity, rowData.getBase64RowId(), true);
        }
    }

    /**
     * Chooses LIKE when the action's like flag is 1, otherwise UNLIKE, refreshes that row and
     * sends the action for the row's id. A failure shows a toast but leaves the row as it is.
     */
    @Override
    public void onClickLikeComment(FeedAction action, int adapterPosition) {
        if (app.getAccountBusiness().isAnonymousLogin()) {
            activity.showLoginPopup();
            return;
        }

        ActionLogApp type = (action.getIsLike() == 1) ? ActionLogApp.LIKE : ActionLogApp.UNLIKE;
        actionChanged = true;
        commentAdapter.notifyItemChanged(adapterPosition);
        FeedContent cmtContent;
        if (!TextUtils.isEmpty(feedUrl) && !TextUtils.isEmpty(subCommentUrl)) {
            cmtContent = new FeedContent();
            cmtContent.setUrl(feedUrl);
        } else {
            try {
                cmtContent = feedModel.getFeedContent().clone();
            } catch (Exception e) {
                Logger.logErrorWithThrowable(tag, "CloneNotSupportedException", e);
                cmtContent = null;
            }
            if (cmtContent == null) {
                activity.showToastResAsync(R.string.e601_error_but_undefined);
                return;
            }
        }
        cmtContent.setContentAction("COMMENT");

        webService.logAppV6(cmtContent.getUrl(), rootAction.getBase64RowId(), cmtContent, type, "", action.getBase64RowId(), "", null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.logVerbose(tag, "actionLike: onresponse: " + response);
                try {
                    JSONObject jsOb = new JSONObject(response);
                    if (jsOb.has("code")) {
                        if (jsOb.getInt("code") != 200) {
                            activity.showToastResAsync(R.string.e601_error_but_undefined);
                        }
                    } else {
                        activity.showToastResAsync(R.string.e601_error_but_undefined);
                    }
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(tag, "Exception", e);
                    activity.showToastResAsync(R.string.e601_error_but_undefined);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                activity.showToastResAsync(R.string.e601_error_but_undefined);
            }
        });
    }

    @Override
    public void onClickUser(UserInfo user) {
        if (app.getAccountBusiness().isAnonymousLogin()) {
            activity.showLoginPopup();
        } else {
            // A null user is ignored.
            if (user != null) {
                profileHelper.openUserProfile(user);
            }
        }
    }
}
