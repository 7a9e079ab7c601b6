/*
 * Opens a single video category: it reads the TabModel passed in the "DATA" extra, shows its
 * title, and places a CategoryDetailFragment for that category in the tab_content container.
 */
package com.jalrolix.mocha.module.video.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.video.fragment.CategoryDetailFragment;
import com.jalrolix.mocha.ui.tabvideo.BaseActivity;

import java.io.Serializable;

import app.model3.TabModel;

public class CategoryActivity extends BaseActivity {

    @BindView(R.id.line)
    View line;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    TabModel category;

    @OnClick(R.id.iv_back)
    public void onBackClicked() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_category);

        // Binding has to follow setContentView, so that tvTitle exists before the title is set
        // below.
        ButterKnife.bind(this);
        Serializable data = getIntent().getSerializableExtra("DATA");
        if (data instanceof TabModel) {
            category = (TabModel) data;
        }
        // A missing extra, or one that is not a TabModel, closes the screen before the title or
        // fragment is touched.
        if (category == null) {
            finish();
            return;
        }
        tvTitle.setText(category.getTitle());

        replaceFragment(CategoryDetailFragment.newInstance(category), R.id.tab_content, false, false);
    }
}
