package app.channel2;

import app.base4.BaseView;

/**
 * The view side used by ChannelPresenter. It adds nothing to BaseView.
 */
public interface ChannelHost extends BaseView {
}
