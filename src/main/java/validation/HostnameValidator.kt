package validation

import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

/** The hostname field's validator. */
class HostnameValidator(layout: TextInputLayout, editText: EditText) : FieldValidator(layout, editText)
