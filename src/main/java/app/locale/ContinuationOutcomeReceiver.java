package app.locale;

import android.os.OutcomeReceiver;

import java.util.concurrent.atomic.AtomicBoolean;

import a6.a_2;
import e6.c_2;
import z6.k_2;

// Resumes the continuation only with the first outcome received.
public final class ContinuationOutcomeReceiver extends AtomicBoolean implements OutcomeReceiver {
    public final c_2 continuation;
    public ContinuationOutcomeReceiver(k_2 continuation) {
        // false means no outcome yet; toString reports this same flag through get().
        super(false);
        this.continuation = continuation;
    }

    @Override
    public final void onError(Throwable th) {
        // compareAndSet lets only the first outcome through, so a later error or result is
        // dropped.
        if (compareAndSet(false, true)) {
            // Errors are passed through a_2.b before resuming; results are passed as they are.
            continuation.resumeWith(a_2.b(th));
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
