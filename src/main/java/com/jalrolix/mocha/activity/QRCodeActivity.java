/*
 * Scans QR codes with the back camera and routes each decoded text to one action. Codes tied to
 * the caller's source get a confirm dialog, the listed API and user URLs are sent as a signed POST
 * to the scan endpoint, other valid URLs get an open-URL dialog, and anything else gets a
 * copy-to-clipboard dialog. The camera is set up in initScanner once CAMERA permission is held,
 * either right away in onCreate or after the permission request with code 4 returns. onQRCodeRead
 * accepts only the first non-empty read, using qrRead as a latch that onPause clears, and
 * handleQrResult stops the camera before acting. requestScanQrCode reports through
 * ScanResultCallback, and its type value picks the follow-up screen or message.
 */
package com.jalrolix.mocha.activity;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.helper.FeedMediaClickHandler;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.PermissionHelper;
import com.jalrolix.mocha.helper.RequestManager;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.helper.TimeUtil;
import com.jalrolix.mocha.module.selfcare.TabSelfCareActivity;
import com.jalrolix.mocha.module.u_point.UpointActivity;
import com.jalrolix.mocha.restful.StringRequest;
import com.jalrolix.mocha.ui.QRPointsOverlayView;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.ui.dialog.DialogCallback;
import com.jalrolix.mocha.ui.dialog.ResultCallback;
import com.jalrolix.mocha.util.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import selfcare.events.QrCodeEvent;

import org.json.JSONObject;

import model.item.GuidelineItem;

import app.backend.SecurityUtils;

