/*
 * Lets the user send a money gift to the receivers of one chat thread. onCreate reads the receiver
 * JIDs and thread id from the launching intent. It resolves each JID to a Contact, then finds
 * views, wires listeners and builds the header; setupHeader needs both the views from findViews
 * and the contacts from loadReceivers. The header holds the amount, the message and, for groups,
 * the split choice, and scrolls above the receiver list inside a HeaderFooterAdapter. sendGift
 * checks the input and hands it to BplusManager; on success the caller gets a GiftRequest in the
 * result intent under "data".
 */
package com.jalrolix.mocha.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.BplusManager;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.ContactModel;
import com.jalrolix.mocha.database.model.GiftRequest;
import com.jalrolix.mocha.database.model.StrangerMusicInfo;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.util.Logger;

import app.adapter2.GiftReceiverAdapter;

import java.util.ArrayList;

import headerfooter.HeaderFooterAdapter;

/**
 * Implements TextWatcher itself so the amount field is regrouped as the user types and, in
 * equal-split mode, the per-receiver note follows the amount.
 */
public class GiftLixiActivity extends BaseSlidingFragmentActivity implements TextWatcher {

    private static final String TAG = GiftLixiActivity.class.getSimpleName();
    private ApplicationController app;
    private ContactBusiness contactBusiness;

    private RecyclerView recyclerView;
    private GiftReceiverAdapter receiverAdapter;
    private HeaderFooterAdapter headerAdapter;

    private ChatThread thread;
    private int threadId;
    /**
     * Receiver JIDs from the intent extra "list_friend_jid"; onCreate finishes the activity when
     * this is null or empty, so later code may divide by its size.
     */
    private ArrayList<String> friendJids = new ArrayList<>();

    /**
     * One Contact per JID in friendJids, in the same order, filled by loadReceivers; handed to the
     * list adapter only for group threads.
     */
    private ArrayList<Contact> selectedContacts = new ArrayList<>();

    // header view
    private View headerView;

    private EditText amountEdit;
    private EditText messageEdit;
    private TextView sendButton;
    private TextView sendToText;

    private View groupView;
    private ImageView splitEqualIcon;
    private ImageView splitRandomIcon;
    private View splitEqualLayout;
    private View splitRandomLayout;
    private TextView note;

    private View dividerView;
    private TextView titleReceiver;

    private TextView avatarTextView;
    private CircleImageView avatarImageView;
    private View avatarGroupView;

