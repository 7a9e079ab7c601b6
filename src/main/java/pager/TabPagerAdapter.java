package pager;
public class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter { public TabPagerAdapter(androidx.fragment.app.FragmentManager fm){super(fm);} public androidx.fragment.app.Fragment getItem(int p){return null;} public int getCount(){return 0;} }
