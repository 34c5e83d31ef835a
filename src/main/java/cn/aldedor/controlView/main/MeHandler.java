/*
 * Handles the replies to MeFragment's profile fetches and child unbind requests, then updates the
 * fragment's views and data.
 */
package cn.aldedor.controlView.main;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.aldedor.moudleData.response.BaseResponse;
import cn.aldedor.moudleData.me.ProfileParser;
import cn.aldedor.moudleData.student.StudentItemData;
import cn.aldedor.net.request.BaseResponseHandler;
import cn.aldedor.net.request.BaseResponseHandler.ResultHolder;

/**
 * Receives fetchProfile and unbindStudent results. arg2 is the status, what is the request,
 * and obj is a ResultHolder.
 */
class MeHandler extends Handler {
    final MeFragment fragment;

    MeHandler(MeFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void handleMessage(Message msg) {
        // Replies that come after the host is cleaned up are dropped entirely, including the
        // progress release.
        if (!fragment.hostActivity.isCleanedUp()) {
            ResultHolder result = (ResultHolder) msg.obj;
            // Each reply that gets this far, success or failure, ends the progress indicator
            // started by refreshWithProgress.
            if (fragment.loadingWaiter != null)
                fragment.loadingWaiter.release();
            switch (msg.arg2) {
                case BaseResponseHandler.ARG_FAILURE_CODE: // failure, the body holds the message text
                    // The failure text is shown only before the first profile has loaded; later
                    // failed background fetches stay silent.
                    if (fragment.data == null)
                        fragment.hostActivity.showToast((String) result.body);
                    break;
                case BaseResponseHandler.ARG_SUCCESS: // success, msg.what tells which request
                    switch (msg.what) {
                        // The body's msg is toasted whenever a body is present. A result other
                        // than "-1" removes the item passed as extra from the adapter's items and
                        // redraws the list.
                        case 104: {
                            BaseResponse body = (BaseResponse) result.body;
                            if (body != null) {
                                fragment.hostActivity.showToast(body.msg);
                                if (!TextUtils.equals(body.result, "-1")) {
                                    StudentItemData data = (StudentItemData) result.extra;
                                    fragment.adapter.items.remove(data);
                                    fragment.adapter.notifyDataSetChanged();
                                }

                            }
                        }
                        break;
                        case 105: {
                            // The parsed profile goes to applyUserInfo, which ignores a null
                            // profile or one without a user.
                            ProfileParser profile = (ProfileParser) result.body;
                            MeFragment.dispatchUserInfo(fragment, profile);
                        }
                        break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
