package th.or.quatevio.ad.ramaapp.room.dao;

import a.a.b.b.b_2;
import a.a.b.b.g;
import th.or.quatevio.ad.ramaapp.room.entity.Advertisement;

class AdvertisementUpdateAdapter extends b_2<Advertisement> {
    final AdvertisementDaoImpl dao;

    AdvertisementUpdateAdapter(AdvertisementDaoImpl dao, g database) {
        super(database);
        this.dao = dao;
    }
    @Override
    public String c() {
        // There are nine placeholders: eight SET values in column order, then the AdvertisementId
        // matched in WHERE. OR ABORT rolls back this statement on a constraint violation.
        return "UPDATE OR ABORT `Advertisement` SET `AdvertisementId` = ?,`Status` = ?,`CreateDateTH` = ?,`Subject` = ?,`Detail` = ?,`PublishDateTH` = ?,`EndDateTH` = ?,`IsNew` = ? WHERE `AdvertisementId` = ?";
    }
}
