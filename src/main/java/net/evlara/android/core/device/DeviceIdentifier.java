/*
 * Builds a short device identifier from the device id, Android id and MAC address gathered in the
 * constructor, plus a salt decrypted once when the class loads. The chosen source is MD5-hashed,
 * characters 7 to 24 are kept and mapped through CodeUtil.hexToAlphabet, and checksum appends one
 * check character. A value kept in a properties file is used only when every gathered id comes
 * back empty. Emulator status is probed separately at the end.
 */
package net.evlara.android.core.device;

import android.content.Context;
import android.os.Build;

import java.util.Properties;

import net.evlara.android.core.crypto.CipherUtils;
import net.evlara.android.codec.CodeUtil;
import net.evlara.android.codec.Md5Util;
import net.evlara.android.device.info.AdvertisingIdStore;
import net.evlara.android.device.info.EmulatorDetector;
import net.evlara.android.util.PropertiesUtil;
import net.evlara.android.util.RandomStrings;

public class DeviceIdentifier {
	private String deviceId = "";
	private String androidId = "";
	private String macAddress = "";
	private String uniqueId;
	private boolean emulator = false;
    
    private static String salt = decodeSalt();

    public DeviceIdentifier(Context context) {
    	deviceId = AdvertisingIdStore.getDeviceId(context);
        androidId = AdvertisingIdStore.getAndroidId(context);
        boolean tried = false;
        boolean succeeded = false;
        // Here succeeded and tried only record that the device id and the Android id came back
        // null or empty.
        if (deviceId == null) {
        	deviceId = "";
        	succeeded = true;
        }else{
        	if (deviceId.length() == 0){
        		succeeded = true;
        	}
        }
        if (androidId == null){
        	androidId = "";
        	tried = true;
        }else {
        	if (androidId.length() == 0){
        		tried = true;
        	}
        }
        
        // The MAC is read only when both ids are empty. succeeded stays true only if the MAC is an
        // empty, non-null string.
        if (succeeded && tried) {
        	macAddress = AdvertisingIdStore.getMacAddress(context);
        	tried = true;
        	if (macAddress != null){
        		succeeded = macAddress.length() == 0;
        	}
        	else{
        		succeeded = false;
        	}
        }
        boolean nothing = false;
        // The backup id then replaces macAddress, and nothing becomes true only if it too is an
        // empty, non-null string. A null at either step leads to the hash branch.
        if (succeeded && tried) {
        	macAddress = AdvertisingIdStore.getBackupId(context);
        	if (macAddress != null){
        		nothing = macAddress.length() == 0;
        	}
        	else{
        		nothing = false;
        	}
        }
        if (nothing) {
        	uniqueId = getOrCreateStoredId(context);
        	// A stored id shorter than 25 characters cannot supply substring(7, 25), so a hash of
        	// the gathered values is used instead. This includes the empty string returned on
        	// failure.
        	if (uniqueId.length() < 25) {
        		uniqueId = Md5Util.getStringMd5(deviceId + androidId + macAddress + salt);
        	}
        	uniqueId = uniqueId.substring(7, 25);
        	uniqueId = CodeUtil.hexToAlphabet(uniqueId);
        	uniqueId = checksum(uniqueId);
        } else {
        	String concat = deviceId + androidId + macAddress + salt;
        	uniqueId = Md5Util.getStringMd5(concat);
        	uniqueId = uniqueId.substring(7, 25);
        	uniqueId = CodeUtil.hexToAlphabet(uniqueId);
        	uniqueId = checksum(uniqueId);
        }
        
        emulator = EmulatorDetector.isEmulator(context);
    }

    /**
     * 为字符串追加一位校验字符
     */
	private static String checksum(String str) {
		try {
			int len = str.length();
			int odd = 0;
			int even = 0;
			for (int i = 0; i < len; i++) {
				if (i % 2 == 0) {
					// Even positions add (2*index & 63) + (2*index >> 6), and odd positions add
					// the index squared. For example, indexes 40 then 3 give 16 + 1 + 9 = 26, and
					// 64 - 26 = 38 selects CodeUtil.charAt(38).
					even += CodeUtil.indexOfChar(str.charAt(i)) * 2 & (64 - 1);
					even += CodeUtil.indexOfChar(str.charAt(i)) * 2 >> 6;
				} else {
					odd += CodeUtil.indexOfChar(str.charAt(i))
							* CodeUtil.indexOfChar(str.charAt(i));
				}
			}
			int checksum = (even + odd) & (64 - 1);
			// A sum of zero appends the character '0' rather than looking up CodeUtil.charAt(64).
			if (checksum == 0) {
				return str + "0";
			} else {
				return str + Character.toString(CodeUtil.charAt(64 - checksum));
			}
		} catch (Throwable e) {
			return str;
		}
	}
	
    /**
     * 解密salt
     */
    private static String decodeSalt(){
    	// Runs once during static initialization. A null result enters the later string
    	// concatenations as the text "null".
    	try{
    		return CipherUtils.decrypt("1b142846084b525e6a4d565f647b5d78", "androidos");
    	}catch (Throwable t) {
    		return null;
    	}
    }
    
    public String getUniqueId() {
    	return uniqueId;
    }
    
    String getOrCreateStoredId(Context context){
		String defaultValue = null;
		try
        {
			Properties properties = PropertiesUtil.loadProperties(context, "DD5E8CD46CF94B22BAAD68AB06710752");
			if (properties.containsKey("46C02DF8DF4C4C18A578C63449C7F64D")){
				defaultValue = (String) properties.get("46C02DF8DF4C4C18A578C63449C7F64D");
			}
			
			// A missing entry means first use. A fresh value is hashed from hardware, OS and build
			// info, a random string, the current time and the salt, then written back so later
			// calls reuse it. A failed save is ignored, so the next call creates another value.
			if (defaultValue == null){
				defaultValue = Md5Util.getStringMd5(AdvertisingIdStore.getHardwareInfo()
						+ AdvertisingIdStore.getOsInfo()
						+ RandomStrings.generate(Integer.MAX_VALUE)
						+ System.currentTimeMillis()
						+ AdvertisingIdStore.getBuildInfo() + salt);
				if (defaultValue != null){
					try {
						properties.put("46C02DF8DF4C4C18A578C63449C7F64D", defaultValue);
						PropertiesUtil.saveProperties(context, properties, "DD5E8CD46CF94B22BAAD68AB06710752");
					} catch (Throwable t) {
					}
				}
			}
        } catch (Throwable localThrowable) {
        	return "";
        }

		// This is reached only when no stored value exists and hashing yielded null; the device
		// model's hash is the last fallback.
		if (defaultValue == null){
			try {
				defaultValue = Md5Util.getStringMd5(Build.MODEL);
			} catch (Throwable t) {
				return "";
			}
		}
		return defaultValue;
    }

	public String getMacAddress() {
		return macAddress;
	}

	public String getAndroidId() {
		return androidId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public boolean isEmulator() {
		return emulator;
	}
}
