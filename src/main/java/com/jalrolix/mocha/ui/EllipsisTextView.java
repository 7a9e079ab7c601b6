package com.jalrolix.mocha.ui;
public class EllipsisTextView extends androidx.appcompat.widget.AppCompatTextView { public EllipsisTextView(android.content.Context c){super(c);} }
