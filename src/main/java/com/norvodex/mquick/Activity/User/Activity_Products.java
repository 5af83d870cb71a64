/*
 * Supplies the product-specific hooks of the generic catalogue screen. Listing, saving, deleting
 * and photo upload are routed to the UserServices product calls, and fields travel as Title,
 * Price, Details strings.
 */
package com.norvodex.mquick.Activity.User;

import com.norvodex.mquick.Pojo.Pojo_Products;
import com.norvodex.mquick.Services.UserServices;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;

public class Activity_Products extends Activity_Catalogue<Pojo_Products> {

    public Activity_Products() {
        super("Products", "Title", "Price", "Details");
    }

    @Override
    Call<List<Pojo_Products>> getItems(UserServices services, int regId) {
        return services.getProducts(regId);
    }

    @Override
    int getId(Pojo_Products item) {
        return item.getProductId();
    }

    @Override
    String[] getValues(Pojo_Products item) {
        // Keeps the same order as the labels given to super, so values[0] is the title, values[1]
        // the price and values[2] the details.
        return new String[]{item.getTitle(), item.getPrice(), item.getDetails()};
    }

    @Override
    Call<Integer> save(UserServices services, int id, int regId, String[] values) {
        // An id of 0 means the product is new, so insertProducts is called; a nonzero id, for
        // example 7, updates that product through updateProducts.
        return id == 0 ? services.insertProducts(regId, values[0], values[1], values[2], regId)
                : services.updateProducts(id, regId, values[0], values[1], values[2], regId);
    }

    @Override
    Call<Void> delete(UserServices services, int id, int userId) {
        return services.delete_Products(id, userId);
    }

    @Override
    Call<ResponseBody> upload(UserServices services, MultipartBody.Part photo, RequestBody description) {
        return services.uploadProductsPhoto(photo, description);
    }
}
