/*
 * Shows one feed post with its comment thread: onCreate resolves the post from the arguments, the
 * shared feed manager or a network fetch, onCreateView builds the views, and comments are then
 * fetched a page at a time as the list scrolls down. Sending a comment, liking the post or a
 * comment, and sharing all change local state first and then report the action through logAppV6,
 * and most failures roll that change back. Each sent comment waits in pendingComments under a
 * local id until the server returns its row id. When asked, a mini player bar mirrors the shared
 * music session and can seek within it.
 */
package app.discovery;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.OnMediaActivityNew;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.business.OnMediaFeedManager;
import com.jalrolix.mocha.database.model.ContextMenuItem;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.database.model.onmedia.FeedAction;
import com.jalrolix.mocha.database.model.onmedia.FeedContent;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.database.model.onmedia.RestAllFeedsModel;
import com.jalrolix.mocha.database.model.onmedia.TagMocha;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.DeviceHelper2;
import com.jalrolix.mocha.helper.DialogManager;
import com.jalrolix.mocha.helper.FeedMediaClickHandler;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.OnMediaHelper;
import com.jalrolix.mocha.helper.RequestManager;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.holder.onmedia.feeds.ChannelViewHolder;
import com.jalrolix.mocha.holder.onmedia.feeds.ImageGridViewHolder;
import com.jalrolix.mocha.holder.onmedia.feeds.OMFeedMovieViewHolder;
import com.jalrolix.mocha.holder.onmedia.feeds.OMFeedVideoViewHolder;
import com.jalrolix.mocha.holder.onmedia.feeds.OnMediaFeedHolder;
import com.jalrolix.mocha.holder.onmedia.feeds.SingleImageViewHolder;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.restful.WSOnMedia;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.dialog.BottomSheetMenuDialog;
import com.jalrolix.mocha.ui.dialog.ItemSelectListener;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.ui.tokenautocomplete.TagsCompletionView;
import com.jalrolix.mocha.ui.tokenautocomplete.TokenAutoCompleteAdapter;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import onmedia.feed.holder.FastNewsFeedHolder;
import onmedia.feed.holder.SingerFeedHolder;

import adapter.CommentStatusAdapter;
import app.adapter2.UserSuggestionAdapter;
import app.comment.MusicPlayer;
import app.event.DataChangedEvent;
import app.event.EventBusHelper;
import app.event.LikeEvent;
import headerfooter.HeaderFooterAdapter;
import app.ui.widget.ItemEventListener;
import hashing.HashUtil;
import app.callback2.ClickItemListener;
import app.callback2.ConnectionFeedListener;
import app.callback2.FeedPresenceListener;
import app.callback2.OnFeedActionListener;
import listener.OnMediaHolderListener;
import app.callback2.TransferReadyListener;

