/*
 * Supplies pages to a ViewPager, one page per title, each an ExchangeListFragment built with a
 * page index. Positions 0 and 1 pass their own index and every later position passes 2, so with
 * four titles pages 2 and 3 both get 2. Titles must be CharSequence values because getPageTitle
 * casts them.
 */
package app.adapter2;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import app.gamelist.ExchangeListFragment;

public class OfficialPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList titles;
    private Context context;

    public OfficialPagerAdapter(FragmentManager fm, Context context, ArrayList titles) {
        super(fm);
        new ArrayList();
        this.titles = titles;
        this.context = context;
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0)
            return ExchangeListFragment.newInstance(0);
        if (position == 1)
            return ExchangeListFragment.newInstance(1);
        return ExchangeListFragment.newInstance(2);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) this.titles.get(position);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
