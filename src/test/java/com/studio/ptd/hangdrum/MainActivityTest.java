/*
 * Drives the main drum screen under Robolectric the way a user would. Taps reach the drum view as
 * hand-built touch events, and a note counts as played when the shadowed SoundPool reports its
 * resource id. Each test starts from setUp, which installs a fake microphone source, builds a
 * visible activity and waits until key 0 has a skin and sounds. Recording tests pass every service
 * start the app queues to one RecordingService controller held in a field. Dialogs are driven by
 * clicking items on whichever AlertDialog is the latest, and tearDown resets the static ad,
 * billing and audio switches.
 */
package com.studio.ptd.hangdrum;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.audiopolicy.AudioPolicy;
import android.graphics.drawable.GradientDrawable;
import android.os.Binder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.google.android.gms.ads.MobileAds;
import com.ptdlib.audiorecorder.app.RecordingService;
import com.ptdlib.audiorecorder.app.records.RecordsActivity;
import com.ptdlib.audiorecorder.app.settings.SettingsActivity;

import billing.BillingService;
import core.CoreApplication;
import keymap.TouchEffect;
import reward.ItemPurchaseDialog;
import reward.RewardManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import testing.Await;

import java.io.File;

/**
 * The qualifier fixes the screen size that key() uses to place touches; native graphics mode lets
 * skin bitmaps be drawn and their pixels read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced when a test rebuilds the activity, so activity and drum must be fetched again along
     * with it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private CustomView drum;
    /**
     * Null until handOnServices first meets a started service; later intents in the same test
     * reuse this controller.
     */
    private ServiceController<RecordingService> service;

    @Before
    public void setUp() throws Exception {
        // Each fake read sleeps 5 ms and reports the whole requested size without writing samples,
        // so a recording grows by about one buffer per 5 ms; an interrupt ends the read with 0.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try { Thread.sleep(5); } catch (InterruptedException e) { return 0; }
                return size;
            }
        });
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        activity = controller.get();
        drum = activity.findViewById(R.id.customView);
        // Skin and sounds load asynchronously, so Await retries until the first child has a
        // drawable and a tap on the centre plays its note; each attempt is a full tap.
        Await.until(() -> ((ImageView) drum.getChildAt(0)).getDrawable() != null && keyPlays(0));
    }

    @After
    public void tearDown() {
        // These switches are static, so leaving them on would change the ad and purchase answers
        // in the next test.
        MobileAds.fillLoadsForTest(false);
        BillingService.answerPaidForTest(false);
        ShadowAudioRecord.clearSource();
    }


    /** The view point of a key: 0 the centre, 1 the top of the ring. */
    private float[] key(int key) {
        // Every key other than 0 maps to the same point. For example, a 400 by 600 drum gives a
        // radius of 0.34 × 400 = 136, which puts key 1 at (200, 300 − 136) = (200, 164).
        float radius = key == 0 ? 0 : 0.34f * Math.min(drum.getWidth(), drum.getHeight());
        return new float[]{drum.getWidth() / 2f, drum.getHeight() / 2f - radius};
    }

    /**
     * Builds one multi-pointer event whose pointer ids follow the order of the points, so the
     * point at index i is always pointer i.
     */
    private void touch(int action, float[]... points) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
            coords[i].pressure = 1;
        }
        // Down time and event time are both now; meta state, buttons, device, edge flags, source
        // and flags are all 0, and both precisions are 1.
        long now = SystemClock.uptimeMillis();
        drum.dispatchTouchEvent(MotionEvent.obtain(now, now, action, points.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private ShadowSoundPool pool() throws Exception {
        // The SoundPool is private, so it is read by reflection; renaming that field breaks every
        // check on notes.
        java.lang.reflect.Field field = MainActivity.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        return shadowOf((android.media.SoundPool) field.get(activity));
    }

    /** Touches a key and lifts, telling whether its note of the chosen sound set played. */
    private boolean keyPlays(int key) {
        try {
            // Played history is cleared first so only this tap counts; reflection's checked
            // exceptions are rethrown unchecked so callers need not declare them.
            pool().clearPlayed();
            touch(MotionEvent.ACTION_DOWN, key(key));
            touch(MotionEvent.ACTION_UP, key(key));
            return pool().wasResourcePlayed(note(key));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private int note(int key) {
        int[] sets = {R.array.notes, R.array.notes2, R.array.notes3, R.array.notes4};
        // The chosen set index comes from the app's preferences and defaults to 3, which selects
        // R.array.notes4; getResourceId gives -1 when the array has no entry at key.
        int set = activity.getSharedPreferences("HangDrumPreferences", Context.MODE_PRIVATE).getInt("hang_musicKey2", 3);
        return activity.getResources().obtainTypedArray(sets[set]).getResourceId(key, -1);
    }

    private void handOnServices() {
        // Drains the queue of started services in order: the first intent creates the service,
        // later ones go to the same controller, and each is run with flags 0 and start id 1.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            service = service == null ? Robolectric.buildService(RecordingService.class, intent).create()
                    : service.withIntent(intent);
            service.startCommand(0, 1);
        }
    }

    private AlertDialog clickItem(int index) {
        // Idling the main looper runs work the click posted, so the returned dialog may be a new
        // one the click opened rather than the list itself.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void keysPlayTheirNotesAtTheTuningRateWhichIsKept() throws Exception {
        SeekBar bar = activity.findViewById(R.id.sbSize);
        bar.setProgress(100);
        // setProgress does not call onStopTrackingTouch, so the listener is called by hand;
        // progress 100 is then expected to read as 150%.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals("Tuning rate: 150%", ((android.widget.TextView) activity.findViewById(R.id.tvSize)).getText().toString());

        pool().clearPlayed();
        touch(MotionEvent.ACTION_DOWN, key(0));
        // The centre note must play at rate 1.5 as soon as the finger goes down.
        assertEquals(1.5f, pool().getResourcePlaybacks(note(0)).get(0).rate, 0f);
        // Neither a move over the same key nor a second pointer landing on key 1 may sound key 0
        // again: both counts below must be exactly one.
        touch(MotionEvent.ACTION_MOVE, key(0));
        // The action carries pointer index 1 in its index bits, so the pointer going down is the
        // second point, key 1.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), key(0), key(1));
        assertEquals(1, pool().getResourcePlaybacks(note(0)).size());
        assertEquals(1, pool().getResourcePlaybacks(note(1)).size());
        touch(MotionEvent.ACTION_UP, key(0));
        // Point (1, 1) lies in the top-left corner, where none of the nine notes may play.
        assertFalse(keyPlaysAt(new float[]{1, 1}));

        // Cycling the activity checks that the tuning survives: the static pitch stays 150 and the
        // bar stays at 100.
        controller.pause().resume();
        assertEquals(150, MainActivity.pitch);
        assertEquals(100, bar.getProgress());
    }

    private boolean keyPlaysAt(float[] point) throws Exception {
        pool().clearPlayed();
        touch(MotionEvent.ACTION_DOWN, point);
        touch(MotionEvent.ACTION_UP, point);
        // Checks the notes of keys 0 to 8 in the chosen set and returns true as soon as any one
        // played.
        for (int key = 0; key < 9; key++) if (pool().wasResourcePlayed(note(key))) return true;
        return false;
    }

    @Test
    public void lockedItemsNeedAnAdWhileFreeOnesChangeSoundSkinAndEffect() throws Exception {
        activity.findViewById(R.id.btnEffects).performClick();
        // Item 0 starts locked, so clicking it opens an offer dialog instead of choosing it.
        AlertDialog offer = clickItem(0);
        assertEquals("Watch an ad to unlock this kind of item for a day, or buy the pro version.",
                shadowOf(offer).getMessage().toString());
        MobileAds.fillLoadsForTest(true);
        // Even with ad fills on, this first request is expected to end in the failure toast; the
        // second request below is expected to unlock.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Failed to load reward ads", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btnEffects).performClick();
        clickItem(0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("You unlocked this item for 1 day!", ShadowToast.getTextOfLatestToast());
        // The unlock also chooses set 0, so key 0 must play from R.array.notes and the stored
        // index must read 0.
        assertTrue(keyPlays(0));
        assertEquals(0, activity.getSharedPreferences("HangDrumPreferences", Context.MODE_PRIVATE).getInt("hang_musicKey2", 3));

        // A grant of -1 days leaves the sound unlock already expired, and the rebuilt activity is
        // expected to fall back to set 3.
        RewardManager.grantItemForDays(ItemPurchaseDialog.TYPE_SOUND, -1);
        controller.pause().stop().destroy();
        // A fresh controller brings a new activity and drum view, so both fields are fetched again
        // before the next tap.
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        activity = controller.get();
        drum = activity.findViewById(R.id.customView);
        Await.until(() -> keyPlays(0));
        assertEquals(3, activity.getSharedPreferences("HangDrumPreferences", Context.MODE_PRIVATE).getInt("hang_musicKey2", 3));
        activity.findViewById(R.id.btnEffects).performClick();
        // The fourth list item is marked as chosen, matching the stored index 3.
        assertEquals("Sound 4 (chosen)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[3]);
        clickItem(3);
        assertTrue(keyPlays(1));
        activity.findViewById(R.id.btnEffects).performClick();
        // Item 15 is expected to be locked still, so the click shows an offer that has a negative
        // button.
        assertNotNull(clickItem(14 + 1).getButton(AlertDialog.BUTTON_NEGATIVE));

        // Once pro is bought with purchases answered as paid, item 24 is expected to set the touch
        // effect. Holding key 0 then adds a flash view as the decor's last child, coloured
        // TouchEffect.LOOKS[2].
        BillingService.answerPaidForTest(true);
        activity.findViewById(R.id.buy_pro_version).performClick();
        activity.findViewById(R.id.btnEffects).performClick();
        clickItem(14 + 8 + 2);
        touch(MotionEvent.ACTION_DOWN, key(0));
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View flash = decor.getChildAt(decor.getChildCount() - 1);
        assertEquals(TouchEffect.LOOKS[2], ((GradientDrawable) flash.getBackground()).getColor().getDefaultColor());
        touch(MotionEvent.ACTION_UP, key(0));
    }

    @Test
    public void proUnpaidChangesNothingAndTestPaidHidesTheBannerAndSkinsUnlock() throws Exception {
        View banner = activity.findViewById(R.id.adView);
        activity.findViewById(R.id.buy_pro_version).performClick();
        // Unpaid, the purchase only toasts and the banner stays visible.
        assertEquals("The purchase was not completed", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());

        BillingService.answerPaidForTest(true);
        activity.findViewById(R.id.buy_pro_version).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Paid, the banner is gone once the looper has run.
        assertEquals(View.GONE, banner.getVisibility());

        activity.findViewById(R.id.btnEffects).performClick();
        // Item 16 changes the skin, which loads asynchronously, so Await waits until the skin's
        // centre pixel has the expected colour.
        clickItem(14 + 2);
        ImageView skin = (ImageView) drum.getChildAt(0);
        Await.until(() -> skin.getDrawable() instanceof BitmapDrawable
                && centre((BitmapDrawable) skin.getDrawable()) == 0xFF00897B);
        // An activity built afresh must also hide the banner, so the paid state is kept beyond the
        // first activity.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.adView).getVisibility());
    }

    private static int centre(BitmapDrawable drawable) {
        // Reads the pixel at the integer midpoint, for example (50, 25) for a 101 by 51 bitmap.
        return drawable.getBitmap().getPixel(drawable.getBitmap().getWidth() / 2, drawable.getBitmap().getHeight() / 2);
    }

    private int art(int id) {
        // Gives the drawable resource id the view's background came from, so button art can be
        // compared with R.drawable ids.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void recordsWithPermissionStopsAndPlaysBack() throws Exception {
        View play = activity.findViewById(R.id.btnPlay);
        assertEquals(R.drawable.play_disable, art(R.id.btnPlay));
        // Without the permission, clicking record asks for RECORD_AUDIO, and a denied answer with
        // request code 303 must start no service.
        activity.findViewById(R.id.btnRecord).performClick();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(303, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(app).getNextStartedService());

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
        // Granting both permissions in the shadow and answering granted starts the recording
        // service, which must run in the foreground with the microphone type.
        activity.onRequestPermissionsResult(303, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        handOnServices();
        assertTrue(CoreApplication.getApp().getRecordingManager().isRunning());
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE, service.get().getForegroundServiceType());
        assertFalse(activity.findViewById(R.id.btnMyRecord).isEnabled());
        // Gives the recorder thread about 100 ms, roughly twenty 5 ms fake reads, so the file
        // holds audio.
        Thread.sleep(100);

        // The second click stops recording; play stays disabled until the stop reaches the service
        // and the activity has a playback path.
        activity.findViewById(R.id.btnRecord).performClick();
        assertFalse(play.isEnabled());
        handOnServices();
        Await.until(() -> activity.playbackPath != null);
        // The finished file must be longer than 44 bytes, and the play button must show its
        // enabled art.
        assertTrue(new File(activity.playbackPath).length() > 44);
        assertTrue(play.isEnabled());
        assertEquals(R.drawable.play, art(R.id.btnPlay));

        // ShadowMediaPlayer only opens sources it knows, so the recording is registered with a
        // 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity.playbackPath), new ShadowMediaPlayer.MediaInfo(1000, 0));
        play.performClick();
        assertTrue(activity.mediaPlayer.isPlaying());
        assertFalse(activity.findViewById(R.id.btnRecord).isEnabled());
        // A second click stops playback, toasts, restores the record art and sets the player to
        // null.
        play.performClick();
        assertEquals("Stop playing!", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.record, art(R.id.btnRecord));
        assertNull(activity.mediaPlayer);
    }

    /** The system's audio policy service, which lets a consented projection capture playback. */
    @Implements(AudioManager.class)
    public static class ShadowAudioPolicyService extends ShadowAudioManager {
        /**
         * Static and set only by registration, so it tells whether any policy was registered in
         * this process.
         */
        static boolean capturing;

        @Implementation
        protected static int registerAudioPolicyStatic(AudioPolicy policy) {
            capturing = true;
            policy.setRegistration("capture");
            return AudioManager.SUCCESS;
        }

        /**
         * Unregistering does nothing, so ending a capture needs no system service.
         */
        @Implementation
        protected static void unregisterAudioPolicyAsyncStatic(AudioPolicy policy) {
        }
    }

    /**
     * Uses the audio policy shadow so internal capture can register without a system audio
     * service.
     */
    @Test
    @Config(shadows = ShadowAudioPolicyService.class)
    public void internalRecordingRunsWithConsentAndEndsWithoutIt() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
        CoreApplication.getApp().getSettings().setInternalRecordingEnabled(true);
        // The setting is switched on before the activity is paused and resumed again.
        controller.pause().resume();

        activity.findViewById(R.id.btnRecord).performClick();
        // With internal recording on, clicking record first starts a consent activity for a
        // result; cancelling it must leave nothing recording, records enabled and play disabled.
        Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(consent, android.app.Activity.RESULT_CANCELED, null);
        assertFalse(activity.isRecording);
        assertTrue(activity.findViewById(R.id.btnMyRecord).isEnabled());
        assertFalse(activity.findViewById(R.id.btnPlay).isEnabled());

        activity.findViewById(R.id.btnRecord).performClick();
        consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // the system's projection service, which answers yes to whether it may capture audio
        boolean[] projected = {false};
        // Answers every transaction with no exception and the int 1, and notes that it was called.
        Binder projection = new Binder() {
            @Override
            protected boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) {
                projected[0] = true;
                if (reply != null) {
                    reply.writeNoException();
                    reply.writeInt(1);
                }
                return true;
            }
        };
        // The consent result carries this binder under the projection extra key.
        Intent granted = new Intent().putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", projection);
        shadowOf(activity).receiveResult(consent, android.app.Activity.RESULT_OK, granted);
        // No transaction may reach the binder while the result is being delivered.
        assertFalse(projected[0]);
        handOnServices();
        // Once the service runs it must be in the foreground as a media projection, with a policy
        // registered and recording running.
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION, service.get().getForegroundServiceType());
        assertTrue(ShadowAudioPolicyService.capturing);
        assertTrue(activity.isRecording);
        assertTrue(CoreApplication.getApp().getRecordingManager().isRunning());
        // Stopping and handing the stop intent on must end with a playback path set.
        activity.findViewById(R.id.btnRecord).performClick();
        handOnServices();
        Await.until(() -> activity.playbackPath != null);
    }

    @Test
    public void opensRecordsSettingsAndEachInfoItem() throws Exception {
        activity.findViewById(R.id.btnMyRecord).performClick();
        assertEquals(RecordsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btnRecordSetting).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Each info item must start an activity; the share chooser has no data URI, so its action
        // is compared instead.
        int[] items = {R.id.itemMoreApp, R.id.itemRateApp, R.id.itemShareApp, R.id.itemPrivacyPolicy};
        String[] expected = {"market://search?q=hang%20drum", "market://details?id=com.studio.ptd.hangdrum",
                Intent.ACTION_CHOOSER, "https://www.example.com/hangdrum/privacy"};
        for (int i = 0; i < items.length; i++) {
            activity.findViewById(R.id.btnInfos).performClick();
            ShadowPopupMenu popup = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
            // The popup's click listener is called directly with the item found by id, as a tap on
            // it would be.
            popup.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(items[i]));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(expected[i], started.getData() != null ? started.getData().toString() : started.getAction());
        }
        // The pro item goes through the same unpaid purchase path and toasts the failure.
        activity.findViewById(R.id.btnInfos).performClick();
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.itemProVersion));
        assertEquals("The purchase was not completed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitAsksAndStopsARecordingFirst() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS);
        activity.findViewById(R.id.btnRecord).performClick();
        handOnServices();
        // Pressing back during a recording shows a confirming dialog and does not finish yet.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // Confirming finishes the activity and queues a stop, which must halt the manager and make
        // the service stop itself.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        handOnServices();
        Await.until(() -> !CoreApplication.getApp().getRecordingManager().isRunning());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        // With no recording running, confirming exit finishes and starts no service.
        MainActivity idle = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(idle.isFinishing());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
