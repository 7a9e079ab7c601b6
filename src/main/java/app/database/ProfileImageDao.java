/*
 * Stores profile images in TABLE_IMAGE_PROFILE and reads them back through one shared instance.
 * toContentValues and readImage map between ImageProfile and a row: the insert and update methods
 * use the first, and the two queries use the second. getUploadedImages lists uploaded images of
 * type 2, and getLatestProfileImage picks the newest image of type 1. Both queries sort by
 * descending ID_IMAGE so the newest row comes first, and exceptions are logged instead of thrown.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ImageProfile;
import com.jalrolix.mocha.util.AppLogger;

import java.util.ArrayList;

public class ProfileImageDao {

    private static String TAG = ProfileImageDao.class.getSimpleName();
    private static ProfileImageDao instance;
    private SQLiteDatabase readDatabase;
    private SQLiteDatabase writeDatabase;

    private ProfileImageDao(ApplicationController controller) {
        MochaDatabaseHelper mochaDatabaseHelper = controller.getDatabase();
        writeDatabase = mochaDatabaseHelper.obtainWritableDatabase();
        mochaDatabaseHelper = controller.getDatabase();
        readDatabase = mochaDatabaseHelper.obtainReadableDatabase();
    }

    public static synchronized ProfileImageDao getInstance(ApplicationController applicationController) {
        if (instance == null) instance = new ProfileImageDao(applicationController);
        return instance;
    }

    /**
     * builds the column values of one image profile row
     */
    private ContentValues toContentValues(ImageProfile profile) {

        ContentValues myContentValues = new ContentValues();
        myContentValues.put("TYPE_IMAGE", profile.getType());
        myContentValues.put("IMAGE_PATH", profile.getLocalPath());
        myContentValues.put("IMAGE_URL", profile.getImageUrl());
        // The boolean is stored as 1 or 0, the encoding that readImage decodes and that the
        // uploaded-images query filters on.
        if (profile.isUploaded()) {
            myContentValues.put("IS_UPLOADED", 1);
        } else {
            myContentValues.put("IS_UPLOADED", 0);
        }
        myContentValues.put("TIME", profile.getTime());
        myContentValues.put("ID_SERVER_STRING", profile.getServerIdString());
        return myContentValues;
    }

    public void deleteAll() {
        try {
            writeDatabase.execSQL("DELETE FROM TABLE_IMAGE_PROFILE");
        } catch (Exception e) {
            AppLogger.e(TAG, "deleteAllTable", e);
        }
    }

    /**
     * delete 1 image profile
     */
    public void delete(ImageProfile contact) {
        if (contact == null)
            return;
        try {
            // Matches by the id the database assigned at insert time, as set on the model by
            // insert or insertAll.
            String whereClause = "ID_IMAGE = " + contact.getProfileId();
            writeDatabase.delete("TABLE_IMAGE_PROFILE", whereClause, null);
        } catch (Exception e) {
            AppLogger.e(TAG, "Exception", e);
        }
    }
    public ArrayList getUploadedImages() {
        // The result is never null. With no handle, no matching rows or a failed query the caller
        // gets an empty list, and a failure partway through returns the images read so far.
        ArrayList<ImageProfile> imageProfiles = new ArrayList<>();
        Cursor cursor = null;
        try {
            if (readDatabase == null) {
                return imageProfiles;
            }
            String selectQuery = "SELECT * FROM TABLE_IMAGE_PROFILE WHERE TYPE_IMAGE = 2 AND IS_UPLOADED = 1 ORDER BY ID_IMAGE DESC ";
            cursor = readDatabase.rawQuery(selectQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                imageProfiles = new ArrayList<>();
                if (cursor.moveToFirst()) {
                    do {
                        ImageProfile imageProfile = readImage(cursor);
                        imageProfiles.add(imageProfile);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            AppLogger.e(TAG, "Exception", e);
        } finally {
            closeCursor(cursor);
        }
        return imageProfiles;
    }
    public ImageProfile getLatestProfileImage() {
        Cursor cursor = null;
        ImageProfile imageProfile = null;
        try {
            if (readDatabase == null) {
                return imageProfile;
            }
            String selectQuery = "SELECT * FROM TABLE_IMAGE_PROFILE WHERE TYPE_IMAGE = 1 ORDER BY ID_IMAGE DESC LIMIT 1";
            cursor = readDatabase.rawQuery(selectQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                // The placeholder is replaced by the mapped row. If readImage throws, the empty
                // ImageProfile stays as the result instead of null; null comes back only when no
                // row matches or there is no handle.
                imageProfile = new ImageProfile();
                if (cursor.moveToFirst()) imageProfile = readImage(cursor);
            }
        } catch (Exception e) {
            AppLogger.e(TAG, "Exception", e);
        } finally {
            closeCursor(cursor);
        }
        return imageProfile;
    }
    public ImageProfile readImage(Cursor cursor) {
        ImageProfile profile = new ImageProfile();
        profile.setProfileId(cursor.getLong(0));
        profile.setType(cursor.getInt(1));
        profile.setLocalPath(cursor.getString(2));
        profile.setImageUrl(cursor.getString(3));
        if (cursor.getInt(4) == 0) {
            profile.setUploaded(false);
        } else {
            profile.setUploaded(true);
        }
        // The time column is text parsed as a long, so a null or non-numeric value throws here and
        // the caller's catch ends the read.
        profile.setTime(Long.valueOf(cursor.getString(5)));
        String idServerString = cursor.getString(7);
        // Column 7 is used when it holds text; otherwise column 6 is read as a number and
        // converted. An empty column 7 with 42 in column 6 gives "42".
        profile.setServerIdString(TextUtils.isEmpty(idServerString) ? String.valueOf(cursor.getLong(6)) : idServerString);
        return profile;
    }
    public void insert(ImageProfile contact) {
        try {
            ContentValues myContentValues = toContentValues(contact);
            long id = writeDatabase.insert("TABLE_IMAGE_PROFILE", null, myContentValues);
            // The database id is written back to the model so that later update and delete calls
            // can find this row; a failed insert sets it to -1.
            contact.setProfileId(id);
            AppLogger.d(TAG, "insertImageProfile id=" + contact.getProfileId());
        } catch (Exception e) {
            AppLogger.e(TAG, "Exception", e);
        }
    }
    public void insertAll(ArrayList<ImageProfile> arr) {
        if (arr != null && !arr.isEmpty()) {
            try {
                if (writeDatabase == null) return;
                // One transaction covers the batch. If any insert throws, setTransactionSuccessful
                // is skipped and endTransaction rolls back every row, while models earlier in the
                // list keep the ids already set on them.
                writeDatabase.beginTransaction();
                try {
                    for (ImageProfile imageProfile : arr) {
                        ContentValues myContentValues = toContentValues(imageProfile);
                        long id = writeDatabase.insert("TABLE_IMAGE_PROFILE", null, myContentValues);
                        imageProfile.setProfileId(id);
                    }
                    writeDatabase.setTransactionSuccessful();
                } catch (Exception e) {
                    AppLogger.e(TAG, "Exception", e);
                } finally {
                    writeDatabase.endTransaction();
                }
            } catch (Exception e) {
                AppLogger.e(TAG, "Exception", e);
            }
        }
    }

    /**
     * update 1 image profile
     */
    public void update(ImageProfile profile) {
        if (profile == null)
            return;
        try {
            String whereClause = "ID_IMAGE = " + profile.getProfileId();
            // Rewrites every mapped column of the row, not only the ones that changed.
            writeDatabase.update("TABLE_IMAGE_PROFILE", toContentValues(profile), whereClause, null);
            AppLogger.d(TAG, "updateImageProfile id=" + profile.getProfileId());
        } catch (Exception e) {
            AppLogger.e(TAG, "Exception", e);
        }
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }
}
