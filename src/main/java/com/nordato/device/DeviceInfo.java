/*
 * Gathers device identity, mobile network and root-detection signals through static helpers, and
 * packs some of them into an encrypted header string. buildUniqueHeader calls the getters in a
 * fixed order, joins their results with pipe characters, encrypts the text with Crypto.encrypt and
 * Base64-encodes the result. The device key and session token live in static fields shared by the
 * whole process, so setDeviceKey and setSessionToken must run before a header is built for those
 * fields to hold real values. isRooted combines three checks: build tags, known su file paths and
 * running which.
 */
package com.nordato.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.nordato.activity.EmulatorCheckHomeActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceInfo {
    /**
     * Written by setDeviceKey and appended as the sixth header field; while unset, string
     * concatenation writes the text null there.
     */
    public static String deviceKey;
    /**
     * Written by setSessionToken and appended as the seventh header field; like deviceKey it shows
     * up as null until set.
     */
    public static String sessionToken;

    public static String getSerial() {
        return Build.SERIAL;
    }

    public static void showToast(Context context, String s) {
        Toast.makeText(context, s, Toast.LENGTH_LONG).show();
    }

    public static void setDeviceKey(String _deviceKey) {
        deviceKey = _deviceKey;
    }

    /**
     * True only when an active network exists and reports itself both available and connected;
     * otherwise a verbose log line is written and false is returned.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            Log.v("", "Internet Connection Not Present");
            return false;
        }
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Builds thirteen pipe-separated fields: device id, Android id, serial, manufacturer, model,
     * device key, session token, MCC, MCC prefix, network country ISO, location area code, cell id
     * and current date. Null values become the text null, so no field is skipped and positions
     * stay fixed; an unset session token still fills the seventh slot.
     */
    public static String buildUniqueHeader(Context context) {
        //in case context is null : printing on console
        if (context == null) {
            System.out.println("Context is Null");
        }
        String strHeader = null;
        String strHeaderParam = "";
        strHeaderParam += EmulatorCheckHomeActivity.getDeviceId(context);
        strHeaderParam += "|";
        strHeaderParam += EmulatorCheckHomeActivity.getAndroidId(context);
        strHeaderParam += "|";
        strHeaderParam += getSerial();
        strHeaderParam += "|";
        strHeaderParam += getManufacturer();
        strHeaderParam += "|";
        strHeaderParam += getModel();
        strHeaderParam += "|";
        strHeaderParam += getDeviceKey();
        strHeaderParam += "|";
        strHeaderParam += getSessionToken();
        strHeaderParam += "|";
        strHeaderParam += getMcc(context);
        strHeaderParam += "|";
        strHeaderParam += getMccPrefix(context);
        strHeaderParam += "|";
        strHeaderParam += getNetworkCountryIso(context);
        strHeaderParam += "|";
        strHeaderParam += getLocationAreaCode(context);
        strHeaderParam += "|";
        strHeaderParam += getCellId(context);
        strHeaderParam += "|";
        strHeaderParam += getCurrentDate();
        // NO_WRAP keeps the Base64 text on one line with no line terminators. Any exception from
        // encryption or encoding is printed and becomes an empty header instead of propagating.
        try {
            strHeader = Base64.encodeToString(Crypto.encrypt("", strHeaderParam), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            strHeader = "";
        }
        return strHeader;
    }

    public static void setSessionToken(String _sessionToken) {
        sessionToken = _sessionToken;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getLanguage(Context context) {
        // The context argument is unused; the result is the language code of the default locale,
        // such as en, read once for the log and once for the return.
        Log.d("DEFAULT LANG", Locale.getDefault().getLanguage());
        return Locale.getDefault().getLanguage();
    }

    public static String getDeviceKey() {
        return deviceKey;
    }

    /**
     * PHONE_TYPE_NONE gives null. GSM, CDMA and every other type fall through to the default
     * block, which takes the first three characters of the MCC+MNC operator string, the country
     * code part; for example 310260 gives 310. A null or empty operator string leaves null.
     */
    public static String getMcc(Context context) {
        String strMcc = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int intPhoneType = telephonyManager.getPhoneType();
        switch (intPhoneType) {
            case TelephonyManager.PHONE_TYPE_NONE:
                // No network available
            {
                strMcc = null;
            }
            break;
            case TelephonyManager.PHONE_TYPE_GSM:
                // GSM
            case TelephonyManager.PHONE_TYPE_CDMA:
                // CDMA
            default:
            {
                String strMccMnc = telephonyManager.getNetworkOperator();
                if (strMccMnc != null && !strMccMnc.isEmpty() && strMccMnc.length() > 0) {
                    strMcc = strMccMnc.substring(0, 3);
                }
            }
            break;
        }
        return strMcc;
    }

    public static String getSessionToken() {
        return sessionToken;
    }

    /**
     * Follows the same steps as getMcc and so returns the same three-character value, or null in
     * the same cases.
     */
    public static String getMccPrefix(Context context) {
        String nCellMCC = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int intPhoneType = telephonyManager.getPhoneType();

        switch (intPhoneType) {
            case TelephonyManager.PHONE_TYPE_NONE:
                // No network available
            {
                nCellMCC = null;
            }
            break;
            case TelephonyManager.PHONE_TYPE_GSM:
                // GSM
            case TelephonyManager.PHONE_TYPE_CDMA:
                // CDMA
            default:
            {
                String strMccMnc = telephonyManager.getNetworkOperator();
                if (strMccMnc != null && !strMccMnc.isEmpty() && strMccMnc.length() > 0) {
                    nCellMCC = strMccMnc.substring(0, 3);
                }
            }
            break;
        }
        return nCellMCC;
    }

    public static String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("", Locale.ENGLISH);
        String strCurrentDate = sdf.format(new Date());
        return strCurrentDate;
    }

    /**
     * All three listed phone types read getNetworkCountryIso; any other type matches no case and
     * the result stays null, as it does when an exception is swallowed.
     */
    public static String getNetworkCountryIso(Context context) {
        String strNetworkCountryIso = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int intPhoneType = telephonyManager.getPhoneType();
        try {
            switch (intPhoneType) {
                case TelephonyManager.PHONE_TYPE_NONE:
                    // No network available
                {
                    strNetworkCountryIso = telephonyManager.getNetworkCountryIso();
                    break;
                }
                case TelephonyManager.PHONE_TYPE_GSM:
                    // GSM
                {
                    strNetworkCountryIso = telephonyManager.getNetworkCountryIso();
                    break;
                }
                case TelephonyManager.PHONE_TYPE_CDMA:
                    // CDMA
                {
                    strNetworkCountryIso = telephonyManager.getNetworkCountryIso();
                    break;
                }
            }
        } catch (Exception e) {

        }
        return strNetworkCountryIso;
    }

    /**
     * For PHONE_TYPE_NONE and GSM the cell location is cast to GsmCellLocation and its location
     * area code is returned as decimal text; for CDMA the network id is returned instead. A failed
     * cast or a null cell location throws inside the try, and the empty catch leaves null, as does
     * any other phone type.
     */
    public static String getLocationAreaCode(Context context) {
        String strCid = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int intPhoneType = telephonyManager.getPhoneType();
        try {
            switch (intPhoneType) {
                case TelephonyManager.PHONE_TYPE_NONE:
                    // No network available
                {
                    GsmCellLocation gl = (GsmCellLocation) telephonyManager.getCellLocation();
                    telephonyManager.getNetworkOperator();
                    strCid = String.valueOf(gl.getLac());
                    break;
                }
                case TelephonyManager.PHONE_TYPE_GSM:
                    // GSM
                {
                    GsmCellLocation gl = (GsmCellLocation) telephonyManager.getCellLocation();
                    telephonyManager.getNetworkOperator();
                    strCid = String.valueOf(gl.getLac());
                    break;
                }
                case TelephonyManager.PHONE_TYPE_CDMA:
                    // CDMA
                {
                    CdmaCellLocation cl = (CdmaCellLocation) telephonyManager.getCellLocation();
                    telephonyManager.getNetworkOperator();
                    strCid = String.valueOf(cl.getNetworkId());
                    break;
                }
            }
        } catch (Exception e) {

        }
        return strCid;
    }

    /**
     * @return true if any sign of root is found
     */
    public static boolean isRooted() {
        // The checks run left to right and stop at the first positive one, so the which process
        // starts only when the tag and file checks both find nothing.
        return hasTestKeys() || hasSuBinary() || hasWhichBinary();
    }

    /**
     * Mirrors getLocationAreaCode: GSM-style locations give the cell id and CDMA locations the
     * base station id, as decimal text; the NONE branch also logs the operator string. Failures
     * and unlisted phone types return null.
     */
    public static String getCellId(Context context) {
        String strCid = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int intPhoneType = telephonyManager.getPhoneType();
        try {
            switch (intPhoneType) {
                case TelephonyManager.PHONE_TYPE_NONE:
                    // No network available
                {
                    GsmCellLocation gl = ((GsmCellLocation) telephonyManager.getCellLocation());
                    Log.i("NONE", telephonyManager.getNetworkOperator());
                    strCid = String.valueOf(gl.getCid());
                    break;
                }
                case TelephonyManager.PHONE_TYPE_GSM:
                    // GSM
                {
                    GsmCellLocation gl = (GsmCellLocation) telephonyManager.getCellLocation();
                    telephonyManager.getNetworkOperator();
                    strCid = String.valueOf(gl.getCid());
                    break;
                }
                case TelephonyManager.PHONE_TYPE_CDMA:
                    // CDMA
                {
                    CdmaCellLocation cl = (CdmaCellLocation) telephonyManager.getCellLocation();
                    telephonyManager.getNetworkOperator();
                    strCid = String.valueOf(cl.getBaseStationId());
                    break;
                }
            }
        } catch (Exception e) {

        }
        return strCid;
    }

    /**
     * A null TAGS value counts as no sign and returns false.
     */
    private static boolean hasTestKeys() {
        String buildTags = android.os.Build.TAGS;
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }
        return false;
    }

    /**
     * Reads ANDROID_ID from secure settings through the context's content resolver and returns it
     * as is.
     */
    public static String getAndroidId(Context context) {
        String strAndroidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return strAndroidId;
    }

    /**
     * попытка найти бинарник-вызов SU
     *
     * @return true если SU существует
     */
    private static boolean hasSuBinary() {
        // Only existence is tested, not whether the file can run; the first path found returns
        // true, and the list includes the Superuser.apk app path besides su binaries.
        String[] strRooPaths = {
                "/system/app/Superuser.apk",
                "/sbin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/sd/xbin/su",
                "/system/bin/failsafe/su",
                "/data/local/su"
        };
        for (String path : strRooPaths) {
            if (new File(path).exists()) return true;
        }
        return false;
    }

    /**
     * попытка вызвать which
     *
     * @return true если вывод не пустой
     */
    private static boolean hasWhichBinary() {
        // The command runs directly from an argument array, not through a shell. If the which
        // binary is absent, exec throws and the catch returns false; otherwise only the first
        // output line is read. The finally block destroys the process whether the method returns
        // or throws.
        String[] str = {
                "/system/xbin/which",
                ""
        };
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(str);
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            return in.readLine() != null;
        } catch (Throwable t) {
            return false;
        } finally {
            if (process != null) process.destroy();
        }
    }
}
