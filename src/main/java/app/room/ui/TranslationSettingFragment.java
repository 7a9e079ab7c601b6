/*
 * Lets the user pick a target language for translation from a list and stores the choice in
 * private shared preferences. onAttach reads the saved code, falling back to the account language.
 * onCreateView binds the views, renders a help text whose links open in the app, and loadLanguages
 * parses a JSON payload into Country items. initData then marks the saved code and attaches the
 * adapter. Selecting a different row moves the selected flag, saves the new code right away and
 * refreshes the list.
 */
package app.room.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.SettingActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.Country;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.util.AppLogger;

import app.adapter2.LanguageAdapter;

import app.callback2.DebouncedClickListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TranslationSettingFragment extends Fragment {
    private static final String TAG = "g1";
    private ApplicationController application;
    private Resources resources;
    private SettingActivity activity;
    private SharedPreferences preferences;
    private String selectedLanguage;

    /**
     * Shared with the adapter; selection flags are changed in place on these items, followed by
     * notifyDataSetChanged.
     */
    private ArrayList<Country> languages = new ArrayList<>();
    private ListView listView;
    private LanguageAdapter adapter;
    /**
     * Index of the selected row, or -1 when the saved code is not in the list.
     */
    private int selectedIndex;
    private View toolbarBack;

    //region lifecycle
    public static TranslationSettingFragment newInstance() {
        TranslationSettingFragment fragment = new TranslationSettingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_setting_translation, container, false);
        toolbarBack = root.findViewById(R.id.iv_back);
        initViews(root);
        loadLanguages();
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // toolbarBack was bound in onCreateView, which runs before this callback.
        toolbarBack.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        // The activity, application, resources and preferences are set before super.onAttach.
        // selectedLanguage uses the account language whenever no choice has been saved under the
        // key.
        this.activity = (SettingActivity) activity;
        this.application = (ApplicationController) activity.getApplicationContext();
        resources = application.getResources();
        preferences = this.activity.getSharedPreferences(
                "com.jalrolix.reeng.app", Context.MODE_PRIVATE);
        String defaultLanguage = application.getAccountBusiness().getLanguage();
        selectedLanguage = preferences.getString("PREF_LANGUAGE_TRANSLATE_SELECTED",defaultLanguage);
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    //endregion

    /**
     * init view
     *
     * @param root
     */
    private void initViews(View root) {
        listView = root.findViewById(R.id.list_language);
        TextView tvDesTranslate = root.findViewById(R.id.tvDesTranslate);
        // Without LinkMovementMethod, the ClickableSpans added in setHtmlText would not receive
        // taps.
        tvDesTranslate.setMovementMethod(LinkMovementMethod.getInstance());
        String desTranslate = resources.getString(R.string.des_translate);
        setHtmlText(tvDesTranslate, desTranslate);
    }

    /**
     * method hanh dong khi an link
     */
    private void setHtmlText(TextView label, String html) {
        // The HTML is converted to spans and each URLSpan is replaced, over the same range, so its
        // link goes through DeepLinkRouter instead of the default link handling.
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        // dong link
        // tach cac cap the a
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        // tao link
        for (final URLSpan span : urls) {
            makeLinksClickable(strBuilder, span);
        }
        // show label
        label.setText(strBuilder);
    }

    /**
     * method bat su kien tren cac the a
     */
    private void makeLinksClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        // The original range and flags are read before the span is removed, so the clickable and
        // color spans cover exactly the link text. The URLSpan is removed at the end so only the
        // in-app handler reacts to a tap.
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        //bat su kien
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                final String url = span.getURL();
                DeepLinkRouter.getInstance().openDeepLink(activity, url);
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.setSpan(new ForegroundColorSpan(ContextCompat
                .getColor(application, R.color.bg_mocha)), start, end, flags);
        // remove cac the a
        strBuilder.removeSpan(span);
    }

    private void initData() {
        // Requires languages to be filled already. A saved code that is not in the list leaves
        // every row unselected.
        selectedIndex = indexOfLanguage(selectedLanguage);
        if (selectedIndex >= 0) {
            languages.get(selectedIndex).setSelected(true);
        }
        adapter = new LanguageAdapter(activity, languages, position -> {
            // Tapping the row that is already selected does nothing. Otherwise the old row (if
            // any) is cleared and the new row is marked, saved with apply and redrawn. For
            // example, with index 2 selected, tapping 0 clears item 2, marks item 0 and sets
            // selectedIndex to 0.
            if (position != selectedIndex) {
                AppLogger.logVerbose(TAG, "setOnItemClickListener: " + position);
                if (selectedIndex >= 0) {
                    languages.get(selectedIndex).setSelected(false);
                }
                selectedLanguage = languages.get(position).getCode();
                languages.get(position).setSelected(true);
                selectedIndex = position;
                preferences.edit().putString("PREF_LANGUAGE_TRANSLATE_SELECTED", selectedLanguage).apply();
                adapter.notifyDataSetChanged();
            }
        });
        listView.setAdapter(adapter);
    }

    /**
     * Linear search comparing each code exactly with the given one; returns -1 when nothing
     * matches.
     */
    private int indexOfLanguage(String selectedLanguage) {
        for (int i = 0; i < languages.size(); i++) {
            if (languages.get(i).getCode().equals(selectedLanguage)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Expects an object whose "data" holds a "languages" array of entries with "language" and
     * "name" fields; entries lacking either field are skipped. initData runs whenever
     * data.languages exists, even if it is empty. Any parse error is caught and logged, and no
     * adapter is set in that case.
     */
    public void loadLanguages() {
        String response = "";
        AppLogger.logDebug(TAG, "response : " + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("data")) {
                JSONObject data = jsonObject.getJSONObject("data");
                if (data.has("languages")) {
                    JSONArray jsonArray = data.getJSONArray("languages");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject value = jsonArray.getJSONObject(i);
                            if (value.has("language") && value.has("name")) {
                                String code = value.getString("language");
                                String name = value.getString("name");
                                languages.add(new Country(code, name));
                            }
                        }
                    }
                    initData();
                }
            }
        } catch (Exception e) {
            AppLogger.logErrorWithThrowable(TAG, "JSONException", e);
        }
    }
}
