/*
 * Record with key, type, title, body and size fixed at construction, plus an optional Triple
 * attached later through setTriple.
 */
package model2;

public class Record {

    private String key;
    private String type;
    private String title;
    private String body;
    private int size;
    /**
     * Null until setTriple runs, so getTriple can return null.
     */
    private Triple triple;

    /**
     * Takes the fields in the order key, type, title, body, size; none are checked.
     */
    public Record(String key, String type, String title, String body, int size) {
        this.key = key;
        this.type = type;
        this.title = title;
        this.body = body;
        this.size = size;
    }

    public String getTitle() {
        return title;
    }

    public Triple getTriple() {
        return triple;
    }


    public String getBody() {
        return body;
    }

    public String getKey() {
        return key;
    }


    public int getSize() {
        return size;
    }

    public void setTriple(Triple triple) {
        this.triple = triple;
    }

}
