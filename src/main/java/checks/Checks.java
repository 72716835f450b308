package checks;

import java.util.Objects;

/**
 * Argument checks for constructors.
 */
public final class Checks {

    private Checks() {
    }

    /**
     * Returns the value, or throws NullPointerException when it is null.
     */
    public static <T> T notNull(T value) {
        return Objects.requireNonNull(value);
    }
}
