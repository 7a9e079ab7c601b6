/*
 * Shows the user's accumulated point balances above three tabs, and switches between loading,
 * error and content states. It registers with the SpointManager singleton on attach. When the
 * manager already reports data loaded, the cached data is shown at once, and fresh detail is
 * always requested, with the answer arriving through onSuccess or onError. Those callbacks and
 * onAccumulateChanged may run off the main thread, so each posts its view work through
 * runOnUiThread. The first successful header update builds the tab pager and later ones ask the
 * manager to refresh instead; on detach it unregisters, cancels the pending detail request and
 * clears the manager.
 */
package app.gamelist;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ListGamesActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.RequestManager;
import com.jalrolix.mocha.helper.SpointManager;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.ReengViewPager;
import com.jalrolix.mocha.util.ControllerUtil;
import com.jalrolix.mocha.util.Logger;

import adapter.AccumulateTabAdapter;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class AccumulateFragment extends Fragment implements SpointManager.DetailCallback, SpointManager.AccumulateListener {

    /**
     * Short tag used only for Logger output.
     */
    private static final String TAG = "a";

    private ProgressLoading loadingView;
    private TextView noteText;
    private LinearLayout contentHeader;
    private TextView headerTitle;
    private TextView headerCount;
    private TextView headerCountVtPlus;
    private LinearLayout contentBody;
    private TabLayout tabLayout;
    private ReengViewPager viewPager;
    private AccumulateTabAdapter tabAdapter;
    private ApplicationController appController;
    private Resources resources;
    /**
     * Set by a cast in onAttach, so the fragment can only be hosted by a ListGamesActivity; any
     * other host throws ClassCastException there.
     */
    private ListGamesActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.d(TAG, "onAttach");
        this.activity = (ListGamesActivity) activity;
        this.appController = (ApplicationController) this.activity.getApplicationContext();
        this.resources = this.activity.getResources();
        // Registered on attach rather than when the view is built, so change notifications can
        // arrive before any view is bound, which is why onAccumulateChanged checks its views for
        // null.
        SpointManager.getInstance(appController).addListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_accumulate, container, false);
        readState(savedInstanceState);
        setupToolbar(inflater);
        bindViews(rootview);
        // With data already in the manager, the header is filled and the tabs built straight away;
        // otherwise the loading indicator stays until onSuccess or onError replaces it.
        if (SpointManager.getInstance(appController).isLoaded()) {
            showContent();
            updateHeader();
        } else {
            showLoading();
        }
        // Requested on every view creation, even when cached data is already shown, so the screen
        // is brought up to date; the outcome comes back through this fragment's DetailCallback
        // methods.
        SpointManager.getInstance(appController).getAccumulateDetail(this);
        prepareContent();
        return rootview;
    }

    private void readState(Bundle savedState) {
    }

    private void setupToolbar(LayoutInflater inflater) {
        // The back button and title are looked up in the toolbar after the custom layout has been
        // installed into it, so both ids are found among the toolbar's views; a missing id would
        // give null and fail at setText or setOnClickListener.
        View toolBar = this.activity.getToolBar();
        View customView = inflater.inflate(R.layout.ab_detail_no_action, null);
        this.activity.setCustomViewToolBar(customView);
        ImageView back = (ImageView) toolBar.findViewById(R.id.ab_back_btn);
        EllipsisTextView title = toolBar.findViewById(R.id.ab_title);
        title.setText(resources.getString(R.string.accumulate_title));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }


    private void prepareContent() {

    }

    private void bindViews(View view) {
        this.loadingView = (ProgressLoading) view.findViewById(R.id.accumulate_loading);
        this.noteText = (TextView) view.findViewById(R.id.accumulate_note);
        this.contentHeader = (LinearLayout) view.findViewById(R.id.accumulate_header);
        this.headerTitle = (TextView) view.findViewById(R.id.accumulate_header_title);
        this.headerCount = (TextView) view.findViewById(R.id.accumulate_header_count);
        this.headerCountVtPlus = (TextView) view.findViewById(R.id.accumulate_header_count_vtplus);
        this.contentBody = (LinearLayout) view.findViewById(R.id.accumulate_content);
        this.tabLayout = (TabLayout) view.findViewById(R.id.accumulate_tabs);
        this.viewPager = (ReengViewPager) view.findViewById(R.id.accumulate_pager);
    }

    private void updateHeader() {
        // header
        String account = appController.getAccountBusiness().getUserName();
        String title = String.format(resources.getString(R.string.accumulate_header_title), account);
        // Formats with UK grouping and then swaps commas for dots, so a point value of "1234567"
        // becomes "1,234,567" and is shown as "1.234.567"; the manager's value must be an integer
        // string or Integer.valueOf throws NumberFormatException.
        String count = NumberFormat.getNumberInstance(Locale.UK).format(Integer.valueOf(SpointManager.getInstance(appController).getPoint())).replaceAll(",", ".");
        String countVtPlus = NumberFormat.getNumberInstance(Locale.UK).format(Integer.valueOf(SpointManager.getInstance(appController).getVtPoint())).replaceAll(",", ".");
        String countDescription = String.format(resources.getString(R.string.accumulate_header_count), count);
        String countVtPlusDescription = String.format(resources.getString(R.string.accumulate_header_count_vtplus), countVtPlus);
        headerTitle.setText(TextHelper.fromHtml(title));
        headerCount.setText(TextHelper.fromHtml(countDescription));
        headerCountVtPlus.setText(TextHelper.fromHtml(countVtPlusDescription));
        // Selected state is what a TextView using marquee ellipsizing needs before it scrolls long
        // text.
        headerCount.setSelected(true);
        // Every header update also passes through setupTabs, which builds the pager once and
        // afterwards only requests a refresh.
        setupTabs();
    }

    /**
     * tabs
     */
    private void setupTabs() {
        // The adapter is kept in a field and not reset here, so only the first call builds the
        // pager and tabs.
        if (this.tabAdapter == null) {
            ArrayList<String> tabTexts = new ArrayList<>();
            tabTexts.add(resources.getString(R.string.accumulate_tab_make));
            tabTexts.add(resources.getString(R.string.accumulate_tab_exchange));
            tabTexts.add(resources.getString(R.string.accumulate_tab_history));
            this.tabAdapter = new AccumulateTabAdapter(getChildFragmentManager(), this.activity, tabTexts);
            viewPager.setAdapter(this.tabAdapter);
            // With three tabs, a limit of 2 keeps every page alive around whichever tab is
            // current, so switching tabs does not rebuild them.
            viewPager.setOffscreenPageLimit(2);
            viewPager.setCurrentItem(0, false);
            // setupWithViewPager creates one tab per adapter page and labels it with the adapter's
            // page title.
            tabLayout.setupWithViewPager(viewPager);
        } else {
            // Later header updates ask the manager to refresh its detail, with a true flag,
            // instead of rebuilding the tabs.
            SpointManager.getInstance(appController).refreshDetail(true);
        }
    }

    public static AccumulateFragment newInstance() {
        return new AccumulateFragment();
    }

    @Override
    public void onError(final int code, String message) {
        Logger.d(TAG, "onError: " + message);
        // An error replaces the screen only when nothing has loaded yet; if data is already shown
        // it stays and the failure is only logged.
        if (!SpointManager.getInstance(appController).isLoaded()) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String msgError;
                    // Code -2 maps to the no-internet message; every other code gets the generic
                    // error text.
                    if (code == -2) {
                        msgError = resources.getString(R.string.error_internet_disconnect);
                    } else {
                        msgError = resources.getString(R.string.e601_error_but_undefined);
                    }
                    showError(msgError);
                }
            });
        }
    }

    @Override
    public void onSuccess() {
        // Views are touched only on the UI thread because the manager may call back from another
        // thread.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showContent();
                updateHeader();
            }
        });
        // Runs on the caller's thread right after posting, not after the header has actually been
        // updated.
        ControllerUtil.setOnlineStatus(appController, false);
    }

    @Override
    public void onDetach() {
        Logger.d(TAG, "onDetach");
        // Unregistering comes first, before the pending request is cancelled and the manager
        // cleared.
        SpointManager.getInstance(appController).removeListener(this);
        // Cancels whatever request is still queued under this tag.
        RequestManager.getInstance(appController).cancelPendingRequests("ACCUMULATE_GET_DETAIL");
        // The manager is a shared singleton, so clearing it affects every other reader of its
        // state, not just this fragment.
        SpointManager.getInstance(appController).clear();
        super.onDetach();
    }

    /**
     * In each of the three state methods exactly one of content, loading indicator and note is
     * visible, and header and body always change together.
     */
    private void showContent() {
        contentHeader.setVisibility(View.VISIBLE);
        contentBody.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        noteText.setVisibility(View.GONE);
    }

    private void showError(String msg) {
        contentHeader.setVisibility(View.GONE);
        contentBody.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        noteText.setVisibility(View.VISIBLE);
        noteText.setText(msg);
    }

    private void showLoading() {
        contentHeader.setVisibility(View.GONE);
        contentBody.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        noteText.setVisibility(View.GONE);
    }

    @Override
    public void onAccumulateChanged(boolean hasData) {
        // Refreshes only the two counts, not the title or tabs. This can fire before onCreateView;
        // the update is skipped while the header views are still null.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (headerCount == null || headerCountVtPlus == null) {
                    return;
                }
                // Same UK-grouping-then-dots formatting as updateHeader, so both paths render a
                // count identically.
                String count = NumberFormat.getNumberInstance(Locale.UK).format(Integer.valueOf(SpointManager.getInstance(appController).getPoint())).replaceAll(",", ".");
                String countDescription = String.format(resources.getString(R.string.accumulate_header_count), count);
                headerCount.setText(TextHelper.fromHtml(countDescription));
                headerCount.setSelected(true);
                String countVtPlus = NumberFormat.getNumberInstance(Locale.UK).format(Integer.valueOf(SpointManager.getInstance(appController).getVtPoint())).replaceAll(",", ".");
                String countVtPlusDescription = String.format(resources.getString(R.string.accumulate_header_count_vtplus), countVtPlus);
                headerCountVtPlus.setText(TextHelper.fromHtml(countVtPlusDescription));
            }
        });
    }
}
