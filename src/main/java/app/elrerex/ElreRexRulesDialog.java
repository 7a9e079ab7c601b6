/*
 * Shows the lucky box rules. On first creation it requests them once from the server and shows a
 * loading view. It then replaces that view with the text rendered from HTML, or with a generic
 * error message if the request fails. Replies that come after the dialog is dismissed change
 * nothing.
 */
package app.elrerex;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import app.binding.DialogRuleElreRexBinding;

import com.halotel.superapp.R;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.common.api.CommonApi;

/**
 * The lucky box rules: fetched from the server each time the dialog opens and shown as formatted
 * text, with a loading indicator until they arrive. The back icon closes it.
 */
public class ElreRexRulesDialog extends Dialog {
    private DialogRuleElreRexBinding binding;

    public ElreRexRulesDialog(Context context) {
        super(context);
        // Requested before setContentView, as a window feature can only be asked for before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DialogRuleElreRexBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.backIcon.setOnClickListener(v -> dismiss());
        binding.loadingView.setVisibility(View.VISIBLE);
        CommonApi.getInstance().getRules(new ApiDataCallback<String>() {
            @Override
            public void onData(String key, String rules) {
                // A reply after dismissal is dropped, so the views of a closed dialog are not
                // updated.
                if (!isShowing()) return;
                binding.loadingView.setVisibility(View.GONE);
                // Null or empty rules give empty text instead of going to the HTML parser.
                binding.contentText.setText(TextUtils.isEmpty(rules) ? "" : Html.fromHtml(rules));
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(String error) {
                if (!isShowing()) return;
                binding.loadingView.setVisibility(View.GONE);
                binding.contentText.setText(R.string.e601_error_but_undefined);
            }
        });
    }
}
