// Stand-in for a shrunk library base class (a serial-descriptor kind) that only unused branches reach.
package p4;

public abstract class v0_2 {
    public final int value;

    public v0_2(int value) { this.value = value; }
}
