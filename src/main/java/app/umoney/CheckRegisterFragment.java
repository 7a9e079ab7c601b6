/*
 * Shows the outcome of a registration check with one message and one button. newInstance stores
 * the arguments; onCreateView inflates the layout, binds the views, reads the result code and
 * description, and wires the button. The button either asks the host activity to move to another
 * screen or closes it.
 */
package app.umoney;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.module.sc_umoney.main_umoney.TabUmoneyActivity;

import app.callback2.DebouncedClickListener;
import umoney.UMoneyApi;

public class CheckRegisterFragment extends Fragment {

    TabUmoneyActivity activity;

    TextView registerView;

    TextView titleView;

    UMoneyApi presenter;

    /**
     * Stays 0 when no arguments are supplied, so the button then finishes the activity.
     */
    private int code = 0;

    private String desc = "";

    private void setupListeners() {
        registerView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // 10116: the user has not registered yet
                if (code == 10116) {
                    // Passes 2, null and false to the host's showFragment; any other code closes
                    // the activity.
                    activity.showFragment(2, null, false);
                }else {
                    activity.finish();
                }
            }
        });
    }

    private void bindViews(View view) {
        registerView = (TextView) view.findViewById(R.id.tv_register);
        titleView = (TextView) view.findViewById(R.id.tv_title);
    }

    private void loadArguments() {
        presenter = new UMoneyApi(ApplicationController.getInstance());
        // Without arguments neither view is given text, so both keep what the layout defines.
        if(getArguments()!=null) {
            code = getArguments().getInt("code_info", 0);
            desc = getArguments().getString("desc_info", "");
            if (code == 10116) {
                registerView.setText(activity.getString(R.string.register));
                titleView.setText(desc);
            }else {
                registerView.setText(activity.getString(R.string.ok));
                titleView.setText(desc);
            }
        }
    }

    public static CheckRegisterFragment newInstance(Bundle args) {
        CheckRegisterFragment fragment = new CheckRegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sc_umoney_check_register, container, false);
        // The host must be a TabUmoneyActivity or this cast fails. It is set before loadArguments,
        // which uses it for strings, and the views are bound before loadArguments because it
        // writes to them.
        activity = (TabUmoneyActivity) getActivity();
        bindViews(view);
        loadArguments();
        setupListeners();
        return view;
    }
}
