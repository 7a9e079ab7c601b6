package editcategory;

import app.news.callback.CategoryEditCallback;

/**
 * Keeps the attached screen; the categories themselves are read from and saved to preferences by
 * the screen.
 */
public class EditCategoryPresenterImpl implements EditCategoryPresenter {
    private CategoryEditCallback view;

    @Override
    public void attachView(CategoryEditCallback view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    public CategoryEditCallback getView() {
        return view;
    }
}
