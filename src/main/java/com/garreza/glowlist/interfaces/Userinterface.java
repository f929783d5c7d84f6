/*
 * Declares the Retrofit HTTP API the app talks to. The customer calls cover sign-up, login, salon
 * search, business details, reviews, bookings, coupons and payment, and the salon-side calls cover
 * login, employee appointments, service staff and customers. Retrofit.create turns the interface
 * into a working implementation, and each method only builds a Call that the caller must then
 * execute or enqueue. Methods with a fixed path resolve it against the builder's base URL, while
 * methods taking @Url let the caller supply the endpoint. Every method sends the same two static
 * headers.
 */
package com.garreza.glowlist.interfaces;

import com.garreza.glowlist.ADMIN_MODULE.admin_response.AppmntCalenderResponse;
import com.garreza.glowlist.ADMIN_MODULE.admin_response.AppointmentResponse;
import com.garreza.glowlist.ADMIN_MODULE.admin_response.CustomersResponse;
import com.garreza.glowlist.ADMIN_MODULE.admin_response.EmployAppmntResponse;
import com.garreza.glowlist.ADMIN_MODULE.admin_response.ServiceStaffResponse;
import com.garreza.glowlist.ADMIN_MODULE.admin_response.UpcomingApmntResponse;
import com.garreza.glowlist.model_classes.AboutResponse;
import com.garreza.glowlist.model_classes.AddressResponse;
import com.garreza.glowlist.model_classes.AllReplyesResp;
import com.garreza.glowlist.model_classes.ChangeApmntResp;
import com.garreza.glowlist.model_classes.ChngPasswordResponse;
import com.garreza.glowlist.model_classes.CouponResponse;
import com.garreza.glowlist.model_classes.CustReviewsResp;
import com.garreza.glowlist.model_classes.DeviceResponse;
import com.garreza.glowlist.model_classes.Example;
import com.garreza.glowlist.model_classes.LocationResponse;
import com.garreza.glowlist.model_classes.MYAppointmentsResponse;
import com.garreza.glowlist.model_classes.ProfileResponse;
import com.garreza.glowlist.model_classes.ReplyResponse;
import com.garreza.glowlist.model_classes.ResponseReview;
import com.garreza.glowlist.model_classes.ResponseServices;
import com.garreza.glowlist.model_classes.ResponseStylers;
import com.garreza.glowlist.model_classes.ResponseTab;
import com.garreza.glowlist.model_classes.ResponseTabData;
import com.garreza.glowlist.model_classes.SearchSalon;
import com.garreza.glowlist.model_classes.TimeResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface Userinterface {

    /**
     * Signup shares the Example response type with loginMethode and adminLogin, so one model class
     * parses the replies of all three.
     */
    @Headers({
            "authorization:YOUR_AUTHORIZATION_KEY",
            "token:YOUR_API_TOKEN"
    })
    @FormUrlEncoded
    @POST("api/signup")
    Call<Example> Signup (@FieldMap Map<String,String> parms);

    @Headers({
            "authorization:YOUR_AUTHORIZATION_KEY",
            "token:YOUR_API_TOKEN"
    })
    @FormUrlEncoded
    @POST("api/login")
    Call<Example> loginMethode(@FieldMap Map<String, String> parms);

    /**
     * The map holds whatever fields the server expects for the change, sent as a form body to the
     * fixed change_password path.
     */
    @Headers({
            "authorization:YOUR_AUTHORIZATION_KEY",
            "token:YOUR_API_TOKEN"
    })
    @FormUrlEncoded
    @POST("api/change_password")
    Call<ChngPasswordResponse> changePassword(@FieldMap Map<String, String> parms);

    /**
     * The search filters travel as form fields. The path string is sent exactly as written, so
     * editing its spelling changes which server route is requested.
     */
    @Headers({
            "authorization:YOUR_AUTHORIZATION_KEY",
            "token:YOUR_API_TOKEN"
    })
    @FormUrlEncoded
    @POST("api/get_busness_search")
    Call<SearchSalon> getAllSalons(@FieldMap Map<String,String> map_data);

    @Headers({
            "authorization:YOUR_AUTHORIZATION_KEY",
            "token:YOUR_API_TOKEN"
    })
    @GET
    Call<ResponseTabData> getBusinessDetails(@Url String url);

    @Headers({

            "authorization:YOUR_AUTHORIZATION_KEY",
            "token:YOUR_API_TOKEN"
    })
    @FormUrlEncoded
    @POST
    Call<ResponseTabData> getBusinessFilter(@FieldMap Map<String, String> map, @Url String url);

    /**
     * getTabNames posts form fields to a fixed path and returns ResponseTab, which is a different
     * type from the ResponseTabData returned by the business detail calls.
     */
    @Headers({
            "authorization:YOUR_AUTHORIZATION_KEY",
            "token:YOUR_API_TOKEN"
    })
    @FormUrlEncoded
    @POST("api/get_categories")
    Call<ResponseTab> getTabNames(@FieldMap Map<String,String> map);

    /**
     * postStylers and getStylersDetails both return ResponseStylers. This one sends its inputs as
     * a form POST, while the GET variant carries everything in the URL.
     */
    @Headers({
            "authorization:YOUR_AUTHORIZATION_KEY",
            "token:YOUR_API_TOKEN"
    })
    @FormUrlEncoded
    @POST
    Call<ResponseStylers> postStylers(@FieldMap Map<String,String> map, @Url String url);

    @Headers({
            "authorization:YOUR_AUTHORIZATION_KEY",
            "token:YOUR_API_TOKEN"
    })
    @GET
    Call<ResponseServices> getServiesDetails(@Url String url);

    @Headers({
            "authorization:YOUR_AUTHORIZATION_KEY",
            "token:YOUR_API_TOKEN"
    })
    @GET
    Call<ResponseStylers> getStylersDetails(@Url String url);

    @Headers({
            "authorization:YOUR_AUTHORIZATION_KEY",
            "token:YOUR_API_TOKEN"
    })
    @GET
    Call<ResponseReview> getReviewDetails(@Url String url);

    @Headers({
            "authorization:YOUR_AUTHORIZATION_KEY",
            "token:YOUR_API_TOKEN"
    })
    @GET
    Call<AllReplyesResp> getReplyes(@Url String url);

    /**
     * Despite the name, this returns AboutResponse, so the model used for the about data also
     * parses these details.
     */
    @Headers({
            "authorization:YOUR_AUTHORIZATION_KEY",
            "token:YOUR_API_TOKEN"
    })
    @GET
    Call<AboutResponse> getPolicyesDetails(@Url String url);

    /**
     * Call<Void> discards the response body, so the caller learns the outcome only through
     * Response.isSuccessful or the status code.
     */
    @Headers({
            "authorization:YOUR_AUTHORIZATION_KEY",
            "token:YOUR_API_TOKEN"
    })
    @FormUrlEncoded
    @POST
    Call<Void> postComment(@FieldMap Map<String, String> params, @Url String url);

    @Headers({
            "authorization:YOUR_AUTHORIZATION_KEY",
            "token:YOUR_API_TOKEN"
    })
    @GET
    Call<CustReviewsResp> getAllReviews(@Url String url);

    /**
     * Replies are posted with a form body, and the server's answer is parsed into ReplyResponse,
     * which is separate from the AllReplyesResp list fetched by getReplyes.
     */
    @Headers({
            "authorization:YOUR_AUTHORIZATION_KEY",
            "token:YOUR_API_TOKEN"
    })
    @FormUrlEncoded
    @POST
    Call<ReplyResponse> replyToComment(@FieldMap Map<String, String> params, @Url String url);

    /**
     * Though named get, this is a form POST. It returns ResponseReview, the same type as
     * getReviewDetails, so both feed the same model.
     */
    @Headers({
            "authorization:YOUR_AUTHORIZATION_KEY",
            "token:YOUR_API_TOKEN"
    })
    @FormUrlEncoded
    @POST
    Call<ResponseReview> getReviewStaff(@FieldMap Map<String, String> params, @Url String url);

    /**
     * Sends the device's fields (key_name, user_id, device_id) as separate form fields.
     */
    @Headers({
            "authorization:YOUR_AUTHORIZATION_KEY",
            "token:YOUR_API_TOKEN"
    })
    @FormUrlEncoded
    @POST("api/set_device")
    Call<DeviceResponse> getDevice(@FieldMap Map<String, String> params);


    @Headers({
            "authorization:YOUR_AUTHORIZATION_KEY",
            "token:YOUR_API_TOKEN"
    })
    @POST("api/get_locations")
    Call<LocationResponse> getLocations();


    /**
     * The time-slot query is sent as form fields to a caller-given URL. Its reply is TimeResponse,
     * which the booking calls below do not share.
     */
    @Headers({
            "authorization:YOUR_AUTHORIZATION_KEY",
            "token:YOUR_API_TOKEN"
    })
    @FormUrlEncoded
    @POST
    Call<TimeResponse> getTimeSlote(@FieldMap Map<String, String> params, @Url String url);


    /**
     * addAppointment returns AppointmentResponse from the admin response package, so the customer
     * booking and salon-side code parse with the same class.
     */
    @Headers({
            "authorization:YOUR_AUTHORIZATION_KEY",
            "token:YOUR_API_TOKEN"
    })
    @FormUrlEncoded
    @POST
    Call<AppointmentResponse> addAppointment(@FieldMap Map<String, String> params, @Url String url);


    @Headers({
            "authorization:YOUR_AUTHORIZATION_KEY",
            "token:YOUR_API_TOKEN"
    })
    @FormUrlEncoded
    @POST
    Call<ProfileResponse> updateProfile(@FieldMap Map<String, String> params, @Url String url);


    @Headers({
            "authorization:YOUR_AUTHORIZATION_KEY",
            "token:YOUR_API_TOKEN"
    })
    @FormUrlEncoded
    @POST
    Call<MYAppointmentsResponse> getMYappointments(@FieldMap Map<String, String> params, @Url String url);


    /**
     * Here the customer-side form POST returns the admin UpcomingApmntResponse, while
     * getMYappointments returns MYAppointmentsResponse.
     */
    @Headers({
            "authorization:YOUR_AUTHORIZATION_KEY",
            "token:YOUR_API_TOKEN"
    })
    @FormUrlEncoded
    @POST
    Call<UpcomingApmntResponse> getAllAppointments(@FieldMap Map<String, String> params, @Url String url);


    @Headers({
            "authorization:YOUR_AUTHORIZATION_KEY",
            "token:YOUR_API_TOKEN"
    })
    @FormUrlEncoded
    @POST
    Call<AppmntCalenderResponse> getCalenderData(@FieldMap Map<String, String> params, @Url String url);

    @Headers({
            "authorization:YOUR_AUTHORIZATION_KEY",
            "token:YOUR_API_TOKEN"
    })
    @FormUrlEncoded
    @POST
    Call<CouponResponse> getCouponDetail(@FieldMap Map<String, String> params, @Url String url);

    /**
     * As with postComment, the body is dropped, and a cancellation is confirmed only by the HTTP
     * status.
     */
    @Headers({
            "authorization:YOUR_AUTHORIZATION_KEY",
            "token:YOUR_API_TOKEN"
    })
    @FormUrlEncoded
    @POST
    Call<Void> cancelAppointment(@FieldMap Map<String, String> params, @Url String url);


    @Headers({
            "authorization:YOUR_AUTHORIZATION_KEY",
            "token:YOUR_API_TOKEN"
    })
    @FormUrlEncoded
    @POST
    Call<ChangeApmntResp> changeAppointment(@FieldMap Map<String, String> params, @Url String url);

    /**
     * The address is posted as form fields, and the server's answer is read back as
     * AddressResponse.
     */
    @Headers({
            "authorization:YOUR_AUTHORIZATION_KEY",
            "token:YOUR_API_TOKEN"
    })
    @FormUrlEncoded
    @POST
    Call<AddressResponse> postLocationAddress(@FieldMap Map<String, String> params, @Url String url);


    /**
     * The payment fields go to a fixed path, and with Call<Void> only the status code reports
     * whether the server accepted them.
     */
    @Headers({
            "authorization:YOUR_AUTHORIZATION_KEY",
            "token:YOUR_API_TOKEN"
    })
    @FormUrlEncoded
    @POST("api/payment_process")
    Call<Void> postPaymentDetails(@FieldMap Map<String, String> params);


    //////////////////////for admin ////////////////////////////////


    @Headers({
            "authorization:YOUR_AUTHORIZATION_KEY",
            "token:YOUR_API_TOKEN"
    })
    @FormUrlEncoded
    @POST("salonapi/login")
    Call<Example> adminLogin(@FieldMap Map<String, String> parms);


    /**
     * The trailing comma after the second header is legal in a Java annotation array and adds no
     * header.
     */
    @Headers({
            "authorization:YOUR_AUTHORIZATION_KEY",
            "token:YOUR_API_TOKEN",

    })
      @GET
    Call<EmployAppmntResponse> getEmployeeAppnment(@Url String url);


    /**
     * Like most customer calls, the salon-side lookups take their endpoint from the caller. Only
     * adminLogin has a fixed salonapi path in this interface.
     */
    @Headers({
            "authorization:YOUR_AUTHORIZATION_KEY",
            "token:YOUR_API_TOKEN"
    })
    @FormUrlEncoded
    @POST
    Call<ServiceStaffResponse> getServicesStaff(@FieldMap Map<String, String> params, @Url String url);


    /**
     * The customer list is requested by form POST, and its parameters depend entirely on the map
     * the caller passes.
     */
    @Headers({
            "authorization:YOUR_AUTHORIZATION_KEY",
            "token:YOUR_API_TOKEN"
    })
   @FormUrlEncoded
    @POST
    Call<CustomersResponse> getCustomers(@FieldMap Map<String, String> params, @Url String url);





}
