/*
 * Declares the backend's HTTP endpoints for Retrofit, which turns each method into a Call whose
 * reply is parsed by the converter factory set up in ApiClient. Most replies are wrapped in
 * BaseDataModel, with the payload type as its parameter. A few return Object or JsonObject,
 * leaving the caller to inspect raw JSON. No method sends credentials itself: when the proxy comes
 * from ApiClient.apiService, the shared interceptor adds the token header to every call, including
 * those to absolute external URLs. Nothing is sent until the caller enqueues or executes the Call.
 */
package app.api;

import com.google.gson.JsonObject;

import com.lansavo.dianboss.http.bean.BaseDataModel;
import com.lansavo.dianboss.http.bean.CourseBean;
import com.lansavo.dianboss.http.bean.DecorationBean;
import com.lansavo.dianboss.http.bean.DeliveryBean;
import com.lansavo.dianboss.http.bean.DeliveryRecordBean;
import com.lansavo.dianboss.http.bean.GoodsBean;
import com.lansavo.dianboss.http.bean.GoodsType;
import com.lansavo.dianboss.http.bean.HomeBean;
import com.lansavo.dianboss.http.bean.ListBean;
import com.lansavo.dianboss.http.bean.ProductConfigBean;
import com.lansavo.dianboss.http.bean.ReleaseGoodsRecordBean;
import com.lansavo.dianboss.http.bean.TaobaoAuthCheckBean;
import com.lansavo.dianboss.http.bean.TokenAndUserBean;
import com.lansavo.dianboss.http.bean.TrackBean;
import com.lansavo.dianboss.http.bean.UpgradeBean;
import com.lansavo.dianboss.http.bean.UserBean;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.List;

public interface ApiService {

    //验证码
    @POST("api/user/getAuthCode")
    Call<BaseDataModel<Object>> requestAuthCode(@Query("mobile") String mobile);

    @FormUrlEncoded
    @POST("api/user/appEditPassword")
    Call<BaseDataModel<Object>> changePassword(@Field("password") String password, @Field("authCode") String authCode);

    /**
     * Shares the TokenAndUserBean reply type with register, login and oauthLogin.
     */
    @FormUrlEncoded
    @POST("api/user/forgetPassword")
    Call<BaseDataModel<TokenAndUserBean>> resetPassword(@Field("mobile") String mobile, @Field("password") String password, @Field("authCode") String authCode);

    /**
     * cid goes in the form body here, but in the query string in oauthLogin.
     */
    @FormUrlEncoded
    @POST("api/user/appRegister")
    Call<BaseDataModel<TokenAndUserBean>> register(@Field("mobile") String mobile, @Field("password") String password, @Field("authCode") String authCode, @Field("cid") String cid);

    /**
     * Takes no argument; the only per-user input is the token header added by the client.
     */
    @POST("api/user/userInfo")
    Call<BaseDataModel<UserBean>> getUserInfo();

    /**
     * A path with a leading slash resolves from the host root and ignores any path in the base
     * URL, while a path such as api/user/userInfo resolves under it. With a base URL that has no
     * path, both forms reach the same address.
     */
    @POST("/api/user/oauthLogin")
    Call<BaseDataModel<TokenAndUserBean>> oauthLogin(@Query("cid") String cid, @Query("accessToken") String accessToken);

    @GET("/api/config/serviceMarket")
    Call<BaseDataModel<Object>> getServiceMarket();

    /**
     * Returns a raw JsonObject payload, leaving field access to the caller.
     */
    @POST("/api/username")
    Call<BaseDataModel<JsonObject>> checkUsername(@Query("username") String username);

    //检测淘宝授权
    @POST("/api/user/taobaoAuthCheck")
    Call<BaseDataModel<TaobaoAuthCheckBean>> checkTaobaoAuth();

    //绑定客服
    @POST("/api/relevance/customerStaff")
    Call<BaseDataModel<JsonObject>> bindCustomerStaff(@Query("mobile") String mobile);

    /**
     * A PUT with the id in the query string and no body.
     */
    @PUT("/api/relevance/initiative")
    Call<BaseDataModel<JsonObject>> initiateRelevance(@Query("id") String id);

    /**
     * Not wrapped in BaseDataModel; the reply is decoded as a plain Object, so its shape is
     * whatever the converter produces.
     */
    @POST("/api/user/taobaoAuth")
    Call<Object> taobaoAuth(@Query("code") String code);

    //首页
    @GET("/api/home/info")
    Call<BaseDataModel<HomeBean>> getHomeInfo();

    /**
     * Credentials travel as form fields in the body, not in the URL.
     */
    @FormUrlEncoded
    @POST("/api/user/appLogin")
    Call<BaseDataModel<TokenAndUserBean>> login(@Field("mobile") String mobile, @Field("password") String password);

    //注销
    @POST("/api/user/logout")
    Call<BaseDataModel<Object>> logout();

    /**
     * A multipart request with one part; the caller builds that part, including its form field
     * name and file name.
     */
    @Multipart
    @POST("/api/uploadThumb")
    Call<BaseDataModel<Object>> uploadThumb(@Part MultipartBody.Part file);

    // 删除商品
    @HTTP(method = "DELETE", path = "/api/release", hasBody = true)
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<BaseDataModel<Object>> deleteRelease(@Body RequestBody body);

    //发布商品
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/api/release/releaseGoods")
    Call<BaseDataModel<Object>> releaseGoods(@Body RequestBody body);

