/*
 * Runs as a sticky background service that finds the package currently in the foreground and, when
 * stored preferences link that package to the saved install id, reports the run to the server and
 * shows a localized toast with the outcome. Each start command builds a fresh Handler and launches
 * an AppCheckTask. The task reads its preference state when it is constructed, detects the package
 * and calls ApiClient in doInBackground, and stores a message through setResult. onPostExecute
 * then posts that message to ToastRunnable through the Handler. Three preference files drive the
 * matching: installed_apps_data, login_check and AppInstallRes.
 */
package com.nordato.activity;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.nordato.R;
import com.nordato.api.ApiClient;
import com.nordato.device.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;

public class PackageRunDetectService extends Service {

    /**
     * Application context set on every onStartCommand and used by the task and by ToastRunnable;
     * it stays null until the first start.
     */
    Context appContext = null;
    /**
     * Built in onStartCommand, which Android calls on the main thread, so runnables posted here
     * run on the main looper.
     */
    Handler handler;
    /**
     * Reassigned by the task each time it looks up the chosen language in MyPrefe.
     */
    SharedPreferences prefs;
    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means clients cannot bind; the service only runs through start requests.
        return null;
    }

    /**
     * Every start request, including the restart the system performs after killing a START_STICKY
     * service, replaces the handler and context and starts a new, independent check; the intent is
     * never read.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {

        handler = new Handler();
        appContext = super.getApplicationContext();

        // The three null arguments fill the Void varargs and are not used by doInBackground.
        new AppCheckTask().execute(null, null, null);

        return START_STICKY;
    }

    /**
     * One detection-and-report pass; field initializers run when onStartCommand constructs the
     * task, so the token and detail are a snapshot taken before the background work starts.
     */
    class AppCheckTask extends AsyncTask<Void, Void, Boolean> {
        final ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        SharedPreferences installedAppsPrefs = getSharedPreferences("installed_apps_data",0);
        SharedPreferences loginPrefs = getSharedPreferences("login_check",0);
        /**
         * Empty string when no token has been stored in login_check.
         */
        String authToken  = loginPrefs.getString("Authorization","");
        SharedPreferences sharedPrefData = getApplicationContext().getSharedPreferences("SHARED_PREF_DATA",0);
        String detail = sharedPrefData.getString("SHARED_PREF_DETAIL","");
        /**
         * Message for the toast; it stays null, and no toast is shown, unless a branch calls
         * setResult.
         */
        String result = null;
        @Override
        protected Boolean doInBackground(Void... params) {

            // Stays null when detection throws or finds nothing, and is then used as the
            // preference key in the lookups below.
            String processName = null;
            try {
                // Only SDK 17 to 20 take this branch and only SDK 21 and up take the usage-stats
                // branch. SDK 16 and below fall through to the
                // getRunningTasks branch.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN
                        && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

                    List<String> foregroundActivities = null;
                    foregroundActivities = new ArrayList<String>();

                    List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
                    for (ActivityManager.RunningAppProcessInfo runningAppProcess : runningAppProcesses) {
                        if (runningAppProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            // pkgList is used because one process can host several packages, so
                            // every package of each foreground process is collected.
                            foregroundActivities.addAll(Arrays.asList(runningAppProcess.pkgList));
                        }

                    }

                    if (!foregroundActivities.isEmpty()) {

                        // Picks the first package of the first foreground process, in whatever
                        // order getRunningAppProcesses returned them.
                        processName =  foregroundActivities.get(0);
                        loginPrefs.getString(processName, "");

                    }

                } else
                    // Lollipop and above: the most recently used package from the usage stats
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

                    // "usagestats" is the value of Context.USAGE_STATS_SERVICE; without
                    // usage-access permission the query returns an empty list and processName
                    // stays null.
                    UsageStatsManager usm = (UsageStatsManager) getSystemService("usagestats");
                    long time = System.currentTimeMillis();
                    // The window ends now and starts 1,000,000 ms (about 16.7 minutes) earlier;
                    // with INTERVAL_DAILY the system returns the daily buckets that overlap it.
                    List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY,
                            time - 1000000, time);
                    if (appList != null && appList.size() > 0) {
                        // Keyed by last-used time, so a later entry with the same timestamp
                        // replaces an earlier one; lastKey is the newest, e.g. times 1000 and 2500
                        // pick the package last used at 2500.
                        SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
                        for (UsageStats usageStats : appList) {
                            mySortedMap.put(usageStats.getLastTimeUsed(),
                                    usageStats);
                        }
                        if (mySortedMap != null && !mySortedMap.isEmpty()) {
                            processName = mySortedMap.get(
                                    mySortedMap.lastKey()).getPackageName();
                            loginPrefs.getString(processName, "");
                        }
                    }


                } else {
                    // The first in the list of RunningTasks is always the foreground task.
                    ActivityManager.RunningTaskInfo foregroundTaskInfo = activityManager.getRunningTasks(1).get(0);
                    // The package of the task's top activity is taken as the foreground app.
                    String foregroundTaskPackageName = foregroundTaskInfo.topActivity.getPackageName();
                    processName = foregroundTaskPackageName;
                    loginPrefs.getString(foregroundTaskPackageName, "");
                }

            } catch (Exception e) {
                // Any detection failure is logged and swallowed, and processName keeps whatever
                // value it had by then.
                e.printStackTrace();
                Log.d("it DOES not getAppName", "Its not getting");

            }

            // Install id from AppInstallRes; when it is empty nothing is reported and the method
            // falls through to return false.
            String aid = appContext.getSharedPreferences("AppInstallRes",MODE_PRIVATE)
                    .getString("InstalledId", "");
            if(aid!=null && !aid.isEmpty()) {
                // Only packages with a non-empty value in installed_apps_data go on to be checked
                // and reported.
                if(installedAppsPrefs.getString(processName,"")!=null && !installedAppsPrefs.getString(processName,"").isEmpty()) {
                    try {
                        Thread t = new Thread();
                        // Thread.sleep is static, so this pauses the task's own worker thread for
                        // two seconds before login_check is compared; the new Thread object is
                        // never started.
                        t.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // login_check maps the package name to an install id, and the run is reported
                    // only when that id equals aid, ignoring case.
                    if (aid.equalsIgnoreCase(loginPrefs.getString(processName, ""))) {
                        try {
                            // lastResponseCode is a static field on ApiClient, read right after
                            // this call to learn the HTTP status of this request.
                            String data = ApiClient.markAppRun(appContext, authToken, aid, detail);
                            if (ApiClient.lastResponseCode.equalsIgnoreCase("200")) {
                                String status = JsonUtil.getJsonString(data, "status");
                                String lastRunAt = JsonUtil.getJsonString(data, "last_run_at");
                                // Success requires status DONE and a last_run_at that is not the
                                // literal text "null"; both preference entries are then removed,
                                // so later starts no longer match this package.
                                if (!status.isEmpty() && status != null && status.equalsIgnoreCase("DONE") && !lastRunAt.equals("null")) {
                                    installedAppsPrefs.edit().remove(processName).commit();
                                    loginPrefs.edit().remove(processName).commit();

                                    prefs = appContext.getSharedPreferences("MyPrefe", MODE_PRIVATE);
                                    // The key "English" holds the name of the chosen language, not
                                    // a flag; an empty value means none was chosen and the device
                                    // locale decides.
                                    String lang = prefs.getString("English", "");
                                    if (!lang.isEmpty()) {
                                        if (lang.equalsIgnoreCase("English")) {
                                            // English and any unlisted language use string
                                            // resources, while Spanish, Russian and Portuguese use
                                            // the inline texts below.
                                            this.setResult(getResources().getString(R.string.app_done_info));

                                        } else if (lang.equalsIgnoreCase("español")) {
                                            this.setResult("UENTO ha marcado esta app como LISTO.");

                                        } else if (lang.equalsIgnoreCase("Русский")) {
                                            this.setResult("UENTO отметил приложение как ВЫПОЛНЕННОЕ.");

                                        } else if (lang.equalsIgnoreCase("português")) {
                                            this.setResult("UENTO marcou o aplicativo como FEITO.");

                                        } else {
                                            this.setResult(getResources().getString(R.string.app_done_info));
                                        }
                                    } else {
                                        // getDisplayLanguage names the language in the default
                                        // locale itself, so a Spanish device yields "español" and
                                        // matches below, while a German device yields "Deutsch"
                                        // and falls back to the resource string.
                                        String defaultlang = Locale.getDefault().getDisplayLanguage();
                                        if (defaultlang.equalsIgnoreCase("English")) {
                                            this.setResult(getResources().getString(R.string.app_done_info));

                                        } else if (defaultlang.equalsIgnoreCase("español")) {
                                            this.setResult("UENTO ha marcado esta app como LISTO.");
                                        } else if (defaultlang.equalsIgnoreCase("Русский")) {
                                            this.setResult("UENTO отметил приложение как ВЫПОЛНЕННОЕ.");
                                        } else if (defaultlang.equalsIgnoreCase("português")) {
                                            this.setResult("UENTO marcou o aplicativo como FEITO.");
                                        } else {
                                            this.setResult(getResources().getString(R.string.app_done_info));
                                        }
                                    }

                                } else if (status.isEmpty() || status == null || lastRunAt.equalsIgnoreCase("null") || lastRunAt.isEmpty()) {
                                    // Reached when the success test failed and status is empty or
                                    // last_run_at is empty or "null" in any case; e.g. status DONE
                                    // with last_run_at "null" lands here.
                                    prefs = appContext.getSharedPreferences("MyPrefe", MODE_PRIVATE);
                                    String lang = prefs.getString("English", "");

                                    if (!lang.isEmpty()) {
                                        if (lang.equalsIgnoreCase("English")) {
                                            this.setResult(getResources().getString(R.string.not_complete_task));
                                        } else if (lang.equalsIgnoreCase("español")) {
                                            this.setResult("UENTO no pudo marcar el estado de la app.");
                                        } else if (lang.equalsIgnoreCase("Русский")) {
                                            this.setResult("UENTO не удалось отметить статус приложения.");
                                        } else if (lang.equalsIgnoreCase("português")) {
                                            this.setResult("UENTO não conseguiu marcar o status do aplicativo.");
                                        } else {
                                            this.setResult(getResources().getString(R.string.not_complete_task));
                                        }
                                    } else {
                                        String defaultlang = Locale.getDefault().getDisplayLanguage();
                                        if (defaultlang.equalsIgnoreCase("English")) {
                                            this.setResult(getResources().getString(R.string.not_complete_task));
                                        } else if (defaultlang.equalsIgnoreCase("español")) {
                                            this.setResult("UENTO no pudo marcar el estado de la app.");
                                        } else if (defaultlang.equalsIgnoreCase("Русский")) {
                                            this.setResult("UENTO не удалось отметить статус приложения.");
                                        } else if (defaultlang.equalsIgnoreCase("português")) {
                                            this.setResult("UENTO não conseguiu marcar o status do aplicativo.");
                                        } else {
                                            this.setResult(getResources().getString(R.string.not_complete_task));
                                        }
                                    }
                                    // Only the installed_apps_data entry is removed here; the
                                    // login_check entry for the package remains.
                                    installedAppsPrefs.edit().remove(processName).commit();
                                    return false;
                                } else {
                                    // Reached when status is non-empty and not DONE and
                                    // last_run_at holds a real value; the entry is removed, an
                                    // encouragement message is set, and the method returns true at
                                    // the end of the block.
                                    installedAppsPrefs.edit().remove(processName).commit();

                                    prefs = appContext.getSharedPreferences("MyPrefe", MODE_PRIVATE);
                                    String lang = prefs.getString("English", "");
                                    if (!lang.isEmpty()) {
                                        if (lang.equalsIgnoreCase("English")) {
                                            this.setResult(getResources().getString(R.string.not_complete_app_task));
                                        } else if (lang.equalsIgnoreCase("español")) {
                                            this.setResult("GENIAL! Sigue jugando un poco mas para acumular mas PUNTOS de BONUS!");
                                        } else if (lang.equalsIgnoreCase("Русский")) {
                                            this.setResult("ЗДОРОВО! Продолжайте больше играть с UENTO и получайте дополнительные Будущие Бонусные Очки!");
                                        } else if (lang.equalsIgnoreCase("português")) {
                                            this.setResult("INCRÍVEL! Continue a jogar um pouco mais com UENTO e obtenha Pontos extras Futuros de Bônus!");
                                        } else {
                                            this.setResult(getResources().getString(R.string.not_complete_app_task));
                                        }
                                    } else {
                                        String defaultlang = Locale.getDefault().getDisplayLanguage();
                                        if (defaultlang.equalsIgnoreCase("English")) {
                                            this.setResult(getResources().getString(R.string.not_complete_app_task));
                                        } else if (defaultlang.equalsIgnoreCase("español")) {
                                            this.setResult("GENIAL! Sigue jugando un poco mas para acumular mas PUNTOS de BONUS!");
                                        } else if (defaultlang.equalsIgnoreCase("Русский")) {
                                            this.setResult("ЗДОРОВО! Продолжайте больше играть с UENTO и получайте дополнительные Будущие Бонусные Очки!");
                                        } else if (defaultlang.equalsIgnoreCase("português")) {
                                            this.setResult("INCRÍVEL! Continue a jogar um pouco mais com UENTO e obtenha Pontos extras Futuros de Bônus!");
                                        } else {
                                            this.setResult(getResources().getString(R.string.not_complete_app_task));
                                        }
                                    }
                                }

                            } else {
                                // Any response code other than "200" gives the invalid-response
                                // message and a false result, and both preference entries are
                                // kept.
                                prefs = appContext.getSharedPreferences("MyPrefe", MODE_PRIVATE);
                                String lang = prefs.getString("English", "");
                                if (!lang.isEmpty()) {
                                    if (lang.equalsIgnoreCase("English")) {
                                        this.setResult(getResources().getString(R.string.invalid_response));
                                    } else if (lang.equalsIgnoreCase("español")) {
                                        this.setResult("UENTO ha detectado a respuesta invalida.");
                                    } else if (lang.equalsIgnoreCase("Русский")) {
                                        this.setResult("UENTO обнаружил неверный ответ.");
                                    } else if (lang.equalsIgnoreCase("português")) {
                                        this.setResult("UENTO detectou resposta inválida.");
                                    } else {
                                        this.setResult(getResources().getString(R.string.invalid_response));
                                    }
                                } else {
                                    String defaultlang = Locale.getDefault().getDisplayLanguage();
                                    if (defaultlang.equalsIgnoreCase("English")) {
                                        this.setResult(getResources().getString(R.string.invalid_response));
                                    } else if (defaultlang.equalsIgnoreCase("español")) {
                                        this.setResult("UENTO ha detectado a respuesta invalida.");
                                    } else if (defaultlang.equalsIgnoreCase("Русский")) {
                                        this.setResult("UENTO обнаружил неверный ответ.");
                                    } else if (defaultlang.equalsIgnoreCase("português")) {
                                        this.setResult("UENTO detectou resposta inválida.");
                                    } else {
                                        this.setResult(getResources().getString(R.string.invalid_response));
                                    }
                                }
                                return false;
                            }
                        } catch (Exception e) {
                            // Covers failures from markAppRun and from the JSON reads; the
                            // exception message is set and false is returned.
                            e.printStackTrace();
                            prefs = appContext.getSharedPreferences("MyPrefe", MODE_PRIVATE);
                            String lang = prefs.getString("English", "");
                            if (!lang.isEmpty()) {
                                if (lang.equalsIgnoreCase("English")) {
                                    this.setResult(getResources().getString(R.string.exception_mark_app));
                                } else if (lang.equalsIgnoreCase("español")) {
                                    this.setResult("UENTO se encontrado con una excepcion.");
                                } else if (lang.equalsIgnoreCase("Русский")) {
                                    this.setResult("UENTO возникло исключение.");
                                } else if (lang.equalsIgnoreCase("português")) {
                                    this.setResult("UENTO encontrou uma exceção.");
                                } else {
                                    this.setResult(getResources().getString(R.string.exception_mark_app));
                                }
                            } else {
                                String defaultlang = Locale.getDefault().getDisplayLanguage();
                                if (defaultlang.equalsIgnoreCase("English")) {
                                    this.setResult(getResources().getString(R.string.exception_mark_app));
                                } else if (defaultlang.equalsIgnoreCase("español")) {
                                    this.setResult("UENTO se encontrado con una excepcion.");
                                } else if (defaultlang.equalsIgnoreCase("Русский")) {
                                    this.setResult("UENTO возникло исключение.");
                                } else if (defaultlang.equalsIgnoreCase("português")) {
                                    this.setResult("UENTO encontrou uma exceção.");
                                } else {
                                    this.setResult(getResources().getString(R.string.exception_mark_app));
                                }
                            }
                            return false;
                        }
                        // Reached by the DONE branch and by the branch that asks the user to keep
                        // going.
                        return true;
                    }
                }


            }
            // Reached when there is no install id, the package is not in installed_apps_data, or
            // login_check does not match; result stays null, so no toast appears.
            return false;

        }
        public String getResult() {
            return result;
        }
        /**
         * Shows a toast whenever a message was set, whatever the Boolean outcome; any exception
         * while posting is swallowed.
         */
        protected void postResultToast(Boolean result) {
            try {
                if (getResult() != null && !getResult().isEmpty()) {
                    handler.post(new ToastRunnable(getResult()));
                }
            } catch (Exception e) {

            }
        }
        public void setResult(String result) {
            this.result = result;
        }
        @Override
        protected void onPostExecute(Boolean result) {
            // onPostExecute runs on the main thread after doInBackground, so result is fully set
            // by the time it is read here.
            postResultToast(result);
        }

    }

    /**
     * Carries one message onto the handler's thread and shows it as a long toast using the
     * application context.
     */
    private class ToastRunnable implements Runnable {
        String mText;

        public ToastRunnable(String text) {
            mText = text;
        }

        @Override
        public void run(){
            Toast.makeText(appContext, mText, Toast.LENGTH_LONG).show();
        }
    }
}
