/*
 * Declares the Retrofit contract for the backend: each abstract method maps to one HTTP request,
 * and Retrofit builds the implementation from the annotations, which set the verb, path, form
 * fields, query parameters, multipart parts or converted body. Every call returns an RxJava
 * Observable, so nothing is sent until something subscribes, and the response body is converted
 * into RowsWrapper or RowsWrapperList carrying the typed payload. Methods marked with the
 * User-Token header send that header with the literal value 1, while those without it, such as the
 * login and verification-code calls, send none. Relative paths resolve against the Retrofit base
 * URL, but paths that start with a slash, used by the pos and tables calls, resolve from the host
 * root and drop any path segment in the base URL. Several methods share one endpoint: the api/
 * calls differ only by the body object they post, and the hardware set calls differ only by which
 * form keys they send alongside mac.
 */
package zzw.library.http.api;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import zzw.library.bean.AWeekReportBean;
import zzw.library.bean.ArticleBean;
import zzw.library.bean.ArticleListBean;
import zzw.library.bean.BrowseRecordBean;
import zzw.library.bean.BusinessBean;
import zzw.library.bean.CarouselListBean;
import zzw.library.bean.ChartDataBean;
import zzw.library.bean.ConnectListBean;
import zzw.library.bean.DataDetailBean;
import zzw.library.bean.DataStatisBean;
import zzw.library.bean.DetailBean;
import zzw.library.bean.DeviceBean;
import zzw.library.bean.DeviceIdBean;
import zzw.library.bean.HistoryBean;
import zzw.library.bean.HomeTaskBean;
import zzw.library.bean.ImgBean;
import zzw.library.bean.LoginBean;
import zzw.library.bean.LoginReq;
import zzw.library.bean.MessageReq;
import zzw.library.bean.MiningLoginBean;
import zzw.library.bean.MsgBean;
import zzw.library.bean.OrderBean;
import zzw.library.bean.OrderCount;
import zzw.library.bean.OrderDetailBean;
import zzw.library.bean.RequiredBean;
import zzw.library.bean.SportBean;
import zzw.library.bean.SportData;
import zzw.library.bean.SportDataV2;
import zzw.library.bean.TablesBean;
import zzw.library.bean.TaskReq;
import zzw.library.bean.TotalBean;
import zzw.library.bean.UnReadMessageBean;
import zzw.library.bean.UserDeviceBean;
import zzw.library.bean.UserInfoBean;
import zzw.library.bean.UserProfileBean;

/**
 * API地址
 */
public interface BpService {
    /**
     * Interface fields are implicitly public static final, so ASYNC and IO are compile-time string
     * constants that get inlined into any code referencing them; none of the request methods in
     * this interface reads them.
     */
    String ASYNC = "async";
    String IO = "io";

    // All API
    // 用户登录回话验证码
    @POST("user/sms-login")
    @FormUrlEncoded
    Observable<RowsWrapper<LoginBean>> sms_login(
            @Field("phone") String phone,
            @Field("verify_code") String verify_code);

    // 微信登录
    @POST("user/wx-login")
    @FormUrlEncoded
    Observable<RowsWrapper<LoginBean>> wx_login(
            @Field("code") String code
    );

    // QQ登录
    @FormUrlEncoded
    @POST("user/qq-login")
    Observable<RowsWrapper<LoginBean>> qq_login(
            @Field("access_token") String access_token,
            @Field("openid") String openid
    );

    // 微博登录
    @FormUrlEncoded
    @POST("user/wb-login")
    Observable<RowsWrapper<LoginBean>> wb_login(
            @Field("access_token") String access_token
    );

    // 获取用户信息
    @GET("user/get-info")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<LoginBean>> get_info();

    // 上传用户信息
    @POST("user/set-info")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<List<String>>> set_info(
            @Body JSONObject info
    );

    // 上传图片
    @Multipart
    @POST("default/upload-image")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<ImgBean>> upload_image(
            @Part MultipartBody.Part image
    );

    // 设置用户密码
    @POST("user/set-pwd")
    @FormUrlEncoded
    @Headers("User-Token: 1")
    Observable<RowsWrapper<String>> set_pwd(
            @Field("password") String password
    );

