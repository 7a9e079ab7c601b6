/*
 * Shows one security list screen (phone-number lists or message logs) chosen by the integer "TYPE"
 * argument, and lets the user select rows and act on them from a three-button footer. After the
 * activity is created, the arguments are read, the empty-state view is set, and then, 300 ms
 * later, the adapter and footer are built and the list is loaded through SecurityHelper into one
 * shared items list. Row selection lives on the model objects themselves. Each selection change is
 * recounted and posted as a SecurityEvent on EventBus, and ListActionEvents for the same type come
 * back in to select, clear or reload rows.
 */
package com.jalrolix.mocha.module.security.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.image2.ValtelixLog;
import app.image2.PrefsStore;

import com.halotel.superapp.R;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager;
import com.jalrolix.mocha.module.security.activity.SecurityActivity;
import com.jalrolix.mocha.module.security.helper.SecurityHelper;
import com.jalrolix.mocha.module.security.model.LogModel;
import com.jalrolix.mocha.module.security.model.NewsModel;
import com.jalrolix.mocha.module.security.model.PhoneNumberModel;
import com.jalrolix.mocha.module.security.model.VulnerabilityModel;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.ui.dialog.DialogCallback;

import app.callback.PhoneNumberCallback;
import app.ui.widget.ItemEventListener;
import app.base3.BaseFragment2;
import events.ListActionEvent;
import events.SecurityEvent;
import security.SecurityItemAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the adapter's listener for both phone-number and item callbacks, so row taps and
 * per-number actions all land in this one fragment and change the same items list.
 */
public class SecurityDetailFragment extends BaseFragment2 implements PhoneNumberCallback, ItemEventListener {

