package dravario;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.List;

/**
 * A list dialog of options. A tap closes it and hands the position to the listener.
 */
public class OptionDialog {

    private final OnOptionSelected listener;

    public OptionDialog(OnOptionSelected listener) {
        this.listener = listener;
    }

    public void show(Activity activity, List<String> options) {
        new AlertDialog.Builder(activity)
                .setItems(options.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onOptionSelected(which);
                    }
                })
                .show();
    }
}
