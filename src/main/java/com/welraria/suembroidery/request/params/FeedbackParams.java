/*
 * Holds the feedback text, the contact and the nested device info. setDevice stores the object it
 * is given, so later changes to that object show in this body.
 */
package com.welraria.suembroidery.request.params;

/**
 * Body of feedback and of a submission.
 */
public class FeedbackParams {
    private String content;
    private String contact;
    private FeedbackDeviceParams device;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public FeedbackDeviceParams getDevice() {
        return device;
    }

    public void setDevice(FeedbackDeviceParams device) {
        this.device = device;
    }
}
