/*
 * Builds a non-cancelable AlertDialog that lists permission groups, one icon-and-label row each,
 * picked from a numeric permission type and the list of requested permission names. show2 stores
 * both values and then calls createDialog. createDialog inflates the layout, fills the list that
 * the adapter already holds, sets the header, and wires the single button. That button dismisses
 * the dialog and finishes the hosting activity when it is a BaseSlidingFragmentActivity. When
 * exactly one permission name is given, the header is formatted with that permission's group
 * label.
 */
package com.jalrolix.mocha.ui.dialog;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;

import java.util.ArrayList;

public class PermissionSettingDialog {
    /**
     * Chooses the branch in buildItems; values with no case of their own, such as 11–13, use the
     * default branch.
     */
    int permissionType;
    private Context context;
    TextView headerText;
    ListView permissionListView;
    PermissionAdapter adapter;
    View understoodButton;
    /**
     * show2 replaces this with the caller's list, which may be null; every check below that reads
     * it tests for null first.
     */
    ArrayList<String> permissionNames = new ArrayList<>();

    public PermissionSettingDialog(Context context) {
        this.context = context;
    }

    /**
     * The same list object is handed to the adapter, so buildItems must change it in place rather
     * than reassign it.
     */
    ArrayList<PermissionItem> items = new ArrayList<>();

