/*
 * Connects the generic list-and-edit screen in Activity_Catalogue to features. Each override
 * returns one UserServices call: fetch by registration id, save, delete or photo upload. It also
 * turns a Pojo_Features into its id and its single text value.
 */
package com.norvodex.mquick.Activity.User;

import com.norvodex.mquick.Pojo.Pojo_Features;
import com.norvodex.mquick.Services.UserServices;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;

public class Activity_Features extends Activity_Catalogue<Pojo_Features> {

    public Activity_Features() {
        // Only one name follows the screen title, which matches the one-element array from
        // getValues and the single index save reads.
        super("Features", "Feature Name");
    }

    @Override
    Call<List<Pojo_Features>> getItems(UserServices services, int regId) {
        return services.getFeatures(regId);
    }

    @Override
    int getId(Pojo_Features item) {
        return item.getFeatureId();
    }

    @Override
    String[] getValues(Pojo_Features item) {
        return new String[]{item.getFeatureName()};
    }

    @Override
    Call<Integer> save(UserServices services, int id, int regId, String[] values) {
        // An id of 0 selects insert, and any other id updates that row. regId fills both the first
        // and last argument, so id 5 gives updateFeatures(5, regId, values[0], regId).
        return id == 0 ? services.insertFeatures(regId, values[0], regId) : services.updateFeatures(id, regId, values[0], regId);
    }

    @Override
    Call<Void> delete(UserServices services, int id, int userId) {
        return services.delete_features(id, userId);
    }

    @Override
    Call<ResponseBody> upload(UserServices services, MultipartBody.Part photo, RequestBody description) {
        return services.uploadFeaturesPhoto(photo, description);
    }
}
