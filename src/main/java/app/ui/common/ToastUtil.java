/*
 * Shows centred toasts built from a custom layout with text and an optional icon. The toast uses
 * the application context from ApplicationController.
 */
package app.ui.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;

public abstract class ToastUtil {

    public static void show(Context c, String message) {
        // Messages longer than 200 characters stay longer; 201 characters gives LENGTH_LONG.
        boolean isLong = message != null && message.length() > 200;
        showToast(c, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT, 0, null);
    }

    public static void showSuccess(Context context, String message) {
        boolean isLong = message != null && message.length() > 200;
        showToast(context, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT,
                R.drawable.ic_tick_v5, ToastType.customImage);
    }

    /**
     * iconRes is used only with ToastType.customImage. A null or empty message, or a null
     * application instance, shows nothing.
     */
    public static void showToast(Context context, String message, int duration, int iconRes, ToastType type) {
        if (TextUtils.isEmpty(message)) return;
        Context appContext = ApplicationController.getInstance();
        if (appContext == null) return;
        Toast toast = new Toast(appContext.getApplicationContext());
        View view = LayoutInflater.from(appContext.getApplicationContext()).inflate(R.layout.custom_toast_v2, null, false);
        View textView = view.findViewById(R.id.text);
        AppCompatImageView imageView = view.findViewById(R.id.image);
        ((TextView) textView).setText(message);
        // A null type hides the icon, done shows a fixed tick, and customImage shows iconRes.
        // error changes nothing, so the layout's own image stays.
        if (type == null) {
            imageView.setVisibility(View.GONE);
        } else {
            switch (type) {
                case done:
                    imageView.setImageResource(R.drawable.ic_v5_done);
                    break;
                case customImage:
                    imageView.setImageResource(iconRes);
                    break;
                default:
                    break;
            }
        }
        toast.setView(view);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public enum ToastType {
        done,
        error,
        customImage
    }
}
