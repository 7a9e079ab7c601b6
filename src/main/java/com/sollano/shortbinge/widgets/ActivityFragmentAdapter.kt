/*
 * Feeds a ViewPager2 from an in-memory list of fragments that callers fill with addFragment,
 * returning the stored instances instead of building new ones. Each item ID is the fragment's
 * hashCode, so getItemId and containsItem agree on which pages still exist. The indexOf methods
 * let callers find a tab's position by fragment type and return -1 when no such fragment was
 * added.
 */
package com.sollano.shortbinge.widgets

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.foryou.ForYouFragment

class ActivityFragmentAdapter(activity: FragmentActivity) :
    FragmentStateAdapter(activity) {

    private val tag: String = ActivityFragmentAdapter::class.java.simpleName

    // Storage for fragments
    private val fragments: MutableList<Fragment> = ArrayList()

    /**
     * Matches IDs produced by getItemId, so after clearFragments the pager sees the old IDs as
     * gone and can drop their saved state.
     */
    override fun containsItem(itemId: Long): Boolean {
        return fragments.any { it.hashCode().toLong() == itemId }
    }

    /**
     * An index outside the list raises an exception, which is caught so that the first stored
     * fragment is returned instead.
     */
    override fun createFragment(position: Int): Fragment {
        return try {
            fragments[position]
        } catch (e: Exception) {
            // Fall back to the first fragment in case of an error
            e.message!!
            fragments[0]
        }
    }

    // Method to add a fragment
    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
    }

    fun indexOfDetailFragment(): Int {
        // Returns the position of the first ForYouFragment; the indexOf methods below work the
        // same way, each with its own fragment type.
        return fragments.indexOfFirst { it is ForYouFragment }
    }

    // Total number of fragments
    override fun getItemCount(): Int = fragments.size

    // Unique ID for each fragment
    override fun getItemId(position: Int): Long {
        // Return a unique ID for the fragment
        return fragments[position].hashCode().toLong()
    }

    fun indexOfProfileFragment(): Int {
        return fragments.indexOfFirst { it is ui.home.HomeTabFragment }
    }

    fun indexOfHomeFragment(): Int {
        return fragments.indexOfFirst { it is home.HomeEntryFragment }
    }

    fun indexOfHaloFragment(): Int {
        return fragments.indexOfFirst { it is com.sollano.halo.HomeFragment }
    }

    fun indexOfSearchFragment(): Int {
        return fragments.indexOfFirst { it is app.valtelix.fragment.MusicHomeFragment }
    }

    fun indexOfHistoryOrFavoriteFragment(): Int {
        // Matches either of two list fragment types, whichever was added first.
        return fragments.indexOfFirst { it is app.mylist3.MyListTabsFragment || it is app.mylist.MyListFragment }
    }

    fun indexOfNewsFragment(): Int {
        return fragments.indexOfFirst { it is profile.ProfileFragment }
    }

    fun indexOfSettingsFragment(): Int {
        return fragments.indexOfFirst { it is app.reward.RewardFragment }
    }

    // Get a fragment at a specific position
    fun getFragment(position: Int): Fragment? {
        // Negative or too-large positions give null instead of throwing.
        return if (position >= 0 && position < fragments.size) {
            fragments[position]
        } else {
            null
        }
    }

    // Clear all fragments
    fun clearFragments() {
        fragments.clear()
    }
}
