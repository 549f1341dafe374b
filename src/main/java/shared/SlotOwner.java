package shared;

import flow.SlotBase;

/** Owner of the slots of its collectors; slots stays null until the first slot is taken. */
public abstract class SlotOwner {
    /** Size the slot array starts at when the first slot is taken. */
    public final int initialSlotCount;

    public SlotBase[] slots;

    public SlotOwner(int initialSlotCount) {
        this.initialSlotCount = initialSlotCount;
    }
}
