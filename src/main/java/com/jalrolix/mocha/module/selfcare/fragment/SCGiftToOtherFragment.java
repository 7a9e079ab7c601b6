/*
 * Lets the user pick one gift package and send it to another phone number. When the view is
 * created the fragment binds its views and sets up two listeners: one for gift selection and a
 * text watcher on the phone field. Together they keep the confirm button enabled only while a gift
 * is selected and the phone field is not empty. It then fires two parallel requests, one for data
 * gifts and one for exchange gifts, whose results merge into one list. Confirming validates the
 * number, locks the button in a processing state and calls the API that matches the gift's type,
 * and the result or error handlers unlock it. A contact picker returns a number through a sticky
 * event bus message.
 */
package com.jalrolix.mocha.module.selfcare.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.VolleyError;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ChooseContactActivity;
import com.jalrolix.mocha.module.selfcare.model.Gift;
import com.jalrolix.mocha.module.selfcare.network.restpaser.AbsResultData;
import com.jalrolix.mocha.module.selfcare.network.restpaser.RestSCGift;
import com.jalrolix.mocha.module.selfcare.widget.LoadingViewSC;

import java.util.ArrayList;

import app.common.util.AppUtils2;
import events.ContactEvent;
import selfcare.SelfCareApi;
import selfcare.adapter.GiftAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SCGiftToOtherFragment extends BaseSelfCareFragment implements
    SwipeRefreshLayout.OnRefreshListener {
  Unbinder unbinder;
  @BindView(R.id.btnBack)
  AppCompatImageView btnBack;
  @BindView(R.id.tvTitle)
  AppCompatTextView tvTitle;
  @BindView(R.id.layout_back)
  RelativeLayout layoutBack;
  @BindView(R.id.txt_phone_number_title)
  AppCompatTextView txtPhoneNumberTitle;
  @BindView(R.id.edt_phone)
  EditText edtPhone;
  @BindView(R.id.btn_contact)
  ImageView btnContact;
  @BindView(R.id.view_phone)
  LinearLayout viewPhone;
  @BindView(R.id.line_phone)
  View linePhone;
  @BindView(R.id.txt_list_gift_title)
  AppCompatTextView txtListGiftTitle;
  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;
  @BindView(R.id.btn_confirm)
  AppCompatTextView btnConfirm;
  @BindView(R.id.refresh)
  SwipeRefreshLayout refresh;
  @BindView(R.id.loading_view)
  LoadingViewSC loadingView;

  /**
   * The gift currently checked in the adapter; null when nothing is checked, which keeps the
   * confirm button disabled.
   */
  private Gift selectedGift;
  /**
   * Shared list shown by the adapter and filled by both load callbacks; cleared on pull-to-refresh
   * because the callbacks add to it rather than replace it.
   */
  private ArrayList giftList = new ArrayList();
  private GiftAdapter adapter;
  /**
   * False until the first of the two parallel load responses arrives. That first response only
   * adds its items; the second one, seeing true, decides from the combined list whether the
   * loading view shows the list, an error or an empty state.
   */
  private boolean dataLoaded = false;

  /**
   * Reads the phone, rejects a malformed number with a toast and no state change, then shows the
   * processing look and disables the button so repeated taps cannot fire another request while
   * this one runs.
   */
  private void sendGift() {
    String phone = edtPhone.getText().toString();
    if (!AppUtils2.isValidPhoneNumber(phone)) {
      showFailToast(getString(R.string.sc_phone_number_not_correct_format));
      return;
    }
    btnConfirm.setText(activity.getString(R.string.sc_processcing));
    btnConfirm.setBackground(activity.getResources().getDrawable(R.drawable.bg_btn_processing));
    btnConfirm.setEnabled(false);
    if (selectedGift == null) {
      return;
    }
    // Data gifts and exchange gifts go to different endpoints; the type was stamped on each gift
    // when its list was loaded.
    if (selectedGift.getType() == Gift.TYPE_DATA) {
      new SelfCareApi(activity).giftDataToFriend(selectedGift.getCode(), phone,
          data -> handleSendDataResult(data),
          error -> handleSendDataError(error));
    } else {
      new SelfCareApi(activity).giftXchangeToFriend(selectedGift.getCode(), phone,
          response -> handleSendExchangeResult(response),
          error -> handleSendExchangeError(error));
    }
  }

  private void initViews(View v) {
    // Binding must come first because every annotated field used below is filled by it.
    unbinder = ButterKnife.bind(this, v);
    SwipeRefreshLayout refreshLayout = v.findViewById(R.id.refresh);
    swipeRefresh = refreshLayout;
    if (swipeRefresh != null) {
      swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.sc_primary));
      swipeRefresh.setOnRefreshListener(this);
    }

    loadingView.setLoadingErrorListener(SCGiftToOtherFragment::onLoadingError);
    loadingView.setBtnRetryListener(this::onRetryClick);

    // The button starts disabled because no gift is selected and the phone field is empty when the
    // view is created.
    btnConfirm.setEnabled(false);
    btnConfirm.setBackground(activity.getResources().getDrawable(R.drawable.bg_btn_processing));
    adapter = new GiftAdapter(activity);
    adapter.setListener(new GiftAdapter.OnGiftCheckedListener() {
      @Override
      public void onGiftChecked(Gift gift, boolean isChecked) {
        // Checking a gift enables the button only if a phone number is already typed; unchecking
        // always disables it.
        if (isChecked) {
          selectedGift = gift;
          if (edtPhone.getText().length() > 0) {
            btnConfirm.setEnabled(true);
            btnConfirm.setBackground(activity.getResources().getDrawable(R.drawable.bg_sc_primary));
          }
        } else {
          selectedGift = null;
          btnConfirm.setEnabled(false);
          btnConfirm.setBackground(activity.getResources().getDrawable(R.drawable.bg_btn_processing));
        }
      }
    });
    recyclerView.setAdapter(adapter);
    edtPhone.setOnFocusChangeListener(this::onPhoneFocusChanged);
    edtPhone.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Mirrors the selection listener, so whichever input is completed second, number or gift,
        // is the one that enables the button.
        if (s.toString().length() > 0 && selectedGift != null) {
          btnConfirm.setEnabled(true);
          btnConfirm.setBackground(activity.getResources().getDrawable(R.drawable.bg_sc_primary));
        } else {
          btnConfirm.setEnabled(false);
          btnConfirm.setBackground(activity.getResources().getDrawable(R.drawable.bg_btn_processing));
        }
      }
    });
  }

  /**
   * Network failure: shows the error message and returns the button to its normal confirm state so
   * the user can try again.
   */
  private void handleSendExchangeError(VolleyError error) {
    showFailToast(error.getMessage());
    btnConfirm.setText(activity.getString(R.string.confirm));
    btnConfirm.setBackground(activity.getResources().getDrawable(R.drawable.bg_sc_primary));
    btnConfirm.setEnabled(true);
  }

  private void handleSendDataResult(AbsResultData _data) {
    if (_data != null) {
      // An error code of "0" marks success; any other code is reported as a failed request.
      if ("0".equals(_data.getErrorCode())) {
        showSuccessToast(getString(R.string.sc_send_request_successfully));
      } else {
        showFailToast(getString(R.string.sc_send_request_unsuccessfully));
      }
    }
    // The button is restored after every response, with or without a body.
    btnConfirm.setText(activity.getString(R.string.confirm));
    btnConfirm.setBackground(activity.getResources().getDrawable(R.drawable.bg_sc_primary));
    btnConfirm.setEnabled(true);
  }

  private void handleSendDataError(VolleyError volleyError) {
    showFailToast(volleyError.getMessage());
    btnConfirm.setText(activity.getString(R.string.confirm));
    btnConfirm.setBackground(activity.getResources().getDrawable(R.drawable.bg_sc_primary));
    btnConfirm.setEnabled(true);
  }

  private void handleSendExchangeResult(AbsResultData _data) {
    if (_data != null) {
      if ("0".equals(_data.getErrorCode())) {
        showSuccessToast(getString(R.string.sc_send_request_successfully));
      } else {
        showFailToast(getString(R.string.sc_send_request_unsuccessfully));
      }
    }
    btnConfirm.setText(activity.getString(R.string.confirm));
    btnConfirm.setBackground(activity.getResources().getDrawable(R.drawable.bg_sc_primary));
    btnConfirm.setEnabled(true);
  }

  private static void onLoadingError(View view) {

  }

  private void onRetryClick(View view) {
    loadGifts();
  }

  /**
   * Leaving the phone field triggers the host activity's delayed task.
   */
  private void onPhoneFocusChanged(View view, boolean hasFocus) {
    if (!hasFocus) {
      activity.runDelayedTask();
    }
  }

  /**
   * Handles the data gift list: a non-"0" code or a null list counts as failure, and an empty list
   * counts as empty. Example: data returns three gifts first, so they are added but loading stays
   * visible; exchange then fails, dataLoaded is now true, and showLoadResult(true) finds three
   * items and hides loading.
   */
  private void onDataGiftLoaded(RestSCGift packages) {
    resetRefresh();
    if (packages != null) {
      if (!"0".equals(packages.getErrorCode()) || packages.getData() == null) {
        if (dataLoaded) {
          showLoadResult(true);
        }
      } else {
        if (packages.getData().size() > 0) {
          // show list
          if (dataLoaded) {
            loadingView.hideLoading();
          }

          ArrayList<Gift> data = packages.getData();

          for (int i = 0; i < data.size(); i++) {
            // Stamped so sendGift later picks the data endpoint for these gifts.
            data.get(i).setType(Gift.TYPE_DATA);
          }

          // data gifts go to the front of the list
          giftList.addAll(0, data);
          adapter.setGifts(giftList);
          adapter.notifyDataSetChanged();
        } else {
          if (dataLoaded) {
            showLoadResult(false);
          }
        }
      }
    }
    // Set even when packages is null so the other response still settles the loading view.
    dataLoaded = true;
  }

  private void onDataGiftError(VolleyError volleyError) {
    resetRefresh();
    if (dataLoaded) {
      showLoadResult(true);
    }
    dataLoaded = true;
  }

  /**
   * Same flow as the data list, but exchange gifts get their own type and are appended, so they
   * follow the data gifts whichever response arrives first.
   */
  private void onExchangeGiftLoaded(RestSCGift packages) {
    resetRefresh();
    if (packages != null) {
      if (!"0".equals(packages.getErrorCode()) || packages.getData() == null) {
        if (dataLoaded) {
          showLoadResult(true);
        }
      } else {
        if (packages.getData().size() > 0) {
          // show list
          if (dataLoaded) {
            loadingView.hideLoading();
          }
          ArrayList<Gift> data = packages.getData();

          for (int i = 0; i < data.size(); i++) {
            data.get(i).setType(Gift.TYPE_XCHANGE);
          }

          giftList.addAll(data);
          adapter.setGifts(giftList);
          adapter.notifyDataSetChanged();
        } else {
          if (dataLoaded) {
            showLoadResult(false);
          }
        }
      }
    }
    dataLoaded = true;
  }

  private void onExchangeGiftError(VolleyError volleyError) {
    resetRefresh();
    if (dataLoaded) {
      showLoadResult(true);
    }
    dataLoaded = true;
  }

  /**
   * A non-empty list always wins, so one failed request stays hidden when the other brought gifts;
   * only with nothing to show does failed choose between the error and empty screens.
   */
  private void showLoadResult(boolean failed) {
    if (!giftList.isEmpty()) {
      loadingView.hideLoading();
    } else if (failed) {
      loadingView.showError();
    } else {
      loadingView.showEmpty();
    }
  }

  /**
   * Skips the full loading overlay during pull-to-refresh, since the swipe indicator already shows
   * progress. Resetting dataLoaded restarts the two-response handshake.
   */
  private void loadGifts() {
    if (!refreshing) {
      loadingView.showLoading();
    }
    dataLoaded = false;
    SelfCareApi selfCareApi = new SelfCareApi(activity);
    selfCareApi.loadDataServices(this::onDataGiftLoaded, this::onDataGiftError);
    selfCareApi.loadExchangeGiftServices(this::onExchangeGiftLoaded, this::onExchangeGiftError);

  }

  public SCGiftToOtherFragment() {

  }

  public static SCGiftToOtherFragment newInstance(Bundle args) {
    SCGiftToOtherFragment fragment = new SCGiftToOtherFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public String getLogTag() {
    return "SCGiftToOtherFragment";
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_sc_gift_to_other;
  }

  @OnClick({R.id.btnBack, R.id.btn_contact, R.id.btn_confirm})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btnBack:
        getActivity().onBackPressed();
        break;
      case R.id.btn_confirm:
        sendGift();
        break;
      case R.id.btn_contact:
        Intent chooseContactIntent = new Intent(activity, ChooseContactActivity.class);
        // Passes action type 49 to the contact picker as given.
        chooseContactIntent.putExtra("action_type", 49);
        activity.startActivityWithIntent(chooseContactIntent, true);
        break;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    initViews(view);
    // Loading starts as soon as the views exist, before the fragment is started.
    loadGifts();
    return view;
  }

  @Override
  public void onDestroy() {
    unbinder.unbind();
    super.onDestroy();
  }

  /**
   * Sticky, so a contact chosen while this fragment was stopped and unregistered is still
   * delivered when it registers again in onStart. Removing the event afterwards stops it from
   * refilling the field on later registrations.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onMessageEvent(ContactEvent event) {
    if (event != null) {
      if (!TextUtils.isEmpty(event.getPhoneNumber())) {
        edtPhone.setText(event.getPhoneNumber());
      }
      EventBus.getDefault().removeStickyEvent(event);
    }
  }

  @Override
  public void onRefresh() {
    // Marks the load as a refresh so loadGifts leaves the overlay hidden, and clears the list so
    // the reload does not duplicate entries.
    refreshing = true;
    giftList.clear();
    loadGifts();
  }

  @Override
  public void onStart() {
    super.onStart();
    // Paired with the unregister in onStop, so events arrive only between start and stop.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    EventBus.getDefault().unregister(this);
    super.onStop();
  }
}
