/*
 * Static helpers for the location auto-save feature and for general app chores.
 * scheduleAutoSaveJob registers a periodic job. runCheckInBackground runs processDueAutoSaves on
 * an I/O thread. That method loads every auto-save row, keeps the rows whose start or end day is
 * today and whose stored next time is within a minute of now, and hands each one to
 * saveAutoLocation. saveAutoLocation fetches a location, appends it to the row's JSON sub-list,
 * moves nextScheduledTime forward and updates the row. Other helpers open settings, the store and
 * share sheets, post notifications and check connectivity. The FAB timer and screen size are kept
 * in shared AppState fields.
 */
package com.symedor.mylocation.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.symedor.mylocation.R;
import com.symedor.mylocation.activities.SplashActivity;
import com.symedor.mylocation.datalayers.model.AutoSaveLocationModel;
import com.symedor.mylocation.datalayers.model.SubAutoSaveLocationModel;
import com.symedor.mylocation.notification.service.AutoSaveLocationJOBService;
import com.symedor.mylocation.room.AppDatabase;
import com.symedor.mylocation.utils.AppLogger.DebugLog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.dao.LocationTrackerListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class LocationUtils {
    private static final NavigableMap<Long, String> magnitudeSuffixes;

    static {
        magnitudeSuffixes = new TreeMap<>();
        magnitudeSuffixes.put(1_000L, "k");
        magnitudeSuffixes.put(1_000_000L, "M");
        magnitudeSuffixes.put(1_000_000_000L, "G");
        magnitudeSuffixes.put(1_000_000_000_000L, "T");
        magnitudeSuffixes.put(1_000_000_000_000_000L, "P");
        magnitudeSuffixes.put(1_000_000_000_000_000_000L, "E");
    }

    /**
     * fromCallable runs the database scan on Schedulers.io, off the main thread. The returned
     * false is only a placeholder value, and the subscriber on the main thread just logs that the
     * call finished.
     */
    public static void runCheckInBackground(final Context context) {
        Observable.fromCallable(() -> {
            processDueAutoSaves(context);
            return false;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> DebugLog.debug("result", "call"));

    }

    /**
     * The TypeToken keeps the generic element type, so Gson serializes each entry as a
     * SubAutoSaveLocationModel.
     */
    public static String subInfoToJson(ArrayList<SubAutoSaveLocationModel> subList) {
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<SubAutoSaveLocationModel>>() {
        }.getType();
        return gson.toJson(subList, type);
    }

    /**
     * NEW_TASK together with CLEAR_TASK clears any existing task, so the splash screen becomes the
     * only activity. The extra tells the splash screen it was started through this path.
     */
    public static Intent createSplashIntent(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(AppState.EXTRA_LAUNCH_FLAG, true);
        return intent;
    }

    /**
     * With a List type and no custom adapter, Gson builds an ArrayList, which is what makes the
     * cast work. saveAutoLocation only calls this with non-empty JSON.
     */
    public static ArrayList<SubAutoSaveLocationModel> subInfoFromJson(String json) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<SubAutoSaveLocationModel>>() {
        }.getType();
        List<SubAutoSaveLocationModel> list = gson.fromJson(json, type);
        return (ArrayList<SubAutoSaveLocationModel>) list;
    }

    /**
     * Asks the Geocoder for at most one result and takes its first address line. An empty result
     * list makes get(0) throw, and that is caught like any I/O failure, so the method returns ""
     * whenever no address is found.
     */
    public static String getAddressFromLocation(Context context, double lat, double longitude) {
        Geocoder geocoder;
        List<Address> addresses;
        String address = "";
        geocoder = new Geocoder(context, Locale.getDefault());
        try {
            addresses = geocoder.getFromLocation(lat, longitude, 1);
            address = addresses.get(0).getAddressLine(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return address;
    }

    /**
     * Milliseconds are not cleared on the slot calendars, so the difference can be slightly short
     * of whole minutes, and toMinutes truncates it.
     */
    public static long getMinutesUntilNextSlot() {
        Calendar currentTime = Calendar.getInstance();
        Calendar nextSlotTime1 = Calendar.getInstance();
        Calendar nextSlotTime2 = Calendar.getInstance();

        nextSlotTime1.set(Calendar.HOUR_OF_DAY, 9); // Set to 9:00 AM
        nextSlotTime1.set(Calendar.MINUTE, 0);
        nextSlotTime1.set(Calendar.SECOND, 0);

        nextSlotTime2.set(Calendar.HOUR_OF_DAY, 21); // Set to 9:00 PM
        nextSlotTime2.set(Calendar.MINUTE, 0);
        nextSlotTime2.set(Calendar.SECOND, 0);

        Date currentTimeDate = currentTime.getTime();
        Date nextSlotTime1Date = nextSlotTime1.getTime();
        Date nextSlotTime2Date = nextSlotTime2.getTime();

        long differenceMillis1 = nextSlotTime1Date.getTime() - currentTimeDate.getTime();
        long differenceMillis2 = nextSlotTime2Date.getTime() - currentTimeDate.getTime();

        // Determine the time difference for the next slot
        long chosenDifferenceMillis = (differenceMillis1 > 0) ? differenceMillis1 : differenceMillis2;

        // Convert milliseconds to minutes
        return TimeUnit.MILLISECONDS.toMinutes(chosenDifferenceMillis);
    }

    /**
     * The application context is tried first, falling back to the given context if that throws. A
     * null manager or any exception during the check makes the result false.
     */
    public static boolean isInternetConnected(Context context) {
        ConnectivityManager cm;
        try {
            cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception exception) {
            try {
                exception.printStackTrace();
                cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
            } catch (Exception e) {
                cm = null;
                e.printStackTrace();
            }
        }
        try {
            if (cm != null) {
                // From Lollipop, only the active network counts, and "connecting" also counts as
                // connected. Before that, any network in the CONNECTED state returns true and its
                // type name is logged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
                } else {
                    NetworkInfo[] allNetworkInfo = cm.getAllNetworkInfo();
                    if (allNetworkInfo != null) {
                        for (NetworkInfo networkInfo : allNetworkInfo) {
                            if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                                DebugLog.info("Utils", "isConnectingToInternet: NETWORKNAME=" + networkInfo.getTypeName());
                                return true;
                            }
                        }
                    }
                }
            } else {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * A positive requestCode uses startActivityForResult, so the calling activity's
     * onActivityResult fires when the user returns. Zero or a negative value just starts the
     * settings screen.
     */
    public static void openAppSettings(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        final Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    public static void openPlayStore(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // FLAG_ACTIVITY_NEW_DOCUMENT exists only from API 21, so older versions get the same flags
        // without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        } else {
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        // If no app handles the market: scheme, the same listing is opened as a web URL instead.
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    /**
     * Appends one location entry to the row's stored JSON list and advances its schedule. The
     * database update happens inside the tracker callback when a location is available, or right
     * away when no provider is available.
     */
    private static void saveAutoLocation(final Context context, final AutoSaveLocationModel model, final long nextScheduledTime) {
        DebugLog.debug("saveLocation", "saveLocation");
        LocationService locationService = new LocationService(context);
        if (locationService.isProviderAvailable()) {
            ArrayList<SubAutoSaveLocationModel> subList = new ArrayList<>();
            if (!model.subInfoDataJson.isEmpty()) {
                subList = subInfoFromJson(model.subInfoDataJson);
            }
            // A final copy is needed because subList is reassigned above and the anonymous
            // listener can only capture an effectively final variable.
            final ArrayList<SubAutoSaveLocationModel> subInfoList = subList;
            new LocationTracker(context, new LocationTrackerListener() {
                @Override
                public void onLastKnownLocation(Location location) {
                    DebugLog.debug("onGoogleApiClientConnected", "onGoogleApiClientConnectedInService");
                    // Each entry records the geocoded address, the coordinates, a "dd MMM yyyy
                    // hh:mm a" date-time and an "hh:mm a" time, all taken at the moment the
                    // callback runs.
                    subInfoList.add(new SubAutoSaveLocationModel(
                            getAddressFromLocation(context, location.getLatitude(), location.getLongitude()),
                            location.getLatitude(), location.getLongitude(),
                            DateFormatUtils.formatDateTime(System.currentTimeMillis()), DateFormatUtils.formatTime(System.currentTimeMillis())));
                    model.setSubInfoDataJson(subInfoToJson(subInfoList));
                    model.setNextScheduledTime(nextScheduledTime);
                    AppDatabase.getInstance(context).autoSaveDao().update(model);

                }

                @Override
                public void onFirstLocation(Location location) {

                }

            }, true);

        } else {
            // The schedule is still advanced with no location saved. Otherwise the same hour and
            // minute would stay due, and the next periodic runs would match the row again.
            model.setNextScheduledTime(nextScheduledTime);
            AppDatabase.getInstance(context).autoSaveDao().update(model);
        }
    }

    public static void scheduleAutoSaveJob(final Context context, int intervalMillis) {

        final ComponentName serviceName = new ComponentName(context, AutoSaveLocationJOBService.class);
        // A fixed job id means a later call replaces the job already scheduled under id 0, so at
        // most one such job exists.
        final int jobId = 0;
        final JobInfo.Builder jobInfoBuilder = new JobInfo.Builder(jobId, serviceName);
        // processDueAutoSaves matches slots within one minute either side of the run time.
        jobInfoBuilder.setPeriodic(DateUtils.MINUTE_IN_MILLIS);
        JobScheduler jobScheduler;
        // The typed getSystemService(Class) overload exists only from API 23. Older versions look
        // the service up by name and cast it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            jobScheduler = context.getSystemService(JobScheduler.class);
        } else {
            jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        }
        jobScheduler.schedule(jobInfoBuilder.build());
        DebugLog.debug("scheduleJob", "scheduleJob");
    }

    /**
     * The pending timer lives in the static AppState.fabTimer, so only one show-delay is tracked
     * at a time across every list wired this way. It is reset to null here before the listener is
     * attached.
     */
    public static void attachFabScrollBehavior(RecyclerView recyclerView, FloatingActionButton fab) {
        AppState.fabTimer = null;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any new scroll-state change cancels the pending timer, so the button never pops
                // back in while a scroll is still going on.
                if (AppState.fabTimer != null) {
                    AppState.fabTimer.cancel();
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Show the button again two seconds after scrolling stops
                    AppState.fabTimer = new CountDownTimer(2000L, 1000L) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            if (fab != null) {
                                fab.show();
                            }
                        }
                    }.start();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (AppState.fabTimer != null) {
                    AppState.fabTimer.cancel();
                }
                // Scrolling down (positive dy) hides the button, scrolling up shows it, and a zero
                // dy leaves it as it is.
                if (dy > 0) {
                    if (fab != null) {
                        fab.hide();
                    }
                } else if (dy < 0) {
                    if (fab != null) {
                        fab.show();
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Does blocking database reads and writes, so it is meant to run off the main thread, as
     * runCheckInBackground does.
     */
    public static void processDueAutoSaves(Context context) {
        DebugLog.debug("Come", "COmetoSave");
        Calendar currentTime = Calendar.getInstance();
        // Hour and minute are read before the truncation below, because calendar is the same
        // object as currentTime and is reset to midnight.
        int currentHour = currentTime.get(Calendar.HOUR_OF_DAY);
        int currentMinute = currentTime.get(Calendar.MINUTE);
        Calendar calendar = currentTime;
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date currentDate = calendar.getTime();
        AppDatabase appDatabase = AppDatabase.getInstance(context);
        ArrayList<AutoSaveLocationModel> dueList = new ArrayList<>();
        ArrayList<AutoSaveLocationModel> autoSaveLocationModelList = (ArrayList<AutoSaveLocationModel>) appDatabase.autoSaveDao().getAll();
        for (AutoSaveLocationModel model : autoSaveLocationModelList) {

            // Start and end are truncated to midnight so they can be compared with today's
            // midnight by date alone.
            Calendar start = Calendar.getInstance();
            start.setTimeInMillis(model.startDate);
            start.set(Calendar.HOUR_OF_DAY, 0);
            start.set(Calendar.MINUTE, 0);
            start.set(Calendar.SECOND, 0);
            start.set(Calendar.MILLISECOND, 0);
            Date startDate = start.getTime();
            Calendar end = Calendar.getInstance();
            end.setTimeInMillis(model.endDate);
            end.set(Calendar.HOUR_OF_DAY, 0);
            end.set(Calendar.MINUTE, 0);
            end.set(Calendar.SECOND, 0);
            end.set(Calendar.MILLISECOND, 0);
            Date endDate = end.getTime();

            DebugLog.debug("Come", DateFormatUtils.formatDateTime(startDate.getTime()) + "===" + DateFormatUtils.formatDateTime(currentDate.getTime()) + "::::::::::::" + model.endTime + "===" + currentDate.getTime());
            // Exact equality with today's midnight means a row is processed only on its start day
            // or its end day.
            if (startDate.getTime() == currentDate.getTime() || endDate.getTime() == currentDate.getTime()) {
                Calendar nextScheduledTime = Calendar.getInstance();
                nextScheduledTime.setTimeInMillis(model.nextScheduledTime);
                int savedHour = nextScheduledTime.get(Calendar.HOUR_OF_DAY);
                int savedMinute = nextScheduledTime.get(Calendar.MINUTE);
                DebugLog.debug("HOUR_OF_DAY", savedHour + ":" + savedMinute + ":::::" + currentHour + "::" + currentMinute);

                // Due when the scheduled time is within one minute of now
                if (savedHour == currentHour) {
                    if (savedMinute == currentMinute - 1 || savedMinute == currentMinute || savedMinute == currentMinute + 1) {
                        // repeatHour picks the step added to the stored time: 0 adds 30 minutes, 1
                        // adds one hour and 2 adds two hours. A stored 09:00 with repeatHour 1
                        // becomes 10:00. Any other value saves nothing and leaves the time
                        // unchanged.
                        switch (model.repeatHour) {
                            case 0:
                                nextScheduledTime.add(Calendar.MINUTE, 30);
                                saveAutoLocation(context, model, nextScheduledTime.getTimeInMillis());
                                break;
                            case 1:
                                nextScheduledTime.add(Calendar.HOUR, 1);
                                saveAutoLocation(context, model, nextScheduledTime.getTimeInMillis());
                                break;
                            case 2:
                                nextScheduledTime.add(Calendar.HOUR, 2);
                                saveAutoLocation(context, model, nextScheduledTime.getTimeInMillis());
                                break;

                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the default display's size in pixels into the shared AppState fields. If there is no
     * WindowManager, the method returns early and the previous values stay.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static void storeScreenSize(final Context context) {
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return;
        }
        final Display display = wm.getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        AppState.screenWidth = size.x;
        AppState.screenHeight = size.y;
    }

    /**
     * The store link for this package is appended after a blank line, and the user picks the
     * target app from a chooser titled "Share".
     */
    public static void shareText(Context context, String text) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text + "\n\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName());
        intent.setType("text/plain");
        context.startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * Posts a notification that opens the given intent when tapped and is dismissed on tap.
     */
    public static void showNotification(Context context, String channelId, int notificationId, final String title, final String message, Intent intent) {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        // With FLAG_ONE_SHOT and request code 0, the PendingIntent can be sent only once.
        final PendingIntent resultIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        int color = ContextCompat.getColor(context, R.color.colorPrimary);
        // Channels exist only from Android O, where the channel's importance and not the builder's
        // priority controls how the notification is shown. Creating a channel that already exists
        // just updates its name and description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, context
                    .getString(R.string.scheduled_notification),
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel
                    .setDescription(context.getString(R.string.scheduled_notification));
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.enableVibration(true);
            notificationChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);
        notificationBuilder.setSmallIcon(R.drawable.ic_notification);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(message);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);
        notificationBuilder.setStyle(bigTextStyle);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(soundUri);
        // Priority LOW matters only below Android O, where no channel is used.
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
        notificationBuilder.setColor(color);
        notificationBuilder.setContentIntent(resultIntent);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Returns true only when the recorded installer is one of the two listed packages. Installs
     * with no recorded installer report null, and so give false.
     */
    public static boolean isInstalledFromStore(Context context) {
        final List<String> installers = new ArrayList<>(Arrays.asList("com.android.vending",
                "com.google.android.feedback"));
        final String installerPackageName = context.getPackageManager()
                .getInstallerPackageName(context.getPackageName());
        return installerPackageName != null && installers.contains(installerPackageName);
    }
}
