package app.api;

import c.f.c.o;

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

import g.e0;
import g.j0;

import j.a0.f_2;
import j.a0.h_2;
import j.a0.k;
import j.a0.l;
import j.a0.p;
import j.a0.q;
import j.a0.s;
import j.a0.t;
import j.d_2;

import java.util.List;

public interface ApiService {

    //验证码
    @j.a0.o("api/user/getAuthCode")
    d_2<BaseDataModel<Object>> requestAuthCode(@t("mobile") String mobile);

    @j.a0.o("api/user/appEditPassword")
    d_2<BaseDataModel<Object>> changePassword(@t("password") String password, @t("authCode") String authCode);

    @j.a0.o("api/user/forgetPassword")
    d_2<BaseDataModel<TokenAndUserBean>> resetPassword(@t("mobile") String mobile, @t("password") String password, @t("authCode") String authCode);

    @j.a0.o("api/user/appRegister")
    d_2<BaseDataModel<TokenAndUserBean>> register(@t("mobile") String mobile, @t("password") String password, @t("authCode") String authCode, @t("cid") String cid);

    @j.a0.o("api/user/userInfo")
    d_2<BaseDataModel<UserBean>> getUserInfo();

    @j.a0.o("/api/user/oauthLogin")
    d_2<BaseDataModel<TokenAndUserBean>> oauthLogin(@t("cid") String cid, @t("accessToken") String accessToken);

    @f_2("/api/config/serviceMarket")
    d_2<BaseDataModel<Object>> getServiceMarket();

    @j.a0.o("/api/username")
    d_2<BaseDataModel<o>> checkUsername(@t("username") String username);

    //检测淘宝授权
    @j.a0.o("/api/user/taobaoAuthCheck")
    d_2<BaseDataModel<TaobaoAuthCheckBean>> checkTaobaoAuth();

    //绑定客服
    @j.a0.o("/api/relevance/customerStaff")
    d_2<BaseDataModel<o>> bindCustomerStaff(@t("mobile") String mobile);

    @p("/api/relevance/initiative")
    d_2<BaseDataModel<o>> initiateRelevance(@t("id") String id);

    @j.a0.o("/api/user/taobaoAuth")
    d_2<Object> taobaoAuth(@t("code") String code);

    //首页
    @f_2("/api/home/info")
    d_2<BaseDataModel<HomeBean>> getHomeInfo();

    @j.a0.o("/api/user/appLogin")
    d_2<BaseDataModel<TokenAndUserBean>> login(@t("mobile") String mobile, @t("password") String password);

    //注销
    @j.a0.o("/api/user/logout")
    d_2<BaseDataModel<Object>> logout();

    @l
    @j.a0.o("/api/uploadThumb")
    d_2<BaseDataModel<Object>> uploadThumb(@q e0.b_2 file);

    // 删除商品
    @h_2(method = "DELETE", path = "/api/release", hasBody = true)
    @k({"Content-Type: application/json", "Accept: application/json"})
    d_2<BaseDataModel<Object>> deleteRelease(@j.a0.a_2 j0 body);

    //发布商品
    @k({"Content-Type: application/json", "Accept: application/json"})
    @j.a0.o("/api/release/releaseGoods")
    d_2<BaseDataModel<Object>> releaseGoods(@j.a0.a_2 j0 body);

    //发布记录
    @f_2("/api/release/list")
    d_2<BaseDataModel< ListBean<ReleaseGoodsRecordBean>>> getReleaseList(@t("page") int page, @t("limit") int limit, @t("status") String type);

    //商品
    @f_2("/app/goods/list")
    d_2<BaseDataModel<ListBean<GoodsBean>>> getGoodsList(@t("page") int page, @t("limit") int limit, @t("order") String order, @t("cid") String cid, @t("pid") String pid, @t("name") String name);

    //    轮播图
    @f_2("/api/course/banner")
    d_2<BaseDataModel<List<HomeBean.BannerListBean>>> getCourseBanners();

    //    热门视频
    @f_2("/api/course/hotCourse")
    d_2<BaseDataModel<List<CourseBean>>> getHotCourses();

    //    课程视频列表
    @f_2("/api/course/queryVideoType")
    d_2<BaseDataModel<List<CourseBean>>> getVideoTypeCourses(@t("videoType") String videoType);

