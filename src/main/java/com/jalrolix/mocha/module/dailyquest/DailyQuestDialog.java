/*
 * Shows a full-screen dialog that lists daily and monthly quests loaded from the backend and lets
 * the user claim their rewards. onCreate starts a countdown to the end of the day and fetches the
 * list, and each successful response fills the shared quests list that the inner adapter draws as
 * a wrapping flexbox grid: four-per-row daily cards for ids below 7 and two-per-row monthly cards
 * for the rest. Daily cards are chosen by tap and claimed with the dialog's claim button, while
 * monthly cards claim from their own button. Both paths store the choice in selectedModel and
 * selectedPosition, then call claimReward, which posts a signed request and, on code 200, reloads
 * the list from its response.
 */
package com.jalrolix.mocha.module.dailyquest;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.http.HttpCallback;
import com.jalrolix.mocha.common.api.http.HttpRequest;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.util.ActivityUtils2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import app.binding.DialogDailyQuestBinding;
import app.binding.DailyQuestItemBinding;
import app.binding.ItemDailyQuestBinding;

import app.backend.SecurityUtils;

import app.common.ToastHelper;

public class DailyQuestDialog extends Dialog implements View.OnClickListener {
    private DialogDailyQuestBinding binding;
    private DailyQuestAdapter adapter;
    private Pattern digitPattern = Pattern.compile("\\d+");
    private CountDownTimer countDownTimer;
    /**
     * Null until the first successful load; getItemCount reports 0 while it is null, and each
     * handleQuestResponse replaces it with a new list.
     */
    private ArrayList<DailyModel> quests;
    /**
     * Set by selectItem or claimItem and cleared only after a claim returns code 200; while null,
     * the dialog's claim button does nothing.
     */
    private DailyModel selectedModel;
    /**
     * Adapter position of selectedModel, used to update and rebind that card when the claim answer
     * arrives.
     */
    private int selectedPosition;

    public DailyQuestDialog(@NonNull Context context) {
        super(context, R.style.DialogFullscreen2);
    }

