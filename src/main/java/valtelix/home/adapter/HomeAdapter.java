/*
 * Builds the music home screen as a vertical list of sections. Each entry in the model list is a
 * MusicHomeModel: getItemViewType maps its type code to a local view type, onCreateViewHolder
 * inflates a layout for that type, and onBindViewHolder goes through dispatchBind to one bind
 * method per section. Most binders set a title button, set up the nested RecyclerView only while
 * it has no item decoration, then attach a new child adapter carrying a numeric "more" code.
 * Header taps report that same code to the shared ValtelixItemListener through onMoreClick. The
 * chart header also reports onRankMore.
 */
package valtelix.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.valtelix.model.AllModel;
import com.jalrolix.mocha.module.valtelix.model.MusicHomeModel;
import com.jalrolix.mocha.module.valtelix.model.RankModel;
import com.jalrolix.mocha.module.valtelix.widget.CustomGridLayoutManager;
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.jalrolix.mocha.module.valtelix.widget.GridSpacingDecoration2;
import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;
import com.jalrolix.mocha.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

import app.ads.BannerAdManager;
import app.base3.BaseRecyclerAdapter;
import app.image2.ImageBusiness;
import app.image2.ModelConverter;
import app.valtelix.callback.ValtelixItemListener;
import holder.SlidingBannerViewHolder;

public class HomeAdapter extends BaseRecyclerAdapter {
    /**
     * Local view-type ids. They are not the model's type codes; getItemViewType translates between
     * them. For example, model type 6 becomes typePlaylists (7) and model type 7 becomes
     * typeAlbums (6), so the two numbering schemes must not be mixed.
     */
    private final int typeSlidingBanner = 1;
    private final int typeVideos = 3;
    private final int typeBanner = 4;
    private final int typeYoutube = 5;
    private final int typeAlbums = 6;
    private final int typePlaylists = 7;
    private final int typeTopHits = 8;
    private final int typeTopics = 9;
    private final int typeCharts = 10;
    private final int typeSongs = 11;
    private final int typeSingers = 12;
    private final int typeEmpty = 13;
    private final int typeTopSingers = 14;
    private final int typeTopSingersAlt = 15;
    /**
     * Optional. When set through setAdManager, bindPlaylistsSection shows an ad in that section's
     * layout_ads container. While it is null, ads are skipped.
     */
    private BannerAdManager adManager;

    /**
     * Untyped list whose elements getModel casts to MusicHomeModel. A null list is treated as
     * empty by getItemCount and getModel.
     */
    private List models;
    private ValtelixItemListener listener;

    /**
     * A single divider instance, shared by the playlists, albums, charts, singers, topics,
     * top-hits and youtube nested lists.
     */
    private DividerItemDecoration divider;

    public HomeAdapter(Context context, List models, ValtelixItemListener listener) {
        super(context);
        this.listener = listener;
        this.models = models;
        // Orientation 0 is DividerItemDecoration.HORIZONTAL, so the drawable is placed between
        // items laid out side by side.
        divider = new DividerItemDecoration(this.context, 0);
        divider.setDrawable(this.context.getResources().getDrawable(R.drawable.divider_horizonal));
    }

