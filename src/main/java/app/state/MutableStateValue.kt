package app.state

/**
 * A mutable [StateValue].
 *
 * 可变的 [StateValue]，可以通过 [setValue] 修改值。
 *
 * The read-write counterpart to [ReadOnlyStateValue].
 *
 * 作为 [ReadOnlyStateValue] 的可读写版本。
 */
interface MutableStateValue<T> : StateValue<T> {

    /**
     * Update the current value and notify all listeners.
     *
     * 更新当前值并通知所有监听器。
     */
    fun setValue(value: T)
}