    private Resources res;
    /**
     * True for a random split, false for equal shares; setupHeader sets it to true for groups and
     * sendGift maps it to splitType 1 or 0.
     */
    private boolean isRandomSplit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_lixi);


        app = (ApplicationController) getApplication();
        res = app.getResources();
        contactBusiness = app.getContactBusiness();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            friendJids = bundle.getStringArrayList("list_friend_jid");
            threadId = bundle.getInt("thread_id");
        }
        // threadId stays 0 when the intent has no extras; if no thread is found, the check below
        // cancels.
        thread = app.getMessageBusiness().findThreadByThreadId(threadId);

        // Without receivers or a thread the setup below cannot run, so the caller gets
        // RESULT_CANCELED and the return stops onCreate here.
        if (friendJids == null || friendJids.isEmpty() || thread == null) {
            showToastResAsync(R.string.e601_error_but_undefined);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        // loadReceivers must come before setupHeader, which gives selectedContacts to the adapter;
        // findViews must come before setupListeners and setupHeader, which use the views it fills.
        loadReceivers();

        setupBackButton();
        findViews();
        setupListeners();
        setupHeader();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Type 0 is treated as a person and type 1 as a group; any other type cancels and finishes. A
     * person gets a default amount of 10000 and an empty receiver list. A group starts in
     * random-split mode with 10000 per receiver, so 3 receivers start at 30000. The header is then
     * attached above the list.
     */
    private void setupHeader() {
        String textSendTo;
        if (thread.getThreadType() == 0) {
            groupView.setVisibility(View.GONE);
        } else if(thread.getThreadType() == 1){
            groupView.setVisibility(View.VISIBLE);
        }else {
            showToastResAsync(R.string.e601_error_but_undefined);
            setResult(RESULT_CANCELED);
            finish();
        }

        updateAvatar();
        if (thread.getThreadType() == 0) {
            // person
            dividerView.setVisibility(View.GONE);
            groupView.setVisibility(View.GONE);
            textSendTo = String.format(res.getString(R.string.text_lixi_for_person), thread.getThreadName());
            receiverAdapter = new GiftReceiverAdapter(app, new ArrayList<>(), null, 8);
            amountEdit.setText(TextHelper.formatNumber("10000"));
        } else {
            // group
            dividerView.setVisibility(View.VISIBLE);
            groupView.setVisibility(View.VISIBLE);
            textSendTo = String.format(res.getString(R.string.text_lixi_for_group), friendJids.size(), thread.getThreadName());
            receiverAdapter = new GiftReceiverAdapter(app, selectedContacts, null, 8);
            selectIcon(splitRandomIcon);
            deselectIcon(splitEqualIcon);
            isRandomSplit = true;
            long money = friendJids.size() * 10000;
            amountEdit.setText(TextHelper.formatNumber(String.valueOf(money)));
            note.setText(res.getString(R.string.text_explain_split_money_random));
        }
        // Puts the cursor after the prefilled amount so typing continues at the end.
        amountEdit.setSelection(amountEdit.getText().toString().length());
        recyclerView.setLayoutManager(new LinearLayoutManager(app));
        // The receivers are only listed here: no selection boxes.
        receiverAdapter.setMultiSelect(false);
        // Wrapping the receiver adapter lets the inflated header scroll with the list as its first
        // row.
        headerAdapter = new HeaderFooterAdapter(receiverAdapter);
        recyclerView.setAdapter(headerAdapter);
        headerAdapter.addHeaderView(headerView);
        sendToText.setText(textSendTo);

        String title = String.format(getString(R.string.title_receiver_gift_lixi), friendJids.size());
        titleReceiver.setText(title);
    }

    /**
     * Turns each JID into a Contact in three tiers: a saved contact found by JID, else one built
     * from a ContactModel found by number, else a bare Contact whose name and JID are the raw JID.
     * The two fallback tiers set status "-1". Each JID yields exactly one entry, so duplicate JIDs
     * give duplicate rows and the list size equals friendJids.size().
     */
    private void loadReceivers() {
        for (String jid : friendJids) {

            Contact contact = contactBusiness.getContactByJid(jid);
            if (contact != null) {
                selectedContacts.add(contact);
                continue;
            }
            ContactModel item = contactBusiness.getContactModelFromNumber(jid);
            if (item != null) {
                contact = contactBusiness.toContact(item);
                contact.setStatus("-1");
                selectedContacts.add(contact);
                continue;
            }
            contact = new Contact();
            contact.setName(jid);
            contact.setJid(jid);
            contact.setStatus("-1");
            selectedContacts.add(contact);
        }

    }

    /**
     * Checks in this order: network, then a positive amount and a non-empty message, then for
     * groups a multiple of 1000, then at least 2000 per receiver. Example: 3 receivers need at
     * least 6000, so 5000 is rejected with a note naming 3 and 6000. Only when all checks pass is
     * a request id built from the user's JID number and the current time, and the gift sent.
     */
    private void sendGift() {
        if (!NetworkHelper.isConnectInternet(this)) {
            showToastResAsync(R.string.no_connectivity_check_again);
            return;
        }

        String content = messageEdit.getText().toString().trim();
        String amountStr = amountEdit.getText().toString().trim();
        // Empty or unparsable text gives the default 0, which the next check rejects.
        long amount = TextHelper.parseLong(amountStr, 0);
        if (amount <= 0 || TextUtils.isEmpty(content)) {
            showToastResAsync(R.string.bplus_input_valid);
        } else if (thread.getThreadType() == 1 && amount % 1000 != 0) {
            showMessage(String.format(res.getString(R.string.lixi_note_money_split), TextHelper.formatNumber(String.valueOf(1000L))));
        } else if (amount < friendJids.size() * 2000L) {
            showMessage(String.format(res.getString(R.string.lixi_note_money_receiver), friendJids.size(), TextHelper.formatNumber(String.valueOf(friendJids.size() * 2000L))));
        } else {
            String transId = BplusManager.buildRequestId(app.getAccountBusiness().getJidNumber(), System.currentTimeMillis());
            // Stays -1 for a person thread; for a group it becomes 1 for random and 0 for equal
            // split.
            int splitType = -1;
            if (thread.getThreadType() == 1) {
                splitType = isRandomSplit ? 1 : 0;
            }
            // Built before the call so the success callback can add the returned id and pass the
            // whole request back to the caller.
            GiftRequest request = new GiftRequest(content, amount, transId, friendJids, splitType);
            BplusManager.getInstance(app).sendGift(this, content, amount, transId, friendJids, new BplusManager.GiftCallback() {
                @Override
                public void onSuccess(String id) {
                    Intent intent = new Intent();
                    request.setRequestId(id);
                    intent.putExtra("data", request);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onError(int code, String error) {
                    // Code -1 shows a generic error string; any other code shows the returned text
                    // as is.
                    if (code != -1) {
                        showMessage(error);
                    } else {
                        showToastResAsync(R.string.e601_error_but_undefined);
                    }
                }
            });
        }
    }

    private void setupBackButton() {
        ImageView bt = (ImageView) findViewById(R.id.ab_back_btn);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * For a person thread the avatar comes from the saved contact if found; otherwise from the
     * stranger's music info when the thread is a stranger thread that has it; otherwise a
     * placeholder for the unknown number. For a group the thread avatar fills the image and group
     * views and the text avatar is hidden; other types leave the avatar as it is.
     */
    private void updateAvatar() {
        int type = thread.getThreadType();
        // getDimension returns pixels as a float; the cast drops the fraction.
        int avatarSize = (int) app.getResources().getDimension(R.dimen.avatar_small_size);
        if (type == 0) {
            String phoneNumber = thread.getSoloNumber();
            Contact contact = app.getContactBusiness().getContactByJid(phoneNumber);
            StrangerMusicInfo myMusicData = thread.getStrangerMusicInfo();

            if (contact != null) {
                app.getAvatarBusiness().setThreadMemberAvatar(avatarImageView, avatarTextView, contact, avatarSize);
            } else {
                if (thread.isStranger()) {
                    if (myMusicData != null) {
                        app.getAvatarBusiness().setContactAvatar(avatarImageView, avatarTextView, myMusicData, myMusicData.getJidNumber(), null, null, avatarSize);
                    } else {
                        app.getAvatarBusiness().setUnknownNumberAvatar(avatarImageView, avatarTextView, phoneNumber, avatarSize);
                    }
                } else {
                    app.getAvatarBusiness().setUnknownNumberAvatar(avatarImageView, avatarTextView, phoneNumber, avatarSize);
                }
            }
        } else if (type == 1) {
            app.getAvatarBusiness().setThreadAvatar(avatarImageView, avatarGroupView, thread);
            avatarTextView.setVisibility(View.GONE);
        }
    }

    /**
     * The two split layouts work as a radio pair: each selects its own icon, clears the other,
     * sets isRandomSplit and rewrites the note. Equal split computes the share right away; random
     * shows fixed text.
     */
    private void setupListeners() {

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGift();
            }
        });

        splitEqualLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIcon(splitEqualIcon);
                deselectIcon(splitRandomIcon);
                isRandomSplit = false;
                updateEqualSplitNote();
            }
        });

        splitRandomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIcon(splitRandomIcon);
                deselectIcon(splitEqualIcon);
                isRandomSplit = true;
                note.setText(res.getString(R.string.text_explain_split_money_random));
            }
        });

        // The activity is the watcher; afterTextChanged removes and re-adds it around its own
        // setText.
        amountEdit.addTextChangedListener(this);

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the first touch of a gesture calls runDelayedTask; returning false leaves
                // scrolling and clicks to the list.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    runDelayedTask();
                }
                return false;

            }
        });
    }

    private void selectIcon(ImageView icon) {
        icon.setImageResource(R.drawable.ic_lixi_selected);
    }

    private void deselectIcon(ImageView icon) {
        icon.setImageResource(R.drawable.ic_lixi_unselect);
    }

    private void findViews() {
        recyclerView = findViewById(R.id.recycler_view);

        // The header is inflated without a parent because the HeaderFooterAdapter adds it later.
        // The amount, message, send, split, note and receiver-title views live in it; avatar and
        // send-to views come from the activity layout.
        LayoutInflater inflater = (LayoutInflater) app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        headerView = inflater.inflate(R.layout.header_gift_lixi, null);

        amountEdit = headerView.findViewById(R.id.tvw_amount_money);
        messageEdit = headerView.findViewById(R.id.edt_msg_gift_lixi);
        sendButton = headerView.findViewById(R.id.tvw_send_gift);

        avatarTextView = findViewById(R.id.tvw_avatar_text);
        avatarImageView = findViewById(R.id.thread_avatar);
        avatarGroupView = findViewById(R.id.rlAvatarGroup);
        sendToText = findViewById(R.id.tvw_send_gift_to);

        groupView = headerView.findViewById(R.id.view_gift_lixi_group);
        splitEqualIcon = headerView.findViewById(R.id.ivSplitEqual);
        splitRandomIcon = headerView.findViewById(R.id.ivSplitRandom);
        splitEqualLayout = headerView.findViewById(R.id.llSplitEqual);
        splitRandomLayout = headerView.findViewById(R.id.llSplitRandom);

        titleReceiver = headerView.findViewById(R.id.tvListReceiver);
        dividerView = headerView.findViewById(R.id.layout_divider_receiver);
        note = headerView.findViewById(R.id.tvw_note_send_gift_group);
    }

    /**
     * Shows each receiver's share under an equal split by integer division, dropping the
     * remainder: 10000 over 3 receivers shows 3333.
     */
    private void updateEqualSplitNote() {
        String amountStr = amountEdit.getText().toString().trim();
        long amount = TextHelper.parseLong(amountStr, 0);

        long moneyItem = amount / (friendJids.size());
        String text = String.format(res.getString(R.string.text_explain_split_money_equal), TextHelper.formatNumber(String.valueOf(moneyItem)));
        note.setText(text);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // onTextChanged runs before afterTextChanged regroups the text, so the note uses the text
        // as typed.
        if (!isRandomSplit) {
            updateEqualSplitNote();
        }
    }

    /**
     * Regroups the amount and keeps the cursor at the same distance from the end. The listener is
     * removed first because setText would otherwise call this method again without end. It is
     * re-added on every path, including the early return for empty text and after an exception.
     */
    @Override
    public void afterTextChanged(Editable text) {
        amountEdit.removeTextChangedListener(this);
        try {
            String amountText = text.toString().trim();
            if (TextUtils.isEmpty(amountText)) {
                amountEdit.addTextChangedListener(this);
                return;
            }
            int lengthEnter = amountEdit.getSelectionStart();

            int lentghOld = amountText.length();
            String textFormat = TextHelper.formatNumber(amountText);
            amountEdit.setText(textFormat);
            // New cursor = old cursor + growth in length. Example: if the text becomes "10000"
            // with the cursor at 5 and grouping adds one separator, the length grows by 1 and the
            // cursor moves to 6, still after the last digit.
            lentghOld = lengthEnter + (amountEdit.getText().length() - lentghOld);
            if (lentghOld >= 0 && lentghOld <= amountEdit.getText().length()) {
                amountEdit.setSelection(lentghOld);
            } else {
                amountEdit.setSelection(amountEdit.getText().length() - 1);
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
        amountEdit.addTextChangedListener(this);
    }
}
