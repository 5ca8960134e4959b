/*
 * Builds one list dialog that holds every item of three kinds (sound, skin, touch effect) and
 * stores the tapped item's index under that kind's preference key. An item counts as unlocked when
 * it is its kind's free index, when pro is owned, or when RewardManager still reports a running
 * reward for that kind. Tapping an unlocked item calls select, which saves it and reports the new
 * and old index to the Callback. Tapping a locked item calls offer, whose buttons pass an ad or a
 * purchase to the Callback along with a Runnable that selects the item once the Callback runs it.
 * Without pro, dropEndedRewards puts a kind back on its free item once its reward has ended.
 */
package reward;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.studio.ptd.hangdrum.R;

import keymap.TouchEffect;

import prefs.PreferenceStore;

import subscription.SubscriptionManager;

/**
 * Chooses the sound set, the skin and the touch effect. The starting item of each kind is free;
 * the others need pro or a reward for that kind that is still running.
 */
public class ItemPurchaseDialog {
    public static final int TYPE_SOUND = 0;
    public static final int TYPE_SKIN = 1;
    public static final int TYPE_EFFECT = 2;
    /**
     * KEYS, COUNTS, FREE and NAMES are indexed by the TYPE_ constants, so each array must follow
     * the order sound 0, skin 1, effect 2.
     */
    private static final String[] KEYS = {"hang_musicKey2", "skin_index", "hang_animationKey2"};
    private static final int[] COUNTS = {14, 8, TouchEffect.LOOKS.length};
    /**
     * The index of each kind's free item. It is also the default when nothing is stored, so sound
     * starts on item 3 and the other kinds start on item 0.
     */
    private static final int[] FREE = {3, 0, 0};
    private static final int[] NAMES = {R.string.item_sound, R.string.item_skin, R.string.item_effect};
    /**
     * The number of days passed to onWatchAd for one watched ad.
     */
    private static final int AD_DAYS = 1;

    private final Activity activity;
    private final Callback callback;

    public ItemPurchaseDialog(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void show() {
        PreferenceStore store = PreferenceStore.getInstance();
        // Holds one label per item across all kinds, laid out as the sound rows, then the skin
        // rows, then the effect rows. The row index in the click handler depends on this layout.
        String[] labels = new String[COUNTS[0] + COUNTS[1] + COUNTS[2]];
        int row = 0;
        for (int type = 0; type < COUNTS.length; type++) {
            int current = store.getInt(KEYS[type], FREE[type]);
            for (int item = 0; item < COUNTS[type]; item++) {
                // "Chosen" is checked first, so the stored item shows as chosen even while its
                // kind is locked.
                int state = item == current ? R.string.item_chosen : isUnlocked(type, item) ? R.string.item_free : R.string.item_locked;
                // The item name is numbered from 1, while the stored index starts at 0.
                labels[row++] = activity.getString(state, activity.getString(NAMES[type], item + 1));
            }
        }
        new AlertDialog.Builder(activity).setTitle(R.string.items_title).setItems(labels, (dialog, which) -> {
            // Maps the flat row back to a kind and an index. With 14 sounds and 8 skins, row 20 is
            // not below 14 but is below 22, so it is skin 20 - 14 = 6. Row 23 is effect 23 - 14 -
            // 8 = 1.
            int type = which < COUNTS[0] ? TYPE_SOUND : which < COUNTS[0] + COUNTS[1] ? TYPE_SKIN : TYPE_EFFECT;
            int item = which - (type > TYPE_SOUND ? COUNTS[0] : 0) - (type > TYPE_SKIN ? COUNTS[1] : 0);
            if (isUnlocked(type, item)) {
                select(type, item);
            } else {
                offer(type, item);
            }
        }).show();
    }

    /**
     * Without pro, each kind whose reward has ended goes back to its free item.
     */
    public static void dropEndedRewards(Context context) {
        if (SubscriptionManager.get(context).isPro()) return;
        PreferenceStore store = PreferenceStore.getInstance();
        for (int type = 0; type < KEYS.length; type++) {
            if (!RewardManager.isUnlocked(type)) store.putInt(KEYS[type], FREE[type]);
        }
    }

    private boolean isUnlocked(int type, int item) {
        // Checks the free index, the stored pro flag and the kind's reward expiry, in that order,
        // on every call, so an expired reward locks the item at the next check.
        return item == FREE[type] || SubscriptionManager.get(activity).isPro() || RewardManager.isUnlocked(type);
    }

    private void select(int type, int item) {
        PreferenceStore store = PreferenceStore.getInstance();
        // Reads the old value before writing, so the Callback receives both the new and the
        // previous index.
        int previous = store.getInt(KEYS[type], FREE[type]);
        store.putInt(KEYS[type], item);
        callback.onItemChanged(type, item, previous);
    }

    /**
     * A locked item: unlock its kind for a day with an ad, or buy pro.
     */
    private void offer(int type, int item) {
        new AlertDialog.Builder(activity).setTitle(R.string.item_locked_title).setMessage(R.string.item_locked_message)
                .setPositiveButton(R.string.watch_ad, (dialog, which) -> callback.onWatchAd(type, AD_DAYS, () -> select(type, item)))
                .setNegativeButton(R.string.buy_pro, (dialog, which) -> callback.onBuyPro(() -> select(type, item)))
                .show();
    }

    public interface Callback {
        void onBuyPro(Runnable onPro);

        void onWatchAd(int type, int durationDays, Runnable onItemSelected);

        void onItemChanged(int type, int selectedItem, int previousItem);
    }
}
