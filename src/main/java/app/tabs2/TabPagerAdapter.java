/*
 * Feeds a ViewPager from an ordered list of TabPage objects, asking each page for its fragment and
 * title by position. addPage and removePage change the list without notifying the pager, so
 * callers must call notifyDataSetChanged afterwards.
 */
package app.tabs2;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import pages.TabPage;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private List fragments = new ArrayList();
    ViewPager viewPager;
    TabLayout tabLayout;

    public TabPagerAdapter(FragmentManager fm, ViewPager vp, TabLayout tl) {
        super(fm);
        this.viewPager = vp;
        this.tabLayout = tl;
    }

    public void addPage(TabPage fragmentPage) {
        fragments.add(fragmentPage);
    }

    public void removePage(int position) {
        // Removing a page shifts every later page down one position, and an index outside the list
        // throws an IndexOutOfBoundsException.
        fragments.remove(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return ((TabPage) fragments.get(position)).getFragment();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager discard and recreate every fragment on each
        // notifyDataSetChanged. A page removed from the list then disappears, and the pages after
        // it are rebuilt at their new positions.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ((TabPage) fragments.get(position)).getTitle();
    }

    /**
     * Lets a failure of the default instantiation propagate to the caller.
     */
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        try {
            return super.instantiateItem(container, position);
        } catch (Exception e) {
            // A fragment returned here would never be attached to the container, so the error is
            // passed on instead.
            throw e;
        }
    }
}
