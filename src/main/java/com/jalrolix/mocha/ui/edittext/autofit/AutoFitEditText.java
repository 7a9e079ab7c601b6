package com.jalrolix.mocha.ui.edittext.autofit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import me.grantland.widget.AutofitHelper;

/**
 * An edit box whose text shrinks to stay on one line as it grows (the dial pad's number).
 */
public class AutoFitEditText extends AppCompatEditText {

    public AutoFitEditText(Context context) {
        super(context);
        AutofitHelper.create(this);
    }

    public AutoFitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        AutofitHelper.create(this, attrs);
    }

    public AutoFitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AutofitHelper.create(this, attrs, defStyleAttr);
    }
}
