/*
 * Maps an Integer to a filled circle when it equals selectedValue and to a hollow circle
 * otherwise, which marks the chosen option.
 */
package unnamed;

public final class SelectionGlyphMapper implements ColorBinder {
    public final int selectedValue;

    public SelectionGlyphMapper(int selectedValue) {
        this.selectedValue = selectedValue;
    }

    @Override
    public final Object apply(Object obj) {
        int i = (Integer) obj;
        return i == this.selectedValue ? "●" : "○";
    }
}
