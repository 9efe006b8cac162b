/*
 * Converts an integer status code into a short Thai label or a longer Thai message, using a lookup
 * table rebuilt on every call. Codes missing from the table give null from HashMap.get.
 * getStatusMessage first folds codes 7 and 6 into 1, and may then move 1 to 10 or 11 by comparing
 * the check-in and due dates with the current time.
 */
package th.or.quatevio.ad.ramaapp.util;

import java.util.HashMap;

import org.joda.time.DateTime;

public class StatusLabels {

    /**
     * Covers the codes put below, from -99 through 51. Any other code, such as 9, returns null.
     */
    public static String getStatusLabel(int value) {
        HashMap<Integer,String> m = new HashMap<>();
        m.put(8,"ไป");
        m.put(7,"เตือน");
        m.put(6,"ปฏิเสธ");
        m.put(51,"ปฏิเสธ");
        m.put(5,"ปฏิเสธ");
        m.put(4,"รออัปเดต");
        m.put(31,"เลื่อนนัด");
        m.put(3,"เลื่อนนัด");
        m.put(2,"รออนุมัติ");
        m.put(20,"รออนุมัติ");
        m.put(21,"ยกเลิก");
        m.put(11,"เช็กอินแล้ว");
        m.put(10,"รอเช็กอิน");
        m.put(1,"ปกติ");
        m.put(0,"ถูกยกเลิก");
        m.put(-1,"เก่า");
        m.put(-99,"ใหม่");
        return m.get(value);
    }

    public static String getStatusMessage(int status, boolean checkinPastDue, DateTime checkinDate, DateTime dueDate) {
        HashMap<Integer,String> m = new HashMap<>();
        m.put(8,"ยืนยันนัดหมายแล้ว");
        m.put(7,"ใกล้ถึงเวลา รอยืนยันนัดหมาย");
        m.put(6,"การขอเลื่อนนัดถูกปฎิเสธ");
        m.put(51,"การขอเลื่อนนัดถูกปฎิเสธ");
        m.put(5,"การขอเลื่อนนัดถูกปฎิเสธ");
        m.put(4,"รออัปเดตนัดหมายจากโรงพยาบาล");
        m.put(31,"เลื่อนนัดได้แล้ว");
        m.put(3,"เลื่อนนัดได้แล้ว");
        m.put(2,"ขอเลื่อนนัดและอยู่ในระหว่างพูดคุย");
        m.put(20,"ขอเลื่อนนัด และ เลยวันนัดหมายแล้ว");
        m.put(21,"การขอเลื่อนนัดถูกยกเลิก เนื่องจากเลยวันนัดหมาย");
        m.put(11,"เช็กอินนัดหมายแล้ว");
        m.put(10,"นัดหมายรอเช็กอิน");
        m.put(1,"นัดหมายปกติ");
        m.put(0,"นัดหมายถูกยกเลิก");
        m.put(-1,"นัดหมายเก่า");
        m.put(-99,"นัดหมายใหม่");

        // Statuses 7 and 6 are treated as a normal appointment
        if (status == 7 || status == 6){
            status = 1;
        }

        // Only runs when both dates are non-null. Not past due: check-in at or before now with due
        // at or after now gives 10, and now after due also gives 10, so only a check-in still in
        // the future keeps 1. Past due: now after check-in gives 11, and otherwise the status
        // stays 1.
        if (status == 1 && checkinDate != null && dueDate != null) {
            if (!checkinPastDue) {
                if ((checkinDate.isBeforeNow() || checkinDate.isEqualNow()) &&
                    (dueDate.isAfterNow() || dueDate.isEqualNow())) {
                    // waiting for check-in
                    status = 10;
                } else if (DateTime.now().isAfter(dueDate)) {
                    // waiting for check-in
                    status = 10;
                }
            } else {
                if (DateTime.now().isAfter(checkinDate)){
                    // checked in
                    status = 11;
                }
            }
        }

        return m.get(status);
    }
}
