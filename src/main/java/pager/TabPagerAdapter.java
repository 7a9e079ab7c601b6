package pager;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab pager adapter whose pages are either built from PagerItems (a new fragment per page) or
 * added as ready fragments with a title. getPage gives the fragment a page shows now. A page that
 * leaves the pager, or the pager's old adapter, has its fragment removed (its state kept), so a new
 * adapter's pages are new fragments that load afresh: the tab pages load their data once per
 * fragment, and a view made again on the same fragment would stay empty.
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private final PagerBuilder items;
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<CharSequence> titles = new ArrayList<>();
    private final SparseArray<Fragment> pages = new SparseArray<>();

    public TabPagerAdapter(FragmentManager fm) {
        this(fm, null);
    }

    public TabPagerAdapter(FragmentManager fm, PagerBuilder items) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.items = items;
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
        notifyDataSetChanged();
    }

    public void addPage(Fragment fragment, String title) {
        addFragment(fragment, title);
    }

    /** The fragment shown at position, or null when that page has not been made. */
    public Fragment getPage(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        if (items != null) return items.get(position).instantiate(items.getContext());
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items != null ? items.get(position).getTitle() : titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof Fragment) pages.put(position, (Fragment) item);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        pages.remove(position);
        super.destroyItem(container, position, object);
    }
}
