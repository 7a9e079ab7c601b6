/*
 * A bottom sheet dialog with no title bar that expands its content. When it is cancelable, a tap
 * anywhere on the content view closes it.
 */
package app.menu;

import android.content.Context;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import app.image2.Utilities;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class BottomSheetMenu extends BottomSheetDialog {
    private boolean cancelable;

    public BottomSheetMenu(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // The flag is kept because setContentView reads it. setCancelable must therefore be called
        // before setContentView for tap-to-dismiss to change.
        this.cancelable = cancelable;
    }

    //dissmiss on click content view
    private void onViewClicked(View view){
        dismiss();
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        Utilities.expandBottomSheet(view);
        // A non-cancelable sheet clears any click listener, so taps on the content do nothing.
        if (cancelable) view.setOnClickListener(this::onViewClicked);
        else view.setOnClickListener(null);
    }
}