    //装修记录
    @f_2("/api/decorate/record")
    d_2<BaseDataModel<List<o>>> getDecorateRecords(@t("state") int state);

    //    装修列表
    @f_2("/api/decorate/query")
    d_2<BaseDataModel<List<DecorationBean>>> queryDecorations(@t("page") int page, @t("name") String name, @t("color") int color, @t("type") int type, @t("style") int style, @t("wuxian") String wuxian);

    @f_2("/app/goods/{id}")
    d_2<BaseDataModel<GoodsBean>> getGoodsDetail(@s("id") String id);

    //    配置项
    @f_2("/api/config/config/{key}")
    d_2<BaseDataModel<String>> getConfig(@s("key") String key);

    //  查询收藏
    @f_2("/api/userCollection/list")
    d_2<BaseDataModel<List<GoodsBean>>> getCollections(@t("type") String type, @t("targetId") String targetId);

    //    收藏
    @j.a0.o("/api/userCollection")
    d_2<BaseDataModel<Object>> addCollection(@t("type") String type, @t("targetId") String targetId);

    //    取消收藏
    @h_2(method = "DELETE", path = "/api/userCollection")
    d_2<BaseDataModel<Object>> deleteCollection(@t("type") String type, @t("targetId") String targetId);

//    课程视频详情列表
    @f_2("/api/course/querySectionVideo")
    d_2<BaseDataModel<List<CourseBean>>> getSectionVideos(@t("parentId") String parentId);

    @j.a0.o("/api/decorate/save")
    d_2<BaseDataModel<Object>> saveDecoration(@t("tid") String tid, @t("moveId") String moveId, @t("name") String name, @t("mmid") String mmid, @t("theme") String theme, @t("imgBase") String content);

    @f_2("/api/config/appVersion/android")
    d_2<BaseDataModel<UpgradeBean>> getAppVersion();

//    签名合同
    @j.a0.o("/api/signedContract")
    d_2<BaseDataModel<Object>> signContract(@t("idCard") String idCard, @t("address") String address);

    //    创建合同
    @j.a0.o("/api/contract")
    d_2<BaseDataModel<Object>> createContract();

    //    下载合同
    @j.a0.o("/api/downLoadContract")
    d_2<BaseDataModel<Object>> downloadContract();

    //    产品配置
    @f_2("/api/config/product")
    d_2<BaseDataModel<List<ProductConfigBean>>> getProductConfig();

    //      创建代发
    @j.a0.o("/api/agentDelivery")
    d_2<BaseDataModel<Object>> createAgentDelivery(@j.a0.a_2 j0 body);

    //      上传代发缩略图
    @l
    @j.a0.o("/api/agentDelivery/uploadThumb")
    d_2<BaseDataModel<Object>> uploadAgentThumb(@q e0.b_2 file);

    //      获取代发列表
    @f_2("api/agentDelivery/list")
    d_2<BaseDataModel<List<DeliveryBean>>> getAgentDeliveries(@t("status") int status);

    //      代发详情
    @f_2("/api/agentDelivery/{id}")
    d_2<BaseDataModel<DeliveryRecordBean>> getDeliveryRecord(@s("id") String id);


    @l
    @j.a0.o("api/reimbursement")
    d_2<BaseDataModel<Object>> uploadReimbursement(@q e0.b_2 file);

    //      app商品分类
    @f_2("/app/goods/goodsType")
    d_2<BaseDataModel<List<GoodsType>>> getGoodsTypes();


    //      广告激活回传
    @f_2("http://ad.partner.gifshow.com/track/activate")
    d_2<Object> trackActivation(@t("callback") String callback, @t("event_time") long time, @t("event_type") int type);

    //      广告激活回传
    @f_2("http://ad.oceanengine.com/track/activate/")
    d_2<Object> trackOceanActivation(@t("callback") String callback, @t("oaid") String oaid, @t("os") String os, @t("source") String source, @t("conv_time") String conv_time, @t("event_type") int type);


    @f_2("/api/other/advertising/consumption")
    d_2<BaseDataModel<TrackBean>> getAdConsumption(@t("os") int os, @t("id") String id);


}
