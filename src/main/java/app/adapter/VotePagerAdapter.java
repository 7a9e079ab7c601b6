package app.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import app.guestbook.VoteListFragment;

/**
 * The vote tabs of the guest book: one VoteListFragment per title, the tab position being the vote
 * list type it asks for (0 this week's votes, 1 all votes).
 */
public class VotePagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<String> titles;

    public VotePagerAdapter(FragmentManager fm, Context context, ArrayList<String> titles) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles == null ? new ArrayList<>() : titles;
    }

    public void setTitles(ArrayList<String> titles) {
        this.titles = titles == null ? new ArrayList<>() : titles;
    }

    @Override
    public Fragment getItem(int position) {
        return VoteListFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
