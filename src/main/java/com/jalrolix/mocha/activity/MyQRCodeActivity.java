/*
 * Builds a QR code for the signed-in user, places their avatar in its centre, shows it, saves it
 * as a JPEG and offers two ways to share it. onCreate starts QrGenerateTask unless imagePath names
 * a readable file. The task's background step runs generateQrCode, which encodes the encrypted
 * user id into a link; encodeQr turns that link into a bitmap, and drawAvatarOnQr calls
 * overlayBitmap to produce qrBitmap. onPostExecute then saves the bitmap on the main thread,
 * records its path, shows it and enables the scan button. The qrBitmap and imagePath fields carry
 * the result to the click handlers, so sharing depends on generation having finished.
 */
package com.jalrolix.mocha.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import crypto.CryptoHelper;
import app.image.ImageCacheManager;
import app.backend.SecurityUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public class MyQRCodeActivity extends BaseSlidingFragmentActivity implements View.OnClickListener {
    private static final String TAG = "MyQRCodeActivity";

    private ApplicationController appController;

    ImageView qrCodeView, shareView, backView;
    Button scanButton;

    /**
     * Path of the saved JPEG. It starts empty, is set in onPostExecute, and shareQrImage shares
     * whatever file it names.
     */
    String imagePath = "";

    /**
     * Preferences file that receives the saved path under the QRCODE_URL_V2 key.
     */
    SharedPreferences prefs;

    /**
     * Written on the background thread by drawAvatarOnQr and read on the main thread by
     * onPostExecute and the share click. It stays null if encoding fails.
     */
    Bitmap qrBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appController = (ApplicationController) getApplicationContext();

        setContentView(R.layout.activity_my_qrcode_layout);
        setStatusBarTransparent(true);
        // Setup View
        qrCodeView = findViewById(R.id.my_qr_code);
        shareView = findViewById(R.id.share_fb);
        backView = findViewById(R.id.ab_back_btn);
        scanButton = findViewById(R.id.btn_scan_qr);

        // Kept disabled until a bitmap is on screen, so shareQrImage is not reached before
        // imagePath has been set.
        scanButton.setEnabled(false);

        // Init Listener
        scanButton.setOnClickListener(this);
        shareView.setOnClickListener(this);
        backView.setOnClickListener(this);

        prefs = getSharedPreferences("com.jalrolix.reeng.app", MODE_PRIVATE);

        Logger.logVerbose(TAG, "url--------------------------" + imagePath);

        // An empty path means nothing has been saved yet, so a new code is generated. A path to an
        // existing file is decoded and shown directly. A missing file or a decoding exception also
        // falls back to generation.
        if (TextUtils.isEmpty(imagePath)) {
            new QrGenerateTask().execute();
        } else {
            File file = new File(imagePath);
            if (file.exists()){
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                try {
                    qrBitmap = BitmapFactory.decodeFile(imagePath, options);
                    qrCodeView.setImageBitmap(qrBitmap);
                    scanButton.setEnabled(true);
                } catch (Exception e){
                    Logger.logErrorWithThrowable(TAG, "Exception save file", e);
                    new QrGenerateTask().execute();
                }
            } else {
                new QrGenerateTask().execute();
            }

        }

    }

    /**
     * Runs generateQrCode off the main thread, because it may open a network connection for the
     * avatar. Saving and view updates happen in onPostExecute, on the main thread.
     */
    public class QrGenerateTask extends AsyncTask<Void, Integer, Void>{
        @Override
        protected Void doInBackground(Void... params) {
            generateQrCode();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // A fresh timestamped name is used on every generation, so earlier files in .cpthumbs
            // are never overwritten or removed here. qrBitmap may be null if encoding failed; then
            // nothing is saved, stored or enabled.
            if (qrBitmap == null) {
                return;
            }
            final String fileName = "qr" + System.currentTimeMillis() + ".jpg";
            imagePath = AppConstants.StoragePaths.ROOT_PATH + "/.cpthumbs/" + fileName;
            ImageCacheManager.getInstance(appController);
            ImageCacheManager.trySaveBitmap(qrBitmap, imagePath, Bitmap.CompressFormat.JPEG);

            Logger.logVerbose(TAG, "path-------------------------" + imagePath);

            SharedPreferences.Editor editor = prefs.edit();

            // apply writes the preference asynchronously, so the main thread is not blocked by
            // disk I/O.
            editor.putString("QRCODE_URL_V2", imagePath);

            editor.apply();

            qrCodeView.setImageBitmap(qrBitmap);
            // Enabling the button last means a share tap always sees the imagePath set above.
            scanButton.setEnabled(true);
        }
    }

    /**
     * Crops a bitmap to a circle with a white ring, on a canvas 10 pixels larger on every side.
     * The circle is filled first, then SRC_IN draws the bitmap only where that circle is opaque,
     * and a 10-pixel white stroke traces the same circle. Example: a 100 by 100 input gives a 120
     * by 120 output with the circle centred at (60, 60) and radius 50. The stroke covers radii 45
     * to 55, so it overlaps 5 pixels of the image edge. For a non-square input the radius follows
     * the shorter side.
     */
    private Bitmap makeCircular(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int radius = Math.min(h / 2, w / 2);
        Bitmap output = Bitmap.createBitmap(w + 20, h + 20, Bitmap.Config.ARGB_8888);
        Paint p = new Paint();
        p.setAntiAlias(true);

        Canvas c = new Canvas(output);
        c.drawARGB(0, 0, 0, 0);
        p.setStyle(Paint.Style.FILL);

        c.drawCircle((w / 2) + 10, (h / 2) + 10, radius, p);

        // SRC_IN keeps source pixels only where the destination already has alpha, which is inside
        // the filled circle.
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        c.drawBitmap(bitmap, 10, 10, p);
        p.setXfermode(null);
        p.setStyle(Paint.Style.STROKE);
        int color = Color.WHITE;

        p.setColor(color);
        p.setStrokeWidth(10);
        c.drawCircle((w / 2) + 10, (h / 2) + 10, radius, p);

        return output;
    }

    /**
     * Picks an avatar bitmap and replaces qrBitmap with the given QR bitmap with that avatar
     * centred on it. With no avatar path it uses the default drawable. With a local file it
     * decodes the file and makes it circular. Otherwise it downloads the avatar at the home-menu
     * avatar size, and a downloaded avatar is not made circular. Decode or I/O failures fall back
     * to the default drawable.
     */
    private void drawAvatarOnQr(Bitmap qrBitmap){
        UserInfo2 userInfo = appController.getAccountBusiness().getCurrentAccount();
        Bitmap avatarBitmap;
        final String avatarPath = userInfo.getAvatarPath();
        if (TextUtils.isEmpty(avatarPath)) {
            Drawable defaultAvatar = getResources().getDrawable(R.drawable.ic_my_account);
            avatarBitmap = ListUtils.drawableToBitmap(defaultAvatar);
        } else {
            final String avatarId = userInfo.getAvatarId();
            final String avatarKey = userInfo.getAvatarKey();
            final File avatarFile = new File(avatarPath);
            if (avatarFile.exists()) {
                // decodeFile returns null rather than throwing. makeCircular then fails on the
                // null bitmap, and the catch substitutes the default avatar.
                try {
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap backupAvatar = BitmapFactory.decodeFile(avatarPath, options);
                    avatarBitmap = makeCircular(backupAvatar);
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(TAG, "Exception", e);
                    Drawable defaultAvatar = getResources().getDrawable(R.drawable.ic_my_account);
                    avatarBitmap = ListUtils.drawableToBitmap(defaultAvatar);
                }
            } else {
                Bitmap defaultBitmap;

                int size = (int) getResources().getDimension(R.dimen.avatar_home_menu_size);
                String url = appController.getGroupFacade().buildAvatarUrl(avatarKey, avatarId, size, userInfo.getAvatarToken());
                URL logoURL;
                URLConnection logoConnection = null;

                InputStream inputStream = null;
                try {
                    logoURL = new URL(url);
                    logoConnection = FirebasePerfUrlConnection.instrument(logoURL.openConnection());
                    inputStream = logoConnection.getInputStream();
                    defaultBitmap = BitmapFactory.decodeStream(inputStream);
                    avatarBitmap = defaultBitmap;
                } catch (IOException e) {
                    Logger.logErrorWithThrowable(TAG, "IOException", e);
                    Drawable defaultAvatar = getResources().getDrawable(R.drawable.ic_my_account);
                    avatarBitmap = ListUtils.drawableToBitmap(defaultAvatar);
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (logoConnection instanceof HttpURLConnection) {
                        ((HttpURLConnection) logoConnection).disconnect();
                    }
                }
            }
        }
        // The argument is the fresh matrix bitmap, which shadows the field. The combined result
        // replaces the field.
        this.qrBitmap = overlayBitmap(avatarBitmap, qrBitmap);
    }

    /**
     * Shares the saved JPEG through the system chooser as a content URI from the app's
     * FileProvider authority. If the file is missing, for instance because saving failed, a
     * generic error toast is shown instead. Any exception is caught and dropped, so a failed share
     * leaves the screen unchanged.
     */
    private void shareQrImage(){
        try {
            File file = new File(imagePath);
            if (file.exists()) {
                Uri uri = FileProvider.getUriForFile(this, "com.halotel.superapp.provider", file);
                final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.setType("image/*");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
                startActivity(Intent.createChooser(shareIntent, "Share image file"));
            } else {
                showToastResAsync(R.string.e601_error_but_undefined);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Encodes qrUrl as a QR matrix and paints it into an ARGB bitmap, with set modules in the
     * app's black colour and the rest opaque white. The writer receives width before height, the
     * reverse of the parameter order; the 800 by 800 call makes them equal. An exception is logged
     * and leaves no bitmap, so drawAvatarOnQr is skipped and qrBitmap keeps its earlier value.
     */
    public void encodeQr(String qrUrl, String charset, Map hintMap, int qrHeight, int qrWidth) {
        Bitmap matrixBitmap = null;
        try {
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            // Round-tripping through the charset replaces characters it cannot represent. An
            // unknown charset name throws, and the catch below handles it.
            BitMatrix matrix = multiFormatWriter.encode(new String(qrUrl.getBytes(charset), charset),
                    BarcodeFormat.QR_CODE, qrWidth, qrHeight, hintMap);
            int data_width = matrix.getWidth();
            int data_heigh = matrix.getHeight();
            int pixels[] = new int[data_width * data_heigh];
            int black = ResourcesCompat.getColor(getResources(), R.color.black, null);
            for (int y = 0; y < data_heigh; y++) {
                // Row-major buffer: pixel (x, y) sits at y * width + x, matching the stride of
                // width given to setPixels.
                int offset = y * data_width;
                for (int x = 0; x < data_width; x++) {
                    pixels[offset + x] = matrix.get(x, y) ? black : 0xFFFFFFFF;
                }
            }
            matrixBitmap = Bitmap.createBitmap(data_width, data_heigh, Bitmap.Config.ARGB_8888);
            matrixBitmap.setPixels(pixels, 0, data_width, 0, 0, data_width, data_heigh);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
        if (matrixBitmap != null){
            drawAvatarOnQr(matrixBitmap);
        }
    }

    /**
     * Builds the code's content from the current user id. The id is encrypted by CryptoHelper
     * under a fixed key, passed through SecurityUtils.encode and appended as the id query
     * parameter of a fixed link. It then requests an 800 by 800 UTF-8 code at level H, the highest
     * QR error-correction level, so the code still scans with the avatar covering its centre.
     * Exceptions are logged and leave qrBitmap unchanged.
     */
    public void generateQrCode() {
        try {
            String userId = appController.getAccountBusiness().getUserId();
            String qrString = "http://qr.example/user?id=" + SecurityUtils.encode(CryptoHelper.encrypt(userId, "XXTEA_KEY_PLACEHOLDER"));
            Logger.logVerbose(TAG, "xxtea-----------" + qrString);
            // Init Value
            HashMap hashMap = new HashMap<EncodeHintType, ErrorCorrectionLevel>();
            hashMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            encodeQr(qrString, "UTF-8", hashMap, 800, 800);
        } catch (Exception e){
            Logger.logErrorWithThrowable(TAG, "Exception Generate", e);
        }
    }

    /**
     * Returns a new bitmap of bmp2's size and config, with bmp2 copied in and bmp1 scaled to a
     * fifth of each side and centred. Example: on an 800 by 800 code the avatar becomes 160 by 160
     * and is drawn at (320, 320), covering 4 percent of the area.
     */
    public Bitmap overlayBitmap(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp2.getWidth(), bmp2.getHeight(), bmp2.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();
        canvas.drawBitmap(bmp2, new Matrix(), null);
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bmp1, canvasWidth / 5, canvasHeight / 5, true);
        int padding = (canvasWidth - resizedBitmap.getWidth()) / 2;
        int paddingTop = (canvasHeight - resizedBitmap.getHeight()) / 2;
        canvas.drawBitmap(resizedBitmap, padding, paddingTop, null);
        return bmOverlay;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the share view, which the share click disables, once the screen returns to
        // the foreground.
        shareView.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // The scan button shares the saved file. The share view passes the in-memory qrBitmap and
        // the title string to shareBitmapFacebook and stays disabled until onResume.
        switch (v.getId()) {
            case R.id.btn_scan_qr:
                shareQrImage();
                break;
            case R.id.ab_back_btn:
                onBackPressed();
                break;
            case R.id.share_fb:
                shareView.setEnabled(false);
                shareBitmapFacebook(qrBitmap, getResources().getString(R.string.my_qr_code_title));
                break;
            default:
                break;

        }

    }
}
