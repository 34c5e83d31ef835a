/*
 * Opens a fixed web address with an ACTION_VIEW intent limited to one app package, in a new task.
 * If no activity in that package handles it, startActivity throws ActivityNotFoundException to the
 * caller.
 */
package cn.aldedor.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class WeixinLauncher {
    public static final void shareToWeixin(Context mContext){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.tencent.mm");
        intent.putExtra(Intent.EXTRA_SUBJECT, "share");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.parse("http://weixin.qq.com/r/WEIXIN_QR_CODE_ID");
        intent.setData(uri);
        mContext.startActivity(intent);
    }
}
