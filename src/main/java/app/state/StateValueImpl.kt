package app.state

import flowstate.SlotStates
import shared.SlotOwner
import signals.AssetPaths
import signals.Resumable
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Default implementation of [MutableStateValue].
 *
 * Setting the same value skips notification.
 *
 * setValue 相同值跳过通知。
 */
class StateValueImpl<T>(initialValue: T) : SlotOwner(3),
    MutableStateValue<T> {

    override fun setValue(value: T) {
        // Null is stored as the marker, so the equality check compares marker to marker.
        val newState: Any = value ?: AssetPaths.nullMarker
        var expected = 0
        var stateList: Array<StateSlot?>? = null
        synchronized(this) {
            // An equal value returns here without changing version or touching slots.
            if (STATE_UPDATER.get(this) == newState) {
                return
            }
            STATE_UPDATER.set(this, newState)
            val current = version
            // an update is already running; it picks up the new value
            if ((current and 1) != 0) {
                // Adding 2 keeps version odd but changes it, so the running notifier's final check
                // fails and it makes another pass. For example, 5 becomes 7.
                version = current + 2
                return
            }
            // An even version means this thread becomes the notifier and takes a slot snapshot
            // under the lock.
            expected = current + 1
            version = expected
            stateList = slots as Array<StateSlot?>?
        }
        // Slots are walked outside the lock.
        while (true) {
            val currentSlots = stateList
            if (currentSlots != null) {
                for (slot in currentSlots) {
                    if (slot == null) {
                        continue
                    }
                    while (true) {
                        val slotState = StateSlot.STATE_UPDATER.get(slot)
                        // Null or PENDING slots need nothing, and an IDLE slot is marked PENDING.
                        // A failed compareAndSet rereads the state and retries.
                        if (slotState == null || slotState === SlotStates.PENDING) {
                            break
                        }
                        if (slotState === SlotStates.IDLE) {
                            if (StateSlot.STATE_UPDATER.compareAndSet(slot, slotState, SlotStates.PENDING)) {
                                break
                            }
                            continue
                        }
                        // a waiter is parked in the slot: clear it and resume it
                        if (StateSlot.STATE_UPDATER.compareAndSet(slot, slotState, SlotStates.IDLE)) {
                            (slotState as Resumable<Unit>).resumeWith(Unit)
                            break
                        }
                    }
                }
            }
            synchronized(this) {
                val current = version
                // If no setValue ran meanwhile, making version even ends the update, so 5 becomes
                // 6. Otherwise the loop rescans with fresh slots.
                if (current == expected) {
                    version = expected + 1
                    return
                }
                stateList = slots as Array<StateSlot?>?
                expected = current
            }
        }
    }

    companion object {
        /**
         * The updater is bound to _state by name, so that field must keep its name and stay
         * volatile, or newUpdater throws.
         */
        @JvmField
        val STATE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(
            StateValueImpl::class.java,
            Any::class.java,
            "_state"
        )
    }

    /**
     * Current value; a null value is stored as [AssetPaths.nullMarker].
     *
     * 当前值；null 以 [AssetPaths.nullMarker] 保存。
     */
    @Volatile
    private var _state: Any? = initialValue ?: AssetPaths.nullMarker

    /**
     * Version counter.
     *
     * Odd values mean an update is in progress; even values mean idle.
     *
     * 奇数表示更新进行中，偶数表示空闲。
     * Incremented twice per complete update cycle (once entering, once leaving).
     *
     * 每完成一个更新周期递增两次。
     */
    @JvmField
    var version = 0

}
