package com.jalrolix.mocha.ui;
public class ProgressLoading extends android.widget.ProgressBar { public ProgressLoading(android.content.Context c){super(c);} }
