package pages;

import androidx.fragment.app.Fragment;

/** One page of a tabbed pager (app.tabs2.TabPagerAdapter): its tab title and its fragment. */
public class TabPage {
    private final CharSequence title;
    private final Fragment fragment;

    public TabPage(CharSequence title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public CharSequence getTitle() {
        return title;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
