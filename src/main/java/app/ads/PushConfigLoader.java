/*
 * Builds the push message from the remote config value named op_push and decides whether it should
 * be shown. readPushConfig parses that value into a key map, and downloadPushImages prefetches its
 * images. pickPushToShow weighs the message against the send history in PushHistory and against
 * whether its package is installed, and may put the app's current notification info in its place.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.dorvalia.one.BaseApplication;
import com.dorvalia.one.GameApplication;
import com.umeng.analytics.game.UMGameAgent;

import java.util.List;
import java.util.Map;

/**
 * loading push configurations
 */
public class PushConfigLoader
{
    private Context context;
    protected SharedPreferences preferences = null;

    public PushConfigLoader(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public PushMessage readPushConfig() {
        PushMessage push = new PushMessage();
        String pushConfig = "op_push";
        // Fields keep their PushMessage defaults for keys that are missing or empty, and when the
        // parsed map is null or empty.
        Map<String, String> map = ConfigParser.parse(UMGameAgent.getConfigParams(context, pushConfig));
        if (map != null && map.size() > 0) {
            if (!TextUtils.isEmpty(map.get("id"))) {
                push.id = map.get("id");
            }
            if (!TextUtils.isEmpty(map.get("type"))) {
                push.type = map.get("type");
                // Package, action, images, title and message are copied only for type op, compared
                // ignoring case; other types keep just id and type.
                if (push.type.equalsIgnoreCase("op")) {
                    if (!TextUtils.isEmpty(map.get("pname"))) {
                        push.packageName = map.get("pname");
                    }
                    if (!TextUtils.isEmpty(map.get("action"))) {
                        push.action = map.get("action");
                    }
                    if (!TextUtils.isEmpty(map.get("icon"))) {
                        push.iconUrl = map.get("icon");
                    }
                    if (!TextUtils.isEmpty(map.get("img"))) {
                        push.imageUrl = map.get("img");
                    }
                    if (!TextUtils.isEmpty(map.get("title"))) {
                        push.title = map.get("title");
                    }
                    if (!TextUtils.isEmpty(map.get("message"))) {
                        push.message = map.get("message");
                    }
                }
            }
        }
        return push;
    }

    public void downloadPushImages() {
        PushMessage push = readPushConfig();

        if (!TextUtils.isEmpty(push.iconUrl) && push.iconUrl.startsWith("http://") ) {
            BaseApplication.getInstance().downloadResources(push.iconUrl);
        }
        if (!TextUtils.isEmpty(push.imageUrl) && push.imageUrl.startsWith("http://") ) {
            BaseApplication.getInstance().downloadResources(push.imageUrl);
        }
    }

    /**
     * choose the push to be show to user according to the predefined datas
     */
    public PushMessage pickPushToShow() {
        PushMessage push = readPushConfig();
        PushHistory history = new PushHistory(context);
        List<String> sentIds = history.loadSentIds(context);
        // Milliseconds since the newest recorded send; with no history file the newest time is 0,
        // so this equals the current time.
        long latestTime = System.currentTimeMillis() - history.getLatestTime();
        int count = 0;
        // Counts how many history entries carry this push's id, ignoring case; a null id matches
        // nothing and gives 0.
        for (String id : sentIds) {
            if(id.equalsIgnoreCase(push.id)){
                count++;
            }
        }
        boolean installed = AdSwitch.isPackageInstalled(BaseApplication.getInstance(),push.packageName);
        // An installed target package overrides the count with -1, which selects the notification
        // fallback below.
        if(installed){
            count = -1;
        }

        if (count == 0 ) {
            return push;
        } else {
            //a push already sent is shown again only after a wait
            //that depends on how often it was sent
            if(count == 1 && latestTime > 3 * 24 * 3600000l){
                return push;
            }
            if(count == 2 && latestTime > 5 * 24 * 3600000l){
                return push;
            }
            // For an installed package, once 12 hours have passed, a fresh message is built from
            // the app's current notification info, or null is returned when there is none.
            if(count == -1 && latestTime > 12 * 3600000l){
                NotificationInfo info = GameApplication.getInstance().currentNotification();
                if(info != null){
                    push = new PushMessage();
                    // Derived from the current time divided by 100000 ms, so the id changes every
                    // 100 seconds.
                    push.id = "" + (int)(System.currentTimeMillis()/100000l);
                    push.iconUrl = info.iconUrl;
                    push.message = info.message;
                    push.packageName = info.packageName;
                    push.title = info.title;
                    push.imageUrl = info.imageUrl;
                    if(info.actions.length > 0)
                        push.action = info.actions[0];
                    return push;
                }
            }
        }
        return null;
    }

}
