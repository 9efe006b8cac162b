package th.or.quatevio.ad.ramaapp.room.dao;

import a.a.b.a.f;
import a.a.b.b.c_2;
import a.a.b.b.g;
import th.or.quatevio.ad.ramaapp.room.entity.Appointment;
import th.or.quatevio.ad.ramaapp.room.entity.AppointmentChange;
import th.or.quatevio.ad.ramaapp.room.entity.Clinic;

/**
 * Writes one Appointment row, flattening the embedded AppointmentChange and Clinic into the same
 * 44 columns.
 */
class AppointmentInsertAdapter extends c_2<Appointment> {
    final AppointmentDaoImpl dao;

    AppointmentInsertAdapter(AppointmentDaoImpl dao, g database) {
        super(database);
        this.dao = dao;
    }
    @Override
    public void a(f statement, Appointment item) {
        if (item.getAppointmentId() == null) {
            statement.a(1);
        } else {
            statement.a(1, item.getAppointmentId());
        }
        if (item.getHospitalNumber() == null) {
            statement.a(2);
        } else {
            statement.a(2, item.getHospitalNumber());
        }
        if (item.getAppointmentDate() == null) {
            statement.a(3);
        } else {
            statement.a(3, item.getAppointmentDate());
        }
        if (item.getDoctorCode() == null) {
            statement.a(4);
        } else {
            statement.a(4, item.getDoctorCode());
        }
        if (item.getDoctorName() == null) {
            statement.a(5);
        } else {
            statement.a(5, item.getDoctorName());
        }
        if (item.getActivity() == null) {
            statement.a(6);
        } else {
            statement.a(6, item.getActivity());
        }
        if (item.getNote() == null) {
            statement.a(7);
        } else {
            statement.a(7, item.getNote());
        }
        // Status, IsReAppointment, Badge, isNew, alarmRequestCode, IsCallToQueue and IsCheckIn are
        // bound without a null check. A badge of -1 set by AppointmentRepository.save is therefore
        // passed as is.
        statement.a(8, item.getStatus());
        statement.a(9, item.getIsReAppointment());
        if (item.getLastUpdate() == null) {
            statement.a(10);
        } else {
            statement.a(10, item.getLastUpdate());
        }
        statement.a(11, item.getBadge());
        statement.a(12, item.getIsNew());
        statement.a(13, item.getAlarmRequestCode());
        statement.a(14, item.getIsCallToQueue());
        statement.a(15, item.getIsCheckIn());
        if (item.getRoomName() == null) {
            statement.a(16);
        } else {
            statement.a(16, item.getRoomName());
        }
        if (item.getCallRemark() == null) {
            statement.a(17);
        } else {
            statement.a(17, item.getCallRemark());
        }
        // A missing AppointmentChange gives positions 18 to 31 the same one-argument form as a
        // change whose fields are all null, so the two are written alike.
        AppointmentChange appointmentChange = item.getAppointmentChange();
        if (appointmentChange != null) {
            if (appointmentChange.getContactNo() == null) {
                statement.a(18);
            } else {
                statement.a(18, appointmentChange.getContactNo());
            }
            if (appointmentChange.getContactEmail() == null) {
                statement.a(19);
            } else {
                statement.a(19, appointmentChange.getContactEmail());
            }
            if (appointmentChange.getChangeDate() == null) {
                statement.a(20);
            } else {
                // getChangeDate feeds AppointmentChangeDateTH, not AppointmentDateTH at position
                // 3.
                statement.a(20, appointmentChange.getChangeDate());
            }
            if (appointmentChange.getPostponeNote() == null) {
                statement.a(21);
            } else {
                statement.a(21, appointmentChange.getPostponeNote());
            }
            if (appointmentChange.getRequestId() == null) {
                statement.a(22);
            } else {
                statement.a(22, appointmentChange.getRequestId());
            }
            if (appointmentChange.getPostponeDoctorCode() == null) {
                statement.a(23);
            } else {
                statement.a(23, appointmentChange.getPostponeDoctorCode());
            }
            if (appointmentChange.getPostponeDoctorName() == null) {
                statement.a(24);
            } else {
                statement.a(24, appointmentChange.getPostponeDoctorName());
            }
            if (appointmentChange.getPostponeClinicCode() == null) {
                statement.a(25);
            } else {
                statement.a(25, appointmentChange.getPostponeClinicCode());
            }
            if (appointmentChange.getPostponeClinicName() == null) {
                statement.a(26);
            } else {
                statement.a(26, appointmentChange.getPostponeClinicName());
            }
            if (appointmentChange.getPostponeDepartmentCode() == null) {
                statement.a(27);
            } else {
                statement.a(27, appointmentChange.getPostponeDepartmentCode());
            }
            if (appointmentChange.getPostponeDepartmentName() == null) {
                statement.a(28);
            } else {
                statement.a(28, appointmentChange.getPostponeDepartmentName());
            }
            if (appointmentChange.getPostponeAppointmentDate() == null) {
                statement.a(29);
            } else {
                statement.a(29, appointmentChange.getPostponeAppointmentDate());
            }
            if (appointmentChange.getRejectReason() == null) {
                statement.a(30);
            } else {
                statement.a(30, appointmentChange.getRejectReason());
            }
            if (appointmentChange.getConversationId() == null) {
                statement.a(31);
            } else {
                statement.a(31, appointmentChange.getConversationId());
            }
        } else {
            statement.a(18);
            statement.a(19);
            statement.a(20);
            statement.a(21);
            statement.a(22);
            statement.a(23);
            statement.a(24);
            statement.a(25);
            statement.a(26);
            statement.a(27);
            statement.a(28);
            statement.a(29);
            statement.a(30);
            statement.a(31);
        }
        // A missing Clinic gives all of positions 32 to 44 the one-argument form.
        Clinic clinic = item.getClinic();
        if (clinic != null) {
            if (clinic.getClinicCode() == null) {
                statement.a(32);
            } else {
                statement.a(32, clinic.getClinicCode());
            }
            if (clinic.getClinicName() == null) {
                statement.a(33);
            } else {
                statement.a(33, clinic.getClinicName());
            }
            if (clinic.getLocation() == null) {
                statement.a(34);
            } else {
                statement.a(34, clinic.getLocation());
            }
            if (clinic.getPhoneNo() == null) {
                statement.a(35);
            } else {
                statement.a(35, clinic.getPhoneNo());
            }
            if (clinic.getLastUpdate() == null) {
                statement.a(36);
            } else {
                // The clinic's getLastUpdate feeds ClinicLastUpdateTH. The appointment's own
                // LastUpdateTH is position 10.
                statement.a(36, clinic.getLastUpdate());
            }
            if (clinic.getStartTime() == null) {
                statement.a(37);
            } else {
                statement.a(37, clinic.getStartTime());
            }
            if (clinic.getEndTime() == null) {
                statement.a(38);
            } else {
                statement.a(38, clinic.getEndTime());
            }
            if (clinic.getDepartmentCode() == null) {
                statement.a(39);
            } else {
                statement.a(39, clinic.getDepartmentCode());
            }
            if (clinic.getDepartmentName() == null) {
                statement.a(40);
            } else {
                statement.a(40, clinic.getDepartmentName());
            }
            if (clinic.getChangeMessage() == null) {
                statement.a(41);
            } else {
                statement.a(41, clinic.getChangeMessage());
            }
            if (clinic.getCheckInStartDate() == null) {
                statement.a(42);
            } else {
                statement.a(42, clinic.getCheckInStartDate());
            }
            if (clinic.getCheckInEndDate() == null) {
                statement.a(43);
            } else {
                statement.a(43, clinic.getCheckInEndDate());
            }
            // With a clinic present, position 44 always gets a value. Only a missing clinic gives
            // it the one-argument form.
            statement.a(44, clinic.getIsShowRoomWhenCheckInOnly());
        } else {
            statement.a(32);
            statement.a(33);
            statement.a(34);
            statement.a(35);
            statement.a(36);
            statement.a(37);
            statement.a(38);
            statement.a(39);
            statement.a(40);
            statement.a(41);
            statement.a(42);
            statement.a(43);
            statement.a(44);
        }
    }

