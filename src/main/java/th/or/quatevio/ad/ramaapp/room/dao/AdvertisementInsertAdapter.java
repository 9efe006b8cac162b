package th.or.quatevio.ad.ramaapp.room.dao;

import a.a.b.a.f;
import a.a.b.b.c_2;
import a.a.b.b.g;
import th.or.quatevio.ad.ramaapp.room.entity.Advertisement;

class AdvertisementInsertAdapter extends c_2<Advertisement> {
    final AdvertisementDaoImpl dao;

    AdvertisementInsertAdapter(AdvertisementDaoImpl dao, g database) {
        super(database);
        this.dao = dao;
    }
    @Override
    public void a(f statement, Advertisement item) {
        if (item.getAdvertisementId() == null) {
            statement.a(1);
        } else {
            statement.a(1, item.getAdvertisementId());
        }
        // Status and IsNew are bound without a null check.
        statement.a(2, item.getStatus());
        if (item.getCreateDate() == null) {
            statement.a(3);
        } else {
            statement.a(3, item.getCreateDate());
        }
        if (item.getSubject() == null) {
            statement.a(4);
        } else {
            statement.a(4, item.getSubject());
        }
        if (item.getDetail() == null) {
            statement.a(5);
        } else {
            statement.a(5, item.getDetail());
        }
        if (item.getPublishDate() == null) {
            statement.a(6);
        } else {
            statement.a(6, item.getPublishDate());
        }
        if (item.getEndDate() == null) {
            statement.a(7);
        } else {
            statement.a(7, item.getEndDate());
        }
        statement.a(8, item.getIsNew());
    }

    @Override
    public String c() {
        // OR REPLACE deletes any row that conflicts on a unique key and writes this one in full.
        return "INSERT OR REPLACE INTO `Advertisement`(`AdvertisementId`,`Status`,`CreateDateTH`,`Subject`,`Detail`,`PublishDateTH`,`EndDateTH`,`IsNew`) VALUES (?,?,?,?,?,?,?,?)";
    }
}
