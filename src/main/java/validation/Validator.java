package validation;

/**
 * A check of one value.
 */
public interface Validator<T> {

    boolean validate(T object);
}
