/*
 * Screen where the user enters an amount to send to a phone number and requests a one-time
 * password for the transfer. newInstance puts the recipient number in the arguments. onAttach
 * takes the host activity, its resources and the OtpBusiness instance, then onCreateView binds the
 * views, wires the buttons and fills the texts from the number. The transfer button checks the
 * amount, shows a loading dialog and calls requestOtp with this fragment as the callback, and
 * onError closes that dialog and shows the message. The phone number is kept in saved state when
 * the fragment is recreated.
 */
package ui.transfer;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.TransferMoneyActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.OtpBusiness;
import com.jalrolix.mocha.helper.DialogManager;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.ui.AmountTextWatcher;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.util.Logger;

import app.callback2.ClickItemListener;
import app.callback2.TransferReadyListener;

public class TransferMoneyFragment extends Fragment
    implements TransferReadyListener, OtpBusiness.OtpCallback {

  private static final String TAG = "a";
  private TransferMoneyActivity activity;
  private ApplicationController app;
  private OtpBusiness transferManager;
  private EditText amountInput;
  private Button transferButton;
  private EllipsisTextView titleView;
  private ImageView moreButton, backButton;
  private TextView noteView, noteView2;
  private Resources resources;
  /**
   * The recipient number as passed in; formattedPhone holds its display form, built in initData.
   */
  private String phoneNumber;
  private String formattedPhone;
  /**
   * Last amount parsed from the field; it is sent to requestOtp as a decimal string.
   */
  private long amount;

  private void initActionBar() {
    titleView.setText(R.string.transfer_money_subscribe);
    moreButton.setVisibility(View.GONE);
  }

  private void initViews(View view, LayoutInflater inflater, ViewGroup container) {
    amountInput = (EditText) view.findViewById(R.id.money_amount_content);
    transferButton = (Button) view.findViewById(R.id.btn_transfer_money);


    // The title, more and back views live in the host activity's toolbar, not in this fragment's
    // layout.
    View toolBarView = activity.getToolBarView();
    titleView = (EllipsisTextView) toolBarView.findViewById(R.id.ab_title);
    moreButton = (ImageView) toolBarView.findViewById(R.id.ab_more_btn);
    backButton = (ImageView) toolBarView.findViewById(R.id.ab_back_btn);
    noteView = (TextView) view.findViewById(R.id.text_note_enter_money);
    noteView2 = (TextView) view.findViewById(R.id.text_note_enter_money_2);
    amountInput.addTextChangedListener(new AmountTextWatcher(amountInput));
    String text = amountInput.getText().toString();
    if (!TextUtils.isEmpty(text)) {
      amountInput.setSelection(text.length());
    }
    // Focus is requested from a runnable posted on the field, which runs 150 ms after this setup
    // returns.
    amountInput.postDelayed(new Runnable() {
      @Override
      public void run() {
        amountInput.requestFocus();
      }
    }, 150);
    KeyboardUtils2.attachHideKeyboardListener(view, activity);
  }

  /**
   * Can run more than once, from onCreateView and again from onTransferReady. Each run rereads the
   * number from the arguments, so when arguments exist they overwrite a number restored from saved
   * state.
   */
  private void initData(Bundle savedInstanceState) {
    if (getArguments() != null) {
      phoneNumber = getArguments().getString("PHONE_NUMBER");
    }
    initActionBar();
    formattedPhone = app.getMessageBusiness().formatPhoneNumber(phoneNumber);
    noteView.setVisibility(View.GONE);
    // The formatted number is placed in the enter_money_to_transfer format string.
    noteView2.setText(
        String.format(resources.getString(R.string.enter_money_to_transfer), formattedPhone));
  }

  public static TransferMoneyFragment newInstance(String recipientPhone) {
    TransferMoneyFragment fragment = new TransferMoneyFragment();
    Bundle args = new Bundle();
    args.putString("PHONE_NUMBER", recipientPhone);


    fragment.setArguments(args);

    return fragment;
  }

  private void setupListeners() {
    transferButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // An empty field shows the note dialog. Otherwise the text is parsed and checked to be at
        // least 1, and only then does the OTP request go out.
        String inputText = amountInput.getText().toString().trim();
        if (TextUtils.isEmpty(inputText)) {
          String message = resources.getString(R.string.error_transfer_input_empty);
          showDialog(message, "0", 1024);
        } else {
          try {
            // If this parse throws NumberFormatException, the catch below logs it and shows the
            // generic error through onError, which also dismisses the loading dialog.
            amount = transferManager.getLongPreference(inputText);
            if (checkAmount(amount)) {
              activity.showLoadingRes("", R.string.processing);
              // The fragment itself is the OtpCallback, and the last argument is passed as null.
              transferManager.requestOtp(TransferMoneyFragment.this, phoneNumber, String.valueOf(amount), null);
            }
          } catch (NumberFormatException e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
            onError(resources.getString(R.string.e601_error_but_undefined));
          }
        }
      }
    });
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        activity.onBackPressed();
      }
    });
  }

  /**
   * When the dialog listener reports action 1024 or 1025, the item it carries is written into the
   * amount field. Both callers pass extra "0" with action 1024.
   */
  private void showDialog(String message, String extra, int actionType) {
    ClickItemListener listener = new ClickItemListener() {
      @Override
      public void onItemClick2(View view, Object item, int action) {
        if (action == 1024) {
          amountInput.setText((String) item);
        } else if (action == 1025) {
          amountInput.setText((String) item);
        }
      }
    };
    String title = resources.getString(R.string.note_title);
    String okText = resources.getString(R.string.ok);
    DialogManager.getInstance().showDialog(activity, title, message, okText, null, listener, extra, actionType);
  }

  /**
   * Only a lower bound applies: 0 or a negative amount fails with the same note as an empty field,
   * while 1 and up passes.
   */
  private boolean checkAmount(long amount) {
    if (amount < 1) {
      String message = resources.getString(R.string.error_transfer_input_empty);
      showDialog(message, "0", 1024);
      return false;
    }

    return true;
  }

  @Override
  public void onTransferReady() {
    // Reruns the text setup; initData does not use its argument, so passing null changes nothing.
    initData(null);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // This runs after onCreateView, so the restored number reaches the button handler and later
    // initData calls, not the first initData.
    if (savedInstanceState != null) {
      phoneNumber = savedInstanceState.getString("PHONE_NUMBER");
    }
  }

  @Override
  public void onAttach(Activity activity) {
    // The host must be a TransferMoneyActivity, or the cast below fails. onCreateView and the
    // handlers depend on the fields set here.
    if (activity instanceof Activity) {
      this.activity = (TransferMoneyActivity) activity;
      this.app = (ApplicationController) this.activity.getApplication();
      resources = this.activity.getResources();
      transferManager = OtpBusiness.getInstance(app);
    }
    super.onAttach(activity);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_transfer_money, container, false);
    app = (ApplicationController) activity.getApplicationContext();
    initViews(view, inflater, container);
    setupListeners();
    initData(savedInstanceState);

    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  @Override
  public void onError(String message) {
    // Closes the loading dialog that the transfer button opened before the message is shown.
    activity.dismissLoadingDialog();
    activity.showDialogText(message, "");
  }

  @Override
  public void onPause() {

    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();

  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Saved so that onActivityCreated can restore the number after recreation.
    outState.putString("PHONE_NUMBER", phoneNumber);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }
}