    // 绑定手机
    @POST("user/bind-phone")
    @FormUrlEncoded
    @Headers("User-Token: 1")
    Observable<RowsWrapper<LoginBean>> bind_phone(
            @Field("phone") String phone,
            @Field("verify_code") String verify_code
    );

    // 登录
    @POST("user/pwd-login")
    @FormUrlEncoded
    Observable<RowsWrapper<LoginBean>> pwd_login(
            @Field("phone") String phone,
            @Field("password") String password
    );

    // 忘记密码
    @POST("user/forget-pwd")
    @FormUrlEncoded
    Observable<RowsWrapper<LoginBean>> forget_pwd(
            @Field("phone") String phone,
            @Field("verify_code") String verify_code,
            @Field("password") String password
    );

    // 获得验证码
    @POST("default/verify-code")
    @FormUrlEncoded
    Observable<RowsWrapper<String>> verify_code(
            @Field("phone") String phone
    );

    // 意见
    @POST("user-feedback/add")
    @Headers("User-Token: 1")
    @FormUrlEncoded
    Observable<RowsWrapper<List<String>>> feedback_add(
            @Field("content") String content
    );

    // 意见反馈
    @POST("user-feedback/add")
    @FormUrlEncoded
    @Headers("User-Token: 1")
    Observable<RowsWrapper<List<String>>> feedback_add(
            @Field("content") String content,
            @Field("is_attention") String is_attention,
            @Field("phone") String phone
    );

    // 睡不着-记录-----------------------------------------------------------------------
    // 添加记录
    @POST("user-record/add")
    @Headers("User-Token: 1")
    @FormUrlEncoded
    Observable<RowsWrapper<List<String>>> record_add(
            @Field("type") int type,
            @Field("value") String value,
            @Field("time") String time
    );

    // 删除记录
    @POST("user-record/del")
    @Headers("User-Token: 1")
    @FormUrlEncoded
    Observable<RowsWrapper<List<String>>> record_del(
            @Field("id") String id
    );

    // 历史记录
    @GET("user-record/history")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<HistoryBean>> history(
            @Query("page") int page,
            @Query("page_size") int page_size,
            @Query("type") int type
    );

    // 图表统计数据
    @GET("user-record/chart")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<List<ChartDataBean>>> chart(
            @Query("type") int type,
            @Query("time_block") int time_block
    );

    // 运动-----------------------------------------------------------------------------
    // 上传运动
    @POST("data/upload")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<List<String>>> data_upload(
            @Body JSONObject data
    );

    // 运动列表
    @GET("data/list")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<List<SportData>>> data_list();

    // 运动列表
    @GET("data/list-v2")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<SportDataV2>> data_listV2(
            @Query("page") int page,
            @Query("page_size") int page_size
    );


    // 运动数据详情
    @GET("data/detail")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<SportDataV2.ListBean>> data_detail(
            @Query("id") int id
    );

    // 上传运动
    @POST("data/upload-v2")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<List<String>>> data_uploadV2(
            @Body Object data
    );

    // 运动数据统计
    @GET("data/statis")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<DataStatisBean>> data_statis();

    // 爬坡------------------------------------------------------------------------------
    // 运动项目列表
    @GET("sport/category-list")
    @Headers("User-Token: 1")
    Observable<RowsWrapperList<SportBean>> sport_list(
            @Query("type") int type
    );

    // 运动项目列表（关键字搜索）
    @GET("sport/category-list")
    @Headers("User-Token: 1")
    Observable<RowsWrapperList<SportBean>> sport_list(
            @Query("keyword") String keyword
    );

    // 关注
    @POST("sport/fav-category")
    @Headers("User-Token: 1")
    @FormUrlEncoded
    Observable<RowsWrapper<List<String>>> sport_fav(
            @Field("category_id") int category_id
    );

    // 选择运动项目
    @POST("sport/select-category")
    @Headers("User-Token: 1")
    @FormUrlEncoded
    Observable<RowsWrapper<List<String>>> sport_select(
            @Field("category_id") int category_id
    );

    // 添加设备
    @POST("device/add")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<List<String>>> device_add(
            @Body JSONObject data
    );


    // 设备列表
    @GET("device/list")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<List<DeviceBean>>> device_list();


