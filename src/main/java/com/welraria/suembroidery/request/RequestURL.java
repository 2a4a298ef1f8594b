package com.welraria.suembroidery.request;

public class RequestURL
{
    /**
     * The system property suembroidery.api points the app at another server.
     */
    private static final String API_URL_BASE = System.getProperty("suembroidery.api", "https://api.example/api/");

    public static String get(String function)
    {
        // Plain concatenation: get("login") gives the base plus "login".
        return String.format("%s%s", API_URL_BASE, function);
    }
}
