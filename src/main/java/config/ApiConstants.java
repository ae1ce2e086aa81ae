/*
 * A public mutable static, so every reader sees whatever value was set last. It must be set before
 * its first use.
 */
package config;

/** The TMDB key; SplashActivity sets it from the remote config (tmdb_api_key). */
public class ApiConstants {
    public static String API_KEY = "";
}
