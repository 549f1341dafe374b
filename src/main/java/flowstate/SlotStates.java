package flowstate;

import signals.PlayerRef;

/** States of a collector slot besides a parked waiter: IDLE (nothing new) and PENDING (a new value to take). */
public final class SlotStates {
    public static final Object IDLE = new PlayerRef("NONE", 2);
    public static final Object PENDING = new PlayerRef("PENDING", 2);

    private SlotStates() {
    }
}
