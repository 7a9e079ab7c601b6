package com.jalrolix.mocha.ui.roundview;
public class RoundLinearLayout extends android.widget.LinearLayout { public RoundLinearLayout(android.content.Context c){super(c);} }
