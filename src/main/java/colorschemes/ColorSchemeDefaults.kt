package colorschemes

/** The color scheme a terminal uses when no setting names one. */
class ColorSchemeDefaults private constructor(val name: String) {
    companion object {
        private val DEFAULT = ColorSchemeDefaults("Default")

        fun getDefault(): ColorSchemeDefaults = DEFAULT
    }
}
