package app.functions

/** A one-argument callback of the merged lambda classes. */
typealias ResultCallback = (Any?) -> Any?

/** A no-argument value source. */
typealias ValueProvider = () -> Any?

/** A two-argument callback of the merged lambda classes. */
typealias StringResultListener = (Any?, Any?) -> Any?
