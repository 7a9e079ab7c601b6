/*
 * Renders one search result section as a titled box made of a header row, an embedded list, an
 * optional "see all" label and a divider. The constructor builds a SearchDetailAdapter over the
 * holder's own items list. It then lays out the recycler according to the numeric type, which also
 * decides what a header tap does on the callback. bindData checks the runtime class of the section
 * object, sets the header text, copies at most the first few entries into items and notifies the
 * adapter. The callback is acted on only when it implements the listener interface matched to the
 * type.
 */
package com.jalrolix.mocha.module.search.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.adapter2.BaseRecyclerAdapter;
import app.listener.BaseView;
import app.listener.ChannelView;
import app.listener.ContentView;
import app.listener.ListView2;
import app.listener.MovieView;
import app.listener.SearchView;
import app.listener.TabLoadView;
import app.listener.VideoTabView;
import app.search.SearchDetailAdapter;
import app.search.model.ContactGroupSection;
import app.search.model.CombinedSection;
import app.search.model.ItemListSection;
import app.search.model.ListSection;
import app.search.model.SimpleListSection;
import app.search.model.ThreadListSection;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.util.ListUtils;

import java.util.ArrayList;

public class BoxHolder extends BaseRecyclerAdapter.BaseViewHolder {
    @Nullable
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @Nullable
    @BindView(R.id.ll_anonymous)
    ViewGroup llAnonymous;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @Nullable
    @BindView(R.id.tv_see_all)
    TextView tvSeeAll;
    @Nullable
    @BindView(R.id.line)
    View line;
    @Nullable
    @BindView(R.id.button_delete)
    View btnDelete;

    /**
     * items is the list handed to this adapter at construction, and bindData clears and refills
     * that same list before calling notifyDataSetChanged.
     */
    private SearchDetailAdapter adapter;
    private ArrayList items;
    private BaseView callback;
    /**
     * type is the section kind chosen by the caller and stays fixed for the holder's life; it
     * selects both the recycler layout and the header-tap action.
     */
    private int type;
    private ApplicationController app;
    private int avatarSize;

    /**
     * The activity's Application must be an ApplicationController, or the cast on the next line
     * throws ClassCastException.
     */
    public BoxHolder(View itemView, Activity activity, BaseView callback, int type) {
        super(itemView);
        this.app = (ApplicationController) activity.getApplication();
        this.callback = callback;
        this.type = type;
        this.avatarSize = (int) app.getResources().getDimension(R.dimen.search_size_avatar_contact_more);
        items = new ArrayList();
        adapter = new SearchDetailAdapter(activity, items);
        // The adapter gets the same type as its mode, so item rendering follows the same section
        // kind as the layout chosen below.
        adapter.setMode(type);
        adapter.setListener(callback);
        // Type 1 and any unlisted value get a vertical list with false as the last flag. Types 2,
        // 3, 5 and 9 get a vertical list with true, 4 a two-column grid spaced by
        // v5_spacing_normal, and 6 a horizontal list.
        switch (type) {
            case 1:
                BaseRecyclerAdapter.setupVerticalListDefault(activity, recyclerView, null, adapter, false);
                break;
            case 2:
                BaseRecyclerAdapter.setupVerticalListDefault(activity, recyclerView, null, adapter, true);
                break;
            case 3:
                BaseRecyclerAdapter.setupVerticalListDefault(activity, recyclerView, null, adapter, true);
                break;
            case 4:
                BaseRecyclerAdapter.setupGridList(activity, recyclerView, null, adapter, 2, R.dimen.v5_spacing_normal, true);
                break;
            case 5:
                BaseRecyclerAdapter.setupVerticalListDefault(activity, recyclerView, null, adapter, true);
                break;
            case 6:
                BaseRecyclerAdapter.setupHorizontalListDefault(activity, recyclerView, null, adapter, true);
                break;
            case 9:
                BaseRecyclerAdapter.setupVerticalListDefault(activity, recyclerView, null, adapter, true);
                break;
            default:
                BaseRecyclerAdapter.setupVerticalListDefault(activity, recyclerView, null, adapter, false);
                break;
        }

        // The delete button is wired only when it is present and the callback is a TabLoadView, in
        // which case a tap calls hideLoading; otherwise it gets no listener here.
        if (btnDelete != null && callback instanceof TabLoadView) {
            btnDelete.setOnClickListener(view -> onDeleteClicked((TabLoadView) callback, view));
        }

        // The anonymous panel likewise forwards taps to hideChannel, but only for a ChannelView
        // callback.
        if (llAnonymous != null && callback instanceof ChannelView) {
            llAnonymous.setOnClickListener(view -> onMoreClicked((ChannelView) callback, view));
        }

    }

