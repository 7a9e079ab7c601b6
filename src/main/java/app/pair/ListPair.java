/*
 * Holds two lists given at construction and returns the same references, with no copying or
 * checks.
 */
package app.pair;

import java.util.ArrayList;

public class ListPair {
    private ArrayList first;
    private ArrayList second;

    public ListPair(ArrayList first, ArrayList second) {
        this.first = first;
        this.second = second;
    }

    public ArrayList getSecond() {
        return second;
    }

    public ArrayList getFirst() {
        return first;
    }
}
