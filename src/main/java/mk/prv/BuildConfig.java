package mk.prv;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