    /**
     * This method is bound to the header row, and each type maps to one interface and one call: 9
     * hideItems, 1 showChannelLoading, 4 showLoading, 2 showVideoLoading, 6 hideVideos, 3
     * showContent, 5 hideSearchResult. Any other type, a null callback or a callback lacking the
     * matching interface makes the tap do nothing.
     */
    @OnClick(R.id.layout_title)
    public void onClickItem() {
        if (callback != null)
            switch (type) {
                case 9:
                    if (callback instanceof ListView2) {
                        ((ListView2) callback).hideItems();
                    }
                    break;
                case 1:
                    if (callback instanceof ChannelView) {
                        ((ChannelView) callback).showChannelLoading();
                    }
                    break;
                case 4:
                    if (callback instanceof MovieView) {
                        ((MovieView) callback).showLoading();
                    }
                    break;
                case 2:
                    if (callback instanceof VideoTabView) {
                        ((VideoTabView) callback).showVideoLoading();
                    }
                    break;
                case 6:
                    if (callback instanceof VideoTabView) {
                        ((VideoTabView) callback).hideVideos();
                    }
                    break;
                case 3:
                    if (callback instanceof ContentView) {
                        ((ContentView) callback).showContent();
                    }
                    break;
                case 5:
                    if (callback instanceof SearchView) {
                        ((SearchView) callback).hideSearchResult();
                    }
                    break;
            }
    }

    /**
     * This receives the callback already cast by the constructor's lambda, so no type check is
     * repeated here.
     */
    private static void onDeleteClicked(TabLoadView callback, View view) {
        callback.hideLoading();
    }

    private static void onMoreClicked(ChannelView callback, View view) {
        callback.hideChannel();
    }

