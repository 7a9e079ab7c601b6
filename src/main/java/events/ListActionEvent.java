package events;

/**
 * Posted to the security lists of one type (221-226: firewall mode and lists, spam and firewall
 * logs, spam lists): select all, unselect all, end selection, or reload from storage because the
 * stored list changed.
 */
public class ListActionEvent {
    private int type;
    private boolean refresh;
    private boolean selectAll;
    private boolean unselectAll;
    private boolean dismissSelection;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The list type under the name the HTTP API uses.
     */
    public void setActionType(int type) {
        this.type = type;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    /**
     * A successful server update: the stored list changed, so its screen reloads.
     */
    public void setSuccess(boolean success) {
        this.refresh = success;
    }

    public boolean isSelectAll() {
        return selectAll;
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }

    public boolean isUnselectAll() {
        return unselectAll;
    }

    public void setUnselectAll(boolean unselectAll) {
        this.unselectAll = unselectAll;
    }

    public boolean isDismissSelection() {
        return dismissSelection;
    }

    public void setDismissSelection(boolean dismissSelection) {
        this.dismissSelection = dismissSelection;
    }
}
