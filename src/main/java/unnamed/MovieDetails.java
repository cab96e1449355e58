/*
 * Holds the details of a title in final fields: year, director, genre, cast and provider lists,
 * region and three counts. equals compares all nine fields. hashCode mixes the same fields with
 * two constant false entries that match the fixed rentOnly and failed values printed by toString,
 * so equal objects always hash alike.
 */
package unnamed;

import java.util.ArrayList;

public final class MovieDetails {
    public final String year;
    public final String director;
    public final ArrayList genres;
    public final ArrayList cast;
    public final ArrayList providers;
    public final String region;
    public final int runtime;
    public final int seasons;
    public final int episodes;

    public MovieDetails(String year, String director, ArrayList genres, ArrayList cast, ArrayList providers, String region, int runtime, int seasons, int episodes) {
        this.year = year;
        this.director = director;
        this.genres = genres;
        this.cast = cast;
        this.providers = providers;
        this.region = region;
        this.runtime = runtime;
        this.seasons = seasons;
        this.episodes = episodes;
    }

    @Override
    final public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof MovieDetails) {
                MovieDetails details = (MovieDetails) other;
                // Every String and list field is dereferenced, so equals and hashCode need a
                // non-null year, director, lists and region; the lists compare element by element
                // in order.
                if (this.year.equals(details.year)
                        && this.director.equals(details.director)
                        && this.genres.equals(details.genres)
                        && this.cast.equals(details.cast)
                        && this.providers.equals(details.providers)
                        && this.region.equals(details.region)
                        && this.runtime == details.runtime
                        && this.seasons == details.seasons
                        && this.episodes == details.episodes
                ) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public final int hashCode() {
        int hashCode = this.year.hashCode();
        // Each step multiplies by 31 and adds the next field's hash in declaration order, with
        // Boolean.hashCode(false) inserted after providers and after region. Changing that order
        // changes every hash.
        hashCode = ((((((((((
                hashCode * 31
                        + this.director.hashCode()) * 31
                        + this.genres.hashCode()) * 31
                        + this.cast.hashCode()) * 31
                        + this.providers.hashCode()) * 31
                        + Boolean.hashCode(false)) * 31
                        + this.region.hashCode()) * 31
                        + Boolean.hashCode(false)) * 31
                        + Integer.hashCode(this.runtime)) * 31
                        + Integer.hashCode(this.seasons)) * 31 + Integer.hashCode(this.episodes));
        return hashCode;
    }

    @Override
    final public String toString() {
        StringBuilder sb = new StringBuilder();
        // rentOnly and failed are always printed as false; they are not fields of this class.
        sb.append(
                "Details("
                        + "year=" + year
                        + ", director=" + director
                        + ", genres=" + genres
                        + ", cast=" + cast
                        + ", providers=" +providers
                        + ", rentOnly=" + false
                        + ", region=" + region
                        + ", failed=" + false
                        + ", runtime=" + runtime
                        + ", seasons=" + seasons
                        + ", episodes=" + episodes + ")"
        );
        return sb.toString();
    }

}
