// Stand-in for the unserved ldialogs library: a confirm dialog (an AlertDialog with a message,
// a confirm and a cancel button) built by CustomDialog.Builder.
package uk.me.lewisdeane.ldialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class CustomDialog extends AlertDialog {

    public interface ClickListener {
        void onConfirmClick();

        void onCancelClick();
    }

    private ClickListener clickListener;

    private CustomDialog(Builder builder) {
        super(builder.context);
        setTitle(builder.title);
        setMessage(builder.content);
        setButton(BUTTON_POSITIVE, builder.positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clickListener.onConfirmClick();
            }
        });
        if (builder.negativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    clickListener.onCancelClick();
                }
            });
        }
    }

    /** Told which button closed the dialog; set it before show(). */
    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public static class Builder {
        private final Context context;
        private final String title;
        private final String positiveText;
        private String content;
        private String negativeText;

        /** An empty title shows no title bar. */
        public Builder(Context context, String title, String positiveText) {
            this.context = context;
            this.title = title;
            this.positiveText = positiveText;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        /** The cancel button's text; without it the dialog has only the confirm button. */
        public Builder negativeText(int resId) {
            this.negativeText = context.getString(resId);
            return this;
        }

        public CustomDialog build() {
            return new CustomDialog(this);
        }
    }
}
