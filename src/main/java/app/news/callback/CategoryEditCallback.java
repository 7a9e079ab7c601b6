package app.news.callback;

/**
 * The screen that edits the favourite news categories, as its settings list sees it. The list
 * only holds on to it; the screen takes row clicks through ClickItemListener.
 */
public interface CategoryEditCallback {
}
