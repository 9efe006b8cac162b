/*
 * Gives the app one entry point for the login, account, identity-verification and password-reset
 * web calls. Each public method gets an AuthApi service from ApiClient.createService, starts the
 * matching call and enqueues it with its own callback object, which receives this repository and
 * the caller's ResultCallback. Results therefore reach the caller only through that listener,
 * never as return values. The class keeps no per-call state, so its methods do not depend on each
 * other's order. The reset methods are numbered one to four, and the request and response types of
 * each step feed the next.
 */
package th.or.quatevio.ad.ramaapp.callback;

import th.or.quatevio.ad.ramaapp.callback.listener.ResultCallback;
import th.or.quatevio.ad.ramaapp.api.model.ApiResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.login.LoginRequest;
import th.or.quatevio.ad.ramaapp.model2.api.dto.login.LoginResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.AppUsageResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.ChangePasswordRequest;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.CitizenIdExistResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.EmailExistResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.PersonalInfoRequest;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.ProfileRequest;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.TokenRequest;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.UserNameExistResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.account.UserProfile;
import th.or.quatevio.ad.ramaapp.api.model.body.transaction.CanChangeViaResponse;
import th.or.quatevio.ad.ramaapp.api.model.body.transaction.ChangeResultResponse;
import th.or.quatevio.ad.ramaapp.api.model.body.transaction.ChangeViaRequest;
import th.or.quatevio.ad.ramaapp.api.model.body.transaction.FoundUsersResponse;
import th.or.quatevio.ad.ramaapp.api.model.body.transaction.PasswordResetRequest;
import th.or.quatevio.ad.ramaapp.api.model.body.transaction.RequestResponse;
import th.or.quatevio.ad.ramaapp.api.model.body.transaction.TransactionToken;
import th.or.quatevio.ad.ramaapp.api.model.body.transaction.UserDataRequest;
import th.or.quatevio.ad.ramaapp.api.model.body.transaction.UserTokenRequest;
import th.or.quatevio.ad.ramaapp.model2.api.dto.verification.EmailVerificationRequest;
import th.or.quatevio.ad.ramaapp.model2.api.dto.verification.IdentityVerificationRequest;
import th.or.quatevio.ad.ramaapp.model2.api.dto.verification.MobileVerificationRequest;
import th.or.quatevio.ad.ramaapp.model2.api.dto.verification.OtpVerificationRequest;
import th.or.quatevio.ad.ramaapp.model2.api.dto.verification.VerificationResponse;
import th.or.quatevio.ad.ramaapp.model2.api.dto.verification.VerificationStatus;

/**
 * Single shared instance. Its only field is that instance, and every method builds a fresh service
 * before it calls out.
 */
public class ApiRepository {

    /**
     * Null until getInstance first runs, then kept for the life of the process.
     */
    private static ApiRepository instance;

    /**
     * Creates the repository on the first call. Every later call returns that same object.
     */
    public static ApiRepository getInstance() {
        if(instance == null){
            instance = new ApiRepository();
        }
        return instance;
    }

    /**
     * Sends a citizen id to checkCitizenId. CheckCitizenIdCallback delivers the result.
     */
    public void checkCitizenId(String citizenId, final ResultCallback<CitizenIdExistResponse> callback){
        // No service reference is kept here, so each call asks ApiClient.createService for the
        // AuthApi proxy again.
        AuthApi api = ApiClient.createService(AuthApi.class);
        api
                .checkCitizenId(citizenId)
                .enqueue(new CheckCitizenIdCallback(this, callback));
    }

    /**
     * Sends the request unchanged. The listener gets the ApiResponse wrapper around
     * VerificationStatus, unlike verifyCitizenIdV1, which delivers the bare status.
     */
    public void verifyRegistrationCitizenIdV1(IdentityVerificationRequest request, final ResultCallback<ApiResponse<VerificationStatus>> callback){
        AuthApi api = ApiClient.createService(AuthApi.class);
        api
                .verifyRegistrationCitizenIdV1(request)
                .enqueue(new VerifyRegistrationCitizenIdV1Callback(this, callback));
    }

    /**
     * Wraps the reset token in a TokenRequest for checkTokenValidity.
     */
    public void checkTokenValidity(String resetToken, final ResultCallback<ApiResponse<Boolean>> callback){
        AuthApi api = ApiClient.createService(AuthApi.class);
        // BooleanCallback turns the reply into ApiResponse<Boolean> for the listener. getProfile
        // wraps the user token in the same TokenRequest type.
        api
                .checkTokenValidity(new TokenRequest(resetToken))
                .enqueue(new BooleanCallback(this, callback));
    }

