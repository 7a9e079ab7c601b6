/*
 * Shows a self-care menu of links and routes each row's tap by view id. The chat row calls
 * AppUtils2.openOfficialPage, while the FAQ, web and fan page rows open fixed addresses through
 * DomainConfig's web view. The store row switches a tab on the host activity, and the back button
 * hands off to the activity's back handling.
 */
package app.selfcare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.module.selfcare.TabSelfCareActivity;

import app.base3.BaseFragment2;
import app.common.util.AppUtils2;

public class MoreFragment extends BaseFragment2 implements View.OnClickListener {

    private View chatLayout;
    private View faqLayout;
    private View storeLayout;
    private View fanpageLayout;
    private View webLayout;
    private View backButton;
    
    private void initViews(View root) {
        chatLayout = root.findViewById(R.id.layout_chat);
        faqLayout = root.findViewById(R.id.layout_faq);
        storeLayout = root.findViewById(R.id.layout_store);
        fanpageLayout = root.findViewById(R.id.layout_fanpage);
        webLayout = root.findViewById(R.id.layout_web);
        backButton = root.findViewById(R.id.btnBack);

        // These five rows share onClick below, which dispatches by view id; the back button gets
        // its own listener instead.
        chatLayout.setOnClickListener(this);
        faqLayout.setOnClickListener(this);
        storeLayout.setOnClickListener(this);
        fanpageLayout.setOnClickListener(this);
        webLayout.setOnClickListener(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    public static MoreFragment newInstance() {
        MoreFragment fragment = new MoreFragment();
        return fragment;
    }

    @Override
    public void onClick(View view) {
        // Ids not listed here do nothing, so a new row needs both a listener registration in
        // initViews and a case here.
        switch (view.getId()) {
            case R.id.layout_chat:
                AppUtils2.openOfficialPage(activity);
                break;
            case R.id.layout_fanpage:
                // Each web link casts the application to ApplicationController, so the host app's
                // Application must be of that type.
                DomainConfig domainConfig = DomainConfig.getInstance(activity);
                domainConfig.openWebView((ApplicationController) activity.getApplication(), activity, "https://www.facebook.com/examplecarrier");
                break;
            case R.id.layout_faq:
                DomainConfig faq = DomainConfig.getInstance(activity);
                faq.openWebView((ApplicationController) activity.getApplication(), activity, "https://www.carrier.example/support/faqs");
                break;
            case R.id.layout_web:
                DomainConfig web = DomainConfig.getInstance(activity);
                web.openWebView((ApplicationController) activity.getApplication(), activity, "https://www.carrier.example");
                break;
            case R.id.layout_store:
                ((TabSelfCareActivity)activity).openTab6(null);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sc_more;
    }

    @Override
    public String getScreenName() {
        return "SCMoreFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // initViews looks up widgets in the view supplied by the base class, so it runs before
        // that view is returned.
        initViews(view);
        return view;
    }
}
