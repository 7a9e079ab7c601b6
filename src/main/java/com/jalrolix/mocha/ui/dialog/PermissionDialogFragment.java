/*
 * Shows a full-screen dialog explaining why the app needs certain permissions, as a list of
 * icon-and-text rows plus a description line. The factories set the request type, the mandatory
 * flag, the callback and, optionally, the permission list straight into fields. onCreateDialog
 * then inflates the layout, wires the buttons, fills the list that the adapter shares and sets the
 * description. The request button reports true to the callback. For a mandatory dialog that closes
 * without that, onDestroy reports false. onResume closes the dialog once every listed permission
 * is already held.
 */
package com.jalrolix.mocha.ui.dialog;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.halotel.superapp.R;
import com.jalrolix.mocha.helper.PermissionUtil;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom dialog for the app permission request.
 */
public class PermissionDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener {
    /**
     * dismissExisting looks a fragment up by this tag, and errors are logged under the same tag.
     */
    public static final String TAG = "j0";

    /**
     * Holds the same list object as items, so rows added by buildItems after the adapter is
     * created still show up.
     */
    PermissionAdapter adapter;
    ListView listView;
    TextView descriptionView;
    View cancelButton;
    View requestButton;
    /**
     * Selects which rows buildItems adds. Type 1 is the only type whose rows and description
     * depend on the permissions list. A type with no case in the switch gives an empty list.
     */
    int requestType;
    /**
     * Also makes the dialog non-cancelable, and it is required before onDestroy will report a
     * refusal.
     */
    boolean mandatory = false; // if true, show only request button
    /**
     * Set only after the request button has reported to a live callback. onDestroy checks it so
     * that a mandatory dialog never reports both true and false.
     */
    boolean granted = false;

    // callback become dispose if permission dialog dismissed
    PermissionCallback callback;

    /**
     * Cleared and refilled by buildItems, and read directly by PermissionAdapter.
     */
    ArrayList<PermissionItem> items = new ArrayList<>();

    // permissions the dialog is describing
    List permissions;

    // incremented each time the request is confirmed
    int grantCount = 0;

    /**
     * Dismisses whatever fragment is registered under TAG, allowing state loss. A null manager
     * does nothing. Any exception is swallowed, including a ClassCastException if the fragment
     * under that tag is not a DialogFragment.
     */
    public static void dismissExisting(FragmentManager fragmentManager) {
        if (fragmentManager != null) {
            try {
                DialogFragment existingDialog =
                        (DialogFragment) fragmentManager.findFragmentByTag(TAG);
                if (existingDialog != null) {
                    existingDialog.dismissAllowingStateLoss();
                }

            } catch (Exception e) {
                // do nothing
            }
        }
    }

    /**
     * Leaves permissions null. As a result, onResume never closes the dialog by itself, and type 1
     * shows no rows and only the generic description.
     */
    public static PermissionDialogFragment newInstance(int type, boolean mandatory, PermissionCallback callback) {
        PermissionDialogFragment instance = new PermissionDialogFragment();
        instance.requestType = type;
        instance.callback = callback;
        instance.mandatory = mandatory;
        return instance;
    }

    /**
     * The list is compared with Manifest permission name strings through contains. It drives the
     * type 1 rows and description and the automatic close in onResume.
     */
    public static PermissionDialogFragment newInstanceForPermissions(int type, boolean mandatory, List permissions, PermissionCallback callback) {
        PermissionDialogFragment instance = new PermissionDialogFragment();
        instance.requestType = type;
        instance.callback = callback;
        instance.mandatory = mandatory;
        instance.permissions = permissions;
        return instance;
    }

