package app.model5;

import java.util.ArrayList;

public class PopupIntroContent {


    // Phương thức getter cho nội dung tóm tắt
    public String getSummary() {
        return summary;
    }

    // Phương thức getter cho ngày
    public String getDate() {
        return date;
    }

    // Phương thức getter cho items
    public ArrayList getItems() {
        return items;
    }

    // Phương thức getter cho link
    public String getLink() {
        return link;
    }

    // Phương thức getter cho hình ảnh
    public String getImage() {
        return image;
    }

    // Phương thức getter cho tiêu đề
    public String getTitle() {
        return title;
    }

    // Phương thức setter cho items
    public void setItems(ArrayList items) {
        // Keeps the caller's list, not a copy, so getItems returns that same list and changes to
        // it show through. The list is a raw ArrayList, so no element type is enforced.
        this.items = items;
    }

    // Phương thức setter cho link
    public void setLink(String link) {
        this.link = link;
    }

    // Phương thức setter cho tiêu đề
    public void setTitle(String title) {
        this.title = title;
    }

    // Biến lưu tiêu đề
    private String title;

    // Biến lưu link
    private String link;

    // Biến lưu hình ảnh
    private String image;

    // Biến lưu ngày
    private String date;

    // Biến lưu nội dung tóm tắt
    private String summary;

    // Biến lưu danh sách items
    private ArrayList items;
}