    // 删除设备
    @POST("device/del")
    @Headers("User-Token: 1")
    @FormUrlEncoded
    Observable<RowsWrapper<List<String>>> device_del(
            @Field("id") int id
    );

    // 新api----------------------------------------------------------------------------
    // 轮播
    @GET("business/carousel/list")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<CarouselListBean>> carousel_list();

    // 文章标签列表（文章分类列表）
    @GET("business/article/list")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<ArticleListBean>> article_list();

    // 浏览历史记录
    @GET("business/browseHistory/list")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<BrowseRecordBean>> browseHistory_list();

    // 浏览历史记录
    @FormUrlEncoded
    @POST("business/browseHistory")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<String>> browseHistory(
            @Field("articleId") String articleId
    );

    // 收藏的文章列表
    @GET("business/collectArticle/list")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<String>> collectArticle_list();

    // 提交反馈
    @POST("business/feedback")
    @Headers("User-Token: 1")
    @FormUrlEncoded
    Observable<RowsWrapper<String>> feedback(
            @Field("contactType") String contactType,
            @Field("content") String content,
            @Field("type") String type,
            @Field("userId") String userId
    );

    // 6.针对设备一周睡眠报告
    @GET("business/sleepReport/getAWeekReport")
    @Headers("User-Token: 1")
    Observable<RowsWrapperList<AWeekReportBean>> getAWeekReport(
            @Query("date") String date,
            @Query("deviceId") String deviceId
    );

    // 文章详情
    @GET("business/article/{articleId}")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<ArticleBean>> article(@Path("articleId") int id);

    // 关联SN
    @PUT("business/device")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<String>> device(
            @Query("userId") String userId,
            @Query("friendlyName") String friendlyName,
            @Query("deviceId") String deviceId
    );

    //7.设置唤醒时间（左/右）
    @FormUrlEncoded
    @POST("hardware/device/setWakeupTime")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<String>> setWakeupTimeLeft(
            @Field("WUHSL") String WUHSL,
            @Field("WUMSL") String WUMSL,
            @Field("WUWSL") String WUWSL,
            @Field("WUSHL") String WUSHL,
            @Field("mac") String mac
    );

    /**
     * Posts to the same setWakeupTime endpoint as setWakeupTimeLeft, and only the key names
     * change, with an R suffix instead of L. The side is therefore carried by which four keys
     * appear next to mac. For example, setWakeupTimeRight(a, b, c, d, m) sends
     * WUHSR=a&WUMSR=b&WUWSR=c&WUSHR=d&mac=m.
     */
    @FormUrlEncoded
    @POST("hardware/device/setWakeupTime")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<String>> setWakeupTimeRight(
            @Field("WUHSR") String WUHSR,
            @Field("WUMSR") String WUMSR,
            @Field("WUWSR") String WUWSR,
            @Field("WUSHR") String WUSHR,
            @Field("mac") String mac
    );

    //8.设置止鼾（左/右）
    @FormUrlEncoded
    @POST("hardware/device/setStopSnoring")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<String>> setStopSnoringLeft(
            @Field("SSHL") String SSHL,
            @Field("SSSL") String SSSL,
            @Field("SSTL") String SSTL,
            @Field("mac") String mac
    );

    /**
     * Mirrors setStopSnoringLeft on the same endpoint. It sends the R-suffixed keys SSHR, SSSR and
     * SSTR plus mac, so a caller picks the side by choosing the method, not by passing a flag.
     */
    @FormUrlEncoded
    @POST("hardware/device/setStopSnoring")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<String>> setStopSnoringRight(
            @Field("SSHR") String SSHR,
            @Field("SSSR") String SSSR,
            @Field("SSTR") String SSTR,
            @Field("mac") String mac
    );

    //9.设置气压
    @FormUrlEncoded
    @POST("hardware/device/setPressure")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<String>> setPressure(
            @Field("PSBLS") String PSBLS,
            @Field("PSBRS") String PSBRS,
            @Field("PSWLS") String PSWLS,
            @Field("PSWRS") String PSWRS,
            @Field("mac") String mac
    );

