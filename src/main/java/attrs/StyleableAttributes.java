/*
 * Groups resource attribute ids into static int arrays. seekBar comes from the app's generated
 * R.styleable class; the other arrays list literal ids. Entries are reached by their position in
 * an array, so inserting or reordering ids changes which attribute each position holds.
 */
package attrs;

public abstract class StyleableAttributes {
    public static final int[] seekBar = com.quaretix.pairdevice.R.styleable.seekBar;

    /**
     * Every literal array here lists its ids in ascending order.
     */
    public static final int[] viewAttrs = {
            16843173,   // index 0
            16843551,   // index 1
            16844359,   // index 2
            2130903092, // index 3
            2130903700  // index 4
    };

    public static final int[] themeAttrs = {
            2130903581,
            2130903582,
            2130903583,
            2130903584,
            2130903585,
            2130903586,
            2130903587,
            2130903588
    };

    public static final int[] cardAttrs = {
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130903579,
            2130903589,
            2130903590,
            2130903591,
            2130904385
    };

    public static final int[] shapeAttrs = {
           16843165,
            16843166,
            16843169,
            16843170,
            16843171,
            16843172,
            16843265,
            16843275,
            16844048,
            16844049,
            16844050,
            16844051
    };

    public static final int[] iconAttrs = {
            16843173,
            16844052
    };
}
