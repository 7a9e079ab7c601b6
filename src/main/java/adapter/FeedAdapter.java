/*
 * Turns a list of OnMedia feed items into a feed with one row layout per kind of post.
 * getItemViewType reads each item's feed content and picks a number. onCreateViewHolder maps that
 * number to a layout and holder class and runs the holder's init steps. onBindViewHolder gives the
 * holder the tag and feed action listeners and binds the item. getItemViewType and both switch
 * statements must agree on the numbers, and any number without a case falls into the default row.
 * The activity stored by setActivity is passed to the video, movie, audio and channel holders when
 * they are created.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.database.model.onmedia.TagMocha;
import com.jalrolix.mocha.helper.OnMediaHelper;
import com.jalrolix.mocha.holder.onmedia.feeds.BaseOnMediaFeedHolder;
import com.jalrolix.mocha.holder.onmedia.feeds.OMFeedMovieViewHolder;
import com.jalrolix.mocha.holder.onmedia.feeds.OMFeedVideoViewHolder;
import com.jalrolix.mocha.holder.onmedia.feeds.OnMediaFeedHolder;
import com.jalrolix.mocha.holder.onmedia.feeds.SingleImageViewHolder;
import com.jalrolix.mocha.holder.onmedia.feeds.ImageGridViewHolder;
import com.jalrolix.mocha.holder.onmedia.feeds.SuggestFriendViewHolder;
import com.jalrolix.mocha.holder.onmedia.feeds.BannerViewHolder;
import com.jalrolix.mocha.holder.onmedia.feeds.ChannelViewHolder;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

import app.callback2.FeedActionListener;
import onmedia.feed.holder.FastNewsFeedHolder;
import onmedia.feed.holder.NoOpFeedHolder;
import onmedia.feed.holder.SingerFeedHolder;

public class FeedAdapter extends RecyclerView.Adapter {
    private static final String TAG = "d";
    private ApplicationController application;
    private ArrayList items;
    private LayoutInflater inflater;
    private FeedActionListener listener;
    private TagMocha.OnClickTag tagClickListener;
    /**
     * Read when a holder is created, so setActivity must run before RecyclerView first creates a
     * type 3, 10, 11 or 12 holder, or that holder receives null.
     */
    private BaseSlidingFragmentActivity activity;


    public FeedAdapter(ApplicationController application,
                       ArrayList items,
                       FeedActionListener listener, TagMocha.OnClickTag tagClickListener
    ) {
        this.application = application;
        this.items = items;
        this.listener = listener;
        this.tagClickListener = tagClickListener;
        // The inflater is fetched once from the application context and reused for every row.
        this.inflater = (LayoutInflater) application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only stores the activity; holders already created keep the one they were built with.
     */
    public void setActivity(BaseSlidingFragmentActivity activity){
        this.activity = activity;
    }

    /**
     * Only replaces the reference; RecyclerView redraws after a notify call.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    public Object getItem(int position) {
        // An out-of-range position or a null list gives null instead of throwing. getItemViewType
        // turns that into type 0, because instanceof is false for null.
        if (items != null && items.size() > position && position >= 0) {
            return items.get(position);
        }
        return null;

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, matching getItem's null handling.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The tests run in order and the first match wins. For example, an item OnMediaHelper
        // counts as video gets 3 even when its item type is "news". An item of type "audio" gets 4
        // before isAudioMedia is consulted. So types 10 to 12 are reached only by items that none
        // of the earlier tests claimed.
        if (getItem(position) instanceof FeedModelOnMedia) {
            FeedModelOnMedia feedModelOnMedia = (FeedModelOnMedia) getItem(position);
            if (feedModelOnMedia != null && feedModelOnMedia.getFeedContent() != null) {
                String itemType = feedModelOnMedia.getFeedContent().getItemType();
                String itemSubType = feedModelOnMedia.getFeedContent().getItemSubType();
                if (OnMediaHelper.isVideoMedia(feedModelOnMedia)) {
                    return 3;
                }
                if ("image".equals(itemType)
                        || "news".equals(itemType)
                        || "audio".equals(itemType)
                        || "profile_status".equals(itemType)
                        || ("social".equals(itemType)
                        && ("social_link".equals(itemSubType)
                        || "social_status".equals(itemSubType)))) {
                    return 4;
                }
                if ("total".equals(itemType)) {
                    return 5;
                }
                // Single image posts
                if (("profile_avatar".equals(itemType)
                        || "profile_cover".equals(itemType))
                        || ("profile_album".equals(itemType)
                        && feedModelOnMedia.getFeedContent().getListImage().size() == 1)
                        || ("social".equals(itemType)
                        && "social_image".equals(itemSubType)
                        && feedModelOnMedia.getFeedContent().getListImage().size() == 1)) {
                    // "profile_avatar" and "profile_cover" get 6 whatever their image count. For
                    // albums and social images the count decides: a "social" item with subtype
                    // "social_image" and one image gets 6, and with three images gets 7 below.
                    // With no images it matches neither test and falls through to the later
                    // checks, ending at 0 if nothing else matches.
                    return 6;
                }
                // Multi image posts
                if (("profile_album".equals(itemType)
                        && feedModelOnMedia.getFeedContent().getListImage().size() > 1)
                        || ("social".equals(itemType)
                        && "social_image".equals(itemSubType)
                        && feedModelOnMedia.getFeedContent().getListImage().size() > 1)) {
                    return 7;
                }
                if ("make_friend".equals(itemType)) {
                    return 8;
                }
                if ("banner".equals(itemType)) {
                    return 9;
                }

                if (OnMediaHelper.isFilmMedia(feedModelOnMedia)) {
                    return 10;
                }

                if (OnMediaHelper.isAudioMedia(feedModelOnMedia)) {
                    return 11;
                }

                if (OnMediaHelper.isChannelMedia(feedModelOnMedia)) {
                    return 12;
                }
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the item rather than read from the holder. It therefore
        // matches the number onCreateViewHolder used as long as the item at this position has not
        // changed kind.
        int type = getItemViewType(position);
        FeedModelOnMedia feedModelOnMedia = (FeedModelOnMedia) getItem(position);
        // Every holder onCreateViewHolder returns is a BaseOnMediaFeedHolder, the default one
        // included, so every row gets the listeners. Type 0 has no case below, so default rows get
        // listeners but bind is never called on them.
        if (holder instanceof BaseOnMediaFeedHolder) {
            BaseOnMediaFeedHolder holderCasted = (BaseOnMediaFeedHolder) holder;
            holderCasted.setOnClickTag(tagClickListener);
            holderCasted.setFeedActionListener(listener);
            // Each listed type makes the same bind call; the holder subclass created for that type
            // decides what is shown.
            switch (type) {
                case 3: {
                    holderCasted.bind(feedModelOnMedia);
                    break;
                }
                case 4: {
                    holderCasted.bind(feedModelOnMedia);
                    break;
                }
                case 5: {
                    holderCasted.bind(feedModelOnMedia);
                    break;
                }
                case 6: {
                    holderCasted.bind(feedModelOnMedia);
                    break;
                }
                case 7: {
                    holderCasted.bind(feedModelOnMedia);
                    break;
                }
                case 8: {
                    holderCasted.bind(feedModelOnMedia);
                    break;
                }
                case 9: {
                    holderCasted.bind(feedModelOnMedia);
                    break;
                }
                case 10: {
                    holderCasted.bind(feedModelOnMedia);
                    break;
                }
                case 11: {
                    holderCasted.bind(feedModelOnMedia);
                    break;
                }
                case 12: {
                    holderCasted.bind(feedModelOnMedia);
                    break;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseOnMediaFeedHolder holder;
        Logger.logVerbose(TAG, "Create view holder viewType: " + viewType);
        // The init calls differ by type. Types 3, 4, 6 and 11 run both initFeedViews and
        // initMediaViews; 7, 8, 10 and 12 run only initFeedViews; 5, 9 and the default run
        // neither. A new type must add the calls its holder needs.
        switch (viewType) {
            case 3: {
                View view = inflater.inflate(R.layout.holder_onmedia_feeds_video, parent, false);
                holder = new OMFeedVideoViewHolder(view, application,activity);
                holder.initFeedViews(view);
                holder.initMediaViews(view);
                break;
            }
            case 4: {
                View view = inflater.inflate(R.layout.holder_onmedia_feeds_news, parent, false);
                holder = new FastNewsFeedHolder(view, application);
                holder.initFeedViews(view);
                holder.initMediaViews(view);

                break;
            }
            case 5: {
                View view = inflater.inflate(R.layout.holder_onmedia_feeds_total, parent, false);
                holder = new OnMediaFeedHolder(view, application);
                break;
            }
            case 6: {
                View view = inflater.inflate(R.layout.holder_onmedia_feeds_image_single, parent, false);
                holder = new SingleImageViewHolder(view, application);
                holder.initFeedViews(view);
                holder.initMediaViews(view);
                break;
            }
            case 7: {
                View view = inflater.inflate(R.layout.holder_onmedia_feeds_image_album, parent, false);
                holder = new ImageGridViewHolder(view, application);
                holder.initFeedViews(view);
                break;
            }
            case 8: {
                View view = inflater.inflate(R.layout.holder_onmedia_feeds_suggest_friend, parent, false);
                holder = new SuggestFriendViewHolder(view, application);
                holder.initFeedViews(view);
                break;
            }
            case 9: {
                View view = inflater.inflate(R.layout.holder_onmedia_feeds_banner, parent, false);
                holder = new BannerViewHolder(view, application);
                break;
            }
            case 10: {
                View view = inflater.inflate(R.layout.holder_onmedia_feeds_movie, parent, false);
                holder = new OMFeedMovieViewHolder(view, application,activity);
                holder.initFeedViews(view);
                break;
            }
            case 11: {
                View view = inflater.inflate(R.layout.holder_onmedia_feeds_audio, parent, false);
                holder = new SingerFeedHolder(view, application,activity);
                holder.initFeedViews(view);
                holder.initMediaViews(view);
                break;
            }
            case 12: {
                View view = inflater.inflate(R.layout.holder_onmedia_feeds_channel, parent, false);
                holder = new ChannelViewHolder(view, application,activity);
                holder.initFeedViews(view);
                break;
            }

            // Any type without a case gets the generic default layout. This includes 0, given to
            // items that are not FeedModelOnMedia or have no feed content.
            default: {
                View view = inflater.inflate(R.layout.holder_feed_default, parent, false);
                holder = new NoOpFeedHolder(view,application);
                Logger.logVerbose(TAG, "unknown type: ");
            }
        }

        return holder;
    }
}
