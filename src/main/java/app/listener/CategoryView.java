/*
 * Declares callbacks to show a raw list under a type string and to hide it.
 */
package app.listener;

import java.util.ArrayList;

public interface CategoryView {
    void showCategories(String type, ArrayList data);

    void hideCategories();
}
