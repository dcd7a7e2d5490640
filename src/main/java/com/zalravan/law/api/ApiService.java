/*
 * Retrofit service interface for the legal-service module: each method maps to one relative path
 * under bss/service, resolved against the base URL of the Retrofit instance that creates it. GET
 * methods send @Query parameters in the URL, @FormUrlEncoded POSTs send @Field pairs in the body,
 * and @Multipart POSTs send parts that include file bodies. Calls are cold: nothing is sent until
 * subscription, and each subscription sends a new request. Most replies are wrapped in BaseBean
 * with the data type as its parameter; a raw BaseBean binds no data type, and some methods parse
 * the whole body into their own model.
 */
package com.zalravan.law.api;

import com.bravario.wangkai.bean.BaseBean;
import com.zalravan.law.app.home.classification.ContentInfo;
import com.zalravan.law.app.home.details.ContentDetailInfo;
import com.zalravan.law.app.home.details.HandleInfo;
import com.zalravan.law.app.home.details.cartoon.CartoonInfo;
import com.zalravan.law.app.home.details.document.DocumentInfo;
import com.zalravan.law.app.home.details.video.VideoInfo;
import com.zalravan.law.app.home.model.BannerInfo;
import com.zalravan.law.app.home.model.HomeBtnInfo;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.app.home.search.SearchResultInfo;
import com.zalravan.law.app.login.ForgetPwd.GetVerfiyPicInfo;
import com.zalravan.law.app.login.ForgetPwd.VerfiyPicCodeInfo;
import com.zalravan.law.app.login.LeadPageInfo;
import com.zalravan.law.app.mine.account.IndustryInfo;
import com.zalravan.law.app.mine.consult.consultDetail.ReplayInfo;
import com.zalravan.law.app.mine.download.DownloadInfo;
import com.zalravan.law.app.mine.income.IncomeDetailInfo;
import com.zalravan.law.app.mine.income.IncomeRecordInfo;
import com.zalravan.law.app.mine.income.QuestionInfo;
import com.zalravan.law.app.mine.lawyer.bean.CheckInfo;
import com.zalravan.law.app.mine.lawyer.bean.ImageInfo;
import com.zalravan.law.app.mine.lawyer.bean.ServiceInfo;
import com.zalravan.law.app.mine.message.MessageInfo;
import com.zalravan.law.app.mine.message.MessageRead;
import com.zalravan.law.app.mine.order.bean.BidInfo;
import com.zalravan.law.app.mine.order.bean.RefundInfo;
import com.zalravan.law.app.online.OnlineListInfo;
import com.zalravan.law.app.online.TitleInfo;
import com.zalravan.law.model.AppMsgInfo;
import com.zalravan.law.model.AreaInfo;
import com.zalravan.law.model.AroundSthDetailsInfo;
import com.zalravan.law.model.AroundSthListInfo;
import com.zalravan.law.model.Attention;
import com.zalravan.law.model.BroseInfo;
import com.zalravan.law.model.CartoonList;
import com.zalravan.law.model.CaseInfo;
import com.zalravan.law.model.ClassDetailMode;
import com.zalravan.law.model.CommentInfo;
import com.zalravan.law.model.CommonProblemInfo;
import com.zalravan.law.model.Consult1Mode;
import com.zalravan.law.model.Consult2Mode;
import com.zalravan.law.model.ConsultInfo;
import com.zalravan.law.model.ContentDetail;
import com.zalravan.law.model.ContentDetailMode;
import com.zalravan.law.model.ContentListMode;
import com.zalravan.law.model.EntrustmentInfo;
import com.zalravan.law.model.ExamDetailMode;
import com.zalravan.law.model.ExamMode;
import com.zalravan.law.model.ExamMode2;
import com.zalravan.law.model.FieldInfo;
import com.zalravan.law.model.GameMode;
import com.zalravan.law.model.InterestsInfo;
import com.zalravan.law.model.InviteResultInfo;
import com.zalravan.law.model.LawInfo;
import com.zalravan.law.model.LawyerInfo;
import com.zalravan.law.model.LegalServicesInfo;
import com.zalravan.law.model.LoveAnswerInfo;
import com.zalravan.law.model.NewsHotInfo;
import com.zalravan.law.model.NodeChild;
import com.zalravan.law.model.NodeGroup;
import com.zalravan.law.model.OrderDetailInfo;
import com.zalravan.law.model.OrderInfo;
import com.zalravan.law.model.PointInfo;
import com.zalravan.law.model.QAInfo;
import com.zalravan.law.model.ScoreActiveMode;
import com.zalravan.law.model.ScoreRule;
import com.zalravan.law.model.SignInInfo;
import com.zalravan.law.model.SubjectClassContentMode;
import com.zalravan.law.model.SubjectClassMode;
import com.zalravan.law.model.SubjectSearchResultMode;
import com.zalravan.law.model.SubmitExamMode;
import com.zalravan.law.model.UnreadOrderInfo;
import com.zalravan.law.model.UpdateInfo;
import com.zalravan.law.model.UserDataMode;
import com.zalravan.law.model.UserInfo;
import com.zalravan.law.model.UserScoreInfo;
import com.zalravan.law.model.VideoUrlInfo;
import com.zalravan.law.model.VoipListInfo;
import com.zalravan.law.model.WorkTimeInfo;
import com.zalravan.law.rongcloud.legalaidservices.chathistory.video.VideoItem;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

/**
 * 法律服务模块的接口
 */
public interface ApiService {
    /**
     * No parameters, so the same GET is sent every time; LeadPageInfo comes back inside BaseBean.
     */
    @GET("bss/service/systemService!getLoginLeadPage.do")
    Flowable<BaseBean<LeadPageInfo>> getLoginLeadPage();

    /**
     * Three query parameters; Retrofit leaves a null one out of the URL rather than sending it
     * empty. The data type is the inner UpdateInfo.DataBean, not UpdateInfo itself.
     */
    @GET("bss/service/systemService!doGetUpdateMessage.do")
    Flowable<BaseBean<UpdateInfo.DataBean>> doGetUpdateMessage(@Query("version") String version, @Query("machineCode") String machineCode, @Query("applyCode") String applyCode);

    /**
     * Form POST with four fields; Retrofit drops null fields from the body. The reply is a raw
     * BaseBean, so only the wrapper is typed.
     */
    @FormUrlEncoded
    @POST("bss/service/systemService!feedback.do")
    Flowable<BaseBean> feedback(@Field("content") String content, @Field("contactWay") String contactWay, @Field("userAccount") String userAccount, @Field("applyCode") String applyCode);

    /**
     * The only method here that returns Observable rather than Flowable; type is an int and is
     * always sent.
     */
    @GET("bss/service/systemService!doGetSwitch.do")
    Observable<BaseBean<String>> doGetSwitch(@Query("type") int type);

    /**
     * applyCode goes as an int here, while other methods send it as a String; on the wire both are
     * text.
     */
    @GET("bss/service/systemService!doGetGameList.do")
    Flowable<BaseBean<List<GameMode>>> doGetGameList(@Query("applyCode") int applyCode);

    /**
     * The body on this intelService path is parsed as Consult2Mode itself, with no BaseBean
     * wrapper.
     */
    @GET("bss/service/intelService!doGetUrl.do")
    Flowable<Consult2Mode> doGetUrl(@Query("macid") String macid, @Query("type") String type);

    /**
     * Shares its name with the consultService doGetConsultList further down but differs in path
     * and parameters; Java picks between them by argument types.
     */
    @GET("bss/service/intelService!doGetConsultList.do")
    Flowable<BaseBean<List<Consult1Mode>>> doGetConsultList(@Query("pageNo") int pageNo, @Query("classCode") String classCode);

