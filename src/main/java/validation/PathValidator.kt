/*
 * Adapts a reusable string Validator into the predicate form the base class takes, so showing and
 * clearing the error stays with FieldValidator.validate.
 */
package validation

import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

/** The shell path field's validator. */
class PathValidator(layout: TextInputLayout, editText: EditText) : FieldValidator(layout, editText) {

    fun validate(errorRes: Int, validator: Validator<String>): Boolean = validate(errorRes) { validator.validate(it) }
}
