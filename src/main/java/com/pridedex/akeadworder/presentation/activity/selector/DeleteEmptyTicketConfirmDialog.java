/*
 * Asks whether an empty ticket should be deleted and reports the answer to a listener. No reports
 * false right away. Yes starts a DeleteTicketDao for the ticket's id and reports true only when
 * the DAO's delegate signals success. A failure goes to the activity's requestDidFail, and the
 * listener is not called. Both button callbacks call the listener directly, so setListener has to
 * be called before the dialog is answered.
 */
package com.pridedex.akeadworder.presentation.activity.selector;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pridedex.akeadworder.R;
import com.pridedex.akeadworder.data.Dao;
import com.pridedex.akeadworder.data.operation.DeleteTicketDao;
import com.pridedex.akeadworder.model.main.Ticket;
import com.pridedex.akeadworder.presentation.activity.base.BaseActivity;

public class DeleteEmptyTicketConfirmDialog {
    public interface Listener {
        void didConfirmDialogClosed(DeleteEmptyTicketConfirmDialog dlg, Boolean confirm);
    }

    private BaseActivity activity;
    private MaterialDialog dialog;
    private Ticket ticket;
    private Listener listener;

    public DeleteEmptyTicketConfirmDialog(BaseActivity _activity, Ticket _ticket) {
        this.activity = _activity;
        this.ticket = _ticket;

        this.dialog = new MaterialDialog.Builder(this.activity)
                .content(R.string.delete_empty_ticket)
                .positiveText(R.string.yes)
                .negativeText(R.string.no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        deleteTicket();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Declining deletes nothing and reports false.
                        listener.didConfirmDialogClosed(DeleteEmptyTicketConfirmDialog.this, false);
                    }
                })
                .build();

    }

    public void show(){
        this.dialog.show();
    }

    public void setListener(Listener _listener) {
        this.listener = _listener;
    }

    /**
     * The result arrives only through the delegate, which is attached before execute() runs.
     */
    private void deleteTicket() {
        DeleteTicketDao deleteTicketDao = new DeleteTicketDao(this.ticket.id);
        deleteTicketDao.setDelegate(new Dao.DaoDelegate() {
            @Override
            public void requestDidSuccess(Dao _dao) {
                listener.didConfirmDialogClosed(DeleteEmptyTicketConfirmDialog.this, true);
            }

            @Override
            public void requestDidSuccess(Dao _dao, Object _obj) {

            }

            @Override
            public void requestDidFail(Dao _dao, com.pridedex.akeadworder.model.Error _error) {
                // Errors go to the activity's shared failure handling instead of the listener.
                activity.requestDidFail(_dao, _error);
            }
        });
        deleteTicketDao.execute();
    }
}
