/*
 * Holds the listener for rewards. The callback carries no reward amount or type.
 */
package app.scarads

/** Passes a rewarded ad's reward on to its listener. */
class RewardedAdHandler(val listener: Listener) {
    interface Listener {
        fun onUserEarnedReward()
    }
}
