/*
 * Plain mutable holder for four strings in order, all null when built with the empty constructor.
 */
package app.ui;

public final class QuadTuple {
    public String first;
    public String second;
    public String third;
    public String fourth;

    public QuadTuple() {
    }

    public QuadTuple(String first, String second, String third, String fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
