/*
 * Builds the server addresses used by the requests, choosing a test or production host by mode or
 * flag and passing every result through local. getCloudUrl and getCloudApiUrl return the same
 * address for the same flag.
 */
package com.meldero.callrecorder.http;

public class HttpServerConfig
{
    public static String getBaseUrl(final Mode mode)
    {
        String url = null;
        // A null mode throws NullPointerException at the switch; neither enum value reaches the
        // default branch.
        switch (mode)
        {
        case Debug:
            url = "http://test.v2.service.example/mobile";
            break;
        case Release:
            url = "http://v2.service.example/mobile";
            break;
        default:
            throw new RuntimeException("Unkown request mode " + mode.toString());
        }

        return local(url);
    }
    
    public static final String getCloudUrl(boolean bDebug)
    {
        String url = bDebug ? "http://test.cloud.service.example:80/andr" : "http://cloud.service.example/andr";
        return local(url);
    }

    public static String getCloudApiUrl(boolean debug) {
        String url = debug ? "http://test.cloud.service.example:80/andr" : "http://cloud.service.example/andr";
        return local(url);
    }

    public static String getDownloadUrl(boolean debug) {
        String url = debug ? "http://test.cloud.service.example:9881/download" : "http://cloud.service.example:9881/download";
        return local(url);
    }

    // The setting callrecorder.server (e.g. http://127.0.0.1:8080) takes the place of the host.
    public static String local(String url) {
        String server = System.getProperty("callrecorder.server");
        return server == null ? url : url.replaceFirst("^http://[^/]+", server);
    }

    public enum Mode
    {
        Debug, Release
    }
}