    private static final String TAG = "SecurityDetailFragment";
    // tab type read from the "TYPE" argument
    private int type;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.layout_no_data)
    View noDataView;
    /**
     * Holds LogModel or PhoneNumberModel rows, depending on type. The adapter keeps a reference to
     * this same instance, so once the adapter exists the list is cleared and refilled in place
     * rather than replaced.
     */
    private ArrayList items;
    private SecurityItemAdapter adapter;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; after unbinding,
     * the bound view fields are null, which the delayed setup checks for.
     */
    private Unbinder unbinder;
    /**
     * Created fresh in every initView call; scrollToBottom uses it to scroll to the last row.
     */
    private LinearLayoutManager layoutManager;
    /**
     * True while at least one row is selected. updateSelectionState recomputes it, and the click
     * handlers read it to choose between selecting and opening a row.
     */
    private boolean editable = false;
    /**
     * Set while the select-mode margin animation runs, through the animation listener and the
     * cancel override.
     */
    private boolean animating = false;
    /**
     * Number of selected LogModel and PhoneNumberModel rows, recounted on every
     * publishSecurityEvent.
     */
    private int selectedCount;
    /**
     * Set from the "DATA" argument only for types 233 and 234. reloadData passes it to
     * SecurityHelper as the filter, and onActivityCreated uses it for the screen title.
     */
    private String data;

    /**
     * Shown only while selectedCount is above zero; its three buttons are set up per type in
     * initView and handled in onClickView.
     */
    @BindView(R.id.layout_action_footer)
    View viewActionFooter;
    @BindView(R.id.button_action_footer_01)
    View btnActionFooter01;
    @BindView(R.id.button_action_footer_02)
    View btnActionFooter02;
    @BindView(R.id.button_action_footer_03)
    View btnActionFooter03;
    @BindView(R.id.icon_action_footer_01)
    ImageView ivIconActionFooter01;
    @BindView(R.id.icon_action_footer_02)
    ImageView ivIconActionFooter02;
    @BindView(R.id.icon_action_footer_03)
    ImageView ivIconActionFooter03;

    @BindView(R.id.tv_title_action_footer_01)
    TextView tvTitleActionFooter01;
    @BindView(R.id.tv_title_action_footer_02)
    TextView tvTitleActionFooter02;
    @BindView(R.id.tv_title_action_footer_03)
    TextView tvTitleActionFooter03;

    /**
     * Empty-state widgets; updateNoDataView fills them per type, and setNoDataVisible shows or
     * hides their container.
     */
    @BindView(R.id.tv_title_no_data)
    TextView tvTitleNoData;
    @BindView(R.id.tv_description_no_data)
    TextView tvDescNoData;
    @BindView(R.id.icon_no_data)
    ImageView iconNoData;

    /**
     * Picks the empty-state title, description and icon for the current type. Each widget is
     * null-checked, so a missing view just skips its update. Types without a case here, such as
     * 233 and 234, fall to the default.
     */
    private void updateNoDataView() {
        switch (type) {
            case 221:
                if (tvTitleNoData != null) {
                    tvTitleNoData.setText(R.string.security_firewall_setting_desc);
                }
                if (tvDescNoData != null) {
                    tvDescNoData.setText(R.string.security_firewall_setting_desc);
                }
                if (iconNoData != null) {
                    iconNoData.setImageResource(R.drawable.ic_security_firewall_setting);
                }
                break;
            case 222:
                if (tvTitleNoData != null) {
                    tvTitleNoData.setText(R.string.security_firewall_ignore_title);
                }
                if (tvDescNoData != null) {
                    tvDescNoData.setText(R.string.security_firewall_ignore_desc);
                }
                if (iconNoData != null) {
                    iconNoData.setImageResource(R.drawable.ic_security_firewall_non_ignore);
                }
                break;
            case 223:
                if (tvTitleNoData != null) {
                    tvTitleNoData.setText(R.string.security_firewall_history_title);
                }
                if (tvDescNoData != null) {
                    tvDescNoData.setText(R.string.security_firewall_history_desc);
                }
                if (iconNoData != null) {
                    iconNoData.setImageResource(R.drawable.ic_security_firewall_no_history);
                }
                break;
            case 224:
                if (tvTitleNoData != null) {
                    tvTitleNoData.setText(R.string.security_spam_sms_title);
                }
                if (tvDescNoData != null) {
                    tvDescNoData.setText(R.string.security_spam_sms_desc);
                }
                if (iconNoData != null) {
                    iconNoData.setImageResource(R.drawable.ic_security_spam_no_data);
                }
                break;
            case 225:
                if (tvTitleNoData != null) {
                    tvTitleNoData.setText(R.string.security_spam_block_title);
                }
                if (tvDescNoData != null) {
                    tvDescNoData.setText(R.string.security_spam_block_desc);
                }
                if (iconNoData != null) {
                    iconNoData.setImageResource(R.drawable.ic_security_spam_non_block);
                }
                break;
            case 226:
                if (tvTitleNoData != null) {
                    tvTitleNoData.setText(R.string.security_spam_ignore_title);
                }
                if (tvDescNoData != null) {
                    tvDescNoData.setText(R.string.security_spam_ignore_desc);
                }
                if (iconNoData != null) {
                    iconNoData.setImageResource(R.drawable.ic_security_spam_non_ignore);
                }
                break;
            // The default clears the title, shows the generic no-data text and hides the icon. No
            // other case sets the icon back to visible.
            default:
                if (tvTitleNoData != null) {
                    tvTitleNoData.setText("");
                }
                if (tvDescNoData != null) {
                    tvDescNoData.setText(R.string.no_data);
                }
                if (iconNoData != null) {
                    iconNoData.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * Refills items from SecurityHelper according to type and then refreshes the adapter and the
     * empty state. Types without a case, including 221 and 0, leave the list empty, so only the
     * no-data view shows.
     */
    private void reloadData() {
        // The list is cleared rather than replaced so the adapter, which holds this same instance,
        // sees the new rows.
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        // With no activity the list stays empty but the adapter and empty state are still updated.
        if (activity != null) {
            switch (type) {
                case 222:
                    // Phone-number tabs differ only by the preference key they read: 222 reads the
                    // firewall white list, 225 the spam black list and 226 the spam white list.
                    items.addAll(SecurityHelper.getPhoneNumberModels(activity, "PREF_SECURITY_FIREWALL_WHITE_LIST"));
                    break;
                case 223:
                    items.addAll(SecurityHelper.getLatestFirewallSmsLogs(activity));
                    break;
                case 224:
                    items.addAll(SecurityHelper.getLatestSpamSmsLogs(activity));
                    break;
                case 225:
                    items.addAll(SecurityHelper.getPhoneNumberModels(activity, "PREF_SECURITY_SPAM_BLACK_LIST"));
                    break;
                case 226:
                    items.addAll(SecurityHelper.getPhoneNumberModels(activity, "PREF_SECURITY_SPAM_WHITE_LIST"));
                    break;
                // The two filtered log types pass data, the "DATA" argument string, to narrow the
                // logs.
                case 233:
                    items.addAll(SecurityHelper.getFirewallSmsByDest(activity, data));
                    break;
                case 234:
                    items.addAll(SecurityHelper.getSpamSmsBySrc(activity, data));
                    break;
                default:
                    break;
            }
        }
        // The adapter is null if a refresh event arrives before the delayed initView has run; the
        // list is still filled and is picked up when initView builds the adapter on it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Shows the empty state exactly when no rows were loaded.
        setNoDataVisible(items.isEmpty());
    }

    /**
     * Builds the adapter on the shared items list and sets the footer buttons' visibility, enabled
     * state, icon and label for the current type. It runs from the delayed runnable, so the bound
     * views must still exist.
     */
    private void initView() {
        layoutManager = new CustomLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        // The recycler is set up only while it has no item decorations; the layoutManager field is
        // still replaced on every call.
        if (recyclerView.getItemDecorationCount() <= 0) {
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(layoutManager);
        }
        // Ensures the adapter gets a real list, so reloadData can later fill it in place.
        if (items == null) {
            items = new ArrayList<>();
        }
        // The fragment registers itself for both callback kinds, so per-number actions and row
        // taps come back to the handlers below.
        adapter = new SecurityItemAdapter(activity, type, items);
        adapter.setSecurityListener(this);
        adapter.setItemListener(this);
        recyclerView.setAdapter(adapter);

        // Types 222, 225 and 226 show one footer button, delete or unblock. Types 223 and 224 show
        // all three: delete, mark read, and a third action whose label differs between the two.
        switch (type) {
            case 222:
                btnActionFooter01.setEnabled(true);
                btnActionFooter02.setEnabled(false);
                btnActionFooter03.setEnabled(false);

                btnActionFooter01.setVisibility(View.VISIBLE);
                btnActionFooter02.setVisibility(View.INVISIBLE);
                btnActionFooter03.setVisibility(View.INVISIBLE);

                ivIconActionFooter01.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_option_delete));
                tvTitleActionFooter01.setText(R.string.delete);
                break;
            case 223:
                btnActionFooter01.setEnabled(true);
                btnActionFooter02.setEnabled(true);
                btnActionFooter03.setEnabled(true);

                btnActionFooter01.setVisibility(View.VISIBLE);
                btnActionFooter02.setVisibility(View.VISIBLE);
                btnActionFooter03.setVisibility(View.VISIBLE);

                ivIconActionFooter01.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_option_delete));
                tvTitleActionFooter01.setText(R.string.delete);
                ivIconActionFooter02.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_option_mark_all_read));
                tvTitleActionFooter02.setText(R.string.menu_mark_read);
                ivIconActionFooter03.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_option_report_not_spam));
                tvTitleActionFooter03.setText(R.string.security_allow_to_send_message);
                break;
            case 224:
                btnActionFooter01.setEnabled(true);
                btnActionFooter02.setEnabled(true);
                btnActionFooter03.setEnabled(true);

                btnActionFooter01.setVisibility(View.VISIBLE);
                btnActionFooter02.setVisibility(View.VISIBLE);
                btnActionFooter03.setVisibility(View.VISIBLE);

                ivIconActionFooter01.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_option_delete));
                tvTitleActionFooter01.setText(R.string.delete);
                ivIconActionFooter02.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_option_mark_all_read));
                tvTitleActionFooter02.setText(R.string.menu_mark_read);
                ivIconActionFooter03.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_option_report_not_spam));
                tvTitleActionFooter03.setText(R.string.security_report_not_spam);
                break;
            case 225:
                btnActionFooter01.setEnabled(true);
                btnActionFooter02.setEnabled(false);
                btnActionFooter03.setEnabled(false);

                btnActionFooter01.setVisibility(View.VISIBLE);
                btnActionFooter02.setVisibility(View.INVISIBLE);
                btnActionFooter03.setVisibility(View.INVISIBLE);

                ivIconActionFooter01.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_option_unblock));
                tvTitleActionFooter01.setText(R.string.unblock);
                break;
            case 226:
                btnActionFooter01.setEnabled(true);
                btnActionFooter02.setEnabled(false);
                btnActionFooter03.setEnabled(false);

                btnActionFooter01.setVisibility(View.VISIBLE);
                btnActionFooter02.setVisibility(View.INVISIBLE);
                btnActionFooter03.setVisibility(View.INVISIBLE);

                ivIconActionFooter01.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_option_delete));
                tvTitleActionFooter01.setText(R.string.delete);
                break;
            // Any other type hides and disables all three buttons, so onClickView never acts for
            // it.
            default:
                btnActionFooter01.setVisibility(View.INVISIBLE);
                btnActionFooter02.setVisibility(View.INVISIBLE);
                btnActionFooter03.setVisibility(View.INVISIBLE);

                btnActionFooter01.setEnabled(false);
                btnActionFooter02.setEnabled(false);
                btnActionFooter03.setEnabled(false);
                break;
        }

    }

    /**
     * The bundle is empty, so a caller must add "TYPE" (and "DATA" for 233 or 234) before the
     * fragment is used. Without it, getInt returns 0 and every switch takes its default branch.
     */
    public static SecurityDetailFragment newInstance() {
        Bundle args = new Bundle();
        SecurityDetailFragment fragment = new SecurityDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_security_detail;
    }

    /**
     * Recounts the selection, updates the footer and adapter, then posts the state on EventBus for
     * any subscriber that mirrors it.
     */
    private void publishSecurityEvent() {
        // Must run first so that editable and selectedCount in the event reflect the rows just
        // changed.
        updateSelectionState();

        SecurityEvent event = new SecurityEvent();
        event.setType(type);
        event.setEditable(editable);
        event.setSelectedCount(selectedCount);
        // All-selected needs a non-empty match: with 3 rows and 3 selected it is true, while with
        // 0 rows and 0 selected the selectedCount > 0 check keeps it false.
        event.setAllSelected(items != null && items.size() == selectedCount && selectedCount > 0);
        EventBus.getDefault().post(event);
    }

    /**
     * Does nothing on an empty list, because the target index would be -1.
     */
    private void scrollToBottom() {
        if (items == null || items.isEmpty()) {
            return;
        }
        try {
            if (layoutManager != null) {
                // Scrolls to the last index: with 5 rows the target is position 4. Any exception
                // from the scroll is caught and printed instead of being thrown.
                layoutManager.smoothScrollToPosition(recyclerView, null, items.size() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts selected rows, then derives editable and the footer visibility from that count. Rows
     * of any other class are ignored in the count.
     */
    private void updateSelectionState() {
        selectedCount = 0;
        if (items != null) {
            for (Object obj : items) {
                if (obj instanceof LogModel) {
                    if (((LogModel) obj).isSelected()) {
                        selectedCount++;
                    }
                } else if (obj instanceof PhoneNumberModel) {
                    if (((PhoneNumberModel) obj).isSelected()) {
                        selectedCount++;
                    }
                }
            }
        }

        // Zero selected leaves selection mode and hides the footer, so clearing the last selection
        // or deleting every selected row exits selection mode with no separate call.
        if (selectedCount == 0) {
            editable = false;
            viewActionFooter.setVisibility(View.GONE);
        } else {
            editable = true;
            viewActionFooter.setVisibility(View.VISIBLE);
        }

        // A full rebind lets every row redraw in or out of its editable look.
        if (adapter != null) {
            adapter.setEditable(editable);
            adapter.notifyDataSetChanged();
        }
        setNoDataVisible(items.isEmpty());
    }

    /**
     * Resolves the three resource ids into strings and shows a dialog whose negative button is
     * always the cancel string. The callback runs only on confirm.
     */
    private void showConfirmDialog(int title, int message, int positiveBtn, DialogCallback callback) {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, true);
        confirmDialog.setTitle(activity.getResources().getString(title));
        confirmDialog.setMessage(activity.getResources().getString(message));
        confirmDialog.setPositiveButton(activity.getResources().getString(positiveBtn));
        confirmDialog.setNegativeButton(activity.getResources().getString(R.string.cancel));
        confirmDialog.setCallback(callback);
        confirmDialog.show();
    }

    /**
     * Null-checked because it can run after the views have been unbound.
     */
    private void setNoDataVisible(boolean visible) {
        if (noDataView != null) {
            noDataView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Slides the list horizontally by a fixed dimension, margin. Entering select mode moves it
     * from -margin to 0, and leaving moves it from margin to 0. Both runs take 400 ms and set the
     * left margin through RelativeLayout params, so the recycler's parent must be a RelativeLayout
     * or the cast fails.
     */
    private void animateRecyclerView(boolean selectMode) {
        if (activity == null || recyclerView == null) {
            return;
        }
        // A running animation is cancelled first so two transformations never fight over
        // leftMargin.
        if (recyclerView.getAnimation() != null) {
            recyclerView.getAnimation().cancel();
            recyclerView.clearAnimation();
        }
        // Read in pixels so the offsets below are whole pixel counts.
        final int margin = activity.getResources().getDimensionPixelSize(R.dimen.margin_more_content_40);
        if (selectMode) {
            animating = true;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            // Starts from the offset position so the first frame matches the animation's start
            // value.
            params.leftMargin = -margin;
            recyclerView.setLayoutParams(params);

            Animation a = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    super.applyTransformation(interpolatedTime, t);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
                    // Interpolates from -margin to 0; with margin 120 px, time 0.5 gives
                    // 0.5*120-120 = -60.
                    layoutParams.leftMargin = (int) (interpolatedTime * margin - margin);
                    recyclerView.setLayoutParams(layoutParams);
                }

                @Override
                public void cancel() {
                    super.cancel();
                    animating = false;
                }
            };
            // The listener keeps animating true from the start to the end of the run; the cancel
            // override clears it if the animation is interrupted.
            a.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // Both directions use the same 400 ms duration.
            a.setDuration(400);
            recyclerView.startAnimation(a);
        } else {
            animating = false;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            // The exit run starts shifted right by margin and ends at 0.
            params.leftMargin = margin;
            recyclerView.setLayoutParams(params);

            Animation a = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    super.applyTransformation(interpolatedTime, t);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
                    // Interpolates from margin to 0; with margin 120 px, time 0.25 gives 120-30 =
                    // 90.
                    layoutParams.leftMargin = (int) (margin - interpolatedTime * margin);
                    recyclerView.setLayoutParams(layoutParams);
                }

                @Override
                public void cancel() {
                    super.cancel();
                }
            };
            a.setDuration(400);
            recyclerView.startAnimation(a);
        }
    }

    /**
     * A long press on a selectable row starts selection mode with that row selected. It does
     * nothing once selection mode is already on.
     */
    @Override
    public void onItemClick(View view, int pos, Object entry) {
        // Ignored while rows are already selected; in that state onItemLongClick does the
        // toggling.
        if (editable) {
            return;
        }

        // Selects the row, slides the list and publishes the event, which sets editable and shows
        // the footer. Rows outside the listed types are left untouched.
        if (entry instanceof LogModel && (type == 223 || type == 224)) {
            ((LogModel) entry).setSelected(true);
            animateRecyclerView(true);
            publishSecurityEvent();
        } else if (entry instanceof LogModel && (type == 234 || type == 233)) {
            // history logs are not selectable
            return;
        } else if (entry instanceof PhoneNumberModel && (type == 222 || type == 225 || type == 226)) {
            ((PhoneNumberModel) entry).setSelected(true);
            animateRecyclerView(true);
            publishSecurityEvent();
        }
    }

    /**
     * A tap: in selection mode it toggles the row's selection. Otherwise it opens the detail
     * screen for logs, vulnerabilities or news.
     */
    @Override
    public void onItemLongClick(View view, int pos, Object entry) {
        // In selection mode only rows of a selectable type toggle, and each toggle republishes;
        // unselecting the last one makes updateSelectionState leave selection mode.
        if (editable) {
            if (entry instanceof LogModel && (type == 223 || type == 224)) {
                LogModel logModel = (LogModel) entry;
                logModel.setSelected(!logModel.isSelected());
                publishSecurityEvent();
            } else if (entry instanceof PhoneNumberModel && (type == 222 || type == 225 || type == 226)) {
                PhoneNumberModel phoneNumberModel = (PhoneNumberModel) entry;
                phoneNumberModel.setSelected(!phoneNumberModel.isSelected());
                publishSecurityEvent();
            }
        } else {
            // Outside selection mode a log opens only for types 223 and 224, so logs in the
            // filtered types 233 and 234 open nothing.
            if (entry instanceof LogModel && (type == 223 || type == 224)) {
                AppNavigator.openSecurityLog(activity, (LogModel) entry);
            } else if (entry instanceof PhoneNumberModel) {
                // phone numbers open nothing here
            } else if (entry instanceof VulnerabilityModel) {
                AppNavigator.openSecurityVulnerability(activity, (VulnerabilityModel) entry);
            } else if (entry instanceof NewsModel) {
                AppNavigator.openSecurityNews(activity, (NewsModel) entry);
            }
        }
    }

    /**
     * Removes the number from the list and then from the spam black list, passing false to
     * SecurityHelper. The removal and empty-state update are skipped if items is null, but the
     * store update still runs.
     */
    @Override
    public void onPhoneNumberSelected(PhoneNumberModel phoneNumberModel) {
        if (items != null) {
            items.remove(phoneNumberModel);
            adapter.notifyDataSetChanged();
            setNoDataVisible(items.isEmpty());
        }
        SecurityHelper.updateSpamBlackList(activity, phoneNumberModel.getPhoneNumber(), false);
    }

    /**
     * Same pattern as above, but the number is removed from the spam white list store.
     */
    @Override
    public void onPhoneNumberDeleted(PhoneNumberModel phoneNumberModel) {
        if (items != null) {
            items.remove(phoneNumberModel);
            adapter.notifyDataSetChanged();
            setNoDataVisible(items.isEmpty());
        }
        SecurityHelper.updateSpamWhiteList(activity, phoneNumberModel.getPhoneNumber(), false);
    }

    /**
     * Same pattern again, this time against the firewall white list store.
     */
    @Override
    public void onPhoneNumberUpdated(PhoneNumberModel phoneNumberModel) {
        if (items != null) {
            items.remove(phoneNumberModel);
            adapter.notifyDataSetChanged();
            setNoDataVisible(items.isEmpty());
        }
        SecurityHelper.updateFirewallWhiteList(activity, phoneNumberModel.getPhoneNumber(), false);
    }

    /**
     * Asks for confirmation, then drops the whole stored log list for type 224 or 223 by removing
     * its preference key and empties the shown list. For every other type the confirm does
     * nothing.
     */
    @Override
    public void onRefresh() {
        showConfirmDialog(R.string.security_title_confirm_delete_sms, R.string.security_body_confirm_delete_sms, R.string.delete, new DialogCallback() {
            @Override
            public void onConfirm(Object o) {
                // Clearing in place keeps the adapter's list reference valid before it is told to
                // redraw.
                if (type == 224) {
                    PrefsStore.open(activity).remove("PREF_SECURITY_SPAM_SMS_LIST");
                    if (items == null) {
                        items = new ArrayList<>();
                    } else {
                        items.clear();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    setNoDataVisible(true);
                } else if (type == 223) {
                    PrefsStore.open(activity).remove("PREF_SECURITY_FIREWALL_SMS_LIST");
                    if (items == null) {
                        items = new ArrayList<>();
                    } else {
                        items.clear();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    setNoDataVisible(true);
                }
            }
        });
    }

    /**
     * Reads the arguments and sets the empty state right away, but defers building and loading the
     * list by 300 ms on a Handler.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key gives 0, which selects every default branch.
            type = bundle.getInt("TYPE");
            ValtelixLog.logInfo(TAG, "tabId: " + type);
            // Only the two filtered types read "DATA". Type 233 titles the screen with a contact
            // name resolved from it, while 234 shows the string itself.
            if (type == 233) {
                this.data = bundle.getString("DATA");
                if (activity instanceof SecurityActivity) {
                    ((SecurityActivity) activity).setTitleText(SecurityHelper.getContactName(data, true));
                }
            } else if (type == 234) {
                this.data = bundle.getString("DATA");
                if (activity instanceof SecurityActivity) {
                    ((SecurityActivity) activity).setTitleText(data);
                }
            }
        }
        // Runs before the delayed setup so the no-data text is already right once the list turns
        // out empty.
        updateNoDataView();
        // The Handler is created without a Looper argument, so it posts to the thread running this
        // callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment's view may be unbound or its activity detached by the time the 300
                // ms delay ends; the setup is skipped then.
                if (recyclerView == null || activity == null) {
                    return;
                }
                // initView must run before reloadData so the adapter exists and reloadData's
                // notify reaches it.
                initView();
                reloadData();

                // The filtered log types start scrolled to their last entry.
                if (type == 233 || type == 234) {
                    scrollToBottom();
                }
            }
        }, 300);
    }

    /**
     * Routes each footer button by type: button 01 deletes or unblocks after confirmation, 02
     * marks selected logs read, and 03 runs the type's third confirm flow. Types with no branch
     * fall through with no effect.
     */
    @OnClick({R.id.button_action_footer_01, R.id.button_action_footer_02, R.id.button_action_footer_03})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.button_action_footer_01:
                // Phone-number deletion is two-phase: selected numbers are collected, the store is
                // updated asynchronously, and rows are removed only once onData reports success.
                if (type == 222) {
                    showConfirmDialog(R.string.security_title_remove_number, R.string.security_body_remove_number, R.string.delete, new DialogCallback() {
                        @Override
                        public void onConfirm(Object o) {
                            if (items != null) {
                                final ArrayList<String> listPhoneSelected = new ArrayList<>();
                                // Scanning from the end keeps the index order, so each selected
                                // number is collected last-row-first.
                                for (int i = items.size() - 1; i >= 0; i--) {
                                    Object obj = items.get(i);
                                    if (obj instanceof PhoneNumberModel) {
                                        PhoneNumberModel phoneNumberModel = (PhoneNumberModel) obj;
                                        if (phoneNumberModel.isSelected()) {
                                            listPhoneSelected.add(phoneNumberModel.getPhoneNumber());
                                        }
                                    }
                                }
                                // Rows stay on screen until onData runs; on an error onError shows
                                // the message and the selection is kept.
                                SecurityHelper.saveFirewallWhiteList(activity, listPhoneSelected, false, new ApiDataCallback() {
                                    @Override
                                    public void onData(String s, Object o2) {
                                        // publishSecurityEvent below recounts the selection
                                        // anyway, so the footer hides once no selected rows
                                        // remain.
                                        editable = false;

                                        if (items != null) {
                                            for (int i = items.size() - 1; i >= 0; i--) {
                                                Object obj = items.get(i);
                                                if (obj instanceof PhoneNumberModel) {
                                                    PhoneNumberModel phoneNumberModel = (PhoneNumberModel) obj;
                                                    if (phoneNumberModel.isSelected()) {
                                                        // Besides the selected row itself, any other row
                                                        // carrying one of the submitted numbers is removed
                                                        // too, so duplicates of a removed number disappear
                                                        // together.
                                                        items.remove(i);
                                                    } else if (listPhoneSelected.contains(phoneNumberModel.getPhoneNumber())) {
                                                        items.remove(i);
                                                    }
                                                }
                                            }
                                        }

                                        // Recounting after removal gives zero, which hides the
                                        // footer and clears the adapter's editable flag.
                                        publishSecurityEvent();
                                        activity.showToastResAsync(R.string.security_toast_delete_phone_number_ignore);
                                    }

                                    @Override
                                    public void onComplete() {
                                        // Dismisses the loading dialog whether the request ended
                                        // in data or in an error.
                                        activity.dismissLoadingDialog();
                                    }

                                    @Override
                                    public void onError(String s) {
                                        activity.showMessage(s);
                                    }
                                });
                            }
                        }
                    });
                } else if (type == 223) {
                    // Log deletion is local and synchronous: rows leave the list in the confirm
                    // callback and the same models are then passed to SecurityHelper for removal
                    // from storage.
                    showConfirmDialog(R.string.security_title_confirm_delete_sms, R.string.security_body_confirm_delete_sms, R.string.delete, new DialogCallback() {
                        @Override
                        public void onConfirm(Object o) {
                            if (items != null) {
                                final ArrayList<LogModel> listLogSelected = new ArrayList<>();
                                // Removing while walking downward leaves unvisited indices intact:
                                // for [A,B,C] with A and C selected, i=2 removes C, i=1 keeps B,
                                // and i=0 removes A, leaving [B].
                                for (int i = items.size() - 1; i >= 0; i--) {
                                    Object obj = items.get(i);
                                    if (obj instanceof LogModel) {
                                        LogModel logModel = (LogModel) obj;
                                        if (logModel.isSelected()) {
                                            listLogSelected.add(logModel);
                                            items.remove(i);
                                        }
                                    }
                                }

                                editable = false;
                                // Storage is updated only after the in-memory list has already
                                // dropped the rows.
                                SecurityHelper.removeFirewallSmsLogs(activity, listLogSelected);
                                publishSecurityEvent();
                            }
                        }
                    });
                } else if (type == 224) {
                    showConfirmDialog(R.string.security_title_confirm_delete_sms, R.string.security_body_confirm_delete_sms, R.string.delete, new DialogCallback() {
                        @Override
                        public void onConfirm(Object o) {
                            if (items != null) {
                                final ArrayList<LogModel> listLogSelected = new ArrayList<>();
                                for (int i = items.size() - 1; i >= 0; i--) {
                                    Object obj = items.get(i);
                                    if (obj instanceof LogModel) {
                                        LogModel logModel = (LogModel) obj;
                                        if (logModel.isSelected()) {
                                            listLogSelected.add(logModel);
                                            items.remove(i);
                                        }
                                    }
                                }

                                editable = false;
                                // Same flow as the firewall-log deletion, but against the spam SMS
                                // store.
                                SecurityHelper.removeSpamSmsLogs(activity, listLogSelected);
                                publishSecurityEvent();
                            }
                        }
                    });
                } else if (type == 225) {
                    showConfirmDialog(R.string.security_title_unblock_phone_number, R.string.security_body_unblock_phone_number, R.string.unblock, new DialogCallback() {
                        @Override
                        public void onConfirm(Object o) {
                            if (items != null) {
                                final ArrayList<String> listPhoneSelected = new ArrayList<>();
                                for (int i = items.size() - 1; i >= 0; i--) {
                                    Object obj = items.get(i);
                                    if (obj instanceof PhoneNumberModel) {
                                        PhoneNumberModel phoneNumberModel = (PhoneNumberModel) obj;
                                        if (phoneNumberModel.isSelected()) {
                                            listPhoneSelected.add(phoneNumberModel.getPhoneNumber());
                                        }
                                    }
                                }
                                // Unblocking follows the same two-phase flow as type 222, but
                                // against the spam black list.
                                SecurityHelper.saveSpamBlackList(activity, listPhoneSelected, false, new ApiDataCallback() {
                                    @Override
                                    public void onData(String s, Object o2) {
                                        editable = false;

                                        if (items != null) {
                                            for (int i = items.size() - 1; i >= 0; i--) {
                                                Object obj = items.get(i);
                                                if (obj instanceof PhoneNumberModel) {
                                                    PhoneNumberModel phoneNumberModel = (PhoneNumberModel) obj;
                                                    if (phoneNumberModel.isSelected()) {
                                                        items.remove(i);
                                                    } else if (listPhoneSelected.contains(phoneNumberModel.getPhoneNumber())) {
                                                        items.remove(i);
                                                    }
                                                }
                                            }
                                        }

                                        publishSecurityEvent();
                                        activity.showToastResAsync(R.string.security_toast_delete_phone_number_block);
                                    }

                                    @Override
                                    public void onComplete() {
                                        activity.dismissLoadingDialog();
                                    }

                                    @Override
                                    public void onError(String s) {
                                        activity.showMessage(s);
                                    }
                                });
                            }
                        }
                    });
                } else if (type == 226) {
                    showConfirmDialog(R.string.security_title_remove_number_spam, R.string.security_body_remove_number_spam, R.string.delete, new DialogCallback() {
                        @Override
                        public void onConfirm(Object o) {
                            if (items != null) {
                                final ArrayList<String> listPhoneSelected = new ArrayList<>();
                                for (int i = items.size() - 1; i >= 0; i--) {
                                    Object obj = items.get(i);
                                    if (obj instanceof PhoneNumberModel) {
                                        PhoneNumberModel phoneNumberModel = (PhoneNumberModel) obj;
                                        if (phoneNumberModel.isSelected()) {
                                            listPhoneSelected.add(phoneNumberModel.getPhoneNumber());
                                        }
                                    }
                                }
                                // The spam white list removal uses the same asynchronous pattern;
                                // rows are removed only once onData runs.
                                SecurityHelper.saveSpamWhiteList(activity, listPhoneSelected, false, new ApiDataCallback() {
                                    @Override
                                    public void onData(String s, Object o2) {
                                        if (items != null) {
                                            final ArrayList<String> listPhoneSelected = new ArrayList<>();
                                            for (int i = items.size() - 1; i >= 0; i--) {
                                                Object obj = items.get(i);
                                                if (obj instanceof PhoneNumberModel) {
                                                    PhoneNumberModel phoneNumberModel = (PhoneNumberModel) obj;
                                                    if (phoneNumberModel.isSelected()) {
                                                        items.remove(i);
                                                    } else if (listPhoneSelected.contains(phoneNumberModel.getPhoneNumber())) {
                                                        items.remove(i);
                                                    }
                                                }
                                            }

                                            editable = false;
                                        }

                                        editable = false;
                                        publishSecurityEvent();
                                        activity.showToastResAsync(R.string.security_toast_delete_phone_number_ignore);
                                    }

                                    @Override
                                    public void onComplete() {
                                        activity.dismissLoadingDialog();
                                    }

                                    @Override
                                    public void onError(String s) {
                                        activity.showMessage(s);
                                    }
                                });
                            }
                        }
                    });
                }
                break;
            case R.id.button_action_footer_02:
                // Button 02 has no action for type 222; initView also hides it for that type.
                if (type == 222) {
                    // Do nothing
                } else if (type == 223) {
                    // The first pass marks every selected log read while the selection flags are
                    // still set.
                    if (items != null) {
                        for (int i = 0; i < items.size(); i++) {
                            Object obj = items.get(i);
                            if (obj instanceof LogModel) {
                                LogModel logModel = (LogModel) obj;
                                if (logModel.isSelected()) {
                                    logModel.setReaded(true);
                                }
                            }
                        }
                        // The second pass clears each selection and collects those logs, so the
                        // later recount finds zero and leaves selection mode.
                        final ArrayList<LogModel> listLogSelected = new ArrayList<>();
                        for (int i = items.size() - 1; i >= 0; i--) {
                            Object obj = items.get(i);
                            if (obj instanceof LogModel) {
                                LogModel logModel = (LogModel) obj;
                                if (logModel.isSelected()) {
                                    logModel.setSelected(false);
                                    listLogSelected.add(logModel);
                                }
                            }
                        }
                        // Marking read keeps the rows on screen, so the list is slid back out of
                        // select mode explicitly.
                        editable = false;
                        animateRecyclerView(false);
                        publishSecurityEvent();
                        // Persists the read flag after the screen state is already updated.
                        SecurityHelper.markFirewallSmsReaded(activity, listLogSelected);
                    }
                } else if (type == 224) {
                    if (items != null) {
                        for (int i = 0; i < items.size(); i++) {
                            Object obj = items.get(i);
                            if (obj instanceof LogModel) {
                                LogModel logModel = (LogModel) obj;
                                if (logModel.isSelected()) {
                                    logModel.setReaded(true);
                                }
                            }
                        }
                        final ArrayList<LogModel> listLogSelected = new ArrayList<>();
                        for (int i = items.size() - 1; i >= 0; i--) {
                            Object obj = items.get(i);
                            if (obj instanceof LogModel) {
                                LogModel logModel = (LogModel) obj;
                                if (logModel.isSelected()) {
                                    logModel.setSelected(false);
                                    listLogSelected.add(logModel);
                                }
                            }
                        }
                        editable = false;
                        animateRecyclerView(false);
                        publishSecurityEvent();
                        SecurityHelper.markSpamSmsReaded(activity, listLogSelected);
                    }
                }
                break;
            case R.id.button_action_footer_03:
                if (type == 222) {
                    // Do nothing
                } else if (type == 223) {
                    // This confirm dialog has a checkbox, and its checked state is read inside the
                    // confirm callback and passed on with the selected logs.
                    final ConfirmDialog confirmDialog = new ConfirmDialog(activity, true);
                    confirmDialog.setTitle(activity.getResources().getString(R.string.security_allow_to_send_message));
                    confirmDialog.setMessage(activity.getResources().getString(R.string.security_msg_allow_to_send_message));
                    confirmDialog.setCheckBoxText(activity.getResources().getString(R.string.security_check_box_allow_to_send_message));
                    confirmDialog.setPositiveButton(activity.getResources().getString(R.string.confirm));
                    confirmDialog.setNegativeButton(activity.getResources().getString(R.string.cancel));
                    confirmDialog.setCallback(new DialogCallback() {
                        @Override
                        public void onConfirm(Object o) {
                            if (items != null) {
                                final ArrayList<LogModel> listLogSelected = new ArrayList<>();
                                for (int i = items.size() - 1; i >= 0; i--) {
                                    Object obj = items.get(i);
                                    if (obj instanceof LogModel) {
                                        LogModel logModel = (LogModel) obj;
                                        if (logModel.isSelected()) {
                                            listLogSelected.add(logModel);
                                            items.remove(i);
                                        }
                                    }
                                }

                                editable = false;
                                // The checkbox state is read at confirm time, after the selected
                                // rows have been removed from the list.
                                SecurityHelper.updateFirewallSmsList(activity, listLogSelected, confirmDialog.isCheckBoxChecked());
                                publishSecurityEvent();
                            }
                        }
                    });
                    confirmDialog.show();
                } else if (type == 224) {
                    // Same removal-and-update flow for type 224, using the report-not-spam texts
                    // and the spam SMS store.
                    final ConfirmDialog confirmDialog = new ConfirmDialog(activity, true);
                    confirmDialog.setTitle(activity.getResources().getString(R.string.security_title_report_not_spam));
                    confirmDialog.setMessage(activity.getResources().getString(R.string.security_body_report_not_spam));
                    confirmDialog.setCheckBoxText(activity.getResources().getString(R.string.security_check_box_report_not_spam));
                    confirmDialog.setPositiveButton(activity.getResources().getString(R.string.confirm));
                    confirmDialog.setNegativeButton(activity.getResources().getString(R.string.cancel));
                    confirmDialog.setCallback(new DialogCallback() {
                        @Override
                        public void onConfirm(Object o) {
                            if (items != null) {
                                final ArrayList<LogModel> listLogSelected = new ArrayList<>();
                                for (int i = items.size() - 1; i >= 0; i--) {
                                    Object obj = items.get(i);
                                    if (obj instanceof LogModel) {
                                        LogModel logModel = (LogModel) obj;
                                        if (logModel.isSelected()) {
                                            listLogSelected.add(logModel);
                                            items.remove(i);
                                        }
                                    }
                                }

                                editable = false;
                                // Passes the selected spam logs and the checkbox state; the rows
                                // are already gone from the list by this point.
                                SecurityHelper.updateSpamSmsList(activity, listLogSelected, confirmDialog.isCheckBoxChecked());
                                publishSecurityEvent();
                            }
                        }
                    });
                    confirmDialog.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from the base class through getLayoutId, and bindings are attached to
        // the view it returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views, which is why the delayed setup and setNoDataVisible check them
        // for null.
        unbinder.unbind();
    }

    /**
     * Delivered on the main thread, so touching views and the list here is safe from the event's
     * origin thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ListActionEvent event) {
        // Every instance on the bus gets each event; only the fragment whose type matches acts on
        // it.
        if (type != event.getType()) {
            return;
        }
        // Selects every row and republishes, which turns on selection mode and shows the footer.
        // This path starts no slide animation.
        if (event.isSelectAll()) {
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    Object obj = items.get(i);
                    if (obj instanceof LogModel) {
                        LogModel logModel = (LogModel) obj;
                        logModel.setSelected(true);
                    } else if (obj instanceof PhoneNumberModel) {
                        PhoneNumberModel phoneNumberModel = (PhoneNumberModel) obj;
                        phoneNumberModel.setSelected(true);
                    }
                }
                publishSecurityEvent();
            }
        } else if (event.isUnselectAll() || event.isDismissSelection()) {
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    Object obj = items.get(i);
                    if (obj instanceof LogModel) {
                        LogModel logModel = (LogModel) obj;
                        logModel.setSelected(false);
                    } else if (obj instanceof PhoneNumberModel) {
                        PhoneNumberModel phoneNumberModel = (PhoneNumberModel) obj;
                        phoneNumberModel.setSelected(false);
                    }
                }
                animateRecyclerView(false);
                publishSecurityEvent();
            }
        } else if (event.isRefresh()) {
            reloadData();
            scrollToBottom();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check avoids registering twice, since EventBus rejects a duplicate
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering in onStop means list events sent while the fragment is stopped are not
        // received here.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns a fixed name that does not depend on type, so every tab reports the same screen
     * name.
     */
    @Override
    public String getScreenName() {
        return "SecurityDetailFragment";
    }

}
