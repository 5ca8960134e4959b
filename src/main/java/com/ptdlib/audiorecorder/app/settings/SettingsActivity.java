/*
 * Shows two switches. One is tied to the application's AppSettings flag for internal recording,
 * the other to ThemeSettings' public-folder flag. Each switch starts from the stored value and
 * writes back on every change, so the settings are saved without a save button.
 */
package com.ptdlib.audiorecorder.app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.studio.ptd.hangdrum.R;

import app.settings.ThemeSettings;

import core.CoreApplication;

import settings.AppSettings;

/**
 * The recording settings: internal audio instead of the microphone, and the public folder.
 */
public class SettingsActivity extends Activity {

    public static Intent getSettingsIntent(Context context) {
        return new Intent(context, SettingsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // The internal-recording flag lives in the application's shared AppSettings, while the
        // folder flag lives in a ThemeSettings made for this screen.
        AppSettings settings = CoreApplication.getApp().getSettings();
        ThemeSettings storage = new ThemeSettings(this);
        CompoundButton internal = findViewById(R.id.swInternalRecording);
        // The stored value is set before the listener is attached, so setting it does not write it
        // back.
        internal.setChecked(settings.isInternalRecordingEnabled());
        internal.setOnCheckedChangeListener((button, checked) -> settings.setInternalRecordingEnabled(checked));
        CompoundButton publicFolder = findViewById(R.id.swPublicFolder);
        publicFolder.setChecked(storage.isExternalStorage());
        // Each toggle is written at once, so the record list reads the new folder choice on its
        // next load.
        publicFolder.setOnCheckedChangeListener((button, checked) -> storage.setExternalStorage(checked));
    }
}
