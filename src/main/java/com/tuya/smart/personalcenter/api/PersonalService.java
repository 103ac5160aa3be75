/*
 * An abstract micro service that other modules call for the two voice-assistant linking pages.
 * Each method takes the page title and returns a String. How the addresses are made is left to a
 * subclass.
 */
package com.tuya.smart.personalcenter.api;

import com.tuya.smart.api.service.MicroService;

/**
 * The personal centre's service: the pages that link the user's account to the voice assistants
 * (Amazon Echo, Google Home), by the page title.
 */
public abstract class PersonalService extends MicroService {
    public abstract String getEchoUrl(String title);

    public abstract String getGoogleUrl(String title);
}
