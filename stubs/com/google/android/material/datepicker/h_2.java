// Stand-in for a shrunk holder that only an unused branch reads.
package com.google.android.material.datepicker;

/** Holds the handler of a task's result. */
public class h_2 {
    public Object b;
}
