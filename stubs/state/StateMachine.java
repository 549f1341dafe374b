// Stand-in for an SDK ad state holder (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package state;

public class StateMachine {
    public int state;

    /** Acts on the current state; the stand-in only keeps it. */
    public void applyState() {
    }
}
