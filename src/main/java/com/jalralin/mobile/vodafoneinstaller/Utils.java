/*
 * Parses a URI's raw query into names mapped to their values in order of appearance, decoding each
 * name and value as UTF-8.
 */
package com.jalralin.mobile.vodafoneinstaller;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Utils {

    /**
     * The URI's query as decoded names, each with its values in order; empty without a query.
     */
    public static Map<String, List<String>> splitQuery(URI uri) throws UnsupportedEncodingException {
        Map<String, List<String>> params = new LinkedHashMap<>();
        if (uri.getRawQuery() == null) {
            return params;
        }
        // Pairs are split on every '&', so "a=1&a=2&b" yields a=[1, 2] and b=[""]; an empty query
        // string gives one empty name with one empty value.
        for (String pair : uri.getRawQuery().split("&")) {
            int idx = pair.indexOf('=');
            // Only the first '=' divides name from value, so "k=x=y" gives k=["x=y"]; URLDecoder
            // also turns '+' into a space and throws on a malformed escape such as "%G1".
            String key = URLDecoder.decode(idx < 0 ? pair : pair.substring(0, idx), "UTF-8");
            String value = idx < 0 ? "" : URLDecoder.decode(pair.substring(idx + 1), "UTF-8");
            // The LinkedHashMap keeps names in first-seen order, and repeated names append to the
            // list made for the first occurrence.
            if (!params.containsKey(key)) {
                params.put(key, new ArrayList<String>());
            }
            params.get(key).add(value);
        }
        return params;
    }
}
