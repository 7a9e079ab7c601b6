package kore;

import app.base4.Presenter;

/**
 * Presenter of the loyalty main screen, which hosts the gift list and gift detail fragments.
 */
public interface MainKorePresenter extends Presenter {
}
