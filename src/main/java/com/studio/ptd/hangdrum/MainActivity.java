/*
 * Runs the main screen of a hang drum instrument: it loads one set of note samples into a
 * SoundPool and gives the pool, its sample ids and a list of stream slots to a custom drum view.
 * It records what is played, either through the shared recorder manager or through internal
 * capture, and plays back the last saved recording with a MediaPlayer. Recording is gated by a
 * chain of runtime permission checks that continues in the permission-result callback. Unless the
 * subscription manager reports pro, it shows a banner, interstitial and rewarded ads. The
 * isRecording, isPlaying and playbackPath fields decide which buttons are enabled. onCreate binds
 * views and builds the pool, onStart connects the recorder, and onResume rereads settings and
 * rewires the drum view.
 */
package com.studio.ptd.hangdrum;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ptdlib.audiorecorder.app.RecordingService;
import com.ptdlib.audiorecorder.app.records.RecordsActivity;
import com.ptdlib.audiorecorder.app.settings.SettingsActivity;
import com.studio.ptd.hangdrum.common.CustomSeekBar;

import data.RecordItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import dialog.DialogHelper;

import base.BaseActivity;

import util.MoreAppHelper;
import util.RateAppHelper;

import v4.AudioInfo;

import recorder.RecorderManager;
import recorder.RecorderListener;

import subscription.SubscriptionManager;
import util.PurchaseManager;
import util.ShareHelper;
import util.PrivacyHelper;
import settings.AppSettings;
import core.CoreApplication;
import prefs.PreferenceStore;
import reward.RewardManager;
import reward.ItemPurchaseDialog;

/**
 * <p>Main activity.</p>
 */

