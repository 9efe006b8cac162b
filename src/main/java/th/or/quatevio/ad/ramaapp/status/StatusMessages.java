/*
 * Holds one static lookup from account status codes to display labels, written as a switch with no
 * shared state.
 */
package th.or.quatevio.ad.ramaapp.status;

public class StatusMessages {
    // Thai display text for an account status code; "-" for unknown codes.
    public static String describeStatus(int status)
    {
        // r starts as "-" and is overwritten only for codes 0 through 5, so -1 or 6 return "-".
        String r="-";
        switch (status)
        {
            case 0:
                r="ข้อมูลไม่สมบูรณ์";
                break;
            case 1:
                r="ปกติ";
                break;
            case 2:
                r="รอการอนุมัติ";
                break;
            case 3:
                r="ไม่อนุมัติ";
                break;
            case 4:
                r="บัญชีถูกระงับ";
                break;
            case 5:
                r="บัญชีถูกลบ";
                break;
        }
        return r;
    }
}
