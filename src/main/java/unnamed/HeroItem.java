/*
 * Immutable value object for one featured item: a numeric id, a type, a title, an overview text, a
 * backdrop string and a score. equals and hashCode cover all six fields, so two items with the
 * same data match as keys in sets and maps. formatScore turns the score into display text, or null
 * when there is no positive score.
 */
package unnamed;

import java.util.Arrays;
import java.util.Locale;

public final class HeroItem {
    public final int id;
    public final String type;
    public final String title;
    public final String overview;
    public final String backdrop;
    public final double score;

    public HeroItem(int id, String type, String title, String overview, String backdrop, double score) {
        // Only type is checked for null here. equals and hashCode also call methods on title,
        // overview and backdrop.
        type.getClass();
        this.id = id;
        this.type = type;
        this.title = title;
        this.overview = overview;
        this.backdrop = backdrop;
        this.score = score;
    }

    /**
     * For example, 8.46 gives "★ 8.5". Locale.ROOT keeps the decimal point a dot in every locale.
     * A score of 0 or below returns null, so callers can leave the score out.
     */
    public final String formatScore() {
        double score = this.score;
        if (score > 0.0d) {
            return String.format(Locale.ROOT, "★ %.1f", Arrays.copyOf(new Object[]{Double.valueOf(score)}, 1));
        } else {
            return null;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof HeroItem) {
                HeroItem heroItem = (HeroItem) obj;
                // Double.compare is used instead of ==, so NaN equals NaN and 0.0 differs from
                // -0.0. This matches what Double.hashCode produces.
                if (this.id == heroItem.id && WallpaperUtils.objectsEqual(this.type, heroItem.type) && this.title.equals(heroItem.title) && this.overview.equals(heroItem.overview) && this.backdrop.equals(heroItem.backdrop) && Double.compare(this.score, heroItem.score) == 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in order with the multiplier 31, the same order equals compares them
        // in.
        int iHashCode = Integer.hashCode(this.id);
        int iHashCode2 = (this.type.hashCode() + (iHashCode * 31)) * 31;
        int iHashCode3 = (this.title.hashCode() + iHashCode2) * 31;
        int iHashCode4 = (this.overview.hashCode() + iHashCode3) * 31;
        int iHashCode5 = (this.backdrop.hashCode() + iHashCode4) * 31;
        return Double.hashCode(this.score) + iHashCode5;
    }

    @Override
    public final String toString() {
        return "Hero(id=" + this.id + ", type=" + this.type + ", title=" + this.title + ", overview=" + this.overview + ", backdrop=" + this.backdrop + ", score=" + this.score + ")";
    }
}
