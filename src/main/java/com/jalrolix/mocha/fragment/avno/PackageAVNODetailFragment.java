package com.jalrolix.mocha.fragment.avno;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.helper.DeepLinkRouter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import model2.Form;
import model2.Item;

/**
 * One virtual-number package: its title, description, price, minutes and expiry, the numbers
 * that share it, and a button per action link the server gave for it. A number registered to the
 * package meanwhile (DetailRequest) joins the list.
 */
public class PackageAVNODetailFragment extends Fragment {
    private static final String ARG_PACKAGE = "package_info";

    private Form packageInfo;
    private final ArrayList<String> numbers = new ArrayList<>();
    private TextView numbersText;

    public static PackageAVNODetailFragment newInstance(Form packageInfo) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_PACKAGE, packageInfo);
        PackageAVNODetailFragment fragment = new PackageAVNODetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            packageInfo = (Form) getArguments().getSerializable(ARG_PACKAGE);
        }
        if (packageInfo != null && packageInfo.getMedia() != null) {
            for (Object number : packageInfo.getMedia()) {
                numbers.add(String.valueOf(number));
            }
        }
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_avno_package_detail, container, false);
        numbersText = view.findViewById(R.id.tv_package_numbers);
        if (packageInfo == null) {
            return view;
        }
        ((TextView) view.findViewById(R.id.tv_package_title)).setText(packageInfo.getTitle());
        ((TextView) view.findViewById(R.id.tv_package_description)).setText(packageInfo.getDescription());
        ((TextView) view.findViewById(R.id.tv_package_info)).setText(joinLines(packageInfo.getLabel(),
                packageInfo.getTag(), packageInfo.getUrl()));
        showNumbers();

        LinearLayout actions = view.findViewById(R.id.ll_package_actions);
        if (packageInfo.getItems() != null) {
            for (Object entry : packageInfo.getItems()) {
                final Item item = (Item) entry;
                Button button = new Button(requireContext());
                button.setText(item.getName());
                button.setOnClickListener(v -> {
                    if (!TextUtils.isEmpty(item.getValue()) && getActivity() instanceof BaseSlidingFragmentActivity) {
                        DeepLinkRouter.getInstance().openHaloLink((BaseSlidingFragmentActivity) getActivity(), item.getValue());
                    }
                });
                actions.addView(button);
            }
        }
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDetailRequest(DetailRequest request) {
        if (request.getNumber() != null && !numbers.contains(request.getNumber())) {
            numbers.add(request.getNumber());
            showNumbers();
        }
    }

    private void showNumbers() {
        if (numbersText != null) {
            numbersText.setText(TextUtils.join("\n", numbers));
        }
    }

    private static String joinLines(String... values) {
        StringBuilder text = new StringBuilder();
        for (String value : values) {
            if (TextUtils.isEmpty(value)) continue;
            if (text.length() > 0) text.append('\n');
            text.append(value);
        }
        return text.toString();
    }

    /** Posted when a number was registered to a package, so the package detail shows it. */
    public static class DetailRequest {
        private final String number;

        public DetailRequest(String number) {
            this.number = number;
        }

        public String getNumber() {
            return number;
        }
    }
}
