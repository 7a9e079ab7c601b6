/*
 * Holds two strings given at construction and returns them unchanged through the getters.
 */
package app.pair;

public class StringPair {
    private String first;
    private String second;

    public StringPair(String first, String second){
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
