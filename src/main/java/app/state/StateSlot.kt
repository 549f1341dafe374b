/*
 * Declares a slot with one volatile _state field, starting null, that callers read and
 * compare-and-set through the shared updater. StateValueImpl uses this to mark, park and resume
 * waiters without locking.
 */
package app.state

import flow.SlotBase
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Slot whose state [StateValueImpl] swaps atomically through [STATE_UPDATER].
 */
class StateSlot() : SlotBase() {
    companion object {
        @JvmField
        val STATE_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(
                StateSlot::class.java,
                Any::class.java,
                "_state"
            )
    }

    @Volatile
    private var _state: Any? = null
}
