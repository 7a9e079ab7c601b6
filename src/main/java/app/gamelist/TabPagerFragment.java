/*
 * Hosts a two-page ViewPager whose page 0 is a GameListFragment from this package and page 1 one
 * from app.room.ui created with argument 1, titled by the game and app strings. Host references
 * are captured on attach, and a new adapter is built each time the view is created.
 */
package app.gamelist;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ListGamesActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.util.Logger;

/**
 * Viewpager fragment
 * dùng để hiển thị các viewpager tab
 */
public class TabPagerFragment extends Fragment {

    private static final String TAG = "c";

    private ViewPager viewPager;
    private ApplicationController appController;
    private Resources resources;
    /**
     * Created anew on each onCreateView by setupPager.
     */
    TabPagerAdapter pagerAdapter;
    private ListGamesActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (ListGamesActivity) activity;
        this.appController = (ApplicationController) this.activity.getApplicationContext();
        this.resources = this.activity.getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_viewpager, container, false);
        prepareLayout(inflater);
        bindViews(view);
        setupPager();
        return view;
    }

    private void prepareLayout(LayoutInflater inflater) {

    }

    private void bindViews(View view) {
        this.viewPager = (ViewPager) view.findViewById(R.id.mViewPager);
    }

    /**
     * Sets an empty arguments bundle, so getArguments returns non-null.
     */
    public static TabPagerFragment newInstance() {
        TabPagerFragment fragment = new TabPagerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupPager() {
        // Uses the child fragment manager, so the page fragments belong to this fragment
        // and are not left behind when its view is recreated.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * FragmentStatePagerAdapter keeps only saved state for pages that leave the screen, and calls
     * getItem whenever a page has to be built anew.
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Fixed at two pages; getPageTitle and getItem treat every position other than 0 as
            // the second page.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return resources.getString(R.string.game);
            } else {
                return resources.getString(R.string.app);
            }
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                // A fresh fragment is built on each call; the adapter calls getItem only when it
                // has no instance for that position.
                return new GameListFragment();
            } else {
                return app.room.ui.GameListFragment.newInstance(1);
            }
        }
    }
}
