package results

/** The result of an InitBlock that gives nothing back. */
typealias VoidResult = Unit
