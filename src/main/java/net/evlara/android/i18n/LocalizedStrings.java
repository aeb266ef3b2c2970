/*
 * Supplies user-facing text for downloads, installs, rewards, video playback and the boss-mode
 * permission screens in simplified Chinese, traditional Chinese or English. Each public getter
 * passes its own private field and a short key to lookup. Lookup returns the field when it is
 * non-null; otherwise it reads the key from the table chosen by the default locale, and it returns
 * an empty string when nothing is found. The three tables are HashMaps built lazily on first use
 * under the class lock and then kept for the life of the class. Because the locale is checked on
 * every call, a locale change takes effect on the next lookup without clearing anything.
 */
package net.evlara.android.i18n;

import java.util.HashMap;
import java.util.Locale;

import net.evlara.android.sdk.common.SdkInfo;

// 用于国际化的类
public class LocalizedStrings {
    /**
     * Each private String field like this one is paired with one getter and passed to lookup as
     * the preferred value. A non-null field is returned as it is, and only a null field sends the
     * call on to the locale table.
     */
    private static String ad_connecting;// 连接服务器中...
    private static String download_starting;// 下载即将开始
    private static String start_download;// 开始下载
    private static String start_download_app;// 开始下载应用“XXXX”
    private static String downloading;// 正在下载
    private static String downloading_app;// 正在下载“XXXX”
    private static String download_finished;// 已完成：
    private static String download_speed;// 下载速度：
    private static String download_success_app;// 成功下载“XXXX”
    private static String download_failed;// 下载失败
    private static String download_app_failed;// 下载“XXXX”失败
    private static String no_server_connection;// 下载失败，无法连接服务器
    private static String insufficient_storage;// 下载失败，请检查存储空间是否足够
    private static String check_network_settings;// 下载失败，请检查网络设置
    private static String select_open_mode; // 选择打开方式
    private static String click_to_install; // 点击安装
    private static String download_succeeded; // 下载成功
    private static String install_succeeded; // 安装成功
    private static String install_status_hint; // 安装状态提示
    /**
     * Paired with getSdkMessage. Its table entry under "dx" is whatever SdkInfo.getMessage()
     * returned when that language's table was first built.
     */
    private static String sdkMessage;
    /**
     * Cache for the simplified Chinese table. It is null until simplifiedChineseTable first runs,
     * then filled once and reused; it is written only inside the class-level lock.
     */
    private static HashMap simplifiedChineseMap;
    // LocalizedStrings.permissionHelp=因包名读取异常导致该任务无法在当前设备环境正常运行，请点击"前往设置"开启相关权限来解决问题
    // LocalizedStrings.permissionStep=点击"前往设置"按钮，在设置页面中找到下面的应用并开启权限开关
    private static String permissionHelp;
    /**
     * This field and the ones down to haveNotSetting back the getters that read keys "exp3"
     * through "exp8", from getPermissionStep to getSettingNotFinished.
     */
    private static String permissionStep;
    private static String gotoSetting;
    private static String settingDone;
    private static String setNotFinish;
    private static String bossMustBeTrue;
    private static String haveNotSetting;
    /**
     * Cache for the traditional Chinese table. It is built the same lazy way as the simplified one
     * and chosen only when the default locale equals Locale.TRADITIONAL_CHINESE.
     */
    private static HashMap traditionalChineseMap;
    /**
     * Cache for the English table. selectTable returns it for every locale other than the two
     * exact Chinese ones, and also when the locale check throws.
     */
    private static HashMap englishMap;