public class QRCodeActivity extends BaseSlidingFragmentActivity implements
        QRCodeReaderView.OnQRCodeReadListener, View.OnClickListener {

    private static final String TAG = "QRCodeActivity";
    private ViewGroup mainLayout;
    private ImageView backButton;
    private Button myQrCodeButton;
    private ImageView torchView;
    /**
     * Stays null until initScanner succeeds, so updateTorch, onPause and onResume all check it
     * before touching the camera.
     */
    private QRCodeReaderView readerView;
    private QRPointsOverlayView overlayView;

    private ApplicationController applicationController;
    private AccountBusiness accountBusiness;
    private Resources resources;
    /**
     * Desired torch state that updateTorch pushes to the reader and icon; onPause forces it back
     * to false so the flash never stays lit in the background.
     */
    private boolean torchOn = false;
    /**
     * Latch that lets only one decoded code through per camera session; onPause resets it, so a
     * paused and resumed screen can scan again.
     */
    private boolean qrRead = false;
    /**
     * Created lazily on the first type 3 scan result and reused for later ones.
     */
    private FeedMediaClickHandler userInfoDialog;
    /**
     * Read from the KEY_FROM_SOURCE extra with 0 as default; values 1 and 2 select the confirm
     * flows in handleQrResult and hide the my-QR button, and handleQrResult can switch it to 2 for
     * a scanned code.
     */
    private int fromSource = 0;
    /**
     * Used only for the delayed back navigation after an unrecognised scan type; onDestroy clears
     * its queue.
     */
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scan);
        setStatusBarTransparent(true);
        handler = new Handler();
        applicationController = (ApplicationController) getApplicationContext();
        resources = getResources();
        mainLayout = findViewById(R.id.qr_scan_main_layout);
        // Must be read before initScanner runs, because initScanner uses it to decide whether the
        // my-QR button is shown.
        fromSource = getIntent().getIntExtra("KEY_FROM_SOURCE", 0);

        if (PermissionHelper.checkPermission(this, Manifest.permission.CAMERA)) {
            initScanner();
        } else {
            // Request code 4 must match the check in onRequestPermissionsResult, which is where
            // the scanner gets built when permission is granted.
            PermissionHelper.requestPermission(this, Manifest.permission.CAMERA, 4);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending delayed onBackPressed so it cannot fire on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDestroy();
    }

    private void openMyQrCodeScreen() {
        Intent intent = new Intent(this, MyQRCodeActivity.class);
        startActivity(intent);
    }

    /**
     * Chooses one branch per code. A code starting with *121* and ending with # forces source 2
     * first; sources 1 and 2 extract a value, the URL prefixes go to the server, other valid URLs
     * get an open dialog, and the rest get a copy dialog. In every dialog, the close button leaves
     * the screen through onBackPressed.
     */
    private void handleQrResult(final String qrCode) {
        // Stops decoding before any dialog or request, so the camera cannot deliver more reads
        // while this result is handled.
        if (readerView != null) readerView.stopCamera();
        Logger.debug(TAG, "handleReadQRCode: " + qrCode);
        // This check runs before the source branches, so such a code takes the source 2 path even
        // when the screen was opened with source 0 or 1.
        if (qrCode.startsWith("*121*") && qrCode.endsWith("#")) {
            fromSource = 2;
            myQrCodeButton.setVisibility(View.GONE);
        }
        if (fromSource == 1) {
            String value = qrCode;
            if (value.contains("*")) {
                // For example, *121*12345# splits into "", "121" and "12345#", which has length 3,
                // so the value becomes 12345# and then 12345 once # is removed. With fewer than
                // three parts the whole code is kept and only # is stripped.
                String[] arrValue = value.split("\\*");
                if (arrValue.length > 2) {
                    value = arrValue[2];
                }
                // A value without any * skips this block, so a trailing # is kept in that case.
                value = value.replace("#", "");
            }
            String message = String.format(resources.getString(R.string.qrcode_link_msg), value);
            String finalValue = value;
            new ConfirmDialog(this, false)
                    .setLabel(resources.getString(R.string.qr_title_dialog))
                    .setMessage(message)
                    .setNegativeLabel(resources.getString(R.string.close))
                    .setPositiveLabel(resources.getString(R.string.update))
                    .setEntry(value)
                    .setNegativeListener(new ResultCallback() {
                        @Override
                        public void onResult(Object s) {
                            onBackPressed();
                        }
                    })
                    .setPositiveListener(new DialogCallback() {
                        @Override
                        public void onConfirm(Object result) {
                            // Posted sticky, so a subscriber that registers after this activity
                            // finishes still receives the extracted value.
                            EventBus.getDefault().postSticky(new QrCodeEvent(finalValue));
                            finish();
                        }
                    }).show();

        } else if (fromSource == 2) {
            // Same extraction as source 1, but the confirm button opens TabSelfCareActivity with
            // TYPE 4 and the value wrapped in a QrCodeEvent, instead of posting an event.
            String value = qrCode;
            if (qrCode.contains("*")) {
                String[] arrValue = qrCode.split("\\*");
                if (arrValue.length > 2) {
                    value = arrValue[2];
                }
                value = value.replace("#", "");
            }
            String finalValue = value;
            new ConfirmDialog(this, false)
                    .setLabel(resources.getString(R.string.qr_title_dialog))
                    .setMessage(value)
                    .setNegativeLabel(resources.getString(R.string.close))
                    .setPositiveLabel(resources.getString(R.string.update))
                    .setEntry(value)
                    .setNegativeListener(new ResultCallback() {
                        @Override
                        public void onResult(Object s) {
                            onBackPressed();
                        }
                    })
                    .setPositiveListener(new DialogCallback() {
                        @Override
                        public void onConfirm(Object result) {
                            Intent intent = new Intent(QRCodeActivity.this, TabSelfCareActivity.class);
                            intent.putExtra("TYPE", 4);
                            intent.putExtra("DATA", new QrCodeEvent(finalValue));
                            startActivity(intent);
                            finish();
                        }
                    }).show();
        } else if (qrCode.startsWith("app.example/api")
                || qrCode.startsWith("http://app.example/api")
                || qrCode.startsWith("http://app.example/user")
                || qrCode.startsWith("https://app.example/user")
                ||qrCode.startsWith("https://app.example/api")) {
            showLoadingRes(null, R.string.waiting);
            // Cancels any earlier scan request with the same tag, so only the newest code's
            // response reaches the callback.
            RequestManager.getInstance(applicationController).cancelPendingRequests("request_qr");
            requestScanQrCode(qrCode, new ScanResultCallback() {
                @Override
                public void onSuccess(int type, String desc, UserInfo userInfo, GuidelineItem myUpointItem, GuidelineItem userUpointItem) {
                    dismissLoadingDialog();
                    // Type 1 shows desc as an error, type 2 opens desc as a deep link and
                    // finishes, type 3 shows the scanned user's profile, and type 4 opens
                    // UpointActivity with both point items. Any other type toasts desc and goes
                    // back after one second. For types 3 and 4 the camera stays stopped and qrRead
                    // stays true until the next onPause.
                    if (type == 1) {//show message
                        showErrorDialog(desc);
                    } else if (type == 2) {//open deeplink
                        DeepLinkRouter.getInstance().openDeepLink(QRCodeActivity.this, desc);
                        finish();
                    } else if (type == 3) {//show user information
                        if (userInfoDialog == null) {
                            userInfoDialog = new FeedMediaClickHandler(QRCodeActivity.this);
                        }
                        if (userInfo != null)
                            userInfoDialog.openUserProfile(userInfo);
                    } else if (type == 4) {//to upoint detail
                        Intent intent = new Intent(QRCodeActivity.this, UpointActivity.class);
                        intent.putExtra("my_upoint", myUpointItem);
                        intent.putExtra("user_upoint", userUpointItem);
                        startActivity(intent);
                    } else {
                        showMessageAsync(desc, Toast.LENGTH_LONG);
                        // The delay lets the long toast show before the screen closes; onDestroy
                        // removes this runnable if the activity dies first.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onBackPressed();
                            }
                        }, 1000);
                    }
                }

                @Override
                public void onFailure(int code) {
                    dismissLoadingDialog();
                    showErrorDialog(resources.getString(R.string.qr_err_request));
                }
            });
        } else if (URLUtil.isValidUrl(qrCode)) {
            new ConfirmDialog(this, false)
                    .setLabel(resources.getString(R.string.qr_title_dialog))
                    .setMessage(qrCode)
                    .setNegativeLabel(resources.getString(R.string.close))
                    .setPositiveLabel(resources.getString(R.string.qr_open_url))
                    .setEntry(qrCode)
                    .setNegativeListener(new ResultCallback() {
                        @Override
                        public void onResult(Object s) {
                            onBackPressed();
                        }
                    })
                    .setPositiveListener(new DialogCallback() {
                        @Override
                        public void onConfirm(Object result) {
                            DomainConfig.getInstance(applicationController);
                            // The dialog's result is used as the URL; it is the entry set to the
                            // scanned text above.
                            DomainConfig.openUrl(applicationController, QRCodeActivity.this, (String) result);
                            finish();
                        }
                    }).show();
        } else {
            // Fallback for plain text: the confirm button copies the dialog entry to the clipboard
            // and then leaves the screen.
            new ConfirmDialog(this, false)
                    .setLabel(resources.getString(R.string.qr_title_dialog))
                    .setMessage(qrCode)
                    .setNegativeLabel(resources.getString(R.string.close))
                    .setPositiveLabel(resources.getString(R.string.copy))
                    .setEntry(qrCode)
                    .setNegativeListener(new ResultCallback() {
                        @Override
                        public void onResult(Object s) {
                            onBackPressed();
                        }
                    })
                    .setPositiveListener(new DialogCallback() {
                        @Override
                        public void onConfirm(Object result) {
                            TextHelper.copyToClipboard(applicationController, (String) result);
                            onBackPressed();
                        }
                    })
                    .show();
        }
    }

    /**
     * Does nothing before the scanner exists; otherwise it sets the flash and swaps the icon to
     * match torchOn.
     */
    private void updateTorch() {
        Logger.debug(TAG, "handleTorch: " + torchOn);
        if (readerView != null) {
            readerView.setTorchEnabled(torchOn);
            if (torchOn)
                torchView.setImageResource(R.drawable.ic_flash_on);
            else
                torchView.setImageResource(R.drawable.ic_flash_off);
        }
    }

    /**
     * Inflates the scanner layout into mainLayout, wires the click and read listeners, and starts
     * the back camera with decoding and a 2-second autofocus interval. Any exception, such as a
     * camera failure, shows the permission-denied toast and finishes the activity.
     */
    private void initScanner() {
        try {
            // With attachToRoot true, inflate returns mainLayout itself, so the lookups below
            // search the whole attached hierarchy.
            View view = getLayoutInflater().inflate(R.layout.view_qr_code, mainLayout, true);
            //Ánh xạ ID
            backButton = view.findViewById(R.id.ab_back_btn);
            torchView = view.findViewById(R.id.qr_scan_torch);
            myQrCodeButton = view.findViewById(R.id.btn_my_qrcode);
            readerView = view.findViewById(R.id.qr_scan_reader_view);
            overlayView = view.findViewById(R.id.qr_scan_overlay_view);
            //event
            backButton.setOnClickListener(this);
            myQrCodeButton.setOnClickListener(this);
            torchView.setOnClickListener(this);
            readerView.setOnQRCodeReadListener(this);
            readerView.setQRDecodingEnabled(true); // Enable QR decoding
            readerView.setAutofocusInterval(2000L); // Auto-focus every 2s.
            readerView.setBackCamera();
            readerView.startCamera();
            // Applies the initial torch state, which is off, and sets the matching icon.
            updateTorch();

            // Sources 1 and 2 hide the my-QR button; any other source shows it.
            if (fromSource == 1 || fromSource == 2) {
                myQrCodeButton.setVisibility(View.GONE);
            } else {
                myQrCodeButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.error(TAG, "Exception", e);
            Toast.makeText(ApplicationController.getInstance(), R.string.qr_err_camera_permission_denied, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Posts the scanned code with a signature to the SCAN_QR_CODE endpoint under the tag
     * request_qr. It calls onFailure(-2) without sending when the account is invalid or there is
     * no connection, and onFailure(-1) on a Volley error. Otherwise it decrypts and parses the
     * response and calls onSuccess only for code 200.
     */
    private void requestScanQrCode(final String qrCode, final ScanResultCallback callback) {
        this.accountBusiness = applicationController.getAccountBusiness();

        if (!accountBusiness.isValidAccount() || !NetworkHelper.isConnectInternet(applicationController)) {
            callback.onFailure(-2);
            return;
        }

        String url = DomainConfig.getInstance(applicationController).getUrl(AppConstants.UrlKey.SCAN_QR_CODE);

        StringRequest request = new StringRequest(Request.Method.POST, url
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The response body is decrypted with the current account token before being
                // parsed as JSON.
                String data = SecurityUtils.decryptResponse(s, applicationController.getAccountBusiness().getToken());
                Logger.debug(TAG, "onResponse: scan qr code: " + data);

                // These defaults are what reach the callback when parsing fails. If the JSON
                // constructor throws, for example, onFailure gets -1; if the failure comes after
                // code was read, it gets the server's code.
                int code = -1;
                int type = -1;
                String desc = "";
                UserInfo userInfo = null;
                GuidelineItem myUpointItem = null;
                GuidelineItem userUpointItem = null;

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    code = jsonObject.optInt("code");
                    // Any code other than 200 is passed unchanged to onFailure, and desc falls
                    // back to the request_send_success string when the response has none.
                    if (code == 200) {
                        desc = jsonObject.optString("desc", resources.getString(R.string.request_send_success));
                        type = jsonObject.optInt("type", -1);
                        // A UserInfo is always created on success, so the callback never receives
                        // null here; its fields are filled only when a userInfo object is present.
                        userInfo = new UserInfo();
                        if (jsonObject.has("userInfo")) {
                            JSONObject objectUser = jsonObject.getJSONObject("userInfo");
                            userInfo.setMsisdn(objectUser.optString("msisdn"));
                            userInfo.setName(objectUser.optString("name"));
                            userInfo.setAvatar(objectUser.optString("lavatar"));
                            userInfo.setBirthday(objectUser.optString("birthdayStr"));
                            userInfo.setStatus(objectUser.optString("status"));
                            userInfo.setUser_type(0);
                            userInfo.setStateMocha(1);
                        }
                        // The two point items stay null unless their objects are in the response;
                        // the user item also carries balId, avatar, birthday and status.
                        if (jsonObject.has("myUpointInfo")) {
                            myUpointItem = new GuidelineItem();
                            JSONObject objectMyUpoint = jsonObject.getJSONObject("myUpointInfo");
                            myUpointItem.setCode(objectMyUpoint.optString("msisdn"));
                            myUpointItem.setLabel(objectMyUpoint.optString("name"));
                            myUpointItem.setCount(objectMyUpoint.optString("upoint"));
                        }
                        if (jsonObject.has("userUpointInfo")) {
                            userUpointItem = new GuidelineItem();
                            JSONObject objectUserUpoint = jsonObject.getJSONObject("userUpointInfo");
                            userUpointItem.setCode(objectUserUpoint.optString("msisdn"));
                            userUpointItem.setLabel(objectUserUpoint.optString("name"));
                            userUpointItem.setCount(objectUserUpoint.optString("upoint"));

                            userUpointItem.setBalId(objectUserUpoint.optString("balId"));
                            userUpointItem.setIcon(objectUserUpoint.optString("lavatar"));
                            userUpointItem.setBirthday(objectUserUpoint.optString("birthdayStr"));
                            userUpointItem.setStatus(objectUserUpoint.optString("status"));
                        }

                        callback.onSuccess(type, desc, userInfo, myUpointItem, userUpointItem);

                    } else {
                        callback.onFailure(code);
                    }
                } catch (Exception e) {
                    // The catch also covers exceptions thrown from onSuccess itself, which would
                    // then lead to an onFailure call.
                    Logger.error(TAG, "Exception", e);
                    callback.onFailure(code);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.error(TAG, "VolleyError", error);
                callback.onFailure(-1);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // The timestamp is taken once, so the signed string and the timestamp parameter
                // carry the same value.
                long ts = TimeUtil.getCurrentTime();
                String originalString = accountBusiness.getMsisdn() +
                        qrCode +
                        accountBusiness.getLanguage() +
                        accountBusiness.getCountryCode() +
                        accountBusiness.getToken() + ts;
                // Signs msisdn, qrCode, language, country code, token and timestamp concatenated
                // in that order; the parameters below send the same fields except the token.
                String security = SecurityUtils.createSecurity(applicationController, originalString, accountBusiness.getToken());

                HashMap<String, String> params = new HashMap<>();
                params.put("msisdn", accountBusiness.getMsisdn());
                params.put("qrCode", qrCode);
                params.put("language", accountBusiness.getLanguage());
                params.put("country", accountBusiness.getCountryCode());
                params.put("timestamp", String.valueOf(ts));
                params.put("security", security);
                return params;
            }

        };
        // The request_qr tag is the one that handleQrResult and onPause use to cancel pending
        // requests.
        RequestManager.getInstance(applicationController).addToRequestQueue(request, "request_qr", false);

    }

    /**
     * A single close button that leaves the screen; passing null as the positive label gives no
     * confirm option.
     */
    private void showErrorDialog(String message) {
        new ConfirmDialog(this, false)
                .setLabel(resources.getString(R.string.qr_title_dialog))
                .setMessage(message)
                .setNegativeLabel(resources.getString(R.string.close))
                .setPositiveLabel(null)
                .setNegativeListener(new ResultCallback() {
                    @Override
                    public void onResult(Object s) {
                        onBackPressed();
                    }
                })
                .show();
    }

    /*
     * give qr result when scan qr
     * */
    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        Logger.info(TAG, "onQRCodeRead: " + text);
        // Empty reads are dropped without setting the latch, so decoding continues.
        if (TextUtils.isEmpty(text)) return;
        // Points are drawn only for the accepted read, and the text is trimmed before routing.
        if (!qrRead) {
            qrRead = true;
            overlayView.setPoints(points);
            handleQrResult(text.trim());
        }
    }

    @Override
    public void onClick(View v) {
        // The my-QR button asks anonymous users to log in instead of opening their code screen.
        // The torch view flips torchOn and reapplies it.
        switch (v.getId()) {
            case R.id.ab_back_btn:
                onBackPressed();
                break;
            case R.id.btn_my_qrcode:
                if (applicationController.getAccountBusiness().isAnonymousLogin()) {
                    showLoginPopup();
                } else {
                    openMyQrCodeScreen();
                }
                break;
            case R.id.qr_scan_torch:
                torchOn = !torchOn;
                updateTorch();
                break;
        }
    }


    @Override
    protected void onPause() {
        // Turns the torch off, clears the overlay, stops the camera and re-arms the latch, so the
        // next onResume starts a fresh scan.
        torchOn = false;
        qrRead = false;
        if (readerView != null) {
            updateTorch();
            overlayView.clearPoints();
            readerView.stopCamera();
        }
        // Cancels any in-flight scan request and hides its loading dialog, so a late response
        // cannot act on a paused screen.
        RequestManager.getInstance(applicationController).cancelPendingRequests("request_qr");
        dismissLoadingDialog();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the camera after a pause, or after returning from a screen opened by a scan,
        // while the latch from onPause is already clear.
        if (readerView != null) {
            readerView.startCamera();
            updateTorch();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions, final int[] grantResults) {
        // The grant is rechecked through PermissionHelper rather than read from grantResults; a
        // denial shows a toast and closes the screen.
        if (requestCode == 4) {
            if (PermissionHelper.checkPermission(this, Manifest.permission.CAMERA)) {
                initScanner();
            } else {
                Toast.makeText(ApplicationController.getInstance(), R.string.qr_err_camera_permission_denied, Toast.LENGTH_LONG).show();
                finish();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Result contract for requestScanQrCode: onSuccess delivers the server's type, description and
     * the parsed items, and onFailure delivers -2, -1 or the server's code.
     */
    public interface ScanResultCallback {
        void onSuccess(int type, String desc, UserInfo userInfo, GuidelineItem myUpointInfo, GuidelineItem userUpointInfo);

        void onFailure(int code);
    }

}
