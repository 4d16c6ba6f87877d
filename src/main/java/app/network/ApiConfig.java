/*
 * Set once from the system property when the class loads, and null when the property is unset.
 */
package app.network;

/**
 * Base URL of the config server (absolute, ending in "/"). No address is built in: a run sets it
 * with the system property "api.baseUrl", or code assigns it before the splash starts.
 */
public class ApiConfig {
    public static String baseUrl = System.getProperty("api.baseUrl");
}
