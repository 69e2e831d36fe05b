package in.LansaRix.TruckSuvidhaApp.model;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import java.util.ArrayList;

/**
 * A dialog listing MultiSelectModel entries with a tick box each. It is set up through its chained
 * calls and opens with the preselected ids ticked. The positive button hands the ticked ids, their
 * names (both in list order) and the names joined by ", " to the SubmitCallbackListener, as long
 * as the number ticked lies within the selection limits; those ticks are then preselected the next
 * time it is shown. The negative button, Back or a touch outside calls onCancel.
 */
public class MultiSelectDialog extends AppCompatDialogFragment {

    public interface SubmitCallbackListener {
        void onSelected(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString);

        void onCancel();
    }

    private String title, positiveText, negativeText;
    private int titleSize, minSelectionLimit, maxSelectionLimit;
    private ArrayList<Integer> preSelectedIds = new ArrayList<>();
    private ArrayList<MultiSelectModel> multiSelectList = new ArrayList<>();
    private SubmitCallbackListener submitCallbackListener;

    public MultiSelectDialog title(String title) {
        this.title = title;
        return this;
    }

    public MultiSelectDialog titleSize(int titleSize) {
        this.titleSize = titleSize;
        return this;
    }

    public MultiSelectDialog positiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public MultiSelectDialog negativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public MultiSelectDialog setMinSelectionLimit(int minSelectionLimit) {
        this.minSelectionLimit = minSelectionLimit;
        return this;
    }

    public MultiSelectDialog setMaxSelectionLimit(int maxSelectionLimit) {
        this.maxSelectionLimit = maxSelectionLimit;
        return this;
    }

    public MultiSelectDialog preSelectIDsList(ArrayList<Integer> preSelectedIds) {
        this.preSelectedIds = new ArrayList<>(preSelectedIds);
        return this;
    }

    public MultiSelectDialog multiSelectList(ArrayList<MultiSelectModel> multiSelectList) {
        this.multiSelectList = multiSelectList;
        return this;
    }

    public MultiSelectDialog onSubmit(SubmitCallbackListener submitCallbackListener) {
        this.submitCallbackListener = submitCallbackListener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system (after a rotation, say) it has neither its list nor its callback,
        // which only the screen that opened it holds, so it closes; a tap opens a new one.
        if (savedInstanceState != null)
            dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = new String[multiSelectList.size()];
        final boolean[] checked = new boolean[multiSelectList.size()];
        for (int i = 0; i < multiSelectList.size(); i++) {
            names[i] = multiSelectList.get(i).getName();
            checked[i] = preSelectedIds.contains(multiSelectList.get(i).getId());
        }
        TextView titleView = new TextView(requireContext());
        titleView.setText(title);
        titleView.setTextSize(titleSize);
        titleView.setPadding(40, 30, 40, 10);

        final AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setCustomTitle(titleView)
                .setMultiChoiceItems(names, checked, (d, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(positiveText, null)
                .setNegativeButton(negativeText, (d, which) -> submitCallbackListener.onCancel())
                .create();
        // The positive button is wired after show, so that a count outside the limits keeps the
        // dialog open.
        dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            ArrayList<Integer> selectedIds = new ArrayList<>();
            ArrayList<String> selectedNames = new ArrayList<>();
            for (int i = 0; i < checked.length; i++) {
                if (checked[i]) {
                    selectedIds.add(multiSelectList.get(i).getId());
                    selectedNames.add(multiSelectList.get(i).getName());
                }
            }
            if (selectedIds.size() < minSelectionLimit || selectedIds.size() > maxSelectionLimit) {
                Toast.makeText(requireContext(), "Please select " + minSelectionLimit + " to " + maxSelectionLimit + " items.", Toast.LENGTH_SHORT).show();
                return;
            }
            preSelectedIds = selectedIds;
            submitCallbackListener.onSelected(selectedIds, selectedNames, TextUtils.join(", ", selectedNames));
            dismiss();
        }));
        return dialog;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        submitCallbackListener.onCancel();
    }
}
