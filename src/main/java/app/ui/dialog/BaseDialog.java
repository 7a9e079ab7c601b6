package app.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Base of the short-drama dialogs. A dialog sets its style in applyStyle (before the dialog is
 * made), reads its arguments in readArguments and builds its view in createContentView.
 */
public abstract class BaseDialog extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStyle();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        readArguments(getArguments());
        return createContentView();
    }

    protected void applyStyle() {
    }

    protected void readArguments(@Nullable Bundle bundle) {
    }

    protected abstract View createContentView();
}
