package listener;

/**
 * Click on a row of the bank or payment method lists. Picking a bank is a click on its row, so
 * onItemClick hands the item to onBankSelected unless a listener overrides it.
 */
public interface BankClickListener<T> {
    default void onItemClick(T item) {
        onBankSelected(item);
    }

    default void onBankSelected(T item) {
    }
}