    @FormUrlEncoded
    @POST("hardware/device/setPressure")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<String>> setPressurePSBLS(
            @Field("PSBLS") String PSBLS,
            @Field("mac") String mac
    );

    /**
     * Single-key form of setPressure: the body is PSBRS and mac only, and the other three pressure
     * keys are absent rather than empty.
     */
    @FormUrlEncoded
    @POST("hardware/device/setPressure")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<String>> setPressurePSBRS(
            @Field("PSBRS") String PSBRS,
            @Field("mac") String mac
    );

    /**
     * Single-key form of setPressure that carries PSWLS and mac. Its argument order is the value
     * first, then mac, the same as in the other single-key variants.
     */
    @FormUrlEncoded
    @POST("hardware/device/setPressure")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<String>> setPressurePSWLS(
            @Field("PSWLS") String PSWLS,
            @Field("mac") String mac
    );

    /**
     * Single-key form of setPressure that carries PSWRS and mac, completing the four one-key
     * variants of the setPressure endpoint.
     */
    @FormUrlEncoded
    @POST("hardware/device/setPressure")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<String>> setPressurePSWRS(
            @Field("PSWRS") String PSWRS,
            @Field("mac") String mac
    );

    //10.设置电机强度
    @FormUrlEncoded
    @POST("hardware/device/setMotorStrength")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<String>> setMotorStrength(
            @Field("MS1S") String MS1S,
            @Field("MS2S") String MS2S,
            @Field("MS3S") String MS3S,
            @Field("MS4S") String MS4S,
            @Field("MSHDS") String MSHDS,
            @Field("MSTDS") String MSTDS,
            @Field("mac") String mac
    );

    /**
     * Updates one motor channel on the shared setMotorStrength endpoint. Unlike the pressure
     * variants, each single-channel method still sends MSHDS and MSTDS with every change. For
     * example, setMotorStrengthMS1S(s, h, t, m) sends MS1S=s&MSHDS=h&MSTDS=t&mac=m, and MS2S, MS3S
     * and MS4S are left out.
     */
    @FormUrlEncoded
    @POST("hardware/device/setMotorStrength")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<String>> setMotorStrengthMS1S(
            @Field("MS1S") String MS1S,
            @Field("MSHDS") String MSHDS,
            @Field("MSTDS") String MSTDS,
            @Field("mac") String mac
    );

    /**
     * Same shape as setMotorStrengthMS1S, but the channel key is MS2S; MSHDS, MSTDS and mac follow
     * it in that order.
     */
    @FormUrlEncoded
    @POST("hardware/device/setMotorStrength")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<String>> setMotorStrengthMS2S(
            @Field("MS2S") String MS2S,
            @Field("MSHDS") String MSHDS,
            @Field("MSTDS") String MSTDS,
            @Field("mac") String mac
    );

    /**
     * Same shape as the other single-channel motor calls, with MS3S as the only channel key in the
     * body.
     */
    @FormUrlEncoded
    @POST("hardware/device/setMotorStrength")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<String>> setMotorStrengthMS3S(
            @Field("MS3S") String MS3S,
            @Field("MSHDS") String MSHDS,
            @Field("MSTDS") String MSTDS,
            @Field("mac") String mac
    );

    /**
     * Same shape as the other single-channel motor calls, with MS4S as the only channel key in the
     * body.
     */
    @FormUrlEncoded
    @POST("hardware/device/setMotorStrength")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<String>> setMotorStrengthMS4S(
            @Field("MS4S") String MS4S,
            @Field("MSHDS") String MSHDS,
            @Field("MSTDS") String MSTDS,
            @Field("mac") String mac
    );

    //12.设置模式
    @FormUrlEncoded
    @POST("hardware/device/setMode")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<String>> setMode(
            @Field("MODES") String MODES,
            @Field("mac") String mac
    );

    //13.获取绑定用户
    @GET("business/device/getUserDevices")
    @Headers("User-Token: 1")
    Observable<RowsWrapperList<UserDeviceBean>> getUserDevices(
            @Query("userId") String userId
    );

    //14.设置加热
    @FormUrlEncoded
    @POST("hardware/device/setHot")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<String>> setHot(
            @Field("HOTS") String HOTS,
            @Field("mac") String mac
    );

