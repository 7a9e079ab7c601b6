package com.jalrolix.mocha.ui;

import android.content.Context;

import java.util.ArrayList;

import app.callback2.ClickItemListener;

/**
 * The menu of actions on one long-pressed chat message: the message's options as a titled list;
 * a chosen option goes to the listener with its action code (see ItemMenuDialog).
 */
public class MessageActionSheet extends ItemMenuDialog {

    public MessageActionSheet(Context context, String title, ArrayList options, ClickItemListener listener) {
        super(context, title, options, listener);
    }
}
