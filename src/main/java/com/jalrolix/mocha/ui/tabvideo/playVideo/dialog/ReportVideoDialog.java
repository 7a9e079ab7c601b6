/*
 * Shows report reasons for one video as radio buttons. The positive button sends the checked
 * reason and its code through the video API and toasts, and either button closes the dialog. Codes
 * are found by the checked button's visible text, matched against a map of localized strings built
 * in the constructor. Call setVideo and setTitle before show: the title is applied only in
 * onCreate, and sendReport does nothing while the video is null.
 */
package com.jalrolix.mocha.ui.tabvideo.playVideo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.video.video.VideoCallback;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.util.ListUtils;

import java.util.HashMap;
import java.util.Map;

public class ReportVideoDialog extends Dialog {
    @BindView(R.id.rg_report)
    RadioGroup rgReport;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private VideoCallback videoApi;
    private Context context;
    private Video video;
    /**
     * Maps each reason's localized label to its code; keys are whole label strings, so a radio
     * button's text must equal one of these resources exactly to get a code.
     */
    private Map reasonCodes = new HashMap();
    /**
     * Heading text held until onCreate copies it into tvTitle.
     */
    String title;

    public ReportVideoDialog(Context context) {
        super(context);
        this.context = context;
        // The API is fetched once here; if the application instance is null it stays null, and
        // every send is skipped.
        ApplicationController application = ApplicationController.getInstance();
        if (application != null)
            videoApi = application.getPushFacade().getVideoApi();

        // If two of these strings have the same text in a locale, the later put replaces the
        // earlier code.
        reasonCodes.put(context.getString(R.string.report_lag), "RP07");
        reasonCodes.put(context.getString(R.string.report_license), "RP05");
        reasonCodes.put(context.getString(R.string.report_misleading), "RP06");
        reasonCodes.put(context.getString(R.string.report_violence), "RP02");
        reasonCodes.put(context.getString(R.string.report_reactionary), "RP03");
        reasonCodes.put(context.getString(R.string.report_sex), "RP01");
    }

    @OnClick({R.id.btn_negative, R.id.btn_positive})
    public void onViewClicked(View view) {
        // The report is sent before dismissing; the negative button only dismisses.
        if (view.getId() == R.id.btn_positive) sendReport();
        dismiss();
    }

    private void sendReport() {
        // Any missing piece makes the send a silent no-op, with no toast.
        if (rgReport == null || reasonCodes == null || videoApi == null || video == null)
            return;

        // With no button checked this id is -1 and the lookup finds no view, so nothing is
        // sent.
        int radioButtonID = rgReport.getCheckedRadioButtonId();
        RadioButton radioButton = rgReport.findViewById(radioButtonID);
        if (radioButton == null) return;
        String reason = radioButton.getText().toString();
        // A label that matches no key gives null here, and that null is passed on as the code.
        String reasonCode = (String) reasonCodes.get(reason);
        videoApi.reportVideo(video.getId(), video.getTitle(), video.getLink(), video.getOriginalPath(), reasonCode, reason);
        // The toast follows the call directly; no result of reportVideo is checked.
        if (context == null) return;
        Toast.makeText(context, context.getString(R.string.report_sent_succesfully), Toast.LENGTH_LONG).show();

    }

    public ReportVideoDialog setVideo(Video video) {
        this.video = video;
        return this;
    }

    /**
     * This String overload stores the text rather than setting the window title; it reaches the
     * screen only through onCreate.
     */
    public ReportVideoDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /** The heading above the reasons, as setTitle. */
    public ReportVideoDialog setHeader(String header) {
        return setTitle(header);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_report_video);
        // Binding must follow setContentView, since it looks the views up in the content just set.
        ButterKnife.bind(this);
        Resources resources = getContext().getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            // In landscape, the scroll view's height is fixed at 200dp, converted for the current
            // resources; in portrait the layout's own height stays.
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // The cast needs the scroll view's parent to be a LinearLayout, or it throws
                // ClassCastException.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                layoutParams.height = ListUtils.dpToPx(200, resources);
                scrollView.setLayoutParams(layoutParams);
            }
        }
        // With no title set, the layout's own heading text stays.
        if (tvTitle == null || title == null) return;
        tvTitle.setText(title);
    }
}
