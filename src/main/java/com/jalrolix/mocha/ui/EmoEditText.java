package com.jalrolix.mocha.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The chat input box: an edit text whose content may hold emoticon image spans (the text is set
 * from Html built with EmoticonManager's image getter).
 */
public class EmoEditText extends AppCompatEditText {

    public EmoEditText(Context context) {
        super(context);
    }

    public EmoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
