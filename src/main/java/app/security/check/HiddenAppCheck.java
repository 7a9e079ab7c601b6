/*
 * Scans installed packages for apps that cannot be launched normally yet declare a launcher
 * category in their manifest. For each candidate it opens the APK as a jar, parses
 * AndroidManifest.xml through ManifestParser, and checks the attribute values of every category
 * element. It returns true if any package matched, and appends matched PackageInfo objects to
 * hiddenApps.
 */
package app.security.check;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.security.parser.ManifestParser;

public class HiddenAppCheck extends SecurityCheck {

    /**
     * Filled by hasHiddenApp with the PackageInfo of matched packages.
     */
    private List hiddenApps = new ArrayList<>();

    public HiddenAppCheck(Context context) {
        super(context);
        setKey("HIDDEN_APP");
        setDescription("Thiết bị của bạn có một ứng dụng bị ẩn đi khỏi danh sách ứng dụng.");
        setAdvice("Kiểm tra lại ứng dụng ẩn, gỡ bỏ nếu cần thiết.");
    }

    public boolean hasHiddenApp() {
        boolean ret = false;
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packInfos = pm.getInstalledPackages(PackageManager.GET_ACTIVITIES);
        for (PackageInfo packInfo : packInfos) {
            // A non-system app without a launch intent, not installed from the Play Store,
            // counts as hidden when its manifest still declares a LAUNCHER category
            if (pm.getLaunchIntentForPackage(packInfo.packageName) == null && (packInfo.applicationInfo.flags & (ApplicationInfo.FLAG_UPDATED_SYSTEM_APP | ApplicationInfo.FLAG_SYSTEM)) <= 0 && !String.valueOf(pm.getInstallerPackageName(packInfo.packageName)).equals("com.android.vending")) {
                // publicSourceDir is the APK path; try-with-resources closes the jar even when
                // reading or parsing throws.
                try (JarFile jar = new JarFile(packInfo.applicationInfo.publicSourceDir)) {
                    Enumeration<JarEntry> enumeration = jar.entries();

                    while (enumeration.hasMoreElements()) {
                        JarEntry en = enumeration.nextElement();
                        // Only the top-level manifest entry is parsed; every other jar entry is
                        // skipped.
                        if (en.getName().equals("AndroidManifest.xml")) {
                            Document doc;
                            try (InputStream input = jar.getInputStream(en)) {
                                // ManifestParser turns the manifest stream into a DOM Document;
                                // the stream is closed before the document is searched.
                                doc = new ManifestParser().parse(input);
                            }
                            final NodeList itemList = doc.getElementsByTagName("category");
                            if (itemList != null) {
                                for (int iCount = 0; iCount < itemList.getLength(); iCount++) {
                                    Node itemNode = itemList.item(iCount);
                                    NamedNodeMap attributes = itemNode.getAttributes();
                                    for (int j = 0; j < attributes.getLength(); j++) {
                                        // Every attribute of a category element is compared, not
                                        // only its name, so any value equal to the LAUNCHER
                                        // category string marks the package.
                                        if (attributes.item(j).getNodeValue().equals("android.intent.category.LAUNCHER")) {
                                            ret = true;
                                            hiddenApps.add(packInfo);
                                        }
                                    }
                                }
                            }

                        }
                    }
                } catch (IOException e) {
                    // An unreadable APK or parser setup failure is only logged; that package is
                    // skipped and the scan moves to the next one.
                    e.printStackTrace();
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                }
            }
        }
        // True when at least one package matched.
        return ret;
    }
}
