package events

/** An event reported by the ad platform. */
class PlatformEvent(val name: String)

/** An event to send to a transport backend. */
class Event(val name: String, val payload: ByteArray)

/** Where an event is going: the name of its backend. */
class EventContext(@JvmField val backendName: String)
