/*
 * Shows one virtual-number package built from a server Form and keeps its list of numbers current.
 * newInstance flattens the Form into arguments. onCreate reads them back and lets saved state
 * override the numbers, and onCreateView builds the texts and one button per action item. Between
 * onCreate and onDestroy the fragment is registered on the default EventBus, so DetailRequest
 * events can add numbers even while no view exists. showNumbers then redraws only if the text view
 * is there.
 */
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
    private String title;
    private String description;
    private String info;
    /**
     * Starts empty, so onCreateView's loop adds no buttons when no arguments were given.
     */
    private ArrayList<Item> actions = new ArrayList<>();
    private final ArrayList<String> numbers = new ArrayList<>();
    private TextView numbersText;

    /** Keeps what the screen shows of the package (its rows of other kinds are not kept). */
    public static PackageAVNODetailFragment newInstance(Form packageInfo) {
        Bundle args = new Bundle();
        args.putString("title", packageInfo.getTitle());
        args.putString("description", packageInfo.getDescription());
        // Label, tag and url are shown as one text block, one per line; joinLines drops the blank
        // ones.
        args.putString("info", joinLines(packageInfo.getLabel(), packageInfo.getTag(), packageInfo.getUrl()));
        ArrayList<String> numbers = new ArrayList<>();
        if (packageInfo.getMedia() != null) {
            // Media entries of any type become strings through String.valueOf, so the list holds
            // only text.
            for (Object number : packageInfo.getMedia()) numbers.add(String.valueOf(number));
        }
        args.putStringArrayList("numbers", numbers);
        ArrayList<Item> items = new ArrayList<>();
        if (packageInfo.getItems() != null) {
            for (Object item : packageInfo.getItems()) items.add((Item) item);
        }
        args.putSerializable("actions", items);
        PackageAVNODetailFragment fragment = new PackageAVNODetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("title");
            description = args.getString("description");
            info = args.getString("info");
            if (args.getStringArrayList("numbers") != null) numbers.addAll(args.getStringArrayList("numbers"));
            if (args.getSerializable("actions") != null) actions = (ArrayList<Item>) args.getSerializable("actions");
        }
        // Saved numbers replace those from the arguments, because they also hold numbers added by
        // DetailRequest before the fragment was recreated.
        if (savedInstanceState != null && savedInstanceState.getStringArrayList("numbers") != null) {
            numbers.clear();
            numbers.addAll(savedInstanceState.getStringArrayList("numbers"));
        }
        // Registered here and unregistered in onDestroy, so the registration follows the
        // fragment's lifetime rather than its view's.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_avno_package_detail, container, false);
        numbersText = view.findViewById(R.id.tv_package_numbers);
        ((TextView) view.findViewById(R.id.tv_package_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_package_description)).setText(description);
        ((TextView) view.findViewById(R.id.tv_package_info)).setText(info);
        // onDetailRequest calls this too; here it shows the numbers known when the view is built.
        showNumbers();

        LinearLayout actionList = view.findViewById(R.id.ll_package_actions);
        for (final Item item : actions) {
            Button button = new Button(requireContext());
            button.setText(item.getName());
            button.setOnClickListener(v -> {
                // A tap does nothing when the item has no link value or the host is not a
                // BaseSlidingFragmentActivity, since the router is handed that activity.
                if (!TextUtils.isEmpty(item.getValue()) && getActivity() instanceof BaseSlidingFragmentActivity) {
                    DeepLinkRouter.getInstance().openHaloLink((BaseSlidingFragmentActivity) getActivity(), item.getValue());
                }
            });
            actionList.addView(button);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current list, including numbers received by events, for the restore step in
        // onCreate.
        outState.putStringArrayList("numbers", numbers);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the text view can be updated directly. A null number or one
     * already listed is ignored; for example, two requests for the same number add it once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDetailRequest(DetailRequest request) {
        if (request.getNumber() != null && !numbers.contains(request.getNumber())) {
            numbers.add(request.getNumber());
            showNumbers();
        }
    }

    private void showNumbers() {
        // Null before onCreateView runs. The list is still updated in that case and appears when
        // the view is built.
        if (numbersText != null) {
            numbersText.setText(TextUtils.join("\n", numbers));
        }
    }

    /**
     * Skips null or empty values and puts a newline only between the kept ones. For example,
     * ("Gold", "", "30 days") gives "Gold\n30 days", and all-empty input gives "".
     */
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
