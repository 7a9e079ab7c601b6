package editcategory;

import app.news.callback.CategoryEditCallback;

/**
 * Presenter of the favourite-categories screen; the screen attaches itself when shown and
 * detaches when its view goes away.
 */
public interface EditCategoryPresenter {
    void attachView(CategoryEditCallback view);

    void detachView();
}