    /**
     * Parses the response's data array into quests and refreshes the grid, then saves whether any
     * quest is still open under has_daily_quest; an empty list saves false.
     */
    private void handleQuestResponse(JSONObject jsonObject) {
        ApplicationController app = ApplicationController.getInstance();
        Gson gson = new Gson();
        quests = gson.fromJson(jsonObject.optString("data"), new TypeToken<ArrayList<DailyModel>>() {
        }.getType());
        // The adapter is created on the first successful response, after quests is set, so its
        // first layout already sees the data; later responses only notify it.
        if (adapter == null) {
            adapter = new DailyQuestAdapter();
            binding.recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // A quest with status 0 is still open
        boolean hasQuest = false;
        for (DailyModel model : quests) {
            if (model.getStatus() == 0) {
                hasQuest = true;
                break;
            }
        }

        app.getSharedPreferences2().edit().putBoolean("has_daily_quest", hasQuest)
                .apply();


    }

    private void claimReward() {
        // The answer is matched to the quest claimed here, not to the selection at its arrival
        final DailyModel model = selectedModel;
        final int position = selectedPosition;
        // Reward type: 1 for quest id 8, 2 for quest id 9, 0 otherwise
        int id = model.getId();
        int type = 0;
        if (id == 8) {
            type = 1;
        } else if (id == 9) {
            type = 2;
        }

        ApplicationController app = ApplicationController.getInstance();
        // The timestamp is read once so that the value sent as a parameter matches the one put
        // into the security string.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String url = DomainConfig.getInstance(getContext()).getFileDomain() + "/ReengBackendBiz/attendance/quest/reward";
        String msisdn = app.getAccountBusiness().getMsisdn();
        String revision = AppConstants.REVISION;
        String token = app.getAccountBusiness().getToken();
        HttpRequest.post(url)
                .addParam("msisdn", app.getAccountBusiness().getMsisdn())
                .addParam("clientType", "Android")
                .addParam("revision", revision)
                .addParam("languageCode", app.getAccountBusiness().getLanguageCode())
                .addParam("timestamp", timestamp)
                .addParam("type", String.valueOf(type))
                .addParam("security", SecurityUtils.createSecurity(app, msisdn + "Android" + revision + token + timestamp, app.getAccountBusiness().getToken()))
                .setCallBack(new HttpCallback() {
                    @Override
                    public void onFailure(String errorResponse) {
                        super.onFailure(errorResponse);
                        // Only daily grid items (id below 7) use the dialog's shared claim button
                        // and loading view. Monthly items show their own spinner through
                        // isLoading, cleared here and their card bound again.
                        if (model.getId() < 7) {
                            binding.loading.setVisibility(View.GONE);
                            binding.btnClaim.setVisibility(View.VISIBLE);
                        } else {
                            model.isLoading = false;
                            adapter.notifyItemChanged(position);
                        }
                        ToastHelper.showToast(getContext(), getContext().getString(R.string.e500_internal_server_error));
                    }

                    @Override
                    public void onSuccess(String response) throws JSONException {
                        JSONObject jsonObject = new JSONObject(response);
                        // Restores the claim button at half alpha, the no-selection look, whatever
                        // the result code. For a monthly item it clears isLoading and binds the
                        // card again, so its button shows again.
                        if (model.getId() < 7) {
                            binding.loading.setVisibility(View.GONE);
                            binding.btnClaim.setVisibility(View.VISIBLE);
                            binding.btnClaim.setAlpha(0.5f);
                        } else {
                            model.isLoading = false;
                            adapter.notifyItemChanged(position);
                        }

                        // Any other code leaves quests and selectedModel unchanged, so a selected
                        // daily item can be claimed again with the button.
                        if (jsonObject.optInt("code") == 200) {
                            // Marks the claimed entry done in the current list before
                            // handleQuestResponse replaces quests with the response's data and
                            // refreshes the adapter.
                            quests.get(position).setStatus(1);
                            handleQuestResponse(jsonObject);
                            selectedModel = null;
                        }
                    }
                }).execute();
    }

    private void loadQuests() {
        ApplicationController app = ApplicationController.getInstance();
        String timestamp = String.valueOf(System.currentTimeMillis());
        String url = DomainConfig.getInstance(getContext()).getFileDomain() + "/ReengBackendBiz/attendance/quest";
        String msisdn = app.getAccountBusiness().getMsisdn();
        String revision = AppConstants.REVISION;
        String token = app.getAccountBusiness().getToken();
        // Same signed parameter set as the reward request, without the type.
        HttpRequest.get(url)
                .addParam("msisdn", app.getAccountBusiness().getMsisdn())
                .addParam("clientType", "Android")
                .addParam("revision", revision)
                .addParam("languageCode", app.getAccountBusiness().getLanguageCode())
                .addParam("timestamp", timestamp)
                .addParam("security", SecurityUtils.createSecurity(app, msisdn + "Android" + revision + token + timestamp, app.getAccountBusiness().getToken()))
                .setCallBack(new HttpCallback() {
                    @Override
                    public void onFailure(String errorResponse) {
                        super.onFailure(errorResponse);
                        // The claim button is shown only after a successful load, so after a
                        // failure only the spinner is hidden.
                        binding.loading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(String response) throws JSONException {
                        JSONObject jsonObject = new JSONObject(response);
                        binding.loading.setVisibility(View.GONE);
                        if (jsonObject.optInt("code") == 200) {
                            binding.btnClaim.setVisibility(View.VISIBLE);
                            // Later loading indicators are shown in place of the claim button
                            ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) binding.loading.getLayoutParams();
                            // Constraining the spinner's top and bottom to the claim button
                            // centres it vertically on the button; setLayoutParams applies the
                            // change.
                            param.topToTop = binding.btnClaim.getId();
                            param.bottomToBottom = binding.btnClaim.getId();
                            binding.loading.setLayoutParams(param);
                            handleQuestResponse(jsonObject);
                        }
                    }
                }).execute();
    }

    @Override
    public void dismiss() {
        // Cancelling the timer stops onTick from writing to the closed dialog and stops onFinish
        // from starting another load.
        super.dismiss();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog cannot be closed with back or an outside touch; the close icon is the only
        // way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // binding is created here, so every other method and callback that uses it needs onCreate
        // to have run first.
        binding = DialogDailyQuestBinding.inflate(LayoutInflater.from(getContext()));
        setContentView(binding.getRoot());

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW);
        // A wrap value of 1 lets items flow onto new rows, which the fixed per-item widths set in
        // the adapter depend on.
        flexboxLayoutManager.setFlexWrap(1);
        binding.recyclerView.setLayoutManager(flexboxLayoutManager);
        binding.icClose.setOnClickListener(this);
        binding.btnClaim.setOnClickListener(this);
        // Half alpha marks that no daily item is selected; selectItem raises it to full.
        binding.btnClaim.setAlpha(0.5f);

        // Count down to the end of the current day
        Calendar calendar = Calendar.getInstance();
        long nowMillis = calendar.getTimeInMillis();

        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 0);

