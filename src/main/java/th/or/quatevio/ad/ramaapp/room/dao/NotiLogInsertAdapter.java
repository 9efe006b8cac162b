package th.or.quatevio.ad.ramaapp.room.dao;

import a.a.b.a.f;
import a.a.b.b.c_2;
import a.a.b.b.g;
import th.or.quatevio.ad.ramaapp.room.entity.Notification2;

class NotiLogInsertAdapter extends c_2<Notification2> {
    final NotiLogDaoImpl dao;

    NotiLogInsertAdapter(NotiLogDaoImpl dao, g database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public void a(f statement, Notification2 value) {
        if (value.getNotificationId() == null) {
            statement.a(1);
        } else {
            statement.a(1, value.getNotificationId());
        }
        if (value.getMessage() == null) {
            statement.a(2);
        } else {
            statement.a(2, value.getMessage());
        }
        statement.a(3, value.getType());
        if (value.getCreateDateTime() == null) {
            statement.a(4);
        } else {
            statement.a(4, value.getCreateDateTime());
        }
        if (value.getUserId() == null) {
            statement.a(5);
        } else {
            statement.a(5, value.getUserId());
        }
        if (value.getData() == null) {
            statement.a(6);
        } else {
            statement.a(6, value.getData());
        }
    }

    @Override
    public String c() {
        // OR REPLACE deletes any row that conflicts on a unique key, so re-inserting a
        // notification overwrites it rather than failing.
        return "INSERT OR REPLACE INTO `NotiLog`(`Id`,`Message`,`Type`,`CreateDateTimeTH`,`UserId`,`Data`) VALUES (?,?,?,?,?,?)";
    }
}
