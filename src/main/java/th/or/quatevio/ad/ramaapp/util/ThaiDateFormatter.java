/*
 * Formats dates and times for Thai display. Date strings split on "-" as year, month and day
 * become "<weekday> <day> <Thai month abbreviation> <two-digit Buddhist-era year>". Times drop
 * their last three characters and get " น." appended, and ISO date-times are parsed or formatted
 * with Joda-Time in the Buddhist chronology. The class holds no state, so the shared INSTANCE and
 * any newly built instance behave the same.
 */
package th.or.quatevio.ad.ramaapp.util;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.Locale;
import java.util.StringTokenizer;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class ThaiDateFormatter {
    private static final ThaiDateFormatter INSTANCE = new ThaiDateFormatter();

    public static ThaiDateFormatter getInstance() {
        return INSTANCE;
    }

    public ThaiDateFormatter() {
    }

    /**
     * Whatever the parameter name says, the tokens are read as year, month and day. One is
     * subtracted from the month because Calendar months are 0-based.
     */
    private String getLongDayName(String should_be_date_dd_MM_yyyy) {
        StringTokenizer tk = new StringTokenizer(should_be_date_dd_MM_yyyy, "-");
        int year = Integer.parseInt(tk.nextToken());
        int month = Integer.parseInt(tk.nextToken()) - 1;
        int day = Integer.parseInt(tk.nextToken());
        Locale locale = new Locale("th", "TH");
        Calendar cal = Calendar.getInstance(locale);
        // set() leaves the current time of day in place; only the day of week is read back from
        // it.
        cal.set(year, month, day);
        return cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, locale);
    }

    private String getShortDayName(String should_be_date_dd_MM_yyyy) {
        StringTokenizer tk = new StringTokenizer(should_be_date_dd_MM_yyyy, "-");
        int year = Integer.parseInt(tk.nextToken());
        int month = Integer.parseInt(tk.nextToken()) - 1;
        int day = Integer.parseInt(tk.nextToken());
        Locale locale = new Locale("th", "TH");
        Calendar cal = Calendar.getInstance(locale);
        cal.set(year, month, day);
        return cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, locale);
    }

    /**
     * Accepts both "1" and "01" forms for months 1 to 9. Any other string, such as "13" or "",
     * returns "--".
     */
    private String toThaiMonthAbbreviation(String month) {
        String shortMonthThai = "--";
        switch (month) {
            case "01":
            case "1":
                shortMonthThai = "ม.ค.";
                break;
            case "02":
            case "2":
                shortMonthThai = "ก.พ.";
                break;
            case "03":
            case "3":
                shortMonthThai = "มี.ค.";
                break;
            case "04":
            case "4":
                shortMonthThai = "เม.ย.";
                break;
            case "05":
            case "5":
                shortMonthThai = "พ.ค.";
                break;
            case "06":
            case "6":
                shortMonthThai = "มิ.ย.";
                break;
            case "07":
            case "7":
                shortMonthThai = "ก.ค.";
                break;
            case "08":
            case "8":
                shortMonthThai = "ส.ค.";
                break;
            case "09":
            case "9":
                shortMonthThai = "ก.ย.";
                break;
            case "10":
                shortMonthThai = "ต.ค.";
                break;
            case "11":
                shortMonthThai = "พ.ย.";
                break;
            case "12":
                shortMonthThai = "ธ.ค.";
        }
        return shortMonthThai;
    }

    /**
     * For example, "2000" gives 2000+543-2500 = "43". The result is not zero-padded, so 1960 gives
     * "3"; years before 1957 give negatives, and an unparseable year gives 0-1957 = "-1957".
     */
    private String toBuddhistShortYear(String year) {
        int yy;
        try {
            yy = Integer.parseInt(year);
        } catch (NumberFormatException ex) {
            yy = 0;
        }
        // Plus by 543
        yy += 543;
        // then subtract 2500
        yy -= 2500;
        // convert to short year yy
        return "" + yy;
    }

    /**
     * Any failure returns the input unchanged, such as a missing token or a non-numeric year,
     * month or day, because getShortDayName's parseInt throws into the catch below.
     */
    public String formatShortThaiDate(String date_yyyy_MM_dd) {
        String result = date_yyyy_MM_dd;
        try {
            StringTokenizer st = new StringTokenizer(date_yyyy_MM_dd, "-");
            String yy = toBuddhistShortYear(st.nextToken());
            String mm = toThaiMonthAbbreviation(st.nextToken());
            // The day is used exactly as given, so "05" stays "05" rather than becoming "5".
            String dd = st.nextToken();
            result = getShortDayName(date_yyyy_MM_dd) + " " + dd + " " + mm + " " + yy;
        } catch (Exception ignore) {
        }
        return result;
    }

    public String formatLongThaiDate(String date_yyyy_MM_dd) {
        String result = date_yyyy_MM_dd;
        try {
            StringTokenizer st = new StringTokenizer(date_yyyy_MM_dd, "-");
            String yy = toBuddhistShortYear(st.nextToken());
            String mm = toThaiMonthAbbreviation(st.nextToken());
            String dd = st.nextToken();
            // Same as formatShortThaiDate except that the weekday is the long form.
            result = getLongDayName(date_yyyy_MM_dd) + " " + dd + " " + mm + " " + yy;
        } catch (Exception ignore) {
        }
        return result;
    }

    public String formatTimeThai(String time_HH_mm) {
        if (TextUtils.isEmpty(time_HH_mm)) return "";
        // Drops the last three characters, so "09:30:00" becomes "09:30 น.". A non-empty string
        // shorter than three characters throws StringIndexOutOfBoundsException.
        return time_HH_mm.substring(0, time_HH_mm.length() - 3) + " น.";
    }

    public DateTime parseIsoDateTime(String isodate) {
        if (isodate == null)
            return null;
        // The pattern has no fraction or zone, so input such as "...:00Z" or "...:00.000" is
        // rejected with IllegalArgumentException. The value is taken in the default time zone.
        return DateTime.parse(isodate, DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }

    public String formatIsoDateTimeThai(String isodate) {
        // The Buddhist chronology adds 543 to the year, and "yy" keeps the last two digits of that
        // year. EE and MMM give Thai short weekday and month names. Unlike parseIsoDateTime, there
        // is no null check first.
        return DateTime.parse(isodate, DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss"))
                .withChronology(org.joda.time.chrono.BuddhistChronology.getInstance()).toString("EE dd MMM yy HH:mm", new Locale("th")) + " น.";
    }

    public String formatDateThai(DateTime dt) {
        // Formats with the full four-digit Buddhist-era year and the Thai short month name.
        return dt.withChronology(org.joda.time.chrono.BuddhistChronology.getInstance()).toString("dd MMM yyyy", new Locale("th"));
    }

}
