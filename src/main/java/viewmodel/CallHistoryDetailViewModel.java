/*
 * Holds one call history row and what the detail screen derives from it. setHistoryId stores the
 * id and calls reloadData, which fills callHistory, callHistories and callDetail. Every later
 * lookup (contact, stranger info, block state, avatars) goes through getPhoneNumber, so each one
 * gets null until a row is loaded. toggleBlock reports through the three LiveData fields.
 */
package viewmodel;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.CallBusiness;
import com.jalrolix.mocha.business.CallHistoryManager;
import com.jalrolix.mocha.database.model.BlockRequest;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.ContactModel;
import com.jalrolix.mocha.database.model.StrangerMusicInfo;

import org.json.JSONObject;

import java.util.ArrayList;

import app.backend.ContactApi;
import app.callhistory2.CallHistory;

/**
 * The call history detail screen's state: the call history row (by id), its single calls, the
 * chat thread with that number, and blocking the number (a request to the server; on success the
 * local block list follows and blockState changes).
 */
public class CallHistoryDetailViewModel extends ViewModel {
    private final ApplicationController app = ApplicationController.getInstance();

    public final CallBusiness callBusiness = app.getFriendBusiness();
    /**
     * True while a block request is in flight; both callbacks set it back to false.
     */
    public final MutableLiveData<Boolean> showLoading = new MutableLiveData<>();
    /**
     * Changes only after the server confirms, and holds the new blocked state.
     */
    public final MutableLiveData<Boolean> blockState = new MutableLiveData<>();
    /**
     * Text of the error dialog after a failed or refused block request.
     */
    public final MutableLiveData<String> dialogMessage = new MutableLiveData<>();

    public long historyId = -1;
    public CallHistory callHistory;
    public ChatThread callDetail;
    /**
     * reloadData assigns a new list rather than clearing this one, so a list taken earlier keeps
     * the old rows.
     */
    public ArrayList<Object> callHistories = new ArrayList<>();

    /** Loads the row with this id at once, so the screen can show it before onResume. */
    public void setHistoryId(long historyId) {
        this.historyId = historyId;
        reloadData();
    }

    public void reloadData() {
        CallHistoryManager manager = CallHistoryManager.getInstance();
        callHistory = manager.getCallById(historyId);
        callHistories = new ArrayList<>();
        // With no row for the id, callDetail is cleared and callHistories stays empty, so nothing
        // from an earlier id remains.
        if (callHistory == null) {
            callDetail = null;
            return;
        }
        // The single calls come back as a raw list and are added unchecked; a null result leaves
        // the list empty.
        ArrayList details = manager.getCallHistoryByContact(historyId);
        if (details != null) {
            callHistories.addAll(details);
        }
        callDetail = app.getMessageBusiness().findExistingOrCreateNewThread(getPhoneNumber());
    }

    public String getPhoneNumber() {
        // Null while no row is loaded; each lookup below passes this on as it is.
        return callHistory == null ? null : callHistory.getFriend();
    }

    public Contact getContact() {
        return app.getContactBusiness().getExistContact(getPhoneNumber());
    }

    public StrangerMusicInfo getStrangerInfo() {
        return app.getDbBusiness().getStrangerInfo(getPhoneNumber());
    }

    public ContactModel getThread() {
        return app.getContactBusiness().getNonContact(getPhoneNumber());
    }

    public boolean isBlocked() {
        return app.getBlockManager().isBlocked(getPhoneNumber());
    }

    public void loadContactAvatar(ImageView avatar, TextView avatarText, Contact contact, int size) {
        app.getAvatarBusiness().setThreadMemberAvatar(avatar, avatarText, contact, size);
    }

    public void loadStrangerAvatar(ImageView avatar, TextView avatarText, StrangerMusicInfo info,
                                   String name, String defaultAvatar, int size) {
        app.getAvatarBusiness().setContactAvatar(avatar, avatarText, info, getPhoneNumber(), name, defaultAvatar, size);
    }

    public void loadNumberAvatar(ImageView avatar, TextView avatarText, int size) {
        app.getAvatarBusiness().setUnknownNumberAvatar(avatar, avatarText, getPhoneNumber(), size);
    }

    /** Blocks the number, or unblocks it when it is blocked already. */
    public void toggleBlock() {
        // Without a loaded number nothing is sent and no loading is shown.
        final String number = getPhoneNumber();
        if (number == null) return;
        // The direction is fixed here and captured by the callback, so the answer applies to the
        // state chosen at tap time.
        final boolean block = !isBlocked();
        ArrayList<BlockRequest> requests = new ArrayList<>();
        requests.add(new BlockRequest(number, block ? 1 : 0));
        // setValue, here and in both callbacks, is only allowed on the main thread.
        showLoading.setValue(true);
        ContactApi.getInstance(app).setBlockList(requests, new ContactApi.BlockListCallback() {
            @Override
            public void onResponse(String response) {
                showLoading.setValue(false);
                // Stays -1 when the response is not JSON, and optInt gives 0 when "code" is
                // missing; either way it is not 200, so the error dialog shows.
                int code = -1;
                try {
                    code = new JSONObject(response).optInt("code");
                } catch (Exception ignored) {
                }
                // The local list changes only after the server confirms, which keeps isBlocked in
                // step with the server.
                if (code == 200) {
                    if (block) {
                        app.getBlockManager().addToBlockList(number);
                    } else {
                        app.getBlockManager().removeFromBlockList(number);
                    }
                    blockState.setValue(block);
                } else {
                    dialogMessage.setValue(app.getString(R.string.e601_error_but_undefined));
                }
            }

            @Override
            public void onError(int errorCode) {
                showLoading.setValue(false);
                // Error code -2 shows the no-connection message; any other code shows the generic
                // error.
                dialogMessage.setValue(app.getString(errorCode == -2
                        ? R.string.error_internet_disconnect : R.string.e601_error_but_undefined));
            }
        });
    }
}
