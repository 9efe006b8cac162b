/*
 * Reads and writes rows of the Appointment table through a Room database, turning each result row
 * into an Appointment that may carry an embedded AppointmentChange and an embedded Clinic. Each
 * read method acquires a pooled RoomSQLiteQuery, binds its one argument, runs it on the shared
 * RoomDatabase, looks up column positions by name and maps rows into objects. In a finally block
 * it then closes the cursor and releases the query. The two writes, insert and deleteAll, run
 * inside a transaction on that same database, so an exception leaves the table as it was. The two
 * count methods return one integer each, counting rows whose Status is positive after filtering on
 * the Badge and isNew columns.
 */
package th.or.quatevio.ad.ramaapp.room.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import th.or.quatevio.ad.ramaapp.room.entity.Appointment;
import th.or.quatevio.ad.ramaapp.room.entity.AppointmentChange;
import th.or.quatevio.ad.ramaapp.room.entity.Clinic;

/**
 * Implements AppointmentDao by hand-mapping cursor columns to entity setters, so every column name
 * used below must match the table's real column names exactly. Renaming a column in the schema
 * without changing the matching getColumnIndexOrThrow string makes that lookup throw at run time.
 */
public class AppointmentDaoImpl implements AppointmentDao {
  /**
   * The single database every method uses, both for running queries and for opening and closing
   * transactions. The helper objects built in the constructor are bound to this same instance, so
   * their statements and this class's queries share one connection context.
   */
  private final RoomDatabase __db;

  /**
   * Holds the insert logic used by insert(). It is built once in the constructor and reused for
   * every call, so its compiled insert statement is not prepared again per item.
   */
  private final EntityInsertionAdapter __insertionAdapterOfAppointment;

