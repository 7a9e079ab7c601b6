/*
 * Base for dialogs using the DialogSize80 style. onCreate removes the title bar, sets the subclass
 * layout, binds views with ButterKnife, then calls initViews.
 */
package app.base4;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import butterknife.ButterKnife;

import com.halotel.superapp.R;

public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context, boolean cancelable) {
        super(context, R.style.DialogSize80);
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        // Binding has to come after setContentView, because ButterKnife looks the views up in the
        // content just set; initViews runs last so bound fields are already filled.
        ButterKnife.bind(this);
        initViews();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();
}
