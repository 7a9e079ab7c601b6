/*
 * Treats the device as rooted when an su binary exists in any of a fixed list of directories.
 */
package app.security.check;

import android.content.Context;

import java.io.File;

public class RootedCheck extends SecurityCheck {
    public RootedCheck(Context context) {
        super(context);

        setKey("ROOTED");
        setDescription("Thiết bị của bạn đã bị root. Các ứng dụng có thể can thiệp và đọc dữ liệu của ứng dụng khác như tin nhắn mạng xã hội, Email, hình ảnh, video và các tệp riêng tư.");
        setAdvice("Unroot thiết bị.");
    }

    public boolean isRooted() {
        // Each entry ends with a slash so appending su gives a full path, e.g. /system/xbin/
        // becomes /system/xbin/su.
        String[] chk = new String[]{
                "/sbin/",
                "/system/bin/",
                "/system/xbin/",
                "/data/local/xbin/",
                "/data/local/bin/",
                "/system/sd/xbin/",
                "/system/bin/failsafe/",
                "/data/local/"
        };
        File file;
        for (String str : chk) {
            file = new File(str + "su");
            if (file.exists()) {
                // Stops at the first hit; false only after every path is missing.
                return true;
            }
        }
        return false;
    }
}
