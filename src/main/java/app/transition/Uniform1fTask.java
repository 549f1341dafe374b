/*
 * Queued for a glUniform1f config entry; each run sets the float uniform named by the key's second
 * part on the owner's filter, while that program is current.
 */
package app.transition;

public final class Uniform1fTask implements Runnable {
    public final TransitionFactory.ShaderTransition owner;
    public final String[] keyParts;
    public final float value;

    public Uniform1fTask(TransitionFactory.ShaderTransition owner, String[] keyParts, float value) {
        this.owner = owner;
        this.keyParts = keyParts;
        this.value = value;
    }

    @Override
    public final void run() {
        owner.progressFilter.setFloat(keyParts[1], value);
    }
}
