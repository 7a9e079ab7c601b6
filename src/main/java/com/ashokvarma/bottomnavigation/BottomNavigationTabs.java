package com.ashokvarma.bottomnavigation;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * The home screen's access to the tabs of the bottom-navigation-bar library, whose tab class is
 * package private: the tab views and items of a bar, a new active icon for an item, and a tab
 * redrawn from its item (after a tab icon loaded from the server config).
 */
public final class BottomNavigationTabs {
    private BottomNavigationTabs() {
    }

    public static ArrayList<View> getTabs(BottomNavigationBar bar) {
        return new ArrayList<View>(bar.mBottomNavigationTabs);
    }

    public static ArrayList<BottomNavigationItem> getItems(BottomNavigationBar bar) {
        return bar.mBottomNavigationItems;
    }

    /** The icon the item shows when its tab is selected. */
    public static void setActiveIcon(BottomNavigationItem item, Drawable icon) {
        try {
            Field field = BottomNavigationItem.class.getDeclaredField("mIcon");
            field.setAccessible(true);
            field.set(item, icon);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("bottom navigation item without an icon field", e);
        }
    }

    /** Shows the item's current icons, label and colours on its tab, keeping the selection. */
    public static void refreshTab(BottomNavigationBar bar, View tabView, BottomNavigationItem item) {
        BottomNavigationTab tab = (BottomNavigationTab) tabView;
        BottomNavigationHelper.bindTabWithData(item, tab, bar);
        tab.initialise(true);
        if (tab.isActive) tab.select(false, 0);
    }
}
