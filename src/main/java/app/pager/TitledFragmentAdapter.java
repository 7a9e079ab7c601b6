/*
 * Backs a fragment pager with two lists kept in step, one of fragments and one of titles, so index
 * i supplies and names page i.
 */
package app.pager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TitledFragmentAdapter extends FragmentStatePagerAdapter {

    private List fragments = new ArrayList();
    private List titles = new ArrayList();

    public TitledFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Appends to both lists; the pager sees the new page after notifyDataSetChanged.
     */
    public void addFragment(Fragment fragment, String title) {
        this.fragments.add(fragment);
        this.titles.add(title);
    }

    public String getPageTitle(int position) {
        return (String) this.titles.get(position);
    }

    /**
     * Removes the same index from both lists. An out-of-range index throws before either list
     * changes.
     */
    public void removeFragment(int position) {
        this.fragments.remove(position);
        this.titles.remove(position);
    }

    public int getCount() {
        return this.fragments.size();
    }

    public Fragment getItem(int position) {
        return (Fragment) this.fragments.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so removed or
        // reordered fragments are not left showing.
        return POSITION_NONE;
    }
}
