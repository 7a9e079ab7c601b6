package com.jalrolix.mocha.ui.imageview;
public class AspectImageView extends androidx.appcompat.widget.AppCompatImageView { public AspectImageView(android.content.Context c){super(c);} }
