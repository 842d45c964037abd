/*
 * Keeps a list of saved game accounts (user name, uid, token and a timestamp) in one file, on
 * external storage when it is mounted and in app-private storage otherwise. The text is Base64
 * over JSON, and the JSON also carries a key sequence and a flag encrypted with it through
 * DesProxy, which getAcccountList checks to decide whether to trust the file. Each public or
 * package method first reloads the list with getAcccountList, then changes the shared
 * accountBeanList and writes it back with save. The singleton instance, the list and the static
 * KEY_SEQ are shared by every caller.
 */
package com.fentenix.openid;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.fentenix.openid.utils.Base64;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ToolUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountCacheHelper
{

    /**
     * Raw list of AccountBean, reused across calls: getAcccountList clears and refills this same
     * object and returns it, so a list handed out earlier changes on the next load.
     */
    ArrayList accountBeanList;

    /**
     * 存放用户信息的文件 : 用户名和TokenID
     */
    private static final String OPEN_ID_FILE = ".openid_game";

    /**
     * Whether the last load or save used external storage; the inner catch in getAcccountList
     * deletes the file at this location.
     */
    private boolean hasSDCard = true;

    /**
     * 单例
     */
    private static AccountCacheHelper instance = null;

    /**
     * Private so the only instance comes from getInstance.
     */
    private AccountCacheHelper()
    {
        accountBeanList = new ArrayList();
    }

    /**
     * 获取实例
     */
    public static synchronized AccountCacheHelper getInstance()
    {
        // Lazy creation under the class lock, so concurrent first callers still share one
        // instance.
        if (instance == null)
        {
            instance = new AccountCacheHelper();
        }
        return instance;
    }

    /**
     * Returns false when the user name, uid or token is empty, or when the uid does not parse as
     * an int, for example "12a" or any value above 2147483647.
     */
    private boolean checkAccountBean(AccountBean list)
    {
        String temp_userName = list.getusername();
        String temp_uid = list.getUid();
        String temp_tokenId = list.getTokenid();

        LogUtil.debug("检查AccountBean");

        if (TextUtils.isEmpty(temp_userName) || TextUtils.isEmpty(temp_uid)
                || TextUtils.isEmpty(temp_tokenId))
        {
            LogUtil.debug("getAccountList error ");
            return false;
        }

        LogUtil.debug("检查temp_uid");

        try
        {
            Integer imsi = Integer.parseInt(temp_uid);
        }
        catch (Exception e)
        {
            LogUtil.debug("getAccountList error ");
            return false;
        }

        LogUtil.debug("temp_userName:"
                + temp_userName);
        LogUtil.debug("temp_uid:"
                + list.getUid());
        return true;
    }

    /**
     * 获取JSON数据
     */
    public ArrayList getAcccountList(Context mcContext)
    {
        // Any exception outside the inner try lands in the outer catch, which empties the list and
        // deletes the file.
        try
        {
            accountBeanList.clear();

            // The storage choice is checked again on every load, so a file written to external
            // storage is not read while that storage is unmounted.
            hasSDCard = ToolUtils.isSdCardMounted();
            String json = null;
            /** 读文件 */
            if (hasSDCard)
            {
                json = readFileFromSDCard();
            }
            else
            {
                json = readFileFromCache(mcContext);
            }
            // A missing file gives null and a file of only blank lines gives "", and both yield an
            // empty list without touching the file.
            if (json == null || json.equals(""))
            {
                return accountBeanList;
            }
            try
            {
                /**
                 * Base64解码
                 */
                String data = Base64.decode(json);
                LogUtil.debug("json "
                        + data.length());
                /**
                 * json解析
                 */
                JSONObject jsonroot = new JSONObject(data);
                // KEY_SEQ is static; if the file has no keyseq entry, the value from an earlier
                // load or save in this process stays in force.
                if (!jsonroot.isNull(KEY_KEYSEQ))
                {
                    KEY_SEQ = jsonroot.getInt(KEY_KEYSEQ);
                    LogUtil.debug("key seq "
                            + KEY_SEQ);
                }

                /**
                 * keyseq无效时清空数据
                 */
                if (KEY_SEQ == -1)
                {
                    cleanData(mcContext);
                    return accountBeanList;
                }

                /**
                 * 判断app缓存标志
                 */
                if (!jsonroot.isNull(KEY_CACHE_FLAG))
                {
                    String flag = jsonroot.getString(KEY_CACHE_FLAG);

                    LogUtil.debug("keyCache flag "
                            + flag + " key_seq " + KEY_SEQ);
                    String flags = DesProxy.decrypt(flag, KEY_SEQ);

                    LogUtil.debug("keyCache flags "
                            + flags);
                    /**
                     * 判断是否被修改过
                     */
                    if (!KEY_CACHE_FLAG.equals(flags))
                    {
                        LogUtil.debug("发生变化, 清空");
                        cleanData(mcContext);
                        return accountBeanList;
                    }
                }

                if (jsonroot.isNull(KEY_ACCOUNT_LIST))
                {
                    LogUtil.debug("账号为空");
                    return accountBeanList;
                }

                JSONArray mJSONArray = jsonroot.getJSONArray(KEY_ACCOUNT_LIST);
                LogUtil.debug("账号数量 "
                        + mJSONArray.length());
                if (mJSONArray.length() > 0)
                {
                    int size = mJSONArray.length();
                    for (int i = 0; i < size; i++)
                    {
                        // Each entry is parsed by AccountBean; a single entry marked isHack
                        // discards every account, not only that one.
                        JSONObject jsontemp = mJSONArray.getJSONObject(i);
                        if (jsontemp != null)
                        {
                            AccountBean temp = new AccountBean(mcContext);
                            temp.parseJson(jsontemp);
                            {
                                if (temp.isHack)
                                {
                                    LogUtil.debug("发生变化, 清空");
                                    /**
                                     * 清空原来的数据
                                     */
                                    accountBeanList.clear();
                                    cleanData(mcContext);
                                    return accountBeanList;
                                }

                                accountBeanList.add(temp);
                            }
                        }
                    }

                    // Sorted newest first by timestamp, so index 0 is the most recent account;
                    // deleteAccount and isValidLocalToken rely on this order.
                    Collections.sort(accountBeanList, new ComparatorUserId());

                    {
                        for (int i = 0; i < accountBeanList.size(); i++)
                        {
                            LogUtil.debug(((AccountBean) accountBeanList.get(i))
                                    .getTimemillions());
                        }
                    }
                }
            }
            catch (Exception e)
            {
                // Decoding, parsing or decryption failures end here: the file at the location
                // chosen above is deleted and an empty list is returned.
                LogUtil.debug("json account cache error"
                        + e.toString());
                if (hasSDCard)
                {
                    cleanFileFromSDCard();
                }
                else
                {
                    cleanFileFromCache(mcContext);
                }
                accountBeanList.clear();
            }

        }
        catch (Exception e)
        {
            LogUtil.debug("getAccountList "
                    + e.toString());
            accountBeanList.clear();
            /**
             * 清空原来的数据
             */
            cleanData(mcContext);
            return accountBeanList;
        }

        return accountBeanList;
    }

    /**
     * Reads the mount state itself instead of using the hasSDCard field, so it deletes from the
     * location currently in use.
     */
    private static void cleanData(Context mcContext)
    {
        boolean hasSDCard = ToolUtils.isSdCardMounted();
        /** 清除文件 */
        if (hasSDCard)
        {
            cleanFileFromSDCard();
        }
        else
        {
            cleanFileFromCache(mcContext);
        }
    }

    /**
     * Orders by descending numeric timestamp. For "100" and "200", compare returns 1, so "200"
     * comes first. A value that does not parse counts as 0, so such entries sort after any
     * positive timestamp.
     */
    class ComparatorUserId implements Comparator<AccountBean>
    {

        public int compare(AccountBean userInfo1, AccountBean userInfo2)
        {
            long timemillions1;
            try
            {
                timemillions1 = Long.parseLong(userInfo1.getTimemillions());
            }
            catch (Exception e)
            {
                timemillions1 = 0;
            }

            long timemillions2;
            try
            {
                timemillions2 = Long.parseLong(userInfo2.getTimemillions());
            }
            catch (Exception e)
            {
                timemillions2 = 0;
            }
            if (timemillions2 > timemillions1)
            {
                return 1;
            }
            return timemillions2 < timemillions1 ? -1 : 0;
        }
    }

    /**
     * 用户名已存在则更新uid、token和timemillions, 否则新增账户
     */

    void addOrUpdateAccount(Context context, String userName, String uid, String tokenId)
    {
        // The list is loaded fresh and then written back whole, so a change made here replaces the
        // whole file.
        getAcccountList(context);
        // Matching is by exact, case-sensitive user name; only the first match is updated, and its
        // new timestamp moves it to the front on the next load.
        for (AccountBean item : (ArrayList<AccountBean>) accountBeanList)
        {
            if (item.getusername().equals(userName))
            {
                item.setUid(uid);
                item.setTokenid(tokenId);
                item.setTimemillions(new Date().getTime() + "");
                save(context);
                return;
            }
        }

        AccountBean account = new AccountBean(context);
        account.setusername(userName);
        account.setUid(uid);
        account.setTokenid(tokenId);
        account.setTimemillions(new Date().getTime() + "");
        accountBeanList.add(account);
        save(context);
        return;
    }

    /**
     * index refers to the list as sorted by getAcccountList, newest first; the list is saved even
     * when it was already empty.
     */
    void deleteAccount(Context context, int index)
    {
        LogUtil.debug("index:"
                + index);
        getAcccountList(context);
        if (accountBeanList.size() > 0)
        {
            accountBeanList.remove(index);
        }

        save(context);

    }

    /**
     * 根据标识获取用户名
     */
    AccountBean getUserNameByTokenId(Context context, String tokenId)
    {
        // Returns the first account whose non-empty token equals tokenId, or null; accounts
        // without a token never match.
        getAcccountList(context);
        // 从文件读json的数据
        LogUtil.debug("getuserNamebyTokenId accountBeanList size "
                + accountBeanList.size());
        for (AccountBean item : (ArrayList<AccountBean>) accountBeanList)
        {
            if (!TextUtils.isEmpty(item.getTokenid())
                    && item.getTokenid().equals(tokenId))
            {
                return item;
            }
        }
        return null;
    }

    /**
     * Clears the stored credential (the token) of the cached account with this user name, as the
     * older cashier asks by name.
     */
    public void clearUserDc(Context context, String userName)
    {
        // If the matching account has an empty token, removeTokenId finds no match and nothing is
        // saved.
        getAcccountList(context);
        for (AccountBean item : (ArrayList<AccountBean>) accountBeanList)
        {
            if (userName != null && userName.equals(item.getusername()))
            {
                removeTokenId(context, item.getTokenid());
                return;
            }
        }
    }

    /**
     * 根据tokenid清除
     */
    void removeTokenId(Context context, String tokenId)
    {
        // Clears only the token of the first matching account and keeps the account itself; the
        // file is rewritten only when a match was found.
        getAcccountList(context);
        /**
         * 把之前的数据拿出来
         */
        if (accountBeanList.size() <= 0)
        {
            return;
        }

        boolean isFound = false;
        for (AccountBean item : (ArrayList<AccountBean>) accountBeanList)
        {
            if (!TextUtils.isEmpty(item.getTokenid())
                    && item.getTokenid().equals(tokenId))
            {
                item.setTokenid(null);
                isFound = true;
                break;
            }
        }

        if (isFound)
        {
            save(context);
        }
    }

    /**
     * 把账户列表保存到json文件
     */
    void save(Context context)
    {
        // Each save draws a new KEY_SEQ and encrypts the flag with it, and both are stored in the
        // same JSON, which is what lets getAcccountList verify the file later.
        hasSDCard = ToolUtils.isSdCardMounted();
        JSONObject jsonroot = new JSONObject();
        /**
         * 重新生成一个key
         */
        KEY_SEQ = DesProxy.generateKeySeq();

        if (accountBeanList != null)
        {
            JSONArray jsonArray = new JSONArray();
            for (AccountBean item : (ArrayList<AccountBean>) accountBeanList)
            {
                // An account whose toJson throws is logged and left out of the saved file.
                try
                {
                    JSONObject jsontemp = new JSONObject();
                    jsonArray.put(item.toJson());

                }
                catch (Exception e)
                {
                    LogUtil.debug("account item "
                            + e.toString());
                }
            }

            try
            {
                jsonroot.put(KEY_ACCOUNT_LIST, jsonArray);
                jsonroot.put(KEY_KEYSEQ, KEY_SEQ);
                jsonroot.put(KEY_CACHE_FLAG, DesProxy.encrypt(KEY_CACHE_FLAG, KEY_SEQ));
            }
            catch (Exception e)
            {
                LogUtil.debug("account list "
                        + e.toString());
            }

            /**
             * Base64编码
             */
            String data = Base64.encode(jsonroot.toString());

            // 写文件
            if (hasSDCard)
            {
                writeFileFromSDCard(data);
            }
            else
            {
                writeFileFromCache(data, context);
            }
        }
    }

    /**
     * 清除文件
     */
    public static void cleanFileFromSDCard()
    {
        // The path is the same one that readFileFromSDCard and writeFileFromSDCard build; nothing
        // is deleted while external storage is unmounted.
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED))
        {
            return;
        }
        File saveJsonFileDirectory = Environment.getExternalStorageDirectory();
        File saveJsonFile = null;
        saveJsonFile = new File(saveJsonFileDirectory.getAbsolutePath() + File.separator
                + ".appchina_n"
                + File.separator + OPEN_ID_FILE);
        if (saveJsonFile.exists())
        {
            saveJsonFile.delete();
        }
    }

    public static void cleanFileFromCache(Context context)
    {
        File cacheDirectory = null;
        // getFileStreamPath resolves the same app-private file that openFileOutput and
        // openFileInput use.
        cacheDirectory = context.getFileStreamPath(OPEN_ID_FILE);
        if (cacheDirectory != null && cacheDirectory.exists())
        {
            cacheDirectory.delete();
        }
    }

    /**
     * Creates the hidden directory (a single level under the external storage root) and the file
     * when they are absent, then overwrites the whole file. Exceptions are ignored, so a failed
     * write leaves no trace.
     */
    private static void writeFileFromSDCard(String content)
    {
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED))
        {
            return;
        }
        try
        {
            File saveJsonFileDirectory = Environment.getExternalStorageDirectory();
            File systemDirectory = new File(saveJsonFileDirectory.getAbsolutePath()
                    + File.separator + ".appchina_n");
            File saveJsonFile = null;
            saveJsonFile = new File(saveJsonFileDirectory.getAbsolutePath() + File.separator
                    + ".appchina_n"
                    + File.separator + OPEN_ID_FILE);
            if (!systemDirectory.exists())
            {
                systemDirectory.mkdir();
                saveJsonFile.createNewFile();
            }
            else
            {
                if (!saveJsonFile.exists())
                {
                    saveJsonFile.createNewFile();
                }
            }

            FileOutputStream outStream = new FileOutputStream(saveJsonFile);
            outStream.write(content.getBytes());
            outStream.close();

        }
        catch (Exception e)
        {
        }
    }

    /**
     * MODE_PRIVATE replaces any previous content of the app-private file; errors are only logged.
     */
    private static void writeFileFromCache(String content, Context context)
    {
        try
        {
            FileOutputStream fos = context.openFileOutput(OPEN_ID_FILE,
                    Context.MODE_PRIVATE);
            fos.write(content.getBytes());
            fos.close();
        }
        catch (Exception e)
        {
            LogUtil.debug(e.toString());
        }
    }

    /**
     * Copies the file in 1024-byte chunks and decodes it with the platform default charset; any
     * failure, including a missing file, returns null.
     */
    private static String readFileFromCache(Context context)
    {
        String content = null;
        try
        {
            FileInputStream fis = context.openFileInput(OPEN_ID_FILE);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int len = 0;
            byte[] buff = new byte[1024];
            while ((len = fis.read(buff)) != -1)
            {
                bos.write(buff, 0, len);
            }
            fis.close();
            bos.close();
            content = bos.toString();
            return content;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Joins the non-blank lines with no separator, so line breaks in the Base64 text are dropped
     * before decoding. Returns null when storage is unmounted, the file is missing or reading
     * fails.
     */
    private static String readFileFromSDCard()
    {
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED))
        {
            return null;
        }
        String content = "";

        try
        {
            File saveJsonFileDirectory = Environment.getExternalStorageDirectory();
            File saveJsonFile = new File(saveJsonFileDirectory.getAbsolutePath() + File.separator
                    + ".appchina_n" + File.separator + OPEN_ID_FILE);
            if (!saveJsonFile.exists())
            {
                return null;
            }
            FileInputStream inStream = new FileInputStream(saveJsonFile);
            InputStreamReader stream = new InputStreamReader(inStream);
            BufferedReader reader = new BufferedReader(stream);
            String line = null;

            while ((line = reader.readLine()) != null)
            {
                if (line.trim().length() > 0)
                {
                    content += line;
                }
            }
            inStream.close();
        }
        catch (Exception e)
        {
            LogUtil.debug(e.toString());
            return null;
        }
        return content;
    }

    /**
     * Key names in the stored JSON; KEY_CACHE_FLAG's own text is also the plaintext that the
     * stored flag must decrypt to.
     */
    private static String KEY_KEYSEQ = "keyseq";

    private static String KEY_CACHE_FLAG = "key_cache_flag";

    private static String KEY_ACCOUNT_LIST = "key_account_list";

    /**
     * Key sequence of the most recent load or save, shared through the static field; -1 until one
     * has been read or generated.
     */
    static int KEY_SEQ = -1;

    /**
     * Looks only at the newest account: it is returned when both its token and its user name are
     * non-empty, and otherwise the result is null, even if older accounts have tokens.
     */
    public AccountBean isValidLocalToken(Activity activity)
    {
        ArrayList tempDate = getInstance().getAcccountList(activity);
        /**
         * 取列表中的第一个账户
         */
        if (tempDate != null && tempDate.size() > 0)
        {
            String accessToken = ((AccountBean) tempDate.get(0)).getTokenid();
            // The log shows "***" in place of a present token and never its value.
            LogUtil.debug("自动登录access_token: access_token:"
                    + (TextUtils.isEmpty(accessToken) ? "" : "***"));

            String userName = ((AccountBean) tempDate.get(0)).getusername();

            if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(userName))
            {
                return null;
            }
            return ((AccountBean) tempDate.get(0));
        }
        return null;
    }

}
