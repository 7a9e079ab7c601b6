/*
 * Presents the lucky-wheel missions as a near full-height bottom sheet that outside touches cannot
 * dismiss. onCreateView binds the views and reads the ApplicationController, then builds a
 * MissionAdapter and starts a load through LuckyWheelHelper. A successful load stores the model,
 * recolours the open-gift control and refills the shared missions list. Tapping a mission opens
 * its deep link, logs the click and marks the list stale so onResume reloads it. The open-gift and
 * close buttons notify the MissionListener before dismissing, and Back finishes the hosting
 * activity.
 */
package com.jalrolix.mocha.fragment.game.lucky_wheel;

import luckywheel.MissionListener;
import app.luckywheel.ResultCallback;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.LuckyWheelHelper;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.model.luckywheel.LuckyMissionModel;
import com.jalrolix.mocha.ui.ExpandableBottomSheetDialog;
import com.jalrolix.mocha.util.AppLogger;

import app.adapter2.BaseRecyclerAdapter;

import java.util.ArrayList;

public class PopupMissionDialog extends BottomSheetDialogFragment implements ResultCallback {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.imgOpenGift)
    AppCompatImageView imgOpenGift;

    @BindView(R.id.txtOpenGift)
    AppCompatTextView txtOpenGift;
    /**
     * Handed to the adapter once in initView; later loads only clear and refill this same object
     * and then notify the adapter, without calling setItems again.
     */
    ArrayList missions = new ArrayList();
    MissionAdapter missionAdapter;

    BaseSlidingFragmentActivity activity;
    MissionListener listener;
    Unbinder unbinder;
    ApplicationController appController;
    LuckyMissionModel missionModel;

    /**
     * Set when a mission deep link is opened; onResume fetches the missions again and clears the
     * flag, so one reload happens per opened link.
     */
    boolean needsRefresh;

    private void initView() {
        missionAdapter = new MissionAdapter(getActivity(), this);
        BaseRecyclerAdapter.setupVerticalListDefault(getActivity(), recyclerView, null, missionAdapter, true);
        missionAdapter.setItems(missions);
    }

    /**
     * A null model leaves the view unchanged. openGifts equal to 1 selects color_FF5100 text and
     * one background; any other value selects color_999999 and the other background. This matches
     * the check in openLuckyWheel.
     */
    private void updateOpenGiftView(LuckyMissionModel model) {
        if(model == null) return;
        if(model.getOpenGifts() == 1) {
            txtOpenGift.setTextColor(ContextCompat.getColor(appController, R.color.color_FF5100));
            imgOpenGift.setBackgroundResource(2131232757);
        } else {
            txtOpenGift.setTextColor(ContextCompat.getColor(appController, R.color.color_999999));
            imgOpenGift.setBackgroundResource(2131232756);
        }
    }

    private void loadMissions() {
        // The callback can arrive after onDestroyView. At that point unbind has nulled
        // txtOpenGift, so the check skips the update. Errors and completion are ignored, so a
        // failed load keeps the previous list.
        LuckyWheelHelper.getInstance(appController).listQuests(new LuckyWheelHelper.QuestListCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data instanceof LuckyMissionModel && txtOpenGift != null)  {
                    missionModel = (LuckyMissionModel) data;
                    updateOpenGiftView(missionModel);
                    if(missions != null) missions.clear();
                    missions.addAll(missionModel.getListMission());
                    missionAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public PopupMissionDialog() {
    }

    /**
     * Activity and listener live only in fields and the arguments bundle is empty; listener is
     * null-checked at each use.
     */
    public static PopupMissionDialog newInstance(BaseSlidingFragmentActivity activity1, MissionListener listener1) {
        Bundle args = new Bundle();
        PopupMissionDialog fragment = new PopupMissionDialog();
        fragment.setArguments(args);
        fragment.activity = activity1;
        fragment.listener = listener1;
        return fragment;
    }

    @Override
    public void onResult(String code, String deepLink) {
        // A mission without a deep link is ignored entirely: nothing is opened, logged or marked
        // for refresh.
        if(TextUtils.isEmpty(deepLink)) return;
        DeepLinkRouter.getInstance().openDeepLink(activity, deepLink);
        LuckyWheelHelper.getInstance(appController).logQuestClick(code);
        needsRefresh = true;
        // A link containing the home route, or exactly equal to the loyalty route, closes the
        // sheet. Any other link leaves it open, so onResume can reload the list.
        if(deepLink.contains("halotel://home")
                || deepLink.equals("halotel://loyalty")) dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Any exception from dismissing is logged rather than propagated, and the sheet may then
        // stay shown.
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            AppLogger.e("TAG", "dismissAllowingStateLoss ", e);
        }
    }

    @OnClick(R.id.btnClose)
    public void onCloseClick() {
        if (listener != null) {
            listener.onDismiss();
        }
        dismissAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ExpandableBottomSheetDialog dialog = new ExpandableBottomSheetDialog(getContext(), getTheme());
        // With cancelling and outside touches disabled, the sheet closes only through the close
        // button, the open-gift button, a home or loyalty deep link, or Back, which finishes the
        // activity.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog1) {
                try {
                    // Forces the sheet fully expanded when shown. If the container lookup or cast
                    // fails, the exception is only logged and the sheet keeps its default state.
                    FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(com.appsflyer.R.id.design_bottom_sheet);
                    BottomSheetBehavior from = BottomSheetBehavior.from(bottomSheet);
                    from.setState(BottomSheetBehavior.STATE_EXPANDED);
                    dialog.setExpanded(true);
                } catch (Exception e) {
                    AppLogger.e("PollDetailFragmentV2", "show: Can not expand", e);
                }
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog12, int keyCode, KeyEvent event) {
                // Back closes the hosting activity instead of only the sheet
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (activity != null)
                        activity.finish();
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_mission_lucky_wheel, container, false);
        // Binding must come first because initView needs recyclerView. appController must be set
        // before loadMissions, since updateOpenGiftView resolves colours through it.
        unbinder = ButterKnife.bind(this, view);
        appController = ApplicationController.getInstance();
        initView();
        loadMissions();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the bound fields, which the txtOpenGift check in loadMissions relies on; a
        // second unbind would throw.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(needsRefresh) {
            loadMissions();
            needsRefresh = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every layout pass and re-applies the size each time. Height is 92 percent of the
        // screen height: a 2000-pixel screen gives 2000 * 92 / 100 = 1840. With peek height 0 the
        // collapsed state shows none of the sheet.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The cast holds because onCreateDialog always returns an
                // ExpandableBottomSheetDialog.
                ExpandableBottomSheetDialog dialog = (ExpandableBottomSheetDialog) getDialog();
                FrameLayout bottomSheet = dialog.findViewById(com.appsflyer.R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                    int windowHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
                    int heightByPercent = windowHeight * 92 / 100;
                    layoutParams.height = heightByPercent;
                    bottomSheet.setLayoutParams(layoutParams);
                    BottomSheetBehavior from = BottomSheetBehavior.from(bottomSheet);
                    from.setState(BottomSheetBehavior.STATE_EXPANDED);
                    from.setPeekHeight(0);
                }
            }
        });
    }

    @OnClick(R.id.btnOpenGift)
    public void openLuckyWheel() {
        // Before the first successful load there is no model, so the tap does nothing. When
        // openGifts is anything other than 1, the listener is not told and the sheet stays open.
        if(missionModel == null) return;
        if(missionModel.getOpenGifts() == 1) {
            if(listener != null) listener.onOpenListGames();
            dismissAllowingStateLoss();
        }
    }
}
