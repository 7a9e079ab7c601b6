/*
 * Lists the intro entries of a virtual number, each as a bold title line with its description
 * under it, and offers a button to go on to choosing a number. The entries come in as a raw
 * serialized list through newInstance and are read back when the view is built.
 */
package com.jalrolix.mocha.fragment.avno;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.AVNOActivity;

import java.util.ArrayList;

import model2.AvnoIntro;

/**
 * What a virtual number offers (the "more info" entries of the AVNO info: a title and a text
 * each), shown before the user picks a number; the button opens the number list.
 */
public class PreSelectNumberAVNOFragment extends Fragment {
    private static final String ARG_ITEMS = "intro_items";

    public static PreSelectNumberAVNOFragment newInstance(ArrayList items) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_ITEMS, items);
        PreSelectNumberAVNOFragment fragment = new PreSelectNumberAVNOFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_avno_pre_select, container, false);
        LinearLayout introList = view.findViewById(R.id.ll_avno_intro);
        ArrayList items = getArguments() != null ? (ArrayList) getArguments().getSerializable(ARG_ITEMS) : null;
        if (items != null) {
            for (Object entry : items) {
                // Entries of any other type are skipped rather than cast.
                if (!(entry instanceof AvnoIntro)) continue;
                AvnoIntro intro = (AvnoIntro) entry;
                // The title line is always added, even when its text is empty; the description is
                // added only when it has text.
                introList.addView(newText(intro.getTitle(), true));
                if (!TextUtils.isEmpty(intro.getDescription())) {
                    introList.addView(newText(intro.getDescription(), false));
                }
            }
        }
        // Works only inside AVNOActivity; in any other host the button does nothing.
        view.findViewById(R.id.btn_avno_select_number).setOnClickListener(v -> {
            if (getActivity() instanceof AVNOActivity) {
                ((AVNOActivity) getActivity()).showCallbackFragment(true);
            }
        });
        return view;
    }

    private TextView newText(String text, boolean title) {
        TextView textView = new TextView(requireContext());
        textView.setText(text);
        // Padding is in pixels. A title gets 16 above it to start a new group, and a description
        // gets 4 to sit close to its title.
        textView.setPadding(0, title ? 16 : 4, 0, 0);
        if (title) textView.setTypeface(Typeface.DEFAULT_BOLD);
        return textView;
    }
}