    /**
     * Sections are told apart by runtime class, and the first match wins in this order: contact
     * group, combined, simple list, list, thread list, item list. Any other object leaves items as
     * they were, and only the divider and see-all label are updated.
     */
    public void bindData(Object object, int position, String mQuery) {
        // The divider is hidden at position 0, so nothing is drawn above the top box.
        if (line != null)
            line.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        // See-all is reset to hidden on every bind because view holders are reused. Each branch
        // turns it back on only when the section holds more entries than it shows.
        if (tvSeeAll != null)
            tvSeeAll.setVisibility(View.GONE);

        if (object instanceof ContactGroupSection) {
            // For an anonymous account, the contact list is hidden and the anonymous panel is
            // shown, but the items are still filled below.
            if (app.getAccountBusiness().isAnonymousUser()) {
                recyclerView.setVisibility(View.GONE);
                if (llAnonymous != null) {
                    llAnonymous.setVisibility(View.VISIBLE);
                }
            }

            items.clear();
            if(tvTitle != null) tvTitle.setText(R.string.search_tab_chat);

            ArrayList list = ((ContactGroupSection) object).getFriends();
            if (ListUtils.isNotEmpty(list)) {
                int size = list.size();
                // At most five contacts are shown; with 8 friends, subList(0, min(8, 5)) keeps the
                // first 5.
                items.addAll(new ArrayList<>(list.subList(0, Math.min(size, 5))));

                // See-all needs both more than five friends and a non-anonymous account, so 8
                // friends with an anonymous user keeps it hidden.
                boolean showSeeAll = size > 5 && !app.getAccountBusiness().isAnonymousUser();
                if (showSeeAll)
                    if(tvSeeAll != null) tvSeeAll.setVisibility(View.VISIBLE);
            }

            adapter.setQuery(mQuery);
            adapter.notifyDataSetChanged();
        } else if (object instanceof CombinedSection) {
            items.clear();

            // A combined section is handled by whichever list is non-null, with contacts checked
            // before threads. Contacts get the search_tab_video title and threads get
            // search_tab_channel. When both are null, the title keeps its previous text and the
            // box stays empty.
            if (((CombinedSection) object).getContacts() != null) {

                // video
                if(tvTitle != null) tvTitle.setText(R.string.search_tab_video);

                if (ListUtils.isNotEmpty(((CombinedSection) object).getContacts())) {
                    int size = ((CombinedSection) object).getContacts().size();
                    items.addAll(new ArrayList<>(((CombinedSection) object).getContacts().subList(0, Math.min(size, 5))));

                    if (size > 5) {
                        if(tvSeeAll != null) tvSeeAll.setVisibility(View.VISIBLE);
                    }
                }
            } else if (((CombinedSection) object).getThreads() != null) {
                // channel
                if(tvTitle != null) tvTitle.setText(R.string.search_tab_channel);
                if (ListUtils.isNotEmpty(((CombinedSection) object).getThreads())) {
                    int size = ((CombinedSection) object).getThreads().size();
                    items.addAll(new ArrayList<>(((CombinedSection) object).getThreads().subList(0, Math.min(size, 5))));

                    if (size > 5) {
                        if(tvSeeAll != null) tvSeeAll.setVisibility(View.VISIBLE);
                    }
                }
            }
            adapter.setQuery(mQuery);
            adapter.notifyDataSetChanged();
        } else if (object instanceof SimpleListSection) {
            items.clear();

            // News entries are capped at five: 3 entries show all 3 with no see-all, and 6 show 5
            // with see-all.
            if(tvTitle != null) tvTitle.setText(R.string.search_tab_news);
            if (ListUtils.isNotEmpty(((SimpleListSection) object).getItems())) {
                int size = ((SimpleListSection) object).getItems().size();
                items.addAll(new ArrayList<>(((SimpleListSection) object).getItems().subList(0, Math.min(size, 5))));

                if (size > 5) {
                    if(tvSeeAll != null) tvSeeAll.setVisibility(View.VISIBLE);
                }
            }
            adapter.setQuery(mQuery);
            adapter.notifyDataSetChanged();

        } else if (object instanceof ListSection) {
            items.clear();

            // movies
            if(tvTitle != null) tvTitle.setText(R.string.search_tab_movies);
            if (ListUtils.isNotEmpty(((ListSection) object).getItems())) {
                int size = ((ListSection) object).getItems().size();
                // Movies are capped at four: a list of 4 shows all four without see-all, and a
                // list of 5 shows 4 with see-all.
                items.addAll(new ArrayList<>(((ListSection) object).getItems().subList(0, Math.min(size, 4))));

                if (size > 4)
                    if(tvSeeAll != null) tvSeeAll.setVisibility(View.VISIBLE);
            }
            adapter.setQuery(mQuery);
            adapter.notifyDataSetChanged();

        } else if (object instanceof ThreadListSection) {
            items.clear();
            // Recent searches show up to ten entries and never turn on see-all; for example, 12
            // entries show the first 10.
            if(tvTitle != null) tvTitle.setText(R.string.recentSearches);

            if (ListUtils.isNotEmpty(((ThreadListSection) object).getItems())) {
                int size = ((ThreadListSection) object).getItems().size();
                ArrayList<Object> list = new ArrayList<>(((ThreadListSection) object).getItems().subList(0, Math.min(size, 10)));
                items.addAll(list);
            }
            adapter.setQuery(mQuery);
            adapter.notifyDataSetChanged();
        } else if (object instanceof ItemListSection) {
            items.clear();

            if(tvTitle != null) tvTitle.setText(R.string.search_tab_tiin);
            if (ListUtils.isNotEmpty(((ItemListSection) object).getItems())) {
                int size = ((ItemListSection) object).getItems().size();
                // This branch uses the same five-item cap and see-all rule as the news branch.
                items.addAll(new ArrayList<>(((ItemListSection) object).getItems().subList(0, Math.min(size, 5))));

                if (size > 5)
                    if(tvSeeAll != null) tvSeeAll.setVisibility(View.VISIBLE);
            }
            adapter.setQuery(mQuery);
            adapter.notifyDataSetChanged();
        }

    }
}
