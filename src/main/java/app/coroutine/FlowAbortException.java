package app.coroutine;

import java.util.concurrent.CancellationException;

/**
 * value is transient, so it is dropped if the exception is serialized. It is still readable from
 * the thrown object.
 */
public final class FlowAbortException extends CancellationException{

    public final transient Object value;

    public FlowAbortException(Object value) {
        super("Flow was aborted, no more elements needed");
        this.value = value;
    }

    @Override
    public Throwable fillInStackTrace() {
        // Stack trace meaningless for this exception, disable its filling in
        setStackTrace(new StackTraceElement[0]);
        return this;
    }

}
