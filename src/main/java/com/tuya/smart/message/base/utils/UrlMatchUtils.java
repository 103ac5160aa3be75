package com.tuya.smart.message.base.utils;

import android.util.Patterns;

import java.util.ArrayList;
import java.util.regex.Matcher;

/**
 * Finds the web addresses in a message's text, so that each can be shown as a link.
 */
public final class UrlMatchUtils {

    private UrlMatchUtils() {
    }

    public static ArrayList<LinkSpec> gatherLink(String text) {
        ArrayList<LinkSpec> links = new ArrayList<>();
        if (text == null) {
            return links;
        }
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            links.add(new LinkSpec(matcher.group(), matcher.start(), matcher.end()));
        }
        return links;
    }

    /** One address and where it stands in the text. */
    public static class LinkSpec {
        private final String url;
        private final int start;
        private final int end;

        LinkSpec(String url, int start, int end) {
            this.url = url;
            this.start = start;
            this.end = end;
        }

        public String getUrl() {
            return url;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }
    }
}
