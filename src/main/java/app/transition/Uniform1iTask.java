/*
 * Queued for a glUniform1i config entry; each run sets the int uniform named by the key's second
 * part on the owner's filter, while that program is current.
 */
package app.transition;

public final class Uniform1iTask implements Runnable {
    public final TransitionFactory.ShaderTransition owner;
    public final String[] keyParts;
    public final int value;

    public Uniform1iTask(TransitionFactory.ShaderTransition owner, String[] keyParts, int value) {
        this.owner = owner;
        this.keyParts = keyParts;
        this.value = value;
    }

    @Override
    public final void run() {
        owner.progressFilter.setInt(keyParts[1], value);
    }
}
