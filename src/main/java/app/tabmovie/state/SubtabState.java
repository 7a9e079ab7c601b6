/*
 * Wraps a SubtabInfo with selected and loaded flags, both false until set. Only selected has a
 * setter here, and the fields are package-visible to other classes in this package.
 */
package app.tabmovie.state;

import com.jalrolix.mocha.model.tabMovie.SubtabInfo;

public class SubtabState {
    SubtabInfo subtabInfo;
    boolean selected;
    boolean loaded;

    public SubtabState(SubtabInfo subtabInfo) {
        this.subtabInfo = subtabInfo;
    }

    public SubtabInfo getSubtabInfo() {
        return subtabInfo;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
