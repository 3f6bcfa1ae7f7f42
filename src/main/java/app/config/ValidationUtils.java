/*
 * Tests strings against Android's built-in email and phone patterns through one shared instance,
 * with the same null and empty handling in both checks.
 */
package app.config;

import android.util.Patterns;

public final class ValidationUtils {
    public static final ValidationUtils INSTANCE = new ValidationUtils();

    private ValidationUtils() {
    }

    public final boolean isEmail(String value) {
        boolean matches;
        // Null or empty input yields false without running the pattern.
        if (value != null && value.length() != 0) {
            // matches() needs the whole string to fit, so extra surrounding text fails.
            matches = Patterns.EMAIL_ADDRESS.matcher(value).matches();
        } else {
            matches = false;
        }
        return matches;
    }

    public final boolean isPhone(String value) {
        boolean matches;
        if (value != null && value.length() != 0) {
            // This is a whole-string match, as in the email check.
            matches = Patterns.PHONE.matcher(value).matches();
        } else {
            matches = false;
        }
        return matches;
    }
}
