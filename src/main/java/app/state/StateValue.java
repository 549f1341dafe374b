package app.state;

/** A value holder that its collectors watch for changes (see MutableStateValue, StateValueImpl). */
public interface StateValue<T> {
}
