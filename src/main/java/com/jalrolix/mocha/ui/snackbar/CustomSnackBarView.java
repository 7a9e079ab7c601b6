/*
 * Wraps a snackbar layout in a ConstraintLayout subclass so callers can set a title and an
 * optional action button without touching the inflated child views. Every constructor inflates the
 * layout into this view and caches three children by id. The setters then work through those
 * cached references and do nothing when a child was not found. The button setters hide the button
 * and clear its text for an empty string or a non-positive resource id, and show it otherwise, so
 * one call both labels and toggles it. The click listener is set separately and stays attached
 * whether the button is shown or hidden.
 */
package com.jalrolix.mocha.ui.snackbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.halotel.superapp.R;

public class CustomSnackBarView extends ConstraintLayout {
    private View constraintView;
    private TextView titleView;
    private TextView buttonView;

    public CustomSnackBarView(@NonNull Context context) {
        super(context);
        initView();
    }

    public CustomSnackBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomSnackBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Passing this as the parent attaches the inflated layout as children of this view, so the
     * lookups that follow search those new children; a missing id leaves that field null, which
     * every setter checks.
     */
    private void initView(){
        inflate(getContext(), R.layout.view_custom_snackbar, this);
        constraintView = findViewById(R.id.snack_constraint);
        titleView = findViewById(R.id.tv_title);
        buttonView = findViewById(R.id.button_submit);
    }

    /**
     * Returns the view found under snack_constraint, or null if the layout has none.
     */
    public View getConstraintView() {
        return constraintView;
    }

    public void setButtonAction(String title) {
        if (buttonView != null) {
            // TextUtils.isEmpty is true for null as well as "", so passing null is how a caller
            // removes the action button.
            if (TextUtils.isEmpty(title)) {
                buttonView.setVisibility(GONE);
                buttonView.setText("");
            } else {
                buttonView.setVisibility(VISIBLE);
                buttonView.setText(title);
            }
        }
    }

    public void setButtonAction(int idRes) {
        if (buttonView != null) {
            // Resource ids are positive, so zero or below means no label; for example
            // setButtonAction(0) hides the button.
            if (idRes <= 0) {
                buttonView.setVisibility(GONE);
                buttonView.setText("");
            } else {
                buttonView.setVisibility(VISIBLE);
                buttonView.setText(idRes);
            }
        }
    }

    public void setButtonActionListener(View.OnClickListener onClickListener) {
        if (buttonView != null) {
            buttonView.setOnClickListener(onClickListener);
        }
    }

    /**
     * Unlike the button setters, an empty title only clears the text; the title view stays
     * visible.
     */
    public void setTitle(String title) {
        if (titleView != null) {
            if (TextUtils.isEmpty(title)) {
                titleView.setText("");
            } else {
                titleView.setText(title);
            }
        }
    }

    public void setTitle(int idRes) {
        if (titleView != null) {
            if (idRes <= 0) {
                titleView.setText("");
            } else {
                titleView.setText(idRes);
            }
        }
    }
}