    /**
     * No parameters; QAInfo comes back wrapped in BaseBean.
     */
    @GET("bss/service/onlineService!doGetQaAddress.do")
    Flowable<BaseBean<QAInfo>> doGetQaAddress();

    /**
     * The username and password travel as form fields in the POST body, not in the URL.
     */
    @FormUrlEncoded
    @POST("bss/service/userService!userLogin.do")
    Flowable<BaseBean<User>> userLogin(@Field("username") String username, @Field("password") String password, @Field("channelCode") String channelCode);

    /**
     * type is a primitive, so it is always in the body; openId and channelCode are dropped when
     * null.
     */
    @FormUrlEncoded
    @POST("bss/service/userService!userLoginByOtherWay.do")
    Flowable<BaseBean<User>> userLoginByOtherWay(@Field("openId") String openId, @Field("type") int type, @Field("channelCode") String channelCode);

    /**
     * If openId is null it is omitted from the form, while type is always sent.
     */
    @FormUrlEncoded
    @POST("bss/service/userService!loginByMobileCode.do")
    Flowable<BaseBean<User>> loginByMobileCode(@Field("mobile") String mobile, @Field("code") String code, @Field("openId") String openId, @Field("type") int type, @Field("channelCode") String channelCode);

    /**
     * Nine form fields: any null String among them is omitted, while type is always sent.
     */
    @FormUrlEncoded
    @POST("bss/service/userService!userRegister.do")
    Flowable<BaseBean<User>> userRegister(@Field("username") String username, @Field("password") String password, @Field("userPhone") String userPhone, @Field("code") String code, @Field("openId") String openId, @Field("type") int type, @Field("nickName") String nickName, @Field("imageUrl") String imageUrl, @Field("channelCode") String channelCode);

    /**
     * The account goes in the query string, and the reply is a Boolean inside BaseBean.
     */
    @GET("bss/service/userService!userValidateAccount.do")
    Flowable<BaseBean<Boolean>> userValidateAccount(@Query("userAccount") String userAccount, @Query("channelCode") String channelCode);

    /**
     * source is an int and always present; the other four fields are dropped when null.
     */
    @FormUrlEncoded
    @POST("bss/service/userService!userSendMsg.do")
    Flowable<BaseBean<String>> userSendMsg(@Field("type") String type, @Field("contactWay") String contactWay, @Field("validate") String validate, @Field("source") int source, @Field("channelCode") String channelCode);

    /**
     * GET carrying contact and code in the URL, answered with a Boolean in BaseBean.
     */
    @GET("bss/service/userService!userValidateCode.do")
    Flowable<BaseBean<Boolean>> userValidateCode(@Query("contactWay") String contactWay, @Query("code") String code, @Query("channelCode") String channelCode);

    /**
     * rid and picCode travel as query parameters along with the account; the reply is
     * VerfiyPicCodeInfo.
     */
    @GET("bss/service/userService!userValidatePicCode.do")
    Flowable<BaseBean<VerfiyPicCodeInfo>> userValidatePicCode(@Query("rid") String rid, @Query("picCode") String picCode, @Query("userAccount") String userAccount, @Query("channelCode") String channelCode);

    /**
     * Only channelCode is sent, and GetVerfiyPicInfo comes back.
     */
    @GET("bss/service/userService!userGetValidatePicCode.do")
    Flowable<BaseBean<GetVerfiyPicInfo>> userGetValidatePicCode(@Query("channelCode") String channelCode);

    /**
     * Six form fields; code, userPassword and newPassword all go in the POST body and are omitted
     * when null.
     */
    @FormUrlEncoded
    @POST("bss/service/userService!userUpdatePassword.do")
    Flowable<BaseBean<String>> userUpdatePassword(@Field("userAccount") String userAccount, @Field("code") String code, @Field("userPassword") String userPassword, @Field("newPassword") String newPassword, @Field("sid") String sid, @Field("channelCode") String channelCode);

    /**
     * Both the new and the old contactWay are sent as form fields, together with type and code.
     */
    @FormUrlEncoded
    @POST("bss/service/userService!userUpdatePhoneOrMail.do")
    Flowable<BaseBean<String>> userUpdatePhoneOrMail(@Field("userAccount") String userAccount, @Field("contactWay") String contactWay, @Field("oldContactWay") String oldContactWay, @Field("code") String code, @Field("type") String type, @Field("sid") String sid, @Field("channelCode") String channelCode);

    /**
     * GET with account, sid and channel; the reply reuses the User model that the login calls
     * return.
     */
    @GET("bss/service/userService!getUserDetail.do")
    Flowable<BaseBean<User>> getUserDetail(@Query("userAccount") String userAccount, @Query("sid") String sid, @Query("channelCode") String channelCode);

    /**
     * pageSize is a boxed Integer, so passing null leaves it out of the query, unlike the int page
     * sizes elsewhere.
     */
    @GET("bss/service/contentService!doGetClassList.do")
    Flowable<BaseBean<List<HomeBtnInfo>>> doGetClassList(@Query("pageSize") Integer pageSize, @Query("classCode") String classCode, @Query("type") String type, @Query("areaCode") String areaCode, @Query("channelCode") String channelCode);

    /**
     * contentsSize is a String here, so it is dropped when null; page and pageSize are ints and
     * always sent.
     */
    @GET("bss/service/contentService!doGetClassContentList.do")
    Flowable<BaseBean<List<ContentInfo>>> doGetClassContentList(@Query("page") int page, @Query("pageSize") int pageSize, @Query("areaCode") String areaCode, @Query("classCode") String classCode, @Query("contentsSize") String contentsSize, @Query("channelCode") String channelCode);

    /**
     * position is an int and always sent; the list of BannerInfo comes inside BaseBean.
     */
    @GET("bss/service/systemService!doGetBannerList.do")
    Flowable<BaseBean<List<BannerInfo>>> doGetBannerList(@Query("areaCode") String areaCode, @Query("position") int position, @Query("channelCode") String channelCode);

    /**
     * Overloaded by the subjectService doGetContentList further down, which adds subjectId and
     * interest; the two differ in path and in item type.
     */
    @GET("bss/service/contentService!doGetContentList.do")
    Flowable<BaseBean<List<ContentInfo.ContentsEntity>>> doGetContentList(@Query("page") int page, @Query("pageSize") int pageSize, @Query("areaCode") String areaCode, @Query("classCode") String classCode, @Query("channelCode") String channelCode);

    /**
     * Answers a single ContentInfo, whereas doGetContentList2 with the same parameters answers a
     * list.
     */
    @GET("bss/service/contentService!doGetContentList1.do")
    Flowable<BaseBean<ContentInfo>> doGetContentList1(@Query("page") int page, @Query("pageSize") int pageSize, @Query("areaCode") String areaCode, @Query("cartoonName") String cartoonName, @Query("channelCode") String channelCode);

    /**
     * Same parameters as doGetContentList1 on a different path, answered with a list of
     * ContentInfo.
     */
    @GET("bss/service/contentService!doGetContentList2.do")
    Flowable<BaseBean<List<ContentInfo>>> doGetContentList2(@Query("page") int page, @Query("pageSize") int pageSize, @Query("areaCode") String areaCode, @Query("cartoonName") String cartoonName, @Query("channelCode") String channelCode);

    /**
     * Only channelCode is sent, and a list of TitleInfo comes back.
     */
    @GET("bss/service/onlineService!doGetOnlineTitleList.do")
    Flowable<BaseBean<List<TitleInfo>>> doGetOnlineTitleList(@Query("channelCode") String channelCode);

    /**
     * titleId, areaCode and classCode are Strings, each dropped from the query when null.
     */
    @GET("bss/service/onlineService!doGetOnlineList.do")
    Flowable<BaseBean<List<OnlineListInfo>>> doGetOnlineList(@Query("titleId") String titleId, @Query("areaCode") String areaCode, @Query("classCode") String classCode, @Query("channelCode") String channelCode);

