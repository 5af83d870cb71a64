package com.norvodex.mquick.Services;

import com.norvodex.mquick.Pojo.Pojo_AppDetails;
import com.norvodex.mquick.Pojo.Pojo_BusinessCat;
import com.norvodex.mquick.Pojo.Pojo_BusinessDetails;
import com.norvodex.mquick.Pojo.Pojo_Category;
import com.norvodex.mquick.Pojo.Pojo_City;
import com.norvodex.mquick.Pojo.Pojo_District;
import com.norvodex.mquick.Pojo.Pojo_Features;
import com.norvodex.mquick.Pojo.Pojo_Gallery;
import com.norvodex.mquick.Pojo.Pojo_MessageHistory;
import com.norvodex.mquick.Pojo.Pojo_Offers;
import com.norvodex.mquick.Pojo.Pojo_Products;
import com.norvodex.mquick.Pojo.Pojo_Reminder;
import com.norvodex.mquick.Pojo.Pojo_Services;
import com.norvodex.mquick.Pojo.Pojo_State;
import com.norvodex.mquick.Pojo.Pojo_SubCat;
import com.norvodex.mquick.Pojo.Pojo_Taluka;
import com.norvodex.mquick.Pojo.Pojo_TodaysEnquiry;
import com.norvodex.mquick.Pojo.Pojo_UserDetails;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * This interface declares all the methods and endpoints for making API calls.
 * It is used by Retrofit to create an implementation to interact with the API.
 */
public interface UserServices {

    /**
     * Logs in an existing user.
     */
    @GET("SelectUserLogin/{LoginID}/{LoginPass}")
    Call<Pojo_UserDetails> login(@Path("LoginID") String loginId, @Path("LoginPass") String password);

    /**
     * Fetches basic business details for a given user ID.
     */
    @GET("SelectBusinessByRegId/{RegId}")
    Call<Pojo_UserDetails> getBusinessDetails(@Path("RegId") int regId);

    /**
     * Fetches the number of offers available for a user.
     */
    @GET("Select_OfferCount/{RegId}")
    Call<Pojo_Offers> getOfferCount(@Path("RegId") int regId);

    /**
     * Fetches a list of all categories.
     */
    @GET("SelectCategory")
    Call<List<Pojo_Category>> getCategory();

    /**
     * Fetches a list of all states.
     */
    @GET("SelectState")
    Call<List<Pojo_State>> getState();

    /**
     * Fetches a list of districts for a given state ID.
     */
    @GET("SelectDistrictByStateId/{StateId}")
    Call<List<Pojo_District>> getDistrict(@Path("StateId") int stateId);

    /**
     * Fetches a list of cities for a given PSId.
     */
    @GET("SelectCityByPSId/{PSId}")
    Call<List<Pojo_City>> getCity(@Path("PSId") int talukaId);

    /**
     * Fetches a list of talukas/tahsils for a given district ID.
     */
    @GET("SelectTalukaByDistrictId/{DistrictId}")
    Call<List<Pojo_Taluka>> getTaluka(@Path("DistrictId") int districtId);

    /**
     * Updates a user's registration details.
     * This is a POST request with form data.
     */
    @FormUrlEncoded
    @POST("Update_Registration")
    Call<Integer> update_Profile(
            @Field("RegId") int regId,
            @Field("Name") String name,
            @Field("Gender") int gender,
            @Field("DOB") String dob,
            @Field("EmpId") int empid,
            @Field("BusinessName") String businessName,
            @Field("CId") int cid,
            @Field("SC_Ids") String sCIds,
            @Field("Address") String address,
            @Field("Services") String services,
            @Field("ShortInfo") String shortInfo,
            @Field("StateId") int stateId,
            @Field("DistrictId") int districtId,
            @Field("TahsilId") int tahsilId,
            @Field("CityId") int cityId,
            @Field("Pincode") String pincode,
            @Field("MobileNo1") String mobileNo1,
            @Field("MobileNo2") String mobileNo2,
            @Field("LandLine") String landLine,
            @Field("Emaild") String emaild,
            @Field("Website") String website,
            @Field("YLink") String yLink,
            @Field("Latitude") String latitude,
            @Field("Longitude") String longitude,
            @Field("Experience") String experience,
            @Field("IsWebsiteLanguage") int isWebsiteLanguage,
            @Field("FacebookLink") String facebookLink,
            @Field("InstagramLink") String instagramLink,
            @Field("UserId") int userId
    );

