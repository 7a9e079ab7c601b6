package com.jalrolix.mocha.ui.imageview;
public class CircleImageView extends androidx.appcompat.widget.AppCompatImageView { public CircleImageView(android.content.Context c){super(c);} }
