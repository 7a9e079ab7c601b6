/*
 * Lets the user pick a country and returns its index in the full presence country list as the
 * "data" extra with RESULT_OK. onCreate marks the preselected country, binds the list to a
 * BankScreens adapter and refilters on every edit of the search box. filterCountries swaps the
 * list the adapter shows and records in filtering whether it is a subset. toOriginalIndex relies
 * on that flag to map an adapter position back to the full list.
 */
package com.jalrolix.mocha.v5.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.Country;

import adapter.BankScreens;

import java.util.ArrayList;

import app.ui.widget.ItemEventListener;

public class SelectCountryActivity extends BaseSlidingFragmentActivity {
  @BindView(R.id.ivBack)  ImageView ivBack;
  @BindView(R.id.edit_search) EditText editSearch;
  @BindView(R.id.button_clear) ImageView buttonClear;
  @BindView(R.id.rvCountry) RecyclerView rvCountry;

  private ApplicationController app;
  /**
   * Country code whose index is preselected when the caller passes no usable "index" extra.
   */
  private String defaultCountry = "VN";
  BankScreens adapter;
  private ArrayList countries;
  private int selectedIndex;
  /**
   * True while the adapter shows a filtered subset rather than the full list; toOriginalIndex
   * reads it to decide whether positions need mapping.
   */
  private boolean filtering;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStatusBarBg();
    setContentView(R.layout.activity_select_country);
    ButterKnife.bind(this);

    app = (ApplicationController)getApplication();
    selectedIndex = getIntent().getIntExtra("index", -1);
    rvCountry.setLayoutManager(new LinearLayoutManager(app));
    countries = app.getPresenceBusinessRef().getCountryList();

    // getIntExtra yields -1 when the extra is absent, so a missing or negative index falls back to
    // the default country's position.
    if (selectedIndex < 0) {
      selectedIndex = app.getPresenceBusinessRef().getCountryIndex(defaultCountry);
    }
    ((Country) countries.get(selectedIndex)).setSelected(true);

    adapter = new BankScreens(countries, this, new ItemEventListener() {
      @Override
      public void onItemClick(View v, int pos, Object item) {}

      @Override
      public void onItemLongClick(View v, int pos, Object item) {
        Object currentList = adapter.getItems();
        if (currentList != null && !adapter.getItems().isEmpty()) {
          int originalIndex = toOriginalIndex(pos);
          Intent returnIntent = new Intent();
          returnIntent.putExtra("data", originalIndex);
          setResult(RESULT_OK, returnIntent);
          finish();
        }
      }
    });
    rvCountry.setAdapter(adapter);

    editSearch.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change rebuilds the list from the full country list, so deleting characters widens
        // the results again.
        adapter.setItems(filterCountries(editSearch.getText().toString()));
        adapter.notifyDataSetChanged();
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  @OnClick(R.id.ivBack) public void onViewClicked() {
    onBackPressed();
  }

  private ArrayList filterCountries(String text) {
    // Empty text turns filtering off and hands back the full list itself, so adapter positions
    // equal original indexes again.
    if (TextUtils.isEmpty(text)) {
      filtering = false;
      return countries;
    }

    ArrayList filtered = new ArrayList();
    for (Country country : (ArrayList<Country>) countries) {
      // Case-insensitive substring match on either name or code; for example, the text "an" keeps
      // every country whose name or code contains "an" in any case.
      if (country.getCountryName().toLowerCase().contains(text.toLowerCase()) ||
          country.getCountryCode().toLowerCase().contains(text.toLowerCase())) {
        filtered.add(country);
      }
    }
    filtering = true;
    return filtered;
  }

  private int toOriginalIndex(int filteredIndex) {
    if (!filtering) {
      return filteredIndex;
    }

    // The mapping is by country name: the first full-list entry with an equal name wins, and 0 is
    // returned when none matches.
    Country filteredCountry = (Country) adapter.getItems().get(filteredIndex);
    for (int i = 0; i < countries.size(); i++) {
      if (((Country) countries.get(i)).getCountryName().equals(filteredCountry.getCountryName())) {
        return i;
      }
    }

    return 0;
  }
}
