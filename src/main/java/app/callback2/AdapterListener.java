/*
 * Gives an empty body to each of the sixteen message and contact callbacks it implements, so a
 * subclass overrides only the events it cares about and inherits a silent no-op for the rest. The
 * first eight take the message object an action was applied to. The last eight take the user whose
 * contact status changed.
 */
package app.callback2;

public abstract class AdapterListener implements ContactEventListener {
    @Override
    public void onCopy(Object object) {
    }

    @Override
    public void onDelete(Object object) {
    }

    @Override
    public void onForward(Object object) {
    }

    @Override
    public void onReply(Object object) {
    }

    @Override
    public void onPin(Object object) {
    }

    @Override
    public void onRecall(Object object) {
    }

    @Override
    public void onSave(Object object) {
    }

    @Override
    public void onShare(Object object) {
    }

    /**
     * Contact callbacks: each receives the affected user as a plain Object, so an override must
     * cast it to the type it expects.
     */
    @Override
    public void onContactAdded(Object user) {
    }

    @Override
    public void onContactRemoved(Object user) {
    }

    @Override
    public void onContactUpdated(Object user) {
    }

    @Override
    public void onContactUnblocked(Object user) {
    }

    @Override
    public void onContactInvited(Object user) {
    }

    @Override
    public void onContactBlocked(Object user) {
    }

    @Override
    public void onContactAccepted(Object user) {
    }

    @Override
    public void onContactDeclined(Object user) {
    }
}
