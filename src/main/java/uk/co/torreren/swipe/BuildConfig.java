package uk.co.torreren.swipe;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
