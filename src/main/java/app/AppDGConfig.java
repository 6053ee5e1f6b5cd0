package app;

/**
 * App-wide constants and the screen size that ParentDGActivity refreshes on every resume.
 */
public class AppDGConfig {
    public static int DEVICE_WIDTH, DEVICE_HEIGHT;

    /**
     * The rating prompt waits until the splash screen has counted this many launches.
     */
    public static final int FIRST_TIME_RATINGS_DIALOG_LIMIT = 3;
    /**
     * At least three days between two rating prompts.
     */
    public static final long SP_RATING_API_DIALOG_INTERVAL = 3L * 24 * 60 * 60 * 1000;
    public static final String SP_LAST_RATING_API_DIALOG_VIEW_TIME = "lastRatingApiDialogViewTime";
    public static final int INTERSTITIAL_AD_FOR_SETTINGS_LIMIT = 3;
    /**
     * Preference key of the stored "remove_ads" purchase state.
     */
    public static final String IS_ADS_FREE_VERSION = "isAdsFreeVersion";
}
