/*
 * Runs a full-screen lucky-box dialog in which the user spends turns to open a box, and lists
 * missions in a RecyclerView split across two tabs; those missions award turns or points. onCreate
 * inflates the binding, routes every wired view to onClick, loads turns from the
 * ApplicationController cache or the network, registers with EventBus and shows a native ad.
 * Opening the box races a fixed shake delay against the spin request, and the shared spinning and
 * animationDone flags let whichever finishes last show the prize. A completed mission refetches
 * missions and turns, and dismiss unregisters from EventBus and disposes the native ad.
 */
package app.elrerex;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.common.api.CommonApi;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.model.MissionElreRex;
import com.jalrolix.mocha.model.SpinElreRexResponse;
import com.jalrolix.mocha.model.TurnElreRexResponse;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.v5.home.fragment.TabHomeFragmentV2;

import app.ads3.AdStateManager;
import app.ads3.RewardedAdCallback;
import app.binding.DialogElreRexBinding;
import app.binding.ItemMissionGetTurnBinding;
import app.ui.common.ToastUtil;
import ads.AdsManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own click listener for every wired view; onClick picks the action by view id.
 */
public class ElreRexDialog extends Dialog implements View.OnClickListener {

    /**
     * Milliseconds before onSpinDelayElapsed marks the shake as done; a prize is never shown
     * sooner than this, even when the spin reply comes back first.
     */
    private static final long SPIN_DELAY = 3000L;
    /**
     * The same key is passed to showSmallNativeAdInContainer in onCreate and to disposeNative in
     * dismiss, so both calls refer to one ad.
     */
    private static final String NATIVE_UNIT_ID = "And_Lucky_Box_Native";


    private DialogElreRexBinding binding;
    private ApplicationController app;
    private CommonApi api;
    /**
     * Holds the turn count and score; replaced from the app-wide cache, a fetch or a sticky event,
     * and lowered locally in showSpinResult.
     */
    private TurnElreRexResponse turnResponse;
    /**
     * Reply of the latest spin; set to null at each new spin so an older prize is not shown for
     * it.
     */
    private SpinElreRexResponse spinResponse;
    /**
     * True from the open-button press until the spin reply or error; the prize needs this false
     * and animationDone true.
     */
    private boolean spinning = false;
    /**
     * Set only by spinDelayRunnable and reset to false at each spin press.
     */
    private boolean animationDone = false;
    /**
     * Stops a second mission fetch from tab taps while one is in flight; cleared in the fetch's
     * onResult, onError and onComplete.
     */
    private boolean loadingMissions = false;
    /**
     * Filled by loadMissions: moreType 0 goes here and feeds tab 0, any other moreType goes to
     * secondaryMissions for tab 1; raw lists are cast to MissionElreRex when read.
     */
    private ArrayList primaryMissions;
    private ArrayList secondaryMissions;
    private MissionAdapter adapter;
    /**
     * 0 selects the getAds tab, 1 the getPoint tab; picks the list shown and the triangle anchor.
     */
    private int tabIndex = 0;
    /**
     * Blocks a second rewarded-ad request while one is pending; cleared by each ad callback except
     * release.
     */
    private boolean adLoading = false;
    /**
     * Kept as one instance so removeCallbacks can cancel the pending run before reposting, which
     * restarts the timer on every spin.
     */
    private final Runnable spinDelayRunnable = this::onSpinDelayElapsed;

    /**
     * The owner activity is set only for a BaseSlidingFragmentActivity context; openMission casts
     * getOwnerActivity to that type for deep links.
     */
    public ElreRexDialog(Context context) {
        super(context, R.style.DialogFullscreen2);
        if (context instanceof BaseSlidingFragmentActivity) {
            setOwnerActivity((BaseSlidingFragmentActivity) context);
        }
    }

