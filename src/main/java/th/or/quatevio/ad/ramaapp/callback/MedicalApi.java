/*
 * Declares the Retrofit endpoints under /ws/med/v3 for appointments, membership, notifications,
 * advertisements, news, the map and videos. Every call is wrapped in TimedApiResponse rather than
 * the ApiResponse used by AuthApi, so callbacks typed on ApiResponse, like the ones in this
 * package, do not fit these calls. Each method returns an unexecuted Call that the caller must
 * enqueue or execute. The paging methods take int parameters named offset and limit, but the
 * server receives them under the query names "page" and "pageSize". Being primitive ints, those
 * values are always sent.
 */
package th.or.quatevio.ad.ramaapp.callback;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import th.or.quatevio.ad.ramaapp.api.model.TimedApiResponse;
import th.or.quatevio.ad.ramaapp.appointment.model.AppointmentItem;
import th.or.quatevio.ad.ramaapp.appointment.model.AppointmentKey;
import th.or.quatevio.ad.ramaapp.appointment.model.AppointmentList;
import th.or.quatevio.ad.ramaapp.appointment.model.AppointmentRating;
import th.or.quatevio.ad.ramaapp.appointment.model.AppointmentUpdate;
import th.or.quatevio.ad.ramaapp.appointment.model.DeviceRegistration;
import th.or.quatevio.ad.ramaapp.appointment.model.PagedResult;
import th.or.quatevio.ad.ramaapp.appointment.model.PatientProfile;
import th.or.quatevio.ad.ramaapp.summary.model.SummaryResponse;
import th.or.quatevio.ad.ramaapp.model3.AppointmentRequest;
import th.or.quatevio.ad.ramaapp.model3.AvailabilityStatus;
import th.or.quatevio.ad.ramaapp.model3.RssItem;
import th.or.quatevio.ad.ramaapp.room.entity.Advertisement;
import th.or.quatevio.ad.ramaapp.room.entity.Patient;

/**
 * รายการ endpoint ทั้งหมดของ Medical service (/ws/med/v3/...)
 *
 * ทุก method คืน Call<TimedApiResponse<T>>
 */
interface MedicalApi {

    // ===== Appointment =====

    @GET("/ws/med/v3/appointment/get")
    retrofit2.Call<TimedApiResponse<AppointmentList>> getAppointmentList(
            @Query("userId") String userId,
            @Query("lastUpdateDate") String lastUpdateDate);

    /**
     * A single appointment is addressed by both userId and appointmentId as query parameters.
     */
    @GET("/ws/med/v3/appointment/get/single")
    retrofit2.Call<TimedApiResponse<AppointmentItem>> getAppointment(
            @Query("userId") String userId,
            @Query("appointmentId") String appointmentId);

    /**
     * Check-in and un-check-in are PUTs with the same AppointmentKey body, and both return the
     * updated AppointmentItem.
     */
    @PUT("/ws/med/v3/appointment/checkin")
    retrofit2.Call<TimedApiResponse<AppointmentItem>> checkinAppointment(
            @Body AppointmentKey checkin);

    @PUT("/ws/med/v3/appointment/uncheckin")
    retrofit2.Call<TimedApiResponse<AppointmentItem>> uncheckinAppointment(
            @Body AppointmentKey checkin);

    /**
     * Unlike the other appointment calls, logout is a GET keyed by device token and platform
     * rather than by user ID.
     */
    @GET("/ws/med/v3/appointment/logout")
    retrofit2.Call<TimedApiResponse<Boolean>> logoutAppointment(
            @Query("dt") String deviceToken,
            @Query("platform") String platform);

    /**
     * The approve, reject and cancel calls share the AppointmentUpdate body and Boolean result,
     * and differ only in their path.
     */
    @PUT("/ws/med/v3/appointment/confirm/approve")
    retrofit2.Call<TimedApiResponse<Boolean>> approveAppointmentConfirm(
            @Body AppointmentUpdate payload);

    @PUT("/ws/med/v3/appointment/confirm/reject")
    retrofit2.Call<TimedApiResponse<Boolean>> rejectAppointmentConfirm(
            @Body AppointmentUpdate payload);

    @PUT("/ws/med/v3/appointment/confirm/cancel")
    retrofit2.Call<TimedApiResponse<Boolean>> cancelAppointmentConfirm(
            @Body AppointmentUpdate payload);

