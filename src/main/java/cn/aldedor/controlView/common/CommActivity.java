/*
 * Runs many unrelated screens inside one activity by turning an action string into a fragment.
 * Each static starter builds an Intent aimed at this class, tags it with its own action and a few
 * extras, and starts it. onCreate reads the action back, unpacks the same extra keys and adds the
 * matching fragment to the window's content root. The key strings and action constants must agree
 * between a starter and its branch in onCreate. The animateExit flag is set in onCreate and read
 * in finish, so screens opened with the roll-up animation can close with the reverse one.
 */
package cn.aldedor.controlView.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import cn.aldedor.app.baseFragment.BaseFragment;
import cn.aldedor.app.baseFragment.MyFragmentActivity;
import cn.aldedor.constants.Constants;
import cn.aldedor.controlView.account.AddSonFragment;
import cn.aldedor.controlView.account.AddUserFragment;
import cn.aldedor.controlView.account.AssistListFragment;
import cn.aldedor.controlView.account.ContactUsFragment;
import cn.aldedor.controlView.account.SettingFragment;
import cn.aldedor.controlView.account.StudentFragment;
import cn.aldedor.controlView.account.UserInfoFragment;
import cn.aldedor.controlView.history.RecordHistoryFragment;
import cn.aldedor.controlView.history.RecordItemArcFragment;
import cn.aldedor.controlView.history.RecordItemFragment;
import cn.aldedor.controlView.history.RecordItemTimeFragment;
import cn.aldedor.controlView.sport.SportDateFragment;
import cn.aldedor.controlView.welcome.GuideFragment;
import cn.aldedor.moudleData.home.CalendarItemData;
import cn.aldedor.moudleData.me.GenearchDate;
import cn.aldedor.moudleData.record.RecordItemData;
import cn.aldedor.moudleData.student.StudentItemData;
import cn.aldedor.util.AppUtils;

/**
 * 简单的FragmentActivity
 */
public class CommActivity extends MyFragmentActivity {
    /**
     * Each action is this prefix plus a different suffix, so every action string is distinct and
     * at most one branch in onCreate can match.
     */
    public static final String ACTION_BASE = "cn.aldedor.common.CommFragmentActivity";
    private static final String ACTION_H5 = ACTION_BASE + "h5";
    private static final String ACTION_GUIDE = ACTION_BASE + "guidfragment";
    private static final String ACTION_SETTING = ACTION_BASE + "settingfragment";
    private static final String ACTION_SPORT_DATE = ACTION_BASE + "sportdatefragment";
    private static final String ACTION_MY_SON = ACTION_BASE + "wodesonfragment";
    private static final String ACTION_MY_USER = ACTION_BASE + "wodeuserfragment";
    private static final String ACTION_ADD_SON = ACTION_BASE + "addsonfragment";
    private static final String ACTION_CONTACT_US = ACTION_BASE + "contactusfragment";
    private static final String ACTION_ADD_USER = ACTION_BASE + "adduserfragment";
    private static final String ACTION_RECORD = ACTION_BASE + "recordfragment";
    private static final String ACTION_RECORD_EIGHT = ACTION_BASE + "recordXeightfragment";
    private static final String ACTION_ASSIST = ACTION_BASE + "assistfragment";
    private static final String ACTION_RECORD_HISTORY_LIST = ACTION_BASE + "RecordHistoryListFragment";
    /**
     * Stays false unless the add-son, contact-us or add-user branch of onCreate sets it. finish
     * reads it to decide whether to play the roll-down exit.
     */
    private boolean animateExit;

    /**
     * The base class's cleanup hook has nothing to release here, because this activity keeps no
     * views or dialogs of its own.
     */
    @Override
    public void onCleanup() {


    }

    /**
     * The url and title travel as the "url" and "title" extras and are read back by the ACTION_H5
     * branch of onCreate.
     */
    public static void startH5(Context context, String url, String title) {
        Intent intent = new Intent(context, CommActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is what lets a plain Context that is not an Activity start an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ACTION_H5);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }


    /**
     * 常规功能，向导页
     */
    public static void startGuide(Context context) {
        Intent intent = new Intent(context, CommActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ACTION_GUIDE);
        context.startActivity(intent);
    }

    /**
     * 我的功能，系统设置
     */
    public static void startSetting(Context context) {
        Intent intent = new Intent(context, CommActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ACTION_SETTING);
        context.startActivity(intent);
    }

