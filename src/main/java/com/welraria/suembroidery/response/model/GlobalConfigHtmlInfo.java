package com.welraria.suembroidery.response.model;

/**
 * Addresses of the agreement and privacy pages, kept with the config.
 */
public class GlobalConfigHtmlInfo {
    private String agreement_url;
    private String privacy_url;
}
