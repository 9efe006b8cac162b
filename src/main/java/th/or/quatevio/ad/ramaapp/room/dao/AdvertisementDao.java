/*
 * Declares the advertisement storage operations that AdvertisementDaoImpl implements: single and
 * bulk inserts returning row ids, lookup by id, a paged listing of unexpired rows, full deletion
 * and a count of new rows.
 */
package th.or.quatevio.ad.ramaapp.room.dao;

import java.util.List;

import th.or.quatevio.ad.ramaapp.room.entity.Advertisement;

public interface AdvertisementDao {
    long insert(Advertisement advertisement);

    Advertisement getById(String advertisementId);
    void deleteAll();

    List<Advertisement> listActive(int page, int count);

    long[] insertAll(List<Advertisement> advertisement);

    int countNew();
}
