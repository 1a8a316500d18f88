// Stand-in for CircleDialog: the library is not served by the registry; shows an AlertDialog in an androidx DialogFragment.
package com.mylhyl.circledialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Builder puts title, text and button labels in a Bundle and keeps the listeners in fields; show()
 * gives both to a new fragment, which builds a platform AlertDialog from them.
 */
public class CircleDialog {
    public static class Builder {
        private final Bundle args = new Bundle();
        private View.OnClickListener negativeListener;
        private View.OnClickListener positiveListener;

        public Builder setTitle(String title) {
            args.putString("title", title);
            return this;
        }

        public Builder setText(String text) {
            args.putString("text", text);
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener listener) {
            args.putString("negative", text);
            negativeListener = listener;
            return this;
        }

        public Builder setPositive(String text, View.OnClickListener listener) {
            args.putString("positive", text);
            positiveListener = listener;
            return this;
        }

        public DialogFragment show(FragmentManager manager) {
            CircleDialogFragment fragment = new CircleDialogFragment();
            fragment.setArguments(args);
            fragment.negativeListener = negativeListener;
            fragment.positiveListener = positiveListener;
            fragment.show(manager, "CircleDialog");
            return fragment;
        }
    }

    public static class CircleDialogFragment extends DialogFragment {
        View.OnClickListener negativeListener;
        View.OnClickListener positiveListener;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = requireArguments();
            return new AlertDialog.Builder(requireContext())
                    .setTitle(args.getString("title"))
                    .setMessage(args.getString("text"))
                    .setNegativeButton(args.getString("negative"), (dialog, which) -> click(dialog, which, negativeListener))
                    .setPositiveButton(args.getString("positive"), (dialog, which) -> click(dialog, which, positiveListener))
                    .create();
        }

        /**
         * The cast holds because onCreateDialog builds an android.app.AlertDialog, and
         * getButton(which) hands the listener the pressed button; a button without a listener just
         * closes the dialog.
         */
        private static void click(DialogInterface dialog, int which, View.OnClickListener listener) {
            if (listener != null) listener.onClick(((AlertDialog) dialog).getButton(which));
        }
    }
}
