/*
 * Finishes the call-out-guide request that ChooseNumberFragment starts for a chosen contact. Both
 * outcomes close the loading dialog and show the returned message as a long toast. Only success
 * then opens a chat with that contact's number and finishes the hosting activity.
 */
package app.choosenumber;

import android.widget.Toast;

import com.jalrolix.mocha.business.CallHistoryManager;
import com.jalrolix.mocha.database.model.Contact;

class CalloutGuideCallback implements CallHistoryManager.ResultCallback {
    final ChooseNumberFragment fragment;
    final Contact contact;

    CalloutGuideCallback(ChooseNumberFragment fragment, Contact contact) {
        this.fragment = fragment;
        this.contact = contact;
    }

    @Override
    public void onError(String msg) {
        fragment.activity.dismissLoadingDialog();
        fragment.activity.showMessageAsync(msg, Toast.LENGTH_LONG);
    }

    @Override
    public void onSuccess(String msg) {
        fragment.activity.dismissLoadingDialog();
        fragment.activity.showMessageAsync(msg, Toast.LENGTH_LONG);
        fragment.app.getFriendBusiness().openChat(fragment.activity, contact.getNumber());
        fragment.activity.finish();
    }
}
