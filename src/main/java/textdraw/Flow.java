package textdraw;

/** Told when the measured text changes. */
public interface Flow {
    void onTextSizeChange();
}
