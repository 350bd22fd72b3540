package app.locale;

import android.os.OutcomeReceiver;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CancellableContinuation;

// Resumes the continuation only with the first outcome received.
public final class ContinuationOutcomeReceiver extends AtomicBoolean implements OutcomeReceiver {
    public final Continuation continuation;
    public ContinuationOutcomeReceiver(CancellableContinuation continuation) {
        // false means no outcome yet; toString reports this same flag through get().
        super(false);
        this.continuation = continuation;
    }

    @Override
    public final void onError(Throwable error) {
        // compareAndSet lets only the first outcome through, so a later error or result is
        // dropped.
        if (compareAndSet(false, true)) {
            // Errors are wrapped as a failure before resuming; results are passed as they are.
            continuation.resumeWith(ResultKt.createFailure(error));
        }
    }

    @Override
    public final void onResult(Object result) {
        if (compareAndSet(false, true)) {
            continuation.resumeWith(result);
        }
    }

    @Override
    public final String toString() {
        return "ContinuationOutcomeReceiver(outcomeReceived = " + get() + ")";
    }
}
