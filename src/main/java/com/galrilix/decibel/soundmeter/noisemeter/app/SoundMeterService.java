/*
 * Runs as a foreground service that samples the SoundMeter amplitude on a Handler every 200 ms
 * once started, turns each sample into a level figure, and keeps the current, minimum, maximum and
 * average readings in static fields that other code reads through the static accessors. Each
 * sample is broadcast as "amplitudeUpdatedBR" and appended to an in-memory graph series. A
 * separate Timer adds one second per tick to an elapsed-time counter while running and not paused,
 * and broadcasts it as hours:minutes plus seconds. onCreate must run before onStartCommand, since
 * it builds the Handler, meter and series the poll uses. The notification's Stop action comes back
 * through onStartCommand to end the service.
 */
package com.galrilix.decibel.soundmeter.noisemeter.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import app.DataDGSavingPrefs;

import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import db.SoundMeterSQLiteHelper;

import helpers.SoundMeter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class SoundMeterService extends Service {
    Context context;
    SoundMeter soundMeter;
    Handler handler;
    /**
     * isRunning gates both the poll chain and the timer ticks, and isPause halts both without
     * stopping the service; being static, they can be checked without a service reference.
     */
    static boolean isRunning;
    static boolean isPause;
    DataDGSavingPrefs dataDGSavingPrefs;
    SoundMeterSQLiteHelper soundMeterSQLiteHelper;
    /**
     * Shared statistics written by pollTask: amplitude holds the latest level, and totalSoundLevel
     * with totalSoundLevelCounts feed the integer average. Being static, they outlive one service
     * instance within the process, and onCreate resets only minSoundLevel.
     */
    static int amplitude, maxSoundLevel, minSoundLevel, averageSoundLevel, totalSoundLevel,
            totalSoundLevelCounts;
    /**
     * Neutral point: at 50 the offset applied in pollTask is zero, and each unit above or below
     * shifts every reading by one.
     */
    static int soundLevelSensitivity = 50;
    int realDb;
    /**
     * currentHistoryTime is the elapsed milliseconds counted by the timer; nothing in this class
     * resets it, so a new service instance in the same process continues from the previous total.
     */
    static long historyID = -1, currentHistoryTime;
    /**
     * Created with each instance and cancelled in onDestroy; a cancelled Timer cannot be scheduled
     * again, so each service instance relies on getting its own.
     */
    Timer historyDurationTimer = new Timer();
    /**
     * Graph data held by the service; dataPosition is the x value and rises by one per poll.
     */
    LineGraphSeries<DataPoint> mSeries;
    int dataPosition = 0;
    Notification.Builder builderDG;
    static SoundMeterService soundMeterServiceInstance;
    NotificationManager notificationDGManager;
    public static long getCurrentHistoryTime() {
        return currentHistoryTime;
    }

    public static int getAmplitude() {
        return amplitude;
    }

    public static void setAmplitude(int amplitude) {
        SoundMeterService.amplitude = amplitude;
    }

    public static int getMaxSoundLevel() {
        return maxSoundLevel;
    }

    public static void setMaxSoundLevel(int maxSoundLevel) {
        SoundMeterService.maxSoundLevel = maxSoundLevel;
    }

    public static int getAverageSoundLevel() {
        return averageSoundLevel;
    }

    public static void setAverageSoundLevel(int averageSoundLevel) {
        SoundMeterService.averageSoundLevel = averageSoundLevel;
    }

    public static int getMinSoundLevel() {
        return minSoundLevel;
    }

    public static void setMinSoundLevel(int minSoundLevel) {
        SoundMeterService.minSoundLevel = minSoundLevel;
    }

    public static int getTotalSoundLevel() {
        return totalSoundLevel;
    }

    public static void setTotalSoundLevel(int totalSoundLevel) {
        SoundMeterService.totalSoundLevel = totalSoundLevel;
    }

    public static int getTotalSoundLevelCounts() {
        return totalSoundLevelCounts;
    }

    public static void setTotalSoundLevelCounts(int totalSoundLevelCounts) {
        SoundMeterService.totalSoundLevelCounts = totalSoundLevelCounts;
    }

    public static int getSoundLevelSensitivity() {
        return soundLevelSensitivity;
    }

    public static void setSoundLevelSensitivity(int soundLevelSensitivity) {
        SoundMeterService.soundLevelSensitivity = soundLevelSensitivity;
    }

    private void initSeries() {
        mSeries = new LineGraphSeries<>();
        // The line color comes from the stored "speedo_text_color" preference, falling back to the
        // parsed default when none is stored.
        mSeries.setColor(dataDGSavingPrefs.getIntPrefValue(context, "speedo_text_color", Color.parseColor("#15b8ff")));
        mSeries.setThickness(2);
    }

    @Override
    public void onCreate() {
        context = this;
        soundMeterServiceInstance = this;
        // Seeds the minimum at 80 so that the first lower reading replaces it; if every reading
        // stays at or above 80, the reported minimum stays 80.
        minSoundLevel = 80;
        if (dataDGSavingPrefs == null) {
            dataDGSavingPrefs = new DataDGSavingPrefs();
        }
        if (soundMeterSQLiteHelper == null) {
            soundMeterSQLiteHelper = new SoundMeterSQLiteHelper(context);
        }
        initSeries();
        notificationDGManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Bound to the thread running onCreate, which for a service is the main thread, so
        // pollTask runs there.
        handler = new Handler();
        soundMeter = new SoundMeter();
        try {
            // Both branches post notification id 2000; getDGNotification returns null below O, so
            // it may only be called on O and later. A failure here is printed and setup carries
            // on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForeground(2000, getDGNotification(context).build());
            } else {
                startForeground(2000, buildRunningDGNotification().build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on the Timer's own thread, first after 1 s and then every second. Each tick while
        // measuring adds 1000 ms; for example, 3,725,000 ms is sent as historyTimerHM "01:02" and
        // historyTimerS "05".
        historyDurationTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (isRunning && !isIsPause()) {
                    currentHistoryTime = currentHistoryTime + 1000;
                    Intent intent = new Intent("historyTimerUpdatedBR");
                    try {
                        intent.putExtra("historyTimerHM", formatTimeUnit(currentHistoryTime));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    intent.putExtra("historyTimerS", sdfDateS.format(currentHistoryTime));
                    sendBroadcast(intent);
                }
            }
        }, 1000L, 1000L);
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        registerReceiver(unitsSettingChanged, new IntentFilter("unitsSettingsChanged"));
    }

    /**
     * Prints the hours, then the minutes left over after whole hours, and drops the seconds:
     * 3,725,000 ms gives 1 h and 62 − 60 = 2 min, so "01:02". Hours above 99 print with more than
     * two digits.
     */
    public String formatTimeUnit(long mills) throws ParseException {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(mills),
                TimeUnit.MILLISECONDS.toMinutes(mills) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(mills)));
    }

    /**
     * Builds the notification for versions below O: a Stop action that restarts this service with
     * "actionStopAltitudeHistory", and a tap intent that opens MainDGActivity with
     * "fromNotificationClick". The builder is also kept in builderDG.
     */
    private Notification.Builder buildRunningDGNotification() {
        Intent intentActionStop = new Intent(getApplicationContext(), getClass());
        intentActionStop.setAction("actionStopAltitudeHistory");
        PendingIntent pendingIntentActionStop;
        // From S on, each PendingIntent needs a mutability flag, so those versions pass
        // FLAG_MUTABLE while older ones pass no flags.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            pendingIntentActionStop = PendingIntent.getService(getApplicationContext(), 0, intentActionStop,
                    PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntentActionStop = PendingIntent.getService(getApplicationContext(), 0, intentActionStop, 0);
        }
        Notification.Action actionStop = new Notification.Action.Builder(R.drawable.icon, "Stop",
                pendingIntentActionStop).build();
        PendingIntent contentPendingIntent;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            contentPendingIntent = PendingIntent.getActivity(this, 0,
                    new Intent(context, MainDGActivity.class).putExtra("fromNotificationClick", true)
                    , PendingIntent.FLAG_MUTABLE);
        } else {
            contentPendingIntent = PendingIntent.getActivity(this, 0,
                    new Intent(context, MainDGActivity.class).putExtra("fromNotificationClick", true)
                    , 0);
        }
        builderDG = new Notification.Builder(getApplicationContext());
        builderDG.setContentTitle(getString(R.string.app_name));
        builderDG.setContentText("Sound Meter is measuring");
        builderDG.setSmallIcon(R.drawable.icon);
        builderDG.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon));
        builderDG.setPriority(Notification.PRIORITY_DEFAULT);
        builderDG.setContentIntent(contentPendingIntent);
        builderDG.addAction(actionStop);
        return builderDG;
    }

    /**
     * Has the same content as the pre-O builder, but first registers a channel whose id and name
     * are both the app name string, then builds against that id.
     */
    public Notification.Builder getDGNotification(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = getString(R.string.app_name);
            String notificationDescription = getString(R.string.app_name);
            NotificationChannel mChannel = new NotificationChannel(channelName, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setDescription(notificationDescription);
            // A null sound makes the channel silent.
            mChannel.setSound(null, null);
            PendingIntent contentPendingIntent;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                contentPendingIntent = PendingIntent.getActivity(this, 0,
                        new Intent(context, MainDGActivity.class).putExtra("fromNotificationClick", true)
                        , PendingIntent.FLAG_MUTABLE);
            } else {
                contentPendingIntent = PendingIntent.getActivity(this, 0,
                        new Intent(context, MainDGActivity.class).putExtra("fromNotificationClick", true)
                        , 0);
            }
            Intent intentActionStop = new Intent(getApplicationContext(), getClass());
            intentActionStop.setAction("actionStopAltitudeHistory");
            PendingIntent pendingIntentActionStop;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                pendingIntentActionStop = PendingIntent.getService(getApplicationContext(), 0, intentActionStop,
                        PendingIntent.FLAG_MUTABLE);
            } else {
                pendingIntentActionStop = PendingIntent.getService(getApplicationContext(), 0, intentActionStop, 0);
            }
            Notification.Action actionStop = new Notification.Action.Builder(Icon.createWithResource(this, R.drawable.icon),
                    "Stop", pendingIntentActionStop).build();
            notificationDGManager.createNotificationChannel(mChannel);
            return builderDG = new Notification.Builder(this, channelName)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText("Sound Meter is measuring")
                    .setContentIntent(contentPendingIntent)
                    .addAction(actionStop)
                    .setSmallIcon(R.drawable.icon)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon));
        }
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // The notification's Stop action arrives here. stopSelfResult stops the service only
            // if startId is the latest start request, and the broadcast then tells listeners that
            // measuring ended.
            if (intent != null && intent.getAction() != null && "actionStopAltitudeHistory".equals(intent.getAction())) {
                stopSelfResult(startId);
                sendBroadcast(new Intent("actionStopAltitudeHistory"));
                return START_STICKY;
            }
            // Set before posting pollTask, because the poll chain ends as soon as isRunning reads
            // false. A start while running replaces the pending poll, so one chain stays.
            isRunning = true;
            handler.removeCallbacks(pollTask);
            // The first sample comes 500 ms after this start, by which time soundMeter.start below
            // has already run on the same thread.
            handler.postDelayed(pollTask, 500);
            soundMeter.start(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return START_STICKY;
    }

    public static long getHistoryID() {
        return historyID;
    }

    public static void setHistoryID(long historyID) {
        SoundMeterService.historyID = historyID;
    }

    public static boolean isRunning() {
        return isRunning;
    }

    public static boolean isIsPause() {
        return isPause;
    }

    public static void setIsPause(boolean isPause) {
        SoundMeterService.isPause = isPause;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        if (unitsSettingChanged != null) {
            unregisterReceiver(unitsSettingChanged);
        }
        if (historyDurationTimer != null) {
            historyDurationTimer.cancel();
        }
        // Clearing isRunning and removing pollTask together end the poll chain; resetting isPause
        // lets the next start measure at once.
        isRunning = false;
        isPause = false;
        handler.removeCallbacks(pollTask);
        soundMeter.stop();
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Reposts itself every 200 ms while running, not paused and with a meter present. Once any
     * check fails the chain ends, and within this class only onStartCommand posts it again.
     */
    Runnable pollTask = new Runnable() {
        public void run() {
            if (isRunning() && !isIsPause() && soundMeter != null) {
                double amp = soundMeter.getAmplitude();
                // Example: an amplitude of 1000 gives 60, so with sensitivity 50 realDb = 60 − 20
                // + 0 = 40, and with sensitivity 60 it is 50. An amplitude of 0 gives negative
                // infinity, and that sample is left out of every statistic.
                double db = 20 * Math.log10(amp);
                if (!Double.isInfinite(db)) {
                    // The int cast truncates toward zero, so 40.9 becomes 40.
                    realDb = (int) (db - 20 + (soundLevelSensitivity - 50));
                    amplitude = realDb;
                    totalSoundLevelCounts++;
                    totalSoundLevel = totalSoundLevel + realDb;
                    if (minSoundLevel > realDb) {
                        minSoundLevel = realDb;
                    }
                    if (maxSoundLevel < realDb) {
                        maxSoundLevel = realDb;
                    }
                    // This is integer division: readings of 40, 45 and 46 total 131 over 3 counts,
                    // which gives 43.
                    averageSoundLevel = totalSoundLevel / totalSoundLevelCounts;
                }
                // Sent even when the sample was skipped, repeating the previous values and adding
                // a graph point with the old amplitude.
                Intent intent = new Intent("amplitudeUpdatedBR");
                intent.putExtra("amplitude", amplitude);
                intent.putExtra("maxSoundLevel", maxSoundLevel);
                intent.putExtra("minSoundLevel", minSoundLevel);
                intent.putExtra("averageSoundLevel", averageSoundLevel);
                dataPosition++;
                // GraphView keeps at most 100 points here, dropping the oldest and scrolling to
                // the newest.
                mSeries.appendData(new DataPoint(dataPosition, amplitude), true, 100);
                sendBroadcast(intent);
                handler.postDelayed(this, 200);
            }
        }
    };
    /**
     * Formats only the seconds field of the elapsed milliseconds, for historyTimerS.
     */
    SimpleDateFormat sdfDateS = new SimpleDateFormat("ss");
    /**
     * Listens for "unitsSettingsChanged" for as long as the service lives and passes it on to
     * refreshDGNotification.
     */
    BroadcastReceiver unitsSettingChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                if (intent.getAction().equals("unitsSettingsChanged")) {
                    refreshDGNotification();
                }
            }
        }
    };

    private void refreshDGNotification() {
    }
}