    /**
     * Overloaded by the subjectService doGetContentDetail, which takes a long subjectId; this one
     * takes a String contentId and an int relationType.
     */
    @GET("bss/service/contentService!doGetContentDetail.do")
    Flowable<BaseBean<ContentDetail.DataBean>> doGetContentDetail(@Query("contentId") String contentId, @Query("relationType") int relationType, @Query("userAccount") String userAccount, @Query("channelCode") String channelCode);

    /**
     * id is an int and always sent; the reply is CaseInfo.
     */
    @GET("bss/service/contentService!getCaseDetail.do")
    Flowable<BaseBean<CaseInfo>> getCaseDetail(@Query("id") int id, @Query("channelCode") String channelCode);

    /**
     * Same parameter shape as getCaseDetail on its own path, answered with LawInfo.
     */
    @GET("bss/service/contentService!getLawDetail.do")
    Flowable<BaseBean<LawInfo>> getLawDetail(@Query("id") int id, @Query("channelCode") String channelCode);

    /**
     * The reply type is the nested HandleInfo.DataBean.
     */
    @GET("bss/service/contentService!doGetHandleInfo.do")
    Flowable<BaseBean<HandleInfo.DataBean>> doGetHandleInfo(@Query("onlineClassCode") String onlineClassCode, @Query("areaCode") String areaCode, @Query("channelCode") String channelCode);

    /**
     * Takes the same contentId and relationType pair as doGetContentDetail but is answered with a
     * list.
     */
    @GET("bss/service/contentService!doGetContDetailByType.do")
    Flowable<BaseBean<List<ContentDetailInfo.DataBean>>> doGetContDetailByType(@Query("contentId") String contentId, @Query("relationType") int relationType, @Query("channelCode") String channelCode);

    /**
     * Paged form of doGetContDetailByType on its own path; page and pageSize are ints and always
     * sent.
     */
    @GET("bss/service/contentService!doGetContDetailByTypeAndPage.do")
    Flowable<BaseBean<List<ContentDetailInfo.DataBean>>> doGetContDetailByTypeAndPage(@Query("page") int page, @Query("pageSize") int pageSize, @Query("contentId") String contentId, @Query("relationType") int relationType, @Query("channelCode") String channelCode);

    /**
     * caricatureId is an int; the reply is a list of CartoonInfo.DataBean.
     */
    @GET("bss/service/contentService!doGetCartonnList.do")
    Flowable<BaseBean<List<CartoonInfo.DataBean>>> doGetCartonnList(@Query("caricatureId") int caricatureId, @Query("channelCode") String channelCode);

    /**
     * masterId is a long form field, and a raw BaseBean comes back.
     */
    @FormUrlEncoded
    @POST("bss/service/consultService!updateViewStatus.do")
    Flowable<BaseBean> updateViewStatus(@Field("userAccount") String userAccount, @Field("masterId") long masterId, @Field("sid") String sid, @Field("channelCode") String channelCode);

    /**
     * oldURL is sent as a query parameter, so Retrofit URL-encodes its reserved characters.
     */
    @GET("bss/service/contentService!doGetMediaURL.do")
    Flowable<BaseBean<VideoInfo>> doGetMediaURL(@Query("oldURL") String oldURL, @Query("channelCode") String channelCode);

    /**
     * Paged message list for an account; page and pageSize are ints.
     */
    @GET("bss/service/messageService!doGetMessageList.do")
    Flowable<BaseBean<List<MessageInfo>>> doGetMessageList(@Query("userAccount") String userAccount, @Query("page") int page, @Query("pageSize") int pageSize, @Query("channelCode") String channelCode);

    /**
     * The reply type is MessageRead inside BaseBean.
     */
    @GET("bss/service/messageService!doGetHasUnreadMsg.do")
    Flowable<BaseBean<MessageRead>> doGetHasUnreadMsg(@Query("userAccount") String userAccount, @Query("channelCode") String channelCode);

    /**
     * Same path as the next overload, which sends a different field set; fieldId here is an int
     * and always in the body.
     */
    @FormUrlEncoded
    @POST("bss/service/consultService!doAddConsult.do")
    Flowable<BaseBean<String>> doAddConsult(@Field("userAccount") String userAccount, @Field("sid") String sid, @Field("fieldId") int fieldId, @Field("content") String content, @Field("channelCode") String channelCode);

    /**
     * masterId is a long and contentId an int, both always in the body; the server receives
     * whichever fields the chosen overload sends.
     */
    @FormUrlEncoded
    @POST("bss/service/consultService!doAddConsult.do")
    Flowable<BaseBean<String>> doAddConsult(@Field("masterId") long masterId, @Field("contentId") int contentId, @Field("consultContent") String consultContent, @Field("userAccount") String userAccount, @Field("lawyerAccount") String lawyerAccount, @Field("sid") String sid, @Field("channelCode") String channelCode);

    /**
     * key goes into the query string and is URL-encoded by Retrofit.
     */
    @GET("bss/service/contentService!doSearchResultList.do")
    Flowable<BaseBean<List<SearchResultInfo>>> doSearchResultList(@Query("page") int page, @Query("pageSize") int pageSize, @Query("areaCode") String areaCode, @Query("key") String key, @Query("channelCode") String channelCode);

    /**
     * accessType is an int and always sent, alongside page and pageSize.
     */
    @GET("bss/service/contentService!doGetDownMessageList.do")
    Flowable<BaseBean<List<DownloadInfo.DataBean>>> doGetDownMessageList(@Query("userAccount") String userAccount, @Query("accessType") int accessType, @Query("page") int page, @Query("pageSize") int pageSize, @Query("channelCode") String channelCode);

    /**
     * This overload sends pos and paging on the consultService path, separate from the
     * intelService overload above.
     */
    @GET("bss/service/consultService!doGetConsultList.do")
    Flowable<BaseBean<List<ConsultInfo.DataBean>>> doGetConsultList(@Query("pos") int pos, @Query("userAccount") String userAccount, @Query("page") int page, @Query("pageSize") int pageSize, @Query("channelCode") String channelCode);

    /**
     * masterId is a long and page an int; no pageSize is sent here.
     */
    @GET("bss/service/consultService!doGetReplayList.do")
    Flowable<BaseBean<List<ReplayInfo.DataBean>>> doGetReplayList(@Query("masterId") long masterId, @Query("page") int page, @Query("channelCode") String channelCode);

    /**
     * Multipart upload. The part name embeds quotes, so its Content-Disposition carries both name
     * image and filename image, and the body arrives as a file. The other parts are converted by
     * the Retrofit instance's converters, and null parts are skipped.
     */
    @Multipart
    @POST("bss/service/userService!doUploadImageSingle.do")
    Flowable<BaseBean<List<ImageInfo.DataBean>>> doUploadImageSingle(@Part("userAccount") String userAccount, @Part("imageType") int imageType, @Part("orderNo") String orderNo, @Part("sid") String sid, @Part("channelCode") String channelCode, @Part("image\"; filename=\"image") RequestBody body);

    /**
     * Two file parts, image1 and image2, each using the same name-and-filename trick; the other
     * parts match doUploadImageSingle.
     */
    @Multipart
    @POST("bss/service/userService!doUploadIdCard.do")
    Flowable<BaseBean<List<ImageInfo.DataBean>>> doUploadIdCard(@Part("userAccount") String userAccount, @Part("imageType") int imageType, @Part("orderNo") String orderNo, @Part("sid") String sid, @Part("channelCode") String channelCode, @Part("image1\"; filename=\"image1") RequestBody body1, @Part("image2\"; filename=\"image2") RequestBody body2);

    /**
     * relationId and accessType are ints and always in the body.
     */
    @FormUrlEncoded
    @POST("bss/service/contentService!doDownload.do")
    Flowable<BaseBean> doDownload(@Field("userAccount") String userAccount, @Field("sid") String sid, @Field("accessType") int accessType, @Field("relationId") int relationId, @Field("channelCode") String channelCode);

