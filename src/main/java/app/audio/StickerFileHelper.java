/*
 * Builds local paths and remote URLs for sticker collections and unpacks a downloaded collection
 * archive. getStickerDir creates the per-collection folder on external storage, and
 * getCollectionZipPath names the archive inside it. buildDownloadUrl produces a signed request URL
 * for the current account. unzipCollection extracts an archive into a folder and then asks the
 * main business object to load that collection's info file. Methods that touch storage return null
 * or do nothing when external storage isn't mounted, so callers must handle a null path.
 */
package app.audio;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.StickerCollection;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.backend.SecurityUtils;

public abstract class StickerFileHelper {
    private static final String TAG = "a";

    /**
     * Returns null when storage is unmounted. File drops the trailing slash of the folder path, so
     * server id 12 gives <root>/.Sticker/12/12.zip. Calling it creates the folder as a side
     * effect.
     */
    public static String getCollectionZipPath(StickerCollection stickerCategory) {
        File stickerDir = getCollectionDir(stickerCategory);
        if (stickerDir == null) {
            return null;
        }
        return stickerDir.getPath() + "/" + stickerCategory.getServerId() + ".zip";

    }

    /**
     * Delegates to getStickerDir with the collection's server id, so it shares that method's null
     * and folder-creation behaviour.
     */
    public static File getCollectionDir(StickerCollection stickerCategory) {
        return StickerFileHelper.getStickerDir(stickerCategory.getServerId());
    }

