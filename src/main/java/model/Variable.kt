package model

/** An environment variable a connection sets. */
data class Variable(val key: String, val value: String)
