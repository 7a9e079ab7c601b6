package app.valtelix.callback;

import com.jalrolix.mocha.module.valtelix.model.AllModel;

/**
 * Listener cho AllModel click events
 */
public interface AllModelClickListener {
    
    /**
     * Xử lý khi model được click
     * @param model AllModel được click
     */
    void onAllModelClick(AllModel model);
}
