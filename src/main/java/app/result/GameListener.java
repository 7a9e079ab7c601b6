/*
 * Callbacks for the stages of a task on an Article: start, progress as current of total with a
 * message, result, finish and cancel.
 */
package app.result;

import app.home.model.Article;

public interface GameListener {
    void onStart(Article result);

    void onProgress(int current, int total, String message);

    void onResult(Article result);

    void onFinish(Article article);

    void onCancel(Article article);
}
