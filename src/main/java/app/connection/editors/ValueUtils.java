/*
 * Returns the first argument unless null, otherwise the non-null second.
 */
package app.connection.editors;

import java.util.Objects;

public abstract class ValueUtils {

	public static Object firstNonNull(Object obj, Object defaultObj) {
		
		if (obj != null) {
			return obj;
		} else {
			// When both are null this throws NullPointerException with message "defaultObj".
			return Objects.requireNonNull(defaultObj, "defaultObj");
		}
		
	}

}
