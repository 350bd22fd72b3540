/*
 * Carries the names of the missing fields alongside the usual message and cause.
 */
package app.serializers

class MissingFieldsException constructor(val missingFields: List<String>, message: String?, cause: MissingFieldsException?) : SerializationException(message, cause) {

}
