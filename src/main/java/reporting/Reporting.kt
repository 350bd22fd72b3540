/*
 * Holds the send rate and backoff settings for crash reports, and counts failures to use as the
 * backoff exponent.
 */
package reporting

import com.google.android.gms.tasks.TaskCompletionSource
import reportmodel.CrashReport
import java.util.concurrent.atomic.AtomicInteger

/** Sends crash reports at a limited rate, backing off after failures. */
class ReportQueue(@JvmField val ratePerMinute: Double, @JvmField val backoffBase: Double) {
    @JvmField
    val counterHolder = Counter()

    /** There is no report server here, so the report's task fails. */
    fun sendReport(report: CrashReport, completion: TaskCompletionSource<CrashReport>) {
        // Every call fails the completion's task with IllegalStateException; the report itself is
        // never read.
        completion.setException(IllegalStateException("No report could be sent: there is no report server"))
    }

    /** The exponent of the backoff: one more for each failure since the last success. */
    fun retryStep(): Double = counterHolder.failures.get().toDouble()

    class Counter {
        @JvmField
        val count = AtomicInteger()

        // retryStep reads this count as the exponent, so 3 failures give 3.0.
        val failures = AtomicInteger()
    }
}
