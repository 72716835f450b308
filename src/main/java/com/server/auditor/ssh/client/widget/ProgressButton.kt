/*
 * Setting buttonState drives everything: its setter starts or stops the spinner, swaps it with the
 * icon captured at construction and turns clicks off or on together, so the three never drift
 * apart.
 */
package com.server.auditor.ssh.client.widget

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.CircularProgressIndicatorSpec
import com.google.android.material.progressindicator.IndeterminateDrawable

/** A button that shows a spinner as its icon and takes no clicks while its state is Loading. */
class ProgressButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : MaterialButton(context, attrs) {

    enum class ButtonState { Idle, Loading }

    /**
     * Read once after the superclass has applied its XML attributes, so that icon comes back when
     * loading ends; an icon set later in code is not kept.
     */
    private val idleIcon = icon
    /**
     * Tinted with the text colour as it stands at construction; a later text colour change does
     * not reach the spinner.
     */
    private val spinner = IndeterminateDrawable.createCircularDrawable(
        context,
        CircularProgressIndicatorSpec(context, null, 0, R.style.Widget_MaterialComponents_CircularProgressIndicator_ExtraSmall)
            .apply { indicatorColors = intArrayOf(currentTextColor) },
    )

    var buttonState = ButtonState.Idle
        set(value) {
            field = value
            val loading = value == ButtonState.Loading
            spinner.setVisible(loading, loading) // starts or stops its animation
            icon = if (loading) spinner else idleIcon
            isClickable = !loading
        }
}
