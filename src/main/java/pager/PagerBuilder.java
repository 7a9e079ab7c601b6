/*
 * A list of pager pages that also carries the Context their fragments are made with; the nested
 * builder appends items in call order and returns that same list as the result.
 */
package pager;

import android.content.Context;

import java.util.ArrayList;

/** The pages of a tab pager, in order, built with PagerItemsBuilder. */
public class PagerBuilder extends ArrayList<PagerItem> {
    private final Context context;

    private PagerBuilder(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public static class PagerItemsBuilder {
        private final PagerBuilder items;

        public PagerItemsBuilder(Context context) {
            items = new PagerBuilder(context);
        }

        public PagerItemsBuilder add(PagerItem item) {
            items.add(item);
            return this;
        }

        /**
         * Returns the builder's own list, not a copy, so adding through this builder after build
         * also changes the built list.
         */
        public PagerBuilder build() {
            return items;
        }
    }
}
