// Stand-in for a shrunk library internal (R8 name) that only an unused branch of ComputeLambda reaches.
package X;

/** A lazily opened store. */
public class l_2 {}
