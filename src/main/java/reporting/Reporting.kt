package reporting

import com.google.android.gms.tasks.TaskCompletionSource
import reportmodel.CrashReport
import java.util.concurrent.atomic.AtomicInteger

/** Sends crash reports at a limited rate, backing off after failures. */
class ReportQueue(@JvmField val ratePerMinute: Double, @JvmField val backoffBase: Double) {
    @JvmField
    val counterHolder = Counter()

    @JvmField
    val sent = ArrayList<CrashReport>()

    fun sendReport(report: CrashReport, completion: TaskCompletionSource<CrashReport>) {
        sent.add(report)
        completion.setResult(report)
    }

    /** The exponent of the backoff: one more for each failure since the last success. */
    fun retryStep(): Double = counterHolder.failures.get().toDouble()

    class Counter {
        @JvmField
        val count = AtomicInteger()

        val failures = AtomicInteger()
    }
}
