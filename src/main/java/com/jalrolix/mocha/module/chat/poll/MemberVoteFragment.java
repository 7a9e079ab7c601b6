package com.jalrolix.mocha.module.chat.poll;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.PollItem;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager;
import core.media.kit.util.StringUtils;

import ui.adapter.BaseFragment2;

import java.util.ArrayList;

import polladapter.MemberVotedAdapter;

/**
 * Lists the contacts who voted for one poll option, shown inside PollDetailBottomSheet.
 */
public class MemberVoteFragment extends BaseFragment2 {

    @BindView(R.id.rcv_member)
    RecyclerView rcvMember;

    @BindView(R.id.tv_option)
    AppCompatTextView tvOption;

    private PollItem poll;

    private Unbinder unbinder;
    ArrayList<Contact> members = new ArrayList<>();
    MemberVotedAdapter adapter;

    public static MemberVoteFragment newInstance(PollItem poll) {
        Bundle args = new Bundle();
        args.putSerializable("DATA", poll);
        MemberVoteFragment fragment = new MemberVoteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.ab_back_btn)
    public void onClickBack() {
        // Works only when hosted by PollDetailBottomSheet. Passing null reuses the detail fragment
        // that was already created instead of building a new one.
        if (getParentFragment() != null && getParentFragment() instanceof PollDetailBottomSheet) {
            ((PollDetailBottomSheet) getParentFragment()).showDetailFragment(null);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            poll = (PollItem) getArguments().getSerializable("DATA");

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_voted, container, false);

        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }


    private void initView() {

        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getActivity());
        rcvMember.setLayoutManager(layoutManager);
        // The adapter is given the same members list that is filled below.
        adapter = new MemberVotedAdapter(mActivity, members);
        rcvMember.setAdapter(adapter);

        if (poll != null) {
            members.clear();
            tvOption.setText(poll.getTitle());
            String myUserId = mApplication.getAccountBusiness().getNumber();
            // Only voters found in the contact store are listed, so voters missing from it are not
            // shown.
            ArrayList<Contact> contacts = ApplicationController.getInstance().getContactBusiness().getContactsByNumbers(poll.getVoters());
            for (Contact contact : contacts) {
                // Your own entry is renamed to the localized "you" string. This changes the
                // Contact object returned by the contact business, not a copy made here.
                if (StringUtils.isEqual(contact.getNumber(), myUserId)) {
                    contact.setName(getString(R.string.you));
                }
            }
            if (ListUtils.isNotEmpty(contacts)) {
                members.addAll(contacts);
            }
            adapter.setItems(members);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The binding is released in onDestroy rather than onDestroyView, so view references
        // outlive the view until the fragment is destroyed.
        unbinder.unbind();
    }
}
