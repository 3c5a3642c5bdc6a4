/*
 * Walks the user through three dialogs to build a WorkshopMessage: pick gangs, pick workshops,
 * then write or choose a note. Each confirmed step adds to the shared workshopMessage and starts a
 * DAO with this object as its delegate. requestDidSuccess routes the WorkshopDao result to the
 * workshop dialog and the note-template result to the note dialog. Confirming the note hands the
 * finished message to the listener. The flow starts in the constructor, so creating an instance
 * shows the first dialog at once.
 */
package com.pridedex.akeadworder.presentation;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pridedex.akeadworder.R;
import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.data.operation.WorkshopDao;
import com.pridedex.akeadworder.data.operation.WorkshopMessageNoteTemplateDao;
import com.pridedex.akeadworder.model.main.NoteTemplate;
import com.pridedex.akeadworder.model.main.Workshop;
import com.pridedex.akeadworder.model.main.WorkshopMessage;
import com.pridedex.akeadworder.presentation.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class WorkshopMessageCreator implements Dao.DaoDelegate {

    public interface Listener {
        void workshopMessageCreated(WorkshopMessage workshopMessage);
    }

    /**
     * Built empty in the constructor and filled in by each dialog; the listener receives this same
     * object.
     */
    WorkshopMessage workshopMessage;
    private BaseActivity activity;
    private Listener listener;

    public WorkshopMessageCreator(BaseActivity activity, final ArrayList<Integer> gangs, int posTableId, int orderId, Listener listener) {
        this.activity = activity;
        this.listener = listener;
        // The lists start empty so the selection callbacks can add to them directly.
        this.workshopMessage = new WorkshopMessage(new ArrayList<Integer>(), new ArrayList<Integer>(), "", posTableId, orderId);
        this.showGangDialog(gangs);
    }

    private void showGangDialog(final ArrayList<Integer> gangs) {
        MaterialDialog gangDialog = new MaterialDialog.Builder(this.activity)
                .title(R.string.gangSelection)
                .items(gangs)
                .itemsCallbackMultiChoice(null, new MaterialDialog.ListCallbackMultiChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog gangDialog, Integer[] which, CharSequence[] text) {
                        // which holds indices into gangs, mapped back to values: gangs [1, 3, 5]
                        // with boxes 0 and 2 checked adds 1 and 5.
                        for (int i = 0; i < which.length; i++)
                            WorkshopMessageCreator.this.workshopMessage.gangs.add(gangs.get(which[i]));
                        // The workshop list is fetched only after the gangs are stored; its result
                        // comes back through requestDidSuccess.
                        WorkshopDao workshopDao = new WorkshopDao();
                        workshopDao.delegate = WorkshopMessageCreator.this;
                        workshopDao.execute();
                        return true;
                    }
                })
                .negativeText(R.string.cancel)
                .positiveText(R.string.next)
                .show();

    }

    private void showWorkshopDialog(final List<Workshop> workshopList) {
        List<String> workshopNames = new ArrayList<String>();
        for (int i = 0; i < workshopList.size(); i++)
            workshopNames.add(workshopList.get(i).name);

        MaterialDialog workshopDialog = new MaterialDialog.Builder(this.activity)
                .title(R.string.workshop_selection)
                .items(workshopNames)
                .itemsCallbackMultiChoice(null, new MaterialDialog.ListCallbackMultiChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog workshopDialog, Integer[] which, CharSequence[] text) {
                        for (int i = 0; i < which.length; i++)
                            WorkshopMessageCreator.this.workshopMessage.workshops.add(workshopList.get(which[i]).id);
                        WorkshopMessageNoteTemplateDao workshopMessageNoteTemplateDao = new WorkshopMessageNoteTemplateDao();
                        workshopMessageNoteTemplateDao.delegate = WorkshopMessageCreator.this;
                        workshopMessageNoteTemplateDao.execute();
                        return true;
                    }
                })
                .negativeText(R.string.cancel)
                .positiveText(R.string.next)
                .show();
    }


    private void showNotesDialog(ArrayList<NoteTemplate> noteTemplates) {
        final List<String> noteDescriptions = new ArrayList<String>();
        // An empty first entry lets the spinner start on no template, so position k names template
        // k - 1.
        noteDescriptions.add("");
        for (int i = 0; i < noteTemplates.size(); i++)
            noteDescriptions.add(noteTemplates.get(i).description);

        final MaterialDialog noteDialog = new MaterialDialog.Builder(this.activity)
                .title(R.string.note_selection)
                .customView(R.layout.dialog_workshop_message_note, true)
                .negativeText(R.string.cancel)
                .positiveText(R.string.next)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Reads the note from the text field at confirm time, so both typed and
                        // template text end up in the message.
                        WorkshopMessageCreator.this.workshopMessage.note = ((EditText) dialog.getCustomView().findViewById(R.id.editTextNote)).getText().toString();
                        WorkshopMessageCreator.this.listener.workshopMessageCreated(WorkshopMessageCreator.this.workshopMessage);

                    }
                })
                .build();
        View dialogView = noteDialog.getCustomView();
        final Spinner spinner = dialogView.findViewById(R.id.spinnerNote);
        // Picking a template overwrites what was typed into the note.
        final TextView noteTextView = dialogView.findViewById(R.id.editTextNote);
        spinner.setAdapter(new ArrayAdapter(this.activity, R.layout.dialog_workshop_message_note_spinner_item_style, noteDescriptions));

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Clearing first makes the new description replace the text rather than extend it;
                // position 0 empties the field.
                noteTextView.setText("");
                noteTextView.append(noteDescriptions.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });

        noteDialog.show();
    }


    /**
     * Casts the result by DAO type; only these two DAOs are started with this object as delegate.
     */
    @Override
    public void requestDidSuccess(Dao dao, Object obj) {
        if (dao instanceof WorkshopDao) {
            this.showWorkshopDialog((List<Workshop>) obj);
        } else if (dao instanceof WorkshopMessageNoteTemplateDao) {
            this.showNotesDialog((ArrayList<NoteTemplate>) obj);
        }
    }

    @Override
    public void requestDidSuccess(Dao dao) {

    }

    @Override
    public void requestDidFail(Dao dao, com.pridedex.akeadworder.model.Error error) {

    }

}
