/*
 * Plain public static fields with no loading code of their own, so every reader sees whatever was
 * written last. Each field keeps the default shown here until the fill runs.
 */
package ej;

/** The app's flags; SplashActivity fills them from the remote config and the remote alert. */
public class FeatureFlags {
    public static boolean showDialog;
    public static String dialogTitle = "";
    public static String dialogMessage = "";
    public static String dialogButton = "";
    public static String dialogUrl = "";

    /**
     * The only field with a non-empty default, so it already holds a usable base address before
     * any remote value is written.
     */
    public static String tmdbApiUrl = "https://api.themoviedb.org/3/";

    public static boolean showAdmobBanners;
    public static boolean showAdmobInterstitial;
    public static String admobBannerAdsId = "";
    public static String admobInterstitialAdsId = "";
    public static boolean showStartappBanners;
    public static boolean showStartappInterstitial;
    public static String startappId = "";
    public static boolean showUnityInterstitial;
    public static boolean showApplovinBannerAds;
    public static boolean showApplovinInterstitial;
    public static String applovinMaxIrId = "";
    public static String applovinMaxBaId = "";
    public static boolean showWortiseBanners;
    public static boolean showWortiseInterstitial;
    public static String wortiseBannerId = "";
    public static String wortiseInterstitialId = "";

    public static boolean showAnnouncement;
    public static String announcementText = "";

    public static boolean locationFilter;
    /**
     * The mode is free text; which of the two lists applies is decided by whoever reads these
     * fields, not here.
     */
    public static String locationFilterMode = "";
    public static String locationWhitelist = "";
    public static String locationBlacklist = "";

    public static boolean appsChecker;
    public static String targetApps = "";
    public static boolean appBlocker;
    public static String blockApps = "";
    public static boolean dnsBlocker;
    /**
     * Every list here is a single string. AccessChecker splits dnsServers on commas and trims each
     * piece.
     */
    public static String dnsServers = "";
    public static boolean hostsAdBlocker;

    public static boolean contentBlocker;
    /**
     * Both block lists are likewise single strings, and nothing here parses them.
     */
    public static String blockMovies = "";
    public static String blockTvshows = "";

    public static boolean mandatoryLogin;
}
