// Stand-in for the Vungle ad SDK (not served by any registry): internals that only unused branches call; they do nothing.
package com.vungle.ads.internal.presenter;

import android.content.DialogInterface;

public class A_2 {
    public static void a(A_2 presenter, DialogInterface dialog, int which) {}
}