    /**
     * Takes an adapter position within the visible tab's list; out-of-range positions and done
     * missions are ignored. Ad missions report only after a reward is earned, other missions open
     * their deep link and report at once, and either reply refreshes missions and turns.
     */
    private void openMission(int position) {
        ArrayList list = tabIndex == 0 ? primaryMissions : secondaryMissions;
        if (list == null || position < 0 || position >= list.size()) return;

        final MissionElreRex mission = (MissionElreRex) list.get(position);
        if (mission.isDone()) return;

        if ("WATCH_ADS".equals(mission.getCode())) {
            binding.progressLoading.setVisibility(View.VISIBLE);

            // The spinner is shown before this check, so a repeat tap during loading leaves it
            // visible until an ad callback hides it.
            if (adLoading) return;
            adLoading = true;

            // The ad placement name comes from the Remote Config key AD_FULLSCREEN.
            String placement = FirebaseRemoteConfig.getInstance().getString("AD_FULLSCREEN");

            AdStateManager.Companion.getInstance().showRewardedFor(placement, new RewardedAdCallback() {
                @Override
                public void onAdShown() {
                    adLoading = false;
                    binding.progressLoading.setVisibility(View.GONE);
                }

                @Override
                public void onAdFailedToLoad() {
                    adLoading = false;
                    binding.progressLoading.setVisibility(View.GONE);
                    if (getContext() != null) {
                        ToastUtil.show(getContext(), app.getString(R.string.no_more_video));
                    }
                }

                @Override
                public void release() {
                }

                @Override
                public String getPlacement() {
                    return "";
                }

                @Override
                public void onAdClosed() {
                    adLoading = false;
                    binding.progressLoading.setVisibility(View.GONE);
                }

                @Override
                public void onUserEarnedReward(RewardItem reward) {
                    Logger.logDebug("Debug", "onUserEarnedReward RewardItem: $reward");
                    adLoading = false;
                    // Reports the quest with the reward's string form as the second argument; the
                    // reply path reloads missions and forces a turn fetch.
                    api.clickQuest(mission.getCode(), reward.toString(), new ApiDataCallback() {
                        @Override
                        public void onData(String message, Object o) {
                            // The payload is cast to String, so any other payload type throws
                            // ClassCastException here.
                            onResult(message, (String) o);
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(String message) {

                        }

                        // After a completed mission both lists and turns are refetched; force=true
                        // also posts a ElreRexEvent so other screens see the new turn count.
                        // Returns if the dialog's views are gone by the time the reply arrives.
                        public void onResult(String message, String s) {
                            if (binding == null || getContext() == null || binding.progressLoading == null)
                                return;


                            loadMissions();
                            loadTurns(true);
                        }
                    });

                }
            });

        } else {
            // The deep link, when present, opens before the click is reported, and the report
            // carries an empty second argument.
            if (!TextUtils.isEmpty(mission.deepLink)) {
                DeepLinkRouter.getInstance().openUrl((BaseSlidingFragmentActivity) getOwnerActivity(), mission.deepLink, true);
            }
            api.clickQuest(mission.getCode(), "", new ApiDataCallback() {
                @Override
                public void onData(String message, Object o) {
                    onResult(message, (String) o);
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(String message) {

                }

                // Same refresh as the ad path: if the views still exist, missions reload and
                // loadTurns(true) posts the new count.
                public void onResult(String message, String s) {
                    if (binding == null || getContext() == null || binding.progressLoading == null)
                        return;


                    loadMissions();
                    loadTurns(true);
                }
            });
        }


    }

    /**
     * Does nothing unless both replies exist and the prize title is non-null; otherwise the prize
     * views stay hidden as the spin press left them.
     */
    private void showSpinResult() {
        if (spinResponse == null || turnResponse == null || spinResponse.getData() == null || spinResponse.getData().getTitle() == null)
            return;
        binding.tvPoint.setVisibility(View.VISIBLE);
        binding.bgSuccess.setVisibility(View.VISIBLE);
        binding.imgPoint.setVisibility(View.VISIBLE);
        binding.icCloseGift.setVisibility(View.VISIBLE);
        binding.icBox.setImageResource(R.drawable.img_gift_lucky_box_open);
        // The turn count is lowered locally by one per shown result instead of refetching, so the
        // label stays in step with the spin just made; it is reset whenever loadTurns or a
        // ElreRexEvent replaces turnResponse.
        turnResponse.setTurn(turnResponse.getTurn() - 1);
        binding.tvPoint.setText(spinResponse.getData().getTitle());

        // Example: with 3 turns before the spin, the label now reads 2 until a fetch or event
        // replaces turnResponse.
        showTurnsLeft(turnResponse.getTurn());
    }

    /**
     * onClick calls this first on every tap, so the mission list, score card and their pointer
     * triangles close before the tapped action runs.
     */
    private void hideGiftViews() {
        binding.icTriangle.setVisibility(View.GONE);
        binding.rvAction.setVisibility(View.GONE);
        binding.icTriangleGift.setVisibility(View.GONE);
        binding.cardPoint.setVisibility(View.GONE);
    }

    /**
     * Runs SPIN_DELAY after a spin press. If the spin reply already arrived, spinning is false and
     * this stops the shake and shows any prize; otherwise the spin reply does both once it sees
     * animationDone.
     */
    private void onSpinDelayElapsed() {
        animationDone = true;
        if (!spinning) {
            binding.icBox.clearAnimation();
            if (spinResponse != null) {
                showSpinResult();
            }
        }
    }

    /**
     * Swaps the pressed and normal images; returning false leaves the event unconsumed so the
     * click still reaches onClick.
     */
    private boolean onButtonTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            binding.btnOpen.setImageResource(R.drawable.btn_open_lucky_box_press);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            binding.btnOpen.setImageResource(R.drawable.btn_open_lucky_box);
        }
        return false;
    }

