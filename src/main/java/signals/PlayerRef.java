package signals;

/** Holds the player a renderer plays from (set once it is created). */
public final class PlayerRef {
    public Object player;

    public PlayerRef(Object player) {
        this.player = player;
    }

    /** A named marker value (player holds the name). */
    public PlayerRef(String name, int kind) {
        this.player = name;
    }

    @Override
    public String toString() {
        return String.valueOf(player);
    }
}
