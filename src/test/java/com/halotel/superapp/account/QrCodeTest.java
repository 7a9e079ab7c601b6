/*
 * Before each test the phone is given camera permission, the camera features and one back camera,
 * so the scanner can open a camera. Tests reach the scanner through AppNavigator and follow, then
 * drive it with show, which plays the camera's part: it sends the reader's surface callbacks and
 * one greyscale preview frame with a zxing-made QR code drawn at its centre. decode reads the
 * app's own QR bitmap back with zxing to compare its text. show returns after a dialog or a
 * started activity appears.
 */
package com.halotel.superapp.account;

import static com.halotel.superapp.AppSteps.follow;
import static com.halotel.superapp.AppSteps.startToHome;
import static com.halotel.superapp.AppSteps.texts;
import static com.halotel.superapp.AppSteps.waitForOrFail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.ImageView;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.halotel.superapp.AppSteps;
import com.halotel.superapp.Backend;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.ContactDetailActivity;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.activity.MyQRCodeActivity;
import com.jalrolix.mocha.activity.QRCodeActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.AppNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;

import app.backend.SecurityUtils;
import crypto.CryptoHelper;

/**
 * My QR code holds my id as the app encodes it; a code in front of the camera is read by
 * the scanner (zxing) and opened as the app does (a number is offered to copy, a user link shows
 * that user).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeTest {

    /**
     * Runs before each test, so every test has a back camera.
     */
    @Before
    public void phoneWithCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers camera 0 as facing back.
        ShadowCamera.addCameraInfo(0, back);
    }

    /**
     * Checks the user's own code and its share buttons, then scans a plain number and copies it.
     */
    @Test
    public void myCodeHoldsMyIdAndScannedCodesOpen() throws Exception {
        Backend.signIn("+255712000001");
        HomeActivity home = startToHome();
        AppNavigator.openQrCode(home);
        QRCodeActivity scanner = (QRCodeActivity) follow(home);

        // my QR code, from the scanner's button
        scanner.findViewById(R.id.btn_my_qrcode).performClick();
        Activity mine = follow(scanner);
        assertTrue(mine instanceof MyQRCodeActivity);
        ImageView code = mine.findViewById(R.id.my_qr_code);
        // Waits until the code image is a bitmap, which decode needs.
        waitForOrFail(() -> code.getDrawable() instanceof BitmapDrawable);
        String userId = ApplicationController.getInstance().getAccountBusiness().getUserId();
        // Expected text: the fixed user URL plus the user id encrypted by CryptoHelper and encoded
        // by SecurityUtils, against what decode reads from the image.
        assertEquals("http://qr.example/user?id=" + SecurityUtils.encode(CryptoHelper.encrypt(userId, "XXTEA_KEY_PLACEHOLDER")),
                decode(((BitmapDrawable) code.getDrawable()).getBitmap()));
        assertTrue(mine.findViewById(R.id.btn_scan_qr).getHeight() > 0);
        // its button shares the QR image, and says so (it said "Scan QR")
        assertEquals(mine.getString(R.string.share), ((android.widget.Button) mine.findViewById(R.id.btn_scan_qr)).getText().toString());
        mine.findViewById(R.id.btn_scan_qr).performClick();
        // The started intent wraps another in EXTRA_INTENT; that inner one must be a send.
        assertEquals(android.content.Intent.ACTION_SEND, ((android.content.Intent) AppSteps.nextStarted(mine)
                .getParcelableExtra(android.content.Intent.EXTRA_INTENT)).getAction());
        // shared to Facebook: with no Facebook app on the phone, the SDK's own screen takes the share
        mine.findViewById(R.id.share_fb).performClick();
        // Only the class name of the next started activity is checked.
        assertEquals("com.facebook.FacebookActivity", AppSteps.nextStarted(mine).getComponent().getClassName());

        // a number in front of the camera: offered to copy
        show(scanner, "0712000002");
        // Scanned text that is not a link shows a dialog holding it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("0712000002"));
        AppSteps.tapText(dialog.getWindow().getDecorView(), scanner.getString(R.string.copy));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the scanned text as the clipboard's first item.
        assertEquals("0712000002", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * A scanned user link is resolved and opens that user's contact page, whose post comment opens
     * its comments.
     */
    @Test
    public void aUserLinkIsAskedOfTheStandInAndOpensThatUser() throws Exception {
        Backend.signIn("+255712000001");
        HomeActivity home = startToHome();
        AppNavigator.openQrCode(home);
        QRCodeActivity scanner = (QRCodeActivity) follow(home);
        show(scanner, "http://app.example/user?id=0712000002");
        // The user is looked up before a screen starts, so the start is waited for.
        waitForOrFail(() -> shadowOf(scanner).peekNextStartedActivity() != null);
        Activity user = follow(scanner);
        assertTrue(user instanceof ContactDetailActivity);
        waitForOrFail(() -> texts(user).contains("Baraka Mushi"));
        // a post's comment on his page opens its comments
        androidx.recyclerview.widget.RecyclerView wall = user.findViewById(R.id.recycler_view);
        // The wall's posts load later, so the row is waited for.
        waitForOrFail(() -> AppSteps.row(wall, "Fishing at Kigamboni this morning") != null, () -> texts(user));
        AppSteps.tap(AppSteps.row(wall, "Fishing at Kigamboni this morning").findViewById(R.id.layout_comment));
        Activity comments = follow(user);
        assertEquals(com.jalrolix.mocha.activity.OnMediaActivityNew.class, comments.getClass());
    }

    /** A scanned user, messaged from his page: the chat's settings (the drawer at the right) show his status. */
    @Test
    public void aScannedUsersChatSettingsShowHisStatus() throws Exception {
        Backend.signIn("+255712000001");
        HomeActivity home = startToHome();
        AppNavigator.openQrCode(home);
        QRCodeActivity scanner = (QRCodeActivity) follow(home);
        show(scanner, "http://app.example/user?id=0712000002");
        Activity user = follow(scanner);
        waitForOrFail(() -> texts(user).contains("Baraka Mushi"));
        AppSteps.tapText(user, user.getString(R.string.message));
        Activity chat = follow(user);
        org.robolectric.shadows.ShadowLooper main = shadowOf(android.os.Looper.getMainLooper());
        // At most 300 main looper tasks, so a looper that keeps receiving tasks cannot stall the
        // test.
        for (int task = 0; task < 300 && !main.isIdle(); task++) {
            main.runOneTask(); // the list's endless smooth scroll under the paused clock, as in ContactsTest
        }
        androidx.drawerlayout.widget.DrawerLayout drawer = AppSteps.find(chat.getWindow().getDecorView(),
                androidx.drawerlayout.widget.DrawerLayout.class);
        // END is the right side in a left-to-right layout.
        drawer.openDrawer(androidx.core.view.GravityCompat.END);
        // Twenty rounds of computeScroll and idle step the drawer's open animation forward.
        for (int frame = 0; frame < 20; frame++) {
            drawer.computeScroll();
            AppSteps.idle(1);
        }

        assertEquals("Available", ((android.widget.TextView) chat.findViewById(R.id.tvw_contact_status)).getText().toString());
    }

    /** Holds a QR code of the text in front of the back camera: one preview frame to the scanner. */
    private static void show(QRCodeActivity scanner, String text) throws Exception {
        // Lifecycle order matters: surfaceCreated first, then surfaceChanged with a size, then the
        // frame.
        QRCodeReaderView reader = scanner.findViewById(R.id.qr_scan_reader_view);
        reader.surfaceCreated(reader.getHolder());
        Surface surface = new Surface(new SurfaceTexture(1));
        // A proxy holder whose getSurface returns the real surface above; every other call on it
        // returns null.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(QrCodeTest.class.getClassLoader(),
                new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) -> "getSurface".equals(method.getName()) ? surface : null);
        // 640 by 480 is the preview size; the frame below uses the same dimensions.
        reader.surfaceChanged(holder, 0, 640, 480);
        // A 400 by 400 module matrix of the text.
        BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        int width = 640;
        int height = 480;
        // One Y byte per pixel plus half as many for colour: 640 times 480 is 307200 Y bytes,
        // 460800 bytes in all.
        byte[] frame = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Offsets of 120 and 40 centre the code: (640 minus 400) over 2 and (480 minus
                // 400) over 2.
                int mx = x - 120;
                int my = y - 40;
                boolean dark = mx >= 0 && my >= 0 && mx < 400 && my < 400 && matrix.get(mx, my);
                // A dark module is Y 0 and all else Y 255, the highest contrast for the reader.
                frame[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        for (int i = width * height; i < frame.length; i++) {
            // 128 is neutral chroma, so the frame stays grey.
            frame[i] = (byte) 128;
        }
        // One frame with no camera object; the reader decodes from the bytes.
        reader.onPreviewFrame(frame, null);
        // Either a dialog or a started activity shows that the code was read.
        waitForOrFail(() -> ShadowDialog.getLatestDialog() != null || shadowOf(scanner).peekNextStartedActivity() != null);
        AppSteps.idle(2);
    }

    /**
     * Reads a QR code from an app-drawn bitmap; QRCodeReader throws if it finds none.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies every ARGB pixel, one row of the bitmap's width at a time.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
