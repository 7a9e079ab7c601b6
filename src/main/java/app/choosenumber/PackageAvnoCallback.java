/*
 * Handles the result of the package request from ChooseNumberFragment.assignPackage, on both the
 * call-limit and the free-number registration paths. Either outcome closes the loading dialog and
 * shows the returned message as a long toast. Success also sets RESULT_OK on the activity,
 * finishes it, and posts two EventBus events: a general refresh, and a detail request carrying the
 * chosen contact's number.
 */
package app.choosenumber;

import android.app.Activity;
import android.widget.Toast;

import com.jalrolix.mocha.activity.AVNOActivity;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.fragment.avno.PackageAVNODetailFragment;

import org.greenrobot.eventbus.EventBus;

import app.callback2.ResultCallback;

class PackageAvnoCallback implements ResultCallback {
    final ChooseNumberFragment fragment;
    final Contact contact;

    PackageAvnoCallback(ChooseNumberFragment fragment, Contact contact) {
        this.fragment = fragment;
        this.contact = contact;
    }

    @Override
    public void onError(int errorCode, String message) {
        fragment.activity.dismissLoadingDialog();
        fragment.activity.showMessageAsync(message, Toast.LENGTH_LONG);
    }

    @Override
    public void onSuccess(String msg) {
        fragment.activity.dismissLoadingDialog();
        fragment.activity.showMessageAsync(msg, Toast.LENGTH_LONG);
        fragment.activity.setResult(Activity.RESULT_OK);
        fragment.activity.finish();
        EventBus.getDefault().post(new AVNOActivity.RefreshEvent());
        EventBus.getDefault().post(new PackageAVNODetailFragment.DetailRequest(contact.getNumber()));

    }
}
