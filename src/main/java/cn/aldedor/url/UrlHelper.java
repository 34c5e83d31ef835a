/*
 * String helpers for request URLs. One appends a URL-encoded token from ParamEncoder; the others
 * split a URL into path and query. parseQueryParams cuts the URL down to its query through
 * getQuery and splits that into name/value pairs. Path and query are lower-cased first.
 */
package cn.aldedor.url;

import cn.aldedor.net.params.ParamEncoder;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UrlHelper {
    public final String requestClassName = "com.fasthand.tools.ParserAction.CRequest";
    public static String appendToken(String url){
        int index=url.indexOf("?");
        String token= ParamEncoder.getInstance().getToken();
        token="token="+ URLEncoder.encode(token);
        // Picks the separator: "a" becomes "a?token=…", "a?x=1" becomes "a?x=1&token=…", and
        // "a?x=1&" gets no extra '&'.
        if(index<0)
            url+="?"+token;
        else if(!url.endsWith("&"))
            url+="&"+token;
        else
            url+=token;
        return url;
    }

    public static String getUrlPath(String url) {
        url = url.trim().toLowerCase();
        String[] items = url.split("[?]");
        // Returns null when there is no '?' or nothing follows it, because split drops trailing
        // empty strings; "a?b" gives "a".
        return url.length() > 0 && items.length > 1 && items[0] != null ? items[0] : null;
    }

    /**
     * url为"/v1/device?name=ddd" 那仅返回name=ddd
     */
    private static String getQuery(String url) {
        url = url.trim().toLowerCase();
        String[] items = url.split("[?]");
        // Without a '?', the whole lower-cased string comes back, so "a=1&b" is itself treated as
        // the query.
        return url.length() > 1 && items.length > 1 && items[1] != null ? items[1] : url;
    }

    public static Map<String, String> parseQueryParams(String url) {
        Map<String, String> params = new HashMap();
        url = getQuery(url);
        if (url != null) {
            String[] items = url.split("[&]");
            for (String item : items) {
                // Only the first two '='-separated parts count, so "a=1=2" maps a to "1" and
                // "flag" maps to "". Empty pieces from "&&" are skipped, and a repeated name keeps
                // its last value.
                String[] ss = item.split("[=]");
                if (ss.length > 1)
                    params.put(ss[0], ss[1]);
                else if (!"".equals(ss[0]))
                    params.put(ss[0], "");
            }
        }
        return params;
    }
}
