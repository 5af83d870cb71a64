/*
 * Adapts Activity_Catalogue to gallery entries. The overrides supply the UserServices calls to
 * list, save, delete and upload photos, and expose each Pojo_Gallery as its id plus a one-element
 * title array.
 */
package com.norvodex.mquick.Activity.User;

import com.norvodex.mquick.Pojo.Pojo_Gallery;
import com.norvodex.mquick.Services.UserServices;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;

public class Activity_Gallery extends Activity_Catalogue<Pojo_Gallery> {

    public Activity_Gallery() {
        super("Gallery", "Title");
    }

    @Override
    Call<List<Pojo_Gallery>> getItems(UserServices services, int regId) {
        return services.getGallery(regId);
    }

    @Override
    int getId(Pojo_Gallery item) {
        return item.getGalleryId();
    }

    @Override
    String[] getValues(Pojo_Gallery item) {
        // The only value is index 0, the one save sends, matching the single label given to the
        // super constructor.
        return new String[]{item.getTitle()};
    }

    @Override
    Call<Integer> save(UserServices services, int id, int regId, String[] values) {
        // An id of 0 inserts a new entry, and anything else updates the row with that id. regId is
        // passed as both the first and last argument in either branch.
        return id == 0 ? services.insertGallery(regId, values[0], regId) : services.updateGallery(id, regId, values[0], regId);
    }

    @Override
    Call<Void> delete(UserServices services, int id, int userId) {
        return services.delete_Gallery(id, userId);
    }

    @Override
    Call<ResponseBody> upload(UserServices services, MultipartBody.Part photo, RequestBody description) {
        return services.uploadGalleryPhoto(photo, description);
    }
}
