/*
 * Backs a view pager with StarMusicListFragment pages and builds a matching custom view for each
 * tab. The page count comes from the titles list, and each title labels both the pager page and
 * the tab view made by createTabView. FragmentStatePagerAdapter asks getItem for a fragment
 * whenever one must be created, and each call returns a new instance.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.util.Logger;

import app.room.ui.StarMusicListFragment;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = "v";
    private ArrayList titles = new ArrayList();


    private Context context;
    private ArrayList fragments;

    public TabPagerAdapter(FragmentManager fm, Context context, ArrayList titles,ArrayList fragments) {
        super(fm);
        this.titles = titles;
        this.context = context;
        this.fragments = fragments;
    }

    public View createTabView(int position){
        // Inflated with no parent, so the layout params are set by hand just below.
        View tabView = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        // Each tab gets a third of the screen's shorter side; for example, 1080 px gives 360 px.
        int width = ((ApplicationController) context.getApplicationContext()).getScreenShortSide() / 3;
        tabView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tv = tabView.findViewById(R.id.custom_text);
        tv.setText(getPageTitle(position));
        return tabView;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {

        Logger.logDebug(TAG,"getItem: "+position);
        // Position 0 maps to list type 1, position 1 to type 2, and every later position to type
        // 3.
        if (position == 0) {
            return StarMusicListFragment.newInstance(1);
        }else if (position == 1) {
            return StarMusicListFragment.newInstance(2);
        }else {
            return StarMusicListFragment.newInstance(3);
        }
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Throws if position is past the end of the titles list, which also sets getCount.
        return (CharSequence) titles.get(position);
    }
}
