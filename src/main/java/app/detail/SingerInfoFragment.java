/*
 * Shows a singer's biography in one TextView, using the HTML text of the Topic stored under "DATA"
 * in the arguments. onCreateView finds the text view in the layout that getLayoutId supplies to
 * the base class. onActivityCreated runs after it, reads the topic and fills the text. If either
 * the topic or the view is missing, the text stays empty.
 */
package app.detail;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.valtelix.model.Topic;

import app.base3.BaseFragment2;

public class SingerInfoFragment extends BaseFragment2 {

    private Topic topic;
    private TextView singerInfoView;

    public static SingerInfoFragment newInstance(Bundle args) {

        SingerInfoFragment fragment = new SingerInfoFragment();
        fragment.setArguments(args);
        return fragment;

    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            topic = (Topic) getArguments().getSerializable("DATA");

        }
        if (topic != null && singerInfoView != null) {
            // Html.fromHtml turns the markup into styled text instead of showing the raw tags.
            singerInfoView.setText(Html.fromHtml(topic.getSingerInfo()));

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Returns early when the base class gives no view, so singerInfoView stays null and no
        // text is set.
        if (rootView == null) {
            return null;
        }
        singerInfoView = ((TextView) rootView.findViewById(R.id.tv_singer_info));
        return rootView;
    }

    public String getScreenName() {
        return SingerInfoFragment.class.getSimpleName();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_singer_info;
    }
}
