/*
 * Wraps one private SharedPreferences file with typed save and read helpers and stores whole
 * objects as Gson JSON strings. saveObject and getObjectByClass use the fully qualified class name
 * as the key, so an object round-trips only when it is read back with the exact class it was saved
 * as. Every write goes through commit, which finishes before the method returns.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.model.AppConstants;

import com.google.gson.GsonBuilder;

import com.lansavo.dianboss.global.MyApplication;

public class PrefStore {

    /**
     * Opened when the class is first loaded, so MyApplication.getInstance() must already return
     * the application by the first use.
     */
    public static SharedPreferences prefs = MyApplication.getInstance().getSharedPreferences(AppConstants.prefsFileName, Context.MODE_PRIVATE);

    /**
     * Removes every key in the file, including login and first-open flags.
     */
    public static void clear() {
        prefs.edit()
                .clear()
                .commit();
    }

    public static void remove(String key) {
        prefs.edit()
                .remove(key)
                .commit();
    }

    public static void saveObject(Object obj) {
        Class clazz = obj.getClass();
        // The key is the runtime class name, so saving a subclass instance stores it under the
        // subclass's name, not the declared type's.
        saveJson(clazz.getName(), obj);
    }

    public static void saveBoolean(String key, boolean val) {
        prefs.edit()
                .putBoolean(key, val)
                .commit();
    }

    public static <T> T getObjectByClass(Class<T> clazz) {
        return getJson(clazz.getName(), clazz);
    }

    public static void saveLong(String key, long val) {
        prefs.edit()
                .putLong(key, val)
                .commit();
    }

    public static void saveString(String key, String val) {
        prefs.edit()
                .putString(key, val)
                .commit();
    }

    public static void saveInt(String key, int val) {
        prefs.edit()
                .putInt(key, val)
                .commit();
    }

    public static String getString(String key) {
        // A missing key reads as an empty string, never null.
        return prefs.getString(key, "");
    }

    public static void saveFloat(String key, float val) {
        prefs.edit()
                .putFloat(key, val)
                .commit();
    }

    public static int getInt(String key, int defVal) {
        return prefs.getInt(key, defVal);
    }

    public static long getLong(String key, long defVal) {
        return prefs.getLong(key, defVal);
    }

    public static float getFloat(String key, float defVal) {
        return prefs.getFloat(key, defVal);
    }

    public static boolean getBoolean(String key, boolean defVal) {
        return prefs.getBoolean(key, defVal);
    }

    public static void saveJson(String key, Object model) {
        // A null model writes nothing, so any earlier value under the key stays.
        if (model == null) {
            return;
        }
        String json = new GsonBuilder().create().toJson(model);
        prefs.edit()
                .putString(key, json)
                .commit();
    }

    public static <T> T getJson(String key, Class<T> clazz) {
        String json = prefs.getString(key, "");
        // A missing key and a stored empty string both yield null rather than a parse attempt.
        if (json.isEmpty()) {
            return null;
        }
        return new GsonBuilder().create().fromJson(json, clazz);
    }
}
