/*
 * Mutable pair of public name and value strings, either of which may be null.
 */
package model;

public class KeyValue {
    public String name;
    public String value;

    public KeyValue(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
