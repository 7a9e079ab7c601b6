/*
 * A full-screen bottom sheet that hosts either the poll detail fragment or the member-vote list in
 * frame_container, and swaps between them with child fragment transactions. When the dialog is
 * shown, setupBottomSheet expands the sheet, skips the collapsed state, and fixes the height at
 * nine tenths of the activity once it is expanded. The sheet's arguments are forwarded to
 * PollDetailFragmentV3 in onActivityCreated.
 */
package com.jalrolix.mocha.module.chat.poll;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.halotel.superapp.R;
import com.jalrolix.mocha.common.utils.ScreenUtils2;
import com.jalrolix.mocha.database.model.PollItem;
import com.jalrolix.mocha.helper.KeyboardPaddingHelper;

public class PollDetailBottomSheet extends BottomSheetDialogFragment {
    @BindView(R.id.frame_container)
    FrameLayout layoutContainer;
    private Unbinder unbinder;
    /**
     * Created on first use and then reused, so data passed to later showDetailFragment calls is
     * ignored.
     */
    private PollDetailFragmentV3 detailFragment;

    private void setupBottomSheet(BottomSheetDialog dialog) {
        // The sheet container may be missing, in which case the default behavior is left
        // unchanged.
        FrameLayout bottomSheet = dialog.findViewById(com.appsflyer.R.id.design_bottom_sheet);
        if (bottomSheet == null) {
            return;
        }

        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();

        // The multiplication runs before the integer division, e.g. an activity height of 2000 px
        // gives 2000 * 9 / 10 = 1800 px.
        int height = ScreenUtils2.getActivityHeight(getActivity()) * 9 / 10;

        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int state) {
                // The height is applied only when the sheet reaches the expanded state, reusing
                // the layout params captured above.
                if (state == BottomSheetBehavior.STATE_EXPANDED && layoutParams != null) {
                    layoutParams.height = height;
                    view.setLayoutParams(layoutParams);
                }

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // Skipping the collapsed state means dragging the sheet down hides it instead of leaving
        // it half open.
        bottomSheetBehavior.setSkipCollapsed(true);
    }

    private void onDialogShow(DialogInterface dialogInterface) {
        BottomSheetDialog dialog = (BottomSheetDialog) dialogInterface;
        setupBottomSheet(dialog);
    }

    public static PollDetailBottomSheet newInstance(Bundle bundle) {
        PollDetailBottomSheet fragment = new PollDetailBottomSheet();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Without arguments no child fragment is added, and the container stays empty.
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            showDetailFragment(getArguments());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, R.style.BottomSheetFullScreenAppCompat);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Setup waits until the dialog is shown, because the sheet container can be looked up only
        // then.
        dialog.setOnShowListener(dialog1 -> onDialogShow(dialog1));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_poll_bottom_sheet, container, false);
        unbinder = ButterKnife.bind(this, view);

        new KeyboardPaddingHelper(getActivity(), view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void showDetailFragment(Bundle data) {
        if (detailFragment == null) {
            detailFragment = PollDetailFragmentV3.newInstance(data);
        }
        // commitAllowingStateLoss does not throw after the state is saved, but the swap may then
        // be lost on restore.
        getChildFragmentManager().beginTransaction().replace(R.id.frame_container, detailFragment).commitAllowingStateLoss();
    }


    public void showMemberFragment(PollItem poll){
        // Unlike the detail fragment, a new member fragment is created on every call.
        MemberVoteFragment memberVoteFragment = MemberVoteFragment.newInstance(poll);
        getChildFragmentManager().beginTransaction().replace(R.id.frame_container, memberVoteFragment).commitAllowingStateLoss();
    }
}