    /**
     * Copies the measured height into the layout params as a fixed pixel value, so later layout
     * passes keep that height instead of the original rule.
     */
    private void fixButtonHeight() {
        binding.constraintRoot.getLayoutParams().height = binding.constraintRoot.getHeight();
    }

    /**
     * Fetches the whole mission list, splits it by moreType and binds the active tab; the adapter
     * and its layout manager are created once, on the first reply.
     */
    private void loadMissions() {
        api.getListQuest(new ApiDataCallback() {
            @Override
            public void onData(String s, Object o) {
                onResult(s, (ArrayList) o);
            }

            @Override
            public void onComplete() {
                loadingMissions = false;
            }

            @Override
            public void onError(String s) {
                if (binding == null || getContext() == null || binding.progressLoading == null)
                    return;
                loadingMissions = false;
                binding.progressLoading.setVisibility(View.GONE);
            }

            public void onResult(String message, ArrayList missions) {
                if (binding == null || getContext() == null || binding.progressLoading == null)
                    return;
                loadingMissions = false;
                binding.progressLoading.setVisibility(View.GONE);
                // Lists are cleared in place when they exist, and setItems below then notifies the
                // adapter of the new contents.
                if (primaryMissions == null) {
                    primaryMissions = new ArrayList();
                } else {
                    primaryMissions.clear();
                }
                if (secondaryMissions == null) {
                    secondaryMissions = new ArrayList();
                } else {
                    secondaryMissions.clear();
                }
                Iterator iterMissionRemote = missions.iterator();
                while (iterMissionRemote.hasNext()) {
                    final MissionElreRex missionRemote = (MissionElreRex) iterMissionRemote.next();
                    // Example: a mission with moreType 0 lands in tab 0; moreType 1 or 2 lands in
                    // tab 1.
                    if (missionRemote.moreType == 0) {
                        primaryMissions.add(missionRemote);
                    } else {
                        secondaryMissions.add(missionRemote);
                    }
                }

                if (adapter == null) {
                    adapter = new MissionAdapter();
                    binding.rvAction.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                    binding.rvAction.setAdapter(adapter);
                }

                adapter.setItems(tabIndex == 0 ? primaryMissions : secondaryMissions);

                updateListAlignment();
                binding.icTriangle.setVisibility(View.VISIBLE);
                binding.rvAction.setVisibility(View.VISIBLE);

                // An empty active tab hides the list and triangle and shows a no-data toast.
                if (adapter.getItemCount() == 0) {
                    binding.icTriangle.setVisibility(View.GONE);
                    binding.rvAction.setVisibility(View.GONE);

                    ToastUtil.show(getContext(), getContext().getString(R.string.no_data));
                }
            }
        });
    }

