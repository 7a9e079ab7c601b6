/*
 * Shows a bottom sheet that lists app languages as rows and saves whichever row the user taps.
 * onCreate inflates the layout, binds the views, fills two parallel lists (codes and display
 * names) from a string-array resource, then inflates one row per entry and marks the row whose
 * code matches the device language. A tap maps the row's position back to a code, saves it through
 * LanguageManager and the account business object, and applies the locale. If a listener was
 * supplied, the locale is applied through the listener; otherwise LanguageUtils applies it. The
 * dialog then closes.
 */
package com.jalrolix.mocha.fragment.setting.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import response.PresenceManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LanguageUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.halotel.superapp.R;
import com.sollano.shortbinge.data.model.AppLanguageModel;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.utils.ContextHelper;
import com.jalrolix.mocha.common.utils.ScreenUtils2;
import com.jalrolix.mocha.fragment.login.RegisterFragment;
import com.jalrolix.mocha.util.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.base.LanguageManager;

public class ChangeLanguageDialog extends BottomSheetDialog {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.list_group)
    LinearLayout listGroup;

    /**
     * Parallel to languageNames: index i in both lists describes the same language, and row i in
     * listGroup uses that index.
     */
    private ArrayList languageCodes;
    private ArrayList languageNames;
    private Activity activity;
    private View bottomSheetView;
    /**
     * Optional; when null, the click handler applies the locale itself instead of handing it to a
     * caller.
     */
    private RegisterFragment.LanguageChangeListener languageChangeListener;


    public ChangeLanguageDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public ChangeLanguageDialog(Activity activity, RegisterFragment.LanguageChangeListener languageChangeListener) {
        super(activity);
        this.activity = activity;
        this.languageChangeListener = languageChangeListener;
    }

    /**
     * Creates both lists on first use and appends to each in step, which keeps their indexes
     * aligned.
     */
    private void addLanguage(String key, String name) {
        if (languageCodes == null) {
            languageCodes = new ArrayList<String>();
        }
        if (languageNames == null) {
            languageNames = new ArrayList<String>();
        }
        languageCodes.add(key);
        languageNames.add(name);
    }

    /**
     * Does nothing when no languages were loaded. Rows are added in languageCodes order, and the
     * click handler relies on that order to map a row back to its code.
     */
    private void addLanguageViews() {
        if (languageCodes != null && languageCodes.size() > 0) {
            String language = ContextHelper.getDeviceLanguage(activity);
            for (int i = 0; i < languageCodes.size(); i++) {
                String key = (String) languageCodes.get(i);
                String name = (String) languageNames.get(i);

                // The row is inflated without a parent, so its layout params are supplied below
                // when it is added to listGroup.
                View lView = LayoutInflater.from(activity).inflate(R.layout.layout_radio_button, null, false);
                lView.setOnClickListener(itemClickListener);

                ImageView imgCheck = (ImageView) lView.findViewById(R.id.iv_check_box);
                TextView tvCheck = (TextView) lView.findViewById(R.id.tv_check_box);

                tvCheck.setText(name);

                // Only the row whose code equals the device language is styled as checked; the
                // other rows keep the layout's default look.
                if (language.equals(key)) {
                    setCheckedState(imgCheck, tvCheck);
                }

                LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                listGroup.addView(lView, lParam);
            }
        }
    }

    private void setCheckedState(ImageView imgCheck, TextView tvCheck) {
        imgCheck.setImageResource(R.drawable.ic_checkbox_language);
        tvCheck.setTextColor(ContextCompat.getColor(activity, R.color.videoColorSelect));
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listGroup != null) {
                // indexOfChild returns -1 for a view that is not a child, and the clamp turns that
                // into 0; the upper bound keeps the index within languageCodes. For example, -1
                // becomes 0, and with 3 codes an index of 5 becomes 2.
                int currentIndex = listGroup.indexOfChild(view);
                currentIndex = Math.max(currentIndex, 0);
                currentIndex = Math.min(currentIndex, languageCodes.size() - 1);

                AppLanguageModel appLanguageModel = new AppLanguageModel();
                appLanguageModel.setLanguageCode((String) languageCodes.get(currentIndex));
                // The chosen code is stored both through LanguageManager and on the account
                // business object before any locale is applied.
                LanguageManager.INSTANCE.saveLanguage(activity, appLanguageModel);

                ApplicationController.getInstance().getAccountBusiness().setLanguageCode((String) languageCodes.get(currentIndex));

                if (languageChangeListener != null) {
                    languageChangeListener.onLanguageSelected(LanguageManager.INSTANCE.applyLocale(getContext(), false), (String) languageCodes.get(currentIndex));
                } else {
                    LanguageUtils.applyLanguage(new Locale((String) languageCodes.get(currentIndex)));
                }
                // Runs on both branches, after the locale change.
                ApplicationController.getInstance().getXmppConnection().updateProperty("token", true, PresenceManager.ContentMode.NORMAL.VALUE);
            }
            // Runs even when listGroup is null, so a tap always closes the sheet.
            dismiss();
        }
    };

    /**
     * Each array entry is "name;code". The split limit of 2 keeps any later ';' inside the code.
     * For example, "Name;xx" adds code "xx" with display name "Name".
     */
    private void loadLanguages() {
        List<String> languageList = Arrays.asList(
                activity.getResources().getStringArray(R.array.setting_language_natcom));
        if (ListUtils.isNotEmpty(languageList)) {
            for (String entry : languageList) {
                String[] arr = entry.split(";", 2);
                addLanguage(arr[1], arr[0]);
            }
        }
    }

    /**
     * Limits the bottom sheet peek height when it is shown wider than tall.
     */
    private void setupBottomSheetBehavior() {
        bottomSheetView = this.findViewById(com.appsflyer.R.id.design_bottom_sheet);

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Resources resources = ChangeLanguageDialog.this.getContext().getResources();

                if (bottomSheetView != null && resources != null) {
                    // A sheet wider than tall counts as landscape; in portrait the default peek
                    // height is left alone.
                    boolean isLandscape = bottomSheetView.getWidth() > bottomSheetView.getHeight();
                    
                    if (isLandscape) {
                        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheetView);
                        // The peek height becomes the smaller of half the value from
                        // getActivityWidth and the sheet's height. For example, 1000/2 = 500: a
                        // sheet 400 tall peeks at 400, and one 600 tall peeks at 500.
                        int activityHeight = ScreenUtils2.getActivityWidth(activity) / 2;
                        
                        if (behavior != null) {
                            if (activityHeight > bottomSheetView.getHeight()) {
                                behavior.setPeekHeight(bottomSheetView.getHeight());
                            } else {
                                behavior.setPeekHeight(activityHeight);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, which looks the bound views up
        // inside it.
        this.setContentView(R.layout.dialog_change_language);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ButterKnife.bind(this);
        // Languages must be loaded before the rows are built; the bottom sheet view is looked up
        // only after the content exists.
        loadLanguages();
        addLanguageViews();
        setupBottomSheetBehavior();
    }
}
