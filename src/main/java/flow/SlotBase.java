package flow;

/** Base of the per-collector slots a SlotOwner keeps; each slot kind holds its own state. */
public abstract class SlotBase {
}
