/*
 * One streaming service (TMDB watch provider): its name, the URL of its logo, its provider id and
 * whether it is highlighted. TmdbClient makes them; the logo URL is also the key of the logo
 * bitmap in the activity's caches. Compared by value, so lists of them (MovieDetails.providers)
 * compare element by element.
 */
package unnamed;

public final class ServiceInfo {
    public final String name;
    public final String logoUrl;
    public final int providerId;
    /**
     * Set for the providers of a title's details; when any logo of a row is highlighted the
     * others are dimmed.
     */
    public final boolean highlighted;

    public ServiceInfo(String name, String logoUrl, int providerId, boolean highlighted) {
        this.name = name;
        this.logoUrl = logoUrl;
        this.providerId = providerId;
        this.highlighted = highlighted;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ServiceInfo)) {
            return false;
        }
        ServiceInfo info = (ServiceInfo) other;
        return WallpaperUtils.objectsEqual(this.name, info.name)
                && WallpaperUtils.objectsEqual(this.logoUrl, info.logoUrl)
                && this.providerId == info.providerId
                && this.highlighted == info.highlighted;
    }

    @Override
    public final int hashCode() {
        int hash = this.name == null ? 0 : this.name.hashCode();
        hash = hash * 31 + (this.logoUrl == null ? 0 : this.logoUrl.hashCode());
        hash = hash * 31 + Integer.hashCode(this.providerId);
        return hash * 31 + Boolean.hashCode(this.highlighted);
    }

    @Override
    public final String toString() {
        return "ServiceInfo(name=" + this.name + ", logoUrl=" + this.logoUrl + ", providerId=" + this.providerId
                + ", highlighted=" + this.highlighted + ")";
    }
}
