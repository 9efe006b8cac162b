/*
 * Flattens an Appointment and its two embedded objects, AppointmentChange and Clinic, into one
 * 44-column INSERT OR REPLACE row of the Appointment table. Indexes 1 to 17 come from the
 * appointment's own fields, 18 to 31 from AppointmentChange, and 32 to 44 from Clinic. When an
 * embedded object is null, its whole index range is bound to NULL. Each index must stay aligned
 * with the column position in createQuery, because a shift would silently store values under the
 * wrong columns.
 */
package th.or.quatevio.ad.ramaapp.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import th.or.quatevio.ad.ramaapp.room.entity.Appointment;
import th.or.quatevio.ad.ramaapp.room.entity.AppointmentChange;
import th.or.quatevio.ad.ramaapp.room.entity.Clinic;

class AppointmentInsertAdapter extends EntityInsertionAdapter<Appointment> {
    /**
     * The owning DAO, passed in at construction.
     */
    final AppointmentDaoImpl dao;

    AppointmentInsertAdapter(AppointmentDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }
    @Override
    public void bind(SupportSQLiteStatement statement, Appointment item) {
        if (item.getAppointmentId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, item.getAppointmentId());
        }
        if (item.getHospitalNumber() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, item.getHospitalNumber());
        }
        // Index 3 receives getAppointmentDate, the same value AppointmentRepository splits at "T"
        // when reading entities.
        if (item.getAppointmentDate() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, item.getAppointmentDate());
        }
        if (item.getDoctorCode() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, item.getDoctorCode());
        }
        if (item.getDoctorName() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, item.getDoctorName());
        }
        if (item.getActivity() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, item.getActivity());
        }
        if (item.getNote() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, item.getNote());
        }
        // Indexes 8 and 9 are ints, so Status and IsReAppointment are always stored as numbers.
        // The status values that the repository's list filters test come from this column.
        statement.bindLong(8, item.getStatus());
        statement.bindLong(9, item.getIsReAppointment());
        if (item.getLastUpdate() == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, item.getLastUpdate());
        }
        // Indexes 11 and 12 are Badge and isNew, the fields AppointmentRepository.save sets to -1
        // or to 0 or 1 before inserting.
        statement.bindLong(11, item.getBadge());
        statement.bindLong(12, item.getIsNew());
        // Indexes 13 to 15 are also ints, so alarmRequestCode, IsCallToQueue and IsCheckIn are
        // never NULL.
        statement.bindLong(13, item.getAlarmRequestCode());
        statement.bindLong(14, item.getIsCallToQueue());
        statement.bindLong(15, item.getIsCheckIn());
        if (item.getRoomName() == null) {
            statement.bindNull(16);
        } else {
            statement.bindString(16, item.getRoomName());
        }
        if (item.getCallRemark() == null) {
            statement.bindNull(17);
        } else {
            statement.bindString(17, item.getCallRemark());
        }
        // The AppointmentChange fields live in the same row as the appointment, in columns 18 to
        // 31.
        AppointmentChange appointmentChange = item.getAppointmentChange();
        if (appointmentChange != null) {
            // With a non-null AppointmentChange, each field is still checked on its own, so a
            // present object with some null fields stores NULL only in those columns.
            if (appointmentChange.getContactNo() == null) {
                statement.bindNull(18);
            } else {
                statement.bindString(18, appointmentChange.getContactNo());
            }
            if (appointmentChange.getContactEmail() == null) {
                statement.bindNull(19);
            } else {
                statement.bindString(19, appointmentChange.getContactEmail());
            }
            // getChangeDate goes to AppointmentChangeDateTH at index 20.
            // getPostponeAppointmentDate goes to PostponeAppointmentDateTH at index 29, apart from
            // the main date at index 3.
            if (appointmentChange.getChangeDate() == null) {
                statement.bindNull(20);
            } else {
                statement.bindString(20, appointmentChange.getChangeDate());
            }
            if (appointmentChange.getPostponeNote() == null) {
                statement.bindNull(21);
            } else {
                statement.bindString(21, appointmentChange.getPostponeNote());
            }
            if (appointmentChange.getRequestId() == null) {
                statement.bindNull(22);
            } else {
                statement.bindString(22, appointmentChange.getRequestId());
            }
            if (appointmentChange.getPostponeDoctorCode() == null) {
                statement.bindNull(23);
            } else {
                statement.bindString(23, appointmentChange.getPostponeDoctorCode());
            }
            if (appointmentChange.getPostponeDoctorName() == null) {
                statement.bindNull(24);
            } else {
                statement.bindString(24, appointmentChange.getPostponeDoctorName());
            }
            if (appointmentChange.getPostponeClinicCode() == null) {
                statement.bindNull(25);
            } else {
                statement.bindString(25, appointmentChange.getPostponeClinicCode());
            }
            if (appointmentChange.getPostponeClinicName() == null) {
                statement.bindNull(26);
            } else {
                statement.bindString(26, appointmentChange.getPostponeClinicName());
            }
            if (appointmentChange.getPostponeDepartmentCode() == null) {
                statement.bindNull(27);
            } else {
                statement.bindString(27, appointmentChange.getPostponeDepartmentCode());
            }
            if (appointmentChange.getPostponeDepartmentName() == null) {
                statement.bindNull(28);
            } else {
                statement.bindString(28, appointmentChange.getPostponeDepartmentName());
            }
            if (appointmentChange.getPostponeAppointmentDate() == null) {
                statement.bindNull(29);
            } else {
                statement.bindString(29, appointmentChange.getPostponeAppointmentDate());
            }
            if (appointmentChange.getRejectReason() == null) {
                statement.bindNull(30);
            } else {
                statement.bindString(30, appointmentChange.getRejectReason());
            }
            if (appointmentChange.getConversationId() == null) {
                statement.bindNull(31);
            } else {
                statement.bindString(31, appointmentChange.getConversationId());
            }
        } else {
            // With no AppointmentChange, all 14 columns from 18 to 31 are bound NULL, so no value
            // from an earlier bind is left on the statement.
            statement.bindNull(18);
            statement.bindNull(19);
            statement.bindNull(20);
            statement.bindNull(21);
            statement.bindNull(22);
            statement.bindNull(23);
            statement.bindNull(24);
            statement.bindNull(25);
            statement.bindNull(26);
            statement.bindNull(27);
            statement.bindNull(28);
            statement.bindNull(29);
            statement.bindNull(30);
            statement.bindNull(31);
        }
        // The Clinic fields occupy columns 32 to 44 of the same row.
        Clinic clinic = item.getClinic();
        if (clinic != null) {
            if (clinic.getClinicCode() == null) {
                statement.bindNull(32);
            } else {
                statement.bindString(32, clinic.getClinicCode());
            }
            if (clinic.getClinicName() == null) {
                statement.bindNull(33);
            } else {
                statement.bindString(33, clinic.getClinicName());
            }
            if (clinic.getLocation() == null) {
                statement.bindNull(34);
            } else {
                statement.bindString(34, clinic.getLocation());
            }
            if (clinic.getPhoneNo() == null) {
                statement.bindNull(35);
            } else {
                statement.bindString(35, clinic.getPhoneNo());
            }
            // The clinic's own last update goes to ClinicLastUpdateTH at index 36. It is kept
            // apart from the appointment's LastUpdateTH at index 10.
            if (clinic.getLastUpdate() == null) {
                statement.bindNull(36);
            } else {
                statement.bindString(36, clinic.getLastUpdate());
            }
            if (clinic.getStartTime() == null) {
                statement.bindNull(37);
            } else {
                statement.bindString(37, clinic.getStartTime());
            }
            if (clinic.getEndTime() == null) {
                statement.bindNull(38);
            } else {
                statement.bindString(38, clinic.getEndTime());
            }
            if (clinic.getDepartmentCode() == null) {
                statement.bindNull(39);
            } else {
                statement.bindString(39, clinic.getDepartmentCode());
            }
            if (clinic.getDepartmentName() == null) {
                statement.bindNull(40);
            } else {
                statement.bindString(40, clinic.getDepartmentName());
            }
            if (clinic.getChangeMessage() == null) {
                statement.bindNull(41);
            } else {
                statement.bindString(41, clinic.getChangeMessage());
            }
            // Indexes 42 and 43 hold the check-in window start and end as strings, bound as given.
            if (clinic.getCheckInStartDate() == null) {
                statement.bindNull(42);
            } else {
                statement.bindString(42, clinic.getCheckInStartDate());
            }
            if (clinic.getCheckInEndDate() == null) {
                statement.bindNull(43);
            } else {
                statement.bindString(43, clinic.getCheckInEndDate());
            }
            // When a clinic is present this int is always bound as a number. The NULL at index 44
            // appears only when the whole clinic is absent, which keeps a missing clinic apart
            // from a 0 value.
            statement.bindLong(44, clinic.getIsShowRoomWhenCheckInOnly());
        } else {
            // With no clinic, all 13 columns from 32 to 44 are bound NULL, including the int
            // column at 44.
            statement.bindNull(32);
            statement.bindNull(33);
            statement.bindNull(34);
            statement.bindNull(35);
            statement.bindNull(36);
            statement.bindNull(37);
            statement.bindNull(38);
            statement.bindNull(39);
            statement.bindNull(40);
            statement.bindNull(41);
            statement.bindNull(42);
            statement.bindNull(43);
            statement.bindNull(44);
        }
    }

    @Override
    public String createQuery() {
        // Lists the 44 columns in bind-index order. OR REPLACE means that when the new row clashes
        // on a unique or primary key, the old row is deleted and the new row is written in full,
        // including any NULL-bound embedded columns.
        return "INSERT OR REPLACE INTO `Appointment`(`AppointmentId`,`HospitalNumber`,`AppointmentDateTH`,`DoctorCode`,`DoctorName`,`Activity`,`Note`,`Status`,`IsReAppointment`,`LastUpdateTH`,`Badge`,`isNew`,`alarmRequestCode`,`IsCallToQueue`,`IsCheckIn`,`RoomName`,`CallRemark`,`ContactNo`,`ContactEmail`,`AppointmentChangeDateTH`,`PostponeNote`,`RequestId`,`PostponeDoctorCode`,`PostponeDoctorName`,`PostponeClinicCode`,`PostponeClinicName`,`PostponeDepartmentCode`,`PostponeDepartmentName`,`PostponeAppointmentDateTH`,`RejectReason`,`ConversationId`,`ClinicCode`,`ClinicName`,`Location`,`PhoneNo`,`ClinicLastUpdateTH`,`StartTime`,`EndTime`,`DepartmentCode`,`DepartmentName`,`ChangeMessage`,`CheckInStartDateTH`,`CheckInEndDateTH`,`IsShowRoomWhenCheckInOnly`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