    /**
     * Returns null instead of throwing when pos is not below the list size. For example, with 3
     * models, pos 3 gives null, which getItemViewType turns into typeEmpty and each binder treats
     * as "do nothing".
     */
    public MusicHomeModel getModel(int pos) {
        if (models != null && models.size() > pos) {
            return (MusicHomeModel) models.get(pos);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // The cast holds because onCreateViewHolder returns every holder as a DetailViewHolder.
        // SlidingBannerViewHolder is included, since it is returned through that type.
        dispatchBind((DetailViewHolder) holder, pos);
    }

    @Override
    public int getItemViewType(int position) {
        // Starts as typeEmpty, so a null model or a type code with no case below maps to the empty
        // layout. For example, model type 2 or 5 gets holder_empty and dispatchBind binds nothing
        // for it.
        int typeView = typeEmpty;
        MusicHomeModel item = getModel(position);
        if (item != null) {
            switch (item.getType()) {
                // Model type -1 becomes typeBanner. That type gets the holder_home_banner layout,
                // but dispatchBind has no case for it, so no data is bound here.
                case -1:
                    typeView = typeBanner;
                    break;
                case 1:
                    typeView = typeSlidingBanner;
                    break;
                case 3:
                    typeView = typeVideos;
                    break;
                case 6:
                    typeView = typePlaylists;
                    break;
                case 7:
                    typeView = typeAlbums;
                    break;
                case 8:
                    typeView = typeTopHits;
                    break;
                case 9:
                    typeView = typeCharts;
                    break;
                case 10:
                    typeView = typeTopics;
                    break;
                case 11:
                    typeView = typeSongs;
                    break;
                case 12:
                    typeView = typeSingers;
                    break;
                case 13:
                    typeView = typeTopSingers;
                    break;
                case 14:
                    typeView = typeTopSingersAlt;
                    break;
            }
        }
        return typeView;
    }

    public void dispatchBind(DetailViewHolder holder, int pos) {
        // Works out the view type again from the model at pos, so the model must not have changed
        // type since the holder was created for that position. typeBanner and typeEmpty have no
        // case and are left unbound.
        switch (getItemViewType(pos)) {
            case typePlaylists:
                bindPlaylistsSection(holder, getModel(pos));
                break;
            case typeAlbums:
                bindAlbumsSection(holder, getModel(pos));
                break;
            case typeYoutube:
                bindYoutubeSection(holder, getModel(pos));
                break;
            case typeSlidingBanner:
                bindFlashHotSection(holder, getModel(pos));
                break;
            case typeVideos:
                bindVideosSection(holder, getModel(pos));
                break;
            case typeSingers:
                bindSingersSection(holder, getModel(pos));
                break;
            case typeCharts:
                bindChartsSection(holder, getModel(pos));
                break;
            case typeTopics:
                bindTopicsSection(holder, getModel(pos));
                break;
            case typeSongs:
                bindSongsSection(holder, getModel(pos));
                break;
            case typeTopSingers:
                // The two top-singer view types share one binder. They differ only in the value
                // handed to the child adapter's setType: -1 for model type 13 and -2 for model
                // type 14.
                bindTopSingersSection(holder, getModel(pos), -1);
                break;
            case typeTopSingersAlt:
                bindTopSingersSection(holder, getModel(pos), -2);
                break;
            case typeTopHits:
                bindTopHitsSection(holder, getModel(pos));
                break;
        }
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The sliding-banner case returns its own holder subclass straight away. Every other case
        // falls through to wrap the view in a plain DetailViewHolder at the end.
        View v = null;
        switch (viewType) {
            case typeSlidingBanner:
                // Inflating with a null root means the layout's own root layout_* attributes are
                // not applied. Only the default case below inflates against parent with
                // attachToRoot false.
                v = LayoutInflater.from(context).inflate(
                        R.layout.holder_sliding_banner_music, null);
                return new SlidingBannerViewHolder(context, listener, v);

            // Playlists, albums and videos share one layout, and so do singers and both top-singer
            // types. What differs between them is how each binder sets up recycler_view and which
            // child adapter it attaches.
            case typePlaylists:
            case typeAlbums:
            case typeVideos:
                v = LayoutInflater.from(context).inflate(
                        R.layout.holder_music_home_mv_hot, null);
                break;
            case typeYoutube:
                v = LayoutInflater.from(context).inflate(
                        R.layout.holder_music_home_mv_youtube, null);
                break;
            case typeTopics:
                v = LayoutInflater.from(context).inflate(
                        R.layout.holder_home_vertical, null);
                break;
            case typeCharts:
                v = LayoutInflater.from(context).inflate(
                        R.layout.holder_music_home_chart, null);
                break;
            case typeSongs:
                v = LayoutInflater.from(context).inflate(
                        R.layout.holder_home_horizontal, null);
                break;
            case typeSingers:
            case typeTopSingers:
            case typeTopSingersAlt:
                v = LayoutInflater.from(context).inflate(
                        R.layout.holder_music_home_mv_hot, null);
                break;
            case typeTopHits:
                v = LayoutInflater.from(context).inflate(
                        R.layout.holder_home_vertical, null);
                break;
            case typeBanner:
                v = LayoutInflater.from(context).inflate(
                        R.layout.holder_home_banner, null);
                break;
            default:
                v = LayoutInflater.from(context).inflate(
                        R.layout.holder_empty, parent, false);
                break;
        }
        return new DetailViewHolder(v);
    }

    /**
     * Takes effect only the next time a playlists section is bound. A row that is already on
     * screen shows no ad until it is bound again.
     */
    public void setAdManager(BannerAdManager adManager) {
        this.adManager = adManager;
    }

    /**
     * Unlike the other list sections, this one has no decoration guard and adds no divider, so the
     * layout manager and padding are set again on every bind. The list comes from getListSingerTop
     * when that is non-null, otherwise from getCategoryTop, copied into a new ArrayList. The more
     * code is 193 for the singer list and 194 otherwise, matching onTopSingersMore.
     */
    private void bindTopSingersSection(DetailViewHolder holder, MusicHomeModel item, int type) {
        if (holder == null || item == null) return;

        TextView textView = (TextView) holder.getView(R.id.button_more);
        textView.setText(item.getTitle());

        // The lambda captures this section's item, so the header reports the code chosen for the
        // model bound at this moment.
        textView.setOnClickListener(v -> onTopSingersMore(item, v));

        TextView tvListenAll = (TextView) holder.getView(R.id.tv_listen_all);
        tvListenAll.setText(R.string.view_all);

        RecyclerView rvPlaylist = (RecyclerView) holder.getView(R.id.recycler_view);

        rvPlaylist.setHasFixedSize(true);
        rvPlaylist.setLayoutManager(new CustomLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        TopicAlbumAdapter mAdapter = new TopicAlbumAdapter(context, new ArrayList<>(item.getListSingerTop() == null ? item.getCategoryTop() : item.getListSingerTop()), listener);
        mAdapter.setType(type);

        // Left padding is dpToPx(9) and right padding is dpToPx(4), with zero top and bottom.
        // Because this is set on each bind, a recycled holder always ends up with the same
        // padding.
        rvPlaylist.setPadding(ListUtils.dpToPx(9.0F), 0, ListUtils.dpToPx(4.0F), 0);
        mAdapter.setMoreCode(item.getListSingerTop() != null ? String.valueOf(193) : String.valueOf(194));
        mAdapter.setShowViewAll(true);

        rvPlaylist.setAdapter(mAdapter);

    }

    /**
     * Uses the same null test as bindTopSingersSection. The header and the child adapter's
     * view-all cell therefore report the same code: 193 when a singer list exists, 194 when only
     * the category list is present.
     */
    private void onTopSingersMore(MusicHomeModel item, View v) {
        if (listener != null) {
            listener.onMoreClick(v, (item.getListSingerTop() == null ? 194 : 193) + "");
        }
    }

    /**
     * Albums appear in a horizontal list using AlbumHomeAdapter, with more code 160 and the
     * view-all cell enabled.
     */
    private void bindAlbumsSection(DetailViewHolder holder, MusicHomeModel item) {
        if (holder == null || item == null) return;
        TextView textView = (TextView) holder.getView(R.id.button_more);
        textView.setText(item.getTitle());

        textView.setOnClickListener(v -> onAlbumsMore(v));

        RecyclerView rvAlbums = (RecyclerView) holder.getView(R.id.recycler_view);
        // The decoration count acts as an "already set up" flag. A recycled holder keeps its
        // decoration and layout manager, so only the first bind adds the shared divider and sets
        // the manager. Without the guard, each rebind would stack one more divider.
        if (rvAlbums.getItemDecorationCount() <= 0) {
            rvAlbums.addItemDecoration(divider);
            rvAlbums.setHasFixedSize(true);
            rvAlbums.setNestedScrollingEnabled(false);

            rvAlbums.setLayoutManager(new CustomLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }

        // A new child adapter is built on every bind, so the nested list always shows the albums
        // of the model bound at this moment.
        BaseListAdapter mAdapterAlbums = new AlbumHomeAdapter(context, item.getAlbums(), listener);
        mAdapterAlbums.setMoreCode(String.valueOf(160));
        mAdapterAlbums.setShowViewAll(true);

        rvAlbums.setAdapter(mAdapterAlbums);
    }

    /**
     * Videos use a two-column grid with spacing_normal gaps instead of the divider. Their more
     * code is 159, and this method does not call setShowViewAll.
     */
    private void bindVideosSection(DetailViewHolder holder, MusicHomeModel item) {
        if (holder == null || item == null) return;

        TextView textView = (TextView) holder.getView(R.id.button_more);
        textView.setText(item.getTitle());

        textView.setOnClickListener(v -> onVideosMore(v));

        RecyclerView rvVideos = (RecyclerView) holder.getView(R.id.recycler_view);
        if (rvVideos.getItemDecorationCount() <= 0) {
            rvVideos.addItemDecoration(new GridSpacingDecoration2(2,
                    context.getResources().getDimensionPixelOffset(R.dimen.spacing_normal), true));
            rvVideos.setHasFixedSize(true);
            rvVideos.setNestedScrollingEnabled(false);
            rvVideos.setLayoutManager(new CustomGridLayoutManager(context, 2));
        }
        // Same rule as the other list sections: the adapter is rebuilt on each bind, while the
        // grid decoration and layout manager are set up only once per holder.
        BaseListAdapter mAdapterVideos = new VideoHomeAdapter(
                context, item.getVideos(), listener);
        mAdapterVideos.setMoreCode(String.valueOf(159));
        rvVideos.setAdapter(mAdapterVideos);
    }

    /**
     * Playlists appear in a horizontal list with more code 172. After the adapter is attached, an
     * ad may also be shown in the same holder.
     */
    private void bindPlaylistsSection(DetailViewHolder holder, MusicHomeModel item) {
        if (holder == null || item == null) return;

        TextView textView = (TextView) holder.getView(R.id.button_more);
        textView.setText(item.getTitle());

        textView.setOnClickListener(v -> onPlaylistsMore(v));

        RecyclerView rvPlaylist = (RecyclerView) holder.getView(R.id.recycler_view);
        if (rvPlaylist.getItemDecorationCount() <= 0) {
            rvPlaylist.addItemDecoration(divider);
            rvPlaylist.setHasFixedSize(true);
            rvPlaylist.setNestedScrollingEnabled(false);
            rvPlaylist.setLayoutManager(new CustomLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }
        BaseListAdapter mAdapterPlaylists = new PlaylistAdapter(context, item.getPlaylists(), listener);
        mAdapterPlaylists.setMoreCode(String.valueOf(172));
        // This repeats what the PlaylistAdapter constructor already does, so view-all stays on
        // even if the constructor changes.
        mAdapterPlaylists.setShowViewAll(true);
        rvPlaylist.setAdapter(mAdapterPlaylists);

        // A null adManager leaves layout_ads as it is. displayAd receives the container from this
        // holder, so each bind of a playlists row asks for the ad again.
        if (adManager != null) {
            ViewGroup adView = (ViewGroup) holder.getView(R.id.layout_ads);
            adManager.displayAd(adView);
        }
    }

    /**
     * getCharts() must hold at least one entry, because index 0 is read without a check. That
     * chart fills the vertical list and the header. Entries 1 and 2 label the two extra buttons,
     * but only when the list has three or more entries.
     */
    private void bindChartsSection(DetailViewHolder holder, MusicHomeModel item) {
        if (holder == null || item == null) return;

        TextView textView = (TextView) holder.getView(R.id.button_more);
        textView.setText(item.getTitle());

        // Copied into a final local so the header lambda keeps the chart that was bound, rather
        // than reading the list again when it is tapped.
        final RankModel chart = item.getCharts().get(0);
        textView.setOnClickListener(v -> onChartMore(chart, v));

        RecyclerView rvChart = (RecyclerView) holder.getView(R.id.recycler_view);
        if (rvChart.getItemDecorationCount() <= 0) {
            rvChart.addItemDecoration(divider);
            rvChart.setHasFixedSize(true);
            rvChart.setNestedScrollingEnabled(false);

            // The chart list is vertical, unlike most sections, which scroll horizontally.
            rvChart.setLayoutManager(new CustomLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        }

        // assignImages runs on the chart's songs before ChartAdapter is built, with the same
        // argument 12 that bindSongsSection passes for its song list.
        ModelConverter.assignImages(chart.getListSong(), 12);
        BaseRecyclerAdapter mAdapterCharts = new ChartAdapter(context, chart, listener);
        rvChart.setAdapter(mAdapterCharts);

        TextView tvKpop = (TextView) holder.getView(R.id.button_kpop);
        TextView tvUS = (TextView) holder.getView(R.id.button_us);

        // Checks the size before indexing. For example, with 2 charts both buttons are hidden even
        // though index 1 exists. With 3 charts, each button is shown or hidden according to
        // whether its own entry is null.
        if (item.getCharts().size() >= 3) {
            if (item.getCharts().get(1) != null) {
                // VISIBLE is set explicitly because a recycled holder may still have this button
                // hidden from an earlier bind.
                tvKpop.setVisibility(View.VISIBLE);
                tvKpop.setText(item.getCharts().get(1).getTitle());
                tvKpop.setOnClickListener(v -> onKpopChartClick(item, v));
            } else {
                tvKpop.setVisibility(View.GONE);
            }

            if (item.getCharts().get(2) != null) {
                tvUS.setVisibility(View.VISIBLE);
                tvUS.setText(item.getCharts().get(2).getTitle());
                tvUS.setOnClickListener(v -> onUsChartClick(item, v));
            } else {
                tvUS.setVisibility(View.GONE);
            }
        } else {
            tvKpop.setVisibility(View.GONE);
            tvUS.setVisibility(View.GONE);
        }
    }

    /**
     * Reads index 1 from the item when the button is tapped, not when the section is bound. The
     * button is only wired after a non-null entry 1 was seen there.
     */
    private void onKpopChartClick(MusicHomeModel item, View v) {
        if (listener != null) {
            listener.onRankMore(item.getCharts().get(1));
        }
    }

    /**
     * Same as the chart at index 1, but for the entry at index 2.
     */
    private void onUsChartClick(MusicHomeModel item, View v) {
        if (listener != null) {
            listener.onRankMore(item.getCharts().get(2));
        }
    }

    /**
     * Singers appear in a horizontal TopicAlbumAdapter list with the divider and more code 173.
     * This is the same adapter class the top-singer sections use, but with a guarded one-time
     * setup.
     */
    private void bindSingersSection(DetailViewHolder holder, MusicHomeModel item) {
        if (holder == null || item == null) return;
        TextView textView = (TextView) holder.getView(R.id.button_more);
        textView.setText(item.getTitle());

        textView.setOnClickListener(v -> onSingersMore(v));

        TextView tvListenAll = (TextView) holder.getView(R.id.tv_listen_all);
        tvListenAll.setText(R.string.view_all);

        RecyclerView rvPlaylist = (RecyclerView) holder.getView(R.id.recycler_view);
        if (rvPlaylist.getItemDecorationCount() <= 0) {
            rvPlaylist.addItemDecoration(divider);
            rvPlaylist.setHasFixedSize(true);
            rvPlaylist.setNestedScrollingEnabled(false);

            rvPlaylist.setLayoutManager(new CustomLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }
        BaseListAdapter mAdapter = new TopicAlbumAdapter(context, item.getSingers(), listener);
        mAdapter.setMoreCode(String.valueOf(173));
        mAdapter.setShowViewAll(true);
        rvPlaylist.setAdapter(mAdapter);
    }

    /**
     * Does nothing unless the holder is the sliding-banner subclass. Unlike the other binders, it
     * has no null test on item before reading getFlashHot.
     */
    private void bindFlashHotSection(DetailViewHolder holder, MusicHomeModel item) {
        if (holder instanceof SlidingBannerViewHolder) {
            ((SlidingBannerViewHolder) holder).setItems(item.getFlashHot());
        }
    }

    /**
     * Songs appear in a vertical list with SongHotAdapter and more code 161. This binder adds no
     * decoration, so the count stays 0 and the guarded block runs on every bind, setting a new
     * layout manager each time.
     */
    private void bindSongsSection(DetailViewHolder holder, MusicHomeModel item) {
        if (holder == null || item == null) return;
        TextView textView = (TextView) holder.getView(R.id.button_more);
        textView.setText(item.getTitle());

        textView.setOnClickListener(v -> onSongsMore(v));

        RecyclerView rvSongsAlt = (RecyclerView) holder.getView(R.id.recycler_view);
        if (rvSongsAlt.getItemDecorationCount() <= 0) {
            rvSongsAlt.setHasFixedSize(true);
            rvSongsAlt.setNestedScrollingEnabled(false);
            rvSongsAlt.setLayoutManager(new CustomLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        }

        // The songs get the same assignImages call, with 12, as the chart songs before the adapter
        // is built.
        ModelConverter.assignImages(item.getSongs(), 12);
        BaseListAdapter mAdapterSongsAlt = new SongHotAdapter(context, item.getSongs(), listener);
        mAdapterSongsAlt.setMoreCode(String.valueOf(161));
        rvSongsAlt.setAdapter(mAdapterSongsAlt);
    }

    /**
     * Topics appear in a horizontal list with CategoryHomeAdapter, the divider and more code 162.
     */
    private void bindTopicsSection(DetailViewHolder holder, MusicHomeModel item) {
        if (holder == null || item == null) return;
        TextView textView = (TextView) holder.getView(R.id.button_more);
        textView.setText(item.getTitle());

        textView.setOnClickListener(v -> onTopicsMore(v));

        RecyclerView rvTopics = (RecyclerView) holder.getView(R.id.recycler_view);
        if (rvTopics.getItemDecorationCount() <= 0) {
            rvTopics.addItemDecoration(divider);
            rvTopics.setHasFixedSize(true);
            rvTopics.setNestedScrollingEnabled(false);

            rvTopics.setLayoutManager(new CustomLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }

        BaseListAdapter mAdapterTopics = new CategoryHomeAdapter(context, item.getTopics(), listener);
        mAdapterTopics.setMoreCode(String.valueOf(162));
        mAdapterTopics.setShowViewAll(true);
        rvTopics.setAdapter(mAdapterTopics);
    }

    /**
     * The first youtube entry fills the fixed header views. YoutubeHomeAdapter shows the rest,
     * skipping index 0 on its own, so it receives the whole list. getYoutubes() must be non-empty,
     * because index 0 is read without a check.
     */
    private void bindYoutubeSection(DetailViewHolder holder, MusicHomeModel item) {
        if (holder == null || item == null) return;

        TextView textView = (TextView) holder.getView(R.id.button_more);
        textView.setText(item.getTitle());

        textView.setOnClickListener(v -> onYoutubeMore(v));

        View firstYoutubeView = holder.getView(R.id.first_youtube);
        ImageView imageFirstYoutube = (ImageView) holder.getView(R.id.image_first_youtube);

        TextView tvTitleYoutubeFirst = (TextView) holder.getView(R.id.title_first_youtube);

        TextView tvSingerYoutubeFirst = (TextView) holder.getView(R.id.singer_first_youtube);

        // A null first entry hides only the header block. The list below is still decided by the
        // size check that follows.
        AllModel allModel = item.getYoutubes().get(0);
        if (allModel != null) {
            firstYoutubeView.setVisibility(View.VISIBLE);

            ImageBusiness.displayVideoWithTransform(allModel.getImage310(), imageFirstYoutube, allModel.getId());
            tvTitleYoutubeFirst.setText(allModel.getName());
            tvSingerYoutubeFirst.setText(allModel.getSinger());

            //no action
            firstYoutubeView.setOnClickListener(v -> doNothing(v));
        } else {
            firstYoutubeView.setVisibility(View.GONE);
        }

        RecyclerView rvYoutube = (RecyclerView) holder.getView(R.id.recycler_view);
        // Needs more than one entry, because the nested adapter leaves out the first. For example,
        // with 1 entry it would have nothing to show, so the list is hidden.
        if (item.getYoutubes().size() > 1) {
            if (rvYoutube.getItemDecorationCount() <= 0) {
                rvYoutube.addItemDecoration(divider);
                rvYoutube.setHasFixedSize(true);
                rvYoutube.setNestedScrollingEnabled(false);

                rvYoutube.setLayoutManager(new CustomLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            }
            // Built with more code 205, which matches onYoutubeMore.
            BaseListAdapter mAdapterVideos = new YoutubeHomeAdapter(context, item.getYoutubes(), listener);
            mAdapterVideos.setMoreCode(String.valueOf(205));
            rvYoutube.setAdapter(mAdapterVideos);
        } else {
            rvYoutube.setVisibility(View.GONE);
        }
    }

    /**
     * The click target for the first youtube view; it performs no work.
     */
    private static void doNothing(View v) {

    }

    /**
     * Top hits appear in a horizontal list with TopHitHomeAdapter, the divider, more code 191 and
     * the view-all cell enabled.
     */
    private void bindTopHitsSection(DetailViewHolder holder, MusicHomeModel item) {
        if (holder == null || item == null) return;
        TextView textView = (TextView) holder.getView(R.id.button_more);
        textView.setText(item.getTitle());

        textView.setOnClickListener(v -> onTopHitsMore(v));

        RecyclerView rvTopHits = (RecyclerView) holder.getView(R.id.recycler_view);
        if (rvTopHits.getItemDecorationCount() <= 0) {
            rvTopHits.addItemDecoration(divider);
            rvTopHits.setHasFixedSize(true);
            rvTopHits.setNestedScrollingEnabled(false);

            rvTopHits.setLayoutManager(new CustomLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }

        BaseListAdapter mAdapterTopHits = new TopHitHomeAdapter(context, item.getTopHits(), listener);
        mAdapterTopHits.setMoreCode(String.valueOf(191));
        mAdapterTopHits.setShowViewAll(true);
        rvTopHits.setAdapter(mAdapterTopHits);
    }

    /**
     * Each header handler from here on sends the code its section passes to setMoreCode. The title
     * button and the list's view-all cell therefore report the same value. A null listener makes
     * every handler a no-op.
     */
    private void onAlbumsMore(View v) {
        if (listener != null) {
            listener.onMoreClick(v, "160");
        }
    }

    private void onSingersMore(View v) {
        if (listener != null) {
            listener.onMoreClick(v, "173");
        }
    }

    private void onVideosMore(View v) {
        if (listener != null) {
            listener.onMoreClick(v, "159");
        }
    }

    private void onSongsMore(View v) {
        if (listener != null) {
            listener.onMoreClick(v, "161");
        }
    }

    /**
     * Sends onRankMore with the first chart, and then onMoreClick with 168. No other header sends
     * two events, and 168 is not a code set on ChartAdapter in this class.
     */
    private void onChartMore(RankModel chart, View v) {
        if (listener != null) {
            listener.onRankMore(chart);
            listener.onMoreClick(v, "168");
        }
    }

    private void onPlaylistsMore(View v) {
        if (listener != null) {
            listener.onMoreClick(v, "172");
        }
    }

    private void onTopicsMore(View v) {
        if (listener != null) {
            listener.onMoreClick(v, "162");
        }
    }

    private void onTopHitsMore(View v) {
        if (listener != null) {
            listener.onMoreClick(v, "191");
        }
    }

    private void onYoutubeMore(View v) {
        if (listener != null) {
            listener.onMoreClick(v, "205");
        }
    }
}