/**
 * Fragment hien thi comment
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class OnMediaCommentFragment extends Fragment
		implements MusicPlayer.PlaybackListener, ClickItemListener, TransferReadyListener, FeedPresenceListener, OnFeedActionListener, TagMocha.OnClickTag,
		ItemEventListener, SeekBar.OnSeekBarChangeListener, Response.ErrorListener, ConnectionFeedListener.FeedLoadListener {
	private static final String TAG = "a";
	/**
	 * True while a comment page request is in flight. Together with isFetchingFeed and noMoreFeeds
	 * it stops the scroll listener from starting a second page load.
	 */
	private boolean isLoadingComments = false;
	private WSOnMedia onMediaWs;
	private LayoutInflater layoutInflater;
	private Resources resources;
	private TagsCompletionView inputView;
	private RecyclerView commentList;
	/**
	 * Scratch values that the scroll listener overwrites on every downward scroll. They are read
	 * only inside that listener.
	 */
	int firstVisibleItem;
	int visibleItemCount;
	int totalItemCount;
	/**
	 * Set when a page comes back empty, or when getLastCommentRowId finds no top-level comment to
	 * page from. Each new loadComments call clears it again.
	 */
	private boolean noMoreFeeds = false;
	/**
	 * True while the post itself, not its comments, is being fetched by fetchFeedNotify or
	 * fetchDetailUrl. loadComments returns at once while it is set, and each fetch callback clears
	 * it.
	 */
	private boolean isFetchingFeed = false;
	ViewGroup listContainer;
	private View loadMoreView;
	private ImageView likeButton;
	private ImageButton sendButton;
	private TextView titleView;
	private ProgressLoading loadingView;
	private TextView noCommentView;
	private OnMediaActivityNew activity;
	private ApplicationController app;

	/**
	 * The feed manager's own copy of this post, found by normalized url. Like, share and comment
	 * counts are written into it as well, so screens that read the manager see the same numbers.
	 */
	private FeedModelOnMedia originalFeedModel;
	private String feedUrl;
	/**
	 * Starts from the show_menu_copy argument and is replaced by feedManager.isOnlyMyFeed once the
	 * post is known. showOptionsMenu offers the copy-link entry only when it is true.
	 */
	private boolean showMenuCopy = true;
	private int gaCategory;
	private int gaAction;
	private String rowId;
	private UserInfo2 currentUser;
	private ContactBusiness userManager;
	private boolean showPreview = false;
	/**
	 * Selects the lookup used by loadFeedFromHashmap. It is read from the arguments only when
	 * feedType is 3, and -1 matches none of the lookups.
	 */
	private int feedFrom = -1;
	private int feedType;
	/**
	 * True when the post is still missing and app data was not ready in onCreate. onTransferReady
	 * does the deferred fetch and clears it.
	 */
	private boolean pendingFeedFetch;
	private FeedMediaClickHandler feedActionHelper;
	/**
	 * One-shot guard so the like list opens only once until the next onResume resets it.
	 */
	private boolean firstLikeAvailable = true;
	/**
	 * Set in onSaveInstanceState and cleared in onResume. When set, onStop skips the feed update
	 * notification.
	 */
	private boolean isSavingInstanceState;
	/**
	 * Users named in the like title. The first comment page replaces the list, and toggleLike then
	 * keeps it at two entries or fewer.
	 */
	private ArrayList likeUsers = new ArrayList<>();
	private SharedPreferences prefs;
	private Handler handler;
	/**
	 * Index in comments of the item whose reply screen was opened. insertReply uses it to place
	 * the returned reply.
	 */
	private int replyPosition;
	/**
	 * True while getFeedById is pending for a preview. onFeedLoaded keeps the result's user info
	 * only in that case.
	 */
	private boolean waitingForDetail;
	/**
	 * Toggled by OnClickUser so that one tag click opens a profile and the next only re-arms it.
	 * onResume sets it back to true.
	 */
	private boolean enableClickTag = true;
	/**
	 * When true, a missing post is fetched with fetchDetailUrl(feedUrl); otherwise
	 * fetchFeedNotify(rowId) is used.
	 */
	private boolean getDetailUrl;
	private CommentStatusAdapter commentAdapter;
	/**
	 * Backing list of FeedAction items for the comment adapter. Index 0 is where locally sent
	 * comments go. appendComments may swap in a new list object, so code must always read this
	 * field and never keep its own reference.
	 */
	private ArrayList comments = new ArrayList<>();
	/**
	 * Wraps commentAdapter with an optional header, the post preview, and a footer holding the
	 * load-more and no-comment views. When the header is present, adapter positions are shifted by
	 * one.
	 */
	private HeaderFooterAdapter adapterWrapper;
	private ConnectionFeedListener connectionListener;
	private View contentNotFoundView;
	private FeedModelOnMedia feedModel;
	/**
	 * bindFeedHolder assigns one of these holders. bindFeedViewHolder binds the first non-null one
	 * in a fixed order.
	 */
	private OnMediaFeedHolder totalViewHolder;
	private OMFeedVideoViewHolder videoViewHolder;
	private OMFeedMovieViewHolder movieViewHolder;
	private FastNewsFeedHolder newsViewHolder;
	private SingerFeedHolder audioViewHolder;
	private SingleImageViewHolder singleImageViewHolder;
	private ImageGridViewHolder albumViewHolder;
	private ChannelViewHolder channelViewHolder;
	/**
	 * The comment whose reply button was pressed last. insertReply needs it to decide where the
	 * reply goes.
	 */
	private FeedAction replyAction;
	private OnMediaFeedManager feedManager;
	private View rootView;
	// comments sent locally, keyed by local id, waiting for the server row id
	private HashMap pendingComments = new HashMap<>();

	/**
	 * The signed-in user's number, read in onAttach. It is used by the duplicate check, the reply
	 * menu rule and the like-list updates.
	 */
	private String myMsisdn;
	private String myName;
	private UserSuggestionAdapter tagAdapter;

	private TextView mediaDuration;
	private ImageView mediaPlayButton;
	private ProgressLoading mediaLoading;
	private SeekBar mediaSeekBar;
	private boolean isSeeking;
	private boolean isPlaySong;

	/**
	 * Receives clicks from the header post holder and routes them to feedActionHelper or to
	 * navigation. The like, comment, user, follow, title and open callbacks do nothing here.
	 */
	private OnMediaHolderListener viewHolderListener = new OnMediaHolderListener() {
		@Override
		public void onClickFeedButton(View view, FeedModelOnMedia feed) {
			feedActionHelper.shareTotalView(view, feed, gaCategory, gaAction);
		}

		@Override
		public void onItemClicked(FeedModelOnMedia feed, int position) {
			// Passes the fragment's feedModel, not the feed argument, together with the tapped
			// image position and the value 2 as written.
			feedActionHelper.onFeedImageClick(feedModel, position, 2);
		}

		@Override
		public void onClickLikeFeed(FeedModelOnMedia feed) {
		}

		@Override
		public void onClickCommentFeed(FeedModelOnMedia feed) {
		}

		@Override
		public void onFeedUserClick(UserInfo userInfo) {
		}

		@Override
		public void onClickUser(UserInfo userInfo) {
			if (userInfo != null) {
				feedActionHelper.openUserProfile(userInfo);
			}
			// Sends the avatar-click label with gaCategory and gaAction even when userInfo is null
			// and no profile opens.
			activity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_click_avatar);
		}

		@Override
		public void onDeepLinkClick(FeedModelOnMedia feed, String link) {
			feedActionHelper.shareFeedLink(feed, link);
		}

		@Override
		public void onClickMediaItem(FeedModelOnMedia feed) {
			feedActionHelper.handleClickMediaItem(feed, gaCategory, gaAction, connectionListener, OnMediaCommentFragment.this);
		}

		@Override
		public void onClickShareFeed(FeedModelOnMedia feed) {
			feedActionHelper.showFeedShareDialog(feed, OnMediaCommentFragment.this);
			activity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_click_share);
		}

		@Override
		public void onClickTextLink(FeedModelOnMedia feed, String url) {
			AppNavigator.openWebView(activity, url);
		}

		@Override
		public void onChannelFollowed(FeedModelOnMedia feed, Channel channel) {
		}

		@Override
		public void onClickChannel(FeedModelOnMedia feed) {
			// If the post's channel cannot be converted, nothing opens.
			Channel channel = Channel.convertFromChannelOnMedia(feed.getFeedContent().getChannel());
			if (channel == null) {
				return;
			}
			app.getVideoModule().getUtils().openChannelDetail(activity, channel);
		}

		@Override
		public void onClickFeedTitle(FeedModelOnMedia feed) {
		}

		@Override
		public void onFeedOpen(FeedModelOnMedia feed) {
		}
	};

	public OnMediaCommentFragment() {
		noMoreFeeds = false;
	}

	/**
	 * Runs on the UI thread. It finds the commenter's contact by number, or builds a stand-alone
	 * Contact from the user's name when none exists. It then clears the input and adds that
	 * contact as the only token, so the next comment starts by tagging that person. Reached
	 * through menu action 227.
	 */
	private void addTagFromAction(final FeedAction action) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UserInfo info = action.getUserInfo();
				Contact contact = userManager.getContactByNumber(info.getMsisdn());
				if (contact == null) {
					contact = new Contact();
					contact.setMsisdn(info.getMsisdn());
					contact.setName(info.getName());
					contact.setNickName(info.getName());
					contact.setDisplayName(info.getName());
				}
				inputView.clear();
				inputView.setSelectedObject(contact);
				inputView.addObject(contact);
			}
		});
	}

	private void openFeedContent(FeedModelOnMedia item) {
		feedActionHelper.openContentEditor(activity, item.getFeedContent(), "", item.getBase64RowId(), false, FeedModelOnMedia.ActionFrom.onmedia);
	}

	/**
	 * Clears comments and builds a new adapter and wrapper. The wrapper is attached only when the
	 * post is already known; otherwise bindFeedData attaches it later. The scroll listener added
	 * here drives paging through loadMore.
	 */
	private void setupCommentList() {
		comments.clear();
		commentAdapter = new CommentStatusAdapter(app, comments, this, this, this);
		adapterWrapper = new HeaderFooterAdapter(commentAdapter);
		if (feedModel != null) {
			commentList.setAdapter(adapterWrapper);
		}

		commentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Only downward scrolls can trigger a page load. Upward scrolls and layout passes
				// with dy of 0 are ignored.
				if (dy > 0) {
					LinearLayoutManager layoutManager = (LinearLayoutManager) commentList.getLayoutManager();
					if (layoutManager == null) {
						Logger.logInfo(TAG, "null layoutManager");
						return;
					}
					visibleItemCount = layoutManager.getChildCount();
					totalItemCount = layoutManager.getItemCount();
					firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

					// Loads the next page when the last visible position comes within three items
					// of the end. Example: first visible 10 and 8 visible gives 18, which meets 21
					// total minus 3. The totals include the header and footer rows.
					if (firstVisibleItem + visibleItemCount >= totalItemCount - 3) {
						if (isLoadingComments || isFetchingFeed || noMoreFeeds) {
							// already loading or nothing more to load
						} else {
							Logger.logVerbose(TAG, "needToLoad");
							loadMore();
						}
					}
				}
			}
		});
	}

	/**
	 * Builds the holder for the post from its content. An empty item type, audio, film and video
	 * are checked first; after that the itemType string decides, and news is the fallback. The
	 * holder is bound and added as the list header only in preview mode. Otherwise the only
	 * visible effect is the like icon in the top bar.
	 */
	private void bindFeedHolder() {
		if (feedModel != null) {
			FeedContent feedContent = feedModel.getFeedContent();
			if (feedContent != null) {
				String itemType = feedContent.getItemType();
				String itemSubType = feedContent.getItemSubType();
				View itemView;
				// TextUtils.isEmpty also catches null, so the equals calls in the last branch
				// never run on a null itemType.
				if (TextUtils.isEmpty(itemType)) {
					itemView = layoutInflater.inflate(R.layout.holder_onmedia_feeds_news, listContainer, false);
					newsViewHolder = new FastNewsFeedHolder(itemView, app);
					newsViewHolder.initFeedViews(itemView);
					newsViewHolder.initMediaViews(itemView);
				} else if (OnMediaHelper.isAudioContent(feedContent)) {
					itemView = layoutInflater.inflate(R.layout.holder_onmedia_feeds_audio, listContainer, false);
					audioViewHolder = new SingerFeedHolder(itemView, app, activity);
					audioViewHolder.initFeedViews(itemView);
					audioViewHolder.initMediaViews(itemView);
				} else if (OnMediaHelper.isFilmContent(feedContent)) {
					itemView = layoutInflater.inflate(R.layout.holder_onmedia_feeds_movie, listContainer, false);
					movieViewHolder = new OMFeedMovieViewHolder(itemView, app, activity);
					movieViewHolder.initFeedViews(itemView);
				} else if (OnMediaHelper.isVideoMedia(feedModel)) {
					itemView = layoutInflater.inflate(R.layout.holder_onmedia_feeds_video, listContainer, false);
					videoViewHolder = new OMFeedVideoViewHolder(itemView, app);
					videoViewHolder.initFeedViews(itemView);
					videoViewHolder.initMediaViews(itemView);
				} else {
					if (itemType.equals("profile_avatar")
							|| itemType.equals("profile_cover")) {
						itemView = layoutInflater.inflate(R.layout.holder_onmedia_feeds_image_single, listContainer, false);
						singleImageViewHolder = new SingleImageViewHolder(itemView, app);
						singleImageViewHolder.initFeedViews(itemView);
					} else if (itemType.equals("profile_status")
							|| ("social".equals(itemType) && "social_status".equals(itemSubType))) {
						itemView = layoutInflater.inflate(R.layout.holder_onmedia_feeds_news, listContainer, false);
						newsViewHolder = new FastNewsFeedHolder(itemView, app);
						newsViewHolder.initFeedViews(itemView);
						newsViewHolder.initMediaViews(itemView);
					} else if (itemType.equals("profile_album")
							|| ("social".equals(itemType) && "social_image".equals(itemSubType))) {
						// Image posts choose their layout by image count: 0 or no list gives the
						// news layout, 1 gives the single image layout, and 2 or more give the
						// grid.
						if (feedContent.getListImage() == null || feedContent.getListImage().size() == 0) {
							itemView = layoutInflater.inflate(R.layout.holder_onmedia_feeds_news, listContainer, false);
							newsViewHolder = new FastNewsFeedHolder(itemView, app);
							newsViewHolder.initFeedViews(itemView);
							newsViewHolder.initMediaViews(itemView);
						} else {
							if (feedContent.getListImage().size() == 1) {
								itemView = layoutInflater.inflate(R.layout.holder_onmedia_feeds_image_single, listContainer, false);
								singleImageViewHolder = new SingleImageViewHolder(itemView, app);
								singleImageViewHolder.initFeedViews(itemView);
							} else {
								itemView = layoutInflater.inflate(R.layout.holder_onmedia_feeds_image_album, listContainer, false);
								albumViewHolder = new ImageGridViewHolder(itemView, app);
								albumViewHolder.initFeedViews(itemView);
							}
						}
					} else if (itemType.equals("total")) {
						itemView = layoutInflater.inflate(R.layout.holder_onmedia_feeds_total, listContainer, false);
						totalViewHolder = new OnMediaFeedHolder(itemView, app);
					} else if (OnMediaHelper.isChannelContent(feedContent)) {
						itemView = layoutInflater.inflate(R.layout.holder_onmedia_feeds_channel, listContainer, false);
						channelViewHolder = new ChannelViewHolder(itemView, app, activity);
						channelViewHolder.initFeedViews(itemView);
					} else {
						itemView = layoutInflater.inflate(R.layout.holder_onmedia_feeds_news, listContainer, false);
						newsViewHolder = new FastNewsFeedHolder(itemView, app);
						newsViewHolder.initFeedViews(itemView);
						newsViewHolder.initMediaViews(itemView);
					}
				}
				// Each inflated layout is expected to contain both of these ids, because they are
				// hidden without a null check. The comment count shown on the holder is hidden
				// because the comment list itself takes its place.
				View fakeText = itemView.findViewById(R.id.layout_fake_divider);
				View fakeCommentCount = itemView.findViewById(R.id.item_share_like_com);
				fakeText.setVisibility(View.GONE);
				fakeCommentCount.setVisibility(View.GONE);
				// A header is only ever added in preview mode. Calling this a second time in
				// preview adds a second header.
				if (showPreview) {
					bindFeedViewHolder();
					adapterWrapper.addHeader(itemView);
				} else {
					if (feedModel.getIsLike() == 1) {
						likeButton.setImageResource(R.drawable.ic_onmedia_like_press);
					} else {
						likeButton.setImageResource(R.drawable.ic_onmedia_like);
					}
				}
			}
		}
	}

	/**
	 * Only the first element is checked. A list whose first post has no url counts as empty, which
	 * shows the not-found view.
	 */
	private boolean isEmptyFeedList(ArrayList data) {
		if (data == null || data.isEmpty()) return true;//empty link
		FeedModelOnMedia feed = (FeedModelOnMedia) data.get(0);
		if (feed == null || feed.getFeedContent() == null || TextUtils.isEmpty(feed.getFeedContent().getUrl())) {
			return true;//empty link
		}
		return false;
	}

	/**
	 * Fetches one page of comments for url. An empty rowId asks for the first page, and otherwise
	 * rowId is the cursor of the last top-level comment already shown. The no-comment footer is
	 * shown when there is no post or no network.
	 */
	private void loadComments(final String url, final String rowId) {
		if (isFetchingFeed) return;

		if (feedModel == null) {
			loadingView.setVisibility(View.GONE);
			loadMoreView.setVisibility(View.GONE);
			noCommentView.setVisibility(View.VISIBLE);
			return;
		}

		if (activity != null) {
			if (!NetworkHelper.isNetworkAvailable(activity)) {
				activity.showToastResAsync(R.string.no_connectivity_check_again);
				loadingView.setVisibility(View.GONE);
				loadMoreView.setVisibility(View.GONE);
				noCommentView.setVisibility(View.VISIBLE);
				return;
			}
			// noMoreFeeds is cleared before the request. appendComments sets it again if the page
			// comes back empty.
			isLoadingComments = true;
			noMoreFeeds = false;
			loadMoreView.setVisibility(View.VISIBLE);
			// An empty row id means the first page. Only then is the spinner shown here; later
			// pages rely on the footer instead.
			if (TextUtils.isEmpty(rowId)) {
				loadingView.setVisibility(View.VISIBLE);
			}
			Logger.logVerbose(TAG, "loadComment fragment comment: " + toString() + " | " + Integer.toHexString(System.identityHashCode(OnMediaCommentFragment.this)));

			// The fragment's identity hash in hex tags the request. onDetach cancels every pending
			// request with the same tag.
			onMediaWs.getListComment(url, rowId, new ConnectionFeedListener.CommentListListener() {
				@Override
				public void onCommentsFailed(int errorCode, String msg) {
					isLoadingComments = false;
					loadingView.setVisibility(View.GONE);
					loadMoreView.setVisibility(View.GONE);
				}

				@Override
				public void onCommentsLoaded(ArrayList listRe, ArrayList userInfos, FeedAction feedAction, long deltaTime) {
					isLoadingComments = false;
					loadingView.setVisibility(View.GONE);
					loadMoreView.setVisibility(View.GONE);
					// The server's deltaTime is turned into a local offset by subtracting it from
					// the current time.
					feedManager.setDeltaTime(System.currentTimeMillis() - deltaTime);
					appendComments(listRe, rowId);

					// Only the first page replaces the like users and the title, and only it
					// decides whether the no-comment text shows. Later pages always hide that
					// text.
					if (TextUtils.isEmpty(rowId)) {
						likeUsers = userInfos;
						//build string like title
						String titleStr = OnMediaHelper.buildLikeText(feedModel.getFeedContent().getCountLike(), likeUsers, app, null);
						titleView.setText(TextHelper.formatText(titleStr));

						if (listRe != null && !listRe.isEmpty()) {
							noCommentView.setVisibility(View.GONE);
						} else {
							noCommentView.setVisibility(View.VISIBLE);
						}
					} else {
						noCommentView.setVisibility(View.GONE);
					}
				}
			}, Integer.toHexString(System.identityHashCode(OnMediaCommentFragment.this)), false);
		}
	}

	/**
	 * An empty or null page marks the end of the thread. The first page replaces comments and
	 * later pages append to it. Adapter refreshes are posted through handler, so they run on its
	 * thread after this call returns.
	 */
	private void appendComments(ArrayList data, String rowId) {
		loadMoreView.setVisibility(View.GONE);
		if (data == null || data.isEmpty()) {
			Logger.logVerbose(TAG, "no more feed");
			noMoreFeeds = true;
		} else {
			noMoreFeeds = false;
			//resolv tags
			data = feedManager.resolveTagNames(data);

			if (TextUtils.isEmpty(rowId)) {
				// comments now refers to the list returned by resolveTagNames. Later inserts and
				// removals go into that list, which is also the one given to the adapter.
				comments = data;
				handler.post(new Runnable() {
					@Override
					public void run() {
						commentAdapter.setItems(comments);
						commentAdapter.notifyDataSetChanged();
					}
				});
			} else {
				comments.addAll(data);
				handler.post(new Runnable() {
					@Override
					public void run() {
						commentAdapter.setItems(comments);
						commentAdapter.notifyDataSetChanged();
					}
				});
			}
			Logger.logVerbose(TAG, "load data done: " + comments.size());
		}
	}

	/**
	 * Opens the like list for feedUrl at most once per resume, through firstLikeAvailable. With a
	 * like count of zero it shows a first-like toast instead. The analytics event is sent in both
	 * cases.
	 */
	private void onLikeListClick() {
		if (feedModel == null) return;
		if (!firstLikeAvailable) return;

		if (feedModel.getFeedContent().getCountLike() != 0) {
			AppNavigator.openOnMediaListLikeShare(activity, feedUrl, true);
			this.firstLikeAvailable = false;
		} else {
			activity.showToastResAsync(R.string.onmedia_fisrt_like);
		}
		activity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_click_list_like);
	}

	/**
	 * Only the url and copy flag are set. With show_preview false and feed_type 0, onCreate looks
	 * the post up by normalized url.
	 */
	public static OnMediaCommentFragment newInstance(String data, boolean isOmg) {
		OnMediaCommentFragment view = new OnMediaCommentFragment();
		Bundle bundle = new Bundle();
		bundle.putString("data", data);
		bundle.putBoolean("show_menu_copy", isOmg);
		view.setArguments(bundle);
		return view;
	}

	/**
	 * Used with feed type 3, where content_data serves as the fallback content when no lookup
	 * finds the post.
	 */
	public static OnMediaCommentFragment newInstanceWithContent(String data, boolean show, String rowId, int type, String actionType,
	                                                            FeedContent content, int feedFrom, boolean getDetailUrl, boolean isOmg) {
		OnMediaCommentFragment view = new OnMediaCommentFragment();
		Bundle bundle = new Bundle();
		bundle.putString("data", data);
		bundle.putBoolean("show_preview", show);
		bundle.putString("row_id", rowId);
		bundle.putInt("feed_type", type);
		bundle.putString("action_type", actionType);
		bundle.putSerializable("content_data", content);
		bundle.putInt("feed_from", feedFrom);
		bundle.putBoolean("get_detail_url", getDetailUrl);
		bundle.putBoolean("show_menu_copy", isOmg);
		view.setArguments(bundle);
		return view;
	}

	/**
	 * feeds_data supplies the post for types 4, 7 and 8, and for previews whose row id is unknown.
	 * is_play_song turns on the mini player bar.
	 */
	public static OnMediaCommentFragment newInstanceWithMedia(String data, boolean show, String rowId, int type, String actionType,
	                                                          FeedModelOnMedia feedModel, int feedFrom, boolean getDetailUrl, boolean isOmg, boolean isPlaySong) {
		OnMediaCommentFragment view = new OnMediaCommentFragment();
		Bundle bundle = new Bundle();
		bundle.putString("data", data);
		bundle.putBoolean("show_preview", show);
		bundle.putString("row_id", rowId);
		bundle.putInt("feed_type", type);
		bundle.putString("action_type", actionType);
		bundle.putSerializable("feeds_data", feedModel);
		bundle.putInt("feed_from", feedFrom);
		bundle.putBoolean("get_detail_url", getDetailUrl);
		bundle.putBoolean("show_menu_copy", isOmg);
		bundle.putBoolean("is_play_song", isPlaySong);
		view.setArguments(bundle);
		return view;
	}

	/**
	 * Carries no post data. The post must come from the feed manager or from a fetch by row id or
	 * url.
	 */
	public static OnMediaCommentFragment newInstanceForRow(String data, boolean show, String rowId, int type, String actionType, boolean getDetailUrl, boolean isOmg) {
		OnMediaCommentFragment view = new OnMediaCommentFragment();
		Bundle bundle = new Bundle();
		bundle.putString("data", data);
		bundle.putBoolean("show_preview", show);
		bundle.putString("row_id", rowId);
		bundle.putInt("feed_type", type);
		bundle.putString("action_type", actionType);
		bundle.putBoolean("get_detail_url", getDetailUrl);
		bundle.putBoolean("show_menu_copy", isOmg);
		view.setArguments(bundle);
		return view;
	}

	/**
	 * The menu entry ids 102 and 217 are the same values the switch below handles. The copy entry
	 * is left out when showMenuCopy is false.
	 */
	private void showOptionsMenu() {
		ArrayList<ContextMenuItem> menuContext = new ArrayList<>();
		if (showMenuCopy) {
			menuContext.add(new ContextMenuItem(resources.getString(R.string.web_pop_copylink), 2131233576, null, 102));
		}
		menuContext.add(new ContextMenuItem(resources.getString(R.string.onmedia_title_user_likes), 2131233579, null, 217));
		new BottomSheetMenuDialog(activity, true)
				.setMenuItems(menuContext)
				.setItemListener(new ItemSelectListener() {
					@Override
					public void onSelected(int type, Object object) {
						switch (type) {
							case 102:
								TextHelper.copyToClipboard(app, feedUrl);
								activity.showToastResAsync(R.string.copy_to_clipboard);
								activity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_opt_copy);
								break;
							case 217:
								onLikeListClick();
								break;
						}
					}
				}).show();
	}

	/**
	 * Also stops the input taking focus and hides the keyboard, so no comment can be typed for a
	 * missing post.
	 */
	private void showNotFound() {
		contentNotFoundView.setVisibility(View.VISIBLE);
		likeButton.setVisibility(View.GONE);
		titleView.setVisibility(View.GONE);
		inputView.setFocusable(false);
		KeyboardUtils2.hideKeyboardForView(inputView, activity);
	}

	/**
	 * Takes the first post of a fetch result. It resolves tag names, finds the manager's copy by
	 * normalized url, builds and binds the holder, attaches the adapter, loads the first comment
	 * page and recomputes showMenuCopy. A null or empty list shows the not-found view.
	 */
	private void bindFeedData(ArrayList data) {
		if (data == null || data.isEmpty()) {
			Logger.logVerbose(TAG, "ko tim thay @@");
			showNotFound();
			return;
		}

		data = feedManager.resolveFeedListTagNames(data);
		// A null first element changes nothing and shows no not-found view.
		if (data.get(0) != null) {
			feedModel = (FeedModelOnMedia) data.get(0);
			originalFeedModel = feedManager.getFeedByNormalizedUrl(feedModel.getFeedContent().getUrl());
			bindFeedHolder();
			// Attaching here covers the case where setupCommentList ran before the post was known
			// and so left the list without an adapter.
			commentList.setAdapter(adapterWrapper);
			bindFeedViewHolder();
			feedUrl = feedModel.getFeedContent().getUrl();
			loadComments(feedUrl, "");

			showMenuCopy = feedManager.isOnlyMyFeed(feedModel);
		}
	}

	/**
	 * Reports the notification for rowId to the server. Both the response and any error are only
	 * logged.
	 */
	private void resetNotify() {
		onMediaWs.resetNotify(rowId, "onmedia", new Response.Listener() {
			public void handleResponse(String s) {
				Logger.logVerbose(TAG, "reduceTotalNotify response: " + s);
			}

			@Override
			public void onResponse(Object response) {
				handleResponse((String) response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Logger.logVerbose(TAG, "err: " + error.toString());
			}
		});
	}

	/**
	 * Validates the input, then inserts the comment locally at index 0 with a fresh local id, and
	 * only after that sends it. A success reply swaps the local id for the server row id. Any
	 * failure removes the comment again and restores the comment count.
	 */
	private void sendComment() {
		String textContent = inputView.getText().toString();
		// Input that is empty or only whitespace is ignored with no message.
		if (textContent.length() == 0 || TextUtils.isEmpty(textContent.trim())) return;

		if (!NetworkHelper.isNetworkAvailable(activity)) {
			activity.showToastResAsync(R.string.no_connectivity_check_again);
			return;
		}
		Logger.logVerbose(TAG, "send text: " + inputView.getText().toString());

		// Tags come from the user tokens in the input and are serialized to JSON for the request.
		ArrayList<TagMocha> listTag = OnMediaFeedManager.toTagList(inputView.getUserInfo());
		String jsonTagMocha = OnMediaFeedManager.tagsToJson(listTag);//used for request

		// textContent is replaced by the raw form of the tagged text. Both the duplicate check and
		// the request use this form.
		textContent = TextHelper.getRawText(inputView.getTextTag());
		// Xu ly them local
		if (isDuplicateComment(textContent)) {
			activity.showToastResAsync(R.string.comment_onmedia_fail);
			return;
		}

		FeedContent feedContent = null;
		try {
			// The action fields set below go on this clone instead of on feedModel's content. The
			// NullPointerException catch covers a missing post or content, which ends in the error
			// toast.
			feedContent = feedModel.getFeedContent().clone();
		} catch (CloneNotSupportedException e) {
			Logger.logErrorWithThrowable(TAG, "CloneNotSupportedException", e);
		} catch (NullPointerException e) {
			Logger.logErrorWithThrowable(TAG, "NullPointerException", e);
		}

		if (feedContent == null) {
			activity.showToastResAsync(R.string.e601_error_but_undefined);
			return;
		}

		activity.runDelayedTask();
		// The input is cleared before the request, so a failed send does not restore the typed
		// text.
		inputView.clear();

		Logger.logVerbose(TAG, "text after getRaw: " + textContent);
		// The server echoes this id back as id_cmt_local, and that is how replacePendingComment
		// finds the right comment.
		final String idLocal = HashUtil.hash(app.getAccountBusiness().getMsisdn() + System.currentTimeMillis());
		//insert to adapter first
		insertNewComment(textContent, listTag, idLocal);
		noCommentView.setVisibility(View.GONE);

		// Also records the post in video history with its new comment count, before the server has
		// answered.
		if (feedModel != null && feedModel.getFeedContent() != null) {
			Video threadMessage = Video.convertFeedContentToVideo(feedModel.getFeedContent());
			threadMessage.setTotalComment(feedModel.getFeedContent().getCountComment());
			app.getCallbackHandler().addVideoToHistory(threadMessage);
		}
		feedContent.setContentAction("COMMENT");
		feedContent.setIdCmtLocal(idLocal);
		// Feed type 4 reports the action from the video source, and every other type reports it
		// from onmedia. shareFeed, toggleLike and onClickLikeComment apply the same rule.
		FeedModelOnMedia.ActionFrom actionFrom = feedType == 4
				? FeedModelOnMedia.ActionFrom.mochavideo
				: FeedModelOnMedia.ActionFrom.onmedia;
		onMediaWs.logAppV6(feedContent.getUrl(), "", feedContent, FeedModelOnMedia.ActionLogApp.COMMENT, textContent, feedModel.getBase64RowId(),
				jsonTagMocha, actionFrom, new Response.Listener() {
					public void handleResponse(String s) {
						Logger.logVerbose(TAG, "actionComment: onresponse: " + s);
						loadingView.setVisibility(View.GONE);
						try {
							JSONObject jsonObj = new JSONObject(s);
							if (jsonObj.has("code")) {
								// On code 200 the local comment gets its real row id.
								// DataChangedEvent is posted even when the local id is no longer
								// pending.
								if (jsonObj.getInt("code") == 200) {
									String realRowId = jsonObj.optString("base64RowID");
									String localCmtId = jsonObj.optString("id_cmt_local");
									if (replacePendingComment(localCmtId, realRowId)) {
										Logger.logVerbose(TAG, "find comment success");
										commentAdapter.notifyDataSetChanged();
									} else {
										Logger.logInfo(TAG, "cant find comment");
									}
									EventBusHelper.getEventBus().post(new DataChangedEvent());
								} else {
									// A non-200 code, a missing code and a parse failure are all
									// handled the same way as a network error: the pending comment
									// is removed and a toast is shown.
									removePendingComment(idLocal);
									activity.showToastResAsync(R.string.comment_not_success);
								}
							} else {
								removePendingComment(idLocal);
								activity.showToastResAsync(R.string.comment_not_success);
							}
						} catch (Exception e) {
							Logger.logErrorWithThrowable(TAG, "Exception", e);
							removePendingComment(idLocal);
							activity.showToastResAsync(R.string.comment_not_success);
						}
					}

					@Override
					public void onResponse(Object response) {
						handleResponse((String) response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Logger.logVerbose(TAG, "Response error" + error.getMessage());
						loadingView.setVisibility(View.GONE);
						removePendingComment(idLocal);
						activity.showToastResAsync(R.string.comment_not_success);
					}
				});

	}

	/**
	 * Sets the flag and icon and moves the count by one. Both copies get the new value computed
	 * from feed's count. Example: a count of 5 liked gives 6 on feed and on originalFeedModel, and
	 * unliking 6 gives 5.
	 */
	private void updateLikeState(FeedModelOnMedia feed, boolean isLike) {
		int increaseIndex = 1;

		if (isLike) {
			feed.setIsLike(1);
			likeButton.setImageResource(R.drawable.ic_onmedia_like_press);
		} else {
			increaseIndex = -1;
			feed.setIsLike(0);
			likeButton.setImageResource(R.drawable.ic_onmedia_like);
		}
		long oldLike = feed.getFeedContent().getCountLike();
		feed.getFeedContent().setCountLike(oldLike + increaseIndex);
		if (originalFeedModel != null) {
			originalFeedModel.getFeedContent().setCountLike(oldLike + increaseIndex);
		}
	}

	/**
	 * Does nothing outside preview mode, so the share rollbacks are skipped there too. An increase
	 * of 1 marks the post shared, and any other value clears the mark.
	 */
	private void updateShareCount(FeedModelOnMedia feed, int increaseIndex) {
		if (!showPreview) return;


		long oldShare = feed.getFeedContent().getCountShare();
		feed.getFeedContent().setCountShare(oldShare + increaseIndex);
		if (originalFeedModel != null) {
			originalFeedModel.getFeedContent().setCountShare(oldShare + increaseIndex);
		}

		if (increaseIndex == 1) {
			feed.setIsShare(1);
		} else {
			feed.setIsShare(0);
		}
	}

	/**
	 * Only when no preview is shown. The 300 ms delay lets the view finish attaching before the
	 * keyboard is requested.
	 */
	private void scheduleShowKeyboard() {
		if (!showPreview && inputView != null && showKeyboardRunnable != null) {
			inputView.postDelayed(showKeyboardRunnable, 300);
		}
	}

	/**
	 * A synthetic tap, down then up at 0,0, gives the input focus before the input method is asked
	 * to show.
	 */
	private Runnable showKeyboardRunnable = new Runnable() {
		@Override
		public void run() {
			if (inputView == null) return;
			Activity act = getActivity();
			if (act == null) return;

			inputView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
					SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
			inputView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
					SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
			InputMethodManager keyboard = (InputMethodManager)
					act.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (keyboard != null) {
				// An implicit request, so the keyboard may decline to open.
				keyboard.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
			}
		}
	};

	/**
	 * Copy text, id 226, is always offered. Reply, id 227, is added only when the author is known,
	 * is not the current user and passes isUserMocha. The selection comes back through
	 * onItemClick2.
	 */
	private void showCommentMenu(FeedAction feedAction) {
		ArrayList<ContextMenuItem> menuItems = new ArrayList<>();
		menuItems.add(new ContextMenuItem(resources.getString(R.string.onmedia_copy_text), -1, feedAction, 226));
		if (feedAction.getUserInfo() != null && !feedAction.getUserInfo().getMsisdn().equals(myMsisdn) && feedAction.getUserInfo().isUserMocha()) {
			menuItems.add(new ContextMenuItem(resources.getString(R.string.reply), -1, feedAction, 227));
		}
		if (!menuItems.isEmpty()) {
			DialogManager.getInstance().showMenu(activity, null, menuItems, this);
		}
	}

	/**
	 * The stored FeedAction is the same object held in comments, so setting its row id here
	 * updates the visible item without searching the list. Returns false when the id is unknown,
	 * for example after a failed send removed it.
	 */
	private boolean replacePendingComment(String localId, String rowId) {
		if (pendingComments.containsKey(localId)) {
			FeedAction feedAction = (FeedAction) pendingComments.get(localId);
			feedAction.setBase64RowId(rowId);
			feedAction.setIdCmtLocal("");
			pendingComments.remove(localId);
			return true;
		}
		return false;
	}

	/**
	 * getLastCommentRowId can set noMoreFeeds itself, which is why it runs before the flag is
	 * checked.
	 */
	private void loadMore() {
		String lastRow = getLastCommentRowId();
		if (!noMoreFeeds) {
			Logger.logVerbose(TAG, "loaddata onLoadMore " + lastRow);
			loadComments(feedUrl, lastRow);
		} else {
			Logger.logVerbose(TAG, "loaddata onLoadMore nomorefeed");
			loadMoreView.setVisibility(View.GONE);
		}
	}

	private void addPendingComment(FeedAction feedAction) {
		pendingComments.put(feedAction.getIdCmtLocal(), feedAction);
	}

	/**
	 * Removes the comment from the list and lowers both comment counts by one. It is a no-op when
	 * the id is not pending, so calling it twice is harmless.
	 */
	private void removePendingComment(String localId) {
		FeedAction feedAction = (FeedAction) pendingComments.remove(localId);
		if (feedAction == null) return;
		comments.remove(feedAction);
		if (feedModel != null && feedModel.getFeedContent() != null) {
			long oldCount = feedModel.getFeedContent().getCountComment();
			feedModel.getFeedContent().setCountComment(oldCount - 1);
			if (originalFeedModel != null) {
				originalFeedModel.getFeedContent().setCountComment(oldCount - 1);
			}
		}
		commentAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds the comment as the current user with the current time and adds it at index 0. It
	 * registers the comment as pending and raises both comment counts. The list scrolls to
	 * position 1 when a header is present and to 0 otherwise, so the new comment is in view.
	 */
	private void insertNewComment(String comment, ArrayList<TagMocha> listTag, String idLocal) {
		String msisdnUser = app.getAccountBusiness().getMsisdn();
		FeedAction action = new FeedAction(msisdnUser, comment, System.currentTimeMillis(), System.currentTimeMillis());
		action.setIdCmtLocal(idLocal);

		if (!listTag.isEmpty()) {
			action.setListTag(listTag);
		}
		comments.add(0, action);
		//add to pending
		addPendingComment(action);

		// Without a post or content, the comment is still listed and pending, but the counts are
		// not changed and the adapter is not refreshed here.
		if (feedModel != null && feedModel.getFeedContent() != null) {
			//tang comment
			long oldCount = feedModel.getFeedContent().getCountComment();
			feedModel.getFeedContent().setCountComment(oldCount + 1);
			if (originalFeedModel != null) {
				originalFeedModel.getFeedContent().setCountComment(oldCount + 1);
			}
			commentAdapter.notifyDataSetChanged();
			commentList.post(new Runnable() {
				@Override
				public void run() {
					if (showPreview) {
						((LinearLayoutManager) commentList.getLayoutManager()).scrollToPositionWithOffset(1, 0);
					} else {
						((LinearLayoutManager) commentList.getLayoutManager()).scrollToPositionWithOffset(0, 0);
					}
				}
			});
		}
	}

	/**
	 * An empty list can never hold a duplicate.
	 */
	private boolean isDuplicateComment(String comment) {
		if (comments.size() < 1) return false;

		//get top comment only
		FeedAction topComment = (FeedAction) comments.get(0);
		String msisdnUser = topComment.getUserInfo().getMsisdn();
		//check duplicate
		return myMsisdn.equals(msisdnUser) && topComment.getComment().equals(comment);
	}

	/**
	 * Binds only the first non-null holder in the fixed order, giving it the click listener, the
	 * post, hidden user state and tag clicks. It also sets the like icon from isLike. With no post
	 * it hides the footer views and shows the plain like icon.
	 */
	private void bindFeedViewHolder() {
		if (feedModel != null) {
			if (newsViewHolder != null) {
				newsViewHolder.setFeedActionListener(viewHolderListener);
				newsViewHolder.bind(feedModel);
				newsViewHolder.setHideUserState(true);
				newsViewHolder.setOnClickTag(this);
			} else if (audioViewHolder != null) {
				audioViewHolder.setFeedActionListener(viewHolderListener);
				audioViewHolder.bind(feedModel);
				audioViewHolder.setHideUserState(true);
				audioViewHolder.setOnClickTag(this);
			} else if (movieViewHolder != null) {
				movieViewHolder.setFeedActionListener(viewHolderListener);
				movieViewHolder.bind(feedModel);
				movieViewHolder.setHideUserState(true);
				movieViewHolder.setOnClickTag(this);
			} else if (videoViewHolder != null) {
				videoViewHolder.setFeedActionListener(viewHolderListener);
				videoViewHolder.bind(feedModel);
				videoViewHolder.setHideUserState(true);
				videoViewHolder.setOnClickTag(this);
			} else if (totalViewHolder != null) {
				totalViewHolder.setFeedActionListener(viewHolderListener);
				totalViewHolder.bind(feedModel);
				totalViewHolder.setHideUserState(true);
				totalViewHolder.setOnClickTag(this);
			} else if (singleImageViewHolder != null) {
				singleImageViewHolder.setFeedActionListener(viewHolderListener);
				singleImageViewHolder.bind(feedModel);
				singleImageViewHolder.setHideUserState(true);
				singleImageViewHolder.setOnClickTag(this);
			} else if (albumViewHolder != null) {
				albumViewHolder.setFeedActionListener(viewHolderListener);
				albumViewHolder.bind(feedModel);
				albumViewHolder.setHideUserState(true);
				albumViewHolder.setOnClickTag(this);
			} else if (channelViewHolder != null) {
				channelViewHolder.setFeedActionListener(viewHolderListener);
				channelViewHolder.bind(feedModel);
				channelViewHolder.setHideUserState(true);
				channelViewHolder.setOnClickTag(this);
			}
			if (feedModel.getIsLike() == 1) {
				likeButton.setImageResource(R.drawable.ic_onmedia_like_press);
			} else {
				likeButton.setImageResource(R.drawable.ic_onmedia_like);
			}
		} else {
			noCommentView.setVisibility(View.GONE);
			loadMoreView.setVisibility(View.GONE);
			likeButton.setImageResource(R.drawable.ic_onmedia_like);
		}
	}

	/**
	 * The order of calls matters here. setupCommentList must run before bindFeedHolder, which
	 * needs adapterWrapper, and the header must be added before the footer so the footer stays
	 * last. The first comment load runs at the end.
	 */
	private void initViews(LayoutInflater inflater) {
		commentList = rootView.findViewById(R.id.list_comment_onmedia);
		commentList.setLayoutManager(new LinearLayoutManager(app));
		setupCommentList();
		inputView = rootView.findViewById(R.id.person_chat_detail_input_text);
		ArrayList contacts = app.getContactBusiness().getMochaContacts();
		ArrayList suggestionList = contacts == null ? new ArrayList<>() : contacts;
		tagAdapter = new UserSuggestionAdapter(app, suggestionList, inputView);
		inputView.setAdapter(tagAdapter);
		// A threshold of 0 lets suggestions appear before any character is typed.
		inputView.setThreshold(0);
		tagAdapter.setOnChangeItemListener(new TokenAutoCompleteAdapter.OnChangeItemListener() {
			@Override
			public void onChangeItem(int count) {
				Logger.logVerbose(TAG, "onChangeItem: " + count);
				// With more than two suggestions the dropdown is capped at a fixed height.
				// Otherwise -2, the Android WRAP_CONTENT value, lets it fit its items.
				if (count > 2) {
					int dropDownHeight = resources.getDimensionPixelOffset(R.dimen.max_height_drop_down_tag);
					inputView.setDropDownHeight(dropDownHeight);
				} else {
					inputView.setDropDownHeight(-2);
				}
			}
		});

		sendButton = rootView.findViewById(R.id.person_chat_detail_send_reeng_text);
		sendButton.setVisibility(View.VISIBLE);
		titleView = rootView.findViewById(R.id.ab_title);
		likeButton = rootView.findViewById(R.id.img_like_content_ab);
		likeButton.setVisibility(View.VISIBLE);
		View fakeLike = (ImageView) rootView.findViewById(R.id.img_like_content);
		fakeLike.setVisibility(View.GONE);
		ImageView menu = (ImageView) rootView.findViewById(R.id.img_over_flow);
		menu.setVisibility(View.GONE);

		loadingView = (ProgressLoading) rootView.findViewById(R.id.progress_comment);
		loadingView.setVisibility(View.VISIBLE);
		inputView.setHint(R.string.onmedia_hint_enter_comment);
		View closeButton = (ImageView) rootView.findViewById(R.id.ab_close);

		// footer loading more
		View footer = inflater.inflate(R.layout.item_onmedia_loading_footer, listContainer, false);
		loadMoreView = footer.findViewById(R.id.load_more_layout);
		noCommentView = (TextView) footer.findViewById(R.id.layout_no_comment);
		noCommentView.setVisibility(View.GONE);
		//not found
		contentNotFoundView = rootView.findViewById(R.id.ll_content_not_found);
		contentNotFoundView.setVisibility(View.GONE);
		View backToPreviousScreen = rootView.findViewById(R.id.tvw_back_to_previous);
		backToPreviousScreen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
		});

		View mediaLayout = (RelativeLayout) rootView.findViewById(R.id.layout_media);
		mediaPlayButton = rootView.findViewById(R.id.media_play);
		mediaDuration = rootView.findViewById(R.id.media_duration);
		mediaLoading = rootView.findViewById(R.id.media_loading);
		mediaSeekBar = rootView.findViewById(R.id.media_buffer);
		mediaSeekBar.setPadding(0, 0, 0, 0);

		View mediaClose = (ImageView) rootView.findViewById(R.id.media_close);
		TextView mediaTitle = rootView.findViewById(R.id.media_name);
		CircleImageView mediaAvatar = rootView.findViewById(R.id.media_thumb);

		// The mini player shows only when is_play_song was passed and the post is audio media. In
		// all other cases it stays hidden.
		if (feedModel != null && feedModel.getFeedContent() != null && isPlaySong) {
			if (OnMediaHelper.isAudioMedia(feedModel)) {
				mediaLayout.setVisibility(View.VISIBLE);
				// Albums get the browser title prefix and the item name. Songs fill the
				// media_title format with song name and singer.
				boolean isPlayAlbum = "album".equals(feedModel.getFeedContent().getItemType());
				app.getPushBusiness().setPlayingAlbum(isPlayAlbum);
				if (feedModel.getFeedContent().getItemType().equals("album")) {
					String textFormat = resources.getString(R.string.browser_title) + ": " +
							feedModel.getFeedContent().getItemName();
					mediaTitle.setText(textFormat);
				} else {
					String songName = feedModel.getFeedContent().getItemName();
					String singer = feedModel.getFeedContent().getSinger();
					String textFormat = resources.getString(R.string.media_title);
					String title = String.format(textFormat, songName, singer);
					mediaTitle.setText(TextHelper.formatText(title));
				}
				mediaTitle.setSelected(true);
				app.getGroupFacade().setOnMediaAvatar(mediaAvatar, feedModel.getFeedContent().getImageUrl());
				//reset repeat mode
				app.getSessionManager().setRepeatMode(0);
				app.getSessionManager().setShuffleMode(0);
				//try update state
				updateMediaState(app.getSessionManager().getPlayState());
			} else {
				mediaLayout.setVisibility(View.GONE);
			}
		} else {
			mediaLayout.setVisibility(View.GONE);
		}

		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A logged-out user gets the login popup and nothing is sent.
				if (app.getAccountBusiness().isLoggedOut()) {
					activity.showLoginPopup();
					return;
				}
				sendComment();
				activity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_comment);
			}
		});
		likeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (app.getAccountBusiness().isLoggedOut()) {
					activity.showLoginPopup();
					return;
				}
				if (feedModel != null) toggleLike(feedModel);
				activity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_click_like);
			}
		});
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOptionsMenu();
			}
		});
		titleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLikeListClick();
			}
		});
		// Adds the preview header before the footer is added on the next line.
		bindFeedHolder();
		adapterWrapper.addFooter(footer);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				activity.onBackPressed();
			}
		});
		// Placeholder title. The first comment page replaces it with text built from the like
		// count and like users.
		titleView.setText(resources.getString(R.string.onmedia_fisrt_like));
		mediaSeekBar.setOnSeekBarChangeListener(this);
		mediaPlayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				app.getSessionManager().togglePlayPause();
			}
		});

		mediaClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				app.getSessionManager().closeMusic();
				activity.onBackPressed();
			}
		});

		// The send button starts gray and changes color whenever the input holds any text.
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

		// When the post is not yet known, this call only shows the no-comment footer. bindFeedData
		// loads the comments once the post arrives.
		loadComments(feedUrl, "");
	}

	/**
	 * An empty rowId returns without setting isFetchingFeed. Code 200 with a usable first post
	 * binds it, and any other result shows not found. On error the loading view is hidden and a
	 * toast appears only for a lost connection.
	 */
	private void fetchFeedNotify(String rowId) {
		if (TextUtils.isEmpty(rowId)) return;
		isFetchingFeed = true;

		onMediaWs.getFeedNotify(new ConnectionFeedListener.FeedLoadListener() {
			@Override
			public void onFeedLoaded(RestAllFeedsModel feeds) {
				isFetchingFeed = false;
				pendingFeedFetch = false;
				if (loadingView != null) loadingView.setVisibility(View.GONE);
				if (feeds.getCode() == 200) {
					if (isEmptyFeedList(feeds.getData())) {
						showNotFound();
					} else {
						bindFeedData(feeds.getData());
					}
				} else {
					showNotFound();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error instanceof NoConnectionError) {
					activity.showToastResAsync(R.string.no_connectivity_check_again);
				}
				if (loadingView != null) loadingView.setVisibility(View.GONE);
				isFetchingFeed = false;
				Logger.logError(TAG, error);
			}
		}, rowId);
	}

	/**
	 * The fragment acts as both listeners, so the result arrives in onFeedLoaded and failures in
	 * onErrorResponse.
	 */
	private void fetchDetailUrl(String url) {
		isFetchingFeed = true;
		onMediaWs.getDetailUrl(this, this, url, true);
	}

	/**
	 * Scans from the end for the last top-level comment and returns its row id as the paging
	 * cursor, skipping replies. Example: with [c1, c2, r2] it returns c2's id. If every item is a
	 * reply it marks the end of the thread. An empty list returns "" without setting the flag,
	 * which reloads the first page.
	 */
	private String getLastCommentRowId() {
		if (comments != null && !comments.isEmpty()) {
			for (int i = comments.size() - 1; i >= 0; i--) {
				FeedAction feedAction = (FeedAction) comments.get(i);
				if (!feedAction.isReplyCmt()) {
					return feedAction.getBase64RowId();
				}
			}
			noMoreFeeds = true;
		}
		return "";
	}

	/**
	 * feedFrom 0 looks up by normalized url, 1 by url in the list, 2 takes the next feed, and 3
	 * looks up by url. Any other value leaves feedModel as it was.
	 */
	private void loadFeedFromHashmap(String url) {
		if (feedFrom == 0) {
			feedModel = feedManager.getFeedByNormalizedUrl(url);
		} else if (feedFrom == 1) {
			feedModel = feedManager.getFeedByUrlInList(url);
		} else if (feedFrom == 2) {
			feedModel = feedManager.getNextFeed();
		} else if (feedFrom == 3) {
			Logger.logVerbose(TAG, "getFeedFromhashmap");
			feedModel = feedManager.getFeedByUrl(url);
		}
	}

	@Override
	public void onTransferReady() {
		// Acts only if onCreate left a fetch pending. The fetch runs on the UI thread because its
		// callbacks touch views.
		if (pendingFeedFetch) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (getDetailUrl) {
						fetchDetailUrl(feedUrl);
					} else {
						fetchFeedNotify(rowId);
					}
					pendingFeedFetch = false;
				}
			});
		}
	}

	@Override
	public void onItemClick(View convertView, int pos, Object model) {
		// pos indexes comments directly, so it must not include the header offset. Only reply
		// items open the menu.
		FeedAction feedAction = (FeedAction) comments.get(pos);
		if (feedAction != null && feedAction.isReplyCmt()) {
			//menu cho tra loi
			showCommentMenu(feedAction);
		}
	}

	/**
	 * The share count goes up by one right away and down by one on any failure, and both steps
	 * happen only in preview mode.
	 */
	public void shareFeed(final FeedModelOnMedia feed) {
		if (!NetworkHelper.isNetworkAvailable(activity)) {
			activity.showToastResAsync(R.string.no_connectivity_check_again);
			return;
		}
		updateShareCount(feed, 1);
		FeedModelOnMedia.ActionFrom actionFrom = feedType == 4
				? FeedModelOnMedia.ActionFrom.mochavideo
				: FeedModelOnMedia.ActionFrom.onmedia;

		onMediaWs.logAppV6(feed.getFeedContent().getUrl(), "", feed.getFeedContent(), FeedModelOnMedia.ActionLogApp.SHARE, "", feed.getBase64RowId(), "",
				actionFrom, new Response.Listener() {
					public void handleResponse(String s) {
						Logger.logVerbose(TAG, "actionShare: onresponse: " + s);
						try {
							JSONObject jsonObj = new JSONObject(s);
							if (jsonObj.has("code")) {
								if (jsonObj.getInt("code") == 200) {
									activity.showToastResAsync(R.string.onmedia_share_success);
								} else {
									updateShareCount(feed, -1);
									activity.showToastResAsync(R.string.e601_error_but_undefined);
								}
							} else {
								updateShareCount(feed, -1);
								activity.showToastResAsync(R.string.e601_error_but_undefined);
							}
						} catch (Exception e) {
							Logger.logErrorWithThrowable(TAG, "Exception", e);
							updateShareCount(feed, -1);
							activity.showToastResAsync(R.string.e601_error_but_undefined);
						}
					}

					@Override
					public void onResponse(Object response) {
						handleResponse((String) response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						updateShareCount(feed, -1);
						activity.showToastResAsync(R.string.e601_error_but_undefined);
					}
				});
	}

	@Override
	public void onLoadingData() {

	}

	@Override
	public void onStopped() {

	}

	public void insertReply(FeedAction feedAction) {
		// Does nothing without a reply or an active replyAction, or when replyPosition is past the
		// end. Only one reply is kept under a comment. Example: for top-level comment 3 the reply
		// goes to index 4, replacing an older reply already there. For a reply at 4, the index
		// stays 4 and that item is replaced.
		if (feedAction != null && replyAction != null) {
			if (comments.size() > replyPosition) {
				if (!replyAction.isReplyCmt()) {
					//neu action la comment thi +
					replyPosition = replyPosition + 1;
				}
				if (comments.size() > replyPosition) {
					FeedAction oldFeedAction = (FeedAction) comments.get(replyPosition);
					if (oldFeedAction.isReplyCmt()) {
						comments.remove(replyPosition);
					}
				}
				comments.add(replyPosition, feedAction);
			}
		}
		// The adapter is refreshed even when nothing was inserted.
		commentAdapter.notifyDataSetChanged();
	}

	/** The reply screen hands back its latest reply (may be null when only likes changed). */
	public void updateFeedAction(FeedAction feedAction) {
		// A null reply only triggers the adapter refresh inside insertReply.
		insertReply(feedAction);
	}

	@Override
	public void showCommentOptions(FeedAction feedAction) {
		if (feedAction != null) {
			showCommentMenu(feedAction);
		}
	}

	@Override
	public void OnClickUser(String tagName, String userName) {
		Logger.logVerbose(TAG, "enableClickTag: " + enableClickTag);
		// When disabled, a click only re-enables tag clicks. Otherwise it builds a minimal
		// UserInfo from the tag's number and name and opens that profile.
		if (enableClickTag) {
			if (app.getAccountBusiness().isLoggedOut()) {
				activity.showLoginPopup();
			} else {
				enableClickTag = false;
				Logger.logVerbose(TAG, "msisdn: " + tagName);
				UserInfo userInfo = new UserInfo();
				userInfo.setMsisdn(tagName);
				userInfo.setName(userName);
				userInfo.setUser_type(0);
				userInfo.setStateMocha(1);
				feedActionHelper.openUserProfile(userInfo);
			}
		} else {
			enableClickTag = true;
		}
	}

	@Override
	public void onItemLongClick(View convertView, int pos, Object model) {

	}

	@Override
	public void onClickReply(FeedAction feedAction, int position, boolean isShowKeyboard) {
		// For a reply, the thread opened is that of the item just above it at position - 1, which
		// is expected to be the reply's parent comment. The keyboard for the comment input is then
		// hidden.
		Logger.logVerbose(TAG, "onClickReply");
		this.replyAction = feedAction;
		replyPosition = position;

		FeedAction reply;
		if (feedAction.isReplyCmt()) {
			reply = (FeedAction) comments.get(position - 1);
		} else {
			reply = feedAction;
		}

		activity.showFeedActionScreen(reply, feedModel, isShowKeyboard);

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				KeyboardUtils2.hideKeyboardForView(inputView, activity);
			}
		});
	}

	@Override
	public void onPresenceChanged(boolean isPlaying, boolean isPause) {

	}

	public void updateMediaState(int state) {
		// States 5 and 6 show the play button, each with its own icon. State 2 and every other
		// value show the loading view and reset the seek bar to 0.
		switch (state) {
			case 5:
				mediaLoading.setVisibility(View.INVISIBLE);
				mediaPlayButton.setVisibility(View.VISIBLE);
				mediaPlayButton.setImageResource(2131234982);
				break;
			case 6:
				mediaLoading.setVisibility(View.INVISIBLE);
				mediaPlayButton.setVisibility(View.VISIBLE);
				mediaPlayButton.setImageResource(2131234983);
				break;
			case 2:
			default:
				mediaLoading.setVisibility(View.VISIBLE);
				mediaPlayButton.setVisibility(View.INVISIBLE);
				mediaSeekBar.setProgress(0);
				break;
		}
	}

	@Override
	public void onClickLikeComment(FeedAction action, int position) {
		// The type sent follows the comment's current isLike value: 1 sends LIKE and anything else
		// sends UNLIKE. The comment's row id is passed in two places. A failed request only shows
		// a toast and changes nothing back.
		if (app.getAccountBusiness().isLoggedOut()) {
			activity.showLoginPopup();
			return;
		}
		FeedModelOnMedia.ActionLogApp likeType = (action.getIsLike() == 1) ?
				FeedModelOnMedia.ActionLogApp.LIKE : FeedModelOnMedia.ActionLogApp.UNLIKE;
		commentAdapter.notifyItemChanged(position);

		FeedContent feedContent = null;
		try {
			// If feedModel or its content is null this throws a NullPointerException, since only
			// CloneNotSupportedException is caught here.
			feedContent = feedModel.getFeedContent().clone();
		} catch (CloneNotSupportedException e) {
			Logger.logErrorWithThrowable(TAG, "CloneNotSupportedException", e);
		}

		if (feedContent == null) {
			activity.showToastResAsync(R.string.e601_error_but_undefined);
			return;
		}

		feedContent.setContentAction("COMMENT");
		FeedModelOnMedia.ActionFrom actionFrom = feedType == 4
				? FeedModelOnMedia.ActionFrom.mochavideo
				: FeedModelOnMedia.ActionFrom.onmedia;
		onMediaWs.logAppV6(feedContent.getUrl(), action.getBase64RowId(), feedContent, likeType, "", action.getBase64RowId(), "", actionFrom, new Response.Listener() {
			public void handleResponse(String s) {
				Logger.logVerbose(TAG, "actionLike: onresponse: " + s);
				try {
					JSONObject jsonObj = new JSONObject(s);
					if (jsonObj.has("code")) {
						if (jsonObj.getInt("code") != 200) {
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

			@Override
			public void onResponse(Object response) {
				handleResponse((String) response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				activity.showToastResAsync(R.string.e601_error_but_undefined);
			}
		});
	}

	@Override
	public void onClosed() {

	}

	public void updatePlayIcon(boolean isPlaying) {
		if (isPlaying) {
			mediaPlayButton.setImageResource(2131234982);
			// A loading dialog is dismissed as soon as playback is reported.
			activity.dismissLoadingDialog();
		} else {
			mediaPlayButton.setImageResource(2131234983);
		}
	}

	public void updateProgress(int position, int time) {
		// Updates are skipped while the user drags the seek bar, so the thumb does not jump under
		// the finger.
		if (mediaSeekBar == null || isSeeking) {
			return;
		}
		if (app.getSessionManager() == null || app.getSessionManager().getMediaPlayer() == null) {
			return;
		}
		mediaSeekBar.setProgress(position);
		long duration = app.getSessionManager().getMediaPlayer().getDuration();
		// Durations over 9,000,000 ms (3 * 50 * 60 * 1000, 150 minutes) are rejected, and so are
		// times past the duration. Example: a 200,000 ms track with time 210,000 keeps the old
		// label.
		if (duration > 3 * 50 * 60 * 1000 || duration < time) {
			//not good number
			return;
		}
		String durationTxt = ListUtils.formatDuration(time);
		mediaDuration.setText(durationTxt);
	}

	@Override
	public void onSongChanged(MediaModel oldSong) {

	}

	@Override
	public void onBufferUpdate(int percent) {

	}

	@Override
	public void onLoadFailed(String message) {

	}

	@Override
	public void onClickUser(UserInfo userInfo) {
		if (app.getAccountBusiness().isLoggedOut()) {
			activity.showLoginPopup();
		} else if (userInfo != null) {
			feedActionHelper.openUserProfile(userInfo);
		}
	}

	@Override
	public void onPostFeedSuccess(FeedModelOnMedia newFeed) {
		// The new post is placed at the front of the feed list and of the url list, and appended
		// to the post list.
		if (feedManager != null) {
			feedManager.getFeedList().add(0, newFeed);
			feedManager.getListPost().add(newFeed);
			feedManager.getListFeedByUrl().add(0, newFeed);
		}
		if (activity != null) {
			activity.showToastResAsync(R.string.onmedia_share_success);
		}
	}

	@Override
	public void onSongData(MediaModel newSong) {

	}

	@Override
	public void onRepeatChanged(int repeatMode) {

	}

	@Override
	public void onProgressChanged2(final int progress, final int duration) {
		// Player callbacks are moved onto the UI thread before the seek bar and icon are touched.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mediaSeekBar.setProgress(progress);
				Logger.logVerbose(TAG, "update progess " + progress);
				updateProgress(progress, duration);
				updatePlayIcon(app.getSessionManager().isPlaying());
			}
		});
	}

	@Override
	public void onPreparing(MediaModel newSong) {

	}

	@Override
	public void onBufferingState(int progress) {

	}

	/**
	 * The host must be an OnMediaActivityNew that also implements ConnectionFeedListener,
	 * otherwise attaching fails with ClassCastException. The user's number and name, the shared
	 * managers and a Handler are captured here. The MusicPlayer listener added here is removed in
	 * onDetach.
	 */
	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		Logger.logVerbose(TAG, "onAttach fragment comment: " + toString() + " | " + Integer.toHexString(System.identityHashCode(OnMediaCommentFragment.this)));
		this.activity = (OnMediaActivityNew) activity;
		app = (ApplicationController) this.activity.getApplication();
		onMediaWs = new WSOnMedia(app);
		resources = activity.getResources();
		userManager = app.getContactBusiness();
		currentUser = app.getAccountBusiness().getCurrentUser();
		feedManager = app.getStickerBusiness();

		myMsisdn = currentUser.getMsisdn();
		myName = currentUser.getName();

		handler = new Handler();
		MusicPlayer.addListener(this);
		prefs = app.getSharedPreferences("com.jalrolix.reeng.app", Context.MODE_PRIVATE);
		try {
			connectionListener = (ConnectionFeedListener) activity;
		} catch (ClassCastException e) {
			Logger.logErrorWithThrowable(TAG, "ClassCastException", e);
			throw new ClassCastException(activity.toString() + " must implement ConnectionFeedInterface");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Reads the arguments and resolves feedModel. Preview mode looks the post up by row id;
		// other modes choose a lookup or a fallback by feed_type. Without arguments the screen
		// closes at once with an error toast.
		super.onCreate(savedInstanceState);
		if (activity.getToolBar() != null) {
			activity.getToolBar().setVisibility(View.GONE);
		}
		gaCategory = R.string.ga_category_onmedia;
		gaAction = R.string.ga_onmedia_action_comment;
		feedActionHelper = new FeedMediaClickHandler(activity);

		if (getArguments() != null) {
			feedUrl = getArguments().getString("data");
			showPreview = getArguments().getBoolean("show_preview");
			rowId = getArguments().getString("row_id");
			feedType = getArguments().getInt("feed_type");
			String actionType = getArguments().getString("action_type");
			getDetailUrl = getArguments().getBoolean("get_detail_url");
			showMenuCopy = getArguments().getBoolean("show_menu_copy");
			isPlaySong = getArguments().getBoolean("is_play_song");

			Logger.logVerbose(TAG, "show preview: " + showPreview + " rowid: " + rowId + " actionType: " + actionType + " needGetFromUrl: " + getDetailUrl);
			noMoreFeeds = false;
			// Preview lookup order: by row id in the feed manager, then the serialized feeds_data,
			// then a getFeedById request. That request is not made for feed type 6.
			if (showPreview) {
				// load ngay content
				feedModel = feedManager.getFeedByRowId(rowId);
				if (feedModel != null) {
					// get again with normalUrl
					originalFeedModel = feedManager.getFeedByNormalizedUrl(feedModel.getFeedContent().getUrl());
				} else {
					feedModel = (FeedModelOnMedia) getArguments().getSerializable("feeds_data");
					if (feedModel == null) {
						if (feedType != 6) {
							waitingForDetail = true;
							onMediaWs.getFeedById(rowId, this, this);
						}
					}
				}

				// An action type means the screen was opened from a notification, so the
				// notification is reset and the hot-tab notify preference is cleared.
				if (!TextUtils.isEmpty(actionType)) {
					resetNotify();
					prefs.edit().putBoolean("PREF_HAD_NOTIFY_TAB_HOT", false).apply();
				}

				// Preview mode returns here except for type 6, so the pending-fetch block below
				// never runs for other preview types.
				if (feedType != 6) {
					return;
				}
			} else {
				// Types 3, 4, 7 and 8 never leave feedModel null, because they fall back to a new
				// post that holds only the url. Types 1, 2 and 5 and the default lookup can leave
				// it null.
				if (feedType == 2) {
					feedModel = feedManager.getNextFeed();
				} else if (feedType == 1) {
					feedModel = feedManager.getFeedByUrlInList(feedUrl);
				} else if (feedType == 3) {
					feedFrom = getArguments().getInt("feed_from");
					loadFeedFromHashmap(feedUrl);
					if (feedModel == null) {
						feedModel = new FeedModelOnMedia();
						FeedContent content = (FeedContent) getArguments().getSerializable("content_data");
						if (content == null) {
							content = new FeedContent();
							content.setUrl(feedUrl);
						}
						feedModel.setFeedContent(content);
					}
				} else if (feedType == 4) {
					feedModel = (FeedModelOnMedia) getArguments().getSerializable("feeds_data");
					if (feedModel == null) {
						feedModel = new FeedModelOnMedia();
						FeedContent content = new FeedContent();
						content.setUrl(feedUrl);
						feedModel.setFeedContent(content);
					}
				} else if (feedType == 7) {
					feedModel = (FeedModelOnMedia) getArguments().getSerializable("feeds_data");
					if (feedModel == null) {
						feedModel = new FeedModelOnMedia();
						FeedContent content = new FeedContent();
						content.setUrl(feedUrl);
						feedModel.setFeedContent(content);
					}
				} else if (feedType == 5) {
					feedModel = feedManager.getCurrentFeed();
					if (feedModel != null) feedUrl = feedModel.getFeedContent().getUrl();
				} else if (feedType == 8) {
					feedModel = (FeedModelOnMedia) getArguments().getSerializable("feeds_data");
					if (feedModel == null) {
						feedModel = new FeedModelOnMedia();
						FeedContent content = new FeedContent();
						content.setUrl(feedUrl);
						feedModel.setFeedContent(content);
					}
				} else {
					feedModel = feedManager.getFeedByNormalizedUrl(feedUrl);
				}
			}

			// The feed is fetched only when it could not be found locally and app data is ready.
			// If data is not ready yet, the flag lets onTransferReady fetch it later.
			if (feedModel == null && app.isDataReady()) {
				if (getDetailUrl) {
					fetchDetailUrl(feedUrl);
				} else {
					fetchFeedNotify(rowId);
				}
				pendingFeedFetch = false;
			} else {
				// With the post already known, the copy flag from the arguments is replaced by
				// feedManager.isOnlyMyFeed.
				pendingFeedFetch = feedModel == null;
				if (feedModel != null) {
					showMenuCopy = feedManager.isOnlyMyFeed(feedModel);
				}
			}
		} else {
			activity.onBackPressed();
			activity.showToastResAsync(R.string.e601_error_but_undefined);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_onmedia_comment_status, container, false);
		layoutInflater = inflater;
		listContainer = container;
		// Registered here and removed in onDestroyView, so the listener follows the view's
		// lifetime.
		AppEventDispatcher.getInstance().addFeedOnMediaListener(this);
		initViews(inflater);
		KeyboardUtils2.attachHideKeyboardListener(commentList, activity);
		// Recreates the handler when none exists, because appendComments posts adapter updates
		// through it.
		if (handler == null)
			handler = new Handler();
		activity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_click_comment);

		// Tablets keep the input method out of full-screen mode. Phones use IME_ACTION_NONE.
		if (DeviceHelper2.isTablet(activity)) {
			inputView.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
		} else {
			inputView.setImeOptions(EditorInfo.IME_ACTION_NONE);
		}

		scheduleShowKeyboard();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		AppEventDispatcher.getInstance().removeFeedOnMediaListener(this);
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		// Removing every callback from handler drops adapter updates not yet run. Cancelling by
		// the identity tag stops the comment page requests tied to this fragment.
		super.onDetach();
		MusicPlayer.removeListener(this);
		handler.removeCallbacksAndMessages(null);
		Logger.logVerbose(TAG, "onDetach fragment comment: " + toString() + " | " + Integer.toHexString(System.identityHashCode(OnMediaCommentFragment.this)));
		RequestManager.getInstance(app).cancelPendingRequests(Integer.toHexString(System.identityHashCode(OnMediaCommentFragment.this)));
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Error path for getFeedById and getDetailUrl. A toast is shown only when there is no
		// connection.
		isFetchingFeed = false;
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
		if (error instanceof NoConnectionError) {
			activity.showToastResAsync(R.string.no_connectivity_check_again);
		}
		Logger.logInfo(TAG, "error: " + error);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The load listener added in onResume is removed here, so it stays registered only while
		// the fragment is resumed.
		KeyboardUtils2.hideKeyboard(activity);
		AppEventDispatcher.getInstance().removeLoadListener(this);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-arms tag clicks and the one-shot like-list guard each time the screen returns.
		enableClickTag = true;
		Logger.logVerbose(TAG, "enableClickTag: " + enableClickTag);
		isSavingInstanceState = false;
		firstLikeAvailable = true;
		activity.getToolBar().setVisibility(View.GONE);
		AppEventDispatcher.getInstance().addLoadListener(this);
		Logger.logVerbose(TAG, "onresume");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Logger.logVerbose(TAG, "onsaveinstancestate");
		isSavingInstanceState = true;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		isSeeking = true;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Feed update notification is skipped when the state was just saved. The current post is
		// posted as a sticky event on the default EventBus so a later subscriber still receives
		// it.
		if (!isSavingInstanceState) {
			Logger.logVerbose(TAG, "onstop: notify");
			feedManager.notifyFeedUpdate(true, false);
		}
		if (feedModel != null) {
			org.greenrobot.eventbus.EventBus.getDefault().postSticky(feedModel);
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Converts the seek bar progress to a position in the current track's duration. A negative
		// duration or position cancels the seek.
		isSeeking = false;
		if (app.getSessionManager().getMediaPlayer() != null &&  mediaSeekBar != null) {
			int duration = app.getSessionManager().getMediaPlayer().getDuration();
			int seek = ListUtils.progressToPosition(seekBar.getProgress(), duration);

			if (duration < 0 || seek < 0) {
				return;
			}
			app.getSessionManager().getMediaPlayer().seekTo(seek);
		}
	}

	@Override
	public void onFeedLoaded(RestAllFeedsModel feeds) {
		// Result handler for getFeedById and getDetailUrl. The user info of the first post is
		// cleared unless the fetch was the preview getFeedById. Codes other than 200 only hide the
		// loading view.
		isFetchingFeed = false;
		pendingFeedFetch = false;
		if (loadingView != null) loadingView.setVisibility(View.GONE);
		Logger.logVerbose(TAG, "get feed success: code " + feeds.getCode());
		if (feeds.getCode() == 200) {
			if (feeds.getData() != null && !feeds.getData().isEmpty() && !waitingForDetail) {
				feeds.getData().get(0).setUserInfo(null);
			}
			waitingForDetail = false;
			bindFeedData(feeds.getData());
		}
	}

	public void toggleLike(final FeedModelOnMedia feed) {
		if (!NetworkHelper.isNetworkAvailable(activity)) {
			activity.showToastResAsync(R.string.no_connectivity_check_again);
			return;
		}
		if (feed == null || feed.getFeedContent() == null) {
			Logger.logInfo(TAG, "null feed || feedcontent");
			activity.showToastResAsync(R.string.e601_error_but_undefined);
			return;
		}

		// The like is applied before the request and undone on any failure. Success updates the
		// cached like users and the title, then posts a LikeEvent.
		boolean isLike = feed.getIsLike() == 1;
		final FeedModelOnMedia.ActionLogApp likeType = (isLike) ? FeedModelOnMedia.ActionLogApp.UNLIKE : FeedModelOnMedia.ActionLogApp.LIKE;
        final boolean finalIsLike = !isLike;
        updateLikeState(feed, !isLike);//update lai

		// The video record is built from the fragment's feedModel, not from feed, after the local
		// state change.
		Video video = Video.convertFeedContentToVideo(feedModel.getFeedContent());
		video.setLike(feedModel.getIsLike() == 1);

		FeedModelOnMedia.ActionFrom actionFrom = feedType == 4
				? FeedModelOnMedia.ActionFrom.mochavideo
				: FeedModelOnMedia.ActionFrom.onmedia;

		app.getCallbackHandler().updateVideo(video);

		onMediaWs.logAppV6(feed.getFeedContent().getUrl(), "", feed.getFeedContent(), likeType, "", feed.getBase64RowId(), "", actionFrom,
				new Response.Listener() {
					public void handleResponse(String s) {
						Logger.logVerbose(TAG, "actionLike: onresponse: " + s);
						try {
							JSONObject jsonObj = new JSONObject(s);
							if (jsonObj.has("code")) {
								if (jsonObj.getInt("code") != 200) {
									updateLikeState(feed, !finalIsLike);
									activity.showToastResAsync(R.string.e601_error_but_undefined);
								} else {
									// After a like, the user is put first and the list is cut to
									// two. Example: [A, B] becomes [me, A, B] and then [me, A].
									// After an unlike, one entry clears the list and two entries
									// drop the current user if present.
									if (finalIsLike ) {
										likeUsers.add(0, new UserInfo(myMsisdn, myName));
										if (likeUsers.size() > 2) {
											ArrayList<UserInfo> newLikeUsers = new ArrayList<>();
											newLikeUsers.add(0, (UserInfo) likeUsers.get(0));
											newLikeUsers.add(1, (UserInfo) likeUsers.get(1));
											likeUsers = newLikeUsers;
										}
									} else {
										if (likeUsers.size() == 0) {
											Logger.logVerbose(TAG, "Loi roi, size phai khac 0");
										} else if (likeUsers.size() == 1) {
											likeUsers.clear();
										} else if (likeUsers.size() == 2) { // Neu co ng dung dau tien thi bo di
											int remove = -1;
											for (int i = 0; i < likeUsers.size(); i ++) {
												UserInfo usr = (UserInfo) likeUsers.get(i);
												if (usr.getMsisdn().equals(myMsisdn)) {
													remove = i;
													break;
												}
											}
											if (remove != -1) likeUsers.remove(remove);
										} else {
											Logger.logVerbose(TAG, "Loi roi, size phai < 3");
										}
									}
									String titleStr = OnMediaHelper.buildLikeText(feedModel.getFeedContent().getCountLike(), likeUsers, app, null);
									titleView.setText(TextHelper.formatText(titleStr));
									//push like event
									EventBusHelper.getEventBus().post(new LikeEvent(finalIsLike));
								}
							} else {
								updateLikeState(feed, !finalIsLike);
								activity.showToastResAsync(R.string.e601_error_but_undefined);
							}
						} catch (Exception e) {
							Logger.logErrorWithThrowable(TAG, "Exception", e);
							updateLikeState(feed, !finalIsLike);
							activity.showToastResAsync(R.string.e601_error_but_undefined);
						}
					}

					@Override
					public void onResponse(Object response) {
						handleResponse((String) response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						updateLikeState(feed, !finalIsLike);
						activity.showToastResAsync(R.string.e601_error_but_undefined);
					}
				});
	}

	@Override
	public void onItemClick2(View v, Object item, int action) {
		// The action ids match the menu entries: 135 plays the post, 227 tags the comment author,
		// 226 copies the comment text with tag names filled in, 193 opens the content editor, 153
		// shares to Facebook and 192 shares within the feed. Any other id is ignored.
		switch (action) {
			case 135:
				FeedModelOnMedia feed = (FeedModelOnMedia) item;
				feedActionHelper.playFeedItem(feed, connectionListener);
				break;
			case 227:
				FeedAction feedAction = (FeedAction) item;
				addTagFromAction(feedAction);
				break;
			case 226:
				feedAction = (FeedAction) item;
				//copy replace tag before copy
				String cmtContent = OnMediaFeedManager.replaceTagNames(feedAction.getComment(), feedAction.getListTag());
				TextHelper.copyToClipboard(activity, cmtContent);
				activity.showToastResAsync(R.string.copy_to_clipboard);
				activity.setPlaybackState(gaCategory, gaAction, R.string.ga_onmedia_label_opt_copy_text);
				break;
			case 193:
				openFeedContent((FeedModelOnMedia) item);
				break;
			case 153:
				FeedModelOnMedia feedModel = (FeedModelOnMedia) item;
				OnMediaHelper.shareToFacebook(feedModel, activity);
				break;
			case 192:
				feedModel = (FeedModelOnMedia) item;
				shareFeed(feedModel);
				break;
		}
	}

	@Override
	public void onClickNumberLike(FeedAction feedAction) {
		// The like list for a comment opens only when it has at least one like.
		if (feedAction.getNumberLike() > 0) {
			AppNavigator.openOnMediaListLikeShare(activity, feedAction.getBase64RowId(), true);
		}
	}

	@Override
	public void onPausing(MediaModel song) {

	}
}
