/*
 * Shows the firewall on/off toggle. On activity creation it reads the stored mode, where "1" means
 * enabled and anything else disabled, labels the button to match, and renders the HTML description
 * with each link turned into a span that posts a SecurityEvent. A button tap sends the opposite
 * mode to SecurityHttpApi. On success the new mode is saved in preferences and firewallEnabled
 * flips; on error the label is set back to match the unchanged state.
 */
package com.jalrolix.mocha.module.security.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.image2.PrefsStore;

import com.halotel.superapp.R;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.module.security.helper.SecurityHttpApi;

import events.SecurityEvent;

import events.EventDispatcher;

import app.base3.BaseFragment2;

/**
 * Fragment bật tắt firewall
 */
public class FirewallSettingFragment extends BaseFragment2 {
    private Unbinder unbinder;

    @BindView(R.id.tv_description)
    TextView tvDesc;
    @BindView(R.id.button_setting)
    TextView btnSetting;

    /**
     * Mirrors the stored mode and changes only in the success callback.
     */
    private boolean firewallEnabled;

    /**
     * Puts a ClickableSpan over the URLSpan's exact range and flags, so a tap posts a
     * SecurityEvent with open set to true and action 1 on the event dispatcher instead of opening
     * the URL. The range is colored home_tab_security. Removing the URLSpan leaves one clickable
     * span on the range for LinkMovementMethod to call.
     */
    private void makeSpanClickable(SpannableStringBuilder builder, URLSpan span) {
        int start = builder.getSpanStart(span);
        int end = builder.getSpanEnd(span);
        int flags = builder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                SecurityEvent event = new SecurityEvent();
                event.setOpen(true);
                event.setAction(1);
                EventDispatcher.getDefault().post(event);
            }
        };
        builder.setSpan(clickable, start, end, flags);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.home_tab_security)), start, end, flags);
        builder.removeSpan(span);
    }

    private void setLinkedHtml(TextView view, String string) {
        Spanned rawspan = Html.fromHtml(string);
        // Html.fromHtml returns a Spanned; copying it into a SpannableStringBuilder allows spans
        // to be added and removed.
        SpannableStringBuilder spannable = new SpannableStringBuilder(rawspan);
        URLSpan[] urls = spannable.getSpans(0, rawspan.length(), URLSpan.class);
        for (URLSpan span : urls) {
            makeSpanClickable(spannable, span);
        }
        view.setText(spannable);
    }

    @Override
    public String getScreenName() {
        return FirewallSettingFragment.class.getSimpleName();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_security_firewall_setting;
    }

    @OnClick(R.id.button_setting)
    public void onSettingClick() {
        // The label shows the target state before the request finishes. For example, with the
        // firewall enabled it reads security_enable while "0" is being sent, and onError sets it
        // back.
        btnSetting.setText(firewallEnabled ? R.string.security_enable : R.string.security_disable);
        activity.showLoadingRes("", R.string.processing);
        // "0" disables and "1" enables; the value sent is always the opposite of the current
        // state.
        SecurityHttpApi.getInstance().setFirewallMode(firewallEnabled ? "0" : "1", new ApiDataCallback() {
            public void onSuccess(String message, String s) {
                // firewallEnabled is read before it is flipped, so the value stored is the one
                // that was sent.
                PrefsStore.open(activity).putString("PREF_SECURITY_FIREWALL_MODE", firewallEnabled ? "0" : "1");
                firewallEnabled = !firewallEnabled;
            }

            @Override
            public void onData(String message, Object data) {
                // onData forwards to onSuccess, so the payload must be a String or the cast throws
                // ClassCastException.
                onSuccess(message, (String) data);
            }

            @Override
            public void onComplete() {
                activity.dismissLoadingDialog();
            }

            @Override
            public void onError(String message) {
                activity.showMessage(message);
                // btnSetting is null once the view has been unbound, so an error arriving after
                // that only shows the message.
                if (btnSetting != null) {
                    btnSetting.setText(firewallEnabled ? R.string.security_disable : R.string.security_enable);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any value other than "1", including the empty default before the first change, counts as
        // disabled.
        firewallEnabled = "1".equals(PrefsStore.open(activity).getString("PREF_SECURITY_FIREWALL_MODE", ""));
        btnSetting.setText(firewallEnabled ? R.string.security_disable : R.string.security_enable);
        // LinkMovementMethod is needed for the ClickableSpans in the description to receive taps.
        tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
        setLinkedHtml(tvDesc, activity.getString(R.string.security_firewall_setting_desc));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Released in onDestroyView, so the fragment does not hold views after its view is gone.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
