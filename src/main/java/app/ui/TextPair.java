/*
 * Plain mutable pair of strings; the two-argument constructor takes first before second.
 */
package app.ui;

public final class TextPair {
    public String second;
    public String first;

    public TextPair() {
    }

    public TextPair(String first, String second) {
        this.second = second;
        this.first = first;
    }
}
