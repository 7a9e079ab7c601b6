package com.jalrolix.mocha.ui;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;

import java.util.ArrayList;

import app.callback2.ClickItemListener;

/**
 * Builds and shows the action sheet of a long-pressed chat message.
 */
public final class ActionSheetFactory {

    private ActionSheetFactory() {
    }

    /**
     * Shows {@code options} (MessageHelper.getMessageMenuItems) titled with the message's preview
     * text, and returns the shown sheet. A chosen option goes to {@code listener}. The sheet lists
     * no reactions: those are chosen in the row's reaction popup, which reports to the same
     * screen ({@code reactionListener}).
     */
    public static MessageActionSheet create(BaseSlidingFragmentActivity activity, ChatThread thread,
                                            ChatMessage message, ArrayList options,
                                            ClickItemListener listener,
                                            ReactionPopup.ReactionListener reactionListener) {
        ApplicationController app = ApplicationController.getInstance();
        String title = message == null ? null
                : app.getMessageBusiness().getMessagePreview(message, activity.getResources(), app);
        MessageActionSheet sheet = new MessageActionSheet(activity, title, options, listener);
        sheet.show();
        return sheet;
    }
}
