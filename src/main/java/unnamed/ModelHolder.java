/*
 * Immutable wrapper around a single Model reference set at construction.
 */
package unnamed;

public final class ModelHolder {
    public final Model model;

    public ModelHolder(Model model) {
        this.model = model;
    }
}