    //发布记录
    @GET("/api/release/list")
    Call<BaseDataModel< ListBean<ReleaseGoodsRecordBean>>> getReleaseList(@Query("page") int page, @Query("limit") int limit, @Query("status") String type);

    //商品
    @GET("/app/goods/list")
    Call<BaseDataModel<ListBean<GoodsBean>>> getGoodsList(@Query("page") int page, @Query("limit") int limit, @Query("order") String order, @Query("cid") String cid, @Query("pid") String pid, @Query("name") String name);

    //    轮播图
    @GET("/api/course/banner")
    Call<BaseDataModel<List<HomeBean.BannerListBean>>> getCourseBanners();

    //    热门视频
    @GET("/api/course/hotCourse")
    Call<BaseDataModel<List<CourseBean>>> getHotCourses();

    //    课程视频列表
    @GET("/api/course/queryVideoType")
    Call<BaseDataModel<List<CourseBean>>> getVideoTypeCourses(@Query("videoType") String videoType);

    //装修记录
    @GET("/api/decorate/record")
    Call<BaseDataModel<List<JsonObject>>> getDecorateRecords(@Query("state") int state);

    //    装修列表
    @GET("/api/decorate/query")
    Call<BaseDataModel<List<DecorationBean>>> queryDecorations(@Query("page") int page, @Query("name") String name, @Query("color") int color, @Query("type") int type, @Query("style") int style, @Query("wuxian") String wuxian);

    /**
     * The id is URL-encoded before substitution, so a value containing a slash stays a single path
     * segment.
     */
    @GET("/app/goods/{id}")
    Call<BaseDataModel<GoodsBean>> getGoodsDetail(@Path("id") String id);

    //    配置项
    @GET("/api/config/config/{key}")
    Call<BaseDataModel<String>> getConfig(@Path("key") String key);

    //  查询收藏
    @GET("/api/userCollection/list")
    Call<BaseDataModel<List<GoodsBean>>> getCollections(@Query("type") String type, @Query("targetId") String targetId);

    //    收藏
    @POST("/api/userCollection")
    Call<BaseDataModel<Object>> addCollection(@Query("type") String type, @Query("targetId") String targetId);

    //    取消收藏
    @HTTP(method = "DELETE", path = "/api/userCollection")
    Call<BaseDataModel<Object>> deleteCollection(@Query("type") String type, @Query("targetId") String targetId);

//    课程视频详情列表
    @GET("/api/course/querySectionVideo")
    Call<BaseDataModel<List<CourseBean>>> getSectionVideos(@Query("parentId") String parentId);

    /**
     * Every argument, including the imgBase content, goes into the query string; the request has
     * no body.
     */
    @POST("/api/decorate/save")
    Call<BaseDataModel<Object>> saveDecoration(@Query("tid") String tid, @Query("moveId") String moveId, @Query("name") String name, @Query("mmid") String mmid, @Query("theme") String theme, @Query("imgBase") String content);

    /**
     * The platform segment is fixed in the path, so this only ever asks for the android version
     * record.
     */
    @GET("/api/config/appVersion/android")
    Call<BaseDataModel<UpgradeBean>> getAppVersion();

//    签名合同
    @POST("/api/signedContract")
    Call<BaseDataModel<Object>> signContract(@Query("idCard") String idCard, @Query("address") String address);

    //    创建合同
    @POST("/api/contract")
    Call<BaseDataModel<Object>> createContract();

    //    下载合同
    @POST("/api/downLoadContract")
    Call<BaseDataModel<Object>> downloadContract();

    //    产品配置
    @GET("/api/config/product")
    Call<BaseDataModel<List<ProductConfigBean>>> getProductConfig();

    //      创建代发
    @POST("/api/agentDelivery")
    Call<BaseDataModel<Object>> createAgentDelivery(@Body RequestBody body);

    //      上传代发缩略图
    @Multipart
    @POST("/api/agentDelivery/uploadThumb")
    Call<BaseDataModel<Object>> uploadAgentThumb(@Part MultipartBody.Part file);

    //      获取代发列表
    @GET("api/agentDelivery/list")
    Call<BaseDataModel<List<DeliveryBean>>> getAgentDeliveries(@Query("status") int status);

    //      代发详情
    @GET("/api/agentDelivery/{id}")
    Call<BaseDataModel<DeliveryRecordBean>> getDeliveryRecord(@Path("id") String id);


    /**
     * Uses a relative path, like getAgentDeliveries, so it resolves under the base URL's path,
     * unlike the other multipart uploads.
     */
    @Multipart
    @POST("api/reimbursement")
    Call<BaseDataModel<Object>> uploadReimbursement(@Part MultipartBody.Part file);

    //      app商品分类
    @GET("/app/goods/goodsType")
    Call<BaseDataModel<List<GoodsType>>> getGoodsTypes();


    //      广告激活回传
    @GET("http://ad.partner.gifshow.com/track/activate")
    Call<Object> trackActivation(@Query("callback") String callback, @Query("event_time") long time, @Query("event_type") int type);

    //      广告激活回传
    @GET("http://ad.oceanengine.com/track/activate/")
    Call<Object> trackOceanActivation(@Query("callback") String callback, @Query("oaid") String oaid, @Query("os") String os, @Query("source") String source, @Query("conv_time") String conv_time, @Query("event_type") int type);


    /**
     * os is sent as an integer here, whereas trackOceanActivation sends it as a string.
     */
    @GET("/api/other/advertising/consumption")
    Call<BaseDataModel<TrackBean>> getAdConsumption(@Query("os") int os, @Query("id") String id);


}
