/*
 * Declares the appointment storage operations that AppointmentRepository calls: insert, listing of
 * all rows or by user key, two single-row lookups, full deletion, and total and new counts.
 */
package th.or.quatevio.ad.ramaapp.room.dao;

import java.util.List;

import th.or.quatevio.ad.ramaapp.room.entity.Appointment;

public interface AppointmentDao {
    long insert(Appointment appointment);
    List<Appointment> getAll();

    List<Appointment> listByKey(String userId);

    Appointment getById(String appointmentId);

    Appointment findById(String appId);

    void deleteAll();

    int countAll();

    int countNew();
}
