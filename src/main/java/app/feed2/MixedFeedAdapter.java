/*
 * Adapts one untyped list of mixed objects for a RecyclerView: getItemViewType maps each element's
 * class to an integer code, onCreateViewHolder maps that code to a layout and a holder class, and
 * onBindViewHolder hands the element to that holder's bind. The listener and the flags set through
 * the constructors and setters (showDetails, showMore, showHeader, highlighted, friendMode) are
 * read only in onCreateViewHolder. Holders that already exist keep the values they were built
 * with, so set these before the list is first laid out.
 */
package app.feed2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import app.callback2.ContactEventListener;
import app.contact.ContactActionHolder;
import app.contact.ContentViewHolder;
import app.contact.SectionHeaderHolder;
import app.contact.ContactRowViewHolder;
import app.contact.ThreadViewHolder;
import app.social.SocialFriendInfo;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.database.model.ConcurrentListHolder;
import com.jalrolix.mocha.database.model.ThreadSafeList;
import com.jalrolix.mocha.database.model.Contact;
import holder.FeedHolder;
import holder.RecyclerHolder;
import com.jalrolix.mocha.model.Divider;
import onmedia.feed.holder.NoOpFeedHolder;

import java.util.ArrayList;

public class MixedFeedAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference: the constructors keep the caller's list, and setItems refills it in
     * place, so the caller's own list changes with it.
     */
    private ArrayList items;
    private LayoutInflater inflater;
    private ApplicationController context;
    private ContactEventListener listener;
    private boolean highlighted = false;
    private boolean showDetails;
    private boolean showMore;
    private boolean showHeader = false;
    /**
     * Any value other than 0 makes friend and user-info rows build their ContactRowViewHolder with
     * true as the last argument.
     */
    private int friendMode;

    /**
     * This constructor and the next leave showMore at its default of false.
     */
    public MixedFeedAdapter(ApplicationController context, ArrayList items) {
        this.context = context;
        this.items = items;
        this.showDetails = false;
        inflater = LayoutInflater.from(context);
    }

    public MixedFeedAdapter(ApplicationController context, ArrayList items, boolean showDetails) {
        this.context = context;
        this.items = items;
        this.showDetails = showDetails;
        this.inflater = LayoutInflater.from(context);
    }

    public MixedFeedAdapter(ApplicationController context, ArrayList items, boolean showDetails, boolean showMore) {
        this.context = context;
        this.items = items;
        this.showDetails = showDetails;
        this.showMore = showMore;
        this.inflater = LayoutInflater.from(context);
    }

    public void setListener(ContactEventListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the contents in place and calls no notify method, so the RecyclerView updates only
     * when the caller triggers one. Passing the list already held returns early, because clearing
     * it first would empty the source before addAll copies it. The argument must not be null,
     * since addAll(null) throws.
     */
    public void setItems(ArrayList items) {
        if (items != null && items == this.items) {
            return;
        }
        if (this.items == null) {
            this.items = new ArrayList();
        } else {
            this.items.clear();
        }
        this.items.addAll(items);
    }

    /**
     * A position at or past the end gives null instead of throwing, and getItemViewType and
     * onBindViewHolder rely on that null; a negative position is passed straight to get.
     */
    public Object getItem(int position) {
        if (position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = getItem(position);
        if (obj == null) return -1;
        // The instanceof tests run in order, so an object matching more than one gets the earliest
        // code. A Contact with no contact id gets 1, any other Contact gets 0.
        if (obj instanceof Contact) {
            Contact contact = (Contact) obj;
            if (contact.getContactId() == null) { // section item
                return 1;
            } else {
                return 0;
            }
        }
        // Both list-holder classes share code 2, so they get the same wrapper holder.
        if (obj instanceof ConcurrentListHolder) return 2;
        if (obj instanceof ThreadSafeList) return 2;
        if (obj instanceof SocialFriendInfo) return 3;
        if (obj instanceof UserInfo) return 5;
        if (obj instanceof Divider) return 6;

        // Any other class gets 4, which reaches the thread layout in the last branch of
        // onCreateViewHolder.
        return 4;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public void setFriendMode(int friendMode) {
        this.friendMode = friendMode;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object obj = getItem(position);
        if (obj == null) return;
        // Every branch of onCreateViewHolder assigns to a RecyclerHolder variable, so the holders
        // it returns pass this cast.
        RecyclerHolder recyclerHolder = (RecyclerHolder) holder;
        recyclerHolder.bind(obj);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerHolder holder;
        if (viewType == -1) { //default
            View view = inflater.inflate(R.layout.holder_feed_default, parent, false);
            holder = new NoOpFeedHolder(view, context);
        } else if (viewType == 1) { //section item
            View view = inflater.inflate(R.layout.holder_contact_section, parent, false);
            holder = new SectionHeaderHolder(view, context, listener, showHeader);
        } else if (viewType == 6) {
            View view = inflater.inflate(R.layout.holder_divider, parent, false);
            holder = new FeedHolder(view, context);
        } else if (viewType == 0) { //contact item
            View view = inflater.inflate(R.layout.holder_contact_new, parent, false);
            // The highlighted flag reaches the holder once, at creation, through setPending.
            holder = new ContactActionHolder(view, context, listener, showDetails, showMore);
            ((ContactActionHolder) holder).setPending(highlighted);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.holder_official_wrapper, parent, false);
            holder = new ContentViewHolder(view, context, listener);
        } else if (viewType == 3) {
            // Codes 3 and 5 build the same social-friend layout and holder, so friend and
            // user-info items are shown alike.
            View view = inflater.inflate(R.layout.holder_social_friend, parent, false);
            holder = new ContactRowViewHolder(view, context, listener, friendMode != 0);
        } else if (viewType == 5) {
            View view = inflater.inflate(R.layout.holder_social_friend, parent, false);
            holder = new ContactRowViewHolder(view, context, listener, friendMode != 0);
        } else {
            // Code 4 and any code not matched above end here.
            View view = inflater.inflate(R.layout.holder_thread_layout, parent, false);
            holder = new ThreadViewHolder(view, context, listener);
        }

        return holder;
    }
}
