/*
 * Request subclass that adds a device identifier, a fixed value "2" and the app id to the JSON
 * parameters handed to addRequestParams.
 */
package net.evlara.android.request.http;

import android.content.Context;

import org.json.JSONObject;

import net.evlara.android.core.device.AppIdProvider;
import net.evlara.android.core.device.DeviceIdentifier;
import net.evlara.android.core.base.network.http.request.BaseRequest;
import net.evlara.android.core.base.network.http.request.RequestInfo;
import net.evlara.android.core.base.network.http.task.RequestConfig;
import net.evlara.android.core.base.network.http.task.ResponseSettings;
import net.evlara.android.util.JsonUtil;

public class AppInfoRequest extends BaseRequest {

	public AppInfoRequest(Context paramContext, RequestConfig paramConfig, ResponseSettings paramSettings, RequestInfo paramInfo) {
		super(paramContext, paramConfig, paramSettings, paramInfo);
	}

	@Override
	protected void addRequestParams(JSONObject params) {
		// The three puts run in order inside one try, so a failure partway keeps the keys already
		// added and drops the rest. For example, if getAppId throws, params holds only the first
		// two keys and no error reaches the caller.
		try {
			DeviceIdentifier di = new DeviceIdentifier(this.context);
			JsonUtil.putString(params, "c".trim() + "id", di.getUniqueId());
			JsonUtil.putString(params, "pc".trim() + "v", "2");
			String appid = AppIdProvider.getAppId(this.context);
			JsonUtil.putString(params, "app".trim() + "id", appid);
		} catch (Exception e) {
		}
	}

}
