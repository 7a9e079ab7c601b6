package ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;

import ui.support.SupportBottomSheet;

/**
 * The customer-care popup opened from the self-care header's help icon: the same chat, call and
 * video-call choices as the support sheet, shown in a small window anchored at the bottom end of
 * the screen so it sits over the icon.
 */
public class HelpCenterDialog extends Dialog implements View.OnClickListener {
    private final BaseSlidingFragmentActivity activity;
    private int marginEnd;
    private int marginBottom;

    public HelpCenterDialog(BaseSlidingFragmentActivity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_sc_bottom_sheet_cskh, null);
        setContentView(view);
        view.findViewById(R.id.btnChat).setOnClickListener(this);
        view.findViewById(R.id.btnCall).setOnClickListener(this);
        view.findViewById(R.id.btnCallVideo).setOnClickListener(this);
    }

    /**
     * Offsets from the screen's end and bottom edges, in pixels.
     */
    public void setPopupMargins(int marginEnd, int marginBottom) {
        this.marginEnd = marginEnd;
        this.marginBottom = marginBottom;
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM | Gravity.END;
            params.x = marginEnd;
            params.y = marginBottom;
            window.setAttributes(params);
        }
        super.show();
    }

    /**
     * Each choice does what the support sheet does for the same button.
     */
    @Override
    public void onClick(View view) {
        dismiss();
        new SupportBottomSheet(activity).onClick(view);
    }
}
