/*
 * Value type holding one session id string, compared by value.
 */
package app.work.session

data class SessionDetails(val sessionId: String)
