/*
 * Fills in Activity_Catalogue for services. It gives the calls to list by registration id, save,
 * delete and upload a photo, and turns each Pojo_Services into its id and its one name value.
 */
package com.norvodex.mquick.Activity.User;

import com.norvodex.mquick.Pojo.Pojo_Services;
import com.norvodex.mquick.Services.UserServices;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;

public class Activity_Services extends Activity_Catalogue<Pojo_Services> {

    public Activity_Services() {
        // A single label follows the screen title, matching the one value getValues returns and
        // save reads at index 0.
        super("Services", "Service Name");
    }

    @Override
    Call<List<Pojo_Services>> getItems(UserServices services, int regId) {
        return services.getServices(regId);
    }

    @Override
    int getId(Pojo_Services item) {
        return item.getServiceId();
    }

    @Override
    String[] getValues(Pojo_Services item) {
        return new String[]{item.getServiceName()};
    }

    @Override
    Call<Integer> save(UserServices services, int id, int regId, String[] values) {
        // An id of 0 means a new service and selects insert, and any other id updates that row.
        // regId goes into both the first and last argument, as in the other catalogue screens.
        return id == 0 ? services.insertServices(regId, values[0], regId) : services.updateServices(id, regId, values[0], regId);
    }

    @Override
    Call<Void> delete(UserServices services, int id, int userId) {
        return services.delete_services(id, userId);
    }

    @Override
    Call<ResponseBody> upload(UserServices services, MultipartBody.Part photo, RequestBody description) {
        return services.uploadServicePhoto(photo, description);
    }
}
