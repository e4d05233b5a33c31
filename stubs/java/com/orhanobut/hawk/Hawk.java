/*
 * Stand-in for Hawk 1.x, not the library's code: each value is stored as Gson JSON behind its class name
 * ("O@class@json"), a list as "L@listClass@elementClass@json" with the first element's class, so that lists of
 * beans come back typed. Usable once init(context)...build() has run.
 */
package com.orhanobut.hawk;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public final class Hawk {

    private static final Gson GSON = new Gson();
    private static SharedPreferences storage;

    public static HawkBuilder init(Context context) {
        return new HawkBuilder(context);
    }

    static void onBuilt(SharedPreferences prefs) {
        storage = prefs;
    }

    public static boolean isBuilt() {
        return storage != null;
    }

    public static <T> boolean put(String key, T value) {
        if (value == null) {
            return remove(key);
        }
        String encoded;
        if (value instanceof List) {
            List<?> list = (List<?>) value;
            Class<?> element = list.isEmpty() || list.get(0) == null ? Object.class : list.get(0).getClass();
            encoded = "L@" + value.getClass().getName() + "@" + element.getName() + "@" + GSON.toJson(value);
        } else {
            encoded = "O@" + value.getClass().getName() + "@" + GSON.toJson(value);
        }
        return storage.edit().putString(key, encoded).commit();
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key) {
        String stored = storage.getString(key, null);
        if (stored == null) {
            return null;
        }
        try {
            String[] parts = stored.split("@", stored.startsWith("L@") ? 4 : 3);
            Type type = parts[0].equals("L")
                    ? TypeToken.getParameterized(Class.forName(parts[1]), Class.forName(parts[2])).getType()
                    : Class.forName(parts[1]);
            return (T) GSON.fromJson(parts[parts.length - 1], type);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static <T> T get(String key, T defaultValue) {
        T value = get(key);
        return value == null ? defaultValue : value;
    }

    public static boolean remove(String... keys) {
        SharedPreferences.Editor editor = storage.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        return editor.commit();
    }
}
