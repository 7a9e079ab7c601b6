/*
 * Collects a poll question and its answer options, kept as OptionSurveyModel entries that the
 * adapter edits in place through the OptionListener callbacks. onCreate builds the list from
 * restored texts, padded to two empty rows, and onCreateView hands that list to the adapter. The
 * add button grows the list and the next button checks it. Option texts survive recreation through
 * the saved state.
 */
package com.jalrolix.mocha.fragment.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.PollMessageActivity;
import com.jalrolix.mocha.model.OptionSurveyModel;

import java.util.ArrayList;

import polladapter.PollCreateAdapter;
import polllistener.OptionListener;

/**
 * The first step of a new poll in a thread: the question and its options (two to start with,
 * more on request), the option rows in a PollCreateAdapter. A row's close button clears it.
 * "Next" hands the question and the filled-in options to the poll settings.
 */
public class PollCreateFragmentV2 extends Fragment implements OptionListener {
    private static final int FIRST_OPTIONS = 2;

    /**
     * Stays -1 when no arguments were given and is passed on unchanged to showPollSetting.
     */
    private int threadId = -1;
    private EditText questionEdit;
    /**
     * Shared with the adapter, which reads and edits this same list, so every change here must be
     * followed by the matching notify call.
     */
    private final ArrayList<OptionSurveyModel> options = new ArrayList<>();
    private PollCreateAdapter adapter;

    public static PollCreateFragmentV2 newInstance(int threadId) {
        Bundle args = new Bundle();
        args.putInt("thread_id", threadId);
        PollCreateFragmentV2 fragment = new PollCreateFragmentV2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            threadId = getArguments().getInt("thread_id", -1);
        }
        // Restored texts come back in order. For example, three saved options keep three rows,
        // while nothing saved leaves the loop below to add two empty rows.
        ArrayList<String> restored = savedInstanceState == null ? null : savedInstanceState.getStringArrayList("poll_options");
        if (restored != null) {
            for (String option : restored) options.add(new OptionSurveyModel(option));
        }
        while (options.size() < FIRST_OPTIONS) options.add(new OptionSurveyModel(""));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_poll_create_v2, container, false);
        questionEdit = view.findViewById(R.id.edt_poll_question);
        RecyclerView optionList = view.findViewById(R.id.rv_poll_options);
        optionList.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new PollCreateAdapter(requireActivity(), options, this);
        optionList.setAdapter(adapter);
        view.findViewById(R.id.btn_poll_add_option).setOnClickListener(v -> addOption());
        view.findViewById(R.id.btn_poll_next).setOnClickListener(v -> goToSettings());
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        ArrayList<String> texts = new ArrayList<>();
        // Only the texts are kept; onCreate rebuilds the models from them.
        for (OptionSurveyModel option : options) texts.add(option.getTitle());
        outState.putStringArrayList("poll_options", texts);
    }

    /** A new row at the end; rows made from now on take the focus. */
    private void addOption() {
        options.add(new OptionSurveyModel(""));
        adapter.setEditable(true);
        // The new row is the last one, so with two options it is inserted at index 2.
        adapter.notifyItemInserted(options.size() - 1);
    }

    @Override
    public void onOptionChanged(int position, String text) {
        // Positions outside the list are ignored instead of throwing.
        if (position >= 0 && position < options.size()) options.get(position).setTitle(text);
    }

    @Override
    public void onOptionRemoved(int position) {
        // The row stays in the list with empty text and is left out by goToSettings. The number of
        // rows is never reduced, since this class only ever adds to the list.
        onOptionChanged(position, "");
    }

    /** Needs a question and at least two options; blank options are left out. */
    private void goToSettings() {
        String question = questionEdit.getText().toString().trim();
        ArrayList<String> answers = new ArrayList<>();
        for (OptionSurveyModel option : options) {
            // For example, the options "Rice", "  " and "Noodles" give the answers "Rice" and
            // "Noodles", which meets the minimum of two.
            String answer = option.getTitle() == null ? "" : option.getTitle().trim();
            if (!answer.isEmpty()) answers.add(answer);
        }
        if (TextUtils.isEmpty(question) || answers.size() < FIRST_OPTIONS) {
            Toast.makeText(requireContext(), R.string.poll_msg_item_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // Goes on only inside PollMessageActivity; in any other host a valid poll leads nowhere.
        if (getActivity() instanceof PollMessageActivity) {
            ((PollMessageActivity) getActivity()).showPollSetting(threadId, question, answers);
        }
    }
}
