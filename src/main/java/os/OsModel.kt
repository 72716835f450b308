package os

/** The kind of system a host runs. */
class OsModel {
    enum class OsModelType {
        android,
    }
}