    /**
     * Fetches a list of subcategories for a given category ID.
     */
    @GET("SelectSubCategoryByCId/{Id}")
    Call<List<Pojo_SubCat>> getSubCat(@Path("Id") int id);

    /**
     * Fetches a list of business categories.
     */
    @GET("SelectCategory")
    Call<List<Pojo_BusinessCat>> getBusinessCat();

    /**
     * Fetches various businesses based on multiple IDs like state, district, city, and category.
     */
    @GET("SelectBusiness/{StateId}/{DistrictId}/{TahsilId}/{CityId}/{CId}/{SC_Ids}")
    Call<List<Pojo_BusinessDetails>> getBusiness(
            @Path("StateId") int StateId,
            @Path("DistrictId") int DistrictId,
            @Path("TahsilId") int TahsilId,
            @Path("CityId") int CityId,
            @Path("CId") int CId,
            @Path("SC_Ids") int SC_Ids);

    /**
     * Fetches top reminders for a given user ID.
     */
    @GET("SelectTopRemainder/{RegId}")
    Call<List<Pojo_Reminder>> getReminder(@Path("RegId") int regId);

    /**
     * Fetches the service count for a given user ID.
     */
    @GET("SelectServiceCount/{RegId}")
    Call<Pojo_Services> getServiceCount(@Path("RegId") int regId);

    /**
     * Fetches a list of services for a given user ID.
     */
    @GET("SelectService/{RegId}")
    Call<List<Pojo_Services>> getServices(@Path("RegId") int regId);

    /**
     * Fetches the latest enquiries for a user.
     */
    @GET("SelectTop5Enquiry/{RegId}")
    Call<List<Pojo_TodaysEnquiry>> getTopEnquiry(@Path("RegId") int regId);

    /**
     * Fetches a filtered list of businesses for the dashboard.
     */
    @GET("SelectDashBoardBusiness/{StateId}/{DistrictId}/{TahsilId}/{CityId}/{CId}/{SC_Ids}")
    Call<List<Pojo_BusinessDetails>> getDashBusiness(
            @Path("StateId") int StateId,
            @Path("DistrictId") int DistrictId,
            @Path("TahsilId") int TahsilId,
            @Path("CityId") int CityId,
            @Path("CId") int CId,
            @Path("SC_Ids") int SC_Ids
    );

    /**
     * Inserts a new service.
     */
    @FormUrlEncoded
    @POST("Insert_Service")
    Call<Integer> insertServices(
            @Field("RegId") int regId,
            @Field("ServiceName") String serviceName,
            @Field("UserId") int userId
    );

    /**
     * Uploads an image for a service.
     */
    @Multipart
    @POST("uploadServicePhoto")
    Call<ResponseBody> uploadServicePhoto(
            @Part MultipartBody.Part image,
            @Part("description") RequestBody description
    );

    /**
     * Fetches details for a single service by its ID.
     */
    @GET("SelectServiceByServiceId/{ServiceId}")
    Call<Pojo_Services> getServieDetails(@Path("ServiceId") int serviceId);

    /**
     * Updates an existing service's details.
     */
    @FormUrlEncoded
    @POST("Update_Service")
    Call<Integer> updateServices(
            @Field("ServiceId") int serviceId,
            @Field("RegId") int regId,
            @Field("ServiceName") String serviceName,
            @Field("UserId") int userId
    );

    /**
     * Deletes an existing service.
     */
    @FormUrlEncoded
    @POST("Delete_Service")
    Call<Void> delete_services(@Field("ServiceId") int serviceId, @Field("UserId") int userId);

    /**
     * Fetches a list of offers for a user.
     */
    @GET("Select_Offer/{RegId}")
    Call<List<Pojo_Offers>> getOffers(@Path("RegId") int reg);

    /**
     * Fetches a list of active offers for a user.
     */
    @GET("Select_ActiveOffers/{RegId}")
    Call<List<Pojo_Offers>> getActiveOffers(@Path("RegId") int reg);

    /**
     * Inserts a new offer with its price and details.
     */
    @FormUrlEncoded
    @POST("Insert_Offer")
    Call<Integer> insertOffers(
            @Field("RegId") int regId,
            @Field("Title") String title,
            @Field("Price") String price,
            @Field("Details") String details,
            @Field("UserId") int userId
    );

    /**
     * Uploads an image for an offer.
     */
    @Multipart
    @POST("uploadOfferPhoto")
    Call<ResponseBody> uploadOffersPhoto(
            @Part MultipartBody.Part image,
            @Part("description") RequestBody description
    );

