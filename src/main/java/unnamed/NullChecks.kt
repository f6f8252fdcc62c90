package unnamed

/** The null checks that the Java classes make on what they are given. */
object NullChecks {
    @JvmStatic
    fun checkParameterNotNull(value: Any?, name: String) {
        if (value == null) throw NullPointerException("Parameter specified as non-null is null: $name")
    }

    @JvmStatic
    fun checkNotNull(value: Any?) {
        if (value == null) throw NullPointerException()
    }

    @JvmStatic
    fun checkExpressionNotNull(value: Any?, expression: String) {
        if (value == null) throw NullPointerException("$expression must not be null")
    }
}
