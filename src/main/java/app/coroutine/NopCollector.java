/*
 * A collector that discards every item and returns the Unit value at once without suspending; one
 * shared instance is provided.
 */
package app.coroutine;

import base.UnitValue;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class NopCollector implements FlowCollector {

    public static final NopCollector instance = new NopCollector();

    @Override
    public Object emit(Object item, Continuation continuation) {
        return UnitValue.INSTANCE;
    }
}
