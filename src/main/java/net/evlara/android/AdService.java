package net.evlara.android;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

import net.evlara.android.core.ads.task.service.job.ServiceTask;

public class AdService extends IntentService {
	public AdService() {
		super("Android");
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		if (intent != null) {
			try {
				Bundle bundle = intent.getBundleExtra("android6.0");
				Serializable task = bundle.getSerializable("android6.0");
				if (task instanceof ServiceTask) {
					((ServiceTask) task).execute(this);
				}
			} catch (Throwable e) {
			}
		}
	}
}