    /**
     * 我的功能，我的用户界面
     */
    public static void startMyUser(Context context, GenearchDate genearchDate) {
        Intent intent = new Intent(context, CommActivity.class);
        // The ACTION_MY_USER branch reads this back with getParcelableExtra under the same key, so
        // the object must travel as a Parcelable.
        intent.putExtra("genearchDate",genearchDate);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ACTION_MY_USER);
        context.startActivity(intent);
    }

    /**
     * 我的功能，我的孩子界面
     */
    public static void startMySon(Context context, StudentItemData studentItemData, int position, boolean isMajor) {
        // If "position" or "isMajor" is missing, onCreate falls back to -1 and false.
        Intent intent = new Intent(context, CommActivity.class);
        intent.putExtra("studentitemdata", studentItemData);
        intent.putExtra("position", position);
        intent.putExtra("isMajor", isMajor);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ACTION_MY_SON);
        context.startActivity(intent);
    }

    /**
     * 添加孩子界面
     */

    public static void startAddSon(Activity activity, int type) {
        // The type is always put here, so the default of 1000 in onCreate only applies to intents
        // built somewhere else.
        Intent intent = new Intent(activity, CommActivity.class);
        intent.putExtra("type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ACTION_ADD_SON);
        activity.startActivity(intent);
        // This must come right after startActivity to take effect: the new screen rolls up while
        // the caller stays still.
        activity.overridePendingTransition(Constants.animSet.roll_up, Constants.animSet.still_when_up);
    }

    /**
     * 添加孩子界面，等待返回结果
     */

    public static void startAddSonForResult(Activity activity, int type, int requestCode) {
        // No NEW_TASK flag here, because launching into a new task would hand the caller a
        // cancelled result at once instead of the real one.
        Intent intent = new Intent(activity, CommActivity.class);
        intent.putExtra("type", type);
        intent.setAction(ACTION_ADD_SON);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(Constants.animSet.roll_up, Constants.animSet.still_when_up);
    }

    /**
     * 添加用户界面
     */

    public static void startAddUserForResult(Activity activity, int requestCode) {
        // Carries no extras, so the add-user branch of onCreate needs only the action.
        Intent intent = new Intent(activity, CommActivity.class);
        intent.setAction(ACTION_ADD_USER);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(Constants.animSet.roll_up, Constants.animSet.still_when_up);
    }

    /**
     * 联系我们
     */

    public static void startContactUs(Activity activity) {
        Intent intent = new Intent(activity, CommActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ACTION_CONTACT_US);
        activity.startActivity(intent);
        activity.overridePendingTransition(Constants.animSet.roll_up, Constants.animSet.still_when_up);
    }

    /**
     * 记录详情
     */

    public static void startRecord(Activity activity, String itemId, String iconUrl, String name, String recordDate, String unit, boolean hideTime) {
        // The six values are packed into one RecordItemData. In onCreate, its itemId decides which
        // detail fragment is shown.
        RecordItemData recordItemData = new RecordItemData(itemId, iconUrl, name, recordDate, unit, hideTime);
        Intent intent = new Intent(activity, CommActivity.class);
        intent.putExtra("recordItemData", recordItemData);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ACTION_RECORD);
        activity.startActivity(intent);
        activity.overridePendingTransition(Constants.animSet.roll_up, Constants.animSet.still_when_up);
    }

    /**
     * Same data as startRecord, but this action always opens RecordItemArcFragment, whatever the
     * itemId is.
     */
    public static void startRecordEight(Activity activity, String itemId, String iconUrl, String name, String recordDate, String unit, boolean hideTime) {
        RecordItemData recordItemData = new RecordItemData(itemId, iconUrl, name, recordDate, unit, hideTime);
        Intent intent = new Intent(activity, CommActivity.class);
        intent.putExtra("recordItemData", recordItemData);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ACTION_RECORD_EIGHT);
        activity.startActivity(intent);
        activity.overridePendingTransition(Constants.animSet.roll_up, Constants.animSet.still_when_up);
    }

    /**
     * 运动统计详情
     */

    public static void startSportDate(Context context, CalendarItemData calendarItemData) {
        Intent intent = new Intent(context, CommActivity.class);
        intent.putExtra("calendarItemData", calendarItemData);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ACTION_SPORT_DATE);
        context.startActivity(intent);
    }

    /**
     * 辅助列表
     */

    public static void startAssist(Context context) {
        Intent intent = new Intent(context, CommActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ACTION_ASSIST);
        context.startActivity(intent);
    }

    /**
     * 记录历史列表
     */

    public static void startRecordHistoryList(Context context, RecordItemData data) {
        // The key here is "itemData", not the "recordItemData" used by the record starters, and
        // the history branch reads it under this key.
        Intent intent = new Intent(context, CommActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ACTION_RECORD_HISTORY_LIST);
        intent.putExtra("itemData", data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transaction is opened before a fragment is chosen and is committed once, after the
        // branch chain.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        BaseFragment fragment = null;
        Intent intent = getIntent();
        // TextUtils.equals accepts a null action. A null action simply matches no branch.
        if (intent != null) {
            if (TextUtils.equals(intent.getAction(), ACTION_H5)) {
                String url = intent.getStringExtra("url");
                String title = intent.getStringExtra("title");
                disableSwipeBack();
                fragment = WebViewFragment.newInstance(url, title);
            } else if (TextUtils.equals(intent.getAction(), ACTION_SETTING)) {
                fragment = SettingFragment.newInstance();
            } else if (TextUtils.equals(intent.getAction(), ACTION_MY_SON)) {
                StudentItemData student=intent.getParcelableExtra("studentitemdata");
                // -1 is the fallback when no position was passed.
                int position = intent.getIntExtra("position", -1);
                boolean isMajor = intent.getBooleanExtra("isMajor",false);
                fragment = StudentFragment.newInstance(student, position, isMajor);
            } else if (TextUtils.equals(intent.getAction(), ACTION_MY_USER)) {
                GenearchDate user=intent.getParcelableExtra("genearchDate");
                fragment = UserInfoFragment.newInstance(user);
            } else if (TextUtils.equals(intent.getAction(), ACTION_ADD_SON)) {
                // 1000 is used only when the intent carries no "type" extra.
                int type = intent.getIntExtra("type", 1000);
                // This and the next two screens were entered with roll_up, so they mark themselves
                // for the matching roll-down exit in finish.
                animateExit = true;
                fragment = AddSonFragment.newInstance(type);
            } else if (TextUtils.equals(intent.getAction(), ACTION_CONTACT_US)) {
                animateExit = true;
                fragment = ContactUsFragment.newInstance();
            } else if (TextUtils.equals(intent.getAction(), ACTION_ADD_USER)) {
                animateExit = true;
                fragment = AddUserFragment.newInstance();
            } else if (TextUtils.equals(intent.getAction(), ACTION_RECORD_EIGHT)) {
                RecordItemData tempItem = intent.getParcelableExtra("recordItemData");
                fragment = RecordItemArcFragment.newInstance(tempItem);
            }
            else if (TextUtils.equals(intent.getAction(), ACTION_RECORD)) {
                // tempItem.itemId is read right below without a null check, so every ACTION_RECORD
                // intent must carry "recordItemData".
                RecordItemData tempItem = intent.getParcelableExtra("recordItemData");
                // 类型为 9 / 12 / 13 时使用另一种详情界面
                String typeCode = tempItem.itemId;
                // Type codes "9", "12" and "13" get RecordItemTimeFragment. Every other code,
                // including a null one, gets RecordItemFragment, since TextUtils.equals accepts
                // null.
                if (TextUtils.equals(typeCode, "9") || TextUtils.equals(typeCode, "12") || TextUtils.equals(typeCode, "13")) {
                    // The match is on exact strings: "12" lands here, while "120" or "1" goes to
                    // the else branch.
                    fragment = RecordItemTimeFragment.newInstance(tempItem);
                } else {
                    fragment = RecordItemFragment.newInstance(tempItem);
                }
            } else if (TextUtils.equals(intent.getAction(), ACTION_SPORT_DATE)) {
                // The cast fixes the generic return type of getParcelableExtra to the type that
                // newInstance takes.
                fragment = SportDateFragment.newInstance((CalendarItemData) intent.getParcelableExtra("calendarItemData"));
            } else if (TextUtils.equals(intent.getAction(), ACTION_ASSIST)) {
                fragment = AssistListFragment.newInstance();
            } else if (TextUtils.equals(intent.getAction(), ACTION_RECORD_HISTORY_LIST)) {
                fragment = RecordHistoryFragment.newInstance((RecordItemData) intent.getParcelableExtra("itemData"));
            } else if (TextUtils.equals(intent.getAction(), ACTION_GUIDE)) {
                fragment = GuideFragment.newInstance();
            }
        }
        // No layout is set, so the fragment fills the window's root content view. commit schedules
        // the add instead of running it at once.
        transaction.add(android.R.id.content, fragment);
        transaction.commit();
    }

    @Override
    public void finish() {
        // overridePendingTransition only affects the exit when it is called right after finish.
        // Here the caller stays still while this screen rolls down.
        super.finish();
        AppUtils.hideSoftKeyboard(this);
        if (animateExit) {
            overridePendingTransition(Constants.animSet.still_when_down, Constants.animSet.roll_down);
        }
    }
}
