/*
 * As a CancellationException it counts as cancellation rather than failure, and it always carries
 * a fixed message.
 */
package app.coroutine;

import java.util.concurrent.CancellationException;

/** A child coroutine was cancelled; its parent goes on. */
public final class ChildCancelledException extends CancellationException {
    public ChildCancelledException() {
        super("Child of the scoped flow was cancelled");
    }
}