    /**
     * Only channelCode is sent; a String comes back inside BaseBean.
     */
    @GET("bss/service/systemService!doGetSystemTime.do")
    Flowable<BaseBean<String>> doGetSystemTime(@Query("channelCode") String channelCode);

    /**
     * id is an int; the reply is DocumentInfo.DataBean.
     */
    @GET("bss/service/contentService!checkDocument.do")
    Flowable<BaseBean<DocumentInfo.DataBean>> checkDocument(@Query("id") int id, @Query("channelCode") String channelCode);

    /**
     * Eight query parameters: the ints recommend, page, pageSize and sort are always sent, the
     * Strings only when non-null.
     */
    @GET("bss/service/lawyerService!doGetLawyerList.do")
    Flowable<BaseBean<List<LawyerInfo>>> doGetLawyerList(@Query("recommend") int recommend, @Query("page") int page, @Query("pageSize") int pageSize, @Query("areaCode") String areaCode, @Query("fieldId") String fieldId, @Query("sort") int sort, @Query("lawyerName") String lawyerName, @Query("channelCode") String channelCode);

    /**
     * serviceId is a String, while sort and position are ints.
     */
    @GET("bss/service/orderService!doGetVOrderList.do")
    Flowable<BaseBean<List<EntrustmentInfo>>> doGetVOrderList(@Query("page") int page, @Query("pageSize") int pageSize, @Query("areaCode") String areaCode, @Query("serviceId") String serviceId, @Query("sort") int sort, @Query("position") int position, @Query("channelCode") String channelCode);

    /**
     * Answers the model package's LawyerInfo, unlike doGetlawerDetail, which returns the
     * lawyer.bean LawyerInfo.DataBean.
     */
    @GET("bss/service/lawyerService!doGetLawyerDetai.do")
    Flowable<BaseBean<LawyerInfo>> doGetLawyerDetai(@Query("userAccount") String userAccount, @Query("channelCode") String channelCode);

    /**
     * The reply is the nested LawyerInfo.ServersBean; serveId is a String.
     */
    @GET("bss/service/lawyerService!doGetServeDetail.do")
    Flowable<BaseBean<LawyerInfo.ServersBean>> doGetServeDetail(@Query("userAccount") String userAccount, @Query("serveId") String serveId, @Query("channelCode") String channelCode);

    /**
     * Paged comment list keyed by userAccount.
     */
    @GET("bss/service/lawyerService!doGetCommentList.do")
    Flowable<BaseBean<List<CommentInfo>>> doGetCommentList(@Query("page") int page, @Query("pageSize") int pageSize, @Query("userAccount") String userAccount, @Query("channelCode") String channelCode);

    /**
     * Eleven form fields: serverId, saveVideo and source are ints, and price goes as a String.
     */
    @FormUrlEncoded
    @POST("bss/service/orderService!doSaveOrder.do")
    Flowable<BaseBean<OrderInfo>> doSaveOrder(@Field("userAccount") String userAccount, @Field("sid") String sid, @Field("orderDemand") String orderDemand, @Field("phone") String phone, @Field("areaCode") String areaCode, @Field("serverId") int serverId, @Field("price") String price, @Field("lawyer") String lawyer, @Field("saveVideo") int saveVideo, @Field("channelCode") String channelCode, @Field("source") int source);

    /**
     * payType is an int; the result is a raw BaseBean.
     */
    @FormUrlEncoded
    @POST("bss/service/payService!doNotify.do")
    Flowable<BaseBean> doNotify(@Field("orderNo") String orderNo, @Field("userAccount") String userAccount, @Field("sid") String sid, @Field("payType") int payType, @Field("channelCode") String channelCode);

    /**
     * orderAmount is a String field; a String comes back inside BaseBean.
     */
    @FormUrlEncoded
    @POST("bss/service/payService!dogetPayUrlInfo.do")
    Flowable<BaseBean<String>> dogetPayUrlInfo(@Field("orderNo") String orderNo, @Field("userAccount") String userAccount, @Field("sid") String sid, @Field("proName") String proName, @Field("payType") int payType, @Field("orderAmount") String orderAmount, @Field("channelCode") String channelCode, @Field("source") int source);

    /**
     * Paged overload; the one after it uses the same path without page or pageSize.
     */
    @GET("bss/service/consultService!doGetQuestionAnswerList.do")
    Flowable<BaseBean<List<LoveAnswerInfo>>> doGetQuestionAnswerList(@Query("masterId") long masterId, @Query("userAccount") String userAccount, @Query("page") int page, @Query("pageSize") int pageSize, @Query("channelCode") String channelCode);

    /**
     * Unpaged overload: the query simply leaves out page and pageSize.
     */
    @GET("bss/service/consultService!doGetQuestionAnswerList.do")
    Flowable<BaseBean<List<LoveAnswerInfo>>> doGetQuestionAnswerList(@Query("masterId") long masterId, @Query("userAccount") String userAccount, @Query("channelCode") String channelCode);

    /**
     * createTime is sent as a String form field, and masterId is a long.
     */
    @FormUrlEncoded
    @POST("bss/service/consultService!doAddReplay.do")
    Flowable<BaseBean> doAddReplay(@Field("masterId") long masterId, @Field("userAccount") String userAccount, @Field("lawyerAccount") String lawyerAccount, @Field("content") String content, @Field("sid") String sid, @Field("createTime") String createTime, @Field("channelCode") String channelCode);

    /**
     * Seven form fields, all Strings, so any null one is omitted from the body.
     */
    @FormUrlEncoded
    @POST("bss/service/messageService!doSendMessage.do")
    Flowable<BaseBean> doSendMessage(@Field("fromUserAccount") String fromUserAccount, @Field("fromUserName") String fromUserName, @Field("fromUserIcon") String fromUserIcon, @Field("userAccount") String userAccount, @Field("message") String message, @Field("extra") String extra, @Field("channelCode") String channelCode);

    /**
     * Four String form fields; the reply is a raw BaseBean.
     */
    @FormUrlEncoded
    @POST("bss/service/orderService!doAddOrderTimer.do")
    Flowable<BaseBean> doAddOrderTimer(@Field("userAccount") String userAccount, @Field("orderNo") String orderNo, @Field("sid") String sid, @Field("channelCode") String channelCode);

    /**
     * Same four fields as doAddOrderTimer, on its own path.
     */
    @FormUrlEncoded
    @POST("bss/service/orderService!doCompeteOrder.do")
    Flowable<BaseBean> doCompeteOrder(@Field("orderNo") String orderNo, @Field("userAccount") String userAccount, @Field("sid") String sid, @Field("channelCode") String channelCode);

    /**
     * type is an int; String data comes back inside BaseBean.
     */
    @GET("bss/service/payService!dogetPayDetail.do")
    Flowable<BaseBean<String>> dogetPayDetail(@Query("type") int type, @Query("orderNo") String orderNo, @Query("userAccount") String userAccount, @Query("sid") String sid, @Query("channelCode") String channelCode);

    /**
     * List of FieldInfo from the model package; doGetField below returns a different FieldInfo
     * class.
     */
    @GET("bss/service/lawyerService!doGetFieldList.do")
    Flowable<BaseBean<List<FieldInfo>>> doGetFieldList(@Query("channelCode") String channelCode, @Query("userType") String userType);

    /**
     * This FieldInfo is the lawyer.bean one, written fully qualified so it does not clash with the
     * imported model FieldInfo.
     */
    @GET("bss/service/lawyerService!doGetField.do")
    Flowable<BaseBean<List<com.zalravan.law.app.mine.lawyer.bean.FieldInfo.DataBean>>> doGetField(@Query("channelCode") String channelCode, @Query("userType") String userType);