    /**
     * Extracts the archive at zipPath into unzipPath and, only after every entry is written, loads
     * the info file for collectionId. Failures are logged, not thrown, so a caller can't tell
     * success from failure. The finally block deletes the archive after any attempt unless its
     * file stream failed to close. Empty paths or unmounted storage return at once and leave the
     * archive untouched.
     */
    public static void unzipCollection(ApplicationController app, int collectionId, String zipPath, String unzipPath) {
        if (TextUtils.isEmpty(zipPath) || TextUtils.isEmpty(unzipPath)) {
            return;
        }
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            return;
        File file = new File(zipPath);
        File dirDest = new File(unzipPath);
        ZipInputStream zis = null;
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bom = null;
        try {
            // The result of mkdirs is not checked. If the folder can't be made, the first file
            // write throws, and the outer catch logs it.
            if (!dirDest.isDirectory()) {
                dirDest.mkdirs();
            }
            // When the archive is missing, extraction and the info-file load are skipped, but the
            // finally block still calls delete, which has nothing to remove.
            if (file.exists()) {
                fis = new FileInputStream(file);
                bis = new BufferedInputStream(fis);
                zis = new ZipInputStream(bis);
                String destPath = dirDest.getPath();
                ZipEntry ze;
                int size;
                int bufferSize = 4096;
                // One 4096-byte buffer is reused for every entry in the archive.
                byte[] buffer = new byte[bufferSize];
                while ((ze = zis.getNextEntry()) != null) {
                    File fileOut = new File(destPath + "/" + ze.getName());
                    // skip entries that would resolve outside the destination folder
                    if (!fileOut.getCanonicalPath().startsWith(dirDest.getCanonicalPath() + File.separator)) {
                        continue;
                    }
                    //create directories for sub directories in zip
                    if (ze.isDirectory()) {
                        fileOut.mkdirs();
                    } else {
                        FileOutputStream fos = null;
                        try {
                            // Parents are created per file because an archive may list a file
                            // before, or without, an entry for its folder.
                            fileOut.getParentFile().mkdirs();
                            fos = new FileOutputStream(fileOut);
                            bom = new BufferedOutputStream(fos, bufferSize);
                            // read returns -1 at the end of the current entry, not the end of the
                            // archive, so each pass of this loop copies exactly one entry.
                            while ((size = zis.read(buffer, 0, bufferSize)) != -1) {
                                bom.write(buffer, 0, size);
                            }
                            bom.flush();
                        } catch (Exception e) {
                            // Rethrowing stops the whole entry loop. The outer catch logs it, and
                            // loadStickerInfoFile is skipped.
                            throw e;
                        } finally {
                            // bom wraps fos, so closing bom also closes fos. Setting bom to null
                            // keeps the next entry from reusing a closed stream.
                            if (bom != null) {
                                try {
                                    bom.flush();
                                    bom.close();
                                    bom = null;
                                } catch (Exception e) {
                                    Logger.logErrorWithThrowable(TAG, "Exception", e);
                                }
                            }
                            if (fos != null) {
                                try {
                                    fos.flush();
                                    fos.close();
                                    fos = null;
                                } catch (Exception e) {
                                    Logger.logErrorWithThrowable(TAG, "Exception", e);
                                }
                            }
                        }
                    }
                }
                // Reached only when every entry was written, because a per-entry write error is
                // passed on to the outer catch.
                app.getMainBusiness().loadStickerInfoFile(collectionId);
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        } finally {
            // Closing zis also closes the streams it wraps, so the closes of bis and fis that
            // follow only repeat it.
            if (zis != null) {
                try {
                    zis.close();
                    zis = null;
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(TAG, "Exception", e);
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                    bis = null;
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(TAG, "Exception", e);
                }
            }
            // the zip file is kept when its input stream could not be closed
            boolean inputClosed = true;
            if (fis != null) {
                try {
                    fis.close();
                    fis = null;
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(TAG, "Exception", e);
                    inputClosed = false;
                }
            }
            if (inputClosed) {
                try {
                    file.delete();
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(TAG, "Exception", e);
                }
            }
        }
    }


    /**
     * Returns ROOT_PATH/.Sticker/<collectionId>/ and creates it when it is missing. The mkdirs
     * result is ignored, so the returned File may not exist. Null only when external storage isn't
     * mounted.
     */
    public static File getStickerDir(int collectionId) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        String path = AppConstants.StoragePaths.ROOT_PATH + "/.Sticker/" + collectionId + "/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Returns null unless there is a current account that is active and has a non-empty token.
     * Otherwise it returns the collection endpoint filled with the encoded phone number, the id,
     * the current time, a signature, and two modification stamps.
     */
    public static String buildDownloadUrl(StickerCollection category, ApplicationController app) {
        UserInfo2 userInfo = app.getAccountBusiness().getCurrentAccount();
        if (userInfo != null && userInfo.isActive() && !TextUtils.isEmpty(userInfo.getToken())) {
            long timestamp = TimeHelper.getCurrentTime();
            long collectionId = category.getServerId();
            String isdn = SecurityUtils.encode(userInfo.getPhoneNumber());
            String key = userInfo.getToken();
            // The signed text is phone number, collection id, token and timestamp joined in that
            // order, with the token also used as the key. The server must rebuild the same string
            // in the same order.
            String digest = SecurityUtils.sign(app, userInfo.getPhoneNumber() + collectionId + key + timestamp, key);
            digest = SecurityUtils.encode(digest);
            // The first four arguments fill whatever specifiers the endpoint template holds. The
            // appended suffix names the fifth and sixth explicitly, so the info-update stamp goes
            // to modifyDate and the server-update stamp goes to modifyItem.
            return String.format(DomainConfig.getInstance(app)
                            .getFileUrl(AppConstants.ApiEndpoint.DOWNLOAD_STICKER_COLLECTION)
                            + "&modifyDate=%5$s&modifyItem=%6$s",
                    isdn,
                    String.valueOf(collectionId),
                    String.valueOf(timestamp),
                    digest,
                    category.getLastInfoUpdate(),
                    category.getLastServerUpdate()
            );
        }
        return null;

    }

    public static String getStickerImagePath(Context mContext, int collectionId, int stickerId) {
        return DomainConfig.getInstance(mContext).getFileDomain() + "/sticker/" + collectionId + "/" + stickerId + ".png";
    }
}