    /**
     * For type 1, joins category labels with ", " in a fixed order: contacts, phone, storage. For
     * example, a list holding READ_CONTACTS and WRITE_EXTERNAL_STORAGE yields the contact label,
     * ", ", and the storage label, placed into the custom format string. Other types get the
     * generic text. Does nothing while descriptionView is null, that is, before onCreateDialog.
     */
    private void updateDescription() {
        if (requestType == 1) {
            if (descriptionView != null) {
                String descriptionCustom = "";
                // Either contacts permission adds the contact label. buildItems adds the matching
                // row only for WRITE_CONTACTS.
                if (permissions != null && (permissions.contains(Manifest.permission.READ_CONTACTS) || permissions.contains(Manifest.permission.WRITE_CONTACTS))) {
                    if (!TextUtils.isEmpty(descriptionCustom)) {
                        descriptionCustom += ", ";
                    }
                    descriptionCustom += getContext().getString(R.string.permission_setting_contact);
                }
                // On API 30 (R) and above the phone label comes from READ_PHONE_NUMBERS; below
                // that it comes from READ_PHONE_STATE. So on one device at most one of these two
                // blocks adds it, and the label appears at most once.
                if (permissions != null && permissions.contains(Manifest.permission.READ_PHONE_NUMBERS)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (!TextUtils.isEmpty(descriptionCustom)) {
                            descriptionCustom += ", ";
                        }
                        descriptionCustom += getContext().getString(R.string.permission_setting_phone);
                    }
                }
                if (permissions != null && permissions.contains(Manifest.permission.READ_PHONE_STATE)) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        if (!TextUtils.isEmpty(descriptionCustom)) {
                            descriptionCustom += ", ";
                        }
                        descriptionCustom += getContext().getString(R.string.permission_setting_phone);
                    }
                }
                if (permissions != null && permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (!TextUtils.isEmpty(descriptionCustom)) {
                        descriptionCustom += ", ";
                    }
                    descriptionCustom += getContext().getString(R.string.permission_setting_storage);
                }
                // No permission in the list matched any category, so the generic text is used
                // instead of an empty custom list.
                if (TextUtils.isEmpty(descriptionCustom)) {
                    descriptionView.setText(getString(R.string.permission_allow_access_to));
                } else {
                    descriptionView.setText(getString(R.string.permission_all_description_custom, descriptionCustom));
                }
            }
            return;
        }
        if (descriptionView != null) {
            descriptionView.setText(getString(R.string.permission_allow_access_to));
        }
    }

    /**
     * Clears first so that repeated calls do not duplicate rows. It uses getString, so the
     * fragment must be attached.
     */
    private void buildItems() {
        items.clear();
        // There is no default branch, so types without a case, such as 11 to 13 or 103, leave the
        // list empty. Several types share identical rows: 4, 5 and 14; 6, 7 and 8; 9 and 15 to 17;
        // 3 and 101; 10 and 104.
        switch (requestType) {
            case 1:
                if (permissions != null && permissions.contains(Manifest.permission.WRITE_CONTACTS)) {
                    items.add(new PermissionItem(R.drawable.ic_permission_sync, getString(R.string.permission_sync_and_connect_friend)));
                }
                // Follows the same API 30 split as updateDescription, so only one call row is
                // added.
                if (permissions != null && permissions.contains(Manifest.permission.READ_PHONE_NUMBERS)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        items.add(new PermissionItem(R.drawable.ic_permission_call, getString(R.string.permission_send_receive_msg_and_make_call)));
                    }
                }
                if (permissions != null && permissions.contains(Manifest.permission.READ_PHONE_STATE)) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        items.add(new PermissionItem(R.drawable.ic_permission_call, getString(R.string.permission_send_receive_msg_and_make_call)));
                    }
                }
                // Storage adds two rows: one for images and files and one for video upload.
                if (permissions != null && permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    items.add(new PermissionItem(R.drawable.ic_permission_file, getString(R.string.permission_send_receive_img_and_files)));
                    items.add(new PermissionItem(R.drawable.ic_permission_upload, getString(R.string.permission_to_upload_video)));
                }
                break;

            case 2:
                items.add(new PermissionItem(R.drawable.ic_permission_share_location, getString(R.string.permission_to_share)));
                items.add(new PermissionItem(R.drawable.ic_permission_location_find_friends, getString(R.string.permission_to_find_friends)));
                break;

            case 3:
                items.add(new PermissionItem(R.drawable.ic_permission_call, getString(R.string.permission_to_free_call)));
                items.add(new PermissionItem(R.drawable.ic_permission_camera, getString(R.string.permission_to_video_call)));
                items.add(new PermissionItem(R.drawable.ic_permission_mic, getString(R.string.permission_to_send_voice_msg)));
                break;

            case 4:
                items.add(new PermissionItem(R.drawable.ic_permission_camera, getString(R.string.permission_to_video_call)));
                items.add(new PermissionItem(R.drawable.ic_permission_take_photo, getString(R.string.permission_to_take_photo)));
                break;

            case 5:
                items.add(new PermissionItem(R.drawable.ic_permission_camera, getString(R.string.permission_to_video_call)));
                items.add(new PermissionItem(R.drawable.ic_permission_take_photo, getString(R.string.permission_to_take_photo)));
                break;

            case 6:
                items.add(new PermissionItem(R.drawable.ic_permission_sync, getString(R.string.permission_sync_and_connect_friend)));
                items.add(new PermissionItem(R.drawable.ic_permission_chat, getString(R.string.permission_to_free_msg_call)));
                break;

            case 7:
                items.add(new PermissionItem(R.drawable.ic_permission_sync, getString(R.string.permission_sync_and_connect_friend)));
                items.add(new PermissionItem(R.drawable.ic_permission_chat, getString(R.string.permission_to_free_msg_call)));
                break;

            case 8:
                items.add(new PermissionItem(R.drawable.ic_permission_sync, getString(R.string.permission_sync_and_connect_friend)));
                items.add(new PermissionItem(R.drawable.ic_permission_chat, getString(R.string.permission_to_free_msg_call)));
                break;

            case 9:
                items.add(new PermissionItem(R.drawable.ic_permission_file, getString(R.string.permission_send_receive_img_and_files)));
                items.add(new PermissionItem(R.drawable.ic_permission_upload, getString(R.string.permission_to_upload_video)));
                break;

            case 10:
                items.add(new PermissionItem(R.drawable.ic_permission_sync, getString(R.string.permission_sync_and_connect_friend)));
                break;

            case 14:
                items.add(new PermissionItem(R.drawable.ic_permission_camera, getString(R.string.permission_to_video_call)));
                items.add(new PermissionItem(R.drawable.ic_permission_take_photo, getString(R.string.permission_to_take_photo)));
                break;

            case 15:
                items.add(new PermissionItem(R.drawable.ic_permission_file, getString(R.string.permission_send_receive_img_and_files)));
                items.add(new PermissionItem(R.drawable.ic_permission_upload, getString(R.string.permission_to_upload_video)));
                break;

            case 16:
                items.add(new PermissionItem(R.drawable.ic_permission_file, getString(R.string.permission_send_receive_img_and_files)));
                items.add(new PermissionItem(R.drawable.ic_permission_upload, getString(R.string.permission_to_upload_video)));
                break;

            case 17:
                items.add(new PermissionItem(R.drawable.ic_permission_file, getString(R.string.permission_send_receive_img_and_files)));
                items.add(new PermissionItem(R.drawable.ic_permission_upload, getString(R.string.permission_to_upload_video)));
                break;

            case 18:
                items.add(new PermissionItem(R.drawable.ic_permission_chat, getString(R.string.permission_to_smsout)));
                items.add(new PermissionItem(R.drawable.ic_permission_smsin, getString(R.string.permission_to_smsin)));
                break;

            case 19:
                items.add(new PermissionItem(R.drawable.ic_permission_call, getString(R.string.permission_to_free_call)));
                items.add(new PermissionItem(R.drawable.ic_permission_camera, getString(R.string.permission_to_video_call)));
                break;

            case 100:
                items.add(new PermissionItem(R.drawable.ic_permission_take_photo, getString(R.string.permission_to_take_photo)));
                items.add(new PermissionItem(R.drawable.ic_permission_file, getString(R.string.permission_send_receive_img_and_files)));
                break;

            case 101:
                items.add(new PermissionItem(R.drawable.ic_permission_call, getString(R.string.permission_to_free_call)));
                items.add(new PermissionItem(R.drawable.ic_permission_camera, getString(R.string.permission_to_video_call)));
                items.add(new PermissionItem(R.drawable.ic_permission_mic, getString(R.string.permission_to_send_voice_msg)));
                break;

            case 102:
                items.add(new PermissionItem(R.drawable.ic_permission_sync, getString(R.string.permission_sync_and_connect_friend)));
                items.add(new PermissionItem(R.drawable.ic_permission_file, getString(R.string.permission_send_receive_img_and_files)));
                items.add(new PermissionItem(R.drawable.ic_permission_upload, getString(R.string.permission_to_upload_video)));
                break;

            case 104:
                items.add(new PermissionItem(R.drawable.ic_permission_sync, getString(R.string.permission_sync_and_connect_friend)));
                break;
        }
    }

    /**
     * Wraps the framework dismissal so that a failure is logged instead of thrown. Both buttons
     * and onResume close the dialog through this method.
     */
    @Override
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "dismissAllowingStateLoss ", e);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Needs a non-null activity. The view is inflated without a parent because the AlertDialog
        // hosts it.
        LayoutInflater i = getActivity().getLayoutInflater();
        View root = i.inflate(R.layout.dialog_permission, null, false);
        listView = root.findViewById(R.id.permission_listview);
        cancelButton = root.findViewById(R.id.btn_cancel_permission);
        requestButton = root.findViewById(R.id.btn_request_permission);
        descriptionView = root.findViewById(R.id.tv_permission_description);

        if (mandatory) {
            cancelButton.setVisibility(View.GONE);
        }
        cancelButton.setVisibility(View.GONE);
        // Clearing callback before dismissing means onDestroy reports nothing, so cancelling is
        // silent even for a mandatory dialog.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback = null;
                dismissAllowingStateLoss();
            }
        });
        // The callback gets the count as it was before the increment, so the first confirmation
        // reports 0. granted is set only when a callback was present. Clearing the callback
        // afterwards keeps onDestroy from reporting again.
        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onResult(true, grantCount);
                    granted = true;
                    grantCount++;
                }
                callback = null;
                dismissAllowingStateLoss();
            }
        });
        // The adapter is created on the list before it is filled, then attached once buildItems
        // has run. Both steps must come after the views are found, because updateDescription needs
        // descriptionView.
        adapter = new PermissionAdapter(getContext(), items);
        buildItems();
        listView.setAdapter(adapter);
        updateDescription();

        // Only API 23 (M) exactly gets the alternate style.
        int style = R.style.PermissionDialog;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            style = R.style.PermissionDialog_m;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), style);
        builder.setView(root);
        // A mandatory dialog cannot be dismissed by the back key or by touching outside it.
        builder.setCancelable(!mandatory);
        builder.setOnKeyListener(this);

        Dialog dialog = builder.create();
        // The window layout and animation are set on the created dialog so that it fills the
        // screen.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PermissionDialogAnimation;
        return dialog;
    }

    /**
     * Covers every way a mandatory dialog closes without a confirmed request: closure by onResume
     * or dismissExisting, or destruction with the host. In each of these it reports false with the
     * current grantCount. A non-mandatory dialog that closes this way reports nothing.
     */
    @Override
    public void onDestroy() {
        if (callback != null && mandatory && !granted) {
            callback.onResult(false, grantCount);
        }

        callback = null;
        super.onDestroy();
    }

    /**
     * Runs again when the user returns, for example from a system permission prompt or from
     * settings. If PermissionUtil.hasAllPermissions reports true for the list, the dialog closes.
     * For a mandatory dialog, granted is still false at that point, so onDestroy then reports
     * false.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (permissions != null && !permissions.isEmpty()) {
            if (PermissionUtil.hasAllPermissions(getContext(), permissions)) {
                dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Returning false leaves every key to default handling, so the back key follows setCancelable.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Renders one row per PermissionItem. It keeps a reference to the fragment's list, so changes
     * to that list show up after the list view redraws.
     */
    public static class PermissionAdapter extends BaseAdapter {
        LayoutInflater inflater;
        ArrayList<PermissionItem> items;

        PermissionAdapter(Context context, ArrayList<PermissionItem> items) {
            inflater = LayoutInflater.from(context);
            this.items = items;
        }

        /**
         * A null list counts as empty instead of throwing.
         */
        @Override
        public int getCount() {
            if (items != null) {
                return items.size();
            }
            return 0;
        }

        /**
         * An index at or past the end gives null instead of an exception.
         */
        @Override
        public Object getItem(int position) {
            if (items != null && position < items.size()) {
                return items.get(position);
            }
            return null;
        }

        /**
         * Rows have no stable identity of their own, so the position serves as the id.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycled rows keep their looked-up child views in the tag, so findViewById runs only
         * when a row is first inflated.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Check if an existing view is being reused, otherwise inflate the view
            ViewHolder viewHolder; // view lookup cache stored in tag

            if (view == null) {
                viewHolder = new ViewHolder();

                view = inflater.inflate(R.layout.item_request_permission, parent, false);
                viewHolder.icon = (ImageView) view.findViewById(R.id.item_permission_image);
                viewHolder.text = (TextView) view.findViewById(R.id.item_permission_text);

                view.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // Reads the list directly, which relies on the list view asking only for positions
            // below getCount.
            viewHolder.text.setText(items.get(position).text);
            viewHolder.icon.setImageResource(items.get(position).iconRes);
            return view;
        }
    }

    /**
     * Pairs a drawable resource id with text that was already resolved when buildItems created the
     * item.
     */
    private static class PermissionItem {
        String text;
        int iconRes;

        public PermissionItem(int iconRes, String text) {
            this.text = text;
            this.iconRes = iconRes;
        }
    }

    /**
     * Caches a row's icon and text views between reuses of that row.
     */
    private static class ViewHolder {
        ImageView icon;
        TextView text;
    }

    /**
     * Gets true, with the count before the increment, from the request button. Gets false from
     * onDestroy only when the dialog is mandatory and was closed without a confirmed request.
     */
    public interface PermissionCallback {
        void onResult(boolean granted, int grantCount);
    }
}
