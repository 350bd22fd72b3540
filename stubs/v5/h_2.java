// Stand-in for a shrunk ad-SDK screen-state tracker (not served by any registry); only unused
// receiver branches reach it. It keeps the same state as b5.k_2.
package v5;

public class h_2 extends b5.k_2 {
    public static final h_2 d = new h_2();
}