    @Override
    public String c() {
        // appDate and appTime are not among these columns, so the split values that
        // AppointmentRepository sets are never written. OR REPLACE deletes any row that conflicts
        // on a unique key and writes this one in full, so no column of the old row survives.
        return "INSERT OR REPLACE INTO `Appointment`(`AppointmentId`,`HospitalNumber`,`AppointmentDateTH`,`DoctorCode`,`DoctorName`,`Activity`,`Note`,`Status`,`IsReAppointment`,`LastUpdateTH`,`Badge`,`isNew`,`alarmRequestCode`,`IsCallToQueue`,`IsCheckIn`,`RoomName`,`CallRemark`,`ContactNo`,`ContactEmail`,`AppointmentChangeDateTH`,`PostponeNote`,`RequestId`,`PostponeDoctorCode`,`PostponeDoctorName`,`PostponeClinicCode`,`PostponeClinicName`,`PostponeDepartmentCode`,`PostponeDepartmentName`,`PostponeAppointmentDateTH`,`RejectReason`,`ConversationId`,`ClinicCode`,`ClinicName`,`Location`,`PhoneNo`,`ClinicLastUpdateTH`,`StartTime`,`EndTime`,`DepartmentCode`,`DepartmentName`,`ChangeMessage`,`CheckInStartDateTH`,`CheckInEndDateTH`,`IsShowRoomWhenCheckInOnly`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
