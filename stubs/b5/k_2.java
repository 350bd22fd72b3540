// Stand-in for a shrunk ad-SDK screen-state tracker (not served by any registry); only unused
// receiver branches reach it.
package b5;

public class k_2 {
    public static final k_2 d = new k_2();

    /** Whether the screen is off. */
    public boolean b;

    /** Whether the app is in the foreground. */
    public boolean c;

    /** Records the screen and foreground state. */
    public void a(boolean screenOff, boolean foreground) {
        b = screenOff;
        c = foreground;
    }
}