    /**
     * type is an int; the reply is a list of ServiceInfo.DataBean.
     */
    @GET("bss/service/lawyerService!doGetServerList.do")
    Flowable<BaseBean<List<ServiceInfo.DataBean>>> doGetServerList(@Query("type") int type, @Query("channelCode") String channelCode);

    /**
     * source is an int query parameter and always present.
     */
    @GET("bss/service/incomeService!doGetBillDetail.do")
    Flowable<BaseBean<List<IncomeRecordInfo.DataBean>>> doGetBillDetail(@Query("userAccount") String userAccount, @Query("page") int page, @Query("pageSize") int pageSize, @Query("channelCode") String channelCode, @Query("source") int source);

    /**
     * Overloaded by the systemService doGetIncomeDetail below, which takes an int type and returns
     * QuestionInfo items.
     */
    @GET("bss/service/incomeService!doGetIncomeDetail.do")
    Flowable<BaseBean<List<IncomeDetailInfo.DataBean>>> doGetIncomeDetail(@Query("userAccount") String userAccount, @Query("createTime") String createTime, @Query("page") int page, @Query("pageSize") int pageSize, @Query("channelCode") String channelCode);

    /**
     * Same name as the incomeService method above but a different path, parameters and item type;
     * Java picks between them by argument types.
     */
    @GET("bss/service/systemService!doGetIncomeDetail.do")
    Flowable<BaseBean<List<QuestionInfo.DataBean>>> doGetIncomeDetail(@Query("type") int type, @Query("channelCode") String channelCode);

    /**
     * Returns the lawyer.bean LawyerInfo.DataBean, fully qualified because LawyerInfo is imported
     * from the model package.
     */
    @GET("bss/service/lawyerService!doGetlawerDetail.do")
    Flowable<BaseBean<com.zalravan.law.app.mine.lawyer.bean.LawyerInfo.DataBean>> doGetlawerDetail(@Query("userAccount") String userAccount, @Query("type") int type, @Query("channelCode") String channelCode);

    /**
     * 获取地区的列表信息
     */
    @GET("bss/service/areaService!doGetAreaList.do")
    Flowable<AreaInfo> doGetAreaList(@Query("parentCode") String parentCode, @Query("channelCode") String channelCode);

    /**
     * nickName and payAccount travel together in one form; a null one is omitted.
     */
    @FormUrlEncoded
    @POST("bss/service/userService!doUpdateUserInfo.do")
    Flowable<BaseBean> doUpdateUserInfo(@Field("userAccount") String userAccount, @Field("sid") String sid, @Field("nickName") String nickName, @Field("payAccount") String payAccount, @Field("channelCode") String channelCode);

    /**
     * Twenty-one form fields: type, realType and terminalServer are ints and always sent, the rest
     * only when non-null.
     */
    @FormUrlEncoded
    @POST("bss/service/lawyerService!doAddLawyer.do")
    Flowable<BaseBean> doAddLawyer(@Field("userAccount") String userAccount, @Field("sid") String sid, @Field("type") int type, @Field("realType") int realType, @Field("realName") String realName, @Field("lawfirm") String lawfirm, @Field("idCard") String idCard, @Field("licenseNumber") String licenseNumber, @Field("startTime") String startTime, @Field("selefImg") String selefImg, @Field("idCardImg") String idCardImg, @Field("licenseImg") String licenseImg, @Field("areaCode") String areaCode, @Field("lawyerPhone") String lawyerPhone, @Field("lawyerEmail") String lawyerEmail, @Field("lawyerDescribe") String lawyerDescribe, @Field("fieldIds") String fieldIds, @Field("payAccount") String payAccount, @Field("serverNames") String serverNames, @Field("terminalServer") int terminalServer, @Field("channelCode") String channelCode);

    /**
     * orderStatus is a String here, while userType is an int.
     */
    @GET("bss/service/orderService!doGetOrderList.do")
    Flowable<BaseBean<List<OrderInfo>>> doGetOrderList(@Query("userAccount") String userAccount, @Query("sid") String sid, @Query("userType") int userType, @Query("orderStatus") String orderStatus, @Query("page") int page, @Query("pageSize") int pageSize, @Query("channelCode") String channelCode);

    /**
     * Four String fields with a raw BaseBean reply; doCloseOrder and doDelOrder have the same
     * shape.
     */
    @FormUrlEncoded
    @POST("bss/service/orderService!doOffOrders.do")
    Flowable<BaseBean> doOffOrders(@Field("userAccount") String userAccount, @Field("sid") String sid, @Field("orderNo") String orderNo, @Field("channelCode") String channelCode);

    /**
     * Same fields as doOffOrders, on its own path.
     */
    @FormUrlEncoded
    @POST("bss/service/orderService!doCloseOrder.do")
    Flowable<BaseBean> doCloseOrder(@Field("userAccount") String userAccount, @Field("sid") String sid, @Field("orderNo") String orderNo, @Field("channelCode") String channelCode);

    /**
     * The same four fields again, on the delete path.
     */
    @FormUrlEncoded
    @POST("bss/service/orderService!doDelOrder.do")
    Flowable<BaseBean> doDelOrder(@Field("userAccount") String userAccount, @Field("sid") String sid, @Field("orderNo") String orderNo, @Field("channelCode") String channelCode);

    /**
     * startsNum is an int, and labels goes as one String field.
     */
    @FormUrlEncoded
    @POST("bss/service/orderService!doAddOrderEval.do")
    Flowable<BaseBean> doAddOrderEval(@Field("userAccount") String userAccount, @Field("sid") String sid, @Field("orderNo") String orderNo, @Field("startsNum") int startsNum, @Field("evalContent") String evalContent, @Field("labels") String labels, @Field("channelCode") String channelCode);

    /**
     * GET keyed by orderNo, answered with a list of BidInfo.DataBean.
     */
    @GET("bss/service/orderService!doGetTenderList.do")
    Flowable<BaseBean<List<BidInfo.DataBean>>> doGetTenderList(@Query("orderNo") String orderNo, @Query("channelCode") String channelCode);

    /**
     * lawyer and orderNo both go in the form body.
     */
    @FormUrlEncoded
    @POST("bss/service/orderService!doBid.do")
    Flowable<BaseBean> doBid(@Field("userAccount") String userAccount, @Field("sid") String sid, @Field("lawyer") String lawyer, @Field("orderNo") String orderNo, @Field("channelCode") String channelCode);

    /**
     * RefundInfo is parsed from the whole body, with no BaseBean wrapper.
     */
    @GET("bss/service/orderService!doRefundInfo.do")
    Flowable<RefundInfo> doRefundInfo(@Query("userAccount") String userAccount, @Query("sid") String sid, @Query("orderNo") String orderNo, @Query("channelCode") String channelCode);

    /**
     * userType is an int; the reply is OrderDetailInfo inside BaseBean.
     */
    @GET("bss/service/orderService!doGetOrderDetails.do")
    Flowable<BaseBean<OrderDetailInfo>> doGetOrderDetails(@Query("userAccount") String userAccount, @Query("sid") String sid, @Query("userType") int userType, @Query("orderNo") String orderNo, @Query("channelCode") String channelCode);

    /**
     * wordTime and serverSign are String form fields.
     */
    @FormUrlEncoded
    @POST("bss/service/orderService!doCompleServer.do")
    Flowable<BaseBean> doCompleServer(@Field("userAccount") String userAccount, @Field("sid") String sid, @Field("orderNo") String orderNo, @Field("wordTime") String wordTime, @Field("serverSign") String serverSign, @Field("channelCode") String channelCode);

    /**
     * CheckInfo is parsed from the whole body; idCard and licenseNumber go in the query string.
     */
    @GET("bss/service/lawyerService!doCheckNumber.do")
    Flowable<CheckInfo> doCheckNumber(@Query("idCard") String idCard, @Query("licenseNumber") String licenseNumber, @Query("channelCode") String channelCode);

