package com.nordato.activity;

import com.nordato.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.widget.TextView;

import com.nordato.constants.AppConstants;
import com.nordato.device.Crypto;
import com.nordato.device.DatabaseHelper;
import com.nordato.device.DeviceInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class EmulatorCheckHomeActivity extends Activity {
	private static String modelName;
	private static String vendorName;
	public static DatabaseHelper sessionStore;
	private static String deviceId;
	private static String androidId;

	/**
	 * Here we are launching {@link EmulatorCheckActivity} activity,
	 * its GL information comes back in {@link #onActivityResult(int, int, Intent)}
	 */
	private void launchEmulatorCheck() {

		Intent emulatorCheckerIntent = new Intent(this, EmulatorCheckActivity.class);
		emulatorCheckerIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivityForResult(emulatorCheckerIntent, 1001);
		//here we are making to disable animation for EmulatorCheckActiivity while launching
		overridePendingTransition( 0, 0);
	}
	
	/**
	 * this will retrieve _DeviceId using {@link TelephonyManager}
	 * @param context
	 */
	public static void loadDeviceId(Context context) {

		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = tm.getDeviceId();
	}

	/**
	 * this method will check some paramters which are 
	 * Hardware,model name,Vendor Name,Model Name;and 
	 * we are checking some of the predefined value 
	 * which are present in the our application with device apdiance
	 * 
	 * @param glInfo return some parameters in string format
	 * @return true if is an Emulator else false
	 * @throws Exception if model or vendor is not present
	 */
	private boolean isEmulatorFromGlInfo(String glInfo) throws Exception {

		//Here we are Checking on the basis of GL information
		boolean isEmulatorGLInfo = false;
		boolean isEmulatorCpuModelName = false;
		if(glInfo.contains("Hardware\t: ")){
			String hardware = glInfo.substring(glInfo.indexOf("Hardware\t: "));
			hardware = hardware.substring(0, hardware.indexOf("\n"));
			if(hardware.contains("Goldfish")){
                isEmulatorCpuModelName = true;
            }
		}else if(glInfo.contains("model name\t: ")){
			String modelNameCPU = glInfo.substring(glInfo.indexOf("model name\t: "));
			modelName = modelNameCPU.substring(0, modelNameCPU.indexOf("\n"));
			System.out.println("modelName ::" + modelName);
			if(modelName.contains("Virtual CPU")){
                isEmulatorCpuModelName = true;;
            }
		}

		if(!glInfo.contains("Model:") || !glInfo.contains("Vendor:")){
			throw new Exception("Unexpected behaviour, model or vendor is not present. glInfo:"+glInfo);
		}

		String modelName1 = glInfo.substring(glInfo.indexOf("Model:"));
		modelName1 = modelName1.substring(0, modelName1.indexOf("\n"));

		String vendorName1 = glInfo.substring(glInfo.indexOf("Vendor:"));
		vendorName1 = vendorName1.substring(0, vendorName1.indexOf("\n"));
		
		modelName = modelName1;
		vendorName = vendorName1;
		
		//Here we are checking like Android,Bluestacks,Intel,OpenGL ES Translater
		System.out.println("modelName ::" + modelName);
		System.out.println("vendorName ::" + vendorName);
		
		if(modelName.contains("Android") || //If device has the name from Android
				modelName.contains("Bluestacks") || // if bluestacks
				modelName.contains("Intel") || //if it is intel
				modelName.contains("OpenGL ES Translator") || //if open GL
				modelName.contains("TiantianVM") || //if TianTianVm
				vendorName.contains("Android") || //if Name again from Android(device Vendor)
				vendorName.contains("Bluestacks") || //if again Bluestacks
				vendorName.contains("Intel") || //if again device do match with Intel
				vendorName.contains("TiantianVM") || //again
				vendorName.contains("Andy")){
			isEmulatorGLInfo = true; // sets the condition to true
			System.out.println("isEmulatorGLInfo = true");		         
			System.out.println("isEmulatorGLInfo modelName ::" + modelName);
			System.out.println("isEmulatorGLInfo vendorName ::" + vendorName);
		}
		
		if(modelName.contains("Andy") && vendorName.contains("Andy")){
			isEmulatorGLInfo = true;
		}
		//here if either the GL check or the CPU check matched it will return true
		return isEmulatorGLInfo || isEmulatorCpuModelName;
	}
	
	/**
	 * this will return Device_ID, loading it first if it is not set
	 * @param context
	 * @return deviceId;
	 */
	public static String getDeviceId(Context context){
			if(deviceId == null || deviceId.equals("")){
				loadDeviceId(context);
			}
			
			return deviceId;
	}
	
	/**
	 * this will compare modelName with the model details read from DB;
	 * returns false if it matches one of them, true if it matches none
	 * 
	 * @param cpuDetail
	 * @return
	 * @throws Exception
	 */
	private boolean isNewEmulatorModel(String cpuDetail) throws Exception {
			int index = cpuDetail.indexOf("model name\t: ");
			if(index != -1){
				String[] validDeviceModels = sessionStore.getDeviceModels();
				String modelNameCPU = cpuDetail.substring(index);
				modelName = modelNameCPU.substring(0, modelNameCPU.indexOf("\n"));
				System.out.println("modelName ::" + modelName);
				
				if(!modelName.contains("Intel") && !modelName.contains("") &&
						!modelName.contains("intel") &&	!modelName.contains("")){
					return false;
				}
				
				boolean isNewModel = false;
				for(String validAsusDeviceModel : validDeviceModels){
					String asusDeviceModel = new String(Crypto.decrypt("", validAsusDeviceModel)).trim();
					if(modelName.contains(asusDeviceModel)){
						System.out.println("isNewEmulatorModel ::" + (false));
						return false;
					}
					System.out.println("isNewEmulatorModel ::" + (true));
					isNewModel = true;
				}
				return isNewModel;
			}
			
			//if above if is not satisfied
			return false;
	}
	
	/**
	 * this will read android_ID from Android system DB
	 * @param context
	 */
	public static void loadAndroidId(Context context) { 
		
		androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	/**
	 * 		This method will return android id 
	 * 		it retrieves Android ID from {@code Settings.System.getString()} if not loaded yet
	 * @param context
	 * @return androidId
	 */
	public static String getAndroidId(Context context){		
			if(androidId == null || androidId.equals("")){
				loadAndroidId(context);
			}
			
			return androidId;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(requestCode == 1001) {
			//result of the emulator check
			if(resultCode == Activity.RESULT_OK) {
				String gLInfo = data.getStringExtra("GLInfo");// this will return Model,Vendor information of GL
				//Here We will get CPU Information
				CpuInfoReader cpuInfoReader = new CpuInfoReader();
				String cpuDetail = cpuInfoReader.readCpuInfo();
				String mobileConfig = gLInfo + "\n" + cpuDetail;
				System.out.println("mobileConfig ::"+ mobileConfig);
				try {
					//if GL information or cpuDetails point to an emulator the app exits
					if(isEmulatorFromGlInfo(mobileConfig) || isNewEmulatorModel(cpuDetail)) {
						System.exit(0);
					}else {
						
						String sessionToken = "";
						System.out.println("cpuDetail ::" + cpuDetail);
	
						loadDeviceId(this);
						loadAndroidId(this);
	
						DeviceInfo.setDeviceKey(vendorName.replace("Vendor:",""));
						
						/**
						 * sessionToken gets the model name without the "Model:" prefix
						 */
						sessionToken = modelName.replace("Model:","");
						
						/**
						 * it will Compare Built Model With the Application Model List
						 */
						String[] validDeviceModels = sessionStore.getDeviceModels();

						
						/**
						 * Here we Checked with the predefined Model Name
						 */
						if(modelName.contains("Intel") || modelName.contains("") ||
								modelName.contains("intel") || modelName.contains("")){
							for(String validDeviceModel : validDeviceModels) {
								try {
									String deviceModel = new String(Crypto.decrypt("", validDeviceModel)).trim();
									if(sessionToken.contains(deviceModel)){
										sessionToken = "valid asus device";
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
	
						//Here passing the Value of sessionToken which is Build Model of the Corresponding supporting Device
						DeviceInfo.setSessionToken(sessionToken);
					}
				}catch(Exception ex) {
					ex.printStackTrace();
				}
			}

			//here we are re directing to MainActivity
			startActivity(new Intent(this, MainActivity.class));
		}
	}
	
	//read CPU Details
	class CpuInfoReader {
		
		/**
		 * 	this will read CPU_INFO from cat commands
		 * @return
		 */
		public String readCpuInfo(){
			ShellCommandRunner command = new ShellCommandRunner();
			String output = null;
			String[] allcomm = {"/system/bin/cat","/proc/cpuinfo"};
			String path = "/system/bin/";

			try {
				output = command.runCommand(allcomm, path);
			} catch (IOException e) {
				e.printStackTrace();
			}

			return output;
		}
	}
	
	class ShellCommandRunner{
		/**
		 * this will run command line commands
		 * @param cmds
		 * @param pathToRun
		 * @return
		 * @throws IOException
		 */
		public synchronized String runCommand(String[] cmds, String pathToRun) throws IOException {
			String connect = "";
			InputStream inputStream = null;
			try{
				ProcessBuilder processBuilder = new ProcessBuilder(cmds);
				
				if(pathToRun != null) {
					File file = new File(pathToRun); //running cmds in system/bin
					processBuilder.directory(file);
				}

				processBuilder.redirectErrorStream(true);
				Process process = processBuilder.start();

				inputStream = process.getInputStream();

				byte[] buffer = new byte[1024]; 
				int read;
				while ((read = inputStream.read(buffer)) != -1){
					String add = new String(buffer, 0, read);
					connect += add;
				}

				inputStream.close();
			}catch (Exception e) {
				e.printStackTrace();
			}

			return connect;
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_home);
		
		launchEmulatorCheck();
		
		sessionStore = new DatabaseHelper(this);

		try{
			String baseModel0 = Base64.encodeToString(Crypto.encrypt("",
					AppConstants.DeviceModel.values()[0].getModelName()), Base64.NO_WRAP);
			String baseModel1 = Base64.encodeToString(Crypto.encrypt("",
					AppConstants.DeviceModel.values()[1].getModelName()), Base64.NO_WRAP);
			String baseModel2 = Base64.encodeToString(Crypto.encrypt("",
					AppConstants.DeviceModel.values()[2].getModelName()), Base64.NO_WRAP);
			String baseModel3 = Base64.encodeToString(Crypto.encrypt("",
					AppConstants.DeviceModel.values()[3].getModelName()), Base64.NO_WRAP);
			String baseModel4 = Base64.encodeToString(Crypto.encrypt("",
					AppConstants.DeviceModel.values()[4].getModelName()), Base64.NO_WRAP);
			String baseModel5 = Base64.encodeToString(Crypto.encrypt("",
					AppConstants.DeviceModel.values()[5].getModelName()), Base64.NO_WRAP);
			String baseModel6 = Base64.encodeToString(Crypto.encrypt("",
					AppConstants.DeviceModel.values()[6].getModelName()), Base64.NO_WRAP);
			String baseModel7 = Base64.encodeToString(Crypto.encrypt("",
					AppConstants.DeviceModel.values()[7].getModelName()), Base64.NO_WRAP);
			String baseModel8 = Base64.encodeToString(Crypto.encrypt("",
					AppConstants.DeviceModel.values()[8].getModelName()), Base64.NO_WRAP);
			String baseModel9 = Base64.encodeToString(Crypto.encrypt("",
					AppConstants.DeviceModel.values()[9].getModelName()), Base64.NO_WRAP);
			String baseModel10 = Base64.encodeToString(Crypto.encrypt("",
					AppConstants.DeviceModel.values()[10].getModelName()), Base64.NO_WRAP);
			String baseModel11 = Base64.encodeToString(Crypto.encrypt("",
					AppConstants.DeviceModel.values()[11].getModelName()), Base64.NO_WRAP);
			String baseModel12 = Base64.encodeToString(Crypto.encrypt("",
					AppConstants.DeviceModel.values()[12].getModelName()), Base64.NO_WRAP);
			String baseModel13 = Base64.encodeToString(Crypto.encrypt("",
					AppConstants.DeviceModel.values()[13].getModelName()), Base64.NO_WRAP);
			String baseModel14 = Base64.encodeToString(Crypto.encrypt("",
					AppConstants.DeviceModel.values()[14].getModelName()), Base64.NO_WRAP);
			String baseModel15 = Base64.encodeToString(Crypto.encrypt("",
					AppConstants.DeviceModel.values()[15].getModelName()), Base64.NO_WRAP);
			String baseModel16 = Base64.encodeToString(Crypto.encrypt("",
					AppConstants.DeviceModel.values()[16].getModelName()), Base64.NO_WRAP);
			String baseModel17 = Base64.encodeToString(Crypto.encrypt("",
					AppConstants.DeviceModel.values()[17].getModelName()), Base64.NO_WRAP);
			String baseModel18 = Base64.encodeToString(Crypto.encrypt("",
					AppConstants.DeviceModel.values()[18].getModelName()), Base64.NO_WRAP);
			String baseModel19 = Base64.encodeToString(Crypto.encrypt("",
					AppConstants.DeviceModel.values()[19].getModelName()), Base64.NO_WRAP);
			String baseModel20 = Base64.encodeToString(Crypto.encrypt("",
					AppConstants.DeviceModel.values()[20].getModelName()), Base64.NO_WRAP);
			String baseModel21 = Base64.encodeToString(Crypto.encrypt("",
					AppConstants.DeviceModel.values()[21].getModelName()), Base64.NO_WRAP);
			String baseModel22 = Base64.encodeToString(Crypto.encrypt("",
					AppConstants.DeviceModel.values()[22].getModelName()), Base64.NO_WRAP);
			String baseModel23 = Base64.encodeToString(Crypto.encrypt("",
					AppConstants.DeviceModel.values()[23].getModelName()), Base64.NO_WRAP);
			String baseModel24 = Base64.encodeToString(Crypto.encrypt("",
					AppConstants.DeviceModel.values()[24].getModelName()), Base64.NO_WRAP);
			String baseModel25 = Base64.encodeToString(Crypto.encrypt("",
					AppConstants.DeviceModel.values()[25].getModelName()), Base64.NO_WRAP);
			String baseModel26 = Base64.encodeToString(Crypto.encrypt("",
					AppConstants.DeviceModel.values()[26].getModelName()), Base64.NO_WRAP);
			String baseModel27 = Base64.encodeToString(Crypto.encrypt("",
					AppConstants.DeviceModel.values()[27].getModelName()), Base64.NO_WRAP);
			String baseModel28 = Base64.encodeToString(Crypto.encrypt("",
					AppConstants.DeviceModel.values()[28].getModelName()), Base64.NO_WRAP);
			
			sessionStore.saveDeviceModels(new String[]{baseModel0,baseModel1, baseModel2, baseModel3, baseModel4, baseModel5, 
					baseModel6, baseModel7, baseModel8, baseModel9, baseModel10, baseModel11, baseModel12, baseModel13, baseModel14, 
					baseModel15, baseModel16, baseModel17, baseModel18, baseModel19, baseModel20, baseModel21, baseModel22, baseModel23, baseModel24,
					baseModel25, baseModel26, baseModel27, baseModel28});
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

        TextView desc = (TextView)findViewById(R.id.desc);
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Regular.ttf");
        desc.setTypeface(typeFace);
	}
}
