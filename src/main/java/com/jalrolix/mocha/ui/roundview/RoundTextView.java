package com.jalrolix.mocha.ui.roundview;
public class RoundTextView extends androidx.appcompat.widget.AppCompatTextView { public RoundTextView(android.content.Context c){super(c);} }
