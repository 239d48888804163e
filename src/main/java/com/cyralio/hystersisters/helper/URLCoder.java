/*
 * Percent-encodes text for use in URLs as UTF-8; if that encoding is reported unsupported, an
 * empty string is returned instead.
 */
package com.cyralio.hystersisters.helper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class URLCoder {
    // The encoding scheme to use.
    private static final String ENCODING_SCHEME = "UTF-8";

    public static String encode(String text) {
        String s = "";

        try {
        	s = URLEncoder.encode(text, ENCODING_SCHEME);            
        } catch (UnsupportedEncodingException e) {
        }

        return s;
    }
}
