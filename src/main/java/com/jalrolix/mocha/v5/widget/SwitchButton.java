package com.jalrolix.mocha.v5.widget;
public class SwitchButton extends android.view.View { public SwitchButton(android.content.Context c){super(c);} }
