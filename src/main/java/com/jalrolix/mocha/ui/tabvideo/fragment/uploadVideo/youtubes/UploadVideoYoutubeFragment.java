/*
 * Screen for submitting a YouTube link as a video upload. The user enters a link, picks a category
 * and keeps or clears the upload-on-media checkbox, and the upload button passes those values to
 * the presenter, which answers through the UploadView methods: filling the spinner, showing
 * errors, warnings and progress, and reporting success. onCreate injects the presenter,
 * onCreateView inflates and binds the views, and onActivityCreated requests categories once the
 * views exist. After a successful upload the host activity is finished once, by whichever of a
 * timer or the dialog comes first.
 */
package com.jalrolix.mocha.ui.tabvideo.fragment.uploadVideo.youtubes;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.halotel.superapp.R;
import com.jalrolix.mocha.common.utils.AppPreferences;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.ui.dialog.DialogCallback;
import com.jalrolix.mocha.ui.dialog.DismissListener;
import com.jalrolix.mocha.ui.tabvideo.fragment.uploadVideo.NotifyUploadVideoOnMediaDialog;
import com.jalrolix.mocha.util.AppLogger;

import ui.adapter.BaseFragment2;

import java.util.List;

import app.video.upload2.UploadPresenter;
import app.video.upload2.UploadView;

public class UploadVideoYoutubeFragment extends BaseFragment2 implements UploadView, AdapterView.OnItemSelectedListener {

    /**
     * Filled by the injector in onCreate; every later lifecycle and click method relies on it.
     */
    UploadPresenter presenter;

