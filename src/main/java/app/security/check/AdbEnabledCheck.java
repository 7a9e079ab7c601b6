/*
 * Reports whether USB debugging is on, and sets this check's key, description and advice.
 */
package app.security.check;

import android.content.Context;
import android.provider.Settings;

public class AdbEnabledCheck extends SecurityCheck {
    public AdbEnabledCheck(Context context) {
        super(context);
        setKey("ADB_ENABLE");
        setDescription("Hacker hoặc máy tính độc hại có thể cài ứng dụng không hợp lệ vào thiết bị của bạn khi kết nối qua cáp USB.");
        setAdvice("Tìm và tắt Gỡ lỗi USB.");
    }

    public boolean isAdbEnabled() {
        // A missing setting reads as 0, which counts as off.
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
    }
}
