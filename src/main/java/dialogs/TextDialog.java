/*
 * show packs the title and message into the fragment's arguments and hands the dialog to the
 * FragmentManager. onCreateDialog reads them back to build an alert with a single OK button.
 */
package dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.lanvevio.imageai.R;

/** A dialog that shows a full text, such as an overview cut short on a detail screen. */
public class TextDialog extends DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";

    public static void show(FragmentManager fragmentManager, String title, String message) {
        // The text travels in the arguments rather than in fields because a fragment the system
        // recreates, for example after a rotation, keeps its arguments but loses its fields.
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        TextDialog dialog = new TextDialog();
        dialog.setArguments(args);
        dialog.show(fragmentManager, "TextDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws when the fragment was created without arguments, so the dialog
        // must only be opened through show.
        return new AlertDialog.Builder(requireContext(), R.style.MyAlertDialogTheme)
                .setTitle(requireArguments().getString(ARG_TITLE))
                .setMessage(requireArguments().getString(ARG_MESSAGE))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
