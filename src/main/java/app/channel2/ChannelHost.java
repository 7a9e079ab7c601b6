package app.channel2;

import app.base4.BaseView;

import java.util.List;

/**
 * The view side used by ChannelPresenter: the member's latest points history rows.
 */
public interface ChannelHost extends BaseView {

    void showItems(List items);
}
