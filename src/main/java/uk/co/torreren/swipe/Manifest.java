/*
 * Exposes the app's own permission name as a constant that code can reference.
 */
package uk.co.torreren.swipe;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="uk.co.torreren.swipe.permission.C2D_MESSAGE";
    }
}
