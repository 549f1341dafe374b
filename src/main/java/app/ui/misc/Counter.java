/*
 * Holds a mutable int count that starts at zero.
 */
package app.ui.misc;

public class Counter {
    public int count = 0;
    public Counter(){
    }

}
