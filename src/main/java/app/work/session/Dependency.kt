package app.work.session

/**
 * Holds a fixed mutex field and a subscriber that starts null.
 */
data class Dependency(val mutex: I6.a_2, var subscriber: m4.j? = null)
