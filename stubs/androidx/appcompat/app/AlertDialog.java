/*
 * Stand-in for AppCompat's AlertDialog (letter-named as the code calls its builder): builds the
 * framework's AlertDialog. g sets the message, i and k the positive button, a creates the dialog.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {
    public static class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        public Builder g(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public Builder i(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder k(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        public android.app.AlertDialog a() {
            return builder.create();
        }
    }
}
