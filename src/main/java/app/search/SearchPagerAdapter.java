/*
 * Serves a set of search fragments to a pager, keeping each page's fragment, title and integer id
 * in three lists that addFragment grows together, so one index names one page in all three.
 * notifySearchChanged forwards a search-key change to every page that is a SearchFragment, and
 * setPrimaryItem tells a DynamicHeightViewPager which page's view to measure when the shown page
 * changes.
 */
package app.search;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.image2.ValtelixLog;
import app.event2.KeySearchChangeEvent;

import com.jalrolix.mocha.module.valtelix.widget.BaseFragmentPagerAdapter;
import com.jalrolix.mocha.module.search.fragment.SearchFragment;
import com.jalrolix.mocha.v5.widget.DynamicHeightViewPager;

import java.util.ArrayList;
import java.util.List;

public class SearchPagerAdapter extends BaseFragmentPagerAdapter {
    /**
     * Indexed in step with titles and ids; pages are added only through addFragment, which keeps
     * the three lists aligned.
     */
    private final List fragments = new ArrayList<>();
    private final List titles = new ArrayList<>();
    private final List ids = new ArrayList<>();
    /**
     * Starts at -1 so the first setPrimaryItem call, for any position, counts as a change.
     */
    private int currentPosition = -1;

    public SearchPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title, int id) {
        fragments.add(fragment);
        titles.add(title);
        ids.add(id);
    }

    /**
     * An out-of-range position throws IndexOutOfBoundsException.
     */
    public String getPageTitle(int position) {
        return (String) titles.get(position);
    }

    /**
     * Returns the position of the first page with this id, or -1 if none; the int is boxed to
     * Integer so indexOf compares by value.
     */
    public int indexOfId(int id) {
        return ids.indexOf(id);
    }

    public int getIdAt(int position) {
        // Unboxes the stored Integer; an out-of-range position throws IndexOutOfBoundsException.
        return (int) ids.get(position);
    }

    /**
     * Holds this adapter's lock while looping, so two notifications run one after the other; pages
     * of other Fragment types are skipped.
     */
    public synchronized void notifySearchChanged(KeySearchChangeEvent event) {
        for (Object f : fragments) {
            if (f instanceof SearchFragment) {
                ((SearchFragment) f).onSearchKeyUpdated(event);
            }
        }
    }

    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // An out-of-range position is logged and returns null instead of throwing.
        try {
            Fragment fragment = (Fragment) fragments.get(position);
            return fragment;
        } catch (Exception e) {
            ValtelixLog.logException("ViewPagerDetailAdapter", e);
            return null;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Skips the work when the shown page is unchanged or the pager is not a
        // DynamicHeightViewPager.
        if (position != currentPosition && container instanceof DynamicHeightViewPager) {
            Fragment fragment = (Fragment) object;
            DynamicHeightViewPager pager = (DynamicHeightViewPager) container;
            if (fragment != null && fragment.getView() != null) {
                // currentPosition advances only once the fragment has a view, so a call that
                // arrives before the view exists is retried on the next setPrimaryItem for the
                // same position.
                currentPosition = position;
                pager.setMeasuredChild(fragment.getView());
            }
        }
    }
}
