/*
 * Shows an invite-friends screen inside ChooseContactActivity: copy or share a referral link, open
 * a contact picker or the invite history, or send an invite SMS to a typed number. onAttach must
 * run first, since it stores the activity, application controller and resources that
 * onCreateView's setup steps use. onCreateView inflates the layout, reads arguments, binds views,
 * loads country codes, wires listeners and styles the shared toolbar, then asks InviteManager for
 * a referral link and writes it into the link text. Thread, action, member and message fields
 * travel through arguments and the saved-instance bundle under matching keys.
 */
package app.invite2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ChooseContactActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.MovieApi;
import com.jalrolix.mocha.common.api.ApiDataCallback;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.Country;
import com.jalrolix.mocha.fragment.invite.history.customRecyclerView.InviteModel;
import com.jalrolix.mocha.helper.LuckyWheelHelper;
import com.jalrolix.mocha.helper.PhoneNumberHelper;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.roundview.RoundLinearLayout;
import com.jalrolix.mocha.util.AppLogger;

import app.backend.InviteManager;
import app.callback2.ConfirmListener;
import app.choosenumber.ChooseNumberFragment2;
import app.invite.InviteHistoryFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class ThreadListFragment extends Fragment {

    /**
     * Log tag passed to AppLogger in onAttach.
     */
    private final String tag = ChooseNumberFragment2.class.getSimpleName();
    boolean pending = false;
    private ApplicationController app;
    /**
     * Stays -1 unless arguments or saved state supply a thread id.
     */
    private int threadId = -1;
    private int actionType;
    private ArrayList memberList = new ArrayList<>();
    /**
     * Filled only from saved state in onActivityCreated and written back in onSaveInstanceState.
     */
    private ArrayList checkedList = new ArrayList();
    private ChatMessage reengMessage;
    private String dataRoomId;
    private String deeplinkCampaign;
    private ChooseContactActivity activity;

    private View toolbarView;
    private ImageView backButton;
    private ImageView moreButton;
    private TextView historyButton;
    private EllipsisTextView titleView;
    private RelativeLayout abDetailLayout;
    private Resources resources;
    private ArrayList contacts;
    private int selectedPosition;
    /**
     * Country code whose index loadContacts selects when the view is built.
     */
    private String selectedCode = "HT";
    private String searchText = "";

    private RoundLinearLayout inviteButton;
    private RoundLinearLayout shareButton;
    private RoundLinearLayout enterPhoneLayout;
    private AppCompatTextView contactButton;
    private AppCompatTextView errorText;
    private AppCompatTextView linkText;
    private RoundLinearLayout copyButton;
    private EditText phoneInput;
    /**
     * Text sent by the share button; it starts as the layout's link text and is replaced by the
     * formatted referral message once the link arrives.
     */
    private String inviteLink;
    private String shareTitle = "Share";

    public ThreadListFragment() {
    }

    /**
     * Replaces this screen in fragment_container with the invite history and adds it to the back
     * stack, so back returns here.
     */
    private void openInviteFragment() {
        InviteHistoryFragment inviteFragment = InviteHistoryFragment.newInstance();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, inviteFragment);
        transaction.addToBackStack("InviteFriendsFragment");
        transaction.commit();
    }

    /**
     * Opens the number chooser with the given member list, action type and thread id in place of
     * this fragment, reachable again through back.
     */
    private void openContactPicker(int actionType, ArrayList list, int threadId, boolean z) {
        ChooseNumberFragment2 chooseFragment = ChooseNumberFragment2.newInstance2(list, actionType, threadId);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, chooseFragment);
        transaction.addToBackStack("InviteFriendsFragment");
        transaction.commit();
    }

    /**
     * Binds toolbar views from the activity's toolbar view and content views from the inflated
     * layout. The activity must already be set by onAttach or this fails with a
     * NullPointerException.
     */
    private void initViews(View view, ViewGroup viewGroup, LayoutInflater layoutInflater) {
        this.toolbarView = activity.getToolBarView();
        View toolbarContent = layoutInflater.inflate(R.layout.ab_detail, null);
        this.activity.setCustomViewToolBar(toolbarContent);
        this.historyButton = this.toolbarView.findViewById(R.id.ab_agree_text);
        this.moreButton = this.toolbarView.findViewById(R.id.ab_more_btn);
        this.titleView = this.toolbarView.findViewById(R.id.ab_title);

        this.backButton = this.toolbarView.findViewById(R.id.ab_back_btn);
        this.abDetailLayout = this.toolbarView.findViewById(R.id.ab_detail);

        this.linkText = (AppCompatTextView) view.findViewById(R.id.tvSendLink);
        this.copyButton = (RoundLinearLayout) view.findViewById(R.id.llBtnCopy);
        this.phoneInput = (EditText) view.findViewById(R.id.etNumber);
        this.inviteButton = (RoundLinearLayout) view.findViewById(R.id.llBtnInvite);
        this.shareButton = (RoundLinearLayout) view.findViewById(R.id.llBtnShare);
        this.contactButton = (AppCompatTextView) view.findViewById(R.id.tvContact);
        this.errorText = (AppCompatTextView) view.findViewById(R.id.tvError);
        this.enterPhoneLayout = (RoundLinearLayout) view.findViewById(R.id.llEnterPhone);

        TextView tvContact = this.contactButton;
        tvContact.setPaintFlags(tvContact.getPaintFlags() | 8);
        // Keeps the layout's initial link text so share has content before the referral link
        // arrives.
        this.inviteLink = this.linkText.getText().toString();
        // The invite button starts disabled and is enabled only once the phone field has text.
        this.inviteButton.setClickable(false);
        this.inviteButton.setEnabled(false);
    }

    /**
     * Copies the values put by newInstance into fields. Missing keys fall back to the Bundle
     * defaults (null or 0), so reeng_message and deeplink_campaign stay null unless a caller adds
     * them.
     */
    private void readArguments() {
        this.app = (ApplicationController) this.activity.getApplicationContext();
        new ArrayList();
        if (getArguments() != null) {
            this.memberList = getArguments().getStringArrayList("list_member");
            this.actionType = getArguments().getInt("action_type");
            this.threadId = getArguments().getInt("thread_id");
            this.reengMessage = (ChatMessage) getArguments().getSerializable("reeng_message");
            this.dataRoomId = getArguments().getString("data_room_id");
            this.deeplinkCampaign = getArguments().getString("deeplink_campaign");
        }
    }

    private void onBackClicked(View view) {
        this.activity.onBackPressed();
    }

    /**
     * Packs member list, action type, thread id and room id into arguments under the keys
     * readArguments expects.
     */
    public static ThreadListFragment newInstance(ArrayList memberList, int actionType, int threadId, String roomId) {
        ThreadListFragment fragment = new ThreadListFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("list_member", memberList);
        bundle.putInt("action_type", actionType);
        bundle.putInt("thread_id", threadId);
        bundle.putString("data_room_id", roomId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Validates the typed number, builds a full international number and sends it to the SMS
     * invite API, showing a loading dialog until the callback ends.
     */
    private void inviteByPhone() {
        String nationalNumber = this.phoneInput.getText().toString().trim();
        String ownNumber = this.app.getAccountBusiness().getPhoneNumber();
        // Only one leading prefix is removed. "+255…" fails the first test because of the plus
        // sign, so it reaches the second. Example: "0123456789" loses its "0" and becomes
        // "123456789".
        if (nationalNumber.startsWith("255")) {
            nationalNumber = nationalNumber.substring(3);
        } else if (nationalNumber.startsWith("+255")) {
            nationalNumber = nationalNumber.substring(4);
        } else if (nationalNumber.startsWith("0")) {
            nationalNumber = nationalNumber.substring(1);
        }
        // Nine or more digits left after stripping counts as long enough; "012345678" leaves eight
        // and shows the error text with a red border.
        if (nationalNumber.length() >= 9) {
            this.errorText.setVisibility(View.GONE);
            this.enterPhoneLayout.setStroke(ContextCompat.getColor(app, R.color.v5_enter_phone_number), 1);
            String[] prefixes = this.activity.getResources().getStringArray(R.array.setting_phone_natcom);
            nationalNumber.substring(0, 2);
            Arrays.asList(prefixes);
            // The stripped number is re-prefixed with "+255" before both checks, so every accepted
            // input is compared and sent in one form.
            if (PhoneNumberHelper.getInstance().isNotOwnNumber(this.app, "+255" + nationalNumber)) {
                String fullNumber = "+255" + nationalNumber;
                // A number equal to the account's own number gets a warning toast and no request.
                if (ownNumber.equals(fullNumber)) {
                    activity.showToast(this.activity.getString(R.string.sc_number_already_existed_on_natcom), Toast.LENGTH_LONG);
                } else {
                    ArrayList numbers = new ArrayList();
                    numbers.add(fullNumber);
                    // The loading dialog opened here is closed in every callback path below.
                    this.activity.showLoadingRes(null, R.string.waiting);
                    // Sends the number list as a JSON array with the current invite link from
                    // InviteManager.
                    new MovieApi().sendInviteSmsFromFile(new Gson().toJson(numbers), InviteManager.getInstance().getInviteLink(), new ApiDataCallback() {
                        public void handleResponse(String module, String response) {
                            // An empty body skips parsing and only closes the loading dialog.
                            if (!TextUtils.isEmpty(response)) {
                                InviteModel data = new Gson().fromJson(response, InviteModel.class);
                                // Code 200 clears the input, confirms by toast and records mission
                                // 101 with LuckyWheelHelper; any other code shows the server's
                                // description.
                                if (data.getCode() == 200) {
                                    phoneInput.setText("");
                                    activity.showToast(activity.getString(R.string.msg_invite_complate), Toast.LENGTH_LONG);
                                    LuckyWheelHelper.getInstance(app).doMission(101);
                                } else {
                                    activity.showToast(data.getDesc(), Toast.LENGTH_LONG);
                                }
                            }
                            activity.hideLoadingDialog();
                        }

                        // Routes the response to handleResponse. It is cast to String, so the API
                        // must deliver a String here.
                        @Override
                        public void onData(String module, Object response) {
                            handleResponse(module, (String) response);
                        }

                        // onComplete and onError also close the dialog; on error the user sees no
                        // toast.
                        @Override
                        public void onComplete() {
                            activity.hideLoadingDialog();
                        }

                        @Override
                        public void onError(String error) {
                            activity.hideLoadingDialog();
                        }
                    });
                }
            } else {
                ChooseContactActivity appCompatActivity = activity;
                appCompatActivity.showToast(appCompatActivity.getString(R.string.number_not_valid_register), Toast.LENGTH_LONG);
            }
        } else {
            // Too short: show the error text and turn the input border red, without calling the
            // API.
            this.errorText.setVisibility(View.VISIBLE);
            this.enterPhoneLayout.setStroke(ContextCompat.getColor(app, R.color.red), 1);
        }
    }

    private void bindBackButton() {
        ImageView backButton = this.backButton;

        backButton.setOnClickListener(view -> onBackClicked(view));
    }

    /**
     * Must run after initViews, because every listener is set on a view bound there.
     */
    private void setupListeners() {
        bindBackButton();
        this.contactButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opens the chooser with -1 as thread id, whatever threadId holds.
                openContactPicker(actionType, memberList, -1, false);
            }
        });
        this.copyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Re-reads the displayed text so the copied value matches what is shown, then
                // refreshes inviteLink for share.
                inviteLink = linkText.getText().toString().trim();
                TextHelper.copyToClipboard(getActivity(), inviteLink);
                Toast.makeText(getActivity(), resources.getString(R.string.sc_copy_clipboard), Toast.LENGTH_LONG).show();
            }
        });
        this.phoneInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            // Keeps the invite button in step with the field. Empty text disables it and clears
            // any error style; any text enables it with the active colour.
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() == 0) {
                    inviteButton.setBackgroundColorAndPress(ContextCompat.getColor(getActivity(), R.color.v5_button_invite), ContextCompat.getColor(getActivity(), R.color.v5_button_invite));
                    inviteButton.setClickable(false);
                    inviteButton.setEnabled(false);
                    errorText.setVisibility(View.GONE);
                    enterPhoneLayout.setStroke(ContextCompat.getColor(app, R.color.v5_enter_phone_number), 1);
                    return;
                }
                inviteButton.setBackgroundColorAndPress(ContextCompat.getColor(getActivity(), R.color.v5_button_copy), ContextCompat.getColor(getActivity(), R.color.v5_button_copy));
                inviteButton.setClickable(true);
                inviteButton.setEnabled(true);
            }
        });
        this.inviteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                inviteByPhone();
            }
        });
        this.historyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openInviteFragment();
            }
        });
        // Shares inviteLink as plain text through the system chooser.
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, inviteLink);
                startActivity(Intent.createChooser(intent, "Share content"));
            }
        });
    }

    /**
     * setSelectedItem indexes this list, so the country list must be non-empty and contain
     * selectedCode's index.
     */
    private void loadContacts() {
        this.contacts = this.app.getPresenceBusinessRef().getCountryCodes();
        setSelectedItem(this.app.getPresenceBusinessRef().getCountryIndex(selectedCode));
    }

    /**
     * Sets window flags, a transparent status bar colour and a window background drawable on the
     * given activity.
     */
    public static void setupStatusBar(Activity activity) {
        Window window = activity.getWindow();
        Drawable background = activity.getResources().getDrawable(R.color.color_F25022);
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
        window.setBackgroundDrawable(background);
    }

    /**
     * Restyles the shared toolbar for this screen: centred full-width title, hidden more button,
     * white back icon and title, and an underlined history action.
     */
    private void setupToolbar() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.titleView.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.titleView.setGravity(Gravity.CENTER);
        this.titleView.setText(this.resources.getString(R.string.title_invite_friend));

        this.moreButton.setVisibility(View.GONE);

        this.abDetailLayout.setBackground(this.app.getResources().getDrawable(R.drawable.bg_invite_friend));
        this.backButton.setImageResource(2131233533);
        this.backButton.setColorFilter(ContextCompat.getColor(getActivity(), com.brarevio.R.color.white), PorterDuff.Mode.MULTIPLY);
        this.titleView.setTextColor(this.app.getResources().getColor(com.brarevio.R.color.white));
        this.historyButton.setText(this.resources.getString(R.string.action_history));

        this.historyButton.setVisibility(View.VISIBLE);
        TextView textView = this.historyButton;
        textView.setPaintFlags(textView.getPaintFlags() | 8);
        this.historyButton.setTextColor(this.app.getResources().getColor(com.brarevio.R.color.white));
    }

    /**
     * Clears the flag on the country at the old selectedPosition (0 on first call), then marks
     * index i and records its code. An out-of-range i throws IndexOutOfBoundsException.
     */
    public void setSelectedItem(int i) {
        ((Country) this.contacts.get(this.selectedPosition)).setSelected(false);
        this.selectedPosition = i;
        Country country = (Country) this.contacts.get(i);
        country.setSelected(true);
        this.selectedCode = country.getCode();
    }

    /**
     * Runs after onCreateView, so saved values here replace those readArguments just copied from
     * the arguments.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        if (bundle != null) {
            this.threadId = bundle.getInt("thread_id");
            this.actionType = bundle.getInt("action_type");
            this.memberList = bundle.getStringArrayList("list_member");
            this.checkedList = bundle.getStringArrayList("list_checked");
            this.reengMessage = (ChatMessage) bundle.getSerializable("reeng_message");
            this.dataRoomId = bundle.getString("data_room_id");
            this.deeplinkCampaign = bundle.getString("deeplink_campaign");
        }
        super.onActivityCreated(bundle);
    }

    /**
     * Casts the host to ChooseContactActivity, so a different host throws ClassCastException. The
     * activity, app and resources stored here are used by every later setup step.
     */
    @Override
    public void onAttach(Activity activity) {
        AppLogger.logDebug(this.tag, "onAttach :");
        ChooseContactActivity chooseActivity = (ChooseContactActivity) activity;
        this.activity = chooseActivity;

        this.app = (ApplicationController) chooseActivity.getApplicationContext();
        this.resources = this.activity.getResources();
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * The setup calls run in a fixed order: arguments and views first, then countries, listeners
     * and toolbar, which all use bound views.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_invite_friends, viewGroup, false);
        setupStatusBar(getActivity());
        readArguments();
        initViews(rootView, viewGroup, layoutInflater);
        loadContacts();
        setupListeners();
        setupToolbar();

        // Requests a referral link for the account's phone number; the result arrives through
        // onConfirm and is cast to String.
        InviteManager.getInstance().createInviteLink(app.getAccountBusiness().getPhoneNumber(), new ConfirmListener() {
            @Override
            public void onConfirm(Object data) {
                updateReferralText((String) data);
            }

            public void updateReferralText(String link) {
                // getView is null when the fragment has no view, so a late link is dropped instead
                // of touching views.
                if (getView() != null) {
                    linkText.setText(String.format(getString(R.string.sc_content_invite_referral), link));
                    inviteLink = linkText.getText().toString();
                }
            }
        });

        return rootView;
    }

    /**
     * Writes the same keys onActivityCreated reads back, including list_checked, which only this
     * path supplies.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putInt("thread_id", this.threadId);
        bundle.putInt("action_type", this.actionType);
        bundle.putStringArrayList("list_member", this.memberList);
        bundle.putStringArrayList("list_checked", this.checkedList);
        bundle.putSerializable("reeng_message", this.reengMessage);
        bundle.putString("data_room_id", this.dataRoomId);
        bundle.putString("deeplink_campaign", this.deeplinkCampaign);
        super.onSaveInstanceState(bundle);
    }
}
