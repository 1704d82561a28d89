/*
 * Plain mutable pair of key and value strings, both null when built with the empty constructor.
 */
package app.ui;

public final class KeyValue {
    public String key;
    public String value;

    public KeyValue() {
    }

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
