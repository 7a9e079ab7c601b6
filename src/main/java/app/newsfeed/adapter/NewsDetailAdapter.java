/*
 * Top-level adapter of a news detail page, where each entry of items is a HomeTiinModel section.
 * getItemViewType maps a section's display type to a holder type. That type picks both the layout
 * inflated in onCreateViewHolder and the bind method bindItem dispatches to. Most binders set up a
 * nested RecyclerView with a CustomLinearLayoutManager and hand the section to a child adapter,
 * passing the same GameListener down, so taps from every nested list reach one listener. A banner
 * loader injected with setAdsLoader is shown by the ads section when present.
 */
package app.newsfeed.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager;
import com.jalrolix.mocha.module.valtelix.widget.DrawableDividerDecoration;
import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;

import app.ads.BannerAdManager;
import app.home.model.Article;
import app.home.model.HomeTiinModel;
import app.image2.ImageBusiness;
import app.result.GameListener;

import java.util.List;

public class NewsDetailAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List items;
    private GameListener listener;
    /**
     * Stays null until setAdsLoader is called. While it is null, bindAds binds the list but shows
     * no banner.
     */
    BannerAdManager adsLoader;

    public NewsDetailAdapter(Activity activity, List items, GameListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Binds a vertical list of NewsItemAdapter rows with no header. A new child adapter is set on
     * each bind, so a recycled holder always shows the current section.
     */
    private void bindRecyclerOnly(DetailViewHolder hd, HomeTiinModel item) {
        if (hd == null) return;
        if (item == null) return;
        final RecyclerView recyclerView = (RecyclerView) hd.getView(R.id.recycler_view);
        // The decoration count works as a one-time setup flag. A recycled holder already has the
        // divider, so the layout manager and divider are not added a second time.
        if (recyclerView.getItemDecorationCount() <= 0) {
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new CustomLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            recyclerView.addItemDecoration(new DrawableDividerDecoration(activity, R.drawable.divider_default_tiin, true));
        }
        NewsItemAdapter mAdapter = new NewsItemAdapter(item, activity, listener);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Binds a header with a compact vertical list from SmallNewsAdapter. Tapping 'view all' calls
     * onProgress with code 3, no category id (-1) and the section header.
     */
    private void bindHeaderRecycler(DetailViewHolder hd, HomeTiinModel item) {
        if (hd == null) return;
        if (item == null) return;
        item.getData();
        if (hd.getView(R.id.tv_header) != null) {
            hd.setText(R.id.tv_header, item.getHeader());
        }
        if (hd.getView(R.id.tv_view_all) != null) {
            hd.setOnClickListener(R.id.tv_view_all, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onProgress(3, -1, item.getHeader());
                }
            });
        }
        final RecyclerView recyclerView = (RecyclerView) hd.getView(R.id.recycler_view);
        // This binder adds no decoration, so there is no flag to test, and the layout manager is
        // recreated on every bind.
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is off, so the inner list moves with the outer page instead of
        // scrolling by itself.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        SmallNewsAdapter mAdapter = new SmallNewsAdapter(item, activity, listener);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Binds a header with a LatestNewsAdapter in mode 11, which that adapter treats as its
     * time-stamped, non-1 presentation. 'View all' reports onProgress code 11.
     */
    private void bindHeaderLatest(DetailViewHolder hd, HomeTiinModel item) {
        if (hd == null) return;
        if (item == null) return;
        if (item.getData() == null) return;
        if (hd.getView(R.id.tv_header) != null) {
            hd.setText(R.id.tv_header, item.getHeader());
        }
        if (hd.getView(R.id.tv_view_all) != null) {
            hd.setOnClickListener(R.id.tv_view_all, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onProgress(11, -1, item.getHeader());
                }
            });
        }
        final RecyclerView recyclerView = (RecyclerView) hd.getView(R.id.recycler_view);
        // No decoration is added in this binder, so the count stays zero and this setup repeats on
        // every bind.
        if (recyclerView.getItemDecorationCount() <= 0) {
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new CustomLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        }
        LatestNewsAdapter mAdapter = new LatestNewsAdapter(item, activity, listener, 11);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Like bindHeaderLatest, but uses LatestNewsAdapter mode 1, the summary presentation, and
     * 'view all' code 1. It also extends the list's bottom padding.
     */
    private void bindHeaderPadded(DetailViewHolder hd, HomeTiinModel item) {
        if (hd == null) return;
        if (item == null) return;
        if (item.getData() == null) return;
        if (hd.getView(R.id.tv_header) != null) {
            hd.setText(R.id.tv_header, item.getHeader());
        }
        if (hd.getView(R.id.tv_view_all) != null) {
            hd.setOnClickListener(R.id.tv_view_all, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onProgress(1, -1, item.getHeader());
                }
            });
        }
        final RecyclerView recyclerView = (RecyclerView) hd.getView(R.id.recycler_view);
        if (recyclerView.getItemDecorationCount() <= 0) {
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            // Only the bottom padding changes, to the v5_top_header_tiin dimension. getDimension
            // returns pixels as a float, and the cast truncates it. Repeating this each bind gives
            // the same result.
            recyclerView.setPadding(
                    recyclerView.getPaddingLeft(),
                    recyclerView.getPaddingTop(),
                    recyclerView.getPaddingRight(),
                    (int) activity.getResources().getDimension(R.dimen.v5_top_header_tiin));
            recyclerView.setLayoutManager(new CustomLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        }
        LatestNewsAdapter mAdapter = new LatestNewsAdapter(item, activity, listener, 1);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Shows the section's first article as a text summary with content and artist. The read-more
     * button opens that article through onStart.
     */
    private void bindSummary(DetailViewHolder hd, HomeTiinModel item) {
        if (hd == null) return;
        if (item == null) return;
        // The early return on an empty list keeps get(0) from throwing.
        if (item.getData().size() <= 0) return;
        final Article article = (Article) item.getData().get(0);
        if (hd.getView(R.id.tvContent) != null) {
            hd.setText(R.id.tvContent, article.getContent());
        }
        if (hd.getView(R.id.tvArtist) != null) {
            hd.setText(R.id.tvArtist, article.getArtist());
        }
        if (hd.getView(R.id.btnReadMore) != null) {
            hd.setOnClickListener(R.id.btnReadMore, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onStart(article);
                }
            });
        }
    }

    /**
     * Binds a divided vertical list from TiinAdapter, then places the banner into layout_ads when
     * a loader is set.
     */
    private void bindAds(DetailViewHolder hd, HomeTiinModel item) {
        if (hd == null) return;
        if (item == null) return;
        final RecyclerView recyclerView = (RecyclerView) hd.getView(R.id.recycler_view);
        if (recyclerView.getItemDecorationCount() <= 0) {
            CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new DrawableDividerDecoration(activity, R.drawable.divider_default_tiin, true));
        }
        TiinAdapter mAdapter = new TiinAdapter(item, activity, listener);
        recyclerView.setAdapter(mAdapter);

        // The banner is displayed on every bind of this section, after the list adapter is
        // replaced.
        if (adsLoader != null) {
            adsLoader.displayAd((ViewGroup) hd.getView(R.id.layout_ads));
        }
    }

    /**
     * Binds a video block. The header text is fixed to "Video", the section's first main article
     * becomes a featured card, and the nested strip shows the section's related entries through
     * GridNewsAdapter.
     */
    private void bindVideo(DetailViewHolder hd, HomeTiinModel item) {
        if (hd == null) return;
        if (item == null) return;
        if (hd.getView(R.id.tv_header) != null) {
            hd.setText(R.id.tv_header, "Video");
        }
        if (hd.getView(R.id.tv_view_all) != null) {
            hd.setOnClickListener(R.id.tv_view_all, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the other sections, 'view all' here passes the section's category id
                    // with code 5.
                    listener.onProgress(5, item.getCategoryId(), item.getHeader());
                }
            });
        }
        // Guards every get(0) below. An empty section never reaches this point through
        // getItemViewType, which maps it to type 8.
        if (item.getData().size() > 0) {
            if (hd.getView(R.id.iv_cover) != null) {
                ImageBusiness.displayHomeThumb(((Article) item.getData().get(0)).getImage(), (ImageView) hd.getView(R.id.iv_cover));
            }
            if (hd.getView(R.id.tv_title) != null) {
                hd.setText(R.id.tv_title, ((Article) item.getData().get(0)).getTitle());
            }
            if (hd.getView(R.id.tv_category) != null) {
                // The featured card hides its category and date views and shows the play icon,
                // which matches the grid cards.
                hd.setVisible(R.id.tv_category, false);
            }
            if (hd.getView(R.id.tv_datetime) != null) {
                hd.setVisible(R.id.tv_datetime, false);
            }
            if (hd.getView(R.id.layout_root) != null) {
                hd.setOnClickListener(R.id.layout_root, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onStart((Article) item.getData().get(0));
                    }
                });
            }
            if (hd.getView(R.id.iv_play_news) != null) {
                hd.setVisible(R.id.iv_play_news, true);
            }
        }
        final RecyclerView recyclerView = (RecyclerView) hd.getView(R.id.recycler_view);
        // This binder also tolerates a layout without recycler_view and skips the strip in that
        // case.
        if (recyclerView != null) {
            if (recyclerView.getItemDecorationCount() <= 0) {
                recyclerView.setHasFixedSize(true);
                // The strip scrolls horizontally with a horizontal divider. The flag logic matches
                // bindRecyclerOnly: the divider is added once per holder.
                recyclerView.setLayoutManager(new CustomLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                recyclerView.addItemDecoration(new DrawableDividerDecoration(activity, R.drawable.divider_horizonal_v5, true));
            }
            final GridNewsAdapter mAdapter = new GridNewsAdapter(item, activity, listener);
            recyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((DetailViewHolder) holder, position);
    }

    /**
     * Returns null when the list is missing or the position is past its end. The cast expects
     * every entry to be a HomeTiinModel.
     */
    public HomeTiinModel getItem(int position) {
        if (items == null) return null;
        return items.size() > position ? (HomeTiinModel) items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the page shows nothing instead of failing.
        return items == null ? 0 : items.size();
    }

    /**
     * A section that is null, not of type "Home", or has no data collapses to type 8, the empty
     * holder.
     */
    @Override
    public int getItemViewType(int position) {
        final HomeTiinModel item = getItem(position);
        if (item == null || !item.getType().equals("Home")) {
            return 8;
        } else {
            if (item.getData().size() == 0) {
                return 8;
            }
        }
        // Maps the section type to a holder type; anything else uses the empty holder
        int type_item = item.getTypeDisplay();
        // Display types 0 to 3 pass through unchanged, while 4 and 5 become 10 and 11. For
        // example, display type 5 yields 11, which inflates holder_box_tiin_latest and binds
        // through bindHeaderLatest.
        switch (type_item) {
            case 0:
            case 1:
            case 2:
            case 3:
                return type_item;
            case 4:
                return 10;
            case 5:
                return 11;
            default:
                return 8;
        }
    }

    /**
     * The view type is recomputed from the position rather than read from the holder, so items
     * must not change between creation and binding. Type 8 has no case, so empty holders are left
     * unbound.
     */
    public void bindItem(DetailViewHolder hd, int position) {
        switch (getItemViewType(position)) {
            case 0:
                bindAds(hd, getItem(position));
                break;
            case 1:
                bindHeaderPadded(hd, getItem(position));
                break;
            case 2:
                bindRecyclerOnly(hd, getItem(position));
                break;
            case 3:
                bindHeaderRecycler(hd, getItem(position));
                break;
            case 4:
                bindSummary(hd, getItem(position));
                break;
            case 10:
                bindVideo(hd, getItem(position));
                break;
            case 11:
                bindHeaderLatest(hd, getItem(position));
                break;
        }
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView;
        switch (viewType) {
            case 0:
                // Types 0 and 2 share the plain recycler layout. They differ only in their binder:
                // the ads list and the plain article list.
                convertView = LayoutInflater.from(activity).inflate(R.layout.holder_tiin_recyclerview, parent, false);
                break;
            case 1:
                convertView = LayoutInflater.from(activity).inflate(R.layout.holder_tiin_event, parent, false);
                break;
            case 2:
                convertView = LayoutInflater.from(activity).inflate(R.layout.holder_tiin_recyclerview, parent, false);
                break;
            case 3:
                convertView = LayoutInflater.from(activity).inflate(R.layout.holder_tiin_follow, parent, false);
                break;
            case 10:
                convertView = LayoutInflater.from(activity).inflate(R.layout.holder_tiin_video, parent, false);
                break;
            case 11:
                convertView = LayoutInflater.from(activity).inflate(R.layout.holder_box_tiin_latest, parent, false);
                break;
            default:
                // Type 8 and any other unlisted type get the empty layout.
                convertView = LayoutInflater.from(activity).inflate(R.layout.holder_tiin_empty, parent, false);
                break;
        }
        return new DetailViewHolder(convertView);
    }

    /**
     * Takes effect on the next bind of an ads section. Holders already on screen are not rebound
     * by this call.
     */
    public void setAdsLoader(BannerAdManager adsLoader) {
        this.adsLoader = adsLoader;
    }
}
