/*
 * Holds one process-wide category list, its loaded flag and a current title, created lazily by
 * double-checked locking in getInstance. Readers get an empty list for a null list and an empty
 * string for a null title, while setters store whatever they are given.
 */
package app.category;

import java.util.ArrayList;

public class CategoryCache {
    public static int mode = 1;
    public static boolean enabled = false;
    private static CategoryCache instance;

    private ArrayList categories = new ArrayList<>();
    private boolean loaded = false;
    private String currentTitle;

    public static CategoryCache getInstance() {
        if (instance == null) {
            synchronized (CategoryCache.class) {
                if (instance == null) {
                    instance = new CategoryCache();
                }
            }
        }
        return instance;
    }

    public ArrayList getCategories() {
        // setCategories may store null, so the next read replaces it with a fresh empty list.
        if (categories == null) {
            categories = new ArrayList<>();  // Đảm bảo không bao giờ trả về null
        }
        return categories;
    }

    public String getCurrentTitle() {
        return currentTitle == null ? "" : currentTitle;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setCategories(ArrayList categories) {
        this.categories = categories;
    }

    public void setCurrentTitle(String title) {
        this.currentTitle = title;
    }
}