    Unbinder unbinder;
    /**
     * Set by finishOnce so the timer, the close button and the dialog dismissal between them
     * finish the activity only once.
     */
    private boolean finishRequested = false;
    @BindView(R.id.edLinkYouTube)
    EditText edLinkYouTube;
    @BindView(R.id.spCategory)
    Spinner spCategory;
    @BindView(R.id.tvNotifyCategoryEmpty)
    TextView tvNotifyCategoryEmpty;
    @BindView(R.id.btnUpload)
    Button btnUpload;
    @BindView(R.id.checkbox_upload_onmedia)
    CheckBox checkboxUploadOnmedia;
    @BindView(R.id.tvTerm)
    TextView tvTerm;
    /**
     * The spinner reports an initial selection after its adapter is set, not caused by the user;
     * this flag swallows that first callback so the empty-category warning is not shown before any
     * choice.
     */
    private boolean firstSelection = true;

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // If the preference was never written the default true applies, so the first untick
            // shows the dialog; ticking never prompts.
            boolean isEnableNotify = (boolean) AppPreferences.getInstance().get("ENABLE_NOTIFY_UPLOAD_VIDEO_ON_MEDIA", Boolean.class, true);
            if (isEnableNotify && !isChecked) {
                showNotifyDialog();
            }
        }
    };

    private NotifyUploadVideoOnMediaDialog.Listener notifyDialogListener = new NotifyUploadVideoOnMediaDialog.Listener() {
        @Override
        public void onPositiveClick() {
            // The null check covers a dialog answered after onDestroyView cleared the bound views;
            // re-ticking fires the change listener with true, which shows no dialog, so this does
            // not loop.
            if (checkboxUploadOnmedia != null) {
                checkboxUploadOnmedia.setChecked(true);
            }
        }

        @Override
        public void onNegativeClick() {
            // The box is already unticked at this point, so setChecked(false) changes nothing and
            // fires no listener.
            if (checkboxUploadOnmedia != null) {
                checkboxUploadOnmedia.setChecked(false);
            }
        }

        @Override
        public void onSayAgainChanged(boolean isNeverAskAgain) {
            // Stored inverted: ticking never ask again writes false, which stops the change
            // listener from showing the dialog.
            AppPreferences.getInstance().put("ENABLE_NOTIFY_UPLOAD_VIDEO_ON_MEDIA", !isNeverAskAgain);
        }
    };

    private void showNotifyDialog() {
        NotifyUploadVideoOnMediaDialog dialog = new NotifyUploadVideoOnMediaDialog(activity);
        dialog.setTitleRes(R.string.title_notify_upload_video_on_media);
        dialog.setMessageRes(R.string.message_notify_upload_video_on_media);
        dialog.setSayAgainRes(R.string.say_again_notify_upload_video_on_media);
        dialog.setNegativeRes(R.string.negative_notify_upload_video_on_media);
        dialog.setPositiveRes(R.string.positive_notify_upload_video_on_media);
        dialog.setListener(notifyDialogListener);
        dialog.show();

    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        presenter.loadCategories();

        // The default tick is set before the listener is attached, so setting it never reaches the
        // listener.
        checkboxUploadOnmedia.setChecked(true);
        checkboxUploadOnmedia.setOnCheckedChangeListener(checkedChangeListener);

        tvTerm.setPaintFlags(tvTerm.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Injection must happen here, before onActivityCreated calls the presenter.
        component.injectUploadYoutube(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_upload_video_youtube, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views, which is why the notify dialog listener null-checks the
        // checkbox.
        unbinder.unbind();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        if (firstSelection) {
            firstSelection = false;
            return;
        }
        // Position 0 counts as no category chosen and shows the warning; any later position hides
        // it, INVISIBLE keeping its layout space.
        if (position > 0) {
            tvNotifyCategoryEmpty.setVisibility(View.INVISIBLE);

        } else {
            tvNotifyCategoryEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @OnClick({R.id.btnUpload, R.id.tvTerm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnUpload:
                // The link text goes as typed, along with the checkbox state and the spinner's
                // selected item, which is null when nothing is selected.
                presenter.upload(edLinkYouTube.getText().toString(), checkboxUploadOnmedia.isChecked(),
                        spCategory.getSelectedItem());
                break;
            case R.id.tvTerm:
                DeepLinkRouter.getInstance().openDeepLink(activity, "app://survey?ref=http://video.example/theleupload.html");
                break;
            default:
                break;
        }
    }

    @Override
    public void showError(String msg) {
        AppLogger.logVerbose(UploadVideoYoutubeFragment.class.getSimpleName(), "showMessage: " + msg);
        activity.showMessage(msg);
    }

    @Override
    public void showWarning(int messageId) {
        activity.showToast(messageId);
    }

    @Override
    public void showProgress() {
        activity.showLoadingDialog("", R.string.loading);
    }

    @Override
    public void hideProgress() {
        activity.hideLoadingDialog();
    }

    /**
     * Three paths end the screen: the 10-second timer, the close button and any dismissal of the
     * dialog, and finishOnce lets only the first finish the activity. The Handler uses the calling
     * thread's looper, so this must be called on a looper thread such as the main thread.
     */
    @Override
    public void showUploadSuccess() {
        //fix cứng, đợi 10s
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finishOnce();
            }
        }, 10_000);
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, false);
        confirmDialog.setTitleText(getString(R.string.notification));
        confirmDialog.setMessageText(getString(R.string.upload_video_success));
        confirmDialog.setPositiveLabel(getString(R.string.close));
        confirmDialog.setPositiveListener(new DialogCallback() {
            @Override
            public void onConfirm(Object result) {
                finishOnce();
            }
        });
        confirmDialog.setDismissListener(new DismissListener() {
            @Override
            public void onDismiss() {
                finishOnce();
            }
        });
        confirmDialog.show();
    }

    @Override
    public void showCategories(List categoryList) {
        // ArrayAdapter shows each item through its toString, so the raw list can hold any objects.
        ArrayAdapter<Object> spinnerArrayAdapter = new ArrayAdapter<>(activity, R.layout.simple_list_item_categories, categoryList);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The listener is attached before the adapter so the spinner's initial selection callback
        // reaches onItemSelected and is consumed by firstSelection.
        spCategory.setOnItemSelectedListener(this);
        spCategory.setAdapter(spinnerArrayAdapter);
    }

    @Override
    public void showEmptyCategoryWarning() {
        tvNotifyCategoryEmpty.setVisibility(View.VISIBLE);
    }

    public void finishOnce() {
        if (finishRequested)
            return;

        // The flag is set before finish: if the close button finishes the activity first, a later
        // dismissal or the timer firing 10 seconds on returns early.
        finishRequested = true;
        activity.finish();

    }
}
