/*
 * Placeholder page that shows the fragment_empty layout through BaseFragment2 and adds no
 * behaviour of its own. SingerFragment adds it to its pager when it builds no real tabs, so the
 * adapter still has one page.
 */
package app.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.halotel.superapp.R;

import app.base3.BaseFragment2;

public class EmptyFragment extends BaseFragment2 {

    /**
     * The arguments bundle is empty, but it is still set, so getArguments() returns non-null for
     * this fragment.
     */
    public static EmptyFragment newInstance() {
        Bundle data = new Bundle();
        EmptyFragment fragment = new EmptyFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_empty;
    }

    @Override
    public String getScreenName() {
        return "EmptyFragment";
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

}
