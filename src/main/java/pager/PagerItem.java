/*
 * Keeps a page's title, its fragment class name and optional arguments, and makes a fresh fragment
 * from that name on every instantiate call. The of, create and createWithArgs factories all reach
 * the one private constructor.
 */
package pager;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/** One page of a tab pager: its title, and the fragment class (with arguments) that shows it. */
public class PagerItem {
    private final CharSequence title;
    private final String className;
    private final Bundle args;

    private PagerItem(CharSequence title, Class<? extends Fragment> clazz, Bundle args) {
        this.title = title;
        // Only the class name is stored, so a null class fails here with a NullPointerException.
        this.className = clazz.getName();
        this.args = args;
    }

    public static PagerItem of(CharSequence title, Class<? extends Fragment> clazz) {
        return new PagerItem(title, clazz, null);
    }

    public static PagerItem of(CharSequence title, Class<? extends Fragment> clazz, Bundle args) {
        return new PagerItem(title, clazz, args);
    }

    public static PagerItem create(CharSequence title, Class<? extends Fragment> clazz) {
        return of(title, clazz);
    }

    public static PagerItem create(CharSequence title, Class<? extends Fragment> clazz, Bundle args) {
        return of(title, clazz, args);
    }

    public static PagerItem createWithArgs(CharSequence title, Class<? extends Fragment> clazz, Bundle args) {
        return of(title, clazz, args);
    }

    public CharSequence getTitle() {
        return title;
    }

    /** A new fragment for this page. */
    public Fragment instantiate(Context context) {
        // The fragment is created by name through its no-argument constructor, so the page class
        // needs one.
        Fragment fragment = Fragment.instantiate(context, className);
        // A copied Bundle keeps each fragment's edits out of this item's arguments; with null
        // arguments none are set.
        if (args != null) fragment.setArguments(new Bundle(args));
        return fragment;
    }
}
