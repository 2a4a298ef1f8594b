package com.welraria.suembroidery.response.model;

/**
 * Addresses of the agreement and privacy pages.
 */
public class GlobalConfigHtmlInfo {
    private String agreement_url;
    private String privacy_url;

    public String getAgreement_url() {
        return agreement_url;
    }

    public String getPrivacy_url() {
        return privacy_url;
    }
}
