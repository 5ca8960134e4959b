/*
 * Starts the recording on the start action: it looks up the active record, goes to the foreground,
 * and hands that record's path with the sample rate and channel settings to the recording engine.
 * The stop action tells the engine to stop, then removes the notification and the service. The
 * engine, recorder and record store all come from the application object.
 */
package com.ptdlib.audiorecorder.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import core.CoreApplication;

import data.RecordItem;

import prefs.Preferences;

import recorder.RecorderManager;

import recording.RecordingManager;

/**
 * Keeps a recording going in the foreground: the start action records into the active record's
 * file, the stop action ends it and the service.
 */
public class RecordingService extends Service {
    public static final String ACTION_START_RECORDING_SERVICE = "ACTION_START_RECORDING_SERVICE";
    public static final String ACTION_STOP_RECORDING_SERVICE = "ACTION_STOP_RECORDING_SERVICE";
    private static final String CHANNEL_ID = "recording";
    private static final int NOTIFICATION_ID = 101;
    private static final int PROGRESS_INTERVAL_MS = 27;

    @Override
    public IBinder onBind(Intent intent) {
        // The service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After a restart the intent can be null, and then neither branch runs.
        String action = intent != null ? intent.getAction() : null;
        CoreApplication app = CoreApplication.getApp();
        RecordingManager engine = app.getRecordingManager();
        if (ACTION_START_RECORDING_SERVICE.equals(action)) {
            Preferences prefs = app.getRecordingPrefs();
            // The stored active id is narrowed to an int to match the record store's ids.
            RecordItem record = app.getRecordStore().getRecord((int) prefs.getActiveRecordId());
            if (record == null) {
                // With no matching record there is no file path to record into, so the service
                // stops without going to the foreground.
                stopSelf();
                return START_NOT_STICKY;
            }
            RecorderManager recorder = app.getRecorderManager();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Android 10 and later the foreground type must fit the source: media
                // projection while the recorder captures the app's own sound, microphone
                // otherwise.
                startForeground(NOTIFICATION_ID, buildNotification(), recorder.isCapturing()
                        ? ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION : ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
            } else {
                startForeground(NOTIFICATION_ID, buildNotification());
            }
            // The projection is started after the service is in the foreground and before the
            // engine starts.
            if (recorder.isCapturing()) recorder.startProjection();
            // The engine reports progress every 27 milliseconds.
            engine.start(record.getPath(), PROGRESS_INTERVAL_MS, prefs.getSampleRate(), prefs.getChannelConfig());
        } else if (ACTION_STOP_RECORDING_SERVICE.equals(action)) {
            engine.stop();
            // Passing true also removes the ongoing notification.
            stopForeground(true);
            stopSelf();
        }
        // If the system kills the service, it is not started again.
        return START_NOT_STICKY;
    }

    private Notification buildNotification() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            // The channel is created on every start. Creating it again with the same id does not
            // add a second channel. Low importance keeps the notification silent.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(com.studio.ptd.hangdrum.R.string.recording), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        return builder.setSmallIcon(android.R.drawable.ic_btn_speak_now)
                .setContentTitle(getString(com.studio.ptd.hangdrum.R.string.recording))
                .setOngoing(true)
                .build();
    }
}
