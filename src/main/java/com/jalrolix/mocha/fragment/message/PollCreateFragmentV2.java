package com.jalrolix.mocha.fragment.message;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.PollMessageActivity;

import java.util.ArrayList;

/**
 * The first step of a new poll in a thread: the question and its options (two to start with,
 * more on request). "Next" hands the question and the filled-in options to the poll settings.
 */
public class PollCreateFragmentV2 extends Fragment {
    private static final int FIRST_OPTIONS = 2;

    private int threadId = -1;
    private EditText questionEdit;
    private LinearLayout optionList;
    private final ArrayList<String> restoredOptions = new ArrayList<>();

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
        if (savedInstanceState != null && savedInstanceState.getStringArrayList("poll_options") != null) {
            restoredOptions.addAll(savedInstanceState.getStringArrayList("poll_options"));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_poll_create_v2, container, false);
        questionEdit = view.findViewById(R.id.edt_poll_question);
        optionList = view.findViewById(R.id.ll_poll_options);
        int count = Math.max(FIRST_OPTIONS, restoredOptions.size());
        for (int i = 0; i < count; i++) {
            addOption(i < restoredOptions.size() ? restoredOptions.get(i) : null);
        }
        view.findViewById(R.id.btn_poll_add_option).setOnClickListener(v -> addOption(null).requestFocus());
        view.findViewById(R.id.btn_poll_next).setOnClickListener(v -> goToSettings());
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (optionList != null) {
            ArrayList<String> options = new ArrayList<>();
            for (int i = 0; i < optionList.getChildCount(); i++) {
                options.add(((EditText) optionList.getChildAt(i)).getText().toString());
            }
            outState.putStringArrayList("poll_options", options);
        }
    }

    private EditText addOption(String text) {
        EditText option = new EditText(requireContext());
        option.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        option.setHint(getString(R.string.hint_input_poll_option, optionList.getChildCount() + 1));
        if (text != null) option.setText(text);
        optionList.addView(option, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return option;
    }

    /** Needs a question and at least two options; blank options are left out. */
    private void goToSettings() {
        String question = questionEdit.getText().toString().trim();
        ArrayList<String> answers = new ArrayList<>();
        for (int i = 0; i < optionList.getChildCount(); i++) {
            String answer = ((EditText) optionList.getChildAt(i)).getText().toString().trim();
            if (!answer.isEmpty()) answers.add(answer);
        }
        if (TextUtils.isEmpty(question) || answers.size() < FIRST_OPTIONS) {
            Toast.makeText(requireContext(), R.string.poll_msg_item_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (getActivity() instanceof PollMessageActivity) {
            ((PollMessageActivity) getActivity()).showPollSetting(threadId, question, answers);
        }
    }
}
