package com.jalrolix.mocha.ui.imageview.roundedimageview;
public class RoundedImageView extends androidx.appcompat.widget.AppCompatImageView { public RoundedImageView(android.content.Context c){super(c);} }
