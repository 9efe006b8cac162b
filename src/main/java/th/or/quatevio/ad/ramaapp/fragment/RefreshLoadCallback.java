/*
 * Applies a pull-to-refresh result to AppointmentListFragment, reaching it through the
 * RefreshListener that created this callback. On success it stops the spinner, sets the alert text
 * and groups the user's visible appointments by date. It then calls refreshList,
 * updateAlertBanner, sendChatReadReceipts and flashAlertText in that order, and scrolls to the
 * top. Both an API error and a failure stop the spinner and show an error-titled message dialog.
 */
package th.or.quatevio.ad.ramaapp.fragment;

import java.util.List;

import th.or.quatevio.ad.ramaapp.R;
import th.or.quatevio.ad.ramaapp.appointment.model.AppointmentList;
import th.or.quatevio.ad.ramaapp.callback.listener.TimedResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.manager.AppPreferences;
import th.or.quatevio.ad.ramaapp.room.AppointmentRepository;
import th.or.quatevio.ad.ramaapp.room.entity.Appointment;
import th.or.quatevio.ad.ramaapp.util.AppUtils;

class RefreshLoadCallback implements TimedResultCallback {

    final RefreshListener holder;

    RefreshLoadCallback(RefreshListener holder) {
        this.holder = holder;
    }


    @Override
    public void onSuccess(Object success) {
        // An unchecked cast, so a response of another type throws ClassCastException here.
        onLoaded((TimedApiResponse<AppointmentList>)success);
    }

    public void onLoaded(TimedApiResponse<AppointmentList> response) {

        holder.fragment.swipeRefresh.setRefreshing(false);
        AppointmentRepository appointmentRepo = new AppointmentRepository(holder.fragment.activity);
        int countNew = appointmentRepo.countNew();
        // Zero new items shows the no-update text. Otherwise the text is the update string, a
        // space, the count and a fixed suffix; a count of 3 adds " 3" before the suffix.
        if (countNew == 0) {
            holder.fragment.alertText.setText(holder.fragment.activity.getString(R.string.noAppUpdate));
        }
        else {
            String alertBar = holder.fragment.activity.getString(R.string.haveAppUpdate)
                                    + " "
                                    + countNew
                                    + " รายการ";
            holder.fragment.alertText.setText(alertBar);
        }
        List<Appointment> appointmentList = appointmentRepo.listVisible(holder.fragment.userId);
        holder.fragment.appointments = holder.fragment.groupByDate(appointmentList);
        holder.fragment.refreshList();
        holder.fragment.updateAlertBanner();
        holder.fragment.sendChatReadReceipts();
        holder.fragment.flashAlertText();
        // The selection returns to the first row after every successful refresh.
        holder.fragment.listView.setSelection(0);
        AppPreferences.getInstance().updateShortcutBadge();
    }

    @Override
    public void onApiError(TimedApiResponse errorAlert) {
        holder.fragment.swipeRefresh.setRefreshing(false);
        AppUtils.showMessageDialog(holder.fragment.activity, holder.fragment.activity.getString(R.string.title_error), errorAlert.getMessage());
    }

    @Override
    public void onFailure(Throwable failure) {
        holder.fragment.swipeRefresh.setRefreshing(false);
        AppUtils.showMessageDialog(holder.fragment.activity, holder.fragment.activity.getString(R.string.title_error), failure.getMessage());
    }

}
