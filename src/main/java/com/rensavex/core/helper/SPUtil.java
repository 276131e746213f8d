/*
 * Wraps a private SharedPreferences file named by PREF_NAME in a lazily created singleton. Strings
 * pass through CodecUtils on write and read, while booleans, ints and longs are stored directly.
 * Serializable objects are written with Java object streams and saved as uppercase hex text:
 * bytesToHex produces that text and hexToBytes turns it back into bytes for getObject. The context
 * passed to the first getInstance call fixes the store for the whole process.
 */
package com.rensavex.core.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.rensavex.common.util.CodecUtils;
import com.rensavex.common.util.LogUtil;
import com.rensavex.common.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * <p>
 * SharedPreferences封装类
 * </p>
 *
 */

public class SPUtil {
    private static final String CHARSET_UTF8 = "UTF-8";
    private static final String PREF_NAME = "wp";

    private static final String TAG = LogUtil.addTagPrefix("SPUtil");

    /**
     * Created once from the first caller's context, of which only the application context is kept.
     * Contexts passed in later calls are ignored.
     */
    private static SPUtil instance;

    public static SPUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (SPUtil.class) {
                if (instance == null) {
                    instance = new SPUtil(context);
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs;

    private SPUtil(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @SuppressLint("DefaultLocale")
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        if (bytes.length == 0) {
            return "";
        }
        StringBuffer hexStr = new StringBuffer(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            String hexTemp = Integer.toHexString(0xff & bytes[i]);
            if (hexTemp.length() < 2) { // 补齐两位
                hexStr.append(0);
            }
            hexStr.append(hexTemp.toUpperCase());
        }
        return hexStr.toString();
    }

    @SuppressLint("DefaultLocale")
    public static byte[] hexToBytes(String hex) {
        String hexUpcase = hex.toUpperCase().trim();
        if (hexUpcase.length() % 2 != 0) {
            return null;
        }
        byte[] retData = new byte[hexUpcase.length() / 2];
        for (int i = 0; i < hexUpcase.length(); i++) {
            int intCh1 = 0;
            int intCh2 = 0;
            char hexCh = hexUpcase.charAt(i);
            if (hexCh >= '0' && hexCh <= '9') {
                intCh1 = (hexCh - '0') * 16;
            } else if (hexCh >= 'A' && hexCh <= 'F') {
                intCh1 = (hexCh - 'A' + 10) * 16;
            } else {
                return null;
            }
            // The index is advanced inside the loop so each iteration consumes one pair. After
            // this step i is odd, so i / 2 is the pair's position in the output.
            i++;
            hexCh = hexUpcase.charAt(i);
            if (hexCh >= '0' && hexCh <= '9') {
                intCh2 = hexCh - '0';
            } else if (hexCh >= 'A' && hexCh <= 'F') {
                intCh2 = hexCh - 'A' + 10;
            } else {
                return null;
            }
            int intCh = intCh1 + intCh2;
            retData[i / 2] = (byte) intCh;
        }
        return retData;
    }

    /**
     * Non-empty strings are encoded with CodecUtils before writing, while null and empty values
     * are written unchanged. commit writes synchronously.
     */
    public void putString(String key, String value) {
        if (!StringUtil.isEmpty(value)) {
            char[] encode = CodecUtils.encode(value.getBytes());
            value = String.valueOf(encode);
        }
        prefs.edit().putString(key, value).commit();
    }

    public String getString(String key, String... defaultValue) {
        String value;
        if (defaultValue.length > 0) {
            value = prefs.getString(key, defaultValue[0]);

            // A stored value equal to the default is returned without decoding, and a decode
            // failure also falls back to the default.
            if (StringUtil.isEmpty(value) || value.equals(defaultValue[0])) {
                value = defaultValue[0];
            } else {
                try {
                    value = new String(CodecUtils.decode(value.toCharArray()), CHARSET_UTF8);
                } catch (Exception e) {
                    value = defaultValue[0];
                }
            }
        } else {
            // Without a default, a missing or empty value becomes "".
            value = prefs.getString(key, "");
            if (StringUtil.isEmpty(value)) {
                value = "";
            } else {
                try {
                    value = new String(CodecUtils.decode(value.toCharArray()), CHARSET_UTF8);
                } catch (Exception e) {
                    // 解码失败时返回原始存储值
                }
            }
        }
        return value;
    }

    public void putBoolean(String key, Boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public Boolean getBoolean(String key, Boolean... defaultValue) {
        // With no default, an absent key reads as false; getInt and getLong below likewise fall
        // back to 0.
        return defaultValue.length > 0 ? prefs.getBoolean(key, defaultValue[0]) : prefs.getBoolean(key, false);
    }

    public void putInt(String key, Integer value) {
        prefs.edit().putInt(key, value).commit();
    }

    public Integer getInt(String key, Integer... defaultValue) {
        return defaultValue.length > 0 ? prefs.getInt(key, defaultValue[0]) : prefs.getInt(key, 0);
    }

    public void putLong(String key, Long value) {
        prefs.edit().putLong(key, value).commit();
    }

    public Long getLong(String key, Long... defaultValue) {
        return defaultValue.length > 0 ? prefs.getLong(key, defaultValue[0]) : prefs.getLong(key, 0l);
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public void putObject(String key, Serializable obj) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            String saveStr = bytesToHex(bos.toByteArray());
            // apply writes asynchronously, unlike the commit used by the other setters. The stored
            // text is the hex of the serialized bytes, not CodecUtils output.
            prefs.edit().putString(key, saveStr).apply();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.error(TAG, "Save Obj Failed");
        } finally {
            try {
                bos.close();
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    public Object getObject(String key) {
        // Returns null when the key is absent or deserialization fails. The stored hex text is
        // converted back to bytes before the object is read.
        if (prefs.contains(key)) {
            String value = prefs.getString(key, "");
            byte[] data = hexToBytes(value);
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(bis);
                return ois.readObject();
            } catch (Exception e) {
                LogUtil.error(TAG, "readObject Failed");
            } finally {
                try {
                    bis.close();
                    if (ois != null) {
                        ois.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}
