/*
 * Underlined, tinted clickable text span that reports clicks to a ChatEventCallback with its label
 * and position, dropping the second click of a quick pair.
 */
package app.text;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.callback2.ChatEventCallback;

import com.halotel.superapp.R;

public class DoubleTapSpan extends ClickableSpan {
    private boolean enabled = true;
    private Context context;
    private ChatEventCallback listener;
    private String label;
    private int position;
    /**
     * Zero means no click is pending; otherwise it holds the time of the last reported click.
     */
    private long lastClickTime;

    public DoubleTapSpan(Context context, String label, int position) {
        this.context = context;
        this.label = label;
        this.position = position;
    }

    public DoubleTapSpan setListener(ChatEventCallback listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public CharacterStyle getUnderlying() {
        return super.getUnderlying();
    }

    @Override
    public void onClick(View widget) {
        if (enabled) {
            // Example: clicks at t, t+200 ms and t+1000 ms report the first and third, while the
            // second only clears the pending time.
            if (lastClickTime == 0) {
                lastClickTime = System.currentTimeMillis();
            } else {
                long duration = System.currentTimeMillis() - lastClickTime;
                lastClickTime = 0;
                // ignore a second click that follows within 300 ms
                if (duration < 300L) {
                    return;
                }
            }
            if (listener != null) {
                listener.onDoubleTap(label, position);
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Without a context only the underline is applied.
        if (context != null) {
            ds.setColor(ContextCompat.getColor(context, R.color.bg_mocha));
        }
        ds.setUnderlineText(true);
    }
}
