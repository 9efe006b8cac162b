/*
 * Declares the Retrofit endpoints for account checks, registration, identity verification, login,
 * profile, password reset and app-usage lookup under /ws/ega/openid/framework. Retrofit builds the
 * implementation at runtime, and each method only returns an unexecuted Call. The caller enqueues
 * it with a matching Callback such as RegisterUserCallback, which unwraps the ApiResponse envelope
 * and reports to a ResultCallback. Every path starts with "/", so Retrofit resolves it against the
 * host of the base URL and drops any path segment the base URL carries. The interface is
 * package-private, so only code in this package can build or call it.
 */
package th.or.quatevio.ad.ramaapp.callback;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.login.LoginRequest;
import th.or.quatevio.ad.ramaapp.model2.api.dto.login.LoginResponse;
import th.or.quatevio.ad.ramaapp.api.model.body.transaction.CanChangeViaResponse;
import th.or.quatevio.ad.ramaapp.api.model.body.transaction.ChangeResultResponse;
import th.or.quatevio.ad.ramaapp.api.model.body.transaction.ChangeViaRequest;
import th.or.quatevio.ad.ramaapp.api.model.body.transaction.FoundUsersResponse;
import th.or.quatevio.ad.ramaapp.api.model.body.transaction.PasswordResetRequest;
import th.or.quatevio.ad.ramaapp.api.model.body.transaction.RequestResponse;
import th.or.quatevio.ad.ramaapp.api.model.body.transaction.TransactionToken;
import th.or.quatevio.ad.ramaapp.api.model.body.transaction.UserDataRequest;
import th.or.quatevio.ad.ramaapp.api.model.body.transaction.UserTokenRequest;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.AppUsageResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.ChangePasswordRequest;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.CitizenIdExistResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.EmailExistResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.PersonalInfoRequest;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.ProfileRequest;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.TokenRequest;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.UserNameExistResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.UserProfile;
import th.or.quatevio.ad.ramaapp.model2.api.dto.verification.EmailVerificationRequest;
import th.or.quatevio.ad.ramaapp.model2.api.dto.verification.IdentityVerificationRequest;
import th.or.quatevio.ad.ramaapp.model2.api.dto.verification.MobileVerificationRequest;
import th.or.quatevio.ad.ramaapp.model2.api.dto.verification.OtpVerificationRequest;
import th.or.quatevio.ad.ramaapp.model2.api.dto.verification.VerificationResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.verification.VerificationStatus;

/**
 * รายการ endpoint ทั้งหมดของ Auth/ค้นหา/ข้อมูลทั่วไป/การใช้แอป (/ws/ega/openid/...)
 *
 * ทุก method คืน Call<ApiResponse<T>> ที่ server ห่อด้วย envelope เสมอ
 * การถอดเนื้อทำใน Callback ของแต่ละคำขอ
 */
interface AuthApi {

    // ===== Checking =====

    @GET("/ws/ega/openid/framework/username/checking")
    retrofit2.Call<ApiResponse<UserNameExistResponse>> checkUsername(
            @Query("username") String username);

    /**
     * The email travels as a URL query parameter; Retrofit URL-encodes it and leaves the parameter
     * out entirely when the value is null.
     */
    @GET("/ws/ega/openid/framework/email/checking")
    retrofit2.Call<ApiResponse<EmailExistResponse>> checkEmail(
            @Query("email") String email);

    /**
     * Like the username and email checks, this is a GET with the value in the query string, unlike
     * the registration and verification calls below that send a request body.
     */
    @GET("/ws/ega/openid/framework/citizenid/checking")
    retrofit2.Call<ApiResponse<CitizenIdExistResponse>> checkCitizenId(
            @Query("citizenId") String citizenId);

    // ===== Registration & verification =====

    @POST("/ws/ega/openid/framework/user/registration")
    retrofit2.Call<ApiResponse<LoginResponse>> registerUser(
            @Body PersonalInfoRequest request);

    /**
     * This call only starts mobile verification and returns a VerificationResponse; the code is
     * confirmed by a separate call to verifyMobileOtp, which returns a VerificationStatus instead.
     */
    @POST("/ws/ega/openid/framework/user/verification/mobile")
    retrofit2.Call<ApiResponse<VerificationResponse>> requestMobileVerification(
            @Body MobileVerificationRequest request);

    /**
     * This is the second half of the mobile flow started by requestMobileVerification.
     */
    @POST("/ws/ega/openid/framework/user/verification/mobile/otp")
    retrofit2.Call<ApiResponse<VerificationStatus>> verifyMobileOtp(
            @Body OtpVerificationRequest request);

    /**
     * The result is a bare Boolean inside the envelope, and EmailVerificationCallback hands the
     * whole envelope to the listener rather than the Boolean.
     */
    @POST("/ws/ega/openid/framework/user/verification/email")
    retrofit2.Call<ApiResponse<Boolean>> verifyEmail(
            @Body EmailVerificationRequest request);