    /**
     * The user name goes out as a bare string, the same way checkEmail and checkCitizenId send
     * their values.
     */
    public void checkUsername(String userName, final ResultCallback<UserNameExistResponse> callback){
        AuthApi api = ApiClient.createService(AuthApi.class);
        api
                .checkUsername(userName)
                .enqueue(new CheckUsernameCallback(this, callback));
    }

    /**
     * Wraps the user token in TokenRequest, the same type checkTokenValidity uses for a reset
     * token. ProfileCallback delivers a UserProfile.
     */
    public void getProfile(String userToken, final ResultCallback<UserProfile> callback){
        AuthApi api = ApiClient.createService(AuthApi.class);
        api
                .getProfile(new TokenRequest(userToken))
                .enqueue(new ProfileCallback(this, callback));
    }

    public void authenticateUser(String userName, String password, final ResultCallback<LoginResponse> callback){
        // The login body is built here from the two credentials, so callers never construct a
        // LoginRequest themselves.
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setUserName(userName);
        loginRequest.setPassword(password);
        // The system type is always 1 for logins sent through this method.
        loginRequest.setSystemType(1);
        AuthApi api = ApiClient.createService(AuthApi.class);
        api
                .authenticateUser(loginRequest)
                .enqueue(new AuthenticateUserCallback(this, callback));
    }

    /**
     * Calls verifyCitizenIdV2. Unlike verifyRegistrationCitizenIdV2, the listener gets the bare
     * VerificationStatus.
     */
    public void verifyCitizenIdV2(IdentityVerificationRequest iv, final ResultCallback<VerificationStatus> callback){
        AuthApi api = ApiClient.createService(AuthApi.class);
        api
                .verifyCitizenIdV2(iv)
                .enqueue(new VerifyCitizenIdV2Callback(this, callback));
    }

    /**
     * Sends the address as a bare string. EmailCheckCallback delivers an EmailExistResponse.
     */
    public void checkEmail(String email, final ResultCallback<EmailExistResponse> callback){
        AuthApi api = ApiClient.createService(AuthApi.class);
        api
                .checkEmail(email)
                .enqueue(new EmailCheckCallback(this, callback));
    }

    /**
     * Calls verifyRegistrationCitizenIdV2, the second version of the call in verifyRegistrationCitizenIdV1.
     */
    public void verifyRegistrationCitizenIdV2(IdentityVerificationRequest iv, final ResultCallback<ApiResponse<VerificationStatus>> callback){
        AuthApi api = ApiClient.createService(AuthApi.class);
        api
                .verifyRegistrationCitizenIdV2(iv)
                .enqueue(new VerifyRegistrationCitizenIdV2Callback(this, callback));
    }

    /**
     * Reset step 3. resendResetOtp takes the same ChangeViaRequest but resends the reset OTP instead.
     */
    public void resetStep3(ChangeViaRequest req, final ResultCallback<RequestResponse> callback){
        AuthApi api = ApiClient.createService(AuthApi.class);
        api
                .resetStep3(req)
                .enqueue(new ResetStep3Callback(this, callback));
    }

    /**
     * Last numbered reset call. It takes the PasswordResetRequest type that resetViaToken also
     * sends, and both deliver a ChangeResultResponse.
     */
    public void resetStep4(PasswordResetRequest req, final ResultCallback<ChangeResultResponse> callback){
        AuthApi api = ApiClient.createService(AuthApi.class);
        api
                .resetStep4(req)
                .enqueue(new ResetStep4Callback(this, callback));
    }

    /**
     * Passes the citizen id bare, not wrapped in a request body.
     */
    public void checkApplicationUsage(String citizenId, final ResultCallback<AppUsageResponse> callback){
        AuthApi api = ApiClient.createService(AuthApi.class);
        api
                .checkApplicationUsage(citizenId)
                .enqueue(new CheckApplicationUsageCallback(this, callback));
    }

    /**
     * Counterpart of verifyCitizenIdV2, and it also hands the listener the bare VerificationStatus
     * rather than an ApiResponse wrapper.
     */
    public void verifyCitizenIdV1(IdentityVerificationRequest iv, final ResultCallback<VerificationStatus> callback){
        AuthApi api = ApiClient.createService(AuthApi.class);
        api
                .verifyCitizenIdV1(iv)
                .enqueue(new VerifyCitizenIdV1Callback(this, callback));
    }

