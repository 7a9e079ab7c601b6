/*
 * Lets the user spend loyalty points on one telecom reward and sends the redeem request. The
 * integer type from the arguments picks the reward: 1 and 4 take an amount from a slider or a
 * typed field, 4 also offers two preset tiles, and 2 and 3 offer only preset tiles. The slider,
 * the text watcher and the tile clicks all write the shared selectedPoints field, and after each
 * change updateButtonState checks that value against the balance and the caps. A sticky EventBus
 * event supplies the description text and the banner list, and the banner pager advances on a
 * repeating Handler timer that runs between onStart and onStop. The confirm button opens
 * ConfirmExchangeDialog, then SelfCareApi.redeemPoints runs, then a result dialog shows.
 */
package app.loyalty.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.model.loyalty.SCDescPromotion;
import com.jalrolix.mocha.model.loyalty.SCHomeBanner;
import com.jalrolix.mocha.model.loyalty.response.SCRedeemModel;
import com.jalrolix.mocha.module.loyaltyNew.adapters.SCIndicatorAdapter;
import com.jalrolix.mocha.module.loyaltyNew.adapters.SCLoyaltyBannerSlideAdapter;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.util.ActivityUtils2;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.EventBus;

import app.ui.common.ToastUtil;

import app.common.util.AppUtils2;

import app.base3.BaseFragment2;

import app.pair.ListPair;

import listener.DialogListeners;

import java.util.ArrayList;

import dialog.ConfirmExchangeDialog;
import dialog.ExchangeResultDialog;

import selfcare.SelfCareApi;

import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own click listener for the tiles, the input group, the clear icon and the
 * confirm button, and its own TextWatcher for pointInput. The watcher is detached during any
 * programmatic setText that must not feed back into onTextChanged.
 */
public class TelecomExchangeFragment extends BaseFragment2 implements View.OnClickListener, TextWatcher {
    private AppCompatTextView titleText;
    private AppCompatTextView descriptionText;
    private AppCompatTextView selectedContentView;
    private TextView pointTitle;
    private AppCompatTextView progressText;
    private AppCompatTextView progressDescription;
    private AppCompatTextView pointsText;
    private AppCompatEditText pointInput;
    private AppCompatSeekBar pointSeekBar;
    private AppCompatImageView clearIcon;
    private AppCompatImageView exchangeIcon;
    private RoundTextView confirmButton;
    /**
     * Holds the six tile containers, with selectedView as the tile currently marked selected and
     * inputGroup as the box around the typed amount. Each tile has its own point and content text
     * views, bound in bindViews.
     */
    private View exchangeView1, exchangeView2, exchangeView3, exchangeView4, exchangeView5, exchangeView6, selectedView, inputGroup;
    private AppCompatTextView exchangePoint1, exchangePoint2, exchangePoint3, exchangePoint4, exchangePoint5, exchangePoint6;
    private AppCompatTextView exchangeContent1, exchangeContent2, exchangeContent3, exchangeContent4, exchangeContent5, exchangeContent6;
    /**
     * Holds the points the user has currently chosen, set by a tile, by the slider or by typing.
     * The button check, the cost label and the redeem request all read it.
     */
    private double selectedPoints = 0;
    private AppCompatTextView changeText;
    /**
     * Holds the user's point balance, read from the "POINT" argument. It is the upper bound in
     * updateButtonState.
     */
    private long availablePoints;
    private SelfCareApi api;
    /**
     * Holds the reward code sent to redeemPoints. confirmExchange sets it again from type before
     * each request.
     */
    private String exchangeType = "AIRTIME";
    /**
     * Holds the reward kind from the "TYPE" argument, 1 to 4. It decides the visible views, the
     * slider maximum, the label unit and the validation rules.
     */
    private int type;
    SCLoyaltyBannerSlideAdapter bannerAdapter;
    private ViewPager2 bannerPager;
    private SCIndicatorAdapter indicatorAdapter;
    private RecyclerView indicatorRecyclerView;
    /**
     * Holds the list the banner adapter was built with. setBanners refills it in place, so the
     * adapter keeps the same list object.
     */
    private ArrayList<SCHomeBanner> banners = new ArrayList<>();
    final long initialDelay = 500;
    final long autoScrollDelay = 3000;
    /**
     * Runs the banner auto-scroll. onStart and onPageSelected post to it and onStop removes the
     * callbacks.
     */
    private Handler handler = new Handler();
    /**
     * Holds a separate copy of the banners, used only to move the indicator's selected flag in
     * onPageSelected.
     */
    private ArrayList<SCHomeBanner> homeBanners = new ArrayList<>();

    /**
     * Holds the type 1 cap, the same value bindViews gives the slider maximum. Above it the button
     * is disabled with the 10k message.
     */
    private double maxPoints = 10_000;

