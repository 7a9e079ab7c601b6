package com.jalrolix.mocha.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.halotel.superapp.R;
import com.jalrolix.mocha.fragment.home.tabmobile.TabMobileFragment;

/**
 * Hosts TabMobileFragment as its only content in a container created in code, with no layout file.
 */
public class HomeChatActivity extends BaseSlidingFragmentActivity {
    private FrameLayout container;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tạo container cho fragment
        container = new FrameLayout(this);
        // A fixed id, because the fragment transaction looks up its container by id, also when a
        // recreated activity restores the fragment.
        container.setId(R.id.fragment_container);
        setContentView(container);

        // Thêm fragment vào container
        getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), new TabMobileFragment())
                .disallowAddToBackStack()
                .commit();
    }
}
