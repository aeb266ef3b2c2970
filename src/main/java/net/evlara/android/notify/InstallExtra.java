/*
 * Holds the notification id and group id attached to a saved AdTask, and converts them to and from
 * JSON under the keys notifyId and groupId. CompletionTask fills both through the setters;
 * InstallTask reads them back to replace or cancel notifications.
 */
package net.evlara.android.notify;

import java.util.Random;

import org.json.JSONObject;

import net.evlara.android.core.ad.data.task.TaskExtra;
import net.evlara.android.util.JsonUtil;

public class InstallExtra implements TaskExtra {

	private int notifyId;
	private int groupId;

	public InstallExtra() {
		try {
			// Until a setter or fromJson overwrites it, notifyId is a random int seeded from the
			// clock.
			Random r = new Random(System.currentTimeMillis());
			notifyId = r.nextInt();
		} catch (Throwable t) {
		}
	}

	@Override
	public JSONObject toJson() {
		try {
			JSONObject json = new JSONObject();
			json.put("notifyId", Integer.valueOf(notifyId));
			json.put("groupId", Integer.valueOf(groupId));
			return json;
		} catch (Throwable e) {
			return null;
		}
	}

	public void setNotifyId(int notifyId) {
		this.notifyId = notifyId;
	}

	@Override
	public boolean fromJson(JSONObject bundle) {
		// Missing keys keep the current values, so stored JSON without notifyId leaves the random
		// default in place; the result is true even for a null bundle or a failed read.
		try {
			if (bundle != null) {
				this.notifyId = JsonUtil.optInt(bundle, "notifyId", this.notifyId);
				this.groupId = JsonUtil.optInt(bundle, "groupId", this.groupId);
			}
		} catch (Throwable e) {
		}
		return true;
	}

	public int getNotifyId() {
		return notifyId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getGroupId() {
		return groupId;
	}
}
