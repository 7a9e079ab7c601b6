/*
 * Screen where the user taps a gift box to spin and reveal a prize. A tap runs openGift, which
 * either shows why a spin cannot happen or starts the shake animation and sends the spin request;
 * onClick also schedules shakeRunnable five seconds later. The result is revealed by whichever
 * finishes second: onSpinSuccess opens the gift if the five seconds have passed, and otherwise
 * shakeRunnable opens it once hasResult is set. The spin count comes from loadSpinCount, from
 * sticky SpinCountEvent posts while the fragment is started, and from each spin result.
 */
package app.luckywheel;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ListGamesActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.PopupConfig;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.ChatHelper;
import com.jalrolix.mocha.helper.LuckyWheelHelper;
import com.jalrolix.mocha.helper.WebHelper;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.util.ControllerUtil;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.common.utils.ContextHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LuckyWheelFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "c";
    private Handler handler;
    private ListGamesActivity activity;
    private ApplicationController appController;
    private Resources resources;
    private LuckyWheelHelper wheelManager;
    private PopupConfig lastResult;

    /**
     * Spins left as last reported; it is 0 until the budget loads, so a tap before then shows the
     * end-of-turn view.
     */
    private int spinCount = 0;
    /**
     * -1 means there is no result for the current tap; otherwise it holds the popup id of the last
     * success, which updateResultView branches on.
     */
    private int resultCode = -1;

    // không hiển thị lớp dialog thông báo
    private boolean noNeedShowDialog = true;
    // đã có resultFromServer
    private boolean hasResult = false;

    // start: declare ui variables
    private AppCompatImageView btnBack;
    private AppCompatImageView btnOpenGift;
    private AppCompatImageView imgGift;
    private AppCompatImageView imgPolygon;
    private AppCompatImageView imgClose;
    private AppCompatImageView btnRules;
    private AppCompatTextView txtTurns;
    private AppCompatTextView txtDescNotify;
    private AppCompatTextView txtTitleNotify;
    private ConstraintLayout viewNotify;
    private RoundTextView btnAction;
    //end

    private Runnable shakeRunnable = new Runnable() {
        @Override
        public void run() {
            // Marks the five-second shake as over, so a later onSpinSuccess opens the gift itself,
            // and re-enables tapping even if no response has arrived.
            shaking = true;
            setGiftEnabled(true);
            Logger.logInfo(TAG, "LTV -> SHAKE FROM APP" + hasResult);

            // Opens the gift only if the response has already come; otherwise the gift stays
            // closed, and updateResultView returns early because resultCode is still -1.
            if (hasResult) {
                imgGift.clearAnimation();
                imgGift.setImageResource(R.drawable.ic_lucky_wheel_gift_open);
                viewNotify.setVisibility(View.VISIBLE);
                imgPolygon.setVisibility(View.VISIBLE);
            }
            // update view result
            updateResultView();
        }
    };

    private boolean showPopup = false;
    /**
     * True once the five seconds after the latest tap have passed; it is reset on every tap.
     */
    private boolean shaking = false;
    private Animation shakeAnimation;

    /**
     * The checks run in order: no popup available, no network, no spins left; each early branch
     * re-enables the gift and sends no request. Resetting resultCode and hasResult first keeps a
     * result from an earlier tap from being shown.
     */
    private void openGift() {
        resultCode = -1;
        hasResult = false;
        wheelManager = LuckyWheelHelper.getInstance(appController);
        if (wheelManager.hasNoPopup()) {
            wheelManager.showExistMissionPopup(activity);
            setGiftEnabled(true);
        }
        else if (!ChatHelper.isNetworkAvailable(appController)) {
            wheelManager.showMessageDialog(activity, activity.getString(R.string.lucky_wheel_err_network));
            setGiftEnabled(true);
        }
        else if (spinCount <= 0) {
            showEndOfTurn();
            setGiftEnabled(true);
        }
        else {
            // From here the gift stays disabled until a callback or shakeRunnable re-enables it.
            showPopup = true;
            startShakeAnimation();

            wheelManager.spin(new LuckyWheelHelper.SpinCallback() {
                @Override
                public void onLimitReached() {
                    // The server reports no spins left, so the end-of-turn panel replaces the
                    // shake state.
                    LuckyWheelFragment.this.noNeedShowDialog = true;
                    LuckyWheelFragment.this.showPopup = false;
                    LuckyWheelFragment.this.showEndOfTurn();
                    setGiftEnabled(true);
                }

                @Override
                public void onSpinSuccess(PopupConfig popupResult, int rateOption, int sign) {
                    // spinCount takes the sign argument as the new count. While shaking is still
                    // false the gift stays closed and shakeRunnable opens it later;
                    // updateResultView fills the panel now in either case, so the text is ready
                    // when the panel appears.
                    noNeedShowDialog = false;
                    hasResult = true;
                    lastResult = popupResult;
                    resultCode = lastResult.getPopupId();
                    spinCount = sign;
                    if (shaking) {
                        imgGift.clearAnimation();
                        imgGift.setImageResource(R.drawable.ic_lucky_wheel_gift_open);
                        viewNotify.setVisibility(View.VISIBLE);
                        imgPolygon.setVisibility(View.VISIBLE);
                    }
                    updateResultView();
                }

                @Override
                public void onComplete() {
                    activity.dismissLoadingDialog();
                }

                @Override
                public void onError(int code, String desc) {
                    noNeedShowDialog = true;
                    // hasResult stays false so the pending shake runnable only re-enables the
                    // gift.
                    hasResult = false;
                    showPopup = false;
                    String msg = desc;
                    // The server's text is shown only for code 410 with a non-empty description;
                    // any other code, or an empty text, shows the generic error string.
                    if (code != 410 || TextUtils.isEmpty(desc)) {
                        msg = resources.getString(R.string.e601_error_but_undefined);
                    }
                    wheelManager.showMessageDialog(activity, msg);
                    setGiftEnabled(true);
                    Logger.logInfo(TAG, "LTV -> SHAKE FROM APP" + shaking);
                }
            });
            // Tracked only when a spin request was actually sent.
            ControllerUtil.trackScreen(ApplicationController.getInstance(), "lucky_wheel_click", null);
        }
    }

    /**
     * Only btnOpenGift has a click listener, so it is the view that gets both the enabled and the
     * clickable state; imgGift changes only its enabled state.
     */
    private void setGiftEnabled(boolean isEnabled) {
        imgGift.setEnabled(isEnabled);
        btnOpenGift.setEnabled(isEnabled);
        btnOpenGift.setClickable(isEnabled);
    }

    /**
     * restore trạng thái
     */
    private void restoreState(Bundle savedInstanceState) {
        // Keys must match the ones written in onSaveInstanceState; lastResult is not saved, so
        // after recreation updateResultView returns early until a new spin succeeds.
        if (savedInstanceState != null) {
            showPopup = savedInstanceState.getBoolean("needShowPopup");
            noNeedShowDialog = savedInstanceState.getBoolean("noNeedShowDialogWheelEnd");
            resultCode = savedInstanceState.getInt("resultFromServer");
        }
    }

    /**
     * Load số lượt quay = spinCount
     */
    private void loadSpinCount() {
        // Called at the end of bindViews, so txtTurns is bound before the callback writes it;
        // errors are ignored, leaving spinCount at its previous value, which is 0 on the first
        // load.
        LuckyWheelHelper.getInstance(appController).loadValueBudget(new LuckyWheelHelper.ValueBudgetCallback() {
            @Override
            public void onBudgetLoaded(int voucherCode, int budget) {
                spinCount = budget;
                String message = String.format(activity.getString(R.string.number_spin), budget + "");
                txtTurns.setText(message);
            }

            @Override
            public void onBudgetError(int errorCode, String msg) { }
        });
    }

    /**
     * Reuses the notify panel with a fixed end-of-turn message and hides the action button.
     */
    private void showEndOfTurn() {
        //show view notify
        imgGift.setImageResource(R.drawable.ic_lucky_wheel_gift_open);
        viewNotify.setVisibility(View.VISIBLE);
        imgPolygon.setVisibility(View.VISIBLE);

        txtTitleNotify.setText(activity.getString(R.string.label_notification));
        btnAction.setVisibility(View.GONE);
        txtDescNotify.setText(activity.getString(R.string.label_end_of_turn));
    }

    private void showGoodLuck() {
        txtTitleNotify.setText(activity.getString(R.string.label_good_luck));
        txtDescNotify.setText(activity.getString(R.string.label_good_luck_next_time));
    }

    private void updateResultView() {
        // Returns early when there is no result (-1) or no stored popup, as after recreation or an
        // error.
        if (resultCode == -1 || lastResult == null) return;
        // 102 shows the fixed good-luck text with no action; 101 shows the server's title and
        // description with the action button; any other id shows the congratulation title with the
        // server's description.
        if (resultCode == 102) {
            btnAction.setVisibility(View.GONE);
            showGoodLuck();
        }
        else if (resultCode == 101) {
            btnAction.setVisibility(View.VISIBLE);
            txtTitleNotify.setText(lastResult.getTitle());
            txtDescNotify.setText(lastResult.getDescription());
        }
        else {
            btnAction.setVisibility(View.GONE);
            txtTitleNotify.setText(activity.getString(R.string.label_congratulation));
            txtDescNotify.setText(lastResult.getDescription());
        }

        // For id 111 the shown count is five less than spinCount, so 8 becomes 3; every other id
        // shows spinCount as it is.
        int remainingSpins = resultCode == 111 ? spinCount - 5 : spinCount;
        String message = String.format(activity.getString(R.string.number_spin), remainingSpins + "");
        txtTurns.setText(message);
    }

    public static LuckyWheelFragment newInstance() {
        return new LuckyWheelFragment();
    }

    /**
     * Disables tapping, shows the closed gift, hides the result panel, and starts the shake
     * animation loaded from R.anim.shake_lw.
     */
    private void startShakeAnimation() {
        setGiftEnabled(false);
        imgGift.setImageResource(R.drawable.ic_lucky_wheel_gift);
        viewNotify.setVisibility(View.GONE);
        imgPolygon.setVisibility(View.GONE);

        shakeAnimation = AnimationUtils.loadAnimation(appController, R.anim.shake_lw);
        imgGift.startAnimation(shakeAnimation);
    }

    private void bindViews(View view) {
        btnBack = view.findViewById(R.id.btnBack);
        btnRules = view.findViewById(R.id.btnRules);

        txtTurns = view.findViewById(R.id.txtTurns);
        txtTitleNotify = view.findViewById(R.id.txtTitleNotify);
        txtDescNotify = view.findViewById(R.id.txtDescNotify);

        imgGift = view.findViewById(R.id.imgGift);
        btnOpenGift = view.findViewById(R.id.btnOpenGift);
        imgPolygon = view.findViewById(R.id.imgPolygon);
        viewNotify = view.findViewById(R.id.viewNotify);
        imgClose = view.findViewById(R.id.imgClose);
        btnAction = view.findViewById(R.id.btnAction);

        // Hides the host activity's toolbar when it has one.
        View toolBarView = activity.getToolBar();
        if (toolBarView != null) {
            toolBarView.setVisibility(View.GONE);
        }

        // The device language code decides which pair of button drawables is used.
        if (ContextHelper.getDeviceLanguage(activity).equalsIgnoreCase("sw")) {
            btnOpenGift.setImageResource(R.drawable.bg_btn_open_gift);
            btnRules.setImageResource(R.drawable.bg_btn_rules);

        } else {
            btnOpenGift.setImageResource(R.drawable.bg_btn_open_gift_sw);
            btnRules.setImageResource(R.drawable.bg_btn_rules_sw);
        }

        loadSpinCount();
    }

    private void setClickListeners() {
        btnBack.setOnClickListener(this);
        btnRules.setOnClickListener(this);
        btnOpenGift.setOnClickListener(this);
        imgClose.setOnClickListener(this);
        btnAction.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // restoreState also runs in onCreateView with the same bundle; repeating it writes the
        // same values again.
        super.onActivityCreated(savedInstanceState);
        restoreState(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be a ListGamesActivity, or the cast throws ClassCastException. The Handler
        // binds to the Looper of the current thread, the main thread during attach, so
        // shakeRunnable runs there.
        super.onAttach(activity);
        this.activity = (ListGamesActivity) activity;
        appController = (ApplicationController) this.activity.getApplicationContext();
        resources = activity.getResources();
        handler = new Handler();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAction:
                AppNavigator.openChooseContactEmpty(activity, 25);
                break;
            case R.id.btnOpenGift:
                openGift();

                // openGift runs first; then shaking is reset and any pending shakeRunnable is
                // replaced, so only the latest tap's five-second timer is live. The runnable is
                // posted even when openGift took an early branch, and then it only re-enables the
                // gift, since resultCode is -1.
                shaking = false;
                handler.removeCallbacks(shakeRunnable);
                handler.postDelayed(shakeRunnable, 5000L);
                break;
            case R.id.imgClose:
                // Closing hides only the panel; the result state is kept.
                viewNotify.setVisibility(View.GONE);
                imgPolygon.setVisibility(View.GONE);
                break;
            case R.id.btnBack:
                activity.onBackPressed();
                break;
            case R.id.btnRules:
                // The device language decides which terms URL resource opens in the web view.
                if (ContextHelper.getDeviceLanguage(activity).equals("sw")) {
                    WebHelper.openWebView(appController, activity, resources.getString(R.string.lucky_wheel_term_url_en));
                } else {
                    WebHelper.openWebView(appController, activity, resources.getString(R.string.lucky_wheel_term_url));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lucky_wheel_v2, container, false);
        restoreState(savedInstanceState);
        bindViews(view);
        setClickListeners();
        // Stores the time the screen was opened, in epoch milliseconds, in the app's shared
        // preferences.
        appController.getSharedPreferences2().edit().putLong("PREF_LUCKEY_WHEEL_LAST_TIME_CLICK", System.currentTimeMillis()).apply();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancelling the animation and removing the runnable keeps shakeRunnable from touching
        // views after they are destroyed.
        if (shakeAnimation != null) shakeAnimation.cancel();
        handler.removeCallbacks(shakeRunnable);
        super.onDestroyView();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SpinCountEvent value) {
        if (value != null) {
            spinCount = value.getSpinCount();
            // The formatted count is shown in txtTurns right away.
            txtTurns.setText(String.format(activity.getString(R.string.number_spin), String.valueOf(value.getSpinCount())));
            EventBus.getDefault().removeStickyEvent(value);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("needShowPopup", showPopup);
        outState.putBoolean("noNeedShowDialogWheelEnd", noNeedShowDialog);
        outState.putInt("resultFromServer", resultCode);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so SpinCountEvent is received only while the
        // fragment is started; a sticky event posted in between waits for the next onStart.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
