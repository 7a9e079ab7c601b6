package newsmodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The ids of the news categories the user marked as favourites, stored as one preference
 * ("FAVOURITE"). The list is never null, so an unsaved set reads as empty.
 */
public class FavouriteCategories implements Serializable {
    private ArrayList<String> categories = new ArrayList<>();

    public ArrayList<String> getCategories() {
        if (categories == null) {
            categories = new ArrayList<>();
        }
        return categories;
    }

    public void setCategories(ArrayList<String> categories) {
        this.categories = categories != null ? categories : new ArrayList<>();
    }
}