    /**
     * A GET whose reply is a raw BaseBean.
     */
    @GET("bss/service/orderService!doInspCompete.do")
    Flowable<BaseBean> doInspCompete(@Query("orderNo") String orderNo, @Query("userAccount") String userAccount, @Query("channelCode") String channelCode);

    @GET("bss/service/noteService!doGetFNotesContentList.do")
    Flowable<BaseBean<List<NodeGroup>>> doGetFNotesContentList(@QueryMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("bss/service/noteService!doDelContentNotes.do")
    Flowable<BaseBean> doDelContentNotes(@FieldMap Map<String, Object> map);

    /**
     * Same QueryMap rules as doGetFNotesContentList; the reply is NodeChild.
     */
    @GET("bss/service/noteService!doGetFNotesList.do")
    Flowable<BaseBean<NodeChild>> doGetFNotesList(@QueryMap Map<String, Object> map);

    /**
     * FieldMap form POST with a raw BaseBean reply.
     */
    @FormUrlEncoded
    @POST("bss/service/noteService!doDelChildNotes.do")
    Flowable<BaseBean> doDelChildNotes(@FieldMap Map<String, Object> map);

    /**
     * FieldMap form POST on the contentService path.
     */
    @FormUrlEncoded
    @POST("bss/service/contentService!doDeleteDocument.do")
    Flowable<BaseBean> doDeleteDocument(@FieldMap Map<String, Object> map);

    /**
     * Sends only channelCode, unlike doGetCartonnList, which takes a caricatureId.
     */
    @GET("bss/service/contentService!doGetCartoonList.do")
    Flowable<BaseBean<List<CartoonList.DataBean>>> doGetCartoonList(@Query("channelCode") String channelCode);

    /**
     * FieldMap form POST; the map's keys become the field names.
     */
    @FormUrlEncoded
    @POST("bss/service/noteService!doAddFNotes.do")
    Flowable<BaseBean> doAddFNotes(@FieldMap Map<String, Object> map);

    /**
     * Paged list of VoipListInfo.
     */
    @GET("bss/service/callService!doGetVideoOrderList.do")
    Flowable<BaseBean<List<VoipListInfo>>> doGetVideoOrderList(@Query("userAccount") String userAccount, @Query("sid") String sid, @Query("page") int page, @Query("pageSize") int pageSize, @Query("channelCode") String channelCode);

    /**
     * orderNo goes in the query; the reply is a list of VideoUrlInfo.DataBean.
     */
    @GET("bss/service/callService!doGetVideoUrl.do")
    Flowable<BaseBean<List<VideoUrlInfo.DataBean>>> doGetVideoUrl(@Query("userAccount") String userAccount, @Query("sid") String sid, @Query("orderNo") String orderNo, @Query("channelCode") String channelCode);

    /**
     * UnreadOrderInfo is parsed from the whole body.
     */
    @GET("bss/service/orderService!doGetUnreadOrderNum.do")
    Flowable<UnreadOrderInfo> doGetUnreadOrderNum(@Query("userAccount") String userAccount, @Query("sid") String sid, @Query("userType") int userType, @Query("channelCode") String channelCode);

    /**
     * userType and orderStatus are ints here, whereas doGetOrderList sends orderStatus as a
     * String.
     */
    @FormUrlEncoded
    @POST("bss/service/orderService!doCleanUnread.do")
    Flowable<BaseBean> doCleanUnread(@Field("userAccount") String userAccount, @Field("sid") String sid, @Field("userType") int userType, @Field("orderStatus") int orderStatus, @Field("channelCode") String channelCode);

    /**
     * Integer data inside BaseBean.
     */
    @GET("bss/service/consultService!doGetConsultNum.do")
    Flowable<BaseBean<Integer>> doGetConsultNum(@Query("userAccount") String userAccount, @Query("sid") String sid, @Query("channelCode") String channelCode);

    /**
     * Three String fields with a raw BaseBean reply.
     */
    @FormUrlEncoded
    @POST("bss/service/consultService!updateSReplyStatus.do")
    Flowable<BaseBean> updateSReplyStatus(@Field("userAccount") String userAccount, @Field("sid") String sid, @Field("channelCode") String channelCode);

    /**
     * attentionStatus is an int and always in the body.
     */
    @FormUrlEncoded
    @POST("bss/service/lawyerService!doAttentionLawyer.do")
    Flowable<BaseBean> doAttentionLawyer(@Field("userAccount") String userAccount, @Field("sid") String sid, @Field("lawyerAccount") String lawyerAccount, @Field("attentionStatus") int attentionStatus, @Field("channelCode") String channelCode);

    /**
     * The reply is Attention inside BaseBean.
     */
    @GET("bss/service/lawyerService!doGetAttentionStatus.do")
    Flowable<BaseBean<Attention>> doGetAttentionStatus(@Query("userAccount") String userAccount, @Query("lawyerAccount") String lawyerAccount, @Query("channelCode") String channelCode);

    /**
     * QueryMap GET; ConsultInfo is parsed from the whole body, not wrapped.
     */
    @GET("bss/service/consultService!doGetConsultListApp.do")
    Flowable<ConsultInfo> doGetConsultListApp(@QueryMap Map<String, Object> map);

    /**
     * Same map form and reply type as doGetConsultListApp, on its own path.
     */
    @GET("bss/service/consultService!doGetRecommendConsultList.do")
    Flowable<ConsultInfo> doGetRecommendConsultList(@QueryMap Map<String, Object> map);

    /**
     * Paged list of the model package's LawyerInfo.
     */
    @GET("bss/service/lawyerService!doGetAttentionList.do")
    Flowable<BaseBean<List<LawyerInfo>>> doGetAttentionList(@Query("userAccount") String userAccount, @Query("sid") String sid, @Query("page") int page, @Query("pageSize") int pageSize, @Query("channelCode") String channelCode);

    /**
     * callId and orderNo go as form fields.
     */
    @FormUrlEncoded
    @POST("bss/service/callService!doSetCallId.do")
    Flowable<BaseBean> doSetCallId(@Field("userAccount") String userAccount, @Field("sid") String sid, @Field("callId") String callId, @Field("orderNo") String orderNo, @Field("channelCode") String channelCode);

    /**
     * Four String fields with a raw BaseBean reply.
     */
    @FormUrlEncoded
    @POST("bss/service/callService!startVideo.do")
    Flowable<BaseBean> startVideo(@Field("userAccount") String userAccount, @Field("sid") String sid, @Field("orderNo") String orderNo, @Field("channelCode") String channelCode);

    /**
     * time is sent as a String form field.
     */
    @FormUrlEncoded
    @POST("bss/service/callService!doAddCallTIme.do")
    Flowable<BaseBean> doAddCallTIme(@Field("userAccount") String userAccount, @Field("sid") String sid, @Field("orderNo") String orderNo, @Field("time") String time, @Field("callId") String callId, @Field("channelCode") String channelCode);

    /**
     * A form POST whose reply is SignInInfo itself, unwrapped.
     */
    @FormUrlEncoded
    @POST("bss/service/pointService!doSignIn.do")
    Flowable<SignInInfo> doSignIn(@Field("userAccount") String userAccount, @Field("sid") String sid, @Field("channelCode") String channelCode);

    /**
     * UserScoreInfo is parsed from the whole body.
     */
    @GET("bss/service/pointService!doGetUserScore.do")
    Flowable<UserScoreInfo> doGetUserScore(@Query("userAccount") String userAccount, @Query("sid") String sid, @Query("channelCode") String channelCode);

    /**
     * Paged PointInfo list inside BaseBean.
     */
    @GET("bss/service/pointService!doGetUserScoreList.do")
    Flowable<BaseBean<List<PointInfo>>> doGetUserScoreList(@Query("userAccount") String userAccount, @Query("sid") String sid, @Query("page") int page, @Query("pageSize") int pageSize, @Query("channelCode") String channelCode);

    /**
     * InviteResultInfo is parsed from the whole body.
     */
    @GET("bss/service/pointService!doGetInvitationList.do")
    Flowable<InviteResultInfo> doGetInvitationList(@Query("userAccount") String userAccount, @Query("sid") String sid, @Query("page") int page, @Query("pageSize") int pageSize, @Query("channelCode") String channelCode);

    /**
     * interest is a String query parameter; AroundSthListInfo is parsed from the whole body.
     */
    @GET("bss/service/newsService!newsAroundList.do")
    Flowable<AroundSthListInfo> newsAroundList(@Query("page") int page, @Query("pageSize") int pageSize, @Query("areaCode") String areaCode, @Query("interest") String interest, @Query("channelCode") String channelCode);

    /**
     * Same AroundSthListInfo reply as newsAroundList; type is an int.
     */
    @GET("bss/service/newsService!myCollectList.do")
    Flowable<AroundSthListInfo> myCollectList(@Query("userAccount") String userAccount, @Query("sid") String sid, @Query("page") int page, @Query("pageSize") int pageSize, @Query("type") int type, @Query("channelCode") String channelCode);

    /**
     * Paged BroseInfo list inside BaseBean.
     */
    @GET("bss/service/newsService!doGetBrowseList.do")
    Flowable<BaseBean<List<BroseInfo>>> doGetBrowseList(@Query("userAccount") String userAccount, @Query("sid") String sid, @Query("page") int page, @Query("pageSize") int pageSize, @Query("channelCode") String channelCode);

    /**
     * id is a long; AroundSthDetailsInfo is parsed from the whole body.
     */
    @GET("bss/service/newsService!newsAroundDetail.do")
    Flowable<AroundSthDetailsInfo> newsAroundDetail(@Query("id") long id, @Query("userAccount") String userAccount, @Query("channelCode") String channelCode);

    /**
     * collectStatus is an int and id a long.
     */
    @FormUrlEncoded
    @POST("bss/service/newsService!updateCollectStatus.do")
    Flowable<BaseBean> updateCollectStatus(@Field("userAccount") String userAccount, @Field("id") long id, @Field("sid") String sid, @Field("collectStatus") int collectStatus, @Field("channelCode") String channelCode);

    /**
     * Same shape as updateCollectStatus, with likeStatus in place of collectStatus.
     */
    @FormUrlEncoded
    @POST("bss/service/newsService!updateLikeStatus.do")
    Flowable<BaseBean> updateLikeStatus(@Field("userAccount") String userAccount, @Field("id") long id, @Field("sid") String sid, @Field("likeStatus") int likeStatus, @Field("channelCode") String channelCode);

    /**
     * Same parameters as newsAroundList, but the list comes inside BaseBean.
     */
    @GET("bss/service/newsService!newsHotList.do")
    Flowable<BaseBean<List<NewsHotInfo>>> newsHotList(@Query("page") int page, @Query("pageSize") int pageSize, @Query("areaCode") String areaCode, @Query("interest") String interest, @Query("channelCode") String channelCode);

    /**
     * id is a long; a single NewsHotInfo comes back inside BaseBean.
     */
    @GET("bss/service/newsService!newsHotDetail.do")
    Flowable<BaseBean<NewsHotInfo>> newsHotDetail(@Query("userAccount") String userAccount, @Query("id") long id, @Query("channelCode") String channelCode);

    /**
     * GET with a raw BaseBean reply.
     */
    @GET("bss/service/consultService!getLawyerReplyNum.do")
    Flowable<BaseBean> getLawyerReplyNum(@Query("userAccount") String userAccount, @Query("sid") String sid, @Query("channelCode") String channelCode);

    /**
     * Three String fields with a raw BaseBean reply.
     */
    @FormUrlEncoded
    @POST("bss/service/consultService!emptyLawyerReplyNum.do")
    Flowable<BaseBean> emptyLawyerReplyNum(@Field("userAccount") String userAccount, @Field("sid") String sid, @Field("channelCode") String channelCode);

    /**
     * AppMsgInfo is parsed from the whole body; userType is an int.
     */
    @GET("bss/service/systemService!getAppMsg.do")
    Flowable<AppMsgInfo> getAppMsg(@Query("userType") int userType, @Query("channelCode") String channelCode);

    /**
     * List of ScoreActiveMode inside BaseBean.
     */
    @GET("bss/service/pointService!doGetList.do")
    Flowable<BaseBean<List<ScoreActiveMode>>> doGetList(@Query("channelCode") String channelCode);

    /**
     * sex is an int, while industryId and interestIds go as Strings.
     */
    @FormUrlEncoded
    @POST("bss/service/userService!doUserInfoAdditional.do")
    Flowable<BaseBean> doUserInfoAdditional(@Field("userAccount") String userAccount, @Field("sid") String sid, @Field("sex") int sex, @Field("birthday") String birthday, @Field("areaCode") String areaCode, @Field("industryId") String industryId, @Field("interestIds") String interestIds, @Field("channelCode") String channelCode);

    /**
     * Multipart with an avatar file part using the same name-and-filename trick; sex is an int
     * part.
     */
    @Multipart
    @POST("bss/service/userService!doEditUserInfo.do")
    Flowable<BaseBean> doEditUserInfo(@Part("userAccount") String userAccount, @Part("sid") String sid, @Part("sex") int sex, @Part("birthday") String birthday, @Part("areaCode") String areaCode, @Part("nickName") String nickName, @Part("channelCode") String channelCode, @Part("avatar\"; filename=\"avatar") RequestBody avatarBody);

    /**
     * IndustryInfo is parsed from the whole body.
     */
    @GET("bss/service/userService!doGetIndustry.do")
    Flowable<IndustryInfo> doGetIndustry(@Query("channelCode") String channelCode);

    /**
     * industryId is a single String field.
     */
    @FormUrlEncoded
    @POST("bss/service/userService!doUpdateIndustry.do")
    Flowable<BaseBean> doUpdateIndustry(@Field("userAccount") String userAccount, @Field("sid") String sid, @Field("industryId") String industryId, @Field("channelCode") String channelCode);

    /**
     * InterestsInfo is parsed from the whole body.
     */
    @GET("bss/service/userService!doGetInterest.do")
    Flowable<InterestsInfo> doGetInterest(@Query("channelCode") String channelCode);

    /**
     * ScoreRule inside BaseBean.
     */
    @GET("bss/service/pointService!doGetScore.do")
    Flowable<BaseBean<ScoreRule>> doGetScore(@Query("channelCode") String channelCode);

    /**
     * interestIds goes as one String field.
     */
    @FormUrlEncoded
    @POST("bss/service/userService!doUpdateInterest.do")
    Flowable<BaseBean> doUpdateInterest(@Field("userAccount") String userAccount, @Field("sid") String sid, @Field("interestIds") String interestIds, @Field("channelCode") String channelCode);

    /**
     * List of Strings inside BaseBean.
     */
    @GET("bss/service/pointService!doGetSignDates.do")
    Flowable<BaseBean<List<String>>> doGetSignDates(@Query("userAccount") String userAccount, @Query("sid") String sid, @Query("channelCode") String channelCode);

    /**
     * UserInfo inside BaseBean; no sid is sent.
     */
    @GET("bss/service/userService!doGetUserImage.do")
    Flowable<BaseBean<UserInfo>> doGetUserImage(@Query("userAccount") String userAccount, @Query("channelCode") String channelCode);

    /**
     * LegalServicesInfo is parsed from the whole body.
     */
    @GET("bss/service/lawyerService!doGetLawyersServices.do")
    Flowable<LegalServicesInfo> doGetLawyersServices(@Query("userAccount") String userAccount, @Query("sid") String sid, @Query("channelCode") String channelCode);

    /**
     * VideoItem is parsed from the whole body; both lawyerAccount and userAccount are sent.
     */
    @GET("bss/service/callService!doGetTerminalVideoList.do")
    Flowable<VideoItem> doGetTerminalVideoList(@Query("lawyerAccount") String lawyerAccount, @Query("sid") String sid, @Query("userAccount") String userAccount, @Query("channelCode") String channelCode);

    /**
     * WorkTimeInfo inside BaseBean.
     */
    @GET("bss/service/lawyerService!doGetLawyerWorkTime.do")
    Flowable<BaseBean<WorkTimeInfo>> doGetLawyerWorkTime(@Query("userAccount") String userAccount, @Query("sid") String sid, @Query("channelCode") String channelCode);

    /**
     * Seven String form fields, each omitted when null.
     */
    @FormUrlEncoded
    @POST("bss/service/lawyerService!doAddOrUpdateLawyerWorkTime.do")
    Flowable<BaseBean> doAddOrUpdateLawyerWorkTime(@Field("userAccount") String userAccount, @Field("sid") String sid, @Field("workType") String workType, @Field("workDay") String workDay, @Field("workStartTime") String workStartTime, @Field("workEndTime") String workEndTime, @Field("channelCode") String channelCode);

    /**
     * firmName is URL-encoded into the query; the reply is a list of Strings.
     */
    @GET("bss/service/lawyerService!doGetFirmList.do")
    Flowable<BaseBean<List<String>>> doGetFirmList(@Query("firmName") String firmName, @Query("channelCode") String channelCode);

    /**
     * serviceStatus is an int and always in the body.
     */
    @FormUrlEncoded
    @POST("bss/service/lawyerService!doUpdateServiceStatus.do")
    Flowable<BaseBean> doUpdateServiceStatus(@Field("userAccount") String userAccount, @Field("sid") String sid, @Field("serviceStatus") int serviceStatus, @Field("channelCode") String channelCode);

    /**
     * Three String fields with a raw BaseBean reply.
     */
    @FormUrlEncoded
    @POST("bss/service/userService!doLogoutStatus.do")
    Flowable<BaseBean> doLogoutStatus(@Field("userAccount") String userAccount, @Field("sid") String sid, @Field("channelCode") String channelCode);

    /**
     * Seven parameters: page and pageSize are ints, the five Strings are dropped when null.
     */
    @GET("bss/service/subjectService!doSubjectSearch.do")
    Flowable<BaseBean<List<SubjectSearchResultMode>>> doSubjectSearch(@Query("page") int page, @Query("pageSize") int pageSize, @Query("areaCode") String areaCode, @Query("classCode") String classCode, @Query("key") String key, @Query("interest") String interest, @Query("channelCode") String channelCode);

    /**
     * Paged SubjectClassMode list.
     */
    @GET("bss/service/subjectService!doGetSubjectClassList.do")
    Flowable<BaseBean<List<SubjectClassMode>>> doGetSubjectClassList(@Query("areaCode") String areaCode, @Query("page") int page, @Query("pageSize") int pageSize, @Query("classCode") String classCode, @Query("interest") String interest, @Query("channelCode") String channelCode);

    /**
     * SubjectClassContentMode is parsed from the whole body.
     */
    @GET("bss/service/subjectService!doGetSubjectClassContentList.do")
    Flowable<SubjectClassContentMode> doGetSubjectClassContentList(@Query("areaCode") String areaCode, @Query("classCode") String classCode, @Query("interest") String interest, @Query("channelCode") String channelCode);

    /**
     * ClassDetailMode inside BaseBean.
     */
    @GET("bss/service/subjectService!doGetClassDetail.do")
    Flowable<BaseBean<ClassDetailMode>> doGetClassDetail(@Query("classCode") String classCode, @Query("channelCode") String channelCode);

    /**
     * Overload of the contentService doGetContentList, told apart by the long subjectId and
     * interest; the path and item type differ.
     */
    @GET("bss/service/subjectService!doGetContentList.do")
    Flowable<BaseBean<List<ContentListMode>>> doGetContentList(@Query("page") int page, @Query("pageSize") int pageSize, @Query("areaCode") String areaCode, @Query("classCode") String classCode, @Query("subjectId") long subjectId, @Query("interest") String interest, @Query("channelCode") String channelCode);

    /**
     * Takes a long subjectId, unlike the contentService overload, which takes a String contentId.
     */
    @GET("bss/service/subjectService!doGetContentDetail.do")
    Flowable<BaseBean<ContentDetailMode>> doGetContentDetail(@Query("subjectId") long subjectId, @Query("channelCode") String channelCode);

    /**
     * Same path as the next overload; this one sends no account and parses ExamMode2 from the
     * whole body.
     */
    @GET("bss/service/examService!doGetExamList.do")
    Flowable<ExamMode2> doGetExamList(@Query("page") int page, @Query("pageSize") int pageSize, @Query("classCode") String classCode, @Query("type") int type, @Query("channelCode") String channelCode);

    /**
     * Adds userAccount and sid and expects a list of ExamMode inside BaseBean; Java picks between
     * the overloads by argument count.
     */
    @GET("bss/service/examService!doGetExamList.do")
    Flowable<BaseBean<List<ExamMode>>> doGetExamList(@Query("page") int page, @Query("pageSize") int pageSize, @Query("classCode") String classCode, @Query("type") int type, @Query("userAccount") String userAccount, @Query("sid") String sid, @Query("channelCode") String channelCode);

    /**
     * id is a long and always sent.
     */
    @GET("bss/service/examService!doGetExamDetail.do")
    Flowable<BaseBean<ExamDetailMode>> doGetExamDetail(@Query("id") long id, @Query("userAccount") String userAccount, @Query("sid") String sid, @Query("channelCode") String channelCode);

    /**
     * examId is a long and rd an int; a String comes back inside BaseBean.
     */
    @GET("bss/service/examService!getExamPaperInfo.do")
    Flowable<BaseBean<String>> getExamPaperInfo(@Query("examId") long examId, @Query("rd") int rd, @Query("userAccount") String userAccount, @Query("sid") String sid, @Query("channelCode") String channelCode);

    /**
     * FieldMap form POST; the reply is SubmitExamMode inside BaseBean.
     */
    @FormUrlEncoded
    @POST("bss/service/examService!doSubmitExam.do")
    Flowable<BaseBean<SubmitExamMode>> doSubmitExam(@FieldMap Map<String, Object> map);

    /**
     * UserDataMode is parsed from the whole body.
     */
    @GET("bss/service/userService!doGetUserData.do")
    Flowable<UserDataMode> doGetUserData(@Query("userAccount") String userAccount, @Query("sid") String sid, @Query("channelCode") String channelCode);

    /**
     * Same reply type as doGetlawerDetail, with sid added to the query.
     */
    @GET("bss/service/lawyerService!getChecklawyerDetail.do")
    Flowable<BaseBean<com.zalravan.law.app.mine.lawyer.bean.LawyerInfo.DataBean>> getChecklawyerDetail(@Query("userAccount") String userAccount, @Query("type") int type, @Query("sid") String sid, @Query("channelCode") String channelCode);

    /**
     * CommonProblemInfo inside BaseBean.
     */
    @GET("bss/service/systemService!doGetConfig.do")
    Flowable<BaseBean<CommonProblemInfo>> doGetConfig(@Query("channelCode") String channelCode);

    /**
     * questionId is sent as a String, and String data comes back inside BaseBean.
     */
    @GET("bss/service/systemService!doGetQuestionDetail.do")
    Flowable<BaseBean<String>> doGetQuestionDetail(@Query("questionId") String questionId, @Query("channelCode") String channelCode);
}
