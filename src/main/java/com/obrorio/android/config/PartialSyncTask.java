/*
 * Runs on the config scheduler's thread. If owner.scheduled is set, it is taken off the queue, run
 * inline and cleared, and the save task is re-posted. Otherwise the pending patch is applied to
 * the SDK_CONFIG scope through JsonStore.applyChanges and a flush is scheduled. When something
 * changed, the merged config is rebuilt and listeners are notified.
 */
package com.obrorio.android.config;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class PartialSyncTask implements Runnable
{
	private ConfigManager owner;
	
	PartialSyncTask(ConfigManager owner){
		this.owner = owner;
	}
	
	@Override
	public final void run()
	{
		ConfigManager.getScheduler().checkThread();
		if (owner.scheduled != null)
		{
			ConfigManager.getScheduler().removeTask(owner.scheduled);
			owner.scheduled.run();
			owner.scheduled = null;
			ConfigManager.getScheduler().removeTask(owner.saveTask);
			ConfigManager.getScheduler().post(owner.saveTask);
		}
		else
		{
			owner.log.verbose("partial update");
			JSONObject patch;
			// Taking and clearing pending under the owner's lock means patches queued afterwards
			// wait for the next run.
			synchronized (owner)
			{
				patch = owner.pending;
				owner.pending = null;
			}
			JSONObject theChange = null;
			if (patch != null)
			{
				owner.log.logValue("syncPartialChanges", patch);
				try
				{
					if (owner.scopes[ConfigManager.Scope.SDK_CONFIG.getPriority()] == null)
						owner.scopes[ConfigManager.Scope.SDK_CONFIG.getPriority()] = new JSONObject();
					theChange = JsonStore.applyChanges(owner.merged, owner.scopes, ConfigManager.Scope.SDK_CONFIG.getPriority(), patch, owner.log);
					owner.saver.scheduleFlush(ConfigManager.Scope.SDK_CONFIG);
				}
				catch (JSONException e)
				{
					owner.log.logError(e);
					return;
				}
				owner.log.logValue("theChange", theChange);
			}
			else
			{
				owner.log.verbose("nothing to do");
			}
			if (theChange != null)
			{
				owner.rebuildMerged();
				for (ConfigManager.ConfigCallback c : (ArrayList<ConfigManager.ConfigCallback>) owner.listeners)
				{
					c.onConfigUpdated(owner.mergedConfig, theChange, patch);
				}
			}
		}
	}
}
