/*
 * A mutable map from placement to its bidding signal; putting a placement again replaces its
 * signal.
 */
package signals

/** Collects the bidding signals of each placement. */
class SignalCollector {
    val signals = HashMap<String, String>()
}
