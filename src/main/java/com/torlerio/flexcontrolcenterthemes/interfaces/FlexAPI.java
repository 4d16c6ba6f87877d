package com.torlerio.flexcontrolcenterthemes.interfaces;

import com.torlerio.flexcontrolcenterthemes.models.FlexAdData;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The one declared call takes the caller's package name and returns FlexAdData wrapped in a Retrofit Call.
 */
public interface FlexAPI {
    @POST("api.php")
    @FormUrlEncoded
    Call<FlexAdData> getFlexAD(@Field("package") String packagename);
}
