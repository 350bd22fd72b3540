// Stand-in for the Pangle ad SDK (not served by any registry): its network types, which nothing here calls.
package com.bytedance.sdk.component.tU.Ry;

/** A network call. */
public class tU_2 {}
