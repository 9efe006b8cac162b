package th.or.quatevio.ad.ramaapp.room.dao;

import a.a.b.b.g;
import a.a.b.b.k;

class AdvertisementDeleteAllQuery extends k {
    final AdvertisementDaoImpl dao;


    AdvertisementDeleteAllQuery(AdvertisementDaoImpl dao, g database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String c() {
        // There is no WHERE clause, so every Advertisement row is removed.
        return "DELETE FROM Advertisement";
    }
}
