package uk.co.torreren.swipe.annotations;

/**
 * no argument marker annotation denoting an object to be thread-safe and usable in a multi-threaded environment.
 *
 */
public @interface ThreadSafe {
}
