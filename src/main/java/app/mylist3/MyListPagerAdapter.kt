/*
 * Keeps an in-memory list of page fragments for a ViewPager2 and returns them by position.
 * addFragment and clearFragments fill the list, and item ids come from each fragment's hashCode so
 * that containsItem can match them.
 */
package app.mylist3

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class MyListPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    private val fragments = ArrayList<Fragment>()

    override fun getItemCount(): Int {
        return fragments.size
    }

    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
    }

    override fun createFragment(position: Int): Fragment {
        try {
            return fragments[position]
        } catch (e: Exception) {
            e.printStackTrace()
            // An out-of-range position falls back to the first page. With an empty list this index
            // throws as well.
            return fragments[0]
        }
    }

    override fun getItemId(position: Int): Long {
        return fragments[position].hashCode().toLong()
    }

    override fun containsItem(itemId: Long): Boolean {
        for (id in fragments) {
            if (id.hashCode().toLong() == itemId) {
                return true
            }
        }
        return false
    }

    fun clearFragments() {
        fragments.clear()
    }

    fun getFragment(position: Int): Fragment? {
        return if (position < 0 || position >= fragments.size) null else fragments[position]
    }
}
