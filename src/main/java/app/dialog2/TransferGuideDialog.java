/*
 * Shows the success dialog after registration, then a bottom-sheet guide for putting money into
 * the new account. showRegisterSuccess builds the success dialog: its close button opens the guide
 * through showGuide, and dismissing it opens the login dialog when a position was given. The guide
 * sheet has a main page and two detail pages, switched by changing layout visibility, and
 * onBackPressed returns from a detail page to the main one. accountId must be set before show
 * because onAttachedToWindow uses it to fetch the card number that the copy button puts on the
 * clipboard.
 */
package app.dialog2;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.obritec.sdk.BplusSdk;
import com.obritec.sdk.LayoutIds;
import com.obritec.sdk.ResourceIds;
import com.obritec.sdk.DrawableIds;
import com.obritec.sdk.ViewIds;
import com.obritec.sdk.model.server.req.GetAccount;
import com.obritec.sdk.model.server.res.Account;

import app.payment.ApiCallback;
import app.payment.ApiClient;
import util.StringUtils2;

class TransferGuideDialog extends BankBottomSheet implements View.OnClickListener {
    private TextView tvCardNumber;
    private View layoutGuide, layoutInternet, layoutCash;
    private Toolbar toolbar;
    /**
     * accountId is the phone number passed in from showRegisterSuccess; cardNumber stays null
     * until the account query succeeds.
     */
    private String accountId, cardNumber;

    private TransferGuideDialog(Context context) {
        super(context);
    }

    static void showRegisterSuccess(final Context context, String name, final String phone, final int position) {
        View dialogView = View.inflate(context, LayoutIds.bp_dialog_register_success, null);
        ((TextView) dialogView.findViewById(ViewIds.tv_name)).setText(context.getString(ResourceIds.bp_welcome, name));
        ((TextView) dialogView.findViewById(ViewIds.tv_phone)).setText(context.getString(ResourceIds.bp_welcome_content, phone));
        final View btnDown = dialogView.findViewById(ViewIds.btn_close);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(dialogView)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The value -1 means the caller wants no login step; this listener runs on
                        // every dismiss, including the one from the close button.
                        if (position != -1) {
                            LoginDialog.open(context, position);
                        }
                    }
                })
                .show();
        // Opens the guide first and then dismisses, so when a position is set both the guide and
        // the login dialog open.
        btnDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number is used as the account id for the card number query.
                showGuide(context, phone);
                dialog.dismiss();
            }
        });
    }

    private static void showGuide(final Context context, String accountId) {
        TransferGuideDialog dialog = new TransferGuideDialog(context);
        dialog.setContentView(LayoutIds.bp_dialog_guide);
        // Must be set before show, because the account query in onAttachedToWindow reads it.
        dialog.accountId = accountId;
        dialog.setCanceledOnTouchOutside(BplusSdk.isCanceledOnTouchOutside());
        dialog.initViews();
        dialog.show();
    }

    private void initViews() {
        layoutGuide = findViewById(ViewIds.layout_guide);
        layoutInternet = findViewById(ViewIds.layout_internet);
        layoutCash = findViewById(ViewIds.layout_cash);
        findViewById(ViewIds.btn_ib).setOnClickListener(this);
        findViewById(ViewIds.btn_bank).setOnClickListener(this);
        findViewById(ViewIds.btn_cash).setOnClickListener(this);
        findViewById(ViewIds.btn_copy).setOnClickListener(this);
        TextView tvStep1 = findViewById(ViewIds.tv_step1);
        TextView tvStep2 = findViewById(ViewIds.tv_step2);
        TextView tvStep3 = findViewById(ViewIds.tv_step3);
        tvCardNumber = findViewById(ViewIds.tv_number_card);
        // The step strings hold HTML markup and are rendered with Html.fromHtml.
        tvStep1.setText(Html.fromHtml(getContext().getString(ResourceIds.bp_internet_banking_step_1)));
        tvStep2.setText(Html.fromHtml(getContext().getString(ResourceIds.bp_internet_banking_step_2)));
        tvStep3.setText(Html.fromHtml(getContext().getString(ResourceIds.bp_internet_banking_step_3)));
        toolbar = findViewById(ViewIds.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Runs each time the sheet is attached to a window; on failure a toast is shown and the
        // card number field keeps its previous text.
        ApiClient.getApi().queryAccount(new GetAccount(accountId)).enqueue(new ApiCallback<Account>(this) {
            @Override
            public void onSuccess(Account response, String successMessage) {
                handleAccount(response, successMessage);
            }

            @Override
            public void onFailure(String errorCode, String message, Account response) {
                handleError(errorCode, message, response);
            }

            public void handleAccount(Account response, String successMessage) {
                cardNumber = response.getVttCardNumber();
                tvCardNumber.setText(cardNumber);
            }

            public void handleError(String errorCode, String message, Account response) {
                Toast.makeText(getContext(), ResourceIds.bp_no_card_number, Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // A hidden main page means a detail page is open, so back returns to the main page and
        // restores its title and close icon instead of closing the sheet.
        if (layoutGuide.getVisibility() == View.GONE) {
            layoutGuide.setVisibility(View.VISIBLE);
            // Both detail pages are hidden because either one may be the one showing.
            layoutCash.setVisibility(View.GONE);
            layoutInternet.setVisibility(View.GONE);
            toolbar.setTitle(ResourceIds.bp_guide);
            toolbar.setNavigationIcon(DrawableIds.ic_close_black_24dp);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.btn_ib) {
            layoutGuide.setVisibility(View.GONE);
            layoutInternet.setVisibility(View.VISIBLE);
            toolbar.setTitle(ResourceIds.bp_from_internet_banking);
            toolbar.setNavigationIcon(DrawableIds.ic_arrow_back_black_24dp);
        } else if (id == ViewIds.btn_cash) {
            layoutGuide.setVisibility(View.GONE);
            layoutCash.setVisibility(View.VISIBLE);
            toolbar.setTitle(ResourceIds.bp_real_cash);
            toolbar.setNavigationIcon(DrawableIds.ic_arrow_back_black_24dp);
        } else if (id == ViewIds.btn_bank) {
            // This option needs a separate app. The button first tries a market URI and falls back
            // to the web store page when no activity can handle the first intent.
            new AlertDialog.Builder(getContext())
                    .setMessage(ResourceIds.bp_feature_require_bp)
                    .setPositiveButton(ResourceIds.bp_download_bp, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=com.obritec")));
                            } catch (ActivityNotFoundException anfe) {
                                getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=com.obritec.vtpay")));
                            }
                        }
                    })
                    .show();
        } else if (id == ViewIds.btn_copy) {
            // Copying is skipped until the account query has filled cardNumber, so taps before
            // that do nothing.
            if (!StringUtils2.isEmpty(cardNumber)) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(getContext().getString(ResourceIds.bp_bankplus_number), cardNumber);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), ResourceIds.bp_copy_to_clipboard, Toast.LENGTH_LONG).show();
            }
        }
    }
}
