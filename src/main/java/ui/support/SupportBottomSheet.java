/*
 * Builds a bottom sheet with chat, call and video-call buttons and reacts to taps on them. The
 * constructor inflates the layout, wraps it in a BottomSheetMenu and registers this object as the
 * buttons' click listener. show displays the sheet, and a handled tap acts and then dismisses it.
 * dismiss drops the sheet reference, so the object cannot be shown again and a new one must be
 * built.
 */
package ui.support;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import app.menu.BottomSheetMenu;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.helper.AppNavigator;

public class SupportBottomSheet implements View.OnClickListener {
    private View chatButton;
    private View callButton;
    private View callVideoButton;
    BottomSheetMenu bottomSheet;
    BaseSlidingFragmentActivity activity;

    public SupportBottomSheet(BaseSlidingFragmentActivity activity) {
        // No parent view is given here; the view gets its container through setContentView on the
        // menu.
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_sc_bottom_sheet_cskh, null);
        bottomSheet = new BottomSheetMenu(activity);
        bottomSheet.setContentView(dialogView);
        this.activity = activity;
        initViews(dialogView);
    }

    /**
     * A second call skips the menu because it is already null; clearing the button fields drops
     * this object's references to the views.
     */
    public void dismiss() {
        if (bottomSheet != null) {
            bottomSheet.dismiss();
            bottomSheet = null;
        }
        callButton = null;
        chatButton = null;
        callVideoButton = null;
    }

    /**
     * Expects the layout to contain btnChat, btnCall and btnCallVideo; if one is missing,
     * findViewById returns null and the setOnClickListener call throws.
     */
    protected void initViews(View parentView) {
        chatButton = parentView.findViewById(R.id.btnChat);
        callButton = parentView.findViewById(R.id.btnCall);
        callVideoButton = parentView.findViewById(R.id.btnCallVideo);

        chatButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        callVideoButton.setOnClickListener(this);
    }

    public void show() {
        if (bottomSheet != null) {
            bottomSheet.show();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnChat) {
            // Finds or creates the chat thread from fixed arguments, then opens it from the host
            // activity before the sheet is closed.
            ChatThread threadModel = ApplicationController.getInstance().getMessageBusiness().findOrCreateThread("support", "mocha", "", 0);
            AppNavigator.openThread(activity, threadModel);
            dismiss();
        } else if (id == R.id.btnCall) {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still has to
            // place the call.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:555"));
            activity.startActivity(callIntent);

            dismiss();
        }
    }
}
