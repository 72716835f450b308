package profiles;

/**
 * A host suggestion offered to the host editor.
 */
public class ProfileInfo {
}
