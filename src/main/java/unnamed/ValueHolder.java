/*
 * Pairs a value with an optional extra. A File gets FlowDirection.BOTTOM_UP, a Matcher gets no
 * extra, and a CharSequence is null-checked and gets its BinaryFunction.
 */
package unnamed;

import java.io.File;
import java.util.regex.Matcher;

public final class ValueHolder {
    public Object extra;
    public final Object value;

    public ValueHolder(File input) {
        this.value = input;
        this.extra = FlowDirection.BOTTOM_UP;
    }

    public ValueHolder(Matcher matcher, String chunks) {
        this.value = matcher;
    }

    public ValueHolder(CharSequence regex, BinaryFunction nameExtractor) {
        regex.getClass();
        this.value = regex;
        this.extra = nameExtractor;
    }
}
