/*
 * Serializable folder entry grouping ImageInfo items with a path, a folder name and a stored count
 * that is set separately from the item list.
 */
package app.image;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageGroup implements Serializable {
    private String path = null;
    private String folderName = null;
    private int count;
    private ArrayList items = new ArrayList();
    private boolean useSecondItem;

    public void addItem(ImageInfo image) {
        items.add(image);
    }

    public int getCount() {
        return count;
    }

    /**
     * An empty list gives null; with useSecondItem set, the second item is returned only when at
     * least two exist, so a group with one item still returns its first.
     */
    public ImageInfo getSelectedItem() {
        if (items.isEmpty()) {
            return null;
        }

        if (useSecondItem && items.size() >= 2) {
            return (ImageInfo) items.get(1);
        }

        return (ImageInfo) items.get(0);
    }

    public ArrayList getItems() {
        return items;
    }

    public String getPath() {
        return path;
    }

    public String getFolderName() {
        return folderName;
    }

    /**
     * Negative counts are clamped to zero, so -3 stores 0.
     */
    public void setCount(int count) {
        if (count < 0) {
            count = 0;
        }
        this.count = count;
    }

    public void setUseSecondItem(boolean flag) {
        useSecondItem = flag;
    }

    public void setItems(ArrayList list) {
        items = list;
    }

    public void setPath(String s) {
        path = s;
    }

    public void setFolderName(String s) {
        folderName = s;
    }
}
