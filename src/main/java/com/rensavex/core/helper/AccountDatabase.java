/*
 * Keeps a list of saved login accounts in memory and mirrors it to an encrypted one-line file plus
 * a backup copy. The constructor loads the list once, trying in order the primary file, the backup
 * file, a legacy file decrypted with a fixed literal key, and finally the last username/password
 * pair kept in SPUtil preferences. saveAccount and removeAccount rebuild the list and rewrite both
 * files through persistAccounts, which encrypts the list as JSON with the key from InitData. All
 * file access goes through readFileLine, writeFile and copyFile, which share FILE_LOCK and do
 * nothing without storage permission. Any decryption failure deletes both files.
 */
package com.rensavex.core.helper;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.rensavex.common.util.CryptoUtils;
import com.rensavex.common.util.JsonUtil;
import com.rensavex.common.util.LogUtil;
import com.rensavex.common.util.StringUtil;
import com.rensavex.common.util.permission.PermissionChecker2;
import com.rensavex.core.bean.AccountInfo;
import com.rensavex.core.bean.InitData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.data.DataPaths;
import com.rensavex.core.data.GlobalData;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountDatabase {
    private static final String TAG;
    /**
     * Caps how many existing records saveAccount examines and carries over when it rebuilds the
     * list.
     */
    private static final int MAX_RECORDS = 30;

    /**
     * Static, so every instance shares it; it serializes reads, writes and copies of the account
     * files. The zero-length array is used only as a monitor.
     */
    private static final byte[] FILE_LOCK = new byte[0];
    /**
     * Resolved once at class load, so debug and non-debug account data live in separate files for
     * the whole process lifetime.
     */
    private static final File dbFile;
    /**
     * Gets a byte copy of dbFile after every persist, and is read only when dbFile is missing, not
     * a regular file or unreadable.
     */
    private static final File backupFile;

    /**
     * Stored in each AccountInfo: password type when no token is kept, token type when a non-empty
     * token is supplied.
     */
    private static final int TYPE_PASSWORD = 1;
    private static final int TYPE_TOKEN = 2;

    /**
     * Replaced wholesale by save and remove rather than edited in place. It is null only after
     * clearAccounts, which the other methods check for.
     */
    private List<AccountInfo> accounts;
    private Context context;
    /**
     * Captured once in the constructor and checked before every file operation; a permission
     * granted later takes effect only in a new instance.
     */
    private boolean hasPermission;

    static {
        TAG = LogUtil.addTagPrefix("AccountDatabase");
        boolean isDebug = false;
        // The class-load step depends on AppHelper.getContext() and GlobalData at that moment; the
        // file names cannot change afterwards.
        GlobalData data = DataManager.getInstance().getGlobalData(AppHelper.getContext());
        if (data != null && data.isDebug()) {
            isDebug = true;
        }

        dbFile = new File(DataPaths.DefaultPaths.ROOT_DIR + (isDebug ? "/rensavexDebug.sys" : "/rensavex.sys"));
        backupFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + (isDebug ? "/.mysysDebug" : "/.mysys"));
    }

    public AccountDatabase(Context ctx) {
        LogUtil.debug (TAG, "AccountDatabase: DB: " + dbFile.getName());
        // Only the application context is kept, so the instance never holds on to an Activity.
        this.context = ctx.getApplicationContext();
        hasPermission = PermissionChecker2.hasStoragePermission(ctx);
        LogUtil.warn (TAG, "hasRWPermission = " + hasPermission);
        if (hasPermission && !dbFile.getParentFile().exists()) {
            dbFile.getParentFile().mkdirs();
        }

        // Construction itself performs the file reads and decryption synchronously.
        accounts = this.loadAccounts();
    }

    /**
     * Linear scan with case-sensitive equals that returns the first match. It returns null for an
     * empty username or an empty list. The stored object itself is returned, so changes made by a
     * caller alter the in-memory list, although the files stay unchanged until the next persist.
     */
    public AccountInfo getAccountByUsername(String username) {
        LogUtil.debug(TAG,(new StringBuilder()).append("getAccountInfo() called with: username = [").append(username).append("]").toString());
        if (!TextUtils.isEmpty(username) && accounts != null && !accounts.isEmpty()) {
            for (AccountInfo info : accounts) {
                if (info.getUsername().equals(username)) {
                    return info;
                }
            }
        }
        return null;
    }

    public AccountInfo findAccount(String username, String phone) {
        LogUtil.debug(TAG, "getAccountInfo() called with: username = [" + username + "], phone = [" + phone + "]");
        // Falls back to treating the phone value as a username key. For example, if "alice" is not
        // stored but the phone string is, the phone record is returned.
        AccountInfo accountInfo = getAccountByUsername(username);
        if (accountInfo == null) {
            accountInfo = getAccountByUsername(phone);
        }
        return accountInfo;
    }

    public List<AccountInfo> getAccounts() {
        // A fresh list every time, so callers cannot reorder or shrink the stored list; the
        // AccountInfo elements are still shared.
        return this.accounts == null ? new ArrayList<>() : new ArrayList<>(this.accounts);
    }

    private List<AccountInfo> loadLastLoginAccount() {
        // Used only when login type 0 is recorded and both the username and the password are
        // non-empty. The result is a one-element password-type list with an empty token; in every
        // other case it returns null.
        int lastLoginMethod = SPUtil.getInstance(context).getInt("user_login_type", new Integer[]{0});
        List<AccountInfo> list = null;
        if (lastLoginMethod == 0) {
            String account = SPUtil.getInstance(context).getString("username", new String[]{""});
            String psw = SPUtil.getInstance(context).getString("password", new String[]{""});
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(psw)) {
                list = new ArrayList<>();
                list.add(new AccountInfo(account, psw, "", TYPE_PASSWORD));
            }
        }
        return list;
    }

    private List<AccountInfo> loadAccounts() {
        // Test mode returns an empty list without touching files or preferences.
        if (AppHelper.isTestModeEnabled()) {
            return new ArrayList<>();
        }

        List<AccountInfo> list = null;

        // Without permission no file is read, so the list stays null and the preferences fallback
        // below applies.
        if (hasPermission) {
            if (dbFile.exists() && dbFile.isFile() && dbFile.canRead()) {
                // If the primary file exists but fails to decrypt, the backup is not tried.
                // decryptAccounts has already deleted both files and returned null, so loading
                // falls through to preferences.
                list = decryptAccounts(readFileLine(dbFile));
            } else if (backupFile.exists() && backupFile.isFile() && backupFile.canRead()) {
                list = decryptAccounts(readFileLine(backupFile));
            } else {
                // The legacy file is consulted only when neither current file is readable.
                list = loadCompatAccounts();
            }
        }
        if (list == null || list.isEmpty()) {
            // 回退读取上次登陆用户
            list = loadLastLoginAccount();
        }
        // Guarantees the constructor never stores a null list.
        if (list == null) {
            list = new ArrayList<>();
        }

        return list;
    }

    private List<AccountInfo> loadCompatAccounts() {
        List<AccountInfo> list = null;

        // load all accounts.
        if(hasPermission) {
            // Legacy file at the external storage root. Records read from it are not written to
            // dbFile here; they reach dbFile only on the next saveAccount or removeAccount.
            File dbCompat = new File(Environment.getExternalStorageDirectory(), "android_myou");
            if (dbCompat.exists()) {
                list = new ArrayList<>();
                String s = readFileLine(dbCompat);
                try {
                    // The whole content is decrypted first, and then each field is decrypted again
                    // with the same literal key.
                    String all = CryptoUtils.decrypt(s, "PLACEHOLDER_COMPAT_KEY");
                    LogUtil.debug(TAG, "decryptAllCompat: decrypted");
                    JSONArray array = new JSONArray(all);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObj = array.getJSONObject(i);
                        String username = CryptoUtils.decrypt(JsonUtil.getString(jsonObj, "Account"), "PLACEHOLDER_COMPAT_KEY");
                        String password = CryptoUtils.decrypt(JsonUtil.getString(jsonObj, "PassWord"), "PLACEHOLDER_COMPAT_KEY");
                        String token = CryptoUtils.decrypt(JsonUtil.getString(jsonObj, "AccessToken"), "PLACEHOLDER_COMPAT_KEY");
                        // A record counts as token type exactly when its decrypted token is
                        // non-empty.
                        int type = TextUtils.isEmpty(token) ? TYPE_PASSWORD : TYPE_TOKEN;
                        // Entries whose username decrypts to empty are skipped.
                        if (!TextUtils.isEmpty(username)) {
                            AccountInfo info = new AccountInfo(username, password, token, (type));
                            LogUtil.debug(TAG, "decryptAllCompat: found account: " + info.getUsername());
                            list.add(info);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.warnWithCause(TAG, "decryptAllCompat error: ", e);
                    // Any failure deletes the legacy file and discards records already parsed, so
                    // a corrupt legacy file is never read twice.
                    dbCompat.delete();
                    list = null;
                }
            }
        }

        return list;
    }

    public void saveAccount(AccountInfo info) {
        if (info != null) {
            if(this.accounts == null) {
                this.accounts = new ArrayList<>();
            }

            List<AccountInfo> tmp = new ArrayList<>();
            // Only indices 0 to MAX_RECORDS-1 of the existing list are examined, and anything
            // after them is left out of the rebuilt list.
            for (int i = 0; i < this.accounts.size() && i < MAX_RECORDS; i++) {
                AccountInfo record = this.accounts.get(i);
                // A matching record is merged into info, which is mutated in place, and is not
                // copied. For example, stored ("bob","pw","tk") saved again as ("bob","","")
                // becomes ("bob","pw","tk") with password type and moves to the front.
                if (info.getUsername().equals(record.getUsername())) {
                    // An empty incoming token inherits the old token and still marks the record as
                    // password type; a non-empty token marks it as token type.
                    if (TextUtils.isEmpty(info.getToken())) {
                        info.setToken(record.getToken());
                        info.setType(TYPE_PASSWORD);
                    } else {
                        info.setType(TYPE_TOKEN);
                    }

                    if(TextUtils.isEmpty(info.getPassword())) {
                        info.setPassword(record.getPassword());
                    }
                } else {
                    // Other records keep their relative order behind the saved one.
                    tmp.add(record);
                }
            }

            // The newest save always sits at index 0, so the list runs from most to least recently
            // saved.
            tmp.add(0, info);
            this.accounts = tmp;
            this.persistAccounts(accounts);
        }
    }

    public void removeAccount(String username) {
        if(!TextUtils.isEmpty(username)) {
            // When accounts is null after clearAccounts, nothing is removed or persisted.
            if (this.accounts != null && !TextUtils.isEmpty(username)) {
                List<AccountInfo> tmp = new ArrayList<>();

                for (int i = 0; i < this.accounts.size(); i++) {
                    AccountInfo record = this.accounts.get(i);
                    // Every entry with that username is dropped. The files are rewritten even when
                    // nothing matched.
                    if (!record.getUsername().equals(username)) {
                        tmp.add(record);
                    }
                }

                this.accounts = tmp;
                this.persistAccounts(accounts);
            }
        }
    }

    private void persistAccounts(List<AccountInfo> list) {
        if (hasPermission) {
            // If encryption yields null, for example because no key is available, writeFile
            // returns false and leaves dbFile as it was. copyFile then copies that existing dbFile
            // to the backup.
            this.writeFile(this.encryptAccounts(list), dbFile);
            this.copyFile(dbFile, backupFile);
        }
    }

    private String getKey() {
        // Read on every call, so the key reflects whatever InitData currently holds; null when it
        // is not loaded.
        InitData data = DataManager.getInstance().getInitData(context);
        return data == null ? null : data.getEncryptKey();
    }

    private String encryptAccounts(List<AccountInfo> list) {
        String s = null;
        if (list != null) {
            // Returns null when the list is null, the key is empty or any step throws. Records
            // whose toJson returns null are left out.
            if (!TextUtils.isEmpty(getKey())) {
                try {
                    JSONArray array = new JSONArray();
                    for (AccountInfo info : list) {
                        JSONObject json = info.toJson();
                        if (json != null) {
                            array.put(json);
                        }
                    }

                    s = CryptoUtils.encrypt(array.toString(), getKey());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return s;
    }

    private List<AccountInfo> decryptAccounts(String content) {
        List<AccountInfo> list = null;
        if (!TextUtils.isEmpty(content)) {
            // An empty key returns null without deleting anything; only an exception during
            // decryption or parsing triggers clearAccounts.
            if (!TextUtils.isEmpty(getKey())) {
                try {
                    list = new ArrayList<>();
                    String decrypt = CryptoUtils.decrypt(content, getKey());
                    LogUtil.debug(TAG, "decryptAll: decrypted");
                    JSONArray array = new JSONArray(decrypt);
                    if (array.length() != 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            AccountInfo info = AccountInfo.fromJson(jsonObject);
                            if (info != null) {
                                list.add(info);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.warnWithCause(TAG, "decryptAll error: src: " + content, e);
                    // When this runs during construction, loadAccounts's return value replaces the
                    // null that clearAccounts sets right afterwards.
                    clearAccounts();
                    list = null;
                }
            }
        }

        return list;
    }

    // 文件IO

    private String readFileLine(File file) {
        // Reads only the first line, which matches writeFile's format of one line plus a newline.
        // Returns null for a missing file, missing permission or an IOException.
        String ret = null;
        if (file != null && file.exists() && hasPermission) {
            synchronized (FILE_LOCK) {
                FileInputStream inputStream = null;
                InputStreamReader streamReader = null;
                String line = null;

                try {
                    inputStream = new FileInputStream(file);
                    streamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(streamReader);
                    line = bufferedReader.readLine();
                    bufferedReader.close();
                    inputStream.close();
                    streamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                ret = line;
            }
        }
        return ret;
    }

    private boolean writeFile(String content, File file) {
        // Empty content, a null file or missing permission return false before any directory or
        // file is created.
        if (StringUtil.isEmpty(content) || file == null || !hasPermission) {
            return false;
        }

        boolean result = false;
        synchronized (FILE_LOCK) {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }

            try {
                // Append is false, so each write replaces the whole file with the single encrypted
                // line.
                FileWriter fileWriter = new FileWriter(file, false);
                BufferedWriter bufWriter = new BufferedWriter(fileWriter);
                bufWriter.write(content);
                // The trailing newline lets readLine return exactly the written content.
                bufWriter.newLine();
                bufWriter.close();
                fileWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

            result = true;
        }

        return result;
    }

    private void copyFile(File src, File target) {
        // Copies in 1 KB chunks and truncates the target first, so the backup mirrors the source
        // byte for byte. Any exception is only printed.
        if (src != null && src.exists() && target != null && hasPermission) {
            if (!target.getParentFile().exists()) {
                target.getParentFile().mkdirs();
            }

            synchronized (FILE_LOCK) {
                try {
                    FileInputStream inputStream = new FileInputStream(src);
                    FileOutputStream outputStream = new FileOutputStream(target);
                    byte[] buffer = new byte[1024];

                    int length;
                    while ((length = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, length);
                    }


                    inputStream.close();
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    private void clearAccounts() {
        // Without permission, neither the files nor the in-memory list are touched.
        if (hasPermission) {
            if (dbFile != null && dbFile.exists()) {
                dbFile.delete();
            }

            if (backupFile != null && backupFile.exists()) {
                backupFile.delete();
            }

            accounts = null;
        }
    }
}
