/*
 * Full-screen dialog that shows the game rules layout with a fixed background drawable in its
 * image view, and closes itself when the back view is clicked.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import app.image2.ImageBusiness;

import com.halotel.superapp.R;

import app.callback2.DebouncedClickListener;

public class GameRuleDialog extends Dialog {

    public GameRuleDialog(Context context) {
        super(context, R.style.DialogFullscreen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; Android throws if the request
        // comes after the content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_game_rule);

        View btnClose = findViewById(R.id.iv_back);
        btnClose.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                GameRuleDialog.this.dismiss();
            }
        });
        ImageBusiness.displayResource((ImageView) findViewById(R.id.iv_background), R.drawable.bg_game_live_result);
    }
}
