package net.evlara.android;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;

import java.io.Serializable;

import net.evlara.android.dialog.ExpModel;
import net.evlara.android.dialog.ForegroundAppChecker;
import net.evlara.android.dialog.ScheduledTask;
import net.evlara.android.dialog.TaskScheduler;

public class ExpService extends IntentService {
    public ExpService() {
        super("androidOne");
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            Application application = getApplication();
            if (TaskScheduler.getCheckAction().equals(intent.getAction())) {
                new ForegroundAppChecker(application).check();
                return;
            }
            if (TaskScheduler.getScheduleAction().equals(intent.getAction())) {
                TaskScheduler.schedule(application);
                return;
            }
            if (!TaskScheduler.getRunAction().equals(intent.getAction())) {
                return;
            }
            Serializable model = intent.getSerializableExtra("android");
            if (model != null && model instanceof ExpModel) {
                new ScheduledTask(application, (ExpModel) model).execute();
            }
        } catch (Throwable e) {
        }
    }
}
