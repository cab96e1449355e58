/*
 * Serializable holder of a regular expression. The String constructor compiles the pattern and
 * sets mode 1; the no-argument constructor leaves pattern null in mode 0. matches needs pattern to
 * hold a Pattern, and it tests the whole input, not a substring.
 */
package unnamed;

import java.io.Serializable;
import java.util.regex.Pattern;

public final class RegexFilter implements Serializable {
    public final int mode;
    public Object pattern;

    public RegexFilter() {
        this.mode = 0;
    }

    public boolean matches(CharSequence input) {
        input.getClass();
        return ((Pattern) this.pattern).matcher(input).matches();
    }

    /**
     * Mode 0 prints whatever pattern holds, "null" when it is unset, while mode 1 prints the
     * source text of the expression.
     */
    public final String toString() {
        switch (this.mode) {
            case 0:
                return String.valueOf(this.pattern);
            default:
                String pattern = ((Pattern) this.pattern).toString();
                pattern.getClass();
                return pattern;
        }
    }

    public RegexFilter(String pattern) {
        this.mode = 1;
        // Pattern.compile throws PatternSyntaxException on an invalid expression, so a bad string
        // never produces an instance.
        Pattern compile = Pattern.compile(pattern);
        compile.getClass();
        this.pattern = compile;
    }
}
