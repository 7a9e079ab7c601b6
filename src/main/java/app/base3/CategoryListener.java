/*
 * Callback for a tap on a category, passing the chosen CategoryModel.
 */
package app.base3;

import com.jalrolix.mocha.module.valtelix.model.CategoryModel;

public interface CategoryListener {
    void onCategoryClick(CategoryModel category);
}
