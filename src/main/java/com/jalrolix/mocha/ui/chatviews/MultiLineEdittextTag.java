package com.jalrolix.mocha.ui.chatviews;
public class MultiLineEdittextTag extends androidx.appcompat.widget.AppCompatEditText { public MultiLineEdittextTag(android.content.Context c){super(c);} }
