package app.model5;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so changing the fields changes the default
 * serialized form. address and source have getters but no setter here.
 */
public class PopupIntroItem implements Serializable {
    // Biến lưu nhãn (label) của mục
    private String label;

    // Biến lưu địa chỉ của mục
    private String address;

    // Biến lưu số lượng của mục
    private int count;
    private String source;

    // Phương thức getter cho label
    public String getLabel() {
        return label;
    }

    // Phương thức getter cho address
    public String getAddress() {
        return address;
    }

    // Phương thức getter cho count
    public int getCount() {
        return count;
    }

    public String getSource() {
        return source;
    }

    // Phương thức setter cho label
    public void setLabel(String label) {
        // Stores the given reference as is, null included.
        this.label = label;
    }

    // Phương thức setter cho count
    public void setCount(int count) {
        this.count = count;
    }
}
