package types;

import functions.SuspendFunction2;

/** Checks that a function object takes the number of arguments a call passes. */
public final class TypeChecks {
    private TypeChecks() {
    }

    public static void checkFunctionArity(Object function, int arity) {
        if (arity == 2 && !(function instanceof SuspendFunction2)) {
            throw new ClassCastException(function + " cannot be cast to a function of arity " + arity);
        }
    }
}
