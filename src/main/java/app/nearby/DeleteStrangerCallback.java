/*
 * Handles the result of deleting the stranger entry for NearYouFragment: an error closes the
 * loading dialog and shows a generic error toast, while success reloads the list with progress and
 * shows a success toast.
 */
package app.nearby;

import com.halotel.superapp.R;
import com.jalrolix.mocha.business.MusicManager;

class DeleteStrangerCallback implements MusicManager.OnJoinListener {

    final NearYouFragment fragment;

    DeleteStrangerCallback(NearYouFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int errorCode) {
        fragment.activity.dismissLoadingDialog();
        fragment.activity.showToastResAsync(R.string.e601_error_but_undefined);
    }

    @Override
    public void onSuccess() {
        fragment.refreshWithProgress();
        fragment.activity.showToastResAsync(R.string.delete_stranger_success);
        fragment.refresh();

    }
}
