package base;

import android.app.Activity;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;

import core.CoreApplication;

/**
 * The screen's base: recording the app's own sound (API 29+) after the user consents to the
 * capture.
 */
public class BaseActivity extends Activity {
    /**
     * onActivityResult matches this code to tell capture consent apart from other results.
     */
    private static final int REQUEST_AUDIO_CAPTURE = 505;

    /**
     * True while a recording of the app's own sound runs or waits for consent.
     */
    protected boolean internalRecording = false;

    /**
     * Called when an internal recording ends without the user stopping it.
     */
    public void enableControls() {
    }

    /**
     * Asks for consent to capture; without the capture service the recording ends at once.
     */
    public void startInternalRecording() {
        // The capture manager is used only from API 29 (Q). Below that, manager is null and the
        // recording ends at once.
        MediaProjectionManager manager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? getSystemService(MediaProjectionManager.class) : null;
        if (manager == null) {
            endInternalRecording();
            return;
        }
        startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_AUDIO_CAPTURE);
    }

    public void stopInternalRecording() {
        CoreApplication.getApp().getRecorderManager().stopRecording(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for a recording that has already ended, with internalRecording false, are
        // ignored.
        if (requestCode != REQUEST_AUDIO_CAPTURE || !internalRecording) return;
        // If consent is refused or no data comes back, the recording ends and the controls are
        // given back.
        if (resultCode == RESULT_OK && data != null) {
            CoreApplication.getApp().getRecorderManager().startCapture(resultCode, data, getApplicationContext());
        } else {
            endInternalRecording();
        }
    }

    /**
     * The flag is cleared before enableControls, so the controls see no recording running.
     */
    private void endInternalRecording() {
        internalRecording = false;
        enableControls();
    }
}