    /**
     * Must run after permissionType and permissionNames are set, because buildItems and
     * updateHeader read them.
     */
    private Dialog createDialog() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_permission_setting_intro, null);
        permissionListView = layout.findViewById(R.id.permission_setting_listview);
        understoodButton = layout.findViewById(R.id.btn_understood_permission);
        headerText = layout.findViewById(R.id.dialog_permission_settings_header);

        // The adapter is built before buildItems fills the list, but it shares the same list, so
        // the rows it shows reflect the filled contents.
        adapter = new PermissionAdapter(context, items);
        buildItems();
        updateHeader();
        permissionListView.setAdapter(adapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(layout);
        // With cancel disabled, the understood button is the only way out.
        builder.setCancelable(false);

        final Dialog alertDialog = builder.create();
        understoodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the dialog and, if the context is a BaseSlidingFragmentActivity,
                // finishes that screen too; other context types are left open.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                    if (context != null && context instanceof BaseSlidingFragmentActivity) {
                        ((BaseSlidingFragmentActivity) context).finish();
                    }
                    // Clearing the context makes any later updateHeader call return early.
                    context = null;
                }
            }
        });
        return alertDialog;
    }

    /**
     * Rebuilds the rows from scratch, appending in the order of the checks, so that order is the
     * display order. Some branches can leave the list empty, and the dialog then shows no rows.
     */
    private void buildItems() {
        items.clear();
        switch (permissionType) {
            case 1:
                // The phone row depends on the SDK level: from Android 11 (R) it needs
                // READ_PHONE_NUMBERS, below R it needs READ_PHONE_STATE. For example,
                // [READ_PHONE_STATE, WRITE_CONTACTS] on API 29 gives phone then contacts, while on
                // API 30 the same list gives only contacts.
                if(permissionNames != null && permissionNames.contains(Manifest.permission.READ_PHONE_NUMBERS)
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    items.add(new PermissionItem(R.drawable.ic_permission_settings_phone, context.getString(R.string.permission_setting_phone)));
                }

                if(permissionNames != null && permissionNames.contains(Manifest.permission.READ_PHONE_STATE)
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    items.add(new PermissionItem(R.drawable.ic_permission_settings_phone, context.getString(R.string.permission_setting_phone)));
                }

                if(permissionNames != null && permissionNames.contains(Manifest.permission.WRITE_CONTACTS)) {
                    items.add(new PermissionItem(R.drawable.ic_permission_settings_contact, context.getString(R.string.permission_setting_contact)));
                }

                // In this branch any of five storage permissions adds the storage row, so it
                // appears at most once even if several are present.
                if(permissionNames != null && (permissionNames.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                        permissionNames.contains(Manifest.permission.READ_MEDIA_IMAGES) ||
                        permissionNames.contains(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                        permissionNames.contains(Manifest.permission.READ_MEDIA_AUDIO) ||
                        permissionNames.contains(Manifest.permission.READ_MEDIA_VIDEO))) {
                    items.add(new PermissionItem(R.drawable.ic_permission_settings_storage, context.getString(R.string.permission_setting_storage)));
                }
                break;
            case 2:
                items.add(new PermissionItem(R.drawable.ic_permission_settings_location, context.getString(R.string.permission_setting_location)));
                break;
            case 3:
                items.add(new PermissionItem(R.drawable.ic_permission_settings_mic, context.getString(R.string.permission_setting_mic)));
                break;
            case 4:
                // Types 4, 5 and 100 work the same way: the camera row always appears, and a
                // storage row is added only when WRITE_EXTERNAL_STORAGE was requested.
                items.add(new PermissionItem(R.drawable.ic_permission_settings_camera, context.getString(R.string.permission_setting_camera)));
                if(permissionNames != null && permissionNames.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    items.add(new PermissionItem(R.drawable.ic_permission_settings_storage, context.getString(R.string.permission_setting_storage)));
                }
                break;
            case 5:
                items.add(new PermissionItem(R.drawable.ic_permission_settings_camera, context.getString(R.string.permission_setting_camera)));
                if(permissionNames != null && permissionNames.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    items.add(new PermissionItem(R.drawable.ic_permission_settings_storage, context.getString(R.string.permission_setting_storage)));
                }
                break;
            case 6:
                // Types 6, 7 and 8 all give one contacts row, whatever the names.
                items.add(new PermissionItem(R.drawable.ic_permission_settings_contact, context.getString(R.string.permission_setting_contact)));
                break;
            case 7:
                items.add(new PermissionItem(R.drawable.ic_permission_settings_contact, context.getString(R.string.permission_setting_contact)));
                break;
            case 8:
                items.add(new PermissionItem(R.drawable.ic_permission_settings_contact, context.getString(R.string.permission_setting_contact)));
                break;
            case 9:
                // Types 9 and 10 add a single row only when their permission is listed, otherwise
                // the list stays empty.
                if(permissionNames != null && permissionNames.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    items.add(new PermissionItem(R.drawable.ic_permission_settings_storage, context.getString(R.string.permission_setting_storage)));
                }
                break;
            case 10:
                if(permissionNames != null && permissionNames.contains(Manifest.permission.WRITE_CONTACTS)) {
                    items.add(new PermissionItem(R.drawable.ic_permission_settings_contact, context.getString(R.string.permission_setting_contact)));
                }
                break;
            case 14:
                items.add(new PermissionItem(R.drawable.ic_permission_settings_camera, context.getString(R.string.permission_setting_camera)));
                break;
            case 15:
                // Types 15, 16 and 17 always give one storage row.
                items.add(new PermissionItem(R.drawable.ic_permission_settings_storage, context.getString(R.string.permission_setting_storage)));
                break;
            case 16:
                items.add(new PermissionItem(R.drawable.ic_permission_settings_storage, context.getString(R.string.permission_setting_storage)));
                break;
            case 17:
                items.add(new PermissionItem(R.drawable.ic_permission_settings_storage, context.getString(R.string.permission_setting_storage)));
                break;
            case 18:
                items.add(new PermissionItem(R.drawable.ic_permission_settings_sms, context.getString(R.string.permission_setting_sms)));
                break;
            case 19:
                items.add(new PermissionItem(R.drawable.ic_permission_settings_phone, context.getString(R.string.permission_setting_phone)));
                break;
            case 100:
                items.add(new PermissionItem(R.drawable.ic_permission_settings_camera, context.getString(R.string.permission_setting_camera)));
                if(permissionNames != null && permissionNames.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    items.add(new PermissionItem(R.drawable.ic_permission_settings_storage, context.getString(R.string.permission_setting_storage)));
                }
                break;
            case 101:
                // Camera and microphone rows are each added only if that permission is listed,
                // camera first.
                if(permissionNames != null && permissionNames.contains(Manifest.permission.CAMERA)) {
                    items.add(new PermissionItem(R.drawable.ic_permission_settings_camera, context.getString(R.string.permission_setting_camera)));
                }

                if(permissionNames != null && permissionNames.contains(Manifest.permission.RECORD_AUDIO)) {
                    items.add(new PermissionItem(R.drawable.ic_permission_settings_mic, context.getString(R.string.permission_setting_mic)));
                }
                break;
            case 102:
                if(permissionNames != null && permissionNames.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    items.add(new PermissionItem(R.drawable.ic_permission_settings_storage, context.getString(R.string.permission_setting_storage)));
                }

                if(permissionNames != null && permissionNames.contains(Manifest.permission.WRITE_CONTACTS)) {
                    items.add(new PermissionItem(R.drawable.ic_permission_settings_contact, context.getString(R.string.permission_setting_contact)));
                }
                break;
            default:
                // Checks up to six groups in this fixed order: phone, contacts, storage, location,
                // microphone, camera. For example, [CAMERA, RECORD_AUDIO] gives microphone then
                // camera.
                if(permissionNames != null && permissionNames.contains(Manifest.permission.READ_PHONE_NUMBERS)
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    items.add(new PermissionItem(R.drawable.ic_permission_settings_phone, context.getString(R.string.permission_setting_phone)));
                }

                if(permissionNames != null && permissionNames.contains(Manifest.permission.READ_PHONE_STATE)
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    items.add(new PermissionItem(R.drawable.ic_permission_settings_phone, context.getString(R.string.permission_setting_phone)));
                }

                if(permissionNames != null && permissionNames.contains(Manifest.permission.WRITE_CONTACTS)) {
                    items.add(new PermissionItem(R.drawable.ic_permission_settings_contact, context.getString(R.string.permission_setting_contact)));
                }

                // Unlike type 1, this branch adds the storage row only for WRITE_EXTERNAL_STORAGE;
                // the media and read permissions alone add nothing.
                if(permissionNames != null && permissionNames.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    items.add(new PermissionItem(R.drawable.ic_permission_settings_storage, context.getString(R.string.permission_setting_storage)));
                }

                if(permissionNames != null && (permissionNames.contains(Manifest.permission.ACCESS_COARSE_LOCATION) ||
                        permissionNames.contains(Manifest.permission.ACCESS_FINE_LOCATION))) {
                    items.add(new PermissionItem(R.drawable.ic_permission_settings_location, context.getString(R.string.permission_setting_location)));
                }

                if(permissionNames != null && permissionNames.contains(Manifest.permission.RECORD_AUDIO)) {
                    items.add(new PermissionItem(R.drawable.ic_permission_settings_mic, context.getString(R.string.permission_setting_mic)));
                }

                if(permissionNames != null && permissionNames.contains(Manifest.permission.CAMERA)) {
                    items.add(new PermissionItem(R.drawable.ic_permission_settings_camera, context.getString(R.string.permission_setting_camera)));
                }

                break;
        }
    }

    /**
     * Entry point: builds a fresh instance, sets its fields and shows the dialog at once.
     * permissionNames may be null, and then only the unconditional rows of the chosen type appear.
     */
    public static void show2(Context context, ArrayList<String> permissionNames, int permissionType) {
        PermissionSettingDialog dialog = new PermissionSettingDialog(context);
        dialog.context = context;
        dialog.permissionType = permissionType;
        dialog.permissionNames = permissionNames;
        Dialog builder = dialog.createDialog();
        builder.show();

    }

    /**
     * Changes the header only when exactly one permission name is given and it maps to a known
     * group; in every other case the layout's own header text stays.
     */
    public void updateHeader() {
        if(context == null) {
            return;
        }

        String headerStr;
        if(permissionNames != null && permissionNames.size() == 1) {
            String permissionString = permissionNames.get(0);
            if(permissionString == null) {
                return;
            }

            // The phone label follows the same SDK rule as buildItems, so READ_PHONE_NUMBERS below
            // R, or READ_PHONE_STATE from R on, finds no match here and ends in the empty case.
            if(permissionString.equals(Manifest.permission.READ_PHONE_NUMBERS) &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                headerStr = context.getString(R.string.permission_setting_phone);
            } else if(permissionString.equals(Manifest.permission.READ_PHONE_STATE) &&
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                headerStr = context.getString(R.string.permission_setting_phone);
            } else if(permissionString.equals(Manifest.permission.WRITE_CONTACTS) || permissionString.equals(Manifest.permission.READ_CONTACTS)) {
                headerStr = context.getString(R.string.permission_setting_contact);
            } else if(permissionString.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                    permissionString.equals(Manifest.permission.READ_MEDIA_IMAGES) ||
                    permissionString.equals(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                    permissionString.equals(Manifest.permission.READ_MEDIA_AUDIO) ||
                    permissionString.equals(Manifest.permission.READ_MEDIA_VIDEO)) {
                headerStr = context.getString(R.string.permission_setting_storage);
            } else if(permissionString.equals(Manifest.permission.CAMERA)) {
                headerStr = context.getString(R.string.permission_setting_camera);
            } else if(permissionString.equals(Manifest.permission.ACCESS_FINE_LOCATION) ||
                    permissionString.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                headerStr = context.getString(R.string.permission_setting_location);
            } else if(permissionString.equals(Manifest.permission.RECORD_AUDIO)) {
                headerStr = context.getString(R.string.permission_setting_mic);
            } else {
                // An empty label means no header change, as checked below.
                headerStr = "";
            }

            if(headerText != null && !TextUtils.isEmpty(headerStr)) {
                // The group label fills the single argument of the header format string; for
                // [CAMERA] the header uses the camera label.
                String header = context.getString(R.string.permission_setting_header, headerStr);
                headerText.setText(header);
            }
        }
    }


    /**
     * Adapts the shared PermissionItem list to rows, and reports 0 rows when the list is null.
     */
    public static class PermissionAdapter extends BaseAdapter {
        LayoutInflater inflater;
        ArrayList<PermissionItem> items;


        PermissionAdapter(Context context, ArrayList<PermissionItem> items) {
            inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getCount() {
            if (items != null) return items.size();
            else return 0;
        }

        @Override
        public Object getItem(int i) {
            // Returns null for positions at or past the end instead of throwing.
            if (items != null && i < items.size()) return items.get(i);
            else return null;
        }

        @Override
        public long getItemId(int i) {
            // The row position serves as its id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            PermissionViewHolder viewHolder;
            // A new row is inflated and its views cached in a holder stored as the tag; a recycled
            // row takes its holder back from the tag.
            if (view == null) {
                view = inflater.inflate(R.layout.item_permission_setting_intro, viewGroup , false);
                viewHolder = new PermissionViewHolder();
                viewHolder.image = view.findViewById(R.id.item_permission_image);
                viewHolder.text = view.findViewById(R.id.item_permission_text);
                viewHolder.stepImage = view.findViewById(R.id.item_permission_step_2);
                viewHolder.handlerImage = view.findViewById(R.id.item_permission_image_handler);
                view.setTag(viewHolder);
            } else {
                viewHolder = (PermissionViewHolder) view.getTag();
            }

            // The step image is shown only on the first row, and other rows keep their space with
            // INVISIBLE.
            viewHolder.stepImage.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
            // The handler image is shown only on the last row; with a single item, row 0 shows
            // both images.
            viewHolder.handlerImage.setVisibility(i != getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
            viewHolder.text.setText(items.get(i).text);
            viewHolder.image.setImageResource(items.get(i).iconRes);
            return view;
        }
    }

    private static class PermissionViewHolder {
        public ImageView stepImage;
        public ImageView handlerImage;
        public TextView text;
        public ImageView image;
    }

    /**
     * One row: a drawable resource id and a label already resolved from string resources.
     */
    private static class PermissionItem {
        String text;
        int iconRes;

        public PermissionItem(int iconRes, String text) {
            this.text = text;
            this.iconRes = iconRes;
        }
    }

}
