/*
 * Shared constant strings and numbers for the proxy's folders, file suffixes, preference keys,
 * decryption offsets, service endpoint and entry class. Every field is a compile-time constant
 * except SD_PATH, which is the only non-final field and stays null until other code assigns it.
 * Code that builds paths and preference entries combines these values. For example, the suffix
 * constants are appended to a base name to form zip, temporary and backup file names.
 */
package com.fentenix.mpay.tools;

public class Constants {
    public static final String FIRST_FOLDER = ".baidu_proxy";//.baidu_proxy
    public static final String PLATFORM_ID_DEF = "fentenix";//内置SDK的 默认平台id

    /**
     * Static and mutable, so one assignment is seen by every reader in the process.
     */
    public static String SD_PATH;// SDCard路径

    public static final String SDK_FOLDER = "SDK";
    public static final String DEX_FOLDER = "outdex";
    public static final String DATABASE_FOLDER = "database";
    public static final String DATABASE_NAME = "download.db";
    public static final String CONFIG_FILE_FOLDER = "Config";
    /**
     * Folder and file names are plain segments with no separators, so callers must join them with
     * a path separator.
     */
    public static final String CONFIG_FILE_NAME = "FileConfig";

    //文件夹/文件后缀名
    public static final String FILE_SUFFIX = ".zip";
    public static final String TEMP_FILE_SUFFIX = ".tmp";
    public static final String OLD_SUFFIX = "_old";
    /**
     * The underscore-prefixed suffixes suit name concatenation, so a base name X would become
     * X_old or X_tmp.
     */
    public static final String TEMP_FOLDER_SUFFIX = "_tmp";
    public static final String SDK_LIST = "lst";
    public static final String UNDERLINE = "_";
    //首次启动配置文件key
    public static final String PLATFORM_ID = "platformid";//平台id
    /**
     * These keys name entries in one configuration store, so renaming a key orphans any value
     * already saved under the old key.
     */
    public static final String VERSION = "version";//版本code
    /**
     * The H_ and V_ groups each carry the same four fields (version, MD5, zip path and zip name),
     * so a change to one group usually needs the same change in the other.
     */
    public static final String H_DOWNLOADED_VERSION = "h_downloaded_version";//sdk下载版本
    public static final String H_DOWNLOADED_MD5 = "h_downloaded_md5";//sdk md5
    public static final String H_ZIP_PATH = "h_zip_path";//sdk zip包路径
    public static final String H_ZIP_FILENAME = "h_zip_filename";//sdk zip包名
    public static final String V_DOWNLOADED_VERSION = "v_downloaded_version";//sdk下载版本 v表示version
    public static final String V_DOWNLOADED_MD5 = "v_downloaded_md5";//sdk md5
    public static final String V_ZIP_PATH = "v_zip_path";//sdk zip包路径
    public static final String V_ZIP_FILENAME = "v_zip_filename";//sdk zip包名
    /**
     * The TMP keys hold a version and MD5 pair kept apart from the downloaded pair above.
     */
    public static final String H_TMP_VERSION = "h_tmp_version";//提前下载sdk 版本
    public static final String H_TMP_MD5 = "h_tmp_md5";
    public static final String V_TMP_VERSION = "v_tmp_version";//提前下载sdk version
    public static final String V_TMP_MD5 = "v_tmp_md5";
    public static final String APP_NEWEST_VER = "app_newest_ver";
    public static final String APP_PLATFORMID = "app_platformid";

    public static final String APP_INNERSDK_PATH = "app_innersdk_path";
    public static final String APP_TYPE = "app_type";
    public static final String PHONE_RESOLUTION = "phone_resolution";
    public static final String ACTION_CHECK_UPDATE = "action_check_update";//检测更新广播
    public static final String WARES_ID = "wares_id";//商品Id

    // 解密偏移长度
    public static final int KEYBEGSEQ = 1;
    public static final int KEYENDSEQ = 16;

    public static final String APP_ENCINDEX = "app_enc_index";
    public static final String H_SDCARD_ENCINDEX = "h_sdcard_encindex";
    public static final String V_SDCARD_ENCINDEX = "v_sdcard_encindex";

    public static final int AVAIABLESPACE = 10;

    public static final String SERVICEURL = "http://pay-service.example:8084/";
    public static final String MOUDLE = "dyproxy";
    public static final String MAINJAR = "main.jar";
    /**
     * Fully qualified class name held as a string, so it is resolved by name at run time rather
     * than linked at compile time.
     */
    public static final String MAIN_CLASS = "com.fentenix.pay.api.android.PayProxy";
}