    /**
     * With force false and a cached turn present, it uses the cache with no request; otherwise it
     * fetches, stores the reply in ApplicationController and clears the outdated flag. Only forced
     * fetches post the sticky ElreRexEvent.
     */
    private void loadTurns(boolean force) {
        if (ApplicationController.getInstance().elreRexTurn != null && !force) {

            binding.progressLoading.setVisibility(View.GONE);

            turnResponse = ApplicationController.getInstance().elreRexTurn;

            if (turnResponse.getTurn() > 0) {
                binding.btnOpen.setEnabled(true);
            } else {
                binding.btnOpen.setEnabled(false);
            }
            showTurnsLeft(turnResponse.getTurn());

        } else {
            api.getTurn(new ApiDataCallback() {

                @Override
                public void onData(String s, Object o) {
                    onResult(s, (TurnElreRexResponse) o);
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(String s) {
                    if (binding == null || getContext() == null || binding.progressLoading == null) return;
                    binding.progressLoading.setVisibility(View.GONE);
                }

                public void onResult(String message, TurnElreRexResponse response) {
                    if (binding == null || getContext() == null || binding.progressLoading == null) return;

                    // The cache is written and the outdated flag cleared before the null check, so
                    // a null reply empties the cache and the next unforced load fetches again.
                    ApplicationController.getInstance().elreRexTurn = response;
                    ApplicationController.getInstance().elreRexTurnOutdated = false;

                    binding.progressLoading.setVisibility(View.GONE);

                    if (response == null) return;
                    turnResponse = response;

                    // The open button is enabled only with at least one turn; for example, 0 turns
                    // disables it.
                    if (turnResponse.getTurn() > 0) {
                        binding.btnOpen.setEnabled(true);
                    } else {
                        binding.btnOpen.setEnabled(false);
                    }

                    showTurnsLeft(turnResponse.getTurn());
                    if (force) {
                        EventBus.getDefault().postSticky(new TabHomeFragmentV2.ElreRexEvent(turnResponse, true));
                    }
                }
            });
        }
    }

    /**
     * Fills the score card with the point total in an orange gradient, plus the expiry text or an
     * empty string when expiry is null.
     */
    private void showScore() {
        if (turnResponse == null) return;
        binding.tvPointExpire.setText(String.valueOf(turnResponse.getScore().getPoint()));

        // The gradient spans x from 0 to the measured text width and y from 0 to the text size, so
        // it covers the number whatever its digit count; CLAMP holds the end colours beyond that
        // box.
        float textWidth = binding.tvPointExpire.getPaint().measureText(binding.tvPointExpire.getText().toString());
        Shader textShader = new LinearGradient(0, 0, textWidth, binding.tvPointExpire.getTextSize(),
                new int[]{Color.parseColor("#F04503"), Color.parseColor("#FF860D")}, null, Shader.TileMode.CLAMP);
        binding.tvPointExpire.getPaint().setShader(textShader);

        if (turnResponse.getScore().getExpire() != null) {
            binding.tvTime.setText(String.valueOf(turnResponse.getScore().getExpire()));
        } else {
            binding.tvTime.setText("");
        }
    }

    /**
     * Centres the list's triangle under the active tab button by anchoring both its start and end
     * to getAds for tab 0 or getPoint for tab 1.
     */
    private void updateListAlignment() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.icTriangle.getLayoutParams();
        if (tabIndex == 0) {
            params.startToStart = binding.getAds.getId();
            params.endToEnd = binding.getAds.getId();
        } else {
            params.startToStart = binding.getPoint.getId();
            params.endToEnd = binding.getPoint.getId();
        }
        binding.icTriangle.setLayoutParams(params);
    }

    /**
     * Formats the you_have_turn string and enlarges the number to 1.3 times size and bold; for
     * turns = 12, the spans cover the first "12" found by indexOf in the formatted text.
     */
    private void showTurnsLeft(int turns) {
        String turnsLeft = getContext().getString(R.string.you_have_turn, turns);
        int textPosition = turnsLeft.indexOf(String.valueOf(turns));

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(turnsLeft);
        spannableStringBuilder.setSpan(new RelativeSizeSpan(1.3f), textPosition, textPosition + String.valueOf(turns).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), textPosition, textPosition + String.valueOf(turns).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvCountTurn.setText(spannableStringBuilder);
        binding.tvCountTurn.setVisibility(View.VISIBLE);
    }

