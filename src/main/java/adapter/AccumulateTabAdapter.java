package adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import app.gamelist.ExchangeListFragment;

/**
 * The point screen's tabs, one titled page per tab text: each page lists SpointManager's items of
 * the type at its position (0 tasks, 1 gifts, 2 history). The context is the screen's activity.
 */
public class AccumulateTabAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<String> tabTexts;

    public AccumulateTabAdapter(FragmentManager fm, Context context, ArrayList<String> tabTexts) {
        super(fm);
        this.tabTexts = tabTexts != null ? tabTexts : new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        return ExchangeListFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return tabTexts.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTexts.get(position);
    }
}
