package app.melrotor.model;

import java.util.List;

/**
 * A page of referral results (commissions, history or data packages): the entries, the number of
 * transactions, the commission total, and for package requests whether the server accepted it.
 */
public class CommissionResult {
    private List<InvitationItem> items;
    private long totalCommissions;
    private long totalRecords;
    private boolean success;

    public List<InvitationItem> getItems() {
        return items;
    }

    public void setItems(List<InvitationItem> items) {
        this.items = items;
    }

    public void setTotalCommissions(long totalCommissions) {
        this.totalCommissions = totalCommissions;
    }

    public long getCommission() {
        return totalCommissions;
    }

    public void setTotalRecords(long totalRecords) {
        this.totalRecords = totalRecords;
    }

    /**
     * The number of transactions in the period.
     */
    public long getAmount() {
        return totalRecords;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
