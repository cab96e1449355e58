/*
 * One card of the continue-watching row: the app's package, the title, the intent: URI that
 * opens it, the key of its poster in the activity's bitmap cache, where it comes from and whether
 * it is selected. A card view carries it under the R.id.watchRow tag; the item menu, hiding
 * (packageName/title in hidden_watch) and the launch read it from there.
 */
package unnamed;

public final class MenuTarget {
    public final String packageName;
    public final String title;
    public final String intentUri;
    /** Null when the card has no poster. */
    public final String posterKey;
    /** The card's source; cards are ordered by its declaration order (ItemComparator 9). */
    public final InputChoice kind;
    public final boolean selected;

    public MenuTarget(String packageName, String title, String intentUri, String posterKey, InputChoice kind, boolean selected) {
        this.packageName = packageName;
        this.title = title;
        this.intentUri = intentUri;
        this.posterKey = posterKey;
        this.kind = kind;
        this.selected = selected;
    }
}
