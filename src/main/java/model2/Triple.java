/*
 * Group of three strings set once in the constructor and read back by position; with no setters,
 * they keep their constructor values.
 */
package model2;

public class Triple {


    private String first;
    private String second;
    private String third;

    public Triple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }


    public String getSecond() {
        return second;
    }


    public String getFirst() {
        return first;
    }

    public String getThird() {
        return third;
    }
}
