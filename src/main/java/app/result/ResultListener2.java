/*
 * Callbacks for the start, finish and cancellation of work on an Article.
 */
package app.result;

import app.home.model.Article;

public interface ResultListener2 {
    void onStart2(Article result);

    void onFinish(Article article);

    void onCancel(Article article);
}
