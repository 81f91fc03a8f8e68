package uk.co.torreren.swipe.annotations;

/**
 * no argument marker annotation denoting an object to not be thread-safe and used only in single threaded environments.
 *
 */
public @interface NotThreadSafe {
}