    /**
     * The v1 and v2 citizen-ID checks share request and response types and differ only in path, so
     * the version is chosen by which method is called.
     */
    @POST("/ws/ega/openid/framework/user/verification/citizenid/v1")
    retrofit2.Call<ApiResponse<VerificationStatus>> verifyCitizenIdV1(
            @Body IdentityVerificationRequest request);

    @POST("/ws/ega/openid/framework/user/verification/citizenid/v2")
    retrofit2.Call<ApiResponse<VerificationStatus>> verifyCitizenIdV2(
            @Body IdentityVerificationRequest request);

    /**
     * These mirror the two verifyCitizenId calls but sit under the registration path; the request
     * and response types are the same.
     */
    @POST("/ws/ega/openid/framework/user/registration/verification/citizenid/v1")
    retrofit2.Call<ApiResponse<VerificationStatus>> verifyRegistrationCitizenIdV1(
            @Body IdentityVerificationRequest request);

    @POST("/ws/ega/openid/framework/user/registration/verification/citizenid/v2")
    retrofit2.Call<ApiResponse<VerificationStatus>> verifyRegistrationCitizenIdV2(
            @Body IdentityVerificationRequest request);

    // ===== User =====

    @POST("/ws/ega/openid/framework/user/authentication")
    retrofit2.Call<ApiResponse<LoginResponse>> authenticateUser(
            @Body LoginRequest request);

    /**
     * The Boolean result reaches the listener wrapped in its envelope when UpdateProfileCallback
     * is used.
     */
    @POST("/ws/ega/openid/framework/user/updating")
    retrofit2.Call<ApiResponse<Boolean>> updateProfile(
            @Body ProfileRequest request);

    /**
     * Fetching the profile is a POST carrying a TokenRequest body rather than a GET, so the token
     * is not placed in the URL.
     */
    @POST("/ws/ega/openid/framework/user/profile")
    retrofit2.Call<ApiResponse<UserProfile>> getProfile(
            @Body TokenRequest request);

    /**
     * When used with PasswordChangeCallback, the listener receives the whole envelope, not the
     * Boolean.
     */
    @POST("/ws/ega/openid/framework/user/password/changing")
    retrofit2.Call<ApiResponse<Boolean>> changePassword(
            @Body ChangePasswordRequest request);

    /**
     * This takes the same TokenRequest type as getProfile and answers only whether the token is
     * still valid.
     */
    @POST("/ws/ega/openid/framework/user/token/validity")
    retrofit2.Call<ApiResponse<Boolean>> checkTokenValidity(
            @Body TokenRequest request);

    // ===== Password reset =====

    @POST("/ws/ega/openid/framework/user/password/resetting/step1")
    retrofit2.Call<ApiResponse<FoundUsersResponse>> resetStep1(
            @Body UserDataRequest request);

    /**
     * The numbered reset steps are independent calls with different request and response types;
     * nothing in this interface enforces running step1 to step4 in order.
     */
    @POST("/ws/ega/openid/framework/user/password/resetting/step2")
    retrofit2.Call<ApiResponse<CanChangeViaResponse>> resetStep2(
            @Body UserTokenRequest request);

    /**
     * This step returns a RequestResponse, the same type that resendResetOtp returns.
     */
    @POST("/ws/ega/openid/framework/user/password/resetting/step3")
    retrofit2.Call<ApiResponse<RequestResponse>> resetStep3(
            @Body ChangeViaRequest request);

    /**
     * This call and resetViaToken share both the PasswordResetRequest body and the
     * ChangeResultResponse result.
     */
    @POST("/ws/ega/openid/framework/user/password/resetting/step4")
    retrofit2.Call<ApiResponse<ChangeResultResponse>> resetStep4(
            @Body PasswordResetRequest request);

    /**
     * This is an alternative last step that reuses the step4 request and response types on its own
     * path.
     */
    @POST("/ws/ega/openid/framework/user/password/resetting/viatoken")
    retrofit2.Call<ApiResponse<ChangeResultResponse>> resetViaToken(
            @Body PasswordResetRequest request);

    /**
     * The body type is named in full because it comes from the transaction package and clashes
     * with the imported account PersonalInfoRequest used by registerUser.
     */
    @POST("/ws/ega/openid/framework/user/password/resetting/lasercode")
    retrofit2.Call<ApiResponse<TransactionToken>> requestLaserCode(
            @Body th.or.quatevio.ad.ramaapp.api.model.body.transaction.PersonalInfoRequest request);

    /**
     * This reuses the step3 request and response types, so a caller can resend by repeating the
     * same ChangeViaRequest.
     */
    @POST("/ws/ega/openid/framework/user/password/resetting/otp/resending")
    retrofit2.Call<ApiResponse<RequestResponse>> resendResetOtp(
            @Body ChangeViaRequest request);

    // ===== Application usage =====

    @GET("/ws/ega/openid/framework/user/application/usage")
    retrofit2.Call<ApiResponse<AppUsageResponse>> checkApplicationUsage(
            @Query("citizenId") String citizenId);
}
