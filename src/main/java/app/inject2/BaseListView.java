package app.inject2;

/**
 * The view side that the video presenters are built with (AbstractVideoPresenter, the upload and
 * channel-edit presenters); each screen's own view interface extends it and the presenters cast
 * to that interface.
 */
public interface BaseListView {
}
