package events

/** An event reported by the ad platform. */
class PlatformEvent(val name: String)