    /**
     * Fetches details for a single offer by its ID.
     */
    @GET("Select_OfferByOfferId/{OfferId}")
    Call<Pojo_Offers> getOfferDetails(@Path("OfferId") int offerId);

    /**
     * Updates an existing offer's details.
     */
    @FormUrlEncoded
    @POST("Update_Offer")
    Call<Integer> updateOffers(
            @Field("OfferId") int offerId,
            @Field("RegId") int regId,
            @Field("Title") String title,
            @Field("Price") String price,
            @Field("Details") String details,
            @Field("UserId") int userId
    );

    /**
     * Deletes an existing offer.
     */
    @FormUrlEncoded
    @POST("Delete_Offer")
    Call<Void> delete_Offer(@Field("OfferId") int offerId, @Field("UserId") int userId);

    /**
     * Inserts a new reminder.
     */
    @FormUrlEncoded
    @POST("Insert_Remainder")
    Call<Integer> insertReminder(
            @Field("RegId") int regId,
            @Field("Title") String title,
            @Field("Date") String date,
            @Field("Time") String time,
            @Field("Message") String message,
            @Field("UserId") int userId
    );

    /**
     * Fetches enquiries within a date range.
     */
    @GET("SelectEnquiryDateWise/{RegId}/{DateFrom}/{DateTo}")
    Call<List<Pojo_TodaysEnquiry>> getDateWiseEnquiry(@Path("RegId") int regId,
                                                      @Path("DateFrom") String dateFrom,
                                                      @Path("DateTo") String dateTo
    );

    /**
     * Deletes an enquiry for a given user.
     */
    @FormUrlEncoded
    @POST("Delete_Enquiry")
    Call<Void> deleteEnquiry(@Field("Id") int id,
                             @Field("RegId") int regId
    );

    /**
     * Inserts a new product.
     */
    @FormUrlEncoded
    @POST("Insert_Products")
    Call<Integer> insertProducts(
            @Field("RegId") int regId,
            @Field("Title") String title,
            @Field("Price") String price,
            @Field("Details") String details,
            @Field("UserId") int userId
    );

    /**
     * Uploads an image for a product.
     */
    @Multipart
    @POST("uploadProductsPhoto")
    Call<ResponseBody> uploadProductsPhoto(
            @Part MultipartBody.Part image,
            @Part("description") RequestBody description
    );

    /**
     * Fetches a list of products for a user.
     */
    @GET("Select_Products/{RegId}")
    Call<List<Pojo_Products>> getProducts(@Path("RegId") int regId);

    /**
     * Fetches details for a single product by its ID.
     */
    @GET("Select_ProductsByProductId/{ProductId}")
    Call<Pojo_Products> getProductDetails(@Path("ProductId") int productId);

    /**
     * Updates an existing product's details.
     */
    @FormUrlEncoded
    @POST("Update_Products")
    Call<Integer> updateProducts(
            @Field("ProductId") int productId,
            @Field("RegId") int regId,
            @Field("Title") String title,
            @Field("Price") String price,
            @Field("Details") String details,
            @Field("UserId") int userId
    );

    /**
     * Deletes an existing product.
     */
    @FormUrlEncoded
    @POST("Delete_Products")
    Call<Void> delete_Products(@Field("ProductId") int productId, @Field("UserId") int userId);

    /**
     * Fetches the total product count for a user.
     */
    @GET("Select_ProductsCount/{RegId}")
    Call<Pojo_Products> getProductsCount(@Path("RegId") int reg);

    /**
     * Fetches the total feature count for a user.
     */
    @GET("SelectFeaturesCount/{RegId}")
    Call<Pojo_Features> getFeaturesCount(@Path("RegId") int regId);

    /**
     * Fetches a list of features for a user.
     */
    @GET("SelectFeatures/{RegId}")
    Call<List<Pojo_Features>> getFeatures(@Path("RegId") int reg);

    /**
     * Inserts a new feature.
     */
    @FormUrlEncoded
    @POST("Insert_Features")
    Call<Integer> insertFeatures(
            @Field("RegId") int regId,
            @Field("FeatureName") String featuresTitle,
            @Field("UserId") int userId
    );

    /**
     * Updates an existing feature's details.
     */
    @FormUrlEncoded
    @POST("Update_Features")
    Call<Integer> updateFeatures(
            @Field("FeatureId") int featureId,
            @Field("RegId") int regId,
            @Field("FeatureName") String featuresTitle,
            @Field("UserId") int userId
    );

