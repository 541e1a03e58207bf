/*
 * Stores and reads app key-value data in one private SharedPreferences file through a lazily
 * created shared instance. Every method reopens the file by name from the given Context, so
 * callers never hold the SharedPreferences object themselves. Writes choose a typed editor call
 * from the runtime class of the value and end in the nested helper. That helper uses apply when
 * reflection finds it and commit otherwise. The phone, token, avatar and nickname accessors wrap
 * the generic put and get with String values and empty-string defaults, so those keys are read
 * back as strings.
 */
package com.telmevo.basemoudle.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.telmevo.basemoudle.common.Constans;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * SharedPreferencesUtil存储用户信息
 */
public class SharedPreferencesUtil {
    /**
     * Created on the first call to getInstance; the class holds no other state, so every caller
     * shares the same behaviour through this one object.
     */
    private static SharedPreferencesUtil intance = null;
    /**
     * Name of the single preferences file that every method reads and writes; changing it leaves
     * values saved under the old name out of reach of this class.
     */
    public static final String FILE_NAME = "lyq_sp_data";
    public static SharedPreferencesUtil getInstance() {
        if (intance == null) {
            intance = new SharedPreferencesUtil();
        }
        return intance;
    }
    public void put(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // The value's class picks the typed editor call; any other type, such as a Double, is
        // stored as its toString text and must later be read back with a String default.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }
        // Editor changes are only persisted once applied or committed; without this call the
        // staged write would be discarded.
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 获取保存的数据
     */
    public Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);

        // The default's class decides which typed getter runs, so it must match the type stored
        // under the key; SharedPreferences throws ClassCastException on a mismatch.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null default, or a default of any other type, never reads the key and yields an
        // Integer -1 instead.
        return -1;
    }

    /**
     * 移除某个key值已经对应的值
     */
    public void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }
    /**
     * 清除所有数据
     */
    public void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }
    /**
     * 查询某个key是否存在
     */
    public boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.contains(key);
    }
    /**
     * 返回所有的键值对
     */
    public Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getAll();
    }
    /**
     * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
     */
    private static class SharedPreferencesCompat {
        /**
         * Looked up once, when the nested class is first used, and then reused for every write.
         */
        private static final Method sApplyMethod = findApplyMethod();

        /**
         * 反射查找apply的方法
         */
        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }

            return null;
        }

        /**
         * 如果找到则使用apply执行，否则使用commit
         */
        public static void apply(SharedPreferences.Editor editor) {
            // apply updates memory at once and queues the disk write asynchronously; if the method
            // was not found or invoking it fails, control falls through to commit, which writes
            // synchronously.
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }

            editor.commit();
        }
    }
    /**
     * 从SharePrefrences获取手机号
     * @param context
     * @return
     */
    public String getUserPhone(Context context) {
        // Returns an empty string when no phone has been saved; the cast relies on the key having
        // been stored as a String.
        return (String) get(context, Constans.USER_PHONE, "");
    }
    /**
     * 将手机号码保存到SharePrefrences
     * @param context
     * @param phone
     */
    public void setUserPhone(Context context,String phone){
        put(context, Constans.USER_PHONE, phone);
    }
    /**
     * 从SharedPreferences获取用户身份令牌
     * @param context
     * @return
     */
    public String getToken(Context context) {
        // An empty string means no token has been saved yet.
        return (String) get(context, Constans.USER_TOKEN, "");
    }

    /**
     * 将登录获得的接口返回的用户令牌保存到SharePrefrences
     * @param context
     * @param token
     */
    public void setToken(Context context,String token){
        put(context,Constans.USER_TOKEN,token);
    }

    /**
     * 将用户头像保存到SharePrefrences
     * @param context
     * @param head
     */
    public void setUserHead(Context context,String head){
        put(context,Constans.USER_HEAD,head);
    }

    /**
     * 从SharedPreferences获取用户头像地址
     * @param context
     * @return
     */
    public String getUserHead(Context context){
        return (String) get(context, Constans.USER_HEAD, "");
    }

    /**
     * 将用户昵称保存到SharedPreferences
     * @param context
     * @param nick
     */
    public void setUserNick(Context context,String nick){
        put(context,Constans.USER_NICK,nick);
    }

    /**
     * 从SharedPreferences获取用户昵称
     * @param context
     * @return
     */
    public String getUserNick(Context context){
        return (String) get(context, Constans.USER_NICK, "");
    }
}