    /**
     * Holds the type 4 cap, which matches the slider maximum of 50 set for that type.
     */
    private double maxLuckyPoints = 50;
    /**
     * Moves the pager one page forward with animation. It does not post itself again; the next run
     * is scheduled by onPageSelected when the page changes.
     */
    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1, true);
        }
    };

    /**
     * Enables or greys out the confirm button and, for types 1 and 4, sets the hint under the
     * slider. Every input path calls it after it changes selectedPoints.
     */
    private void updateButtonState() {
        // Type 2 has no slider, so a chosen tile with a non-zero value is enough to enable the
        // button.
        if (type == 2) {
            if ((selectedContentView != null && selectedPoints != 0)) {
                confirmButton.setEnabled(true);
                confirmButton.setBackgroundColorAndPress(
                        ContextCompat.getColor(activity, R.color.color_FF5100),
                        ContextCompat.getColor(activity, R.color.color_F37021));
            } else {
                confirmButton.setEnabled(false);
                confirmButton.setBackgroundColorAndPress(
                        ContextCompat.getColor(activity, R.color.grey_two),
                        ContextCompat.getColor(activity, R.color.grey_two));
            }
        } else if (type == 1 || type == 4) {
            // From 10 points up, the checks run in order: over the balance, not a multiple of 10,
            // over the type cap, else valid. With a balance of 5000, 7000 fails the first check
            // and 1234 fails the second.
            if (selectedPoints >= 10) {
                // The balance check comes first, so an amount that is both too large and not a
                // round 10 shows the not-enough message.
                if (selectedPoints > availablePoints) {
                    progressDescription.setTextColor(ContextCompat.getColor(activity, R.color.color_FE3B30));
                    progressDescription.setText(R.string.not_enough_point_to_exchange);
                    confirmButton.setEnabled(false);
                    confirmButton.setBackgroundColorAndPress(
                            ContextCompat.getColor(activity, R.color.grey_two),
                            ContextCompat.getColor(activity, R.color.grey_two));
                } else if (selectedPoints % 10 != 0) {
                    progressDescription.setTextColor(ContextCompat.getColor(activity, R.color.color_FE3B30));
                    progressDescription.setText(R.string.multiple_of_10);
                    confirmButton.setEnabled(false);
                    confirmButton.setBackgroundColorAndPress(
                            ContextCompat.getColor(activity, R.color.grey_two),
                            ContextCompat.getColor(activity, R.color.grey_two));
                } else if (type == 1 && selectedPoints > maxPoints && selectedPoints <= availablePoints ||
                        type == 4 && selectedPoints > maxLuckyPoints && selectedPoints <= availablePoints) {
                    // This branch is reached only after the balance check has passed. With a
                    // balance of 20000, 12000 for type 1 lands here, and so does 60 for type 4.
                    progressDescription.setTextColor(ContextCompat.getColor(activity, R.color.color_FE3B30));
                    if (type == 1) {
                        progressDescription.setText(R.string.label_maximum_10k_point);
                    } else if (type == 4) {
                        progressDescription.setText(R.string.label_maximum_50_point);
                    }
                    confirmButton.setEnabled(false);
                    confirmButton.setBackgroundColorAndPress(
                            ContextCompat.getColor(activity, R.color.grey_two),
                            ContextCompat.getColor(activity, R.color.grey_two));
                } else {
                    progressDescription.setText(R.string.label_use_the_slide_to_redeem);
                    progressDescription.setTextColor(ContextCompat.getColor(activity, R.color.grey_two));
                    confirmButton.setEnabled(true);
                    confirmButton.setBackgroundColorAndPress(
                            ContextCompat.getColor(activity, R.color.color_FF5100),
                            ContextCompat.getColor(activity, R.color.color_F37021));
                }
            } else if (selectedPoints == 0) { // chua nhap
                // Zero means nothing has been entered yet, so the neutral hint shows in grey and
                // the button is disabled.
                progressDescription.setText(R.string.label_use_the_slide_to_redeem);
                progressDescription.setTextColor(ContextCompat.getColor(activity, R.color.grey_two));
                confirmButton.setEnabled(false);
                confirmButton.setBackgroundColorAndPress(
                        ContextCompat.getColor(activity, R.color.grey_two),
                        ContextCompat.getColor(activity, R.color.grey_two));
            } else if (selectedPoints > availablePoints) { // ko du diem de doi
                // Below 10, the same balance and multiple-of-10 checks repeat; for example, 5
                // points with a balance of 3 gives the not-enough message.
                progressDescription.setTextColor(ContextCompat.getColor(activity, R.color.color_FE3B30));
                progressDescription.setText(R.string.not_enough_point_to_exchange);
                confirmButton.setEnabled(false);
                confirmButton.setBackgroundColorAndPress(
                        ContextCompat.getColor(activity, R.color.grey_two),
                        ContextCompat.getColor(activity, R.color.grey_two));
            } else if (selectedPoints % 10 != 0) {
                progressDescription.setTextColor(ContextCompat.getColor(activity, R.color.color_FE3B30));
                progressDescription.setText(R.string.multiple_of_10);
                confirmButton.setEnabled(false);
                confirmButton.setBackgroundColorAndPress(
                        ContextCompat.getColor(activity, R.color.grey_two),
                        ContextCompat.getColor(activity, R.color.grey_two));
            } else {
                // Values from 1 to 9 that pass the two checks above end here with the minimum
                // message.
                progressDescription.setTextColor(ContextCompat.getColor(activity, R.color.color_FE3B30));
                progressDescription.setText(R.string.minimum_100_point);
                confirmButton.setEnabled(false);
                confirmButton.setBackgroundColorAndPress(
                        ContextCompat.getColor(activity, R.color.grey_two),
                        ContextCompat.getColor(activity, R.color.grey_two));
            }
        }
    }

    /**
     * Sets the field to "0" with the watcher detached, so onTextChanged does not run and the
     * current tile selection is kept. The watcher is attached again at the end.
     */
    private void resetInputField() {
        pointInput.removeTextChangedListener(this);
        pointInput.setText("0");
        pointTitle.setTextColor(ContextCompat.getColor(activity, R.color.color_44494D));
        changeText.setText(formatPointLabel(0));// thay đổi cost
        clearIcon.setVisibility(View.GONE);
        pointInput.addTextChangedListener(this);
    }

    private void resetProgress() {
        progressText.setText("0");
        pointSeekBar.setProgress(0);
    }

    /**
     * Removes the highlight from the chosen tile and its content text. The content tint is kept
     * for type 4, because choosing a type 4 tile writes the amount into the field, and that text
     * change calls this method before selectItem has finished.
     */
    private void clearSelection() {
        if (selectedContentView != null && type != 4) {
            TextViewCompat.setCompoundDrawableTintList(selectedContentView,
                    ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.color_44494D)));
            selectedContentView = null;
        }
        if (selectedView != null) {
            selectedView.setSelected(false);
            selectedView = null;
        }
    }

    /**
     * Sets selectedPoints and selectedContentView for the tapped tile index and tints its content
     * orange. onClick then sets selectedView itself after this returns, so the tile marked here
     * cannot be cleared by the text echo.
     */
    private void selectItem(int index) {
        if (selectedContentView != null) {
            TextViewCompat.setCompoundDrawableTintList(selectedContentView,
                    ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.color_44494D)));
        }
        // Type 2 uses tiles 0 to 3 and maps any index other than 0 to 2 to the 3000 tile.
        if (type == 2) {
            if (index == 0) {
                selectedPoints = 500;
                selectedContentView = exchangeContent1;
            } else if (index == 1) {
                selectedPoints = 1000;
                selectedContentView = exchangeContent2;
            } else if (index == 2) {
                selectedPoints = 2000;
                selectedContentView = exchangeContent3;
            } else {
                selectedPoints = 3000;
                selectedContentView = exchangeContent4;
            }
        } else if (type == 3) {
            // Type 3 uses only tiles 4 and 5; other indices leave the previous values in place.
            if (index == 4) {
                selectedPoints = 500;
                selectedContentView = exchangeContent5;
            } else if (index == 5) {
                selectedPoints = 1000;
                selectedContentView = exchangeContent6;
            }
        } else if (type == 4) {
            // Type 4 tiles give 10 or 20 points, and the slider and text field are moved to the
            // same value.
            if (index == 0) {
                selectedPoints = 10;
                selectedContentView = exchangeContent1;
            } else if (index == 1) {
                selectedPoints = 20;
                selectedContentView = exchangeContent2;
            }
            // Resets both controls before showing the tile's value, so old slider or typed amounts
            // are cleared first.
            resetProgress();
            resetInputField();
            progressText.setText(AppUtils2.formatNumberWithCommas(selectedPoints));// thay đổi progress
            changeText.setText(formatPointLabel(selectedPoints));// thay đổi cost
            // The watcher is attached again at this point, so onTextChanged runs, parses "10" or
            // "20" and calls clearSelection, which the type 4 guard there allows for.
            pointInput.setText(AppUtils2.formatNumberWithCommas(selectedPoints));
            pointInput.setSelection(pointInput.length());
            pointTitle.setTextColor(ContextCompat.getColor(activity, R.color.color_44494D));
            pointSeekBar.setProgress((int) selectedPoints);
        }
        // Applies the orange tint to the newly chosen content; the previous one was set back to
        // grey at the top.
        if (selectedContentView != null) {
            TextViewCompat.setCompoundDrawableTintList(selectedContentView,
                    ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.color_FF5100)));
        }

        // Unselects the previously marked tile; the caller marks the new one.
        if (selectedView != null) {
            selectedView.setSelected(false);
        }

        updateButtonState();
    }

    /**
     * Turns a point amount into the reward text shown beside the input and passed to the confirm
     * dialog. Types 1, 2 and 4 divide by 10, so 500 gives 50 TSH, 50 MB or a 50 lucky-code string,
     * and 20 lucky points give 2.
     */
    private String formatPointLabel(double points) {
        if (type == 1) {
            return AppUtils2.formatNumberWithCommas(points / 10) + " TSH";
        } else if (type == 2) {
            return AppUtils2.formatNumberWithCommas(points / 10) + " MB";
        } else if (type == 3) {
            // Type 3 has labels only for its two tile values; any other amount falls through to an
            // empty string.
            if (points == 500) return activity.getString(R.string.label_10mn_10sms);
            if (points == 1000) return activity.getString(R.string.label_20mn_20sms);
        } else if (type == 4) {
            return activity.getString(R.string.label_x_lucky_code, "" + AppUtils2.formatNumberWithCommas(points / 10));
        }
        // Also returned for any type outside 1 to 4.
        return "";
    }

    /**
     * Looks up every view, wires the listeners and sets up the slider and the banner pager. It
     * must run after type is read, because the slider maximum and the initial cost label depend on
     * it.
     */
    private void bindViews(View view) {
        exchangeView1 = view.findViewById(R.id.viewExchange1);
        // Each tile layout reuses the ids tvPoint and tvContentExChange, so they are looked up
        // inside their tile and not in the whole view.
        exchangePoint1 = exchangeView1.findViewById(R.id.tvPoint);
        exchangeContent1 = exchangeView1.findViewById(R.id.tvContentExChange);

        exchangeView2 = view.findViewById(R.id.viewExchange2);
        exchangePoint2 = exchangeView2.findViewById(R.id.tvPoint);
        exchangeContent2 = exchangeView2.findViewById(R.id.tvContentExChange);

        exchangeView3 = view.findViewById(R.id.viewExchange3);
        exchangePoint3 = exchangeView3.findViewById(R.id.tvPoint);
        exchangeContent3 = exchangeView3.findViewById(R.id.tvContentExChange);

        exchangeView4 = view.findViewById(R.id.viewExchange4);
        exchangePoint4 = exchangeView4.findViewById(R.id.tvPoint);
        exchangeContent4 = exchangeView4.findViewById(R.id.tvContentExChange);

        exchangeView5 = view.findViewById(R.id.viewExchange5);
        exchangePoint5 = exchangeView5.findViewById(R.id.tvPoint);
        exchangeContent5 = exchangeView5.findViewById(R.id.tvContentExChange);

        exchangeView6 = view.findViewById(R.id.viewExchange6);
        exchangePoint6 = exchangeView6.findViewById(R.id.tvPoint);
        exchangeContent6 = exchangeView6.findViewById(R.id.tvContentExChange);

        pointInput = view.findViewById(R.id.edtInputPoint);
        pointSeekBar = view.findViewById(R.id.seekBarPoint);
        confirmButton = view.findViewById(R.id.btnConfirm);
        titleText = view.findViewById(R.id.tvTitle);
        descriptionText = view.findViewById(R.id.tvDesc);
        pointTitle = view.findViewById(R.id.tvPointTitle);
        progressText = view.findViewById(R.id.tvPointProgress);
        clearIcon = view.findViewById(R.id.icClearPoint);
        exchangeIcon = view.findViewById(R.id.icExchangePoint);
        changeText = view.findViewById(R.id.tvContentChange);
        inputGroup = view.findViewById(R.id.groupInput);
        progressDescription = view.findViewById(R.id.tvDesProgress);
        pointsText = view.findViewById(R.id.tvPoints);
        bannerPager = view.findViewById(R.id.viewPager);
        indicatorRecyclerView = view.findViewById(R.id.recyclerView);
        // Builds the pager and, inside setupBannerPager, the indicator adapter, so setBanners can
        // use indicatorAdapter once this has run.
        setupBannerAdapter();
        inputGroup.setOnClickListener(this);
        exchangeView1.setOnClickListener(this);
        exchangeView2.setOnClickListener(this);
        exchangeView3.setOnClickListener(this);
        exchangeView4.setOnClickListener(this);
        exchangeView5.setOnClickListener(this);
        exchangeView6.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        view.findViewById(R.id.groupInput).setOnClickListener(this);
        // The initial "0" is set before the watcher is added, so it does not go through
        // onTextChanged.
        pointInput.setText("0");
        pointInput.setSelection(pointInput.length());
        pointInput.addTextChangedListener(this);
        clearIcon.setOnClickListener(this);
        pointTitle.setTextColor(ContextCompat.getColor(activity, R.color.color_44494D));
        // Widths are known only after layout, so the width sum in adjustInputWidth is posted to
        // run after the first pass.
        view.post(() -> adjustInputWidth());
        updateButtonState();
        // Types 2 and 3 hide the slider, so they keep the unbounded maximum.
        int maxValue = Integer.MAX_VALUE;
        if(type == 1) {
            changeText.setText("0 TSH");
            maxValue = 10_000;
        }
        else if(type == 4){
            changeText.setText("-- lucky code");
            maxValue = 50;
        }
        pointSeekBar.setMax(maxValue);
        pointSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are handled; programmatic setProgress calls from onTextChanged
                // and selectItem report fromUser false and are ignored.
                if (fromUser) {
                    clearSelection();
                    selectedPoints = progress;
                    // Lifts any amount from 1 to 9 to the 10-point minimum step.
                    if (selectedPoints > 0 && selectedPoints < 10) {
                        selectedPoints = 10;
                    }
                    // Rounds the shown value to the nearest 10, rounding an exact 5 down: 47
                    // becomes 50, 44 and 45 become 40.
                    long remainder = (long) selectedPoints % 10;
                    double roundedProgress = selectedPoints;

                    if (remainder > 5) {
                        roundedProgress = selectedPoints + 10 - remainder;
                    } else if (remainder > 0) {
                        roundedProgress = selectedPoints - remainder;
                    }

                    // If rounding up would pass the slider maximum, the value drops back one step.
                    if (roundedProgress > seekBar.getMax()) {
                        roundedProgress -= 10;
                    }

                    // Only the shown texts use the rounded value; selectedPoints keeps the raw
                    // progress until onStopTrackingTouch rounds it.
                    progressText.setText(AppUtils2.formatNumberWithCommas(roundedProgress)); // thay đổi progress
                    pointInput.setText(AppUtils2.formatNumberWithCommas(roundedProgress));
                    changeText.setText(formatPointLabel(roundedProgress)); // thay đổi cost
                    updateButtonState();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Detaches the watcher for the whole drag, so the setText calls while dragging do
                // not run onTextChanged, which would parse the text and set the slider again.
                pointInput.removeTextChangedListener(TelecomExchangeFragment.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Rounds the stored selectedPoints with the same rule as the drag preview, so the
                // confirmed amount matches what was shown.
                long remainder = (long) selectedPoints % 10;

                if (remainder > 5) {
                    selectedPoints += (10 - remainder);
                } else if (remainder > 0) {
                    selectedPoints -= remainder;
                }

                if (selectedPoints > seekBar.getMax()) {
                    selectedPoints -= 10;
                }

                progressText.setText(AppUtils2.formatNumberWithCommas(selectedPoints)); // thay đổi progress
                pointInput.setText(AppUtils2.formatNumberWithCommas(selectedPoints));
                changeText.setText(formatPointLabel(selectedPoints)); // thay đổi cost
                updateButtonState();
                // Attaches the watcher again, balancing the removal in onStartTrackingTouch; the
                // slider thumb itself stays at the raw position.
                pointInput.addTextChangedListener(TelecomExchangeFragment.this);
            }

        });
    }

    /**
     * The adapter gets the banners list itself, so later in-place refills in setBanners reach it
     * through notifyDataSetChanged.
     */
    private void setupBannerAdapter() {
        bannerAdapter = new SCLoyaltyBannerSlideAdapter(bannerPager, banners, null);
        bannerPager.setAdapter(bannerAdapter);
        setupBannerPager();
    }

    /**
     * Limits the input's width to what remains in the group after the clear icon and the title, so
     * long numbers do not push those views out.
     */
    private void adjustInputWidth() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) pointInput.getLayoutParams();
        pointInput.setMaxWidth(inputGroup.getWidth() - clearIcon.getWidth() - pointTitle.getWidth());    }

    /**
     * Packs the reward type and the point balance under "TYPE" and "POINT", the keys onCreateView
     * reads.
     */
    public static TelecomExchangeFragment newInstance(int type, long point) {
        Bundle args = new Bundle();
        args.putInt("TYPE", type);
        args.putLong("POINT", point);
        TelecomExchangeFragment fragment = new TelecomExchangeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Lays out the indicator dots in a horizontal row. The adapter starts empty and setBanners
     * fills it.
     */
    private void setupIndicator() {
        indicatorAdapter = new SCIndicatorAdapter();
        indicatorRecyclerView.setLayoutManager(new LinearLayoutManager(this.activity, RecyclerView.HORIZONTAL, false));
        indicatorRecyclerView.setAdapter(indicatorAdapter);
    }

    /**
     * Lets neighbouring banners show at the edges by turning off clipping and keeping three pages
     * on each side.
     */
    private void setupBannerPager() {
        bannerPager.setClipToPadding(false);
        bannerPager.setClipChildren(false);
        bannerPager.setOffscreenPageLimit(3);
        // The pager's first child is its inner RecyclerView, whose overscroll glow is turned off
        // here.
        bannerPager.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);

        CompositePageTransformer transformer = new CompositePageTransformer();
        // Adds a 30-pixel gap between pages.
        transformer.addTransformer(new MarginPageTransformer(30));
        // Scales each page's height by its distance from the centre: 1.0 at position 0, 0.925 at
        // ±0.5 and 0.85 at ±1.
        transformer.addTransformer((page, position) -> {
            float r = 1 - Math.abs(position);
            page.setScaleY(0.85f + r * 0.15f);
        });
        bannerPager.setPageTransformer(transformer);

        // Each page change restarts the 3-second timer, so auto-scroll and manual swipes share one
        // schedule and the pager keeps advancing.
        bannerPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Xoá callback cũ nếu người dùng vuốt banner khác
                handler.removeCallbacks(autoScrollRunnable);
                // Gọi lại callback mới
                handler.postDelayed(autoScrollRunnable, autoScrollDelay);
                // The indicator is updated only from homeBanners, which setBanners fills.
                if (!homeBanners.isEmpty()) {
                    // Clears every flag before setting one, so only one indicator dot is selected.
                    for (int i = 0; i < homeBanners.size(); i++) {
                        homeBanners.get(i).setSelected(false);
                    }
                    // Maps pager positions beyond the list back into it; with 5 banners, position
                    // 7 selects indicator 2.
                    if (position >= homeBanners.size()) {
                        position = position % homeBanners.size();
                    }
                    // The indicator adapter was given the same banner objects in setBanners, so
                    // changing the flag here changes what it draws.
                    homeBanners.get(position).setSelected(true);
                    indicatorAdapter.notifyDataSetChanged();
                }
            }
        });
        setupIndicator();
    }

    /**
     * Builds the result dialog. On success the server text is placed in the success description;
     * on failure the message is ignored and fixed failure texts are used.
     */
    private void showResultDialog(String message, boolean isSuccess) {
        String title = activity.getString(R.string.sc_exchange_point_success_title);
        // Removes the thank-you phrase from the server text, and a null message becomes empty,
        // before the text is formatted into the description.
        if(message!= null){
            if (message.contains(getString(R.string.sc_exchange_point_thank_you))) {
                message = message.replace(getString(R.string.sc_exchange_point_thank_you), "");
            }
        }else{
            message = "";
        }
        String description = activity.getString(R.string.sc_exchange_point_success_desc, message);
        String button = activity.getString(R.string.label_review);

        if (!isSuccess) {
            title = activity.getString(R.string.sc_exchange_point_fail_title);
            description = activity.getString(R.string.sc_exchange_point_fail_desc);
            button = activity.getString(R.string.label_back);
        }

        // The dialog also gets type, so it can act on the reward kind.
        new ExchangeResultDialog(activity, type, title, description, button, isSuccess).show();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Shows the controls for the given type and fills the preset tiles. It runs after bindViews,
     * so every view is already bound.
     */
    public void updateLayoutForType(int type) {
        // Type 1 keeps the slider and input and hides tiles 1 to 4; tiles 5 and 6 are not changed
        // here.
        if (type == 1) {
            exchangeView1.setVisibility(View.GONE);
            exchangeView2.setVisibility(View.GONE);
            exchangeView3.setVisibility(View.GONE);
            exchangeView4.setVisibility(View.GONE);
            titleText.setText(activity.getString(R.string.label_redeem_airtime));
        } else if (type == 2) {
            // Type 2 hides the whole slider and input area and uses tiles 1 to 4 with fixed point
            // and MB texts.
            pointsText.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            pointSeekBar.setVisibility(View.GONE);
            inputGroup.setVisibility(View.GONE);
            changeText.setVisibility(View.GONE);
            progressDescription.setVisibility(View.GONE);
            exchangeIcon.setVisibility(View.GONE);
            // These point texts match the values selectItem assigns to tile indices 0 to 3.
            exchangePoint1.setText(activity.getString(R.string.point_endown, "500"));
            exchangePoint2.setText(activity.getString(R.string.point_endown, "1.000"));
            exchangePoint3.setText(activity.getString(R.string.point_endown, "2.000"));
            exchangePoint4.setText(activity.getString(R.string.point_endown, "3.000"));
            exchangeContent1.setText("50 MB");
            exchangeContent2.setText("100 MB");
            exchangeContent3.setText("200 MB");
            exchangeContent4.setText("300 MB");
            titleText.setText(activity.getString(R.string.label_redeem_data));
        } else if (type == 3) {
            exchangeView1.setVisibility(View.GONE);
            exchangeView2.setVisibility(View.GONE);
            exchangeView3.setVisibility(View.GONE);
            exchangeView4.setVisibility(View.GONE);
            exchangeView5.setVisibility(View.VISIBLE);
            exchangeView6.setVisibility(View.VISIBLE);
            pointsText.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            pointSeekBar.setVisibility(View.GONE);
            inputGroup.setVisibility(View.GONE);
            changeText.setVisibility(View.GONE);
            progressDescription.setVisibility(View.GONE);
            exchangeIcon.setVisibility(View.GONE);
            exchangePoint5.setText(activity.getString(R.string.point_endown, "500"));
            exchangePoint6.setText(activity.getString(R.string.point_endown, "1.000"));
            exchangeContent5.setText(activity.getString(R.string.label_10mn_10sms));
            exchangeContent6.setText(activity.getString(R.string.label_20mn_20sms));
            titleText.setText(activity.getString(R.string.label_redeem_voice_data));
        } else if (type == 4) {
            // Type 4 shows the slider and input together with two tiles for 10 and 20 points,
            // matching selectItem.
            exchangeView1.setVisibility(View.VISIBLE);
            exchangeView2.setVisibility(View.VISIBLE);
            exchangeView3.setVisibility(View.GONE);
            exchangeView4.setVisibility(View.GONE);
            exchangeView5.setVisibility(View.GONE);
            exchangeView6.setVisibility(View.GONE);
            exchangePoint1.setText(activity.getString(R.string.point_endown, "10"));
            exchangePoint2.setText(activity.getString(R.string.point_endown, "20"));
            exchangeContent1.setText(activity.getString(R.string.label_x_lucky_code, "1"));
            exchangeContent2.setText(activity.getString(R.string.label_x_lucky_code, "2"));
            titleText.setText(activity.getString(R.string.label_redeem_luckycode));
        }
    }

    /**
     * Replaces the banner data and moves the indicator to the first banner. A null list leaves
     * everything as it is; an empty list clears both copies.
     */
    public void setBanners(ArrayList<SCHomeBanner> s) {
        if (s == null) {
            return;
        }
        // banners starts out non-null, so the clear branch keeps the list object the adapter
        // holds.
        if (banners == null) {
            banners = new ArrayList<>();
        } else {
            banners.clear();
        }
        banners.addAll(s);
        // homeBanners is refilled as a separate copy for onPageSelected.
        homeBanners.clear();
        homeBanners.addAll(s);
        // Marks the first item as selected to match page 0; the same objects are in both lists and
        // in the indicator.
        if (!s.isEmpty()) {
            s.get(0).setSelected(true);
        }
        // indicatorAdapter is created during bindViews, so this must not run before onCreateView.
        indicatorAdapter.setItems(s);
        indicatorAdapter.notifyDataSetChanged();
        if (bannerAdapter != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerAdapter.notifyDataSetChanged();
                    // A single banner gets 15dp side padding and several banners get 22dp.
                    if (banners.size() <= 1){
                        bannerPager.setPadding(
                                ActivityUtils2.dpToPx(15), 0, ActivityUtils2.dpToPx(15), 0
                        );
                    }else {
                        bannerPager.setPadding(
                                ActivityUtils2.dpToPx(22), 0, ActivityUtils2.dpToPx(22), 0
                        );
                    }
                }
            });
        }
    }

    /**
     * Checks the amount, sets the reward code from the fragment's own type field, and asks the
     * user to confirm. The confirm callback sends the redeem request.
     */
    public void confirmExchange(double points, String cost, int type) {
        // A zero amount shows a toast and never opens the dialog.
        if(points == 0) {
            ToastUtil.show(activity, getString(R.string.please_select_point));
            return;
        }
        KeyboardUtils2.hideKeyboard(getActivity());
        String pointStr = getString(R.string.point_endown, AppUtils2.formatNumberWithCommas(points));
        // Types other than 2, 3 and 4, including 1, map to "AIRTIME".
        if (this.type == 2) {
            exchangeType = "DATA";
        } else if (this.type == 3) {
            exchangeType = "COMBO";
        }else if(this.type == 4){
            exchangeType = "LUCKYCODE";
        } else {
            exchangeType = "AIRTIME";
        }
        // cost is shown in the dialog; nothing runs on cancel.
        new ConfirmExchangeDialog(activity, pointStr, cost, new DialogListeners.ActionSheetListener() {
            @Override
            public void onConfirm(int i) {
                // The loading dialog is hidden again in both the response and the error listeners.
                activity.showLoadingDialog("", R.string.loading);
                // Sends the amount and the reward code; the request is made only after the user
                // confirms.
                api.redeemPoints("POINT", points, exchangeType, new Response.Listener<SCRedeemModel>() {
                    @Override
                    public void onResponse(SCRedeemModel response) {
                        activity.hideLoadingDialog();
                        // Status 0 is success; any other status shows the failure dialog.
                        if(response.getStatus() == 0){
                            // On success the server SMS text goes into the result dialog and the
                            // application-wide voice-call flag is set.
                            showResultDialog(response.getContentSms(), true);
                            ApplicationController.getInstance().setVoiceCallFlag(true);
                        }else {
                            showResultDialog("", false);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or server errors show the same failure dialog as a non-zero
                        // status.
                        activity.hideLoadingDialog();
                        showResultDialog("", false);
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    /**
     * Sends each click to its action by view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnConfirm) {
            // Sends the current amount and its label; updateButtonState has already kept the
            // button disabled for invalid amounts.
            confirmExchange(selectedPoints, formatPointLabel(selectedPoints), type);
        } else if (id == R.id.icClearPoint) {
            // With the watcher attached, this setText runs onTextChanged, which also sets
            // selectedPoints to 0 and clears the tile selection.
            pointInput.setText("0");
            selectedPoints = 0;
            updateButtonState();
        } else if (id == R.id.groupInput) {
            pointInput.setSelection(pointInput.length());
            pointInput.setFocusable(true);
            KeyboardUtils2.showKeyboard(activity, pointInput);
        } else if (id == R.id.viewExchange1) {
            // selectItem must run before selectedView is assigned: it unselects the old tile, and
            // for type 4 its text echo clears selectedView, so marking the new tile last keeps it
            // selected.
            selectItem(0);
            selectedView = exchangeView1;
            selectedView.setSelected(true);
        } else if (id == R.id.viewExchange2) {
            selectItem(1);
            selectedView = exchangeView2;
            selectedView.setSelected(true);
        } else if (id == R.id.viewExchange3) {
            selectItem(2);
            selectedView = exchangeView3;
            selectedView.setSelected(true);
        } else if (id == R.id.viewExchange4) {
            selectItem(3);
            selectedView = exchangeView4;
            selectedView.setSelected(true);
        } else if (id == R.id.viewExchange5) {
            selectItem(4);
            selectedView = exchangeView5;
            selectedView.setSelected(true);
        } else if (id == R.id.viewExchange6) {
            selectItem(5);
            selectedView = exchangeView6;
            selectedView.setSelected(true);

        }

    }

    /**
     * Reads the arguments before bindViews, because bindViews uses type and the button check uses
     * availablePoints.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        // The base class supplies the inflated view, with getLayoutId naming the layout.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        this.getActivity().getWindow().setStatusBarColor(Color.parseColor("#FF5100"));
        type = getArguments().getInt("TYPE");
        availablePoints = getArguments().getLong("POINT");
        api = new SelfCareApi(activity);
        // Binds views first, then applies the layout for the type, because updateLayoutForType
        // writes to the bound views.
        bindViews(view);
        updateLayoutForType(type);
        return view;
    }

    /**
     * A sticky event is delivered when the fragment registers in onStart, even if it was posted
     * earlier, and is removed after handling so later registrations do not get it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ListPair response) {
        if (response != null) {
            if (response.getFirst() != null && response.getFirst().size() > 0) {
                // Uses the description of the first entry whose type matches this fragment's type.
                for (SCDescPromotion item : (java.util.List<SCDescPromotion>) response.getFirst()) {
                    if(item.getType() == type) {
                        descriptionText.setText(item.getDesc());
                        break;
                    }
                }
            }
            // A null banner list is ignored inside setBanners.
            setBanners(response.getSecond());
        }
        EventBus.getDefault().removeStickyEvent(response);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers only once, since onStart can run again after onStop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Drops any pending scroll before posting, so one timer chain runs at a time.
        handler.removeCallbacks(autoScrollRunnable);
        handler.postDelayed(autoScrollRunnable, autoScrollDelay);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the timer and unregisters, the pair to onStart, so no scrolls or events reach a
        // stopped fragment.
        handler.removeCallbacks(autoScrollRunnable);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles typing: it parses the digits, stores them in selectedPoints, rewrites the field with
     * separators and moves the slider to match.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Detached while the field is rewritten, because the setText below would otherwise call
        // this method again.
        pointInput.removeTextChangedListener(this);
        if (s.length() > 0) {
            clearIcon.setVisibility(View.VISIBLE);

            // Strips separators and any other non-digits, so "1,234" is read as 1234.
            String rawInput = s.toString().replaceAll("[^\\d]", "");
            double currentPoints = Double.valueOf(rawInput);
            selectedPoints = currentPoints;
            progressText.setText(AppUtils2.formatNumberWithCommas(currentPoints));
            changeText.setText(formatPointLabel(currentPoints));
            pointInput.setText(AppUtils2.formatNumberWithCommas(currentPoints));
            pointTitle.setTextColor(ContextCompat.getColor(activity, R.color.color_44494D));
        } else {
            // An empty field is replaced with "0". The cost label shows zero in the type's unit.
            pointInput.setText("0");
            // Clearing the field sets it back to "0", zeroes the amount and turns the title grey.
            selectedPoints = 0;
            progressText.setText("0");
            changeText.setText(formatPointLabel(0));
            clearIcon.setVisibility(View.GONE);
            pointTitle.setTextColor(ContextCompat.getColor(activity, R.color.color_727272));
        }
        // Keeps the cursor at the end after the formatted rewrite.
        pointInput.setSelection(pointInput.length());
        pointInput.addTextChangedListener(this);
        updateButtonState();
        // Typing drops any tile choice; for type 4 the content tint is kept by the guard in
        // clearSelection.
        clearSelection();

        progressText.setText(AppUtils2.formatNumberWithCommas(selectedPoints));
        // Uses programmatic progress, so the slider listener ignores it. Amounts above the slider
        // maximum, such as 12000 for type 1, leave selectedPoints at 12000 and the button check
        // shows the cap message.
        pointSeekBar.setProgress((int) selectedPoints);
    }

    /**
     * Sets the inherited hidden flag to true when the fragment becomes visible while its view
     * exists and the flag is still false.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && this.getView() != null && !hidden) {
            hidden = true;
        }
    }

    @Override
    public String getScreenName() {
        return "SCTelecomExchangeFragment";
    }

    /**
     * This layout must contain every id that bindViews looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_sc_telecom_exchange;
    }

}
