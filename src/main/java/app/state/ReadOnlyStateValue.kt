package app.state

import signals.PlayerRef

/**
 * A read-only view of a [StateValue].
 *
 * No `setValue` operation is exposed.
 */
class ReadOnlyStateValue<T>(
    source: StateValue<out T>,
    player: PlayerRef
) : StateValue<T> {

    /**
     * This unchecked cast only drops the out projection.
     */
    @JvmField
    val source: StateValue<T> = source as StateValue<T>
}
