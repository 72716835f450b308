package validation

import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

/** Checks a field's text; a failed validate() shows the error on the field's layout. */
open class FieldValidator(private val layout: TextInputLayout, private val editText: EditText) {

    fun validate(errorRes: Int, predicate: (String) -> Boolean): Boolean {
        val valid = isValid(predicate)
        layout.error = if (valid) null else layout.context.getString(errorRes)
        return valid
    }

    /** The check alone, showing nothing. */
    fun isValid(predicate: (String) -> Boolean): Boolean = predicate(editText.text.toString())
}
