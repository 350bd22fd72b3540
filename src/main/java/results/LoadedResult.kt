package results

/** The outcome of a completed load. */
class LoadedResult(val value: Any?)