    //15.设置自动气压时间
    @FormUrlEncoded
    @POST("hardware/device/setAutoPTime")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<String>> setAutoPTime(
            @Field("PATHS") String PATHS,
            @Field("PATMS") String PATMS,
            @Field("PATWS") String PATWS,
            @Field("deviceId") String deviceId,
            @Field("mac") String mac
    );

    //用户中心的绑定设备接口 这个是关联用户与设备
    @FormUrlEncoded
    @POST("business/userDevice/bind")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<DeviceIdBean>> userDevice_bind(
            @Field("mac") String mac,
            @Field("userId") String userId,
            @Field("deviceTypes") String deviceTypes,
            @Field("deviceVersion") String deviceVersion
    );

    //已绑定设备接口
    @GET("business/userDevice/list")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<UserDeviceBean>> userDevice_list();


    //-----------
    // 公告
    @POST("api/")
    Observable<RowsWrapperList<MsgBean>> allmsg(@Body TaskReq req);

    //公告详情
    @POST("api/")
    Observable<RowsWrapper<DetailBean>> detail(@Body TaskReq req);

    // 用户连接历史
    @POST("api/")
    Observable<RowsWrapperList<ConnectListBean>> connect_hist(@Body TaskReq req);


    //获取项目配置
    @POST("api/")
    Observable<RowsWrapper<BusinessBean>> business(@Body TaskReq req);

    //首页任务页面
    @POST("api/")
    Observable<RowsWrapper<HomeTaskBean>> home_task(@Body TaskReq req);

    //标记为已读
    @POST("api/")
    Observable<RowsWrapperList<MsgBean>> readMessage(@Body MessageReq req);

    //未读消息数量
    @POST("api/")
    Observable<RowsWrapper<UnReadMessageBean>> unreadMessageNum(@Body TaskReq req);

    // 用户信息
    @POST("api/")
    Observable<RowsWrapper<UserInfoBean>> userinfo(@Body TaskReq req);

    //登录
    @POST("api/")
    Observable<RowsWrapper<Object>> login(@Body LoginReq req);


    // 登录（用户名和密码）
    @POST("user/sms-login")
    @FormUrlEncoded
    Observable<RowsWrapper<String>> login(@Field("username") String username, @Field("password") String password);

    @POST("user/sms-login")
    Observable<RowsWrapper<String>> login(@Body MiningLoginBean username);

    /**
     * Sends both values as URL query parameters on a GET, encoded by Retrofit, and sends no
     * User-Token header. For example, sendSms(p, t) requests yzm/code/sendSms?phone=p&type=t.
     */
    @GET("yzm/code/sendSms")
    Observable<RowsWrapper<String>> sendSms(@Query("phone") String phone, @Query("type") String type);

    /**
     * Same query shape as sendSms, with email instead of phone, but this call does carry the
     * User-Token header.
     */
    @GET("yzm/code/sendEmail")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<String>> sendEmail(@Query("email") String email, @Query("type") String type);

    // 发送短信验证码
    @POST("api/sms/sendVerify")
    @FormUrlEncoded
    Observable<RowsWrapper<String>> sendVerify(@Field("mobile") String mobile, @Field("type") int type);


    /**
     * The Java parameter is named mark, but the form key is remark, and the form key is the name
     * the server receives. The four values are posted as userId, nickName, sex and remark.
     */
    @POST("system/user/profile/updateUser")
    @FormUrlEncoded
    @Headers("User-Token: 1")
    Observable<RowsWrapper<String>> updateUser(@Field("userId") String userId, @Field("nickName") String nickName, @Field("sex") String sex, @Field("remark") String mark);


    /**
     * Takes no parameters and sends a plain GET with the User-Token header. The profile payload is
     * converted into UserProfileBean inside the RowsWrapper data field.
     */
    @GET("system/user/profile")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<UserProfileBean>> user_profile();

    /**
     * Unlike the other calls, this one returns Observable<ImgBean> directly and not inside
     * RowsWrapper. The response JSON is therefore mapped onto ImgBean at its top level, and code
     * and message do not go through a wrapper.
     */
    @Headers("User-Token: 1")
    @Multipart
    @POST("system/user/profile/avatar")
    Observable<ImgBean> avatar(
            @Part MultipartBody.Part avatar
    );

