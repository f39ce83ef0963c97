/*
 * Cleans up after the popup dialog closes: it destroys the popup web view and clears the
 * activity's customDialog field, so a dismissed dialog is not dismissed again later.
 */
package app.listeners;

import android.content.DialogInterface;
import android.webkit.WebView;

import com.rts.jeetoplay.MainActivity;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final PopupWebChromeClient outer;
    public final WebView child;

    public DialogDismissListener(PopupWebChromeClient outer, WebView child) {
        this.outer = outer;
        this.child = child;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        child.destroy();
        // outer must be a mode-1 client, whose owner is the activity. A mode-0 client's owner is
        // another client, and this cast would throw.
        MainActivity activity = (MainActivity) outer.owner;
        activity.customDialog = null;
    }
}
