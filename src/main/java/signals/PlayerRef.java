package signals;

/** Holds the player a renderer plays from (set once it is created). */
public final class PlayerRef {
    public Object player;

    public PlayerRef(Object player) {
        this.player = player;
    }
}
