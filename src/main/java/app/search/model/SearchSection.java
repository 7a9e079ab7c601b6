/*
 * Serializable base for search result sections, where each subclass reports through getItemCount
 * how many rows it takes.
 */
package app.search.model;

import java.io.Serializable;

public abstract class SearchSection implements Serializable {
    public abstract int getItemCount();
}
