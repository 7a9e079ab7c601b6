package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.halotel.superapp.R;

/**
 * The result of a points exchange: a title, a description and one button that closes it (as does
 * the close icon). The caller words all three for success or failure.
 */
public class ExchangeResultDialog extends Dialog {
    private final String title;
    private final String description;
    private final String buttonText;

    public ExchangeResultDialog(Context context, int type, String title, String description,
                                String buttonText, boolean success) {
        super(context);
        this.title = title;
        this.description = description;
        this.buttonText = buttonText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exchange_result);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_desc)).setText(description);
        TextView button = findViewById(R.id.btn_detail);
        button.setText(buttonText);
        button.setOnClickListener(v -> dismiss());
        findViewById(R.id.img_out_popup).setOnClickListener(v -> dismiss());
    }
}
