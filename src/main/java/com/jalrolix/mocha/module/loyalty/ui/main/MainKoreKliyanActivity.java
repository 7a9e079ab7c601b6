/*
 * Hosts a single loyalty screen in the mainKore container and picks it from the fragment
 * serialized in the launching intent. For a gift-list or gift-detail request, it rebuilds the
 * fragment through that type's newInstance from the other intent extras. Any other fragment is
 * shown as it was deserialized.
 */
package com.jalrolix.mocha.module.loyalty.ui.main;

import android.content.Intent;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.loyalty.base.BaseActivity;
import com.jalrolix.mocha.module.loyalty.models.CustomerInfo;
import com.jalrolix.mocha.module.loyalty.models.HomeGift;
import com.jalrolix.mocha.module.loyalty.ui.detail.DetailItemFragment;
import com.jalrolix.mocha.module.loyalty.ui.listGifts.ListGiftFragment;

import app.base4.BaseFragment2;
import app.base4.Presenter;
import kore.MainKorePresenter;

import java.util.ArrayList;
import java.util.List;

public class MainKoreKliyanActivity extends BaseActivity<Object,MainKorePresenter> {
    protected BaseFragment2 fragment;
    private      List       giftCategories;
    private      int        categoryIndex;
    private CustomerInfo customerInfo;
    private HomeGift selectedGift;

    @Override
    protected Presenter createPresenterOrNull() {
        createKorePresenter();
        return null;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setupFragment() {
        setViewBackground(R.drawable.bg_about, R.id.mainKore);
        setStatusBarMode(0);
        // Nhận Intent chứa dữ liệu
        Intent intent = getIntent();
        // The deserialized fragment serves as a type marker for the two branches below, which
        // replace it with a fresh instance that carries arguments.
        fragment = (BaseFragment2) intent.getSerializableExtra("KEY_FRAGMENT");
        if (fragment instanceof ListGiftFragment) {
            giftCategories = intent.getParcelableArrayListExtra("PARAM_LIST_CATEGORY_KEY");
            // Defaults to -1 when the extra is absent and is passed on unchanged, so launchers
            // must supply a valid index.
            categoryIndex = intent.getIntExtra("PARAM_CATEGORY_KEY", -1);
            customerInfo = (CustomerInfo) intent.getSerializableExtra("PARAM_CUSTOM");
            fragment = ListGiftFragment.newInstance((ArrayList) giftCategories, categoryIndex, customerInfo);
        } else if (fragment instanceof DetailItemFragment) {
            // The gift travels under the PARAM_LIST key and must deserialize as a HomeGift.
            selectedGift = (HomeGift) intent.getSerializableExtra("PARAM_LIST");
            fragment = DetailItemFragment.newInstance(selectedGift);
        }

        showFragment(fragment);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main_kore_kliyan;
    }

    /**
     * Each call replaces whatever fragment is currently in the mainKore container.
     */
    @Override
    public void showFragment(BaseFragment2 fragment) {
        replaceFragment(R.id.mainKore, fragment);
    }

    protected MainKorePresenter createKorePresenter() {
        return null;
    }
}
