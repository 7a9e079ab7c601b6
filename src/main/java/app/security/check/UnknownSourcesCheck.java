/*
 * Reports whether installing apps from outside the market is allowed, by reading the
 * unknown-sources secure setting.
 */
package app.security.check;

import android.content.Context;
import android.provider.Settings;

public class UnknownSourcesCheck extends SecurityCheck {
    public UnknownSourcesCheck(Context context) {
        super(context);
        setKey("INSTALL_NON_MARKET");
        setDescription("Cho phép các ứng dụng không rõ nguồn gốc cài vào thiết bị. Có thể bao gồm các mã độc lấy trộm thông tin cá nhân như danh bạ, hinh ảnh và tin nhắn trên thiết bị.");
        setAdvice("Tắt phần cài đặt cho phép cài ứng dụng không rõ nguồn gốc.");
    }

    public boolean isUnknownSourcesEnabled() {
        try {
            // Any value other than 1 counts as off.
            return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS) == 1;
        } catch (Settings.SettingNotFoundException e) {
            // A missing setting throws here; it is logged and the method falls through to false.
            e.printStackTrace();
        }

        return false;
    }
}
