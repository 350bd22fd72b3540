package shared

/** A value shared between callbacks. */
class ValueRef(@JvmField var value: Any? = null)
