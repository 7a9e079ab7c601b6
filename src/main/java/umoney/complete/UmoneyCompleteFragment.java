/*
 * Shows the completion screen of a Umoney flow inside TabUmoneyActivity. It is created through
 * newInstance with an argument bundle. onCreateView then inflates the layout, looks up the text
 * views, reads the completion data from the arguments and wires the back-home link to the host
 * activity.
 */
package umoney.complete;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.sc_umoney.main_umoney.TabUmoneyActivity;

import umoney.model.UmoneyCompleteData;

public class UmoneyCompleteFragment extends Fragment {

    /**
     * Set in onCreateView. The back-home click handler relies on it.
     */
    TabUmoneyActivity activity;
    String message = "";

    TextView tvBackHome;
    TextView tvTransactionId;
    TextView tvAmount;
    TextView tvFee;
    TextView tvDes;
    TextView tvBalance;
    TextView tvTransactionType;

    public UmoneyCompleteFragment() {
        // Required empty public constructor
    }


    private void bindBackHomeClick() {
        tvBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the host activity to switch fragments through its showFragment method.
                activity.showFragment(3,null,true);
            }
        });
    }

    private void bindViews(View view)
    {
        tvBackHome = (TextView) view.findViewById(R.id.tv_back_home);
        tvTransactionId = (TextView) view.findViewById(R.id.tv_transaction_id);
        tvAmount = (TextView) view.findViewById(R.id.tv_amount);
        tvFee = (TextView) view.findViewById(R.id.tv_fee);
        tvDes = (TextView) view.findViewById(R.id.tv_des);
        tvBalance = (TextView) view.findViewById(R.id.tv_balance);
        tvTransactionType = (TextView) view.findViewById(R.id.tv_transaction_type);
    }
    private void readArguments() {
        // Expects a UmoneyCompleteData stored under the key UMONEY_COMPLETE in the bundle passed
        // to newInstance.
        UmoneyCompleteData data = (UmoneyCompleteData) getArguments().getSerializable("UMONEY_COMPLETE");


    }

    public static UmoneyCompleteFragment newInstance(Bundle args) {
        UmoneyCompleteFragment fragment = new UmoneyCompleteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root =inflater.inflate(R.layout.fragment_sc_umoney_congratulation, container, false);
        // The cast requires the host to be a TabUmoneyActivity. Any other host throws
        // ClassCastException here.
        activity = (TabUmoneyActivity) getActivity();
        // bindViews must run before bindBackHomeClick, which sets a listener on tvBackHome.
        bindViews(root);
        readArguments();
        bindBackHomeClick();
        return root;
    }
}
