package com.jalrolix.mocha.ui.dialog;
public class MessageDialog extends android.app.Dialog { public MessageDialog(android.content.Context c){super(c);} }
