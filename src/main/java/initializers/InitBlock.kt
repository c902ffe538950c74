package initializers

/** A deferred value, run when the dialog needs it. */
typealias InitBlock<T> = () -> T
