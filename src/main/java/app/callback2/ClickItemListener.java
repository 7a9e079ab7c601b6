package app.callback2;

import android.view.View;

/**
 * The third argument is an action code, such as 1024.
 */
public interface ClickItemListener {
    void onItemClick2(View view, Object data, int action);
}
