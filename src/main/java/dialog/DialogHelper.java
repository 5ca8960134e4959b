/*
 * Builds OK/Cancel alert dialogs through one shared path. Once the dialog is shown, each button's
 * default handler is replaced, so a press dismisses the dialog and then runs an optional
 * View.OnClickListener.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public final class DialogHelper {

    /**
     * A question with OK and Cancel; each listener, when given, runs after its button closes the
     * dialog.
     */
    public static void showDialog(Context context, int titleRes, int messageRes, View.OnClickListener onOk,
                                  View.OnClickListener onCancel) {
        show(new AlertDialog.Builder(context).setTitle(titleRes).setMessage(messageRes), onOk, onCancel);
    }

    /**
     * A confirmation with Yes and No; only Yes runs the listener.
     */
    public static void showConfirmDialog(Activity activity, int iconRes, String title, String message,
                                         View.OnClickListener onYes) {
        // The negative button gets no listener, so it only closes the dialog.
        show(new AlertDialog.Builder(activity).setIcon(iconRes).setTitle(title).setMessage(message), onYes, null);
    }

    private static void show(AlertDialog.Builder builder, View.OnClickListener onPositive,
                             View.OnClickListener onNegative) {
        // The null listeners here only create the buttons. getButton returns null until the dialog
        // is shown, so the real handlers are attached in the show listener.
        AlertDialog dialog = builder.setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null).create();
        dialog.setOnShowListener(shown -> {
            bind(dialog, AlertDialog.BUTTON_POSITIVE, onPositive);
            bind(dialog, AlertDialog.BUTTON_NEGATIVE, onNegative);
        });
        dialog.show();
    }

    private static void bind(AlertDialog dialog, int which, View.OnClickListener listener) {
        // Setting the button's own click listener replaces the dialog's automatic dismiss, which
        // is why dismiss is called explicitly before the callback runs.
        dialog.getButton(which).setOnClickListener(button -> {
            dialog.dismiss();
            if (listener != null) listener.onClick(button);
        });
    }
}