    @POST("/ws/med/v3/appointment/feedback")
    retrofit2.Call<TimedApiResponse<Boolean>> submitFeedback(
            @Body AppointmentRating rating);

    /**
     * This call mixes locations: updateUserId goes into the URL query while the AppointmentRequest
     * is sent as the body.
     */
    @PUT("/ws/med/v3/appointment/change/request")
    retrofit2.Call<TimedApiResponse<String>> requestAppointmentChange(
            @Query("updateUserId") String updateUserId,
            @Body AppointmentRequest requestInfo);

    // ===== Membership =====

    @GET("/ws/med/v3/membership/get")
    retrofit2.Call<TimedApiResponse<PatientProfile>> getMembership(
            @Query("userId") String userId,
            @Query("dt") String deviceToken,
            @Query("platform") String platform,
            @Query("IsPullEMR") String isPullEmr);

    /**
     * The body is the Patient entity from the room package, and the server answers with a
     * PatientProfile rather than echoing the entity.
     */
    @POST("/ws/med/v3/membership/edit")
    retrofit2.Call<TimedApiResponse<PatientProfile>> editMembership(
            @Body Patient userProfile);

    /**
     * This call and addMembershipToQueue take the same DeviceRegistration body and return a
     * String, and differ only by the "/queue" path.
     */
    @POST("/ws/med/v3/membership/add")
    retrofit2.Call<TimedApiResponse<String>> addMembership(
            @Body DeviceRegistration requestInfo);

    @POST("/ws/med/v3/membership/add/queue")
    retrofit2.Call<TimedApiResponse<String>> addMembershipToQueue(
            @Body DeviceRegistration requestInfo);

    /**
     * The query names "citizenId" and "HN" are what the server sees and are case-sensitive; the
     * Java parameter names do not matter.
     */
    @GET("/ws/med/v3/membership/isavailable")
    retrofit2.Call<TimedApiResponse<AvailabilityStatus>> checkMembershipAvailability(
            @Query("citizenId") String citizenId,
            @Query("HN") String hospitalNumber);

    // ===== Notification & check-in =====

    @GET("/ws/med/v3/notification/get")
    retrofit2.Call<TimedApiResponse<SummaryResponse>> getNotifications(
            @Query("userId") String userId,
            @Query("lastUpdateDate") String lastUpdateDate,
            @Query("page") int offset,
            @Query("pageSize") int limit);

    /**
     * The body is a plain String, so how it is written on the wire depends on the converter
     * registered with the Retrofit instance.
     */
    @PUT("/ws/med/v3/notification/clear")
    retrofit2.Call<TimedApiResponse<Boolean>> clearNotification(
            @Body String body);

    /**
     * This call takes no parameters and returns its result as a String.
     */
    @GET("/ws/med/v3/checkin/procedure")
    retrofit2.Call<TimedApiResponse<String>> checkinProcedure();

    // ===== Advertisement =====

    @GET("/ws/med/v3/advertisement/get")
    retrofit2.Call<TimedApiResponse<PagedResult<Advertisement>>> getAdvertisements(
            @Query("page") int offset,
            @Query("pageSize") int limit,
            @Query("lastUpdateDate") String lastUpdateDate);

    /**
     * A single advertisement is looked up by ID alone, with no lastUpdateDate.
     */
    @GET("/ws/med/v3/advertisement/get/single")
    retrofit2.Call<TimedApiResponse<Advertisement>> getAdvertisement(
            @Query("advertisementId") String advertisementId);

    // ===== Other =====

    @GET("/ws/med/v3/news/get")
    retrofit2.Call<TimedApiResponse<List<RssItem>>> getNews(
            @Query("page") int offset,
            @Query("pageSize") int limit);

    /**
     * The element type is named in full from the model3 package.
     */
    @GET("/ws/med/v3/map/get")
    retrofit2.Call<TimedApiResponse<List<th.or.quatevio.ad.ramaapp.model3.MapLocation>>> getMap();

    /**
     * Unlike the news and map calls, this returns a single LinkItem rather than a list.
     */
    @GET("/ws/med/v3/video")
    retrofit2.Call<TimedApiResponse<th.or.quatevio.ad.ramaapp.appointment.model.LinkItem>> getVideos();
}
