/*
 * Talks to the backend whose base address is the "url" preference. Each public method first
 * returns through ManagerCallback.offline with status 0 when there is no network; otherwise it
 * enqueues a Retrofit call and lets ManagerCallback turn the outcome into one onComplete. On 200
 * the reply is stored before the caller is called back, so the caller can read the preferences or
 * the tables at once. On any other status nothing is stored and the error object is passed through
 * unchanged.
 */
package gr.brivetia.core.managers;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import gr.brivetia.core.interfaces.ManagerCompleteListener;
import gr.brivetia.core.interfaces.ManagerService;
import gr.brivetia.core.objects.Modules;
import gr.brivetia.core.objects.SettingsO;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Manager;
import gr.brivetia.core.utils.Utils;

import java.util.List;

/**
 * Sign-in, the settings and modules sync, and the profile refresh; each keeps what it gets
 * (preferences, or the settings and modules tables by alias) before calling back.
 */
public class LoginManager {

    private final Utils utils = new Utils();
    private final Manager manager = new Manager();
    private final DBUtils dbUtils = new DBUtils();

    /**
     * Builds a new Retrofit service on every call from the current "url" preference, so a changed
     * server address applies to the next request. This class uses buildCallLong, whereas the other
     * managers use buildCall.
     */
    private ManagerService service(Context context) {
        return manager.buildCallLong(utils.getFromSharedPreferences(context, "url")).create(ManagerService.class);
    }

    /**
     * A 200 keeps the session: token, userID, type, branch-company, seller, permissions and the
     * profile; any other status hands on the server's {message}.
     */
    public void login(Context context, String username, String password, ManagerCompleteListener callback) {
        // Returns early, after the listener has already been called with status 0 and the
        // no-connection message.
        if (ManagerCallback.offline(context, callback))
            return;
        JsonObject json = new JsonObject();
        json.addProperty("username", username);
        json.addProperty("password", password);
        service(context).login(json).enqueue(new ManagerCallback<>(context, (result, status) -> {
            if (status == 200) {
                JsonObject reply = (JsonObject) result;
                utils.saveInSharedPreferences(utils.nullCheckString(reply.get("token")), "token", context);
                utils.saveInSharedPreferences(utils.nullCheckString(reply.get("userID")), "userID", context);
                utils.saveInSharedPreferences(utils.nullCheckString(reply.get("type")), "type", context);
                utils.saveInSharedPreferences(utils.nullCheckString(reply.get("companyAlias")), "branch-company", context);
                // A missing "seller" field counts as false. has() is checked first because get()
                // returns null for an absent key, and calling getAsBoolean on null would throw.
                utils.saveInSharedPreferencesBoolean(reply.has("seller") && reply.get("seller").getAsBoolean(), "seller", context);
                // String.valueOf stores the permissions element as its JSON text, or the word null
                // when the field is absent.
                utils.saveInSharedPreferences(String.valueOf(reply.get("permissions")), "permissions", context);
                saveProfile(context, reply);
            }
            // Runs for every status, so the caller receives the 200 reply and error objects alike.
            callback.onComplete(result, status);
        }));
    }

    /**
     * A 200 replaces the stored settings and modules with the reply's "settings" and "modules".
     */
    public void sync_settings(Context context, ManagerCompleteListener callback) {
        if (ManagerCallback.offline(context, callback))
            return;
        service(context).sync_settings(manager.getJson()).enqueue(new ManagerCallback<>(context, (result, status) -> {
            if (status == 200) {
                JsonObject reply = (JsonObject) result;
                Gson gson = new Gson();
                List<SettingsO> settings = gson.fromJson(reply.get("settings"), new TypeToken<List<SettingsO>>() {
                }.getType());
                List<Modules> modules = gson.fromJson(reply.get("modules"), new TypeToken<List<Modules>>() {
                }.getType());
                // Each table is emptied before its insert, so rows that the server no longer sends
                // do not remain.
                dbUtils.cleanSettings();
                dbUtils.insertSettings(settings);
                dbUtils.cleanModules();
                dbUtils.insertModules(modules);
            }
            callback.onComplete(result, status);
        }));
    }

    /**
     * A 200 refreshes the profile preferences that the profile screen shows.
     */
    public void profileOnline(Context context, ManagerCompleteListener callback) {
        if (ManagerCallback.offline(context, callback))
            return;
        service(context).profileOnline(manager.getJson()).enqueue(new ManagerCallback<>(context, (result, status) -> {
            if (status == 200)
                saveProfile(context, (JsonObject) result);
            callback.onComplete(result, status);
        }));
    }

    /**
     * Copies six profile fields into preferences under their own names, and "email" under the key
     * "user-email". Because login and profileOnline share this method, both leave the same keys.
     */
    private void saveProfile(Context context, JsonObject reply) {
        for (String key : new String[]{"code", "name", "afm", "address", "phone", "rfCode"})
            utils.saveInSharedPreferences(utils.nullCheckString(reply.get(key)), key, context);
        utils.saveInSharedPreferences(utils.nullCheckString(reply.get("email")), "user-email", context);
    }
}