    /**
     * Registration delivers a LoginResponse, the same result type as authenticateUser, but through
     * its own RegisterUserCallback.
     */
    public void registerUser(PersonalInfoRequest req, final ResultCallback<LoginResponse> callback){
        AuthApi api = ApiClient.createService(AuthApi.class);
        api
                .registerUser(req)
                .enqueue(new RegisterUserCallback(this, callback));
    }

    /**
     * The listener gets ApiResponse<Boolean>, the same shape used by verifyEmail, changePassword
     * and checkTokenValidity.
     */
    public void updateProfile(ProfileRequest req, final ResultCallback<ApiResponse<Boolean>> callback){
        AuthApi api = ApiClient.createService(AuthApi.class);
        api
                .updateProfile(req)
                .enqueue(new UpdateProfileCallback(this, callback));
    }

    public void verifyEmail(EmailVerificationRequest req, final ResultCallback<ApiResponse<Boolean>> callback){
        AuthApi api = ApiClient.createService(AuthApi.class);
        api
                .verifyEmail(req)
                .enqueue(new EmailVerificationCallback(this, callback));
    }

    public void changePassword(ChangePasswordRequest req, final ResultCallback<ApiResponse<Boolean>> callback){
        AuthApi api = ApiClient.createService(AuthApi.class);
        api
                .changePassword(req)
                .enqueue(new PasswordChangeCallback(this, callback));
    }

    /**
     * The service method actually called is requestMobileVerification. The listener receives
     * ApiResponse<VerificationResponse>.
     */
    public void resendMobileOtp(MobileVerificationRequest req, final ResultCallback<ApiResponse<VerificationResponse>> callback){
        AuthApi api = ApiClient.createService(AuthApi.class);
        api
                .requestMobileVerification(req)
                .enqueue(new RequestMobileVerificationCallback(this, callback));
    }

    /**
     * Sends the OTP request. The result uses the ApiResponse<VerificationStatus> shape of the
     * registration citizen-id checks.
     */
    public void verifyMobileOtp(OtpVerificationRequest req, final ResultCallback<ApiResponse<VerificationStatus>> callback){
        AuthApi api = ApiClient.createService(AuthApi.class);
        api
                .verifyMobileOtp(req)
                .enqueue(new VerifyMobileOtpCallback(this, callback));
    }

    /**
     * First numbered reset call: a UserDataRequest goes out and a FoundUsersResponse comes back.
     */
    public void resetStep1(UserDataRequest req, final ResultCallback<FoundUsersResponse> callback){
        AuthApi api = ApiClient.createService(AuthApi.class);
        api
                .resetStep1(req)
                .enqueue(new ResetStep1Callback(this, callback));
    }

    /**
     * Second reset call: UserTokenRequest in, CanChangeViaResponse out. Step 3 and resendResetOtp
     * both then take a ChangeViaRequest.
     */
    public void resetStep2(UserTokenRequest req, final ResultCallback<CanChangeViaResponse> callback){
        AuthApi api = ApiClient.createService(AuthApi.class);
        api
                .resetStep2(req)
                .enqueue(new ResetStep2Callback(this, callback));
    }

    /**
     * Takes the same ChangeViaRequest as resetStep3 but uses its own service method and
     * ResendResetOtpCallback.
     */
    public void resendResetOtp(ChangeViaRequest req, final ResultCallback<RequestResponse> callback){
        AuthApi api = ApiClient.createService(AuthApi.class);
        api
                .resendResetOtp(req)
                .enqueue(new ResendResetOtpCallback(this, callback));
    }

    /**
     * The parameter type is written out in full because the account-package PersonalInfoRequest,
     * imported above for registerUser, has the same simple name. The listener gets a
     * TransactionToken.
     */
    public void requestLaserCode(th.or.quatevio.ad.ramaapp.api.model.body.transaction.PersonalInfoRequest req, final ResultCallback<TransactionToken> callback){
        AuthApi api = ApiClient.createService(AuthApi.class);
        api
                .requestLaserCode(req)
                .enqueue(new RequestLaserCodeCallback(this, callback));
    }

    /**
     * Sends a PasswordResetRequest like resetStep4, through a separate service method and
     * callback.
     */
    public void resetViaToken(PasswordResetRequest req, final ResultCallback<ChangeResultResponse> callback){
        AuthApi api = ApiClient.createService(AuthApi.class);
        api
                .resetViaToken(req)
                .enqueue(new ResetViaTokenCallback(this, callback));
    }

}
