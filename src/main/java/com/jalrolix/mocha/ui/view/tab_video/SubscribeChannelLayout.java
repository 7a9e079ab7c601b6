package com.jalrolix.mocha.ui.view.tab_video;
public class SubscribeChannelLayout extends android.widget.LinearLayout { public SubscribeChannelLayout(android.content.Context c){super(c);} }