    // 按默认语言选择字符串表
    private static HashMap selectTable() {
        // Anything thrown inside this block is swallowed, and control falls through to the English
        // table, so the caller never sees an exception from locale handling.
        try {
            // The locale is read again on every lookup rather than cached. A change of default
            // locale while the process runs therefore switches the language on the next getter
            // call; the per-language maps themselves stay cached.
            final Locale locale = Locale.getDefault();
            if (locale != null) {
                // Locale.equals compares language, country and variant exactly, so only zh_CN
                // matches here. For example, a default of zh_CN gives the simplified table, while
                // zh_HK, zh_SG or a plain "zh" locale all fall through to English.
                if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
                    return simplifiedChineseTable();
                }
                // This also matches only an exact zh_TW. A traditional-script locale with another
                // country code does not reach this table.
                if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
                    return traditionalChineseTable();
                }
            }
        } catch (final Throwable t) {
        }
        // Reached for a null locale, for any unmatched locale, or after a swallowed Throwable.
        return englishTable();
    }

    /**
     * 获取连接服务器中...
     */
    public static String getConnectingMessage() {
        // Reads key "da". With the field null and an en_US default locale, this returns
        // "Connecting to server...".
        return lookup(ad_connecting, "da");
    }

    /**
     * Fixes the default to the empty string, so no getter built on lookup ever returns null. The
     * result is the field, the table text, or "".
     */
    private static String lookup(final String value, final String key) {
        return lookupOrDefault(value, key, "");
    }

    // 优先使用已有的值，否则按当前语言查表
    private static String lookupOrDefault(String value, final String key, final String def) {
        // A non-null field short-circuits the table, so the locale is not consulted at all for
        // that getter.
        if (value == null) {
            try {
                // selectTable runs on every call. If the chosen map is null because its
                // construction threw, get throws here and the catch returns the default instead.
                value = (String) selectTable().get(key);
            } catch (final Throwable t) {
                return def;
            }
        }
        // A key missing from the chosen table also gives the default. There is no fallback from a
        // Chinese table to English, so a new key has to be added to all three tables to show text
        // in every language.
        return value == null ? def : value;
    }

    /**
     * Fields for the video getters (keys "vrv", "vlv", "vlf", "vlc", "vle" and "sec"). They are
     * used the same way as the fields above, even though they are declared away from their
     * getters.
     */
    private static String requestingVideo;
    private static String loadingVideo;
    private static String loadingVideoFailed;
    private static String loadingVideoCompleted;
    private static String remaining;
    private static String seconds;

    /**
     * 老板键笔记
     */
    private static String noticeTitle;

    /**
     * 老板键笔记
     */
    public static String getNoticeTitle() {
        // Reads key "exp1". Under an en_US default with the field null, the result is "Notice".
        return lookup(noticeTitle, "exp1");
    }

    /**
     * 老板键笔记
     */
    public static String getPermissionHelp() {
        // Reads "exp2". As with every getter here, the permissionHelp field takes precedence
        // whenever it is non-null.
        return lookup(permissionHelp, "exp2");
    }

    /**
     * 老板键笔记
     */
    public static String getPermissionStep() {
        return lookup(permissionStep, "exp3");
    }

    /**
     * 老板键笔记
     */
    public static String getGoToSettings() {
        // Reads "exp4". The same words appear inside the quoted text of "exp2" and "exp3" in each
        // table, so changing this label alone leaves those sentences naming the old one.
        return lookup(gotoSetting, "exp4");
    }

    /**
     * Reads "exp5"; in the English table the text is just "Finished".
     */
    public static String getSettingsFinished() {
        return lookup(settingDone, "exp5");
    }


    /**
     * 老板键设置失败提示
     */
    public static String getSettingFailed() {
        return lookup(setNotFinish, "exp6");
    }


    /**
     * 老板键支持提示
     */
    public static String getSettingFailedBoss() {
        // Reads "exp7" through the bossMustBeTrue field; the method name and the field name
        // differ, so the key passed to lookup is what links them.
        return lookup(bossMustBeTrue, "exp7");
    }


    /**
     * 老板键切换提示
     */
    public static String getSettingNotFinished() {
        // Reads "exp8" through the haveNotSetting field.
        return lookup(haveNotSetting, "exp8");
    }

    /**
     * 老板键切换提示
     */
    public static String getBossModeSuccess() {
        // getBossModeSuccess and getBossModeFailed read fields declared below them. Static fields
        // exist and hold null before any static method can run, so declaration order has no effect
        // here.
        return lookup(bossModeSuccess, "exp9");
    }

    /**
     * 老板键失败提示
     */
    public static String getBossModeFailed() {
        // Reads "exp10"; in English the text begins "Failed to swith to Boss Mode!".
        return lookup(bossModeFailed, "exp10");
    }

    /**
     * 老板键设置成功，请继续
     */
    private static String bossModeSuccess;

    /**
     * 老板键设置失败，请确认
     */
    private static String bossModeFailed;

    /**
     * 简體中文的字符串表
     */
    private static HashMap simplifiedChineseTable() {
        // The class object is the lock shared by all three table builders. If two threads make
        // their first lookup at once, only one creates and fills the map; the other waits and then
        // finds it non-null.
        synchronized (LocalizedStrings.class) {
            try {
                // Because the null check sits under the lock, the table is filled once. If a step
                // throws partway, the catch below leaves the map non-null but partly filled, and
                // later calls return it as it is rather than rebuilding it.
                if (simplifiedChineseMap == null) {
                    simplifiedChineseMap = new HashMap();
                    // Keys are short codes grouped by prefix: "d" for download and install text,
                    // "n" for load errors and refresh, "p" and "a" for points and task hints, "v"
                    // and "sec" for video, and "exp" for the permission and boss-mode screens.
                    simplifiedChineseMap.put("da", "连接服务器中...");
                    simplifiedChineseMap.put("db", "下载即将开始");
                    simplifiedChineseMap.put("dc", "开始下载");
                    // Entries containing %s ("dd", "df", "di", "dk") are format patterns. Their
                    // getters return the raw pattern, and the caller fills it in; for example,
                    // String.format on "正在下载《%s》" with "Demo" gives "正在下载《Demo》".
                    simplifiedChineseMap.put("dd", "开始为您下载应用《%s》");
                    simplifiedChineseMap.put("de", "正在下载 ");
                    simplifiedChineseMap.put("df", "正在下载《%s》");
                    simplifiedChineseMap.put("dg", "已完成: ");
                    simplifiedChineseMap.put("dh", "下载速度: ");
                    simplifiedChineseMap.put("di", "成功下载《%s》");
                    simplifiedChineseMap.put("dj", "下载失败");
                    simplifiedChineseMap.put("dk", "下载《%s》失败");
                    simplifiedChineseMap.put("dl", "下载失败，无法连接服务器");
                    simplifiedChineseMap.put("dm", "下载失败，请检查存储空间是否足够");
                    simplifiedChineseMap.put("dn", "下载失败，请检查网络设置");
                    simplifiedChineseMap.put("do", "下载任务停止");
                    simplifiedChineseMap.put("dp", "请检查网络设置并且重新下载!");
                    simplifiedChineseMap.put("dq", "存储空间不足，请确保存储卡有足够空间!");
                    simplifiedChineseMap.put("dr", "选择打开方式");
                    simplifiedChineseMap.put("ds", "确定");
                    simplifiedChineseMap.put("dt", "点击安装");
                    simplifiedChineseMap.put("du", "下载成功");
                    simplifiedChineseMap.put("dv", "安装成功");
                    simplifiedChineseMap.put("dw", "安装状态提示");
                    // SdkInfo.getMessage() is called only while this table is first built, so
                    // later changes in what it returns are not seen. A null result is stored as a
                    // null value and reaches callers as "".
                    simplifiedChineseMap.put("dx", SdkInfo.getMessage());


                    // Error
                    simplifiedChineseMap.put("na", "设置网络");
                    simplifiedChineseMap.put("nb", "重新加载");
                    simplifiedChineseMap.put("nc", "加载失败，请选择以下操作：");
                    simplifiedChineseMap.put("nd", "连接服务器失败，请稍后重试");
                    simplifiedChineseMap.put("ne", "正在努力加载");
                    simplifiedChineseMap.put("nf", "下拉刷新");
                    simplifiedChineseMap.put("ng", "释放刷新");

                    // Point
                    simplifiedChineseMap.put("pb", "奖励积分失败");
                    simplifiedChineseMap.put("pa", "无法更新积分");
                    simplifiedChineseMap.put("pc", "消费积分失败");


                    // hint
                    simplifiedChineseMap.put("pd", " 温馨提示");
                    simplifiedChineseMap.put("aa", "您的体验还不够时间哦，请回去再体验一下吧！");
                    simplifiedChineseMap.put("ab", "您的奖励任务还没有完成哦，请回去再体验一下吧！");
                    simplifiedChineseMap.put("ac", "任务已过时，请卸载重新安装体验以获取奖励");
                    simplifiedChineseMap.put("a1d", "您太久没有回来安装了，安装已经过时了，请重新回到墙上打开安装");
                    simplifiedChineseMap.put("ae", "与服务器连接失败，可能影响您的奖励获取，建议先卸载本应用，稍后重新安装以进行任务");
                    simplifiedChineseMap.put("af", "追加任务可能出现问题了，请重新安装，然后回到积分墙打开任务尝试");
                    simplifiedChineseMap.put("ag", "您已经达到今天的下载上限啦，不能继续下载了，明天再来吧");
                    simplifiedChineseMap.put("ah", "您还有体验任务未完成呦");
                    simplifiedChineseMap.put("ai", "免费赚取奖励");

                    simplifiedChineseMap.put("aj", "积分");
                    simplifiedChineseMap.put("ak", "测试模式");

                    // else
                    simplifiedChineseMap.put("vit", "退出将无法获取奖励 \n确定要退出吗？");
                    simplifiedChineseMap.put("vnn", "您当前无可用网络！\n不能正常播放！");
                    simplifiedChineseMap.put("vnw", "当前网络在非WiFi状态下，播放有流量损耗");
                    simplifiedChineseMap.put("vlt", "今天已无可播放视频！\n请明天再试。");
                    simplifiedChineseMap.put("vnd", "暂时无可播放视频！\n请稍后再试。");
                    simplifiedChineseMap.put("vnz", "是否下载此APP？");
                    simplifiedChineseMap.put("vet", "退出");
                    simplifiedChineseMap.put("vdl", "下载");
                    simplifiedChineseMap.put("vct", "继续");
                    simplifiedChineseMap.put("vok", "确定");
                    simplifiedChineseMap.put("vrv", "正在请求视频···");
                    simplifiedChineseMap.put("vlv", "正在加载视频··· ");
                    simplifiedChineseMap.put("vlf", "视频加载失败");
                    simplifiedChineseMap.put("vlc", "正在加载视频··· [完成]");
                    simplifiedChineseMap.put("vle", "剩余 ");
                    // The spaces are part of the stored text. For example, "剩余 " + 5 + " 秒" joins
                    // to "剩余 5 秒".
                    simplifiedChineseMap.put("sec", " 秒");

                    /* ===以下为国际老板键提示语=== */
                    /**
                     * 老板键笔记本提示语
                     * LocalizedStrings.permissionHelp=因包名读取异常导致该任务无法在当前设备环境正常运行，请点击"前往设置"开启相关权限来解决问题
                     * LocalizedStrings.permissionStep=点击"前往设置"按钮，在设置页面中找到下面的应用并开启权限开关
                     */
                    // LocalizedStrings.noticeTitle = 注意
                    simplifiedChineseMap.put("exp1", "注意");

                    // LocalizedStrings.permissionHelp = 因包名读取异常导致该任务无法在当前设备环境正常运行，请点击"前往设置"开启相关权限来解决问题
                    simplifiedChineseMap.put("exp2", "因包名读取异常导致该任务无法在当前设备环境正常运行，请点击\"前往设置\"开启相关权限来解决问题");

                    // LocalizedStrings.permissionStep = 点击"前往设置"按钮，在设置页面中找到下面的应用并开启权限开关
                    simplifiedChineseMap.put("exp3", "点击\"前往设置\"按钮，在设置页面中找到下面的应用并开启权限开关");

                    // LocalizedStrings.gotoSetting = 前往设置
                    simplifiedChineseMap.put("exp4", "前往设置");

                    // LocalizedStrings.settingDone = 完成设置
                    simplifiedChineseMap.put("exp5", "完成设置");

                    // NotFinish
                    // LocalizedStrings.setNotFinish = 设置失败，程序猿君在努力解决中
                    simplifiedChineseMap.put("exp6", "设置失败，程序猿君在努力解决中");

                    // LocalizedStrings.bossMustBeTrue = 设置失败，点击开启Boss模式继续使用
                    simplifiedChineseMap.put("exp7", "设置失败，点击开启Boss模式继续使用");

                    // LocalizedStrings.haveNotSetting = 还没有设置好!
                    simplifiedChineseMap.put("exp8", "还没有设置好!");

                    // LocalizedStrings.bossModeSuccess = 成功开启Boss模式，可以继续做任务
                    simplifiedChineseMap.put("exp9", "成功开启Boss模式，可以继续做任务");

                    // LocalizedStrings.bossModeFailed = 开启Boss模式失败，暂时还不支持你的手机!
                    simplifiedChineseMap.put("exp10", "开启Boss模式失败，暂时还不支持你的手机!");

                    simplifiedChineseMap.put("exp11", "暂时还不支持你的手机!");
                }
            } catch (final Throwable t) {
            }
            // Returned while still holding the lock. The map can be null here only if creating it
            // threw.
            return simplifiedChineseMap;
        }
    }

    /**
     * 繁體中文的字符串表
     */
    private static HashMap traditionalChineseTable() {
        // Uses the same lock and lazy pattern as the simplified table. Its key set matches that
        // table one for one, so a getter that finds an entry in one Chinese table finds it in the
        // other.
        synchronized (LocalizedStrings.class) {
            try {
                if (traditionalChineseMap == null) {
                    traditionalChineseMap = new HashMap();

                    // 下载
                    traditionalChineseMap.put("da", "連接服務器中...");
                    traditionalChineseMap.put("db", "下載即將開始");
                    traditionalChineseMap.put("dc", "開始下載");
                    traditionalChineseMap.put("dd", "開始為您下載應用《%s》");
                    traditionalChineseMap.put("de", "正在下載 ");
                    traditionalChineseMap.put("df", "正在下載《%s》");
                    traditionalChineseMap.put("dg", "已完成： ");
                    traditionalChineseMap.put("dh", "下載速度： ");
                    traditionalChineseMap.put("di", "成功下載《%s》");
                    traditionalChineseMap.put("dj", "下載失敗");
                    traditionalChineseMap.put("dk", "下載《%s》失敗");
                    traditionalChineseMap.put("dl", "下載失敗，無法連接服務器");
                    traditionalChineseMap.put("dm", "下載失敗，請檢查存儲空間是否足夠");
                    traditionalChineseMap.put("dn", "下載失敗，請檢查網絡設置");
                    traditionalChineseMap.put("do", "下載任務停止");
                    traditionalChineseMap.put("dp", "請檢查網絡設置並且重新下載！");
                    traditionalChineseMap.put("dq", "存儲空間不足，請確保存儲卡有足夠空間！");
                    traditionalChineseMap.put("dr", "選擇打開方式");
                    traditionalChineseMap.put("ds", "確定");
                    traditionalChineseMap.put("dt", "點擊安裝");
                    traditionalChineseMap.put("du", "下載成功");
                    traditionalChineseMap.put("dv", "安裝成功");
                    traditionalChineseMap.put("dw", "安裝狀態提示");
                    // Evaluated at build time like the simplified entry. Each Chinese table
                    // therefore holds the value that was current when that table was first built.
                    traditionalChineseMap.put("dx", SdkInfo.getMessage());


                    // Error
                    traditionalChineseMap.put("na", "設置網絡");
                    traditionalChineseMap.put("nb", "重新加載");
                    traditionalChineseMap.put("nc", "加載失敗,請選擇以下操作：");
                    traditionalChineseMap.put("nd", "連接伺服器失敗，請稍後重試");
                    traditionalChineseMap.put("ne", "正在努力加載");
                    traditionalChineseMap.put("nf", "下拉刷新");
                    traditionalChineseMap.put("ng", "釋放刷新");


                    // Point
                    traditionalChineseMap.put("pb", "獎勵積分失敗");
                    traditionalChineseMap.put("pa", "無法更新積分");
                    traditionalChineseMap.put("pc", "消費積分失敗");
                    // hint
                    traditionalChineseMap.put("pd", " 溫馨提示");
                    traditionalChineseMap.put("aa", "您的體驗還不夠時間哦，請回去再體驗一下吧");
                    traditionalChineseMap.put("ab", "您的獎勵任務還沒有完成哦，請回去再體驗一下吧");
                    traditionalChineseMap.put("ac", "任務已過時，請卸載重新安裝體驗以獲取獎勵");
                    traditionalChineseMap.put("a1d", "您太久沒有回來安裝了，安裝已經過時了，請重新回到牆上打開安裝");
                    traditionalChineseMap.put("ae", "與服務器連接失敗，可能影響您的獎勵獲取，建議先卸載本應用，稍後重新安裝以進行任務");
                    traditionalChineseMap.put("af", "追加任務可能出現問題了，請重新安裝，然後回到積分牆打開任務嘗試");
                    traditionalChineseMap.put("ag", "已經達到今天的下載上限啦，不能繼續下載了，明天再來吧");
                    traditionalChineseMap.put("ah", "您還有體驗任務未完成呦");
                    traditionalChineseMap.put("ai", "免費賺取獎勵");

                    traditionalChineseMap.put("aj", "積分");
                    traditionalChineseMap.put("ak", "測試模式");
                    // others
                    traditionalChineseMap.put("vit", "退出將無法獲取獎勵 \n確定要退出嗎？");
                    traditionalChineseMap.put("vnn", "您當前無可用網絡！\n不能正常播放！");
                    traditionalChineseMap.put("vnw", "當前網絡在非WIFI狀態下，播放有流量損耗");
                    traditionalChineseMap.put("vlt", "今天已無可播放視頻！\n請明天再試。");
                    traditionalChineseMap.put("vnd", "暫時無可播放視頻！\n請稍後再試。");
                    traditionalChineseMap.put("vnz", "是否下載此APP？");
                    traditionalChineseMap.put("vet", "退出");
                    traditionalChineseMap.put("vdl", "下載");
                    traditionalChineseMap.put("vct", "繼續");
                    traditionalChineseMap.put("vok", "確定");
                    traditionalChineseMap.put("vrv", "正在請求視頻···");
                    traditionalChineseMap.put("vlv", "正在加載視頻··· ");
                    traditionalChineseMap.put("vlf", "視頻加載失敗");
                    traditionalChineseMap.put("vlc", "正在加載視頻··· [完成]");
                    traditionalChineseMap.put("vle", "剩餘 ");
                    traditionalChineseMap.put("sec", " 秒");

                    /* ===以下为国际老板键提示语=== */
                    /**
                     * 老板键笔记本提示语
                     * LocalizedStrings.permissionHelp=因包名读取异常导致该任务无法在当前设备环境正常运行，请点击"前往设置"开启相关权限来解决问题
                     * LocalizedStrings.permissionStep=点击"前往设置"按钮，在设置页面中找到下面的应用并开启权限开关
                     */
                    // LocalizedStrings.noticeTitle = 注意
                    traditionalChineseMap.put("exp1", "溫馨提示");

                    // LocalizedStrings.permissionHelp = 因包名读取异常导致该任务无法在当前设备环境正常运行，请点击"前往设置"开启相关权限来解决问题
                    traditionalChineseMap.put("exp2", "因包名讀取異常導致該任務無法在當前設備環境正常進行，請點擊\"前往設置\"開啓相關權限開關");

                    // LocalizedStrings.permissionStep = 点击"前往设置"按钮，在设置页面中找到下面的应用并开启权限开关
                    traditionalChineseMap.put("exp3", "點擊\"前往設置\"按鈕，在權限設置頁面找到下面的應用並開啓權限開關");

                    // LocalizedStrings.gotoSetting = 前往设置
                    traditionalChineseMap.put("exp4", "前往設置");

                    // LocalizedStrings.settingDone = 完成设置
                    traditionalChineseMap.put("exp5", "完成設置");

                    // NotFinish
                    // LocalizedStrings.setNotFinish = 设置失败，程序猿君在努力解决中
                    traditionalChineseMap.put("exp6", "設置失敗，程序猿君在努力解決中");

                    // LocalizedStrings.bossMustBeTrue = 设置失败，点击开启Boss模式继续使用
                    traditionalChineseMap.put("exp7", "設置失敗，點擊開啓Boss模式繼續使用");

                    // LocalizedStrings.haveNotSetting = 还没有设置好!
                    traditionalChineseMap.put("exp8", "還沒有設置好!");

                    // LocalizedStrings.bossModeSuccess = 成功开启Boss模式，可以继续做任务
                    traditionalChineseMap.put("exp9", "成功開啓Boss模式，可以繼續做任務");

                    // LocalizedStrings.bossModeFailed = 开启Boss模式失败，暂时还不支持你的手机!
                    traditionalChineseMap.put("exp10", "開啓Boss模式失敗，暫時還不支持你的手機!");

                    traditionalChineseMap.put("exp11", "暫時還不支持你的手機!");
                }
            } catch (final Throwable t) {
            }
            // Returned under the lock, like the other builders.
            return traditionalChineseMap;
        }
    }

    /**
     * 英文的字符串表
     */
    private static HashMap englishTable() {
        // Built the same way. Its key set matches both Chinese tables; only the insertion order
        // differs, and a HashMap does not keep insertion order.
        synchronized (LocalizedStrings.class) {
            try {
                if (englishMap == null) {
                    englishMap = new HashMap();
                    // 下载
                    englishMap.put("da", "Connecting to server...");
                    englishMap.put("db", "Downloading about to begin");
                    englishMap.put("dc", "Start downloading");
                    englishMap.put("dd", "Start to download app " + "\u300a%s\u300b");
                    englishMap.put("de", "Downloading: ");
                    englishMap.put("df", "Downloading " + "\u300a%s\u300b");
                    englishMap.put("dg", "Finished: ");
                    englishMap.put("dh", "Download speed:");
                    englishMap.put("di", "Success to download " + "\u300a%s\u300b");
                    englishMap.put("dj", "Download failed");
                    englishMap.put("dk", "Fail to download " + "\u300a%s\u300b");
                    englishMap.put("dl", "Fail to download, couldn't connect to server");
                    englishMap.put("dm", "Fail to download, please check if there is enough storage space");
                    englishMap.put("dn", "Fail to download, please check network setting");
                    englishMap.put("do", "Download task stoped");
                    englishMap.put("dp", "Please check your network setting and download again!");
                    englishMap.put("dq", "Not enough storage space. Please make sure memory card has enough memory!");
                    englishMap.put("dt", "Click to install");
                    englishMap.put("dr", "Select the open way");
                    englishMap.put("ds", "Confirm");
                    englishMap.put("du", "Successfully download");
                    englishMap.put("dv", "Successfully install");
                    englishMap.put("dw", "Installation status hint");
                    // Same build-time capture of SdkInfo.getMessage() as in the Chinese tables.
                    englishMap.put("dx", SdkInfo.getMessage());


                    // Error
                    englishMap.put("na", "Setting network");
                    englishMap.put("nb", "Reload");
                    englishMap.put("nc", "Fail to load, please select the below operations:");
                    englishMap.put("nd", "Fail to connect to server, please try later.");
                    englishMap.put("ne", "Loading");
                    englishMap.put("nf", "Pull to Refresh");
                    englishMap.put("ng", "Release to Refresh");

                    // Point
                    englishMap.put("pa", "Unable to update points");
                    englishMap.put("pb", "Fail to reward points");
                    englishMap.put("pc", "Fail to consume points");

                    // hint
                    englishMap.put("pd", " Gentle hint");
                    englishMap.put("aa", "Not enough time for app experience, please take more time to experience");
                    englishMap.put("ab", "You haven't finished the rewarded task, please go back to experience for a little more time.");
                    englishMap.put("ac", "The task is expired, please uninstall and install to experience again to get the rewarded points");
                    englishMap.put("a1d", "It has been too long since you downloaded the app. The installation is expired. Please go back to offerwall to download and install the app again.");
                    englishMap.put("ae", "Fail to connect to server, it might impact on getting rewarded points. Please uninstall the app and install it again later to finish the task.");
                    englishMap.put("af", "It might occur some issue in additional task. Please uninstall and install the app again, and then go back to offerwall to open the task to try again.");
                    englishMap.put("ag", "You've already reached the limit of download, today you can't download anymore. Please come back tomorrow");
                    englishMap.put("ah", "You still have some unfinished tasks");
                    englishMap.put("ai", "Earn Rewards");

                    englishMap.put("aj", "Points");
                    englishMap.put("ak", "Test Model");
                    // others
                    englishMap.put("vit", "Exit now will not  be able to get rewards \n Sure to exit?");
                    englishMap.put("vnn", "Network disconnected ! \n Video Cannot Play");
                    englishMap.put("vnw", "Traffic from non-wifi Internet");
                    englishMap.put("vlt", "No video available today! \n Please try tomorrow");
                    englishMap.put("vnd", "No video available now!\n Please try later");
                    englishMap.put("vnz", "Download Now?");
                    englishMap.put("vet", "Exit");
                    englishMap.put("vdl", "Download");
                    englishMap.put("vct", "Continue");
                    englishMap.put("vok", "Ok");
                    englishMap.put("vrv", "Requesting");
                    englishMap.put("vlv", "Loading");
                    englishMap.put("vlf", "Loading Failed");
                    englishMap.put("vlc", "Loading... [Completed]");
                    englishMap.put("vle", "Left ");
                    englishMap.put("sec", " s");

                    /* ===以下为国际老板键提示语=== */
                    /**
                     * 老板键笔记本提示语
                     * LocalizedStrings.permissionHelp=因包名读取异常导致该任务无法在当前设备环境正常运行，请点击"前往设置"开启相关权限来解决问题
                     * LocalizedStrings.permissionStep=点击"前往设置"按钮，在设置页面中找到下面的应用并开启权限开关
                     */
                    // LocalizedStrings.noticeTitle = 注意
                    englishMap.put("exp1", "Notice");

                    // LocalizedStrings.permissionHelp = 因包名读取异常导致该任务无法在当前设备环境正常运行，请点击"前往设置"开启相关权限来解决问题
                    englishMap.put("exp2", "You can`t complete with your device because of the limit of permission. Please click \"go to Setting\" and turn on the permission.");

                    // LocalizedStrings.permissionStep = 点击"前往设置"按钮，在设置页面中找到下面的应用并开启权限开关
                    englishMap.put("exp3", "Click \"go to Setting\" button, then look up for the application belown in permission setting pager and let it on.");

                    // LocalizedStrings.gotoSetting = 前往设置
                    englishMap.put("exp4", "go to Settings");

                    // LocalizedStrings.settingDone = 完成设置
                    englishMap.put("exp5", "Finished");

                    // NotFinish
                    // LocalizedStrings.setNotFinish = 设置失败，程序猿君在努力解决中
                    englishMap.put("exp6", "Setting Failed, our software engineer is trying to solve your problem.");

                    // LocalizedStrings.bossMustBeTrue = 设置失败，点击开启Boss模式继续使用
                    englishMap.put("exp7", "Setting Failed, switch to BOSS MODE to continue.");

                    // LocalizedStrings.haveNotSetting = 还没有设置好!
                    englishMap.put("exp8", "Setting not finished!");

                    // LocalizedStrings.bossModeSuccess = 成功开启Boss模式，可以继续做任务
                    englishMap.put("exp9", "Success to swith to Boss Mode!You can go on your mission!");

                    // LocalizedStrings.bossModeFailed = 开启Boss模式失败，暂时还不支持你的手机!
                    englishMap.put("exp10", "Failed to swith to Boss Mode!Your device cannot get rewards!");

                    englishMap.put("exp11", "Your Phone are not supported!");
                }
            } catch (final Throwable t) {
            }
            // Returned under the lock. This is also the table selectTable falls back to for any
            // unmatched locale.
            return englishMap;
        }
    }

    /**
     * Reads "pd". The value in every table starts with a space, which callers receive unchanged.
     */
    public static String getGentleHint() {
        return lookup(gentleHint, "pd");
    }

    private static String gentleHint;

    /**
     * 体验时间不足
     */
    public static String getNotEnoughExperienceTime() {
        // Reads "aa". Like every getter below, a null field sends the call through selectTable to
        // the current locale's table.
        return lookup(notEnoughExperienceTime, "aa");
    }

    private static String notEnoughExperienceTime;

    /**
     * 奖励任务未完成
     */
    public static String getRewardTaskUnfinished() {
        return lookup(rewardTaskUnfinished, "ab");
    }

    private static String rewardTaskUnfinished;

    /**
     * 任务已过时，请卸载(软件)重新安装体验以获取奖励
     */
    public static String getTaskExpired() {
        // Reads "ac"; under zh_CN the text is "任务已过时，请卸载重新安装体验以获取奖励".
        return lookup(taskExpired, "ac");
    }

    private static String taskExpired;

    /**
     * 安装过期消息提示
     */
    public static String getInstallExpired() {
        // Uses the key "a1d", which breaks the two-letter pattern. The string here must match the
        // tables exactly, so renaming it in only one place would make this getter return "".
        return lookup(installExpired, "a1d");
    }

    private static String installExpired;

    /**
     * 追加任务问题消息提示
     */
    public static String getAdditionalTaskIssue() {
        // Reads "af"; its sibling key "ae" sits between this and "a1d" in each table.
        return lookup(additionalTaskIssue, "af");
    }

    private static String additionalTaskIssue;

    public static String getUnfinishedTasks() {
        // Reads "ah"; the English text is "You still have some unfinished tasks".
        return lookup(unfinishedTasks, "ah");
    }

    private static String unfinishedTasks;

    public static String getEarnRewards() {
        return lookup(earnRewards, "ai");
    }

    private static String earnRewards;

    public static String getPoints() {
        // Reads "aj"; for example, under zh_TW the result is "積分".
        return lookup(points, "aj");
    }

    private static String points;

    public static String getTestMode() {
        // Reads "ak"; the English table stores "Test Model" for this key.
        return lookup(testMode, "ak");
    }

    private static String testMode;

    /**
     * 退出提示
     */
    public static String getExitWarning() {
        // Reads "vit". Each table's value contains a "\n", so the text spans two lines where the
        // caller renders line breaks.
        return lookup(exitWarning, "vit");
    }

    private static String exitWarning;

    /**
     * 无可用网络提示
     */
    public static String getNetworkUnavailable() {
        // Reads "vnn", which also contains an embedded newline in all three tables.
        return lookup(networkUnavailable, "vnn");
    }

    private static String networkUnavailable;

    /**
     * 非WiFi流量提示
     */
    public static String getTrafficWarning() {
        // Reads "vnw". The English entry is much shorter than the Chinese ones, so layout sized
        // for one language may not suit the other.
        return lookup(trafficWarning, "vnw");
    }

    private static String trafficWarning;

    public static String getNoVideoToday() {
        // Reads "vlt", which has a newline in every table.
        return lookup(noVideoToday, "vlt");
    }

    private static String noVideoToday;

    public static String getNoVideoTodayAlt() {
        // Reads "vlt", the same key as getNoVideoToday, so both getters return the same table text
        // whenever their fields are null.
        return lookup(noVideoTodayAlt, "vlt");
    }

    private static String noVideoTodayAlt;

    /**
     * 询问是否下载
     */
    public static String getDownloadAppPrompt() {
        // Reads "vnz"; under en_US the result is "Download Now?".
        return lookup(downloadAppPrompt, "vnz");
    }

    private static String downloadAppPrompt;

    /**
     * 退出
     */
    public static String getExitButton() {
        // The button getters from here to getOkButton read "vet", "vdl", "vct" and "vok" in turn.
        return lookup(exitButton, "vet");
    }

    private static String exitButton;

    /**
     * 下载
     */
    public static String getDownloadButton() {
        return lookup(downloadButton, "vdl");
    }

    private static String downloadButton;

    /**
     * 继续
     */
    public static String getContinueButton() {
        return lookup(continueButton, "vct");
    }

    private static String continueButton;

    /**
     * 确定
     */
    public static String getOkButton() {
        // Reads "vok". The Chinese tables use the same text here as under "ds".
        return lookup(okButton, "vok");
    }

    private static String okButton;

    /**
     * 正在请求视频
     */
    public static String getRequestingVideo() {
        // The video getters use fields declared near the top of the class, not beside them. The
        // argument passed to lookup is what ties each getter to its field.
        return lookup(requestingVideo, "vrv");
    }

    /**
     * 正在加载视频
     */
    public static String getLoadingVideo() {
        return lookup(loadingVideo, "vlv");
    }

    /**
     * 视频加载失败
     */
    public static String getLoadingVideoFailed() {
        return lookup(loadingVideoFailed, "vlf");
    }

    /**
     * 视频加载完成
     */
    public static String getLoadingVideoCompleted() {
        return lookup(loadingVideoCompleted, "vlc");
    }

    /**
     * 剩余
     */
    public static String getRemaining() {
        // Reads "vle"; every table's value ends with a space so a number can follow it directly.
        return lookup(remaining, "vle");
    }

    /**
     * 秒
     */
    public static String getSecondsUnit() {
        // Reads "sec"; the English value is " s". Joining getRemaining() + 10 + getSecondsUnit()
        // under en_US gives "Left 10 s".
        return lookup(seconds, "sec");
    }

    public static String getDownloadStarting() {
        // The download getters from here to getInstallStatusHint read the "d" keys, using the
        // fields declared at the top of the class.
        return lookup(download_starting, "db");
    }

    public static String getStartDownload() {
        return lookup(start_download, "dc");
    }

    public static String getStartDownloadApp() {
        // Returns the "dd" pattern with %s still in place; filling in the app name is left to the
        // caller.
        return lookup(start_download_app, "dd");
    }

    public static String getDownloading() {
        return lookup(downloading, "de");
    }

    public static String getDownloadingApp() {
        // Returns the "df" pattern with an unfilled %s.
        return lookup(downloading_app, "df");
    }

    public static String getDownloadFinished() {
        return lookup(download_finished, "dg");
    }

    public static String getDownloadSpeed() {
        return lookup(download_speed, "dh");
    }

    public static String getDownloadSuccessApp() {
        // Returns the "di" pattern with an unfilled %s.
        return lookup(download_success_app, "di");
    }

    public static String getDownloadFailed() {
        return lookup(download_failed, "dj");
    }

    public static String getDownloadAppFailed() {
        // Returns the "dk" pattern with an unfilled %s.
        return lookup(download_app_failed, "dk");
    }

    public static String getNoServerConnection() {
        return lookup(no_server_connection, "dl");
    }

    public static String getInsufficientStorage() {
        return lookup(insufficient_storage, "dm");
    }

    public static String getCheckNetworkSettings() {
        return lookup(check_network_settings, "dn");
    }

    public static String getSelectOpenMode() {
        // Reads "dr". The English table puts this key after "dt", but insertion order does not
        // matter for lookup.
        return lookup(select_open_mode, "dr");
    }

    public static String getClickToInstall() {
        return lookup(click_to_install, "dt");
    }

    public static String getDownloadSucceeded() {
        return lookup(download_succeeded, "du");
    }

    public static String getInstallSucceeded() {
        return lookup(install_succeeded, "dv");
    }

    public static String getInstallStatusHint() {
        return lookup(install_status_hint, "dw");
    }

    public static String getSdkMessage() {
        // The "dx" text comes from SdkInfo.getMessage() as captured when the selected table was
        // built, not at the time of this call.
        return lookup(sdkMessage, "dx");
    }

    public static String getSetNetwork() {
        // The load-error getters read the "n" keys through fields declared at the end of the
        // class. Placement does not matter for static fields.
        return lookup(setNetwork, "na");
    }

    public static String getReload() {
        return lookup(reload, "nb");
    }

    public static String getConnectFailed() {
        return lookup(connectFailed, "nd");
    }

    public static String getLoading() {
        return lookup(loading, "ne");
    }

    public static String getPullToRefresh() {
        return lookup(pullToRefresh, "nf");
    }

    public static String getReleaseToRefresh() {
        // Reads "ng". Under zh_CN, the pair with getPullToRefresh gives "下拉刷新" and "释放刷新".
        return lookup(releaseToRefresh, "ng");
    }

    /**
     * Fields for getSetNetwork through getReleaseToRefresh, handled like every other field passed
     * to lookup.
     */
    private static String setNetwork;
    private static String reload;
    private static String connectFailed;
    private static String loading;
    private static String pullToRefresh;
    private static String releaseToRefresh;
}
