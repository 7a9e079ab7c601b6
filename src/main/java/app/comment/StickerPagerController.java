package app.comment;

import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.StickerCollection;
import com.jalrolix.mocha.ui.viewpagerindicator.TabItem;
import com.jalrolix.mocha.ui.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import app.adapter2.EmoticonAdapter;
import app.adapter2.EmoticonPagerAdapter;

/**
 * Fills the chat's sticker panel: a pager with the recent stickers, the default collection, the
 * emoticons and one page per downloaded sticker collection, with a tab for each page.
 */
public class StickerPagerController {
    private final BaseSlidingFragmentActivity activity;
    private final EmoticonAdapter.EmoticonListener listener;
    private final ViewPager pager;
    private final TabPageIndicator indicator;
    private final TextView newStickerText;
    private final EditText editText;
    private final int style;
    private List collections = new ArrayList();
    private EmoticonPagerAdapter adapter;

    public StickerPagerController(BaseSlidingFragmentActivity activity, EmoticonAdapter.EmoticonListener listener,
                                  ViewPager pager, TabPageIndicator indicator, TextView newStickerText,
                                  EditText editText, int style) {
        this.activity = activity;
        this.listener = listener;
        this.pager = pager;
        this.indicator = indicator;
        this.newStickerText = newStickerText;
        this.editText = editText;
        this.style = style;
    }

    public void init() {
        ApplicationController app = (ApplicationController) activity.getApplicationContext();
        List<StickerCollection> downloaded = app.getMainBusiness().getDownloadedCollections();
        collections = downloaded != null ? new ArrayList<>(downloaded) : new ArrayList();
        adapter = new EmoticonPagerAdapter(activity, listener, buildPages(), true, collections, editText);
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
        indicator.notifyDataSetChanged(); // built again (StickerPanel.releaseStickers), the pager is the same one
        if (newStickerText != null) {
            newStickerText.setVisibility(android.view.View.GONE);
        }
    }

    /** Shows the given recent stickers on the recent page; the collections stay. */
    public void updateStickers(ArrayList stickers) {
        if (adapter != null) {
            adapter.setRecentEmoticons(stickers);
        }
    }

    public void release() {
        pager.setAdapter(null);
        adapter = null;
    }

    /** Tabs of the recent, default and emoticon pages, then one per collection. */
    private ArrayList<TabItem> buildPages() {
        ArrayList<TabItem> pages = new ArrayList<>();
        pages.add(new TabItem(android.R.drawable.ic_menu_recent_history, 0));
        pages.add(new TabItem(R.drawable.ic_sticker_default, 0));
        pages.add(new TabItem(R.drawable.ic_reaction_smile, 0));
        for (Object item : collections) {
            if (item instanceof StickerCollection) {
                pages.add(new TabItem(((StickerCollection) item).getCollectionName(), null));
            }
        }
        return pages;
    }
}
