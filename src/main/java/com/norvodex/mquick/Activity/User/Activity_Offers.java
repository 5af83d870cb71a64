/*
 * Fills in the offer-specific hooks of the generic catalogue screen. Each hook maps one step
 * (list, identify, save, delete, photo upload) onto a UserServices offers call, and an offer's
 * fields travel as a three-string array ordered Title, Price, Details.
 */
package com.norvodex.mquick.Activity.User;

import com.norvodex.mquick.Pojo.Pojo_Offers;
import com.norvodex.mquick.Services.UserServices;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;

public class Activity_Offers extends Activity_Catalogue<Pojo_Offers> {

    public Activity_Offers() {
        super("Offers", "Title", "Price", "Details");
    }

    @Override
    Call<List<Pojo_Offers>> getItems(UserServices services, int regId) {
        return services.getOffers(regId);
    }

    @Override
    int getId(Pojo_Offers item) {
        return item.getOfferId();
    }

    @Override
    String[] getValues(Pojo_Offers item) {
        // The order must match the labels passed to super: index 0 is Title, 1 is Price and 2 is
        // Details.
        return new String[]{item.getTitle(), item.getPrice(), item.getDetails()};
    }

    @Override
    Call<Integer> save(UserServices services, int id, int regId, String[] values) {
        // An id of 0 marks a new offer and goes to insertOffers; any other id, such as 12, goes to
        // updateOffers for that offer.
        return id == 0 ? services.insertOffers(regId, values[0], values[1], values[2], regId)
                : services.updateOffers(id, regId, values[0], values[1], values[2], regId);
    }

    @Override
    Call<Void> delete(UserServices services, int id, int userId) {
        return services.delete_Offer(id, userId);
    }

    @Override
    Call<ResponseBody> upload(UserServices services, MultipartBody.Part photo, RequestBody description) {
        return services.uploadOffersPhoto(photo, description);
    }
}
