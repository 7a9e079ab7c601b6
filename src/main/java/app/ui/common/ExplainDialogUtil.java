/*
 * Shows a throwaway full-screen dialog with an explanation text and an arrow icon placed near a
 * given point; a tap anywhere on it closes it. xPoint and yPoint are used directly as pixel
 * margins, and the anchor view supplies extra offsets. If yPoint is above 500 the text is
 * constrained above the arrow and the arrow becomes a downward triangle; otherwise the arrow sits
 * one anchor height below the point.
 */
package app.ui.common;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.halotel.superapp.R;
import com.jalrolix.mocha.util.ActivityUtils2;

public abstract class ExplainDialogUtil {
    public static void showExplainDialog(AppCompatActivity activity, String explainStr, float xPoint, float yPoint, View view) {
        // A null activity shows nothing; view is not checked and is dereferenced below.
        if (activity == null) return;

        Dialog mDialog = new Dialog(activity, R.style.V5DialogExplainSettingStyle);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().getAttributes().windowAnimations = R.style.V5DialogWindowAnimation;
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Inflated without a parent; the cast on the next line requires the layout's root to be a
        // ConstraintLayout.
        View mDialogView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.dialog_setting_explain_v5, null, false);
        ConstraintLayout llContainer = (ConstraintLayout) mDialogView;
        AppCompatTextView tvExplain = llContainer.findViewById(R.id.txtExplain);
        AppCompatImageView icDownArrow = llContainer.findViewById(R.id.icDownArrow);
        tvExplain.setText(explainStr);

        ConstraintLayout.LayoutParams icDownArrowParams = (ConstraintLayout.LayoutParams) icDownArrow.getLayoutParams();
        ConstraintLayout.LayoutParams containerParams = (ConstraintLayout.LayoutParams) tvExplain.getLayoutParams();

        // Low on the screen: place the text above the anchor with a downward arrow
        if (yPoint > 500) {
            containerParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
            containerParams.bottomToTop = icDownArrow.getId();
            icDownArrow.setImageResource(R.drawable.ic_arrow_down_filled_triangle);
            icDownArrowParams.topMargin = (int) (yPoint - ActivityUtils2.getDimension(R.dimen.dimen10dp, activity.getResources()));
            icDownArrowParams.leftMargin = (int) (xPoint + view.getPaddingLeft());
        } else {
            // Example: yPoint 200 with a 48 px anchor gives a top margin of 248.
            icDownArrowParams.topMargin = (int) (yPoint + view.getHeight());
            icDownArrowParams.leftMargin = (int) (xPoint + view.getPaddingLeft());
        }

        llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(mDialogView);
        mDialog.show();
    }
}
