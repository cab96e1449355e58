/*
 * The two clock texts whose format can be chosen: the time and the date. Each has its preset
 * formats (SimpleDateFormat patterns; the first is the default) and checks a custom one before it
 * is saved.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public enum ClockFormat {
    TIME("HH:mm", "h:mm", "h:mm a", "HH:mm:ss"),
    DATE("EEEE, d MMMM", "EEE d MMM", "EEEE, MMMM d", "EEE, MMM d", "d MMMM yyyy", "dd.MM.yyyy", "yyyy-MM-dd");

    public final List formats;

    ClockFormat(String... formats) {
        this.formats = Collections.unmodifiableList(Arrays.asList(formats));
    }

    /**
     * Accepts a custom format when it is not blank and is a valid pattern, for example "HH.mm";
     * "" and "Q" (not a pattern letter) are refused.
     */
    public final boolean accept(String format) {
        if (format == null || format.trim().isEmpty()) {
            return false;
        }
        try {
            new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
