/*
 * Bottom sheet that asks the user to accept the policy and cannot be cancelled. Its description
 * comes from an HTML string resource, and each link in it is turned into a clickable span that
 * reports action 1 to the listener. Clicks are dispatched by view id: confirm stores agree_policy
 * as true in the app's shared preferences and dismisses the sheet, while decline or close finishes
 * the host activity. The listener comes from setListener, and link taps made before it is set are
 * ignored.
 */
package personalinfo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;

import app.binding.AgreePolicySheetBinding;
import listener.DialogListeners.ActionSheetListener;

public class PolicyDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private AgreePolicySheetBinding binding;
    private ActionSheetListener listener;

    // Replaces a link with a non-underlined clickable span that notifies the listener
    private void styleLink(SpannableStringBuilder builder, URLSpan span) {
        // The range and flags are read before the URLSpan is removed, so the new spans cover
        // exactly the same text.
        int start = builder.getSpanStart(span);
        int end = builder.getSpanEnd(span);
        int flags = builder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {

            @Override
            public void onClick(View view) {
                // Every link reports the same action 1; the span's URL is never read.
                if (listener != null) {
                    listener.onActionClick(1);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        builder.setSpan(clickable, start, end, flags);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.bg_mocha)), start, end, flags);
        // Removing the URLSpan leaves only the custom span to handle a tap, so the URL is not
        // opened.
        builder.removeSpan(span);
    }

    /**
     * The arguments bundle is empty; it only gives the fragment a Bundle to carry.
     */
    public static PolicyDialogFragment newInstance() {
        Bundle args = new Bundle();

        PolicyDialogFragment fragment = new PolicyDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setLinkedText(TextView view, String html) {
        // Html.fromHtml turns the anchor tags into URLSpans, which the loop below then replaces.
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder spannable = new SpannableStringBuilder(sequence);
        // getSpans returns an array, so removing spans inside the loop does not disturb the
        // iteration.
        URLSpan[] spans = spannable.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : spans) {
            styleLink(spannable, span);
        }
        view.setText(spannable);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnConfirm) {
            // apply writes the flag in the background, and the sheet is dismissed without waiting
            // for the write.
            final ApplicationController app = (ApplicationController) getActivity().getApplication();
            SharedPreferences.Editor editor = app.getSharedPreferences2().edit();
            editor.putBoolean("agree_policy", true);
            editor.apply();
            this.dismiss();
        } else if (id == R.id.btnDecline || id == R.id.icClose) {
            // The sheet cannot be cancelled, so declining leaves the screen by finishing the whole
            // activity.
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it is called in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomSheetTransparentDialogTheme);
        // Back presses and taps outside the sheet do not dismiss it, so the user has to pick one
        // of the buttons.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = AgreePolicySheetBinding.inflate(inflater, container, false);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        binding.descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
        setLinkedText(binding.descriptionView, getString(R.string.agree_policy_content));
        binding.roundButton.setOnClickListener(this);
        binding.titleView.setOnClickListener(this);
        binding.iconView.setOnClickListener(this);
        return binding.getRoot();
    }

    public void setListener(ActionSheetListener listener) {
        this.listener = listener;
    }

}
