package com.sollano.shortbinge.interfaces.listener;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.halotel.superapp.R;

/**
 * A click listener that lets one click through per interval, so a double tap does not run an
 * action twice. A listener that needs the network says so with isCheckNetwork(); without a
 * connection the click then only shows a message.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 600L;
    private long lastClickTime;

    public abstract void onSingleClick(View v);

    public boolean isCheckNetwork() {
        return false;
    }

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) return;
        lastClickTime = now;
        if (isCheckNetwork() && !isConnected(v.getContext())) {
            Toast.makeText(v.getContext(), R.string.no_connectivity_check_again, Toast.LENGTH_SHORT).show();
            return;
        }
        onSingleClick(v);
    }

    private static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