    /**
     * Deletes an existing feature.
     */
    @FormUrlEncoded
    @POST("Delete_Features")
    Call<Void> delete_features(@Field("FeatureId") int featureId, @Field("UserId") int userId
    );

    /**
     * Inserts a new gallery item.
     */
    @FormUrlEncoded
    @POST("Insert_Gallery")
    Call<Integer> insertGallery(
            @Field("RegId") int regId,
            @Field("Title") String title,
            @Field("UserId") int userId
    );

    /**
     * Updates an existing gallery item's details.
     */
    @FormUrlEncoded
    @POST("Update_Gallery")
    Call<Integer> updateGallery(
            @Field("GalleryId") int galleryId,
            @Field("RegId") int regId,
            @Field("Title") String title,
            @Field("UserId") int userId
    );

    /**
     * Deletes an existing gallery item.
     */
    @FormUrlEncoded
    @POST("Delete_Gallery")
    Call<Void> delete_Gallery(@Field("GalleryId") int galleryId, @Field("UserId") int userId
    );

    /**
     * Fetches the total gallery count for a user.
     */
    @GET("SelectGalleryCount/{RegId}")
    Call<Pojo_Gallery> getGalleryCount(@Path("RegId") int regId);

    /**
     * Fetches a list of gallery items for a user.
     */
    @GET("SelectGallery/{RegId}")
    Call<List<Pojo_Gallery>> getGallery(@Path("RegId") int regId);

    /**
     * Uploads an image to a gallery.
     */
    @Multipart
    @POST("uploadGalleryPhoto")
    Call<ResponseBody> uploadGalleryPhoto(
            @Part MultipartBody.Part image,
            @Part("description") RequestBody description
    );

    /**
     * Uploads an image for a feature.
     */
    @Multipart
    @POST("uploadFeaturesPhoto")
    Call<ResponseBody> uploadFeaturesPhoto(
            @Part MultipartBody.Part image,
            @Part("description") RequestBody description
    );

    /**
     * Fetches details for a single feature by its ID.
     */
    @GET("SelectFeaturesByFeatureId/{FeatureId}")
    Call<Pojo_Features> getFeaturesDetails(@Path("FeatureId") int featureId);

    /**
     * Fetches details for a single gallery item by its ID.
     */
    @GET("SelectGalleryByGalleryId/{GalleryId}")
    Call<Pojo_Gallery> getGAlleryDetails(@Path("GalleryId") int galleryId);

    /**
     * Inserts a new greeting history entry.
     */
    @FormUrlEncoded
    @POST("Insert_GreetingHistory")
    Call<Integer> insertGretting(
            @Field("RegId") int regId,
            @Field("GreetingType") String greetingType,
            @Field("Message") String message,
            @Field("UserId") int userId
    );

    /**
     * Sends a WhatsApp message with an image and text.
     */
    @GET("SendWhatsAppImageWithText/{Mobile}/{GreetingId}/{BusinessName}/{Address}/{MobileNo1}")
    Call<Void> sendWhatsappMessage(@Path("Mobile") String mobile,
                                   @Path("GreetingId") String greetingId,
                                   @Path("BusinessName") String businessName,
                                   @Path("Address") String address,
                                   @Path("MobileNo1") String mobileNo1
    );

    /**
     * Fetches a list of greetings history for a user.
     */
    @GET("SelectGreetingHistory/{RegId}/{GreetingType}/{DateFrom}/{DateTo}")
    Call<List<Pojo_MessageHistory>> getMessageHistory(@Path("RegId") int regId,
                                                      @Path("GreetingType") int greetingType,
                                                      @Path("DateFrom") String dateFrom,
                                                      @Path("DateTo") String dateTo
    );

    /**
     * Updates the greeting count for a user's profile.
     */
    @FormUrlEncoded
    @POST("UpdateGreetingCount")
    Call<Integer> updateGreetingCount(
            @Field("RegId") int regId,
            @Field("GreetingCount") int greetingCount
    );

    /**
     * Fetches an encrypted user ID.
     */
    @GET("EncryptId/{EId}")
    Call<String> getEncryptedUserId(@Path("EId") int id);

    /**
     * Uploads a generic image.
     */
    @Multipart
    @POST("uploadPhoto")
    Call<ResponseBody> uploadImage(
            @Part MultipartBody.Part image,
            @Part("description") RequestBody description
    );

    /**
     * Fetches app details for the given app version.
     */
    @GET("SelectAppDetails/{AppVersion}")
    Call<Pojo_AppDetails> getAppDetails(@Path("AppVersion") String appVersion);

}
