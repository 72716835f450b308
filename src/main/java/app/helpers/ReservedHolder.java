/*
 * Declares an empty abstract class with no members.
 */
package app.helpers;

public abstract class ReservedHolder {
}
