package cn.aldedor.url;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.net.URLDecoder;

public class ActivityUrlHandler {
    public final String handlerClassName = "com.fasthand.tools.ParserAction.ParserActivityAction";
    public static void handleUrl(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.toLowerCase().startsWith("http://")) {
                Uri uri = Uri.parse("http://" + url.substring(7));
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.putExtra("com.android.browser.application_id", context.getPackageName());
                // Any failure to start the activity is swallowed, for example when no app handles
                // the intent.
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            } else if (url.startsWith("appTarget://")) {
                // The appTarget prefix match is case-sensitive, and 12 is the prefix's length.
                url = url.substring(12).trim();
                if (url.toLowerCase().startsWith("http://")) {
                    handleUrl(context, URLDecoder.decode(url));
                } else {
                    String param = null;
                    // For "pay/a=1", index is 3, so param is "a=1" and the target is "pay". For
                    // "pay/" or "pay", the whole string is kept as param.
                    int index = url.indexOf("/");
                    if (index > 0 && index < url.length() - 1)
                        param = url.substring(index + 1);
                    else
                        param = url;
                    UrlHelper.parseQueryParams(param);
                    url = index >= 0 ? url.substring(0, index) : url;
                    if (TextUtils.equals(url, "remenberfee")){
                    }
                }
            }
        }
    }
}
