/*
 * Wraps a crash report's id, exposed as a plain Java field so Java callers read it without a
 * getter.
 */
package reportmodel

class CrashReport(@JvmField val reportId: String)
