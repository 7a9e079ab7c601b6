/*
 * Fragment that shows one description string, with the status bar recoloured. newInstance stores
 * the text in the argument bundle under KEY_DESC. When the view is created, the text is read back
 * into the txtDesc view found in the layout returned by the base class.
 */
package app.loyalty.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.halotel.superapp.R;

import app.base3.BaseFragment2;

public class RankBenefitFragment  extends BaseFragment2 {
    private static final String KEY_DESC = "DESC_DATA";
    private AppCompatTextView descText;

    private void initView(View root) {
        descText = root.findViewById(R.id.txtDesc);
        // getArguments() must be non-null here; creating the fragment through newInstance ensures
        // that, while a bare constructor call would fail at this line.
        final String descString = getArguments().getString(KEY_DESC);
        descText.setText(descString);
    }

    public static RankBenefitFragment newInstance(final String banner) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DESC, banner);
        RankBenefitFragment fragment = new RankBenefitFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView(view);
        // Runs on every view creation and needs the fragment to be attached, since getActivity()
        // is dereferenced directly.
        getActivity().getWindow().setStatusBarColor(Color.parseColor("#FF5100"));
        return view;
    }

    @Override
    public String getScreenName() {
        return "SCRankBenefitFragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sc_rank_benefit;
    }
}
