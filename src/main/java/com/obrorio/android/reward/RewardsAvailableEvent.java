/*
 * Message carrying the completion ids of a rewards_available push, parsed at construction into a
 * map from id to CompletionType. The nested RewardsAvailableListener, which RewardManager creates,
 * posts an AnnouncementTask to the executor for each event, so handling happens on the TaskQueue.
 */
package com.obrorio.android.reward;

import com.obrorio.android.logging.ObrorioLogger;
import com.obrorio.android.messaging.Message;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class RewardsAvailableEvent extends Message {
	/**
	 * Codes from the message: "e" marks a normal enqueue, and "f" one that first clears earlier
	 * issued or ignored state.
	 */
	public enum CompletionType {
        Enqueued("e"), ForceEnqueued("f");
        private String value;
        CompletionType(String value) {
            this.value = value;
        }

        static CompletionType fromValue(String value) {
            CompletionType[] values = values();
            for (CompletionType a : values) {
                if (a.value.equals(value)) {
                    return a;
                }
            }
            // Null for an unknown code; the constructor then falls back to Enqueued.
            return null;
        }

    }

    private ObrorioLogger log = ObrorioLogger.getRoot().getChild(this);

	private HashMap completionTypes = new HashMap();

	public static class RewardsAvailableListener {
		final RewardManager manager;
		RewardsAvailableListener(RewardManager manager) {
			this.manager = manager;
		}
		
		public void onRewardsAvailable(RewardsAvailableEvent evt) {
			RewardManager.getExecutor().post(new AnnouncementTask(this, evt));
		}
	}

	public RewardsAvailableEvent(String type, JSONObject attrs) {
		super(type, attrs);
		try {
			// Expects an object like {"17":"e","18":"f"}; keys are parsed to long ids.
			JSONObject ids = attrs.getJSONObject("completion_ids");
			Iterator i = ids.keys();
			while (i.hasNext()) {
                String s = (String) i.next();
                long id = Long.parseLong(s);
                String ch = ids.getString(s);
                CompletionType completionType = CompletionType.fromValue(ch);
                if (completionType == null) {
                    log.error("unable to resolve " + ch + " to CompletionType, use enqueue");
                    completionType = CompletionType.Enqueued;
                }
                completionTypes.put(id, completionType);
			}
		} catch (JSONException e) {
			log.logError(e);
		} catch (NumberFormatException e) {
			log.logError(e);
		}
	}

    public final HashMap getCompletionTypes() {
        // Returns a new map, so the tasks never touch this event's own map.
        return new HashMap(completionTypes);
    }
}
