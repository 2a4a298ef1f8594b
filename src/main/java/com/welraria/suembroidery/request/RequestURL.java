package com.welraria.suembroidery.request;

public class RequestURL
{
    private static final String API_URL_BASE = "https://api.example/api/";

    public static String get(String function)
    {
        // Plain concatenation: get("login") gives the base plus "login".
        return String.format("%s%s", API_URL_BASE, function);
    }
}
