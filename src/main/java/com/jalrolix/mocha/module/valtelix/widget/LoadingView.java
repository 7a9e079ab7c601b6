package com.jalrolix.mocha.module.valtelix.widget;
public class LoadingView extends android.widget.FrameLayout { public LoadingView(android.content.Context c){super(c);} }
