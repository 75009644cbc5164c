package cielo.sdk.ordermanager;

public final class BuildConfig {
    public static final boolean RUM_ENABLED = false;
}