    /**
     * Sticky and delivered on the main thread, so registering in onCreate hands over the latest
     * ElreRexEvent at once. Events flagged cached or with a null response are ignored; otherwise
     * the turn is read from ApplicationController's cache, not from event.response.
     */
    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.MAIN
    )
    public void changeTurnElreRex(TabHomeFragmentV2.ElreRexEvent event) {
        if (!(event == null || event.response == null || event.cached)) {
            turnResponse = ApplicationController.getInstance().elreRexTurn;
            if (turnResponse.getTurn() > 0) {
                binding.btnOpen.setEnabled(true);
            } else {
                binding.btnOpen.setEnabled(false);
            }
            showTurnsLeft(turnResponse.getTurn());
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Dispose ad when dismissed
        AdsManager.disposeNative(NATIVE_UNIT_ID);
    }

    /**
     * Every tap first closes the open panels. icInfo shows the rules, icRank shows the rank
     * dialog, icGif shows the score card, icClose dismisses, btnOpen spins, getAds and getPoint
     * switch tabs, and icCloseGift closes the prize. The root and bg are wired with no branch of
     * their own, so a tap there only closes panels.
     */
    @Override
    public void onClick(View v) {
        hideGiftViews();
        if (v.getId() == R.id.icInfo) {
            hideGiftViews();
            (new ElreRexRulesDialog(getContext())).show();
        } else if (v.getId() == R.id.icRank) {
            hideGiftViews();
            Dialog dialog = new ElreRexRankDialog(getContext());
            // -1 is MATCH_PARENT width; the height is the app's long screen side.
            dialog.getWindow().setLayout(-1, app.getScreenLongSide());
            dialog.show();

        } else if (v.getId() == R.id.icGif) {
            hideGiftViews();
            showScore();
            binding.icTriangleGift.setVisibility(View.VISIBLE);
            binding.cardPoint.setVisibility(View.VISIBLE);

        } else if (v.getId() == R.id.icClose) {
            dismiss();
        } else if (v.getId() == R.id.btnOpen) {

            // Offline taps only toast and change no state.
            if (!NetworkHelper.isConnected(getContext())) {
                ToastUtil.show(getContext(), getContext().getString(R.string.msg_no_internet));
                return;
            }

            // The prize views are reset before the turn check, so a press with zero turns still
            // closes the previous prize.
            if (turnResponse == null) return;
            binding.tvPoint.setVisibility(View.INVISIBLE);
            binding.bgSuccess.setVisibility(View.INVISIBLE);
            binding.imgPoint.setVisibility(View.INVISIBLE);
            binding.icCloseGift.setVisibility(View.INVISIBLE);
            binding.icBox.setImageResource(R.drawable.img_gift_lucky_box);
            if (turnResponse.getTurn() <= 0) return;
            if (turnResponse != null && turnResponse.getTurn() > 0) {
                Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.animation_shake);
                binding.icBox.startAnimation(animation);
                binding.btnOpen.setEnabled(false);
                spinning = true;
                animationDone = false;
                spinResponse = null;
                // Cancelling and reposting restarts the full delay for this spin instead of
                // letting an earlier timer fire early.
                binding.icBox.removeCallbacks(spinDelayRunnable);
                binding.icBox.postDelayed(spinDelayRunnable, SPIN_DELAY);

                api.spin(new ApiDataCallback() {

                    @Override
                    public void onData(String s, Object o) {
                        onResult(s, (SpinElreRexResponse) o);
                    }

                    public void onResult(String message, SpinElreRexResponse response) {
                        if (binding == null || getContext() == null || binding.progressLoading == null) return;

                        // The button is re-enabled on every reply while the views still exist;
                        // showSpinResult lowers the local turn count but does not disable it.
                        binding.btnOpen.setEnabled(true);
                        spinning = false;
                        spinResponse = response;
                        // Copies the new score into turnResponse so the score card reflects the
                        // spin.
                        if (turnResponse != null && response != null) {
                            turnResponse.setScore(response.getScore());
                        }
                        // If the delay already passed, the shake stops here; otherwise
                        // spinDelayRunnable stops it later.
                        if (animationDone) {
                            binding.icBox.clearAnimation();
                        }
                        if (response != null && animationDone) {
                            showSpinResult();
                        }
                    }

                    @Override
                    public void onComplete() {
                        binding.btnOpen.setEnabled(true);
                    }

                    // On failure the shake stops at once; spinResponse stays null, so the pending
                    // runnable only clears the animation.
                    @Override
                    public void onError(String s) {
                        if (binding == null || getContext() == null || binding.progressLoading == null) return;
                        binding.btnOpen.setEnabled(true);
                        spinning = false;
                        binding.icBox.clearAnimation();
                    }


                });

            }
        } else if (v.getId() == R.id.getAds || v.getId() == R.id.getPoint) {
            // Once either list exists, tab taps switch locally; before that a tap records the tab
            // and starts a fetch.
            if (primaryMissions != null || secondaryMissions != null) {
                boolean isDifferentTab;
                if (v.getId() == R.id.getPoint) {
                    isDifferentTab = tabIndex != 1;
                    tabIndex = 1;
                } else {
                    isDifferentTab = tabIndex != 0;
                    tabIndex = 0;
                }

                updateListAlignment();

                // The adapter is rebound only on a real tab change; tapping the active tab just
                // reshows or hides the list by item count.
                if (isDifferentTab) {
                    adapter.setItems(tabIndex == 0 ? primaryMissions : secondaryMissions);
                }

                if (adapter.getItemCount() == 0) {
                    binding.icTriangle.setVisibility(View.GONE);
                    binding.rvAction.setVisibility(View.GONE);
                    ToastUtil.show(getContext(), getContext().getString(R.string.no_data));
                } else {
                    binding.icTriangle.setVisibility(View.VISIBLE);
                    binding.rvAction.setVisibility(View.VISIBLE);
                }
            } else {
                // The tab is recorded before the loadingMissions check, so a tap during a load
                // still decides which tab the reply binds.
                tabIndex = v.getId() == R.id.getAds ? 0 : 1;
                if (loadingMissions) return;
                binding.progressLoading.setVisibility(View.VISIBLE);
                loadingMissions = true;
                loadMissions();
            }
        } else if (v.getId() == R.id.icCloseGift) {
            // Closes the prize and restores the closed-box image, the same reset the spin press
            // does.
            binding.tvPoint.setVisibility(View.INVISIBLE);
            binding.bgSuccess.setVisibility(View.INVISIBLE);
            binding.imgPoint.setVisibility(View.INVISIBLE);
            binding.icCloseGift.setVisibility(View.INVISIBLE);
            binding.icBox.setImageResource(R.drawable.img_gift_lucky_box);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must exist before loadTurns, which writes to its views.
        app = (ApplicationController) getContext().getApplicationContext();
        api = CommonApi.getInstance();

        binding = DialogElreRexBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Shows the cached count when there is one; the check below forces a fresh fetch when the
        // cache is flagged outdated.
        loadTurns(false);

        binding.btnOpen.setOnTouchListener((View.OnTouchListener) (v, event) -> onButtonTouch(v, event));
        binding.tvPoint.setOutline_color(Color.parseColor("#FF37EB"));
        binding.tvTime.setOutline_color(Color.parseColor("#2C6CD2"));
        binding.tvValid.setOutline_color(Color.parseColor("#2C6CD2"));


        binding.rvAction.setNestedScrollingEnabled(true);

        binding.btnOpen.setOnClickListener(this);
        binding.icClose.setOnClickListener(this);
        binding.getAds.setOnClickListener(this);
        binding.icGif.setOnClickListener(this);
        binding.icInfo.setOnClickListener(this);
        binding.icRank.setOnClickListener(this);
        binding.getRoot().setOnClickListener(this);
        binding.bg.setOnClickListener(this);
        binding.icCloseGift.setOnClickListener(this);
        binding.getPoint.setOnClickListener(this);

        // The gradient width is measured from a fixed sample string, not from tvLucky's own text.
        float textWidth = binding.tvLucky.getPaint().measureText("Tianjin, China");
        Shader textShader = new LinearGradient(0, 0, textWidth, binding.tvLucky.getTextSize(),
                new int[]{Color.parseColor("#F04503"), Color.parseColor("#FF860D")}, null, Shader.TileMode.CLAMP);


        binding.tvLucky.getPaint().setShader(textShader);
        // Waits 200 ms so the root has a measured height before fixButtonHeight copies it.
        binding.constraintRoot.postDelayed(this::fixButtonHeight, 200L);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (ApplicationController.getInstance().elreRexTurnOutdated) {
            loadTurns(true);
        }

        // Loads a small native ad into the ads container under NATIVE_UNIT_ID.
        AdsManager.showSmallNativeAdInContainer(binding.ads, NATIVE_UNIT_ID, R.layout.custom_native_admob_small);
    }


    /**
     * Shows whichever list setItems last received and keeps a reference to it, so loadMissions
     * clearing that list changes what this adapter holds.
     */
    class MissionAdapter extends RecyclerView.Adapter {
        private ArrayList items;

        class MissionViewHolder extends RecyclerView.ViewHolder {
            private ItemMissionGetTurnBinding binding;

            public MissionViewHolder(ItemMissionGetTurnBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                // The position is read at tap time, so it follows the current list; openMission's
                // range check rejects -1, the value RecyclerView reports when a holder has no
                // adapter position.
                binding.btnAction.setOnClickListener(v -> onItemClick(v));
            }

            private void onItemClick(View v) {
                openMission(getBindingAdapterPosition());
            }

            /**
             * Done missions get the done background, a check icon and green done text. moreType 1
             * shows lucky points and hides the turn limit, and other moreType values show turns. A
             * data value above 0 adds a divider and an MB label.
             */
            public void bind(MissionElreRex item) {
                binding.btnAction.setBackgroundResource(item.isDone() ? R.drawable.bg_action_done_lucky_box : R.drawable.bg_btn_claim_daily_quest);
                binding.btnAction.setCompoundDrawablesWithIntrinsicBounds(item.isDone() ? R.drawable.ic_success_action_lucky_box : 0, 0, 0, 0);

                ((RequestBuilder) Glide.with(getContext()).load(item.getIcon()).override(binding.ic.getWidth())).into(binding.ic);

                binding.tvAction.setText(item.getTitle());

                if (item.moreType == 1) {
                    // Example: moreType 1 with lbPoint 50 shows "+50" beside the lucky point
                    // label.
                    binding.countTurn.setText("+" + item.lbPoint);
                    binding.tvTurnLimit.setVisibility(View.GONE);
                    binding.tvLuckyPoint.setText(R.string.lucky_point_lower_case);
                } else {
                    binding.tvLuckyPoint.setText(R.string.turn);
                    binding.tvTurnLimit.setVisibility(View.VISIBLE);
                    binding.countTurn.setText("+" + item.getTurn());
                }

                if (item.data > 0) {
                    binding.divider.setVisibility(View.VISIBLE);
                    binding.tvData.setVisibility(View.VISIBLE);
                    binding.tvData.setText(item.data + " MB");
                } else {
                    binding.divider.setVisibility(View.GONE);
                    binding.tvData.setVisibility(View.GONE);
                }


                if (item.isDone()) {
                    binding.btnAction.setText(R.string.done);
                    binding.btnAction.setTextColor(Color.parseColor("#1DBA5E"));
                } else {
                    binding.btnAction.setTextColor(Color.WHITE);
                    binding.btnAction.setText(item.getButton());
                }
            }
        }

        public void bindMission(MissionViewHolder holder, int position) {
            holder.bind((MissionElreRex) items.get(position));
        }

        @Override
        public MissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MissionViewHolder(ItemMissionGetTurnBinding.inflate(getLayoutInflater(), parent, false));
        }

        @Override
        public int getItemCount() {
            // Returns 0 before setItems has been called.
            return items == null ? 0 : items.size();
        }

        /**
         * notifyDataSetChanged rebinds every visible row, since no per-item change is tracked.
         */
        public void setItems(ArrayList items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindMission((MissionViewHolder) holder, position);
        }

    }
}
