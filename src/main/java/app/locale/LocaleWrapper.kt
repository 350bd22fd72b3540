/*
 * Wraps a LocaleList so that equality, hashing and text all delegate to it. Two wrappers of equal
 * lists then act as the same map key.
 */
package app.locale

import android.os.LocaleList

/** A platform locale list, compared and printed by its locales. */
class LocaleWrapper(val localeList: LocaleList) {
    /**
     * Anything that is not a LocaleWrapper is unequal, including a bare LocaleList.
     */
    override fun equals(other: Any?) = other is LocaleWrapper && localeList == other.localeList

    override fun hashCode() = localeList.hashCode()

    override fun toString(): String = localeList.toString()
}
