/*
 * Supplies a two-page pager, with SCServiceRecommendationFragment first under the bundles title
 * and SCServiceRegisteredFragment second under the registered title. Both fragments are built once
 * in the constructor, and getItem returns those same instances. The titles and fragments arrays
 * must keep the same order and length, because getPageTitle indexes titles by a position that
 * getCount bounds with the fragment count.
 */
package app.selfcare;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.selfcare.fragment.SCServiceRecommendationFragment;
import com.jalrolix.mocha.module.selfcare.fragment.SCServiceRegisteredFragment;

import java.util.ArrayList;
import java.util.List;

public class SelfCarePagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private String[] titles;
    private List fragments;

    public SelfCarePagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        titles = new String[]{context.getString(R.string.title_bundles), context.getString(R.string.sc_registered)};
        fragments = new ArrayList();
        SCServiceRecommendationFragment recommendationFragment = SCServiceRecommendationFragment.newInstance(null);
        fragments.add(recommendationFragment);
        SCServiceRegisteredFragment registeredFragment = SCServiceRegisteredFragment.newInstance(null);
        fragments.add(registeredFragment);
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
