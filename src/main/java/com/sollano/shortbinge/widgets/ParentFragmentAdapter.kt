package com.sollano.shortbinge.widgets

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.detail.EmptyFragment

/**
 * Fragments and titles are parallel lists; addFragment and clearFragments keep them the same
 * length so a position maps to both.
 */
class ParentFragmentAdapter(parentFragment: Fragment) :
    FragmentStateAdapter(parentFragment) {

    // Storage for fragments and their titles
    private val fragments: MutableList<Fragment> = ArrayList()
    private val titles: MutableList<String> = ArrayList()

    /**
     * Must agree with getItemId, which also uses the fragment hash code, so ViewPager2 keeps the
     * right pages.
     */
    override fun containsItem(itemId: Long): Boolean {
        return fragments.any { it.hashCode().toLong() == itemId }
    }

    /**
     * A bad position yields a new empty fragment rather than crashing the pager.
     */
    override fun createFragment(position: Int): Fragment {
        return try {
            fragments[position]
        } catch (e: Exception) {
            // Return an empty fragment in case of an error
            e.printStackTrace()
            EmptyFragment()
        }
    }

    // Method to add a fragment along with its title
    fun addFragment(fragment: Fragment, title: String?) {
        fragments.add(fragment)
        // A null title is stored as an empty string so the titles list never holds null and stays
        // aligned with fragments.
        titles.add(title ?: "")
    }

    // Get a fragment at a specific position
    fun getFragment(position: Int): Fragment? {
        return if (position in fragments.indices) fragments[position] else null
    }

    // Total number of fragments
    override fun getItemCount(): Int = fragments.size

    // Unique ID for each fragment
    override fun getItemId(position: Int): Long {
        // Return a unique ID for the fragment
        return fragments[position].hashCode().toLong()
    }

    // Get the title for a fragment at a specific position
    fun getTitle(position: Int): String? {
        // Null only for an out-of-range position, never for a stored title.
        return if (position in titles.indices) titles[position] else null
    }

    // Clear all fragments and their titles
    fun clearFragments() {
        fragments.clear()
        titles.clear()
    }
}
