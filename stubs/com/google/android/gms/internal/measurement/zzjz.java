// Stand-in for a shrunk Play services measurement supplier (not served by any registry); only an
// unused memoizing supplier names it.
package com.google.android.gms.internal.measurement;

/** A supplier of a value. */
public interface zzjz extends functional.Function {}