public class MainActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
    /**
     * Static, so it can be read without an instance; it holds the tuning value, which loadSettings
     * sets from preferences and the slider sets when a drag ends.
     */
    public static int pitch = 0;
    public static String appName = "HangDrum";
    public static String appDirName = "Hang_Drum";
    /**
     * Starts at -1, which no stored value matches, so the first loadSettings call always loads a
     * sample set.
     */
    private int musicIndex = -1;
    private int animationIndex;
    private boolean pendingFlag = false;
    private SoundPool soundPool;
    /**
     * SoundPool load ids, one for each note resource that resolves, in the order of the chosen
     * array.
     */
    private ArrayList<Integer> soundIds = new ArrayList<Integer>();
    /**
     * One slot for each entry in the chosen array, each starting as null; the drum view gets this
     * same list object.
     */
    private ArrayList<Integer> soundStreams = new ArrayList<Integer>();
    Handler uiHandler = new Handler(Looper.getMainLooper());
    private PurchaseManager purchaseManager = null;
    private SubscriptionManager subscriptionManager;
    private RewardedAd rewardedAd;
    InterstitialAd interstitialAd;
    private CustomView drumView;
    private TextView sizeText;
    private CustomSeekBar sizeSeekBar;

    ImageButton recordButton;
    ImageButton myRecordButton;
    ImageButton playButton;
    ImageButton settingsButton;
    ImageButton effectsButton;
    ImageButton infoButton;
    ImageButton proButton;

    private RecorderManager recorderManager;
    /**
     * Only the service start and stop callbacks and the save act; every other recorder event is ignored by this
     * screen.
     */
    RecorderListener recordingListener = new RecorderListener() {
        @Override
        public void onStartRecordingService() {
            // Asks RecordingService to start by sending an intent with the start action;
            // onStopRecordingService sends the matching stop action through stopRecordingService.
            Intent i = new Intent(getApplicationContext(), RecordingService.class);
            i.setAction("ACTION_START_RECORDING_SERVICE");
            startService(i);
        }

        @Override
        public void onServiceConnected() {

        }

        @Override
        public void onRecordingStarted() {

        }

        @Override
        public void onRecordingPaused() {

        }

        @Override
        public void onServiceDisconnected() {

        }

        @Override
        public void onPlayerPrepared() {

        }

        @Override
        public void onWaveformCleared() {

        }

        @Override
        public void onPlaybackStopped() {

        }

        @Override
        public void onPlaybackPaused() {

        }

        @Override
        public void onPlaybackStarted() {

        }

        @Override
        public void onRecordingStopped() {

        }

        @Override
        public void onExitStateChanged(boolean shouldExit) {

        }

        @Override
        public void onInfoHidden() {

        }

        @Override
        public void onRecordingProgress(long startTime, int duration) {

        }

        @Override
        public void onPlaybackProgress(long currentTime, int duration) {

        }

        @Override
        public void onRecordingResumed() {

        }

        @Override
        public void onWaveformUpdated(int[] amplitudes, long elapsedMillis, long power) {

        }

        @Override
        public void onStatusChanged(int duration) {

        }

        @Override
        public void onStopRecordingService() {
            stopRecordingService();
        }

        @Override
        public void onRecordAvailabilityChanged(boolean canRecord) {

        }

        @Override
        public void onRecordingInfo(AudioInfo info) {

        }

        @Override
        public void onRecordingSaved(long duration, File file, boolean isValidRecord) {
            // The play button plays this path; enableControls enables that button only once the
            // path is non-null.
            playbackPath = file.getAbsolutePath();
            // The save comes after the recording stopped; only then is there something to play.
            if (!isRecording && !isPlaying) enableControls();
        }

        @Override
        public void onRecordDurationChanged(int duration) {

        }

        @Override
        public void onDurationChanged(int duration) {

        }

        @Override
        public void onPathChanged(String path) {

        }

        @Override
        public void onProgressShown() {

        }

        @Override
        public void onRecordsLoaded() {

        }

        @Override
        public void onItemsLoaded(List<RecordItem> list) {

        }

        @Override
        public void onSizeChanged(String powerSize) {

        }

        @Override
        public void onItemSelected(RecordItem item) {

        }

        @Override
        public void onPlayingFileChanged(String playingFile) {

        }

        @Override
        public void onRecordDeleted() {

        }

        @Override
        public void onItemUpdated(RecordItem item) {

        }

        @Override
        public void onPlaybackFileSelected(String playingFile) {

        }

        @Override
        public void onItemAdded(RecordItem item) {

        }

        @Override
        public void onRecordingFileChanged(String recordingFile) {

        }

        @Override
        public void onCurrentFileChanged(String currentFile) {

        }

        @Override
        public void onTrackProgress(RecordItem track, long currentProgress) {

        }

        @Override
        public void onProgressHidden() {

        }
    };
    /**
     * Below Android M the permission is granted at install time, so true is returned at once.
     * Otherwise a missing grant starts a request with code 303 and returns false, and
     * onRequestPermissionsResult continues the chain.
     */
    private boolean ensureRecordAudioPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 303);
            return false;
        }
        return true;
    }

    private boolean ensureStoragePermission() {
        // The check applies only when the recorder manager reports that it needs write access and
        // the device is on M or later; in every other case it returns true.
        if (recorderManager.needsWritePermission() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Instead of asking straight away, a warning dialog is shown first; its confirm
                // button requests both write and read storage with code 404.
                DialogHelper.showDialog(this, R.string.warning, R.string.need_write_permission, new View.OnClickListener() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.M)
                    public void onClick(View v) {
                        MainActivity.this.requestStoragePermissions(v);
                    }
                }, null);
                return false;
            }
            return true;
        }
        return true;
    }

    private boolean ensureNotificationPermission() {
        // Notification permission exists only from Android 13 (TIRAMISU), so older devices pass.
        // Otherwise a missing grant is requested with code 0x135.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return true;
        }
        if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0x135);
            return false;
        }
        return true;
    }

    private void loadSounds(int musicIdx) {
        // Both lists are emptied first, so a reload replaces the previous set instead of adding to
        // it.
        soundIds.clear();
        soundStreams.clear();
        android.content.res.TypedArray ta;
        switch (musicIdx) {
            // Any index outside 0 to 13 uses notes5, the same set as index 4. For example, the
            // stored default 3 selects notes4.
            default:
                ta = getResources().obtainTypedArray(R.array.notes5);
                break;
            case 0:
                ta = getResources().obtainTypedArray(R.array.notes);
                break;
            case 1:
                ta = getResources().obtainTypedArray(R.array.notes2);
                break;
            case 2:
                ta = getResources().obtainTypedArray(R.array.notes3);
                break;
            case 3:
                ta = getResources().obtainTypedArray(R.array.notes4);
                break;
            case 4:
                ta = getResources().obtainTypedArray(R.array.notes5);
                break;
            case 5:
                ta = getResources().obtainTypedArray(R.array.notes6);
                break;
            case 6:
                ta = getResources().obtainTypedArray(R.array.notes7);
                break;
            case 7:
                ta = getResources().obtainTypedArray(R.array.notes8);
                break;
            case 8:
                ta = getResources().obtainTypedArray(R.array.kok);
                break;
            case 9:
                ta = getResources().obtainTypedArray(R.array.hij);
                break;
            case 10:
                ta = getResources().obtainTypedArray(R.array.amaza);
                break;
            case 11:
                ta = getResources().obtainTypedArray(R.array.bdorian);
                break;
            case 12:
                ta = getResources().obtainTypedArray(R.array.bminor);
                break;
            case 13:
                ta = getResources().obtainTypedArray(R.array.bmajor);
                break;
        }
        for (int i = 0; i < ta.length(); i++) {
            int resId = ta.getResourceId(i, -1);
            // Entries that are not resources give -1 and get no load id, but each entry still adds
            // a null stream slot.
            if (resId != -1) {
                 soundIds.add(this.soundPool.load(getApplicationContext(), resId, 1));
            }
            soundStreams.add(null);
        }
        // The TypedArray is recycled once all ids have been read.
        ta.recycle();
    }

    private void loadSettings() {
        // Ended rewards are dropped first, so the indexes read below are read after that step.
        ItemPurchaseDialog.dropEndedRewards(this);
        PreferenceStore store = PreferenceStore.getInstance();
        animationIndex = store.getInt("hang_animationKey2", 0);
        // The old index is saved before the new one is read, so samples reload only when the
        // selection changes or none are loaded. Reloading clears and refills the same lists the
        // drum view already holds.
        lastMusicIndex = musicIndex;
        musicIndex = store.getInt("hang_musicKey2", 3);
        if(lastMusicIndex != musicIndex ||soundIds == null || soundIds.isEmpty()) {
            loadSounds(musicIndex);
        }

        // The skin works the same way: the background reloads only when the index differs from the
        // last read. Both fields start at 0, so a stored 0 on the first call triggers no load.
        previousSkinIndex = skinIndex;
        skinIndex = store.getInt("skin_index", 0);

        if(previousSkinIndex !=skinIndex) {
            drumView.loadBackground(this, skinIndex);
        }

        // The default is 100 and the slider runs from 50 to 200. The value updates both the slider
        // position and the tuning label.
        pitch = store.getInt("hang_pitch_key", 100);
        sizeSeekBar.setCurrentProgress(pitch);
        sizeText.setText(getString(R.string.tunning_rate, pitch));

        AppSettings settings = CoreApplication.getApp().getSettings();
        // Internal recording is only used from Android Q; on older versions it is forced off
        // whatever the setting says.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            internalRecordingEnabled = settings.isInternalRecordingEnabled();
        } else {
            internalRecordingEnabled = false;
        }
    }

    private void requestStoragePermissions(View view) {
        requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 404);
    }

    /**
     * Stores the reward through RewardManager for the given number of days, then runs the caller's
     * callback so the dialog can apply the unlocked item.
     */
    private void grantRewardedItem(int rewardType, int durationDays, Runnable onItemGranted, RewardItem reward) {
        //  Grant item using RewardManager
        RewardManager.grantItemForDays(rewardType, durationDays);
        //  Trigger your item granted logic
        onItemGranted.run();
        Toast.makeText(this, "You unlocked this item for 1 day!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides the banner when PurchaseManager sends MSG_PRO_OWNED; other messages are ignored. It
     * finds the view through mainActivity, which onCreate sets.
     */
    class AdHiderHandler extends Handler {
        AdHiderHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PurchaseManager.MSG_PRO_OWNED) {
                View adView = MainActivity.this.mainActivity.findViewById(R.id.adView);
                if (adView != null) {
                    adView.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * The player must be non-null; it is released and the field set to null, so a later play
     * builds a new one.
     */
    private void stopPlayback() {
        isPlaying = false;
        mediaPlayer.release();
        mediaPlayer = null;
    }

    /**
     * On success the ad is stored, and on failure the field is cleared, so maybeShowInterstitial
     * only shows an ad that finished loading.
     */
    private void loadInterstitialAd() {
        InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                super.onAdLoaded(ad);
                interstitialAd = ad;
            }
        });
    }

    private void loadRewardedAd() {
        RewardedAd.load(this, "YOUR_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // The identity check stops a dismissal of an older ad from clearing a
                        // newer one that onWatchAd requested right after showing.
                        if (rewardedAd == ad) rewardedAd = null; // Clear ad after closing, unless a newer one has loaded
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                rewardedAd = null; // Reset if failed
            }
        });
    }

    /**
     * The reward callback fires only when the user earns the reward, and only then is the item
     * granted. With no loaded ad, a toast is shown and nothing is granted.
     */
    private void showRewardedAd(final int type, final int durationDays, final Runnable onSuccess) {
        if (rewardedAd != null) {
            rewardedAd.show(this, reward -> {
                // Give item or reward user
                grantRewardedItem(type, durationDays, onSuccess, reward);
            });
        } else {
            Toast.makeText(this, "Failed to load reward ads", Toast.LENGTH_LONG).show();
        }
    }

    private void toggleRecording() {
        // When internal recording is on, isRecording takes the value of internalRecording after
        // the start call rather than a fixed true. In both branches the other controls are then
        // disabled.
        if(!isRecording) {
            if(internalRecordingEnabled) {
                internalRecording = true;
                startInternalRecording();
                isRecording = internalRecording;
            } else {
                recorderManager.startRecording(getApplicationContext());
                isRecording = true;
            }
            disableControls();
        } else {
            // On stop, controls are re-enabled before the recorder is stopped. The recording's
            // path reaches the play button later, through onRecordingSaved.
            enableControls();
            if(internalRecordingEnabled) {
                internalRecording =false;
                stopInternalRecording();
            } else
            {
                recorderManager.stopRecording(false);
            }
            isRecording = false;
        }
    }



    public void disableControls() {
        // Returns early when views are not bound yet. The record button stays enabled and shows
        // the stop image, so it can still end the recording.
        if (recordButton == null) {
            return;
        }
        playButton.setEnabled(false);
        playButton.setBackgroundResource(R.drawable.play_disable);
        myRecordButton.setEnabled(false);
        myRecordButton.setBackgroundResource(R.drawable.my_record_disable);
        recordButton.setBackgroundResource(R.drawable.stop_record);
        effectsButton.setEnabled(false);
        effectsButton.setBackgroundResource(R.drawable.effect_disable);
        settingsButton.setEnabled(false);
        settingsButton.setBackgroundResource(R.drawable.settingrecord_disable);
    }


    public void initSoundPool() {
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Up to 9 sounds may play at once, on the music stream, matching
        // the volume stream set above.
        this.soundPool = new SoundPool(9, AudioManager.STREAM_MUSIC, 0);
    }

    public void bindViews() {

        drumView = findViewById(R.id.customView);
        recordButton = findViewById(R.id.btnRecord);
        myRecordButton = findViewById(R.id.btnMyRecord);
        playButton = findViewById(R.id.btnPlay);
        settingsButton = findViewById(R.id.btnRecordSetting);
        effectsButton = findViewById(R.id.btnEffects);
        infoButton = findViewById(R.id.btnInfos);
        proButton = findViewById(R.id.buy_pro_version);

        sizeText = findViewById(R.id.tvSize);
        sizeSeekBar = findViewById(R.id.sbSize);
        // The slider works in the range 50 to 200. The label shows the converted value while
        // dragging, but pitch is only committed when the drag ends.
        sizeSeekBar.setMinProgress(50);
        sizeSeekBar.setMaxProgress(200);


        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                sizeText.setText(getString(R.string.tunning_rate, sizeSeekBar.progressToValue(progress)));
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                pitch = sizeSeekBar.getValueProgress();
                // Saves under the same "hang_pitch_key" that loadSettings reads back through
                // PreferenceStore.
                SharedPreferences.Editor editor = getSharedPreferences("HangDrumPreferences", Context.MODE_PRIVATE).edit();
                editor.putInt("hang_pitch_key", pitch);
                editor.apply();
            }
        });

    }

    public void maybeShowInterstitial() {
        // Pro users never see interstitials.
        if (!subscriptionManager.isPro()) {

            // nextInt(3)+1 gives 1, 2 or 3, and only 3 passes the %3 test, so the odds are one in
            // three. After a shown ad the next call takes the else branch and resets the flag, so
            // ads are never shown on two calls in a row.
            if (!interstitialShown && ((new Random().nextInt(3) + 1) % 3) == 0 && interstitialAd != null) {
                interstitialAd.show(this);
                // A new ad is requested as soon as one is shown, so a later call has one ready.
                loadInterstitialAd();
                interstitialShown = true;
            } else {
                interstitialShown = false;
            }
        }
    }
    void stopRecordingService() {
        Intent i = new Intent(getApplicationContext(), RecordingService.class);
        i.setAction("ACTION_STOP_RECORDING_SERVICE");
        startService(i);
    }

    @Override
    public void enableControls() {
        // Also clears isRecording. Play is enabled only when a saved recording path exists; the
        // other buttons are always enabled again.
        if (recordButton == null) {
           return;
        }
        isRecording = false;
        recordButton.setBackgroundResource(R.drawable.record);
        playButton.setEnabled(playbackPath != null);
        playButton.setBackgroundResource(playbackPath != null ? R.drawable.play : R.drawable.play_disable);
        myRecordButton.setEnabled(true);
        myRecordButton.setBackgroundResource(R.drawable.my_record);
        effectsButton.setEnabled(true);
        effectsButton.setBackgroundResource(R.drawable.effect);
        settingsButton.setEnabled(true);
        settingsButton.setBackgroundResource(R.drawable.settingrecord);
    }

    @Override
    public void onClick(View view) {
        if (view == recordButton) {
           // The && order checks audio, then storage, then notifications, and stops at the first
           // one missing. Only that one is requested, and the result callback resumes the rest of
           // the chain.
           if (ensureRecordAudioPermission() && ensureStoragePermission() && ensureNotificationPermission()) {
                toggleRecording();
            }
        }
        else if (view == myRecordButton) {
            startActivity(RecordsActivity.getRecordsIntent(getApplicationContext()));
            maybeShowInterstitial();
        } else if (view == playButton) {
            if (!isPlaying) {
                // Recording is blocked while playing. The completion listener and the stop branch
                // below both re-enable it.
                recordButton.setEnabled(false);
                recordButton.setBackgroundResource(R.drawable.record_disable);
                playButton.setBackgroundResource(R.drawable.stop);
                mediaPlayer = new MediaPlayer();
                try {
                    // playbackPath is the last saved recording; an IOException from a bad source
                    // shows a toast, frees the player and returns without starting, with the
                    // buttons back to their idle look.
                    mediaPlayer.setDataSource(playbackPath);
                    mediaPlayer.prepare();
                } catch (IOException e) {
                    Toast.makeText(getApplicationContext(), "Unexpected exception: " + e.toString(), Toast.LENGTH_SHORT).show();
                    recordButton.setEnabled(true);
                    recordButton.setBackgroundResource(R.drawable.record);
                    playButton.setBackgroundResource(R.drawable.play);
                    stopPlayback();
                    return;
                }
                mediaPlayer.start();
                isPlaying = true;
                // On natural completion the player is released and the buttons restored. The field
                // is not set to null here.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        playButton.setBackgroundResource(R.drawable.play);
                        mediaPlayer.release();
                        isPlaying = false;
                        recordButton.setEnabled(true);
                        recordButton.setBackgroundResource(R.drawable.record);
                        Toast.makeText(getApplicationContext(), "Completed play!", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                recordButton.setEnabled(true);
                recordButton.setBackgroundResource(R.drawable.record);
                playButton.setBackgroundResource(R.drawable.play);
                stopPlayback();
                Toast.makeText(getApplicationContext(), "Stop playing!", Toast.LENGTH_SHORT).show();
            }
        } else if (view == settingsButton) {
            startActivity(SettingsActivity.getSettingsIntent(getApplicationContext()));
        } else if (view == effectsButton) {
            new ItemPurchaseDialog(this, new ItemPurchaseDialog.Callback() {
                @Override
                public void onBuyPro(Runnable onPro) {
                    // The Runnable passed in is not used; buying goes through the same
                    // "hang_drum_pro" purchase as the menu and the pro button.
                    purchaseManager.purchase(MainActivity.this,"hang_drum_pro");
                }

                @Override
                public void onWatchAd(int type, int durationDays, Runnable onItemSelected) {
                    // A new rewarded ad is requested right after the show call, so the next watch
                    // has one ready.
                    showRewardedAd(type,durationDays,onItemSelected);
                    loadRewardedAd();
                }

                @Override
                public void onItemChanged(int type, int selectedItem, int previousItem) {
                    // Repeats what onResume does, so a newly picked sound set, skin or animation
                    // takes effect at once.
                    loadSettings();
                    drumView.setAnimationIndex(animationIndex)
                            .setStreamIds(soundStreams)
                            .setSoundIds(soundIds)
                            .setSoundPool(soundPool);
                }

            }).show();
        } else if (view == infoButton) {
            final PopupMenu popupMenu = new PopupMenu(this,view);
            popupMenu.getMenuInflater().inflate(R.menu.main_menu,popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.itemMoreApp) {
                        MoreAppHelper.showMoreApps(MainActivity.this);
                        return true;
                    } else if (item.getItemId() == R.id.itemRateApp) {
                        RateAppHelper.rateApp(MainActivity.this);
                        return true;
                    } else if (item.getItemId() == R.id.itemShareApp) {
                        ShareHelper.shareApp(MainActivity.this);
                        return true;
                    } else if (item.getItemId() == R.id.itemProVersion) {
                        purchaseManager.purchase(MainActivity.this,"hang_drum_pro");
                        return true;
                    } else if (item.getItemId() == R.id.itemPrivacyPolicy) {
                        PrivacyHelper.openPrivacyPolicy(MainActivity.this);
                        return true;
                    }
                    // Returning false leaves menu items this listener does not handle to other
                    // handlers.
                    return false;
                }
            });
            popupMenu.show();
        }
        else if (view == proButton) {
            purchaseManager.purchase(this,"hang_drum_pro");
        }

    }
    boolean isRecording = false;
    boolean isPlaying = false;
    MediaPlayer mediaPlayer = null;
    String playbackPath = null;
    boolean playbackRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
            // The handler is given to PurchaseManager so it can tell this activity, by message,
            // when pro is owned.
            AdHiderHandler handler = new AdHiderHandler();
        purchaseManager = new PurchaseManager(handler);
        purchaseManager.attach(this);

        subscriptionManager = SubscriptionManager.get(getApplicationContext());
        // Test device ids are registered only for non-pro users, since pro users get no ad
        // requests.
        if(!subscriptionManager.isPro()) {
            MobileAds.setRequestConfiguration(
                    new RequestConfiguration.Builder()
                            .setTestDeviceIds(Arrays.asList(
                                    getString(R.string.test_device_id),
                                    getString(R.string.test_device_id2),
                                    "YOUR_TEST_DEVICE_ID"
                            ))
                            .build()
            );
        }
            // Views and the sound pool must exist before onResume, where loadSettings loads
            // samples into the pool and calls the seek bar and drum view.
            this.bindViews();

            initSoundPool();
            AdView mAdView = findViewById(R.id.adView);
            // Pro users get the banner hidden and no ads loaded; everyone else gets a banner
            // request plus preloaded interstitial and rewarded ads.
            if(subscriptionManager.isPro()) {
                mAdView.setVisibility(View.GONE);
            } else {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
                loadInterstitialAd();
                loadRewardedAd();
            }

        // Playback starts disabled; enableControls turns it on once a recording is saved.
        playButton.setEnabled(false);

        recordButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        myRecordButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        effectsButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        proButton.setOnClickListener(this);

        // The recorder manager comes from the application object and is fetched here, before
        // onStart first uses it.
        recorderManager = CoreApplication.getApp().getRecorderManager();

        mainActivity = this;
    }

    MainActivity mainActivity;

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback when the screen pauses, but only when a player exists, since stopPlayback
        // needs one.
        if(mediaPlayer!=null){
            stopPlayback();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the pool and every sample loaded into it.
        soundPool.release();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each request code continues the chain from where it stopped. Code 303 still needs
        // storage and notifications, 0x135 needs only notifications, and 404 needs audio and
        // notifications. Denied results do nothing.
        if (requestCode == 303 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (ensureStoragePermission() && ensureNotificationPermission()) {
                toggleRecording();
            }
        } else if (requestCode == 0x135 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (ensureNotificationPermission()) {
                toggleRecording();
            }
        }
        else if (requestCode == 404 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            if (ensureRecordAudioPermission() && ensureNotificationPermission()) {
                toggleRecording();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        loadSettings();
        drumView.setAnimationIndex(animationIndex)
                .setStreamIds(soundStreams)
                .setSoundIds(soundIds)
                .setSoundPool(soundPool);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The listener is set before connecting, so service callbacks reach this screen. Audio
        // capture setup happens only on Android Q and later.
        recorderManager.setListener(recordingListener);
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            recorderManager.setupAudioCapture(getApplicationContext());
        }
        recorderManager.init();
        recorderManager.setRecordingPrefs(CoreApplication.getApp().getRecordingPrefs());
        recorderManager.connect(getApplicationContext());
        recorderManager.refreshState();
    }
    private int lastMusicIndex = -1;
    private int previousSkinIndex = 0;
    private int skinIndex = 0;

    @Override
    protected void onStop() {
        super.onStop();
        // Disconnects from the recording service while the screen is not visible; onStart connects
        // again.
        if(recorderManager != null) {
            recorderManager.disconnect();
        }
    }
    boolean internalRecordingEnabled = true;
    @Override
    public boolean handleMessage(Message msg) {
        // Returning false marks the message as not handled by this callback.
        return false;
    }
    boolean interstitialShown = false;
    @Override
    public void onBackPressed() {
        // Leaving needs confirmation. On confirm, any active recording is stopped the same way it
        // was started, and then the activity finishes.
        DialogHelper.showConfirmDialog(this, R.drawable.ic_check_36, "Do you want to exit?", "Exit also stop current record audio(if is recording)", new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View view) {
                if(isRecording) {
                    if(internalRecordingEnabled) {
                        stopInternalRecording();
                        internalRecording = false;
                    } else {
                        recorderManager.stopRecording(true);
                    }
                    isRecording = false;
                }
                finish();
            }
        });



    }

}