    /**
     * The first argument is sent as newPassword. The order is new password first, then old
     * password.
     */
    @Headers("User-Token: 1")
    @PUT("system/user/profile/updatePwd")
    @FormUrlEncoded
    Observable<RowsWrapper<String>> updatePwd(@Field("newPassword") String newPassword, @Field("oldPassword") String oldPassword);


    //注册，使用用户名和密码
    @POST("app/user/register")
    @FormUrlEncoded
    Observable<RowsWrapper<String>> register(@Field("phone") String phone, @Field("password") String password, @Field("code") String code);


    // 检查商户
    @GET("/pos_check_merchant/{merchant_id}")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<Object>> pos_check_merchant(@Path("merchant_id") String merchant_id);

    // 创建订单
    @POST("/pos_create_order/{merchant_id}")
    @Headers("Content-type:application/json;charset=UTF-8")
    Observable<RowsWrapper<Object>> pos_create_order(@Path("merchant_id") String merchant_id,
                                                     @Body RequestBody orderData);

    // 菜品列表
    @GET("/pos_required_dishes/{merchant_id}")
    @Headers("User-Token: 1")
    Observable<RowsWrapperList<RequiredBean>> pos_required_dishes(@Path("merchant_id") String merchant_id);

    // 桌子列表
    @GET("/tables/{merchant_id}")
    @Headers("User-Token: 1")
    Observable<RowsWrapper<TablesBean>> tables(@Path("merchant_id") String merchant_id);

    // 员工端登录
    @POST("staff/login/getToken")
    @FormUrlEncoded
    Observable<RowsWrapper<String>> getToken(
            @Field("mobile") String mobile,
            @Field("code") String code
    );

    // 订单详情
    @POST("staff/order/orderDetail")
    @FormUrlEncoded
    @Headers("User-Token: 1")
    Observable<RowsWrapper<String>> orderDetail(
            @Field("xx") String xx
    );

    // 洗衣订单详情
    @POST("staff/order/orderDetail")
    @FormUrlEncoded
    @Headers("User-Token: 1")
    Observable<RowsWrapper<OrderDetailBean>> orderDetail(
            @Field("order_id") int order_id
    );

    // 未分配员工的订单列表
    @POST("staff/order/unStaffOrderList")
    @FormUrlEncoded
    @Headers("User-Token: 1")
    Observable<RowsWrapperList<OrderBean>> unStaffOrderList(
            @Field("xx") String xx
    );

    // 洗衣订单详情统计
    @POST("staff/order/orderStatistics")
    @FormUrlEncoded
    @Headers("User-Token: 1")
    Observable<RowsWrapper<TotalBean>> orderStatistics(
            @Field("xx") String xx
    );

    // 员工统计
    @POST("staff/order/staffStatistical")
    @FormUrlEncoded
    @Headers("User-Token: 1")
    Observable<RowsWrapperList<DataDetailBean>> staffStatistical(
            @Field("xx") String xx
    );

    // 更新订单
    @POST("staff/order/updateOrder")
    @FormUrlEncoded
    @Headers("User-Token: 1")
    Observable<RowsWrapper<String>> updateOrder(
            @Field("id") int id
    );

    // 订单签到
    @POST("staff/order/orderSign")
    @FormUrlEncoded
    @Headers("User-Token: 1")
    Observable<RowsWrapper<String>> orderSign(
            @Field("wash_code") String wash_code
    );

    // 员工标记更新
    @POST("staff/order/staffRemark")
    @FormUrlEncoded
    @Headers("User-Token: 1")
    Observable<RowsWrapper<String>> staffRemark(
            @Field("id") int id,
            @Field("remark") String remark
    );

    // 订单列表
    @POST("staff/order/orderList")
    @FormUrlEncoded
    @Headers("User-Token: 1")
    Observable<RowsWrapperList<OrderBean>> orderList(
            @Field("status") int status
    );

    @POST("staff/order/getOrderCount")
    @FormUrlEncoded
    @Headers("User-Token: 1")
    Observable<RowsWrapper<OrderCount>> getOrderCount(
            @Field("xx") String xx
    );
}
