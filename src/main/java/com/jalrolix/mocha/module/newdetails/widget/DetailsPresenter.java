/*
 * Keeps a CanvasView and a DrawController built on that view's model, with the presenter passed to
 * the controller as its config listener. When config data arrives, it is stored on the view and
 * the optional callback is told that the data changed.
 */
package com.jalrolix.mocha.module.newdetails.widget;

import b6.DrawController;
import c6.PlaybackListener;
import d6.ConfigData;
import drawing.CanvasView;
import i6.DrawState;

public class DetailsPresenter implements PlaybackListener.ConfigListener {
    private DetailsCallback listener;
    private DrawController controller;
    private CanvasView model;

    DetailsPresenter(DetailsCallback listener) {
        this.listener = listener;
        model = new CanvasView();
        // The view must exist first, because the controller is built from its model.
        controller = new DrawController(model.getModel(), this);
    }

    @Override
    public void onConfigData(ConfigData configData) {
        model.setConfig(configData);
        // The constructor does not check the callback, so it may be null.
        if (listener != null) {
            listener.onDataChanged();
        }
    }

    public DrawController getController() {
        return controller;
    }

    public CanvasView getModel() {
        return model;
    }

    public DrawState getDataSource() {
        return model.getModel();
    }

    interface DetailsCallback {
        void onDataChanged();
    }
}