  /**
   * Shared statement used by deleteAll(). A SharedSQLiteStatement hands out one compiled statement
   * at a time through acquire() and expects each acquire to be matched by a release(), which
   * deleteAll does in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  /**
   * Builds every helper once against the given database and passes this DAO along with it. After
   * construction the fields never change, so one instance can serve repeated calls without
   * rebuilding statements.
   */
  public AppointmentDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppointment = new AppointmentInsertAdapter(this,__db);
    this.__preparedStmtOfDeleteAll = new AppointmentDeleteAllQuery(this,__db);
    this.__preparedStmtOfUpdate = new AppointmentDeleteByStatusQuery(this,__db);
  }

  @Override
  public long insert(Appointment item) {
    // The transaction is opened before the insert so that the insert and its commit form one unit.
    // If insertAndReturnId throws, control jumps to the finally block without marking success.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfAppointment.insertAndReturnId(item);
      // Marking success must come after the insert returns. Moving it earlier would commit even
      // when the insert failed, and dropping it would make endTransaction roll the insert back
      // every time.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Always runs, whether the insert succeeded or threw. With success marked it commits;
      // without it, it rolls back, so a failed insert leaves no partial row and the exception
      // still reaches the caller.
      __db.endTransaction();
    }
  }

  @Override
  public List<Appointment> listByKey(String hn) {
    final String _sql = "SELECT * FROM Appointment WHERE HospitalNumber = ?";
    // Takes a query object from Room's shared pool sized for one bound argument. The object must
    // be released in the finally block below, or the pool loses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key is bound as SQL NULL. Because HospitalNumber = NULL is never true in SQL, a null
    // hn matches no rows and the method returns an empty list rather than rows with a null
    // HospitalNumber.
    if (hn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hn);
    }
    // The cursor is opened outside the try, so if query() itself throws there is no cursor to
    // close. Once it exists, the finally block below is what closes it.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Every column index is resolved once, before the row loop, so the loop reads by position
      // only. getColumnIndexOrThrow throws IllegalArgumentException if a name is missing from the
      // result, so a schema change surfaces here on the first call. Several column names differ
      // from the setter names they feed, for example AppointmentDateTH feeding setAppointmentDate.
      final int _cursorIndexOfAppointmentId = _cursor.getColumnIndexOrThrow("AppointmentId");
      final int _cursorIndexOfHospitalNumber = _cursor.getColumnIndexOrThrow("HospitalNumber");
      final int _cursorIndexOfAppointmentDate = _cursor.getColumnIndexOrThrow("AppointmentDateTH");
      final int _cursorIndexOfDoctorCode = _cursor.getColumnIndexOrThrow("DoctorCode");
      final int _cursorIndexOfDoctorName = _cursor.getColumnIndexOrThrow("DoctorName");
      final int _cursorIndexOfActivity = _cursor.getColumnIndexOrThrow("Activity");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("Note");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("Status");
      final int _cursorIndexOfIsReAppointment = _cursor.getColumnIndexOrThrow("IsReAppointment");
      final int _cursorIndexOfLastUpdate = _cursor.getColumnIndexOrThrow("LastUpdateTH");
      final int _cursorIndexOfBadge = _cursor.getColumnIndexOrThrow("Badge");
      final int _cursorIndexOfIsNew = _cursor.getColumnIndexOrThrow("isNew");
      final int _cursorIndexOfAlarmRequestCode = _cursor.getColumnIndexOrThrow("alarmRequestCode");
      // The index variable names are not all the same as the column they hold. For example, the
      // lookup for AppointmentChangeDateTH is stored as ChangeDate and ClinicLastUpdateTH as
      // ClinicLast_update, so match columns to setters by the string, not the variable name.
      final int _cursorIndexOfIsCallToQueue = _cursor.getColumnIndexOrThrow("IsCallToQueue");
      final int _cursorIndexOfIsCheckIn = _cursor.getColumnIndexOrThrow("IsCheckIn");
      final int _cursorIndexOfRoomName = _cursor.getColumnIndexOrThrow("RoomName");
      final int _cursorIndexOfCallRemark = _cursor.getColumnIndexOrThrow("CallRemark");
      final int _cursorIndexOfContactNo = _cursor.getColumnIndexOrThrow("ContactNo");
      final int _cursorIndexOfContactEmail = _cursor.getColumnIndexOrThrow("ContactEmail");
      final int _cursorIndexOfChangeDate = _cursor.getColumnIndexOrThrow("AppointmentChangeDateTH");
      final int _cursorIndexOfPostponeNote = _cursor.getColumnIndexOrThrow("PostponeNote");
      final int _cursorIndexOfRequestId = _cursor.getColumnIndexOrThrow("RequestId");
      final int _cursorIndexOfPostponeDoctorCode = _cursor.getColumnIndexOrThrow("PostponeDoctorCode");
      final int _cursorIndexOfPostponeDoctorName = _cursor.getColumnIndexOrThrow("PostponeDoctorName");
      final int _cursorIndexOfPostponeClinicCode = _cursor.getColumnIndexOrThrow("PostponeClinicCode");
      final int _cursorIndexOfPostponeClinicName = _cursor.getColumnIndexOrThrow("PostponeClinicName");
      final int _cursorIndexOfPostponeDepartmentCode = _cursor.getColumnIndexOrThrow("PostponeDepartmentCode");
      final int _cursorIndexOfPostponeDepartmentName = _cursor.getColumnIndexOrThrow("PostponeDepartmentName");
      final int _cursorIndexOfPostponeAppointmentDate = _cursor.getColumnIndexOrThrow("PostponeAppointmentDateTH");
      final int _cursorIndexOfRejectReason = _cursor.getColumnIndexOrThrow("RejectReason");
      final int _cursorIndexOfConversationId = _cursor.getColumnIndexOrThrow("ConversationId");
      final int _cursorIndexOfClinicCode = _cursor.getColumnIndexOrThrow("ClinicCode");
      final int _cursorIndexOfClinicName = _cursor.getColumnIndexOrThrow("ClinicName");
      final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("Location");
      final int _cursorIndexOfPhoneNo = _cursor.getColumnIndexOrThrow("PhoneNo");
      final int _cursorIndexOfClinicLast_update = _cursor.getColumnIndexOrThrow("ClinicLastUpdateTH");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("StartTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("EndTime");
      final int _cursorIndexOfDeptCode = _cursor.getColumnIndexOrThrow("DepartmentCode");
      final int _cursorIndexOfDeptName = _cursor.getColumnIndexOrThrow("DepartmentName");
      final int _cursorIndexOfChange_message = _cursor.getColumnIndexOrThrow("ChangeMessage");
      final int _cursorIndexOfCheckInStartDate = _cursor.getColumnIndexOrThrow("CheckInStartDateTH");
      final int _cursorIndexOfCheckInEndDate = _cursor.getColumnIndexOrThrow("CheckInEndDateTH");
      final int _cursorIndexOfIsShowRoomWhenCheckInOnly = _cursor.getColumnIndexOrThrow("IsShowRoomWhenCheckInOnly");
      // Sizes the list to the cursor's row count up front, so no regrowing happens while rows are
      // added. For three matching rows the list starts with capacity 3 and ends with size 3.
      final List<Appointment> _result = new ArrayList<Appointment>(_cursor.getCount());
      // A fresh cursor sits before the first row, so the first moveToNext lands on row one. The
      // loop ends when it returns false, which for an empty result is on the first call.
      while(_cursor.moveToNext()) {
        final Appointment _item;
        final AppointmentChange _tmpAppointmentChange;
        // The embedded change stays null when all of its columns are null
        if (_cursor.isNull(_cursorIndexOfContactNo) && _cursor.isNull(_cursorIndexOfContactEmail) && _cursor.isNull(_cursorIndexOfChangeDate) && _cursor.isNull(_cursorIndexOfPostponeNote) && _cursor.isNull(_cursorIndexOfRequestId) && _cursor.isNull(_cursorIndexOfPostponeDoctorCode) && _cursor.isNull(_cursorIndexOfPostponeDoctorName) && _cursor.isNull(_cursorIndexOfPostponeClinicCode) && _cursor.isNull(_cursorIndexOfPostponeClinicName) && _cursor.isNull(_cursorIndexOfPostponeDepartmentCode) && _cursor.isNull(_cursorIndexOfPostponeDepartmentName) && _cursor.isNull(_cursorIndexOfPostponeAppointmentDate) && _cursor.isNull(_cursorIndexOfRejectReason) && _cursor.isNull(_cursorIndexOfConversationId)) {
          // With every one of the fourteen change columns null, the appointment gets no
          // AppointmentChange object at all. Callers therefore have to expect
          // getAppointmentChange() to be null for rows that never had a change stored.
          _tmpAppointmentChange = null;
        } else {
          // A single non-null change column is enough to build the object. For example, a row with
          // only ContactNo set yields an AppointmentChange whose ContactNo is filled and whose
          // other thirteen fields are null.
          _tmpAppointmentChange = new AppointmentChange();
          _tmpAppointmentChange.setContactNo(_cursor.getString(_cursorIndexOfContactNo));
          _tmpAppointmentChange.setContactEmail(_cursor.getString(_cursorIndexOfContactEmail));
          _tmpAppointmentChange.setChangeDate(_cursor.getString(_cursorIndexOfChangeDate));
          _tmpAppointmentChange.setPostponeNote(_cursor.getString(_cursorIndexOfPostponeNote));
          _tmpAppointmentChange.setRequestId(_cursor.getString(_cursorIndexOfRequestId));
          _tmpAppointmentChange.setPostponeDoctorCode(_cursor.getString(_cursorIndexOfPostponeDoctorCode));
          _tmpAppointmentChange.setPostponeDoctorName(_cursor.getString(_cursorIndexOfPostponeDoctorName));
          _tmpAppointmentChange.setPostponeClinicCode(_cursor.getString(_cursorIndexOfPostponeClinicCode));
          _tmpAppointmentChange.setPostponeClinicName(_cursor.getString(_cursorIndexOfPostponeClinicName));
          _tmpAppointmentChange.setPostponeDepartmentCode(_cursor.getString(_cursorIndexOfPostponeDepartmentCode));
          _tmpAppointmentChange.setPostponeDepartmentName(_cursor.getString(_cursorIndexOfPostponeDepartmentName));
          _tmpAppointmentChange.setPostponeAppointmentDate(_cursor.getString(_cursorIndexOfPostponeAppointmentDate));
          _tmpAppointmentChange.setRejectReason(_cursor.getString(_cursorIndexOfRejectReason));
          // ConversationId is both part of this embedded change and the column findById filters
          // on, so any row found by a non-null conversation id always gets a non-null
          // AppointmentChange.
          _tmpAppointmentChange.setConversationId(_cursor.getString(_cursorIndexOfConversationId));
        }
        final Clinic _tmpClinic;
        // The embedded clinic stays null when all of its columns are null
        if (_cursor.isNull(_cursorIndexOfClinicCode) && _cursor.isNull(_cursorIndexOfClinicName) && _cursor.isNull(_cursorIndexOfLocation) && _cursor.isNull(_cursorIndexOfPhoneNo) && _cursor.isNull(_cursorIndexOfClinicLast_update) && _cursor.isNull(_cursorIndexOfStartTime) && _cursor.isNull(_cursorIndexOfEndTime) && _cursor.isNull(_cursorIndexOfDeptCode) && _cursor.isNull(_cursorIndexOfDeptName) && _cursor.isNull(_cursorIndexOfChange_message) && _cursor.isNull(_cursorIndexOfCheckInStartDate) && _cursor.isNull(_cursorIndexOfCheckInEndDate) && _cursor.isNull(_cursorIndexOfIsShowRoomWhenCheckInOnly)) {
          // Same rule as the change block but over the thirteen clinic columns. A row with all of
          // them null leaves the appointment's clinic as null rather than an empty Clinic.
          _tmpClinic = null;
        } else {
          // Reached as soon as any clinic column is non-null. A row with only ClinicCode set
          // produces a Clinic with that code and null strings elsewhere. The one integer field is
          // read with getInt, so it is never null on the object.
          _tmpClinic = new Clinic();
          _tmpClinic.setClinicCode(_cursor.getString(_cursorIndexOfClinicCode));
          _tmpClinic.setClinicName(_cursor.getString(_cursorIndexOfClinicName));
          _tmpClinic.setLocation(_cursor.getString(_cursorIndexOfLocation));
          _tmpClinic.setPhoneNo(_cursor.getString(_cursorIndexOfPhoneNo));
          _tmpClinic.setLastUpdate(_cursor.getString(_cursorIndexOfClinicLast_update));
          _tmpClinic.setStartTime(_cursor.getString(_cursorIndexOfStartTime));
          _tmpClinic.setEndTime(_cursor.getString(_cursorIndexOfEndTime));
          _tmpClinic.setDepartmentCode(_cursor.getString(_cursorIndexOfDeptCode));
          _tmpClinic.setDepartmentName(_cursor.getString(_cursorIndexOfDeptName));
          _tmpClinic.setChangeMessage(_cursor.getString(_cursorIndexOfChange_message));
          _tmpClinic.setCheckInStartDate(_cursor.getString(_cursorIndexOfCheckInStartDate));
          _tmpClinic.setCheckInEndDate(_cursor.getString(_cursorIndexOfCheckInEndDate));
          // IsShowRoomWhenCheckInOnly is the only clinic column read as an integer. It still takes
          // part in the all-null test above, so a row whose sole clinic value is this flag still
          // gets a Clinic object.
          _tmpClinic.setIsShowRoomWhenCheckInOnly(_cursor.getInt(_cursorIndexOfIsShowRoomWhenCheckInOnly));
        }
        // The appointment is built only after both embedded objects are settled, so the two
        // embedded setters at the end of this block get either a filled object or null.
        _item = new Appointment();
        _item.setAppointmentId(_cursor.getString(_cursorIndexOfAppointmentId));
        _item.setHospitalNumber(_cursor.getString(_cursorIndexOfHospitalNumber));
        _item.setAppointmentDate(_cursor.getString(_cursorIndexOfAppointmentDate));
        _item.setDoctorCode(_cursor.getString(_cursorIndexOfDoctorCode));
        _item.setDoctorName(_cursor.getString(_cursorIndexOfDoctorName));
        _item.setActivity(_cursor.getString(_cursorIndexOfActivity));
        _item.setNote(_cursor.getString(_cursorIndexOfNote));
        // Status, IsReAppointment, Badge, isNew, alarmRequestCode, IsCallToQueue and IsCheckIn are
        // read as ints. The count queries at the end of this class filter on Status, Badge and
        // isNew by these same columns.
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setIsReAppointment(_cursor.getInt(_cursorIndexOfIsReAppointment));
        _item.setLastUpdate(_cursor.getString(_cursorIndexOfLastUpdate));
        _item.setBadge(_cursor.getInt(_cursorIndexOfBadge));
        _item.setIsNew(_cursor.getInt(_cursorIndexOfIsNew));
        _item.setAlarmRequestCode(_cursor.getInt(_cursorIndexOfAlarmRequestCode));
        _item.setIsCallToQueue(_cursor.getInt(_cursorIndexOfIsCallToQueue));
        _item.setIsCheckIn(_cursor.getInt(_cursorIndexOfIsCheckIn));
        _item.setRoomName(_cursor.getString(_cursorIndexOfRoomName));
        _item.setCallRemark(_cursor.getString(_cursorIndexOfCallRemark));
        // Both embedded values may be null here, per the all-null checks above. The Appointment
        // receives exactly what the cursor held, with no defaults filled in.
        _item.setAppointmentChange(_tmpAppointmentChange);
        _item.setClinic(_tmpClinic);
        _result.add(_item);
      }
      // Returned from inside the try, so the finally block still closes the cursor and releases
      // the query before the caller sees the list.
      return _result;
    } finally {
      // The cursor is closed first and the pooled query released after. Releasing returns the
      // query object to Room's shared pool, so nothing here may touch _statement after this point.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Appointment findById(String id) {
    final String _sql = "SELECT * FROM Appointment WHERE ConversationId = ?";
    // One bound argument, the conversation id. The same acquire and release pairing as in
    // listByKey applies.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL makes ConversationId = NULL, which SQL never treats as true. A null id
    // therefore always ends in the null result below, even if rows with a null ConversationId
    // exist.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // The same name-to-index table as listByKey. Both must be changed together if a column is
      // added or renamed, since each method resolves its own indices.
      final int _cursorIndexOfAppointmentId = _cursor.getColumnIndexOrThrow("AppointmentId");
      final int _cursorIndexOfHospitalNumber = _cursor.getColumnIndexOrThrow("HospitalNumber");
      final int _cursorIndexOfAppointmentDate = _cursor.getColumnIndexOrThrow("AppointmentDateTH");
      final int _cursorIndexOfDoctorCode = _cursor.getColumnIndexOrThrow("DoctorCode");
      final int _cursorIndexOfDoctorName = _cursor.getColumnIndexOrThrow("DoctorName");
      final int _cursorIndexOfActivity = _cursor.getColumnIndexOrThrow("Activity");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("Note");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("Status");
      final int _cursorIndexOfIsReAppointment = _cursor.getColumnIndexOrThrow("IsReAppointment");
      final int _cursorIndexOfLastUpdate = _cursor.getColumnIndexOrThrow("LastUpdateTH");
      final int _cursorIndexOfBadge = _cursor.getColumnIndexOrThrow("Badge");
      final int _cursorIndexOfIsNew = _cursor.getColumnIndexOrThrow("isNew");
      final int _cursorIndexOfAlarmRequestCode = _cursor.getColumnIndexOrThrow("alarmRequestCode");
      final int _cursorIndexOfIsCallToQueue = _cursor.getColumnIndexOrThrow("IsCallToQueue");
      final int _cursorIndexOfIsCheckIn = _cursor.getColumnIndexOrThrow("IsCheckIn");
      final int _cursorIndexOfRoomName = _cursor.getColumnIndexOrThrow("RoomName");
      final int _cursorIndexOfCallRemark = _cursor.getColumnIndexOrThrow("CallRemark");
      final int _cursorIndexOfContactNo = _cursor.getColumnIndexOrThrow("ContactNo");
      final int _cursorIndexOfContactEmail = _cursor.getColumnIndexOrThrow("ContactEmail");
      final int _cursorIndexOfChangeDate = _cursor.getColumnIndexOrThrow("AppointmentChangeDateTH");
      final int _cursorIndexOfPostponeNote = _cursor.getColumnIndexOrThrow("PostponeNote");
      final int _cursorIndexOfRequestId = _cursor.getColumnIndexOrThrow("RequestId");
      final int _cursorIndexOfPostponeDoctorCode = _cursor.getColumnIndexOrThrow("PostponeDoctorCode");
      final int _cursorIndexOfPostponeDoctorName = _cursor.getColumnIndexOrThrow("PostponeDoctorName");
      final int _cursorIndexOfPostponeClinicCode = _cursor.getColumnIndexOrThrow("PostponeClinicCode");
      final int _cursorIndexOfPostponeClinicName = _cursor.getColumnIndexOrThrow("PostponeClinicName");
      final int _cursorIndexOfPostponeDepartmentCode = _cursor.getColumnIndexOrThrow("PostponeDepartmentCode");
      final int _cursorIndexOfPostponeDepartmentName = _cursor.getColumnIndexOrThrow("PostponeDepartmentName");
      final int _cursorIndexOfPostponeAppointmentDate = _cursor.getColumnIndexOrThrow("PostponeAppointmentDateTH");
      final int _cursorIndexOfRejectReason = _cursor.getColumnIndexOrThrow("RejectReason");
      final int _cursorIndexOfConversationId = _cursor.getColumnIndexOrThrow("ConversationId");
      final int _cursorIndexOfClinicCode = _cursor.getColumnIndexOrThrow("ClinicCode");
      final int _cursorIndexOfClinicName = _cursor.getColumnIndexOrThrow("ClinicName");
      final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("Location");
      final int _cursorIndexOfPhoneNo = _cursor.getColumnIndexOrThrow("PhoneNo");
      final int _cursorIndexOfClinicLast_update = _cursor.getColumnIndexOrThrow("ClinicLastUpdateTH");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("StartTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("EndTime");
      final int _cursorIndexOfDeptCode = _cursor.getColumnIndexOrThrow("DepartmentCode");
      final int _cursorIndexOfDeptName = _cursor.getColumnIndexOrThrow("DepartmentName");
      final int _cursorIndexOfChange_message = _cursor.getColumnIndexOrThrow("ChangeMessage");
      final int _cursorIndexOfCheckInStartDate = _cursor.getColumnIndexOrThrow("CheckInStartDateTH");
      final int _cursorIndexOfCheckInEndDate = _cursor.getColumnIndexOrThrow("CheckInEndDateTH");
      final int _cursorIndexOfIsShowRoomWhenCheckInOnly = _cursor.getColumnIndexOrThrow("IsShowRoomWhenCheckInOnly");
      final Appointment _result;
      // Only the first row is mapped. If several rows share one ConversationId, the others are
      // ignored, and because the SQL has no ORDER BY, which row counts as first is left to SQLite.
      if(_cursor.moveToFirst()) {
        final Appointment _item;
        final AppointmentChange _tmpAppointmentChange;
        // The embedded change stays null when all of its columns are null
        if (_cursor.isNull(_cursorIndexOfContactNo) && _cursor.isNull(_cursorIndexOfContactEmail) && _cursor.isNull(_cursorIndexOfChangeDate) && _cursor.isNull(_cursorIndexOfPostponeNote) && _cursor.isNull(_cursorIndexOfRequestId) && _cursor.isNull(_cursorIndexOfPostponeDoctorCode) && _cursor.isNull(_cursorIndexOfPostponeDoctorName) && _cursor.isNull(_cursorIndexOfPostponeClinicCode) && _cursor.isNull(_cursorIndexOfPostponeClinicName) && _cursor.isNull(_cursorIndexOfPostponeDepartmentCode) && _cursor.isNull(_cursorIndexOfPostponeDepartmentName) && _cursor.isNull(_cursorIndexOfPostponeAppointmentDate) && _cursor.isNull(_cursorIndexOfRejectReason) && _cursor.isNull(_cursorIndexOfConversationId)) {
          // Cannot happen for a non-null id, because the matched row's ConversationId equals that
          // id and so is non-null. It remains for the generic mapping path.
          _tmpAppointmentChange = null;
        } else {
          _tmpAppointmentChange = new AppointmentChange();
          _tmpAppointmentChange.setContactNo(_cursor.getString(_cursorIndexOfContactNo));
          _tmpAppointmentChange.setContactEmail(_cursor.getString(_cursorIndexOfContactEmail));
          _tmpAppointmentChange.setChangeDate(_cursor.getString(_cursorIndexOfChangeDate));
          _tmpAppointmentChange.setPostponeNote(_cursor.getString(_cursorIndexOfPostponeNote));
          _tmpAppointmentChange.setRequestId(_cursor.getString(_cursorIndexOfRequestId));
          _tmpAppointmentChange.setPostponeDoctorCode(_cursor.getString(_cursorIndexOfPostponeDoctorCode));
          _tmpAppointmentChange.setPostponeDoctorName(_cursor.getString(_cursorIndexOfPostponeDoctorName));
          _tmpAppointmentChange.setPostponeClinicCode(_cursor.getString(_cursorIndexOfPostponeClinicCode));
          _tmpAppointmentChange.setPostponeClinicName(_cursor.getString(_cursorIndexOfPostponeClinicName));
          _tmpAppointmentChange.setPostponeDepartmentCode(_cursor.getString(_cursorIndexOfPostponeDepartmentCode));
          _tmpAppointmentChange.setPostponeDepartmentName(_cursor.getString(_cursorIndexOfPostponeDepartmentName));
          _tmpAppointmentChange.setPostponeAppointmentDate(_cursor.getString(_cursorIndexOfPostponeAppointmentDate));
          _tmpAppointmentChange.setRejectReason(_cursor.getString(_cursorIndexOfRejectReason));
          _tmpAppointmentChange.setConversationId(_cursor.getString(_cursorIndexOfConversationId));
        }
        final Clinic _tmpClinic;
        // The embedded clinic stays null when all of its columns are null
        if (_cursor.isNull(_cursorIndexOfClinicCode) && _cursor.isNull(_cursorIndexOfClinicName) && _cursor.isNull(_cursorIndexOfLocation) && _cursor.isNull(_cursorIndexOfPhoneNo) && _cursor.isNull(_cursorIndexOfClinicLast_update) && _cursor.isNull(_cursorIndexOfStartTime) && _cursor.isNull(_cursorIndexOfEndTime) && _cursor.isNull(_cursorIndexOfDeptCode) && _cursor.isNull(_cursorIndexOfDeptName) && _cursor.isNull(_cursorIndexOfChange_message) && _cursor.isNull(_cursorIndexOfCheckInStartDate) && _cursor.isNull(_cursorIndexOfCheckInEndDate) && _cursor.isNull(_cursorIndexOfIsShowRoomWhenCheckInOnly)) {
          // The clinic part may still be null for a found row, because nothing in this query
          // requires any clinic column to be set.
          _tmpClinic = null;
        } else {
          _tmpClinic = new Clinic();
          _tmpClinic.setClinicCode(_cursor.getString(_cursorIndexOfClinicCode));
          _tmpClinic.setClinicName(_cursor.getString(_cursorIndexOfClinicName));
          _tmpClinic.setLocation(_cursor.getString(_cursorIndexOfLocation));
          _tmpClinic.setPhoneNo(_cursor.getString(_cursorIndexOfPhoneNo));
          _tmpClinic.setLastUpdate(_cursor.getString(_cursorIndexOfClinicLast_update));
          _tmpClinic.setStartTime(_cursor.getString(_cursorIndexOfStartTime));
          _tmpClinic.setEndTime(_cursor.getString(_cursorIndexOfEndTime));
          _tmpClinic.setDepartmentCode(_cursor.getString(_cursorIndexOfDeptCode));
          _tmpClinic.setDepartmentName(_cursor.getString(_cursorIndexOfDeptName));
          _tmpClinic.setChangeMessage(_cursor.getString(_cursorIndexOfChange_message));
          _tmpClinic.setCheckInStartDate(_cursor.getString(_cursorIndexOfCheckInStartDate));
          _tmpClinic.setCheckInEndDate(_cursor.getString(_cursorIndexOfCheckInEndDate));
          _tmpClinic.setIsShowRoomWhenCheckInOnly(_cursor.getInt(_cursorIndexOfIsShowRoomWhenCheckInOnly));
        }
        _item = new Appointment();
        _item.setAppointmentId(_cursor.getString(_cursorIndexOfAppointmentId));
        _item.setHospitalNumber(_cursor.getString(_cursorIndexOfHospitalNumber));
        _item.setAppointmentDate(_cursor.getString(_cursorIndexOfAppointmentDate));
        _item.setDoctorCode(_cursor.getString(_cursorIndexOfDoctorCode));
        _item.setDoctorName(_cursor.getString(_cursorIndexOfDoctorName));
        _item.setActivity(_cursor.getString(_cursorIndexOfActivity));
        _item.setNote(_cursor.getString(_cursorIndexOfNote));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setIsReAppointment(_cursor.getInt(_cursorIndexOfIsReAppointment));
        _item.setLastUpdate(_cursor.getString(_cursorIndexOfLastUpdate));
        _item.setBadge(_cursor.getInt(_cursorIndexOfBadge));
        _item.setIsNew(_cursor.getInt(_cursorIndexOfIsNew));
        _item.setAlarmRequestCode(_cursor.getInt(_cursorIndexOfAlarmRequestCode));
        _item.setIsCallToQueue(_cursor.getInt(_cursorIndexOfIsCallToQueue));
        _item.setIsCheckIn(_cursor.getInt(_cursorIndexOfIsCheckIn));
        _item.setRoomName(_cursor.getString(_cursorIndexOfRoomName));
        _item.setCallRemark(_cursor.getString(_cursorIndexOfCallRemark));
        _item.setAppointmentChange(_tmpAppointmentChange);
        _item.setClinic(_tmpClinic);
        // The single mapped row becomes the result. There is no list here, so the caller gets
        // either this object or null.
        _result = _item;
      } else {
        // An empty cursor, from no match or a null id, leads here. Callers must null-check the
        // result, since no exception is raised for a missing row.
        _result = null;
      }
      // As in the list methods, returning inside the try still runs the finally block first.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Appointment> getAll() {
    final String _sql = "SELECT * FROM Appointment";
    // Zero bound arguments, because the SQL has no placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The same column lookups as the other read methods. A missing column throws here before any
      // row is read, so getAll fails whole rather than returning partial data.
      final int _cursorIndexOfAppointmentId = _cursor.getColumnIndexOrThrow("AppointmentId");
      final int _cursorIndexOfHospitalNumber = _cursor.getColumnIndexOrThrow("HospitalNumber");
      final int _cursorIndexOfAppointmentDate = _cursor.getColumnIndexOrThrow("AppointmentDateTH");
      final int _cursorIndexOfDoctorCode = _cursor.getColumnIndexOrThrow("DoctorCode");
      final int _cursorIndexOfDoctorName = _cursor.getColumnIndexOrThrow("DoctorName");
      final int _cursorIndexOfActivity = _cursor.getColumnIndexOrThrow("Activity");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("Note");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("Status");
      final int _cursorIndexOfIsReAppointment = _cursor.getColumnIndexOrThrow("IsReAppointment");
      final int _cursorIndexOfLastUpdate = _cursor.getColumnIndexOrThrow("LastUpdateTH");
      final int _cursorIndexOfBadge = _cursor.getColumnIndexOrThrow("Badge");
      final int _cursorIndexOfIsNew = _cursor.getColumnIndexOrThrow("isNew");
      final int _cursorIndexOfAlarmRequestCode = _cursor.getColumnIndexOrThrow("alarmRequestCode");
      final int _cursorIndexOfIsCallToQueue = _cursor.getColumnIndexOrThrow("IsCallToQueue");
      final int _cursorIndexOfIsCheckIn = _cursor.getColumnIndexOrThrow("IsCheckIn");
      final int _cursorIndexOfRoomName = _cursor.getColumnIndexOrThrow("RoomName");
      final int _cursorIndexOfCallRemark = _cursor.getColumnIndexOrThrow("CallRemark");
      final int _cursorIndexOfContactNo = _cursor.getColumnIndexOrThrow("ContactNo");
      final int _cursorIndexOfContactEmail = _cursor.getColumnIndexOrThrow("ContactEmail");
      final int _cursorIndexOfChangeDate = _cursor.getColumnIndexOrThrow("AppointmentChangeDateTH");
      final int _cursorIndexOfPostponeNote = _cursor.getColumnIndexOrThrow("PostponeNote");
      final int _cursorIndexOfRequestId = _cursor.getColumnIndexOrThrow("RequestId");
      final int _cursorIndexOfPostponeDoctorCode = _cursor.getColumnIndexOrThrow("PostponeDoctorCode");
      final int _cursorIndexOfPostponeDoctorName = _cursor.getColumnIndexOrThrow("PostponeDoctorName");
      final int _cursorIndexOfPostponeClinicCode = _cursor.getColumnIndexOrThrow("PostponeClinicCode");
      final int _cursorIndexOfPostponeClinicName = _cursor.getColumnIndexOrThrow("PostponeClinicName");
      final int _cursorIndexOfPostponeDepartmentCode = _cursor.getColumnIndexOrThrow("PostponeDepartmentCode");
      final int _cursorIndexOfPostponeDepartmentName = _cursor.getColumnIndexOrThrow("PostponeDepartmentName");
      final int _cursorIndexOfPostponeAppointmentDate = _cursor.getColumnIndexOrThrow("PostponeAppointmentDateTH");
      final int _cursorIndexOfRejectReason = _cursor.getColumnIndexOrThrow("RejectReason");
      final int _cursorIndexOfConversationId = _cursor.getColumnIndexOrThrow("ConversationId");
      final int _cursorIndexOfClinicCode = _cursor.getColumnIndexOrThrow("ClinicCode");
      final int _cursorIndexOfClinicName = _cursor.getColumnIndexOrThrow("ClinicName");
      final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("Location");
      final int _cursorIndexOfPhoneNo = _cursor.getColumnIndexOrThrow("PhoneNo");
      final int _cursorIndexOfClinicLast_update = _cursor.getColumnIndexOrThrow("ClinicLastUpdateTH");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("StartTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("EndTime");
      final int _cursorIndexOfDeptCode = _cursor.getColumnIndexOrThrow("DepartmentCode");
      final int _cursorIndexOfDeptName = _cursor.getColumnIndexOrThrow("DepartmentName");
      final int _cursorIndexOfChange_message = _cursor.getColumnIndexOrThrow("ChangeMessage");
      final int _cursorIndexOfCheckInStartDate = _cursor.getColumnIndexOrThrow("CheckInStartDateTH");
      final int _cursorIndexOfCheckInEndDate = _cursor.getColumnIndexOrThrow("CheckInEndDateTH");
      final int _cursorIndexOfIsShowRoomWhenCheckInOnly = _cursor.getColumnIndexOrThrow("IsShowRoomWhenCheckInOnly");
      // Capacity equals the full table's row count, so on a large table the whole set is held in
      // memory at once.
      final List<Appointment> _result = new ArrayList<Appointment>(_cursor.getCount());
      // Each row is mapped with the same null rules for the change and clinic parts as the other
      // methods, so consumers see the same object shapes whichever read they use.
      while(_cursor.moveToNext()) {
        final Appointment _item;
        final AppointmentChange _tmpAppointmentChange;
        // The embedded change stays null when all of its columns are null
        if (_cursor.isNull(_cursorIndexOfContactNo) && _cursor.isNull(_cursorIndexOfContactEmail) && _cursor.isNull(_cursorIndexOfChangeDate) && _cursor.isNull(_cursorIndexOfPostponeNote) && _cursor.isNull(_cursorIndexOfRequestId) && _cursor.isNull(_cursorIndexOfPostponeDoctorCode) && _cursor.isNull(_cursorIndexOfPostponeDoctorName) && _cursor.isNull(_cursorIndexOfPostponeClinicCode) && _cursor.isNull(_cursorIndexOfPostponeClinicName) && _cursor.isNull(_cursorIndexOfPostponeDepartmentCode) && _cursor.isNull(_cursorIndexOfPostponeDepartmentName) && _cursor.isNull(_cursorIndexOfPostponeAppointmentDate) && _cursor.isNull(_cursorIndexOfRejectReason) && _cursor.isNull(_cursorIndexOfConversationId)) {
          _tmpAppointmentChange = null;
        } else {
          _tmpAppointmentChange = new AppointmentChange();
          _tmpAppointmentChange.setContactNo(_cursor.getString(_cursorIndexOfContactNo));
          _tmpAppointmentChange.setContactEmail(_cursor.getString(_cursorIndexOfContactEmail));
          _tmpAppointmentChange.setChangeDate(_cursor.getString(_cursorIndexOfChangeDate));
          _tmpAppointmentChange.setPostponeNote(_cursor.getString(_cursorIndexOfPostponeNote));
          _tmpAppointmentChange.setRequestId(_cursor.getString(_cursorIndexOfRequestId));
          _tmpAppointmentChange.setPostponeDoctorCode(_cursor.getString(_cursorIndexOfPostponeDoctorCode));
          _tmpAppointmentChange.setPostponeDoctorName(_cursor.getString(_cursorIndexOfPostponeDoctorName));
          _tmpAppointmentChange.setPostponeClinicCode(_cursor.getString(_cursorIndexOfPostponeClinicCode));
          _tmpAppointmentChange.setPostponeClinicName(_cursor.getString(_cursorIndexOfPostponeClinicName));
          _tmpAppointmentChange.setPostponeDepartmentCode(_cursor.getString(_cursorIndexOfPostponeDepartmentCode));
          _tmpAppointmentChange.setPostponeDepartmentName(_cursor.getString(_cursorIndexOfPostponeDepartmentName));
          _tmpAppointmentChange.setPostponeAppointmentDate(_cursor.getString(_cursorIndexOfPostponeAppointmentDate));
          _tmpAppointmentChange.setRejectReason(_cursor.getString(_cursorIndexOfRejectReason));
          _tmpAppointmentChange.setConversationId(_cursor.getString(_cursorIndexOfConversationId));
        }
        final Clinic _tmpClinic;
        // The embedded clinic stays null when all of its columns are null
        if (_cursor.isNull(_cursorIndexOfClinicCode) && _cursor.isNull(_cursorIndexOfClinicName) && _cursor.isNull(_cursorIndexOfLocation) && _cursor.isNull(_cursorIndexOfPhoneNo) && _cursor.isNull(_cursorIndexOfClinicLast_update) && _cursor.isNull(_cursorIndexOfStartTime) && _cursor.isNull(_cursorIndexOfEndTime) && _cursor.isNull(_cursorIndexOfDeptCode) && _cursor.isNull(_cursorIndexOfDeptName) && _cursor.isNull(_cursorIndexOfChange_message) && _cursor.isNull(_cursorIndexOfCheckInStartDate) && _cursor.isNull(_cursorIndexOfCheckInEndDate) && _cursor.isNull(_cursorIndexOfIsShowRoomWhenCheckInOnly)) {
          _tmpClinic = null;
        } else {
          _tmpClinic = new Clinic();
          _tmpClinic.setClinicCode(_cursor.getString(_cursorIndexOfClinicCode));
          _tmpClinic.setClinicName(_cursor.getString(_cursorIndexOfClinicName));
          _tmpClinic.setLocation(_cursor.getString(_cursorIndexOfLocation));
          _tmpClinic.setPhoneNo(_cursor.getString(_cursorIndexOfPhoneNo));
          _tmpClinic.setLastUpdate(_cursor.getString(_cursorIndexOfClinicLast_update));
          _tmpClinic.setStartTime(_cursor.getString(_cursorIndexOfStartTime));
          _tmpClinic.setEndTime(_cursor.getString(_cursorIndexOfEndTime));
          _tmpClinic.setDepartmentCode(_cursor.getString(_cursorIndexOfDeptCode));
          _tmpClinic.setDepartmentName(_cursor.getString(_cursorIndexOfDeptName));
          _tmpClinic.setChangeMessage(_cursor.getString(_cursorIndexOfChange_message));
          _tmpClinic.setCheckInStartDate(_cursor.getString(_cursorIndexOfCheckInStartDate));
          _tmpClinic.setCheckInEndDate(_cursor.getString(_cursorIndexOfCheckInEndDate));
          _tmpClinic.setIsShowRoomWhenCheckInOnly(_cursor.getInt(_cursorIndexOfIsShowRoomWhenCheckInOnly));
        }
        _item = new Appointment();
        _item.setAppointmentId(_cursor.getString(_cursorIndexOfAppointmentId));
        _item.setHospitalNumber(_cursor.getString(_cursorIndexOfHospitalNumber));
        _item.setAppointmentDate(_cursor.getString(_cursorIndexOfAppointmentDate));
        _item.setDoctorCode(_cursor.getString(_cursorIndexOfDoctorCode));
        _item.setDoctorName(_cursor.getString(_cursorIndexOfDoctorName));
        _item.setActivity(_cursor.getString(_cursorIndexOfActivity));
        _item.setNote(_cursor.getString(_cursorIndexOfNote));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setIsReAppointment(_cursor.getInt(_cursorIndexOfIsReAppointment));
        _item.setLastUpdate(_cursor.getString(_cursorIndexOfLastUpdate));
        _item.setBadge(_cursor.getInt(_cursorIndexOfBadge));
        _item.setIsNew(_cursor.getInt(_cursorIndexOfIsNew));
        _item.setAlarmRequestCode(_cursor.getInt(_cursorIndexOfAlarmRequestCode));
        _item.setIsCallToQueue(_cursor.getInt(_cursorIndexOfIsCallToQueue));
        _item.setIsCheckIn(_cursor.getInt(_cursorIndexOfIsCheckIn));
        _item.setRoomName(_cursor.getString(_cursorIndexOfRoomName));
        _item.setCallRemark(_cursor.getString(_cursorIndexOfCallRemark));
        _item.setAppointmentChange(_tmpAppointmentChange);
        _item.setClinic(_tmpClinic);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the pooled query even when mapping a row threw partway through the loop.
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is taken from the shared holder before the transaction opens. The finally
    // block must hand it back, or later calls cannot reuse the compiled statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of affected rows, but the value is dropped here, so
      // callers cannot tell whether any rows were removed.
      _stmt.executeUpdateDelete();
      // Reached only if the statement ran without throwing. If it threw, the transaction ends
      // unmarked and its changes are rolled back.
      __db.setTransactionSuccessful();
    } finally {
      // Ends the transaction before the statement is released. The release runs in the same
      // finally block, so it happens even when executeUpdateDelete threw.
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Appointment getById(String id) {
    final String _sql = "SELECT * FROM Appointment WHERE AppointmentId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and AppointmentId = NULL never matches, so a null id always returns
    // null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // The same forty-four column lookups as every other read method. A change in one method's
      // list needs the same change in the others, or the mapped objects will differ between
      // methods.
      final int _cursorIndexOfAppointmentId = _cursor.getColumnIndexOrThrow("AppointmentId");
      final int _cursorIndexOfHospitalNumber = _cursor.getColumnIndexOrThrow("HospitalNumber");
      final int _cursorIndexOfAppointmentDate = _cursor.getColumnIndexOrThrow("AppointmentDateTH");
      final int _cursorIndexOfDoctorCode = _cursor.getColumnIndexOrThrow("DoctorCode");
      final int _cursorIndexOfDoctorName = _cursor.getColumnIndexOrThrow("DoctorName");
      final int _cursorIndexOfActivity = _cursor.getColumnIndexOrThrow("Activity");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("Note");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("Status");
      final int _cursorIndexOfIsReAppointment = _cursor.getColumnIndexOrThrow("IsReAppointment");
      final int _cursorIndexOfLastUpdate = _cursor.getColumnIndexOrThrow("LastUpdateTH");
      final int _cursorIndexOfBadge = _cursor.getColumnIndexOrThrow("Badge");
      final int _cursorIndexOfIsNew = _cursor.getColumnIndexOrThrow("isNew");
      final int _cursorIndexOfAlarmRequestCode = _cursor.getColumnIndexOrThrow("alarmRequestCode");
      final int _cursorIndexOfIsCallToQueue = _cursor.getColumnIndexOrThrow("IsCallToQueue");
      final int _cursorIndexOfIsCheckIn = _cursor.getColumnIndexOrThrow("IsCheckIn");
      final int _cursorIndexOfRoomName = _cursor.getColumnIndexOrThrow("RoomName");
      final int _cursorIndexOfCallRemark = _cursor.getColumnIndexOrThrow("CallRemark");
      final int _cursorIndexOfContactNo = _cursor.getColumnIndexOrThrow("ContactNo");
      final int _cursorIndexOfContactEmail = _cursor.getColumnIndexOrThrow("ContactEmail");
      final int _cursorIndexOfChangeDate = _cursor.getColumnIndexOrThrow("AppointmentChangeDateTH");
      final int _cursorIndexOfPostponeNote = _cursor.getColumnIndexOrThrow("PostponeNote");
      final int _cursorIndexOfRequestId = _cursor.getColumnIndexOrThrow("RequestId");
      final int _cursorIndexOfPostponeDoctorCode = _cursor.getColumnIndexOrThrow("PostponeDoctorCode");
      final int _cursorIndexOfPostponeDoctorName = _cursor.getColumnIndexOrThrow("PostponeDoctorName");
      final int _cursorIndexOfPostponeClinicCode = _cursor.getColumnIndexOrThrow("PostponeClinicCode");
      final int _cursorIndexOfPostponeClinicName = _cursor.getColumnIndexOrThrow("PostponeClinicName");
      final int _cursorIndexOfPostponeDepartmentCode = _cursor.getColumnIndexOrThrow("PostponeDepartmentCode");
      final int _cursorIndexOfPostponeDepartmentName = _cursor.getColumnIndexOrThrow("PostponeDepartmentName");
      final int _cursorIndexOfPostponeAppointmentDate = _cursor.getColumnIndexOrThrow("PostponeAppointmentDateTH");
      final int _cursorIndexOfRejectReason = _cursor.getColumnIndexOrThrow("RejectReason");
      final int _cursorIndexOfConversationId = _cursor.getColumnIndexOrThrow("ConversationId");
      final int _cursorIndexOfClinicCode = _cursor.getColumnIndexOrThrow("ClinicCode");
      final int _cursorIndexOfClinicName = _cursor.getColumnIndexOrThrow("ClinicName");
      final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("Location");
      final int _cursorIndexOfPhoneNo = _cursor.getColumnIndexOrThrow("PhoneNo");
      final int _cursorIndexOfClinicLast_update = _cursor.getColumnIndexOrThrow("ClinicLastUpdateTH");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("StartTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("EndTime");
      final int _cursorIndexOfDeptCode = _cursor.getColumnIndexOrThrow("DepartmentCode");
      final int _cursorIndexOfDeptName = _cursor.getColumnIndexOrThrow("DepartmentName");
      final int _cursorIndexOfChange_message = _cursor.getColumnIndexOrThrow("ChangeMessage");
      final int _cursorIndexOfCheckInStartDate = _cursor.getColumnIndexOrThrow("CheckInStartDateTH");
      final int _cursorIndexOfCheckInEndDate = _cursor.getColumnIndexOrThrow("CheckInEndDateTH");
      final int _cursorIndexOfIsShowRoomWhenCheckInOnly = _cursor.getColumnIndexOrThrow("IsShowRoomWhenCheckInOnly");
      final Appointment _result;
      // Only the first row is used. If the table held two rows with the same AppointmentId, one
      // would be silently ignored.
      if(_cursor.moveToFirst()) {
        final Appointment _item;
        final AppointmentChange _tmpAppointmentChange;
        // The embedded change stays null when all of its columns are null
        if (_cursor.isNull(_cursorIndexOfContactNo) && _cursor.isNull(_cursorIndexOfContactEmail) && _cursor.isNull(_cursorIndexOfChangeDate) && _cursor.isNull(_cursorIndexOfPostponeNote) && _cursor.isNull(_cursorIndexOfRequestId) && _cursor.isNull(_cursorIndexOfPostponeDoctorCode) && _cursor.isNull(_cursorIndexOfPostponeDoctorName) && _cursor.isNull(_cursorIndexOfPostponeClinicCode) && _cursor.isNull(_cursorIndexOfPostponeClinicName) && _cursor.isNull(_cursorIndexOfPostponeDepartmentCode) && _cursor.isNull(_cursorIndexOfPostponeDepartmentName) && _cursor.isNull(_cursorIndexOfPostponeAppointmentDate) && _cursor.isNull(_cursorIndexOfRejectReason) && _cursor.isNull(_cursorIndexOfConversationId)) {
          _tmpAppointmentChange = null;
        } else {
          _tmpAppointmentChange = new AppointmentChange();
          _tmpAppointmentChange.setContactNo(_cursor.getString(_cursorIndexOfContactNo));
          _tmpAppointmentChange.setContactEmail(_cursor.getString(_cursorIndexOfContactEmail));
          _tmpAppointmentChange.setChangeDate(_cursor.getString(_cursorIndexOfChangeDate));
          _tmpAppointmentChange.setPostponeNote(_cursor.getString(_cursorIndexOfPostponeNote));
          _tmpAppointmentChange.setRequestId(_cursor.getString(_cursorIndexOfRequestId));
          _tmpAppointmentChange.setPostponeDoctorCode(_cursor.getString(_cursorIndexOfPostponeDoctorCode));
          _tmpAppointmentChange.setPostponeDoctorName(_cursor.getString(_cursorIndexOfPostponeDoctorName));
          _tmpAppointmentChange.setPostponeClinicCode(_cursor.getString(_cursorIndexOfPostponeClinicCode));
          _tmpAppointmentChange.setPostponeClinicName(_cursor.getString(_cursorIndexOfPostponeClinicName));
          _tmpAppointmentChange.setPostponeDepartmentCode(_cursor.getString(_cursorIndexOfPostponeDepartmentCode));
          _tmpAppointmentChange.setPostponeDepartmentName(_cursor.getString(_cursorIndexOfPostponeDepartmentName));
          _tmpAppointmentChange.setPostponeAppointmentDate(_cursor.getString(_cursorIndexOfPostponeAppointmentDate));
          _tmpAppointmentChange.setRejectReason(_cursor.getString(_cursorIndexOfRejectReason));
          _tmpAppointmentChange.setConversationId(_cursor.getString(_cursorIndexOfConversationId));
        }
        final Clinic _tmpClinic;
        // The embedded clinic stays null when all of its columns are null
        if (_cursor.isNull(_cursorIndexOfClinicCode) && _cursor.isNull(_cursorIndexOfClinicName) && _cursor.isNull(_cursorIndexOfLocation) && _cursor.isNull(_cursorIndexOfPhoneNo) && _cursor.isNull(_cursorIndexOfClinicLast_update) && _cursor.isNull(_cursorIndexOfStartTime) && _cursor.isNull(_cursorIndexOfEndTime) && _cursor.isNull(_cursorIndexOfDeptCode) && _cursor.isNull(_cursorIndexOfDeptName) && _cursor.isNull(_cursorIndexOfChange_message) && _cursor.isNull(_cursorIndexOfCheckInStartDate) && _cursor.isNull(_cursorIndexOfCheckInEndDate) && _cursor.isNull(_cursorIndexOfIsShowRoomWhenCheckInOnly)) {
          _tmpClinic = null;
        } else {
          _tmpClinic = new Clinic();
          _tmpClinic.setClinicCode(_cursor.getString(_cursorIndexOfClinicCode));
          _tmpClinic.setClinicName(_cursor.getString(_cursorIndexOfClinicName));
          _tmpClinic.setLocation(_cursor.getString(_cursorIndexOfLocation));
          _tmpClinic.setPhoneNo(_cursor.getString(_cursorIndexOfPhoneNo));
          _tmpClinic.setLastUpdate(_cursor.getString(_cursorIndexOfClinicLast_update));
          _tmpClinic.setStartTime(_cursor.getString(_cursorIndexOfStartTime));
          _tmpClinic.setEndTime(_cursor.getString(_cursorIndexOfEndTime));
          _tmpClinic.setDepartmentCode(_cursor.getString(_cursorIndexOfDeptCode));
          _tmpClinic.setDepartmentName(_cursor.getString(_cursorIndexOfDeptName));
          _tmpClinic.setChangeMessage(_cursor.getString(_cursorIndexOfChange_message));
          _tmpClinic.setCheckInStartDate(_cursor.getString(_cursorIndexOfCheckInStartDate));
          _tmpClinic.setCheckInEndDate(_cursor.getString(_cursorIndexOfCheckInEndDate));
          _tmpClinic.setIsShowRoomWhenCheckInOnly(_cursor.getInt(_cursorIndexOfIsShowRoomWhenCheckInOnly));
        }
        _item = new Appointment();
        _item.setAppointmentId(_cursor.getString(_cursorIndexOfAppointmentId));
        _item.setHospitalNumber(_cursor.getString(_cursorIndexOfHospitalNumber));
        _item.setAppointmentDate(_cursor.getString(_cursorIndexOfAppointmentDate));
        _item.setDoctorCode(_cursor.getString(_cursorIndexOfDoctorCode));
        _item.setDoctorName(_cursor.getString(_cursorIndexOfDoctorName));
        _item.setActivity(_cursor.getString(_cursorIndexOfActivity));
        _item.setNote(_cursor.getString(_cursorIndexOfNote));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setIsReAppointment(_cursor.getInt(_cursorIndexOfIsReAppointment));
        _item.setLastUpdate(_cursor.getString(_cursorIndexOfLastUpdate));
        _item.setBadge(_cursor.getInt(_cursorIndexOfBadge));
        _item.setIsNew(_cursor.getInt(_cursorIndexOfIsNew));
        _item.setAlarmRequestCode(_cursor.getInt(_cursorIndexOfAlarmRequestCode));
        _item.setIsCallToQueue(_cursor.getInt(_cursorIndexOfIsCallToQueue));
        _item.setIsCheckIn(_cursor.getInt(_cursorIndexOfIsCheckIn));
        _item.setRoomName(_cursor.getString(_cursorIndexOfRoomName));
        _item.setCallRemark(_cursor.getString(_cursorIndexOfCallRemark));
        _item.setAppointmentChange(_tmpAppointmentChange);
        _item.setClinic(_tmpClinic);
        // The fully mapped appointment, with its embedded parts set to objects or null according
        // to the two checks above.
        _result = _item;
      } else {
        // No row matched, so the caller gets null rather than an empty Appointment.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countNew() {
    // Example: a row with Status 2, Badge 0 and isNew 1 is counted, and so is one with Status 1,
    // Badge -1 and isNew 0. A row with Status 0 is never counted, whatever its Badge or isNew. A
    // row with Badge 5 and isNew 0 is not counted here, though countAll counts it.
    final String _sql = "SELECT COUNT(AppointmentId) FROM Appointment WHERE Status > 0 AND (Badge = -1 OR isNew = 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // An aggregate COUNT without GROUP BY yields exactly one row, so moveToFirst succeeds and
      // column 0 holds the count. The zero branch only covers a cursor that unexpectedly has no
      // row.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countAll() {
    // Example: Status 1, Badge 3, isNew 0 is counted, as is Status 1, Badge -1, isNew 0. Status 1,
    // Badge 0, isNew 0 is not counted. In SQL, a NULL Badge or isNew makes its comparison unknown,
    // so such a row counts only if the other column is non-zero.
    final String _sql = "SELECT COUNT(AppointmentId) FROM Appointment WHERE Status > 0 AND (Badge != 0 OR isNew != 0)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // The single aggregate row holds the count at index 0.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // Releases the pooled query as every other read method does, so the next call can acquire it
      // again.
      _statement.release();
    }
  }
}