        long endOfDayMillis = calendar.getTimeInMillis();
        long diffMillis = endOfDayMillis - nowMillis;
        // Example: at 22:30:00 the difference to 23:59:59.000 is 5,399,000 ms, giving 1 hour,
        // 1,799,000 % ... remaining 29 minutes and 59 seconds, shown as 01:29:59.
        long hours = diffMillis / (60 * 60 * 1000);
        long minutes = (diffMillis % (60 * 60 * 1000)) / (60 * 1000);
        long seconds = (diffMillis % (60 * 1000)) / 1000;
        String timeString = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        binding.tvTime.setText(getContext().getString(R.string.refresh_in, timeString));

        // Ticks once a second with the same formatting; the timer is made only once per onCreate,
        // so onFinish reloads the list a single time at the end of the day.
        countDownTimer = new CountDownTimer(diffMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long hours = millisUntilFinished / (60 * 60 * 1000);
                long minutes = (millisUntilFinished % (60 * 60 * 1000)) / (60 * 1000);
                long seconds = (millisUntilFinished % (60 * 1000)) / 1000;
                String timeString = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                binding.tvTime.setText(getContext().getString(R.string.refresh_in, timeString));
            }

            @Override
            public void onFinish() {
                loadQuests();
            }
        }.start();

        loadQuests();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.icClose) {
            ApplicationController app = ApplicationController.getInstance();
            // Stores the time the user closed the dialog under daily_quest_call in the app's
            // shared preferences.
            app.getSharedPreferences2().edit().putLong("daily_quest_call", System.currentTimeMillis()).apply();
            dismiss();
        } else if (id == R.id.btnClaim) {

            if (selectedModel != null) {
                claimReward();
                // INVISIBLE keeps the button's space in the layout, so the spinner constrained to
                // it shows in the same place.
                binding.btnClaim.setVisibility(View.INVISIBLE);
                binding.loading.setVisibility(View.VISIBLE);
            }
        }
    }

    class DailyQuestAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemViewType(int position) {
            // Type 0 is a daily grid card (id below 7) and type 1 a monthly card;
            // onCreateViewHolder and onBindViewHolder both branch on this split.
            return quests.get(position).getId() < 7 ? 0 : 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == 0) {
                ItemDailyQuestBinding binding = ItemDailyQuestBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                // Four cards per row: the root width minus two 16dp margins and three 8dp gaps,
                // split four ways, less 1px. At 1080px and 3px per dp: (1080 - 96 - 72) / 4 = 228,
                // minus 1 gives 227, so the height is 227 * 95 / 79 = 272 and the icon side is 97.
                binding.getRoot().getLayoutParams().width = (int) ((DailyQuestDialog.this.binding.getRoot().getWidth() - ActivityUtils2.dpToPx(16f) * 2 - ActivityUtils2.dpToPx(8f) * 3) / 4f) - 1;
                binding.getRoot().getLayoutParams().height = (int) (binding.getRoot().getLayoutParams().width * 95 / 79f);
                binding.statusIcon.getLayoutParams().width = (int) (binding.getRoot().getLayoutParams().width * 34 / 79f);
                binding.statusIcon.getLayoutParams().height = (int) (binding.getRoot().getLayoutParams().width * 34 / 79f);
                holder = new DailyQuestItemHolder(binding);
                // The holder reads its adapter position at click time, so the tap maps to the
                // current quests entry even after items change.
                binding.getRoot().setOnClickListener(v -> {
                    DailyQuestItemHolder itemHolder = (DailyQuestItemHolder) holder;
                    selectItem(itemHolder, binding, v);
                });
            } else {
                DailyQuestItemBinding binding = DailyQuestItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                // Two cards per row: (root width - two 16dp margins - one 8dp gap) / 2, less 2px.
                // At 1080px and 3px per dp this is 480 - 2 = 478, with a minimum height of 478 *
                // 109 / 167 = 311.
                binding.getRoot().getLayoutParams().width = (int) ((DailyQuestDialog.this.binding.getRoot().getWidth() - ActivityUtils2.dpToPx(16f) * 2 - ActivityUtils2.dpToPx(8f)) / 2f) - 2;
                binding.constraint.setMinHeight((int) (binding.getRoot().getLayoutParams().width * 109 / 167f));
                holder = new MonthQuestItemHolder(binding);
                binding.btnClaim.setOnClickListener(v -> {
                    MonthQuestItemHolder itemHolder = (MonthQuestItemHolder) holder;
                    claimItem(itemHolder, binding, v);
                });
            }
            return holder;
        }

        /**
         * Only open quests (status 0) can be selected; the card gets the selected background, for
         * day 7 its own variant, and is raised to 5dp, and the claim button turns fully opaque.
         */
        private void selectItem(DailyQuestItemHolder itemHolder, ItemDailyQuestBinding itemBinding, View v) {
            DailyModel model = quests.get(itemHolder.getAdapterPosition());
            if (model.getStatus() == 0) {
                selectedModel = model;
                selectedPosition = itemHolder.getAdapterPosition();
                itemBinding.backgroundImage.setImageResource(model.getId() == 6 ? R.drawable.bg_item_daily_day_7_select : R.drawable.bg_item_daily_select);
                binding.btnClaim.setAlpha(1);

                itemBinding.getRoot().setCardElevation(ActivityUtils2.dpToPx(5f));
            }
        }

        /**
         * Monthly cards claim at once from their own button, with no separate selection step;
         * isLoading is set on the model so the spinner survives rebinding until claimReward's
         * callback clears it.
         */
        private void claimItem(MonthQuestItemHolder itemHolder, DailyQuestItemBinding itemBinding, View v) {
            DailyModel model = quests.get(itemHolder.getAdapterPosition());
            if (model.getStatus() == 0) {
                selectedModel = model;
                selectedPosition = itemHolder.getAdapterPosition();
                selectedModel.isLoading = true;
                itemBinding.loading.setVisibility(View.VISIBLE);
                itemBinding.btnClaim.setVisibility(View.INVISIBLE);
                claimReward();
            }
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Holder classes match the view types from getItemViewType, so each holder gets the
            // binding type its bind method expects.
            if (holder instanceof DailyQuestItemHolder) {
                DailyQuestItemHolder itemHolder = (DailyQuestItemHolder) holder;
                itemHolder.bind(quests.get(position));
            } else if (holder instanceof MonthQuestItemHolder) {
                MonthQuestItemHolder itemHolder = (MonthQuestItemHolder) holder;
                itemHolder.bind(quests.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return quests == null ? 0 : quests.size();
        }


        /**
         * Daily card holder; its bind sets the size, text, status icon, overlay and background
         * again each time, so a recycled card does not keep another quest's look.
         */
        public class DailyQuestItemHolder extends RecyclerView.ViewHolder {
            private ItemDailyQuestBinding binding;

            public DailyQuestItemHolder(@NonNull ItemDailyQuestBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                binding.rewardText.setOutline_color(Color.parseColor("#FF3E37"));
                binding.rewardText.setOutline_width(0.05f);
                binding.dayText.setOutline_color(Color.parseColor("#4089FF"));
                binding.dayText.setOutline_width(0.05f);
            }

            public void bind(DailyModel dailyModel) {
                // Resetting the elevation to 2dp undoes the 5dp raise from selectItem whenever the
                // card is bound again.
                binding.getRoot().setCardElevation(ActivityUtils2.dpToPx(2f));
                // The day 7 item spans the space of two regular items
                if (dailyModel.getId() == 6) {
                    // At 1080px and 3px per dp the day 7 card is 1080 - 96 - 48 - 2 * 228 = 480,
                    // less 2, giving 478px: two regular cards plus the gap between them.
                    binding.getRoot().getLayoutParams().width = (int) (DailyQuestDialog.this.binding.getRoot().getWidth() - ActivityUtils2.dpToPx(16f) * 2 - ActivityUtils2.dpToPx(8f) * 2 - ((DailyQuestDialog.this.binding.getRoot().getWidth() - ActivityUtils2.dpToPx(16f) * 2 - ActivityUtils2.dpToPx(8f) * 3) / 4f) * 2) - 2;
                } else {
                    binding.getRoot().getLayoutParams().width = (int) ((DailyQuestDialog.this.binding.getRoot().getWidth() - ActivityUtils2.dpToPx(16f) * 2 - ActivityUtils2.dpToPx(8f) * 3) / 4f) - 1;
                }


                binding.dayText.setText(dailyModel.getName());
                binding.rewardText.setText(dailyModel.getReward());

                int statusVisibility = View.VISIBLE;
                int overlayVisibility = View.VISIBLE;
                // Status -1 shows the overlay without an icon, 1 shows the success icon, 2 shows
                // the failure icon, and 0 or any other value hides both the overlay and the icon.
                switch (dailyModel.getStatus()) {
                    case -1:
                        statusVisibility = View.INVISIBLE;
                        break;
                    case 1:
                        binding.statusIcon.setImageResource(R.drawable.ic_success_daily_quest);
                        break;
                    case 2:
                        binding.statusIcon.setImageResource(R.drawable.ic_failure_item_daily_quest);
                        break;
                    case 0:
                    default:
                        overlayVisibility = View.GONE;
                        statusVisibility = View.INVISIBLE;
                        break;
                }
                binding.statusIcon.setVisibility(statusVisibility);
                binding.overlay.setVisibility(overlayVisibility);
                // Setting the unselected background here means any refresh, such as
                // notifyDataSetChanged after a successful claim, clears the highlight from
                // selectItem.
                binding.backgroundImage.setImageResource(dailyModel.getId() == 6 ? R.drawable.bg_item_daily_day_7 : R.drawable.bg_item_daily);

            }
        }

        public class MonthQuestItemHolder extends RecyclerView.ViewHolder {
            private DailyQuestItemBinding binding;

            public MonthQuestItemHolder(@NonNull DailyQuestItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                binding.tvCount.setOutline_color(Color.parseColor("#2C6CD2"));
                binding.tvCount.setOutline_width(0.05f);
            }

            public void bind(DailyModel dailyModel) {
                // Only id 9 sets the month background image; other ids keep the one from the item
                // layout.
                if (dailyModel.getId() == 9) {
                    binding.bg.setImageResource(R.drawable.bg_item_month_daily);
                }
                binding.tvPoint.setText(dailyModel.getName());
                binding.tvUnit.setText(R.string.bonus);
                binding.tvCount.setText(dailyModel.getReward());
                // Full alpha marks a claimable quest; claimItem still checks the status, so
                // tapping a half-transparent button does nothing.
                if (dailyModel.getStatus() == 0) {
                    binding.btnClaim.setAlpha(1f);
                } else {
                    binding.btnClaim.setAlpha(0.5f);
                }

                // The spinner and button visibility come from the model's isLoading, so a claim in
                // progress still shows after the card is rebound or recycled.
                binding.loading.setVisibility(dailyModel.isLoading ? View.VISIBLE : View.GONE);
                binding.btnClaim.setVisibility(dailyModel.isLoading ? View.INVISIBLE : View.VISIBLE);
            }
        }

    }
}
