/*
 * Wraps each ApiService request in a static method, so screens can ask for data without building
 * the service themselves. Most methods follow one path: they take the service from
 * RetrofitHelper.getInstance().create(ApiService.class), call the method of matching purpose with
 * the caller's arguments plus fixed extras (most often GlobalConstant.CHANNEL_CODE), and apply
 * RxSchedulers.io_main before handing the Flowable back. Some methods also read the stored user's
 * account or sid from SpUtil. Two of them, doGetContentDetail and newsHotDetail, choose between a
 * logged-in and an anonymous request through SpUtil.isLogin. doGetSwitch and downloadImage return
 * an Observable with no transformer, and downloadImage goes through ImageDownUtil instead. The
 * class declares no fields, so its calls need no particular order.
 */
package com.zalravan.law.api;

import com.zalravan.law.app.examination.util.ImageDownUtil;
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
import com.bravario.wangkai.bean.BaseBean;
import com.zalravan.law.common.GlobalConstant;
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
import com.zalravan.law.utils.SpUtil;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Only static methods and no fields; each call builds its request from its arguments and, in some
 * methods, from whatever user SpUtil holds at that moment, so a login change is picked up by the
 * next call without any reset here.
 */
public class ApiFactory {
    /**
     * Sends no channel code or other argument, so the ApiService method takes none; nothing
     * subscribes here, the caller does that on the returned Flowable.
     */
    public static Flowable<BaseBean<LeadPageInfo>> getLoginLeadPage(){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .getLoginLeadPage()
                .compose(RxSchedulers.io_main());
    }

    /**
     * 根据当前版本号获取是否需要更新以及更新信息
     * @return
     */
    public static Flowable<BaseBean<UpdateInfo.DataBean>> doGetUpdateMessage(){
        // The version sent is the literal "3.0.0", not a value read at run time, so changing the
        // reported version means editing this line; GlobalConstant.machineCode and applyCode go
        // with it instead of the channel code.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetUpdateMessage("3.0.0", GlobalConstant.machineCode, GlobalConstant.applyCode)
                .compose(RxSchedulers.io_main());
    }

    /**
     * 反馈
     * @return
     */
    public static Flowable<BaseBean> feekback(String content ,String contactWay ){
        // The account comes from SpUtil.getUser() without a null check, so a stored user is a
        // precondition; the request is tagged with applyCode rather than CHANNEL_CODE, and the
        // ApiService method is spelled feedback while this wrapper is feekback.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .feedback(content ,contactWay ,SpUtil.getUser().getUserAccount() ,GlobalConstant.applyCode)
                .compose(RxSchedulers.io_main());
    }

    /**
     * 判断隐藏栏目
     * @return
     */
    public static Observable<BaseBean<String>> doGetSwitch( int type ){
        // Returns ApiService's Observable as is: no RxSchedulers transformer is composed and no
        // channel code is sent, so the caller must supply any scheduling it needs before
        // subscribing.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetSwitch(type);
    }


    /**
     * 问答-获取题目列表
     * @param applyCode
     * @return
     */
    public static Flowable<BaseBean<List<GameMode>>> doGetGameList(int applyCode ){
        // The caller supplies applyCode, and nothing from GlobalConstant is added, so a wrong code
        // passed in goes straight to the request.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetGameList(applyCode)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Sends macid with a fixed "0" as the second argument; the result is Consult2Mode itself
     * rather than a BaseBean, so callers read it without unwrapping.
     */
    public static Flowable<Consult2Mode> doGetUrl(String macid){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetUrl(macid ,"0")
                .compose(RxSchedulers.io_main());
    }

    /**
     * One of two doGetConsultList overloads; this one pages by pageNo within classCode, sends no
     * channel code and yields Consult1Mode items, while the three-int overload further down sends
     * the stored user's account.
     */
    public static Flowable<BaseBean<List<Consult1Mode>>> doGetConsultList( int pageNo ,String classCode){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetConsultList(pageNo ,classCode)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Takes no arguments and adds no channel code; the reply carries a single QAInfo.
     */
    public static Flowable<BaseBean<QAInfo>> doGetQaAddress(){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetQaAddress()
                .compose(RxSchedulers.io_main());
    }


    /**
     * @param username
     * @param password
     * @return
     */
    public static Flowable<BaseBean<User>> userLogin(String username, String password) {
        // Credentials go to ApiService exactly as given, with no trimming or checks here;
        // CHANNEL_CODE is appended last, the layout most methods below follow.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .userLogin(username, password, GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * 第三方登录
     *
     * @param openId
     * @param type
     * @return
     */
    public static Flowable<BaseBean<User>> userLuserLoginByOtherWayogin(String openId, int type) {
        // Forwards openId and the type code to ApiService's userLoginByOtherWay, which is the name
        // to search for when tracing this request, since this wrapper's own name differs.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .userLoginByOtherWay(openId, type,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * 手机验证码快速登录
     *
     * @param mobile
     * @param code
     * @param openId
     * @return
     */
    public static Flowable<BaseBean<User>> loginByMobileCode(String mobile, String code, String openId, int type) {
        // Forwards mobile, code, openId and type in that order, then CHANNEL_CODE; this method
        // does not check which of openId or type are set.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .loginByMobileCode(mobile, code, openId, type, GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * @param username
     * @param password
     * @param userPhone
     * @param code
     * @param openId
     * @param type
     * @param nickName
     * @param imageUrl
     * @return
     */
    public static Flowable<BaseBean<User>> userRegister(String username, String password, String userPhone, String code,
                                                        String openId, int type, String nickName, String imageUrl) {
        // All eight arguments are forwarded by position, so ApiService's userRegister has to keep
        // the order account, password, phone, code, openId, type, nickName, imageUrl, followed by
        // CHANNEL_CODE; swapping two String parameters would compile without warning.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .userRegister(username, password, userPhone, code, openId, type, nickName, imageUrl,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }


    /**
     * 验证账号是否重复
     *
     * @param userAccount
     * @return
     */
    public static Flowable<BaseBean<Boolean>> userValidateAccount(String userAccount) {
        // The answer arrives as a Boolean inside BaseBean; this method adds no reading of it.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .userValidateAccount(userAccount, GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * 发送短信
     *
     * @param type       类别
     * @param contactWay 手机号码
     * @param validate   验证码
     * @return
     */
    public static Flowable<BaseBean<String>> userSendMsg(String type, String contactWay, String validate) {
        // A fixed 2 is inserted between validate and CHANNEL_CODE on every request, and callers
        // have no way to change it through this method.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .userSendMsg(type, contactWay, validate, 2,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * 验证验证码
     *
     * @param contactWay 手机号码
     * @param code       验证码
     * @return
     */
    public static Flowable<BaseBean<Boolean>> userValidateCode(String contactWay, String code) {
        // Builds a new Flowable per call; the verification result is not kept here, so each check
        // the screen needs goes out as its own request.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .userValidateCode(contactWay, code, GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * 校验图形验证码
     *
     * @param rid
     * @param picCode
     * @param userAccount
     * @return
     */
    public static Flowable<BaseBean<VerfiyPicCodeInfo>> userValidatePicCode(String rid, String picCode, String userAccount) {
        // rid, picCode and userAccount are forwarded unchanged and in that order, followed by
        // CHANNEL_CODE; the check itself is done by the request, not in this method.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .userValidatePicCode(rid, picCode, userAccount, GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * 获取图片验证码
     *
     * @return
     */
    public static Flowable<BaseBean<GetVerfiyPicInfo>> userGetValidatePicCode() {
        // Only the channel code is sent; the reply is a GetVerfiyPicInfo inside BaseBean.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .userGetValidatePicCode( GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }


    /**
     * 更新密码
     *
     * @param userAccount
     * @param code
     * @param userPassword
     * @param newPassword
     * @param sid
     * @return
     */
    public static Flowable<BaseBean<String>> userUpdatePassword(String userAccount, String code, String userPassword,
                                                                String newPassword, String sid) {
        // Both the current userPassword and newPassword are sent, with code and the sid given by
        // the caller; unlike userUpdatePhoneOrMail, sid is not read from SpUtil, so the caller
        // decides which session is used.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .userUpdatePassword(userAccount, code, userPassword, newPassword, sid, GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * 根据短信类型判断是否修改手机号还是邮箱
     *
     * @param userAccount
     * @param contactWay
     * @param oldContactWay
     * @param code
     * @param type
     * @return
     */
    public static Flowable<BaseBean<String>> userUpdatePhoneOrMail(String userAccount, String contactWay,
                                                                   String oldContactWay, String code,
                                                                   String type) {
        // sid is read from the stored user rather than passed in, so this needs SpUtil to hold a
        // user and always uses its session; type is forwarded unchanged.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .userUpdatePhoneOrMail(userAccount, contactWay, oldContactWay, code,
                        type, SpUtil.getUser().getSid(), GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }


    /**
     * 用户详细信息
     *
     * @param userAccount
     * @param sid
     * @return
     */
    public static Flowable<BaseBean<User>> getUserDetail(String userAccount, String sid) {
        // Account and sid both come from the caller, so this call does not depend on what SpUtil
        // holds.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .getUserDetail(userAccount, sid, GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * 查询该地域下的分类列表
     * @param pageSize
     * @return
     */
    public static Flowable<BaseBean<List<HomeBtnInfo>>> doGetClassList(Integer pageSize, String classCode, String type, String areaCode) {
        // pageSize is a boxed Integer, so a null can reach ApiService as is; classCode, type and
        // areaCode follow in that order before CHANNEL_CODE.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetClassList(pageSize, classCode, type, areaCode, GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * contentsSize is a String while page and pageSize are ints; all five values plus the channel
     * code go out in the declared order.
     */
    public static Flowable<BaseBean<List<ContentInfo>>> doGetClassContentList(int page, int pageSize, String areaCode, String classCode, String contentsSize) {
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetClassContentList(page, pageSize, areaCode, classCode, contentsSize, GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * 查询该地域下的轮播Banner
     * @return
     */
    public static Flowable<BaseBean<List<BannerInfo>>> doGetBannerList(String areaCode, int position) {
        // Sends areaCode and position, then CHANNEL_CODE; the reply is a list of BannerInfo.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetBannerList(areaCode,position,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }
    /**
     * First of several similarly named content calls: this one yields ContentInfo.ContentsEntity
     * items, doGetContentList1 a single ContentInfo, doGetContentList2 a list of ContentInfo, and
     * a six-argument doGetContentList overload later yields ContentListMode items.
     */
    public static Flowable<BaseBean<List<ContentInfo.ContentsEntity>>> doGetContentList(int page, int pageSize, String areaCode, String classCode) {
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetContentList(page, pageSize, areaCode, classCode ,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Filters by areaCode and cartoonName with paging and returns one ContentInfo rather than a
     * list.
     */
    public static Flowable<BaseBean<ContentInfo>> doGetContentList1(int page, int pageSize, String areaCode,String cartoonName) {
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetContentList1(page, pageSize, areaCode ,cartoonName,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Takes the same arguments as doGetContentList1 but calls a separate ApiService method and
     * returns a list of ContentInfo.
     */
    public static Flowable<BaseBean<List<ContentInfo>>> doGetContentList2(int page, int pageSize, String areaCode,String cartoonName) {
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetContentList2(page, pageSize, areaCode ,cartoonName,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }
    /**
     * Takes no caller input; only the channel code is sent.
     */
    public static Flowable<BaseBean< List<TitleInfo>>> doGetOnlineTitleList(){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetOnlineTitleList(GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * titleId, areaCode and classCode are forwarded in that order, then CHANNEL_CODE.
     */
    public static Flowable<BaseBean<List<OnlineListInfo>>> doGetOnlineList(String titleId,String areaCode, String classCode) {
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetOnlineList(titleId,areaCode, classCode,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Reads the stored user's account only after SpUtil.isLogin() is true, so SpUtil.getUser() is
     * never touched for a reader who is not logged in; the two branches differ in that single
     * argument.
     */
    public static Flowable<BaseBean<ContentDetail.DataBean>> doGetContentDetail( String contentId , int relationType ) {

      if(SpUtil.isLogin()){
          return RetrofitHelper.getInstance().create(ApiService.class)
                  .doGetContentDetail(contentId , relationType  ,SpUtil.getUser().getUserAccount() ,GlobalConstant.CHANNEL_CODE)
                  .compose(RxSchedulers.io_main());
      } else {
          // The empty string fills the account slot, so the same ApiService signature serves both
          // cases.
          return RetrofitHelper.getInstance().create(ApiService.class)
                  .doGetContentDetail(contentId , relationType  ,"" ,GlobalConstant.CHANNEL_CODE)
                  .compose(RxSchedulers.io_main());
      }

    }

    /**
     * 条文详情
     *
     * @param id
     * @return
     */
    public static Flowable<BaseBean<CaseInfo>> getCaseDetail(int id) {
        // id is an int here, while news, exam and subject ids elsewhere in this class are long, so
        // values passed must fit in an int.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .getCaseDetail(id, GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * 法律法规详情
     *
     * @param id
     * @return
     */
    public static Flowable<BaseBean<LawInfo>> getLawDetail(int id) {
        // Same layout as getCaseDetail but calls a separate ApiService method and returns LawInfo.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .getLawDetail(id, GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * onlineClassCode and areaCode are forwarded in that order; the reply is a
     * HandleInfo.DataBean.
     */
    public static Flowable<BaseBean<HandleInfo.DataBean>> doGetHandleInfo(String onlineClassCode,String areaCode ){
        return  RetrofitHelper.getInstance().create(ApiService.class)
                .doGetHandleInfo(onlineClassCode,areaCode,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }
    /**
     * Unpaged form that forwards to ApiService's doGetContDetailByType; the whole list for
     * contentId and relationType comes in one reply.
     */
    public static Flowable<BaseBean<List<ContentDetailInfo.DataBean>>> doGetContentDetailByType( String contentId, int relationType ) {
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetContDetailByType(contentId, relationType,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Page size is fixed at 15, so the caller picks only page; for page 2 the request carries page
     * 2 and pageSize 15, and a screen wanting another size must change this literal.
     */
    public static Flowable<BaseBean<List<ContentDetailInfo.DataBean>>> doGetContentDetailByTypeAndPage(int page, String contentId, int relationType ) {
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetContDetailByTypeAndPage(page, 15, contentId, relationType,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * This overload takes caricatureId and forwards to ApiService's doGetCartonnList; the
     * no-argument overload further down calls doGetCartoonList and returns CartoonList.DataBean
     * items instead.
     */
    public static Flowable<BaseBean<List<CartoonInfo.DataBean>>> doGetCartoonList(int caricatureId) {
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetCartonnList(caricatureId,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * userAccount comes from the caller but sid from the stored user, so the two are only paired
     * correctly when the caller passes the stored user's own account; masterId is a long.
     */
    public static Flowable<BaseBean> updateViewStatus(String userAccount, long masterId ){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .updateViewStatus(userAccount,masterId,SpUtil.getUser().getSid(),GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }


    /**
     * oldURL is sent as given, with no encoding or checks here; the reply is a VideoInfo inside
     * BaseBean.
     */
    public static Flowable<BaseBean<VideoInfo>> doGetMediaURL( String oldURL){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetMediaURL(oldURL,GlobalConstant.CHANNEL_CODE)

                .compose(RxSchedulers.io_main());
    }
    /**
     * Paging is left to the caller: page and pageSize are forwarded unchanged after the account.
     */
    public static Flowable<BaseBean<List<MessageInfo>>> doGetMessageList(String userAccount,int page, int pageSize){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetMessageList(userAccount,page, pageSize,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Asks by account alone; no sid is sent with this request.
     */
    public static Flowable<BaseBean<MessageRead>> doGetHasUnreadMsg( String userAccount){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetHasUnreadMsg(userAccount,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Short overload: account and sid both come from SpUtil.getUser(), called twice, so a stored
     * user is required; fieldId and content follow them.
     */
    public static Flowable<BaseBean<String>> doAddConsult(int fieldId, String content){
         return RetrofitHelper.getInstance().create(ApiService.class)
                 .doAddConsult(SpUtil.getUser().getUserAccount() ,SpUtil.getUser().getSid(),fieldId, content,GlobalConstant.CHANNEL_CODE)
                 .compose(RxSchedulers.io_main());
     }

    /**
     * Long overload: every identity value, including lawyerAccount and sid, comes from the caller
     * instead of SpUtil, along with masterId and contentId.
     */
    public static Flowable<BaseBean<String>> doAddConsult(long masterId,int contentId,String consultContent,String userAccount, String lawyerAccount,String sid ){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doAddConsult(masterId, contentId,  consultContent, userAccount,  lawyerAccount, sid,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * key is sent as typed; an empty or null key is not filtered out here.
     */
    public static Flowable<BaseBean<List<SearchResultInfo>>> doSearchResultList(int page, int pageSize, String areaCode, String key) {
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doSearchResultList(page, pageSize, areaCode , key,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }
    /**
     * Forwards to ApiService's doGetDownMessageList with the stored account and a fixed page size
     * of 15; only the account, not the sid, is read from SpUtil.
     */
    public static Flowable<BaseBean<List<DownloadInfo.DataBean>>> doGetAccessList(int accessType,int page){
            return RetrofitHelper.getInstance().create(ApiService.class)
                    .doGetDownMessageList(SpUtil.getUser().getUserAccount(),accessType,page,15,GlobalConstant.CHANNEL_CODE)
                    .compose(RxSchedulers.io_main());
        }
    /**
     * Arguments are reordered: callers pass page first, but pos is sent first, then the stored
     * account, then page and pageSize. Java tells this overload apart from the other
     * doGetConsultList by its three ints against an int and a String.
     */
    public static Flowable<BaseBean<List<ConsultInfo.DataBean>>> doGetConsultList(int page,int pos, int pageSize){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetConsultList(pos,SpUtil.getUser().getUserAccount(),page,pageSize,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Only masterId, page and the channel code are sent; no page size or session goes with it.
     */
    public static Flowable<BaseBean<List<ReplayInfo.DataBean>>> doGetReplayList(long masterId, int page){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetReplayList(masterId,page,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }


    /**
     * The file travels as body, placed after CHANNEL_CODE; building that RequestBody, including
     * its media type, is left to the caller.
     */
    public static Flowable<BaseBean<List<ImageInfo.DataBean>>> doUploadImageSingle(String userAccount, int imageType, String orderNo, String sid, RequestBody body){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doUploadImageSingle(userAccount,imageType,orderNo,sid,GlobalConstant.CHANNEL_CODE,body)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Two bodies go out in one request, body1 before body2, in the order the caller passes them.
     */
    public static Flowable<BaseBean<List<ImageInfo.DataBean>>> doUploadIdCard(String userAccount, int imageType, String orderNo, String sid, RequestBody body1, RequestBody body2){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doUploadIdCard(userAccount,imageType,orderNo,sid,GlobalConstant.CHANNEL_CODE,body1,body2)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Account and sid both come from the stored user; accessTpye and relationId are forwarded
     * unchanged and only a plain BaseBean comes back.
     */
    public static Flowable<BaseBean> doDownload(int accessTpye, int relationId){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doDownload(SpUtil.getUser().getUserAccount(),SpUtil.getUser().getSid(),accessTpye,relationId,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Only the channel code is sent; the time arrives as a String, so any parsing is up to the
     * caller.
     */
    public static Flowable<BaseBean<String>> doGetSystemTime(){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetSystemTime(GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * id is an int and is forwarded unchanged; the reply is a DocumentInfo.DataBean.
     */
    public static Flowable<BaseBean<DocumentInfo.DataBean>> checkDocument( int id){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .checkDocument(id, GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());

    }

    /**
     * Seven filters go out in the order recommend, page, pageSize, areaCode, fieldId, sort,
     * lawyerName; fieldId is a String here although doAddConsult takes an int fieldId.
     */
    public static Flowable<BaseBean<List<LawyerInfo>>> doGetLawyerList( int recommend ,int page,int pageSize,String areaCode,String fieldId,int sort,String lawyerName){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetLawyerList( recommend, page, pageSize, areaCode, fieldId, sort, lawyerName,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * serviceId and position travel with the paging and sort values, all forwarded in declared
     * order.
     */
    public static Flowable<BaseBean<List<EntrustmentInfo>>> doGetVOrderList( int page,int pageSize,String areaCode,String serviceId,int sort, int position){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetVOrderList(page, pageSize, areaCode, serviceId, sort, position,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Returns com.zalravan.law.model.LawyerInfo, unlike doGetlawerDetail's lawyer-bean type.
     */
    public static Flowable<BaseBean<LawyerInfo>> doGetLawyerDetai(String userAccount ){
        // Only the account and channel code are sent; no sid is involved.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetLawyerDetai(userAccount,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Both ids are Strings; the reply is the nested ServersBean of the model LawyerInfo.
     */
    public static Flowable<BaseBean<LawyerInfo.ServersBean>> doGetServeDetail(String userAccount, String serveId){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetServeDetail( userAccount, serveId,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * page and pageSize are forwarded unchanged, with userAccount after them.
     */
    public static Flowable<BaseBean<List<CommentInfo>>> doGetCommentList( int page,int pageSize,String userAccount ){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetCommentList(page, pageSize, userAccount,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * price is a String and is sent as given, with no number formatting; a fixed 1 follows
     * CHANNEL_CODE, as in dogetPayUrlInfo and doGetBillDetail, and the caller cannot change it.
     */
    public static Flowable<BaseBean<OrderInfo>> doSaveOrder(String userAccount, String sid, String orderDemand, String phone, String areaCode , int serverId  , String price , String lawyer , int saveVideo ){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doSaveOrder(userAccount, sid, orderDemand, phone, areaCode, serverId, price, lawyer, saveVideo, GlobalConstant.CHANNEL_CODE,1)
                .compose(RxSchedulers.io_main());
    }

    /**
     * payType is an int forwarded unchanged after sid.
     */
    public static Flowable<BaseBean> doNotify(String orderNo, String userAccount, String sid, int payType ){
        return  RetrofitHelper.getInstance().create(ApiService.class)
                .doNotify(orderNo, userAccount, sid, payType, GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * orderAmount is a String sent unformatted; proName sits between sid and payType, and the
     * trailing fixed 1 matches the one in doSaveOrder.
     */
    public static Flowable<BaseBean<String>> dogetPayUrlInfo(String orderNo, String userAccount, String sid, String proName, int payType, String orderAmount){
        return  RetrofitHelper.getInstance().create(ApiService.class)
                .dogetPayUrlInfo(orderNo, userAccount, sid, proName, payType, orderAmount, GlobalConstant.CHANNEL_CODE,1)
                .compose(RxSchedulers.io_main());
    }





    /**
     * Paged overload; the two-argument one below sends neither page nor pageSize.
     */
    public static Flowable<BaseBean<List<LoveAnswerInfo>>> doGetQuestionAnswerList(long masterId, String userAccount ,int page,int pageSize) {
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetQuestionAnswerList(masterId,userAccount, page, pageSize, GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());

    }

    /**
     * Unpaged overload: only masterId, userAccount and the channel code are sent.
     */
    public static Flowable<BaseBean<List<LoveAnswerInfo>>> doGetQuestionAnswerList(long masterId, String userAccount ) {
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetQuestionAnswerList(masterId,userAccount,   GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());

    }

    /**
     * createTime is supplied by the caller as a String rather than stamped here, so the caller's
     * clock source decides it.
     */
    public static Flowable<BaseBean> doAddReplay(long masterId, String userAccount, String lawyerAccount, String content,String sid,String createTime) {
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doAddReplay(masterId,userAccount,lawyerAccount,content,sid,createTime,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    public static Flowable<BaseBean> doSendMessage(String fromUserAccount, String fromUserName, String fromUserIcon,
                                                        String userAccount, String message, String extra){
        // Sender details come first, then the receiving userAccount, the message and extra; extra
        // is passed through as a String with no encoding here.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doSendMessage(fromUserAccount, fromUserName, fromUserIcon,  userAccount,message, extra,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main() );
    }

    public static Flowable<BaseBean> doAddOrderTimer(String userAccount, String orderNo, String sid){
        // Argument order is account, orderNo, sid here, unlike doOffOrders and the other order
        // calls that send sid before orderNo.
        return  RetrofitHelper.getInstance().create(ApiService.class)
                .doAddOrderTimer(userAccount, orderNo, sid,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    public static Flowable<BaseBean> doCompeteOrder(String orderNo, String sid, String userAccount){
        // Parameters are declared orderNo, sid, userAccount but forwarded as orderNo, userAccount,
        // sid, so callers pass sid second even though ApiService receives it third; both are
        // Strings, so a mix-up compiles silently.
        return  RetrofitHelper.getInstance().create(ApiService.class)
                .doCompeteOrder( orderNo, userAccount, sid,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }


    public static Flowable<BaseBean<String>> dogetPayDetail( int type , String orderNo, String userAccount, String sid ){
        // type goes first, before orderNo and the identity values.
        return  RetrofitHelper.getInstance().create(ApiService.class)
                .dogetPayDetail( type, orderNo, userAccount, sid,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     *  获取擅长领域
     * @param userType
     * @return
     */
    public static Flowable<BaseBean<List<FieldInfo>>> doGetFieldList( String userType){
        // The channel code is the first argument here, not the last, and userType follows it; the
        // reply is a list of the model FieldInfo.
        return  RetrofitHelper.getInstance().create(ApiService.class)
                .doGetFieldList(GlobalConstant.CHANNEL_CODE,userType)
                .compose(RxSchedulers.io_main());
    }

    /**
     *  获取内容分类
     * @param userType
     * @return
     */
    public static Flowable<BaseBean<List<com.zalravan.law.app.mine.lawyer.bean.FieldInfo.DataBean>>> doGetField( String userType){
        // Same argument order as doGetFieldList, with the channel code first. The result is the
        // lawyer-bean FieldInfo.DataBean, not com.zalravan.law.model.FieldInfo.
        return  RetrofitHelper.getInstance().create(ApiService.class)
                .doGetField(GlobalConstant.CHANNEL_CODE,userType)
                .compose(RxSchedulers.io_main());
    }


    /**
     *  获取服务类型
     * @return
     */
    public static Flowable<BaseBean<List<ServiceInfo.DataBean>>> doGetServerList( int type){
        // type is forwarded unchanged; the reply is a list of ServiceInfo.DataBean.
        return  RetrofitHelper.getInstance().create(ApiService.class)
                .doGetServerList(type,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * 获取比较详细的账单记录
     * @param userAccount
     * @param page
     * @param pageSize
     * @return
     */
    public static Flowable<BaseBean<List<IncomeRecordInfo.DataBean>>> doGetBillDetail( String userAccount,int page ,int pageSize){
        // A fixed 1 is sent after CHANNEL_CODE, so every call carries that value; page and
        // pageSize come from the caller.
        return  RetrofitHelper.getInstance().create(ApiService.class)
                .doGetBillDetail( userAccount,page,pageSize,GlobalConstant.CHANNEL_CODE ,1)
                .compose(RxSchedulers.io_main());
    }

    /**
     * 获取比较详细的账单记录
     * @param userAccount
     * @return
     */
    public static Flowable<BaseBean<List<IncomeDetailInfo.DataBean>>> doGetIncomeDetail( String userAccount,String createTime ,int page ,int pageSize){
        // Forwards createTime as a String with paging; it shares its name with the int overload
        // below, which returns QuestionInfo items instead.
        return  RetrofitHelper.getInstance().create(ApiService.class)
                .doGetIncomeDetail(userAccount,createTime,page,pageSize,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }


    public static Flowable<BaseBean<List<QuestionInfo.DataBean>>> doGetIncomeDetail( int type ){
        // Despite the shared doGetIncomeDetail name, this overload takes only type and yields
        // QuestionInfo.DataBean items; Java picks it whenever a single int is passed.
        return  RetrofitHelper.getInstance().create(ApiService.class)
                .doGetIncomeDetail( type,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }


    /**
     * Returns the lawyer-bean LawyerInfo.DataBean, not com.zalravan.law.model.LawyerInfo as
     * doGetLawyerDetai does.
     */
    public static Flowable<BaseBean<com.zalravan.law.app.mine.lawyer.bean.LawyerInfo.DataBean>> doGetlawerDetail( String userAccount,int type ){
        // Sends account and type without a sid; getChecklawyerDetail returns the same bean type
        // but adds the sid.
        return  RetrofitHelper.getInstance().create(ApiService.class)
                .doGetlawerDetail( userAccount,type,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }





    /**
     * 获取地区的列表信息
     *
     * @param parentCode
     * @return
     */
    public static Flowable<AreaInfo> doGetAreaList(String parentCode) {
        // The reply is AreaInfo itself, not a BaseBean; parentCode is forwarded unchanged.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetAreaList(parentCode, GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }


    public static Flowable<BaseBean> doUpdateUserInfo(String userAccount, String sid, String nickName, String payAccount){

        // nickName and payAccount are sent as given with the caller's account and sid.
        return  RetrofitHelper.getInstance().create(ApiService.class)
                .doUpdateUserInfo(userAccount, sid, nickName, payAccount,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    public static Flowable<BaseBean> doAddLawyer(String userAccount,String sid, int type  , int  realType ,
                                                      String realName , String lawfirm , String idCrad  ,
                                                      String licenseNumber , String startTime ,
                                                      String selefImg , String idCradImg  ,
                                                      String licenseImg, String areaCode,String  lawyerPhone  ,
                                                      String lawyerEmail,String lawyerDescribe, String fieldIds,
                                                      String serverNames, String payAccount,
                                                      int terminalServer ){
        // The parameters list serverNames before payAccount, but the call forwards payAccount
        // before serverNames; keep that swap in mind when editing either list, since both are
        // Strings and the compiler cannot catch a mix-up. The rest keep their declared order,
        // ending with terminalServer and CHANNEL_CODE.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doAddLawyer(userAccount,sid,  type,   realType,
                        realName,lawfirm,  idCrad,
                        licenseNumber,startTime,
                        selefImg,  idCradImg,
                        licenseImg,areaCode, lawyerPhone,
                        lawyerEmail,lawyerDescribe,fieldIds,
                        payAccount,serverNames,
                        terminalServer,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }


    /**
     * 获取订单信息
     * @param userAccount 用户账号
     * @return
     */
    public static Flowable<BaseBean<List<OrderInfo>>> doGetOrderList( String userAccount, String sid, int  userType ,String  orderStatus ,int page,int pageSize){
        // orderStatus is a String here, while doCleanUnread takes an int orderStatus; userType
        // sits between sid and orderStatus.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetOrderList(userAccount,sid,userType,orderStatus,page,pageSize,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * 用户撤回到可接手订单列表
     * @param orderNo
     * @return
     */
    public static Flowable<BaseBean> doOffOrders(String userAccount, String sid, String orderNo){
        // Arguments go out as account, sid, orderNo, the same layout doCloseOrder and doDelOrder
        // use.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doOffOrders(userAccount, sid,orderNo,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    public static Flowable<BaseBean> doCloseOrder(String userAccount, String sid, String orderNo){
        // Same layout as doOffOrders; only the ApiService method differs.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doCloseOrder(userAccount, sid,orderNo,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }



    public static Flowable<BaseBean> doDelOrder(String userAccount, String sid, String orderNo){
        // Same layout as doOffOrders and doCloseOrder.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doDelOrder(userAccount, sid,orderNo,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    public static Flowable<BaseBean> doAddOrderEval(String userAccount, String sid, String orderNo, int startsNum, String evalContent, String labels){
        // startsNum is an int and labels a single String, so any joining of several labels happens
        // before this call.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doAddOrderEval(userAccount, sid, orderNo, startsNum, evalContent, labels, GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    public static Flowable<BaseBean<List<BidInfo.DataBean>>> doGetTenderList(String orderNo){
        // Only orderNo and the channel code are sent; no session.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetTenderList(orderNo,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    public static Flowable<BaseBean> doBid(String userAccount, String sid, String lawyer, String orderNo){
        // lawyer is sent between sid and orderNo, as given.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doBid(userAccount, sid, lawyer, orderNo,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    public static Flowable<RefundInfo> doRefundInfo(String  userAccount,String sid,String orderNo){
        // Returns RefundInfo without a BaseBean wrapper, so callers read it directly.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doRefundInfo( userAccount, sid, orderNo,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }


    public static Flowable<BaseBean<OrderDetailInfo>> doGetOrderDetails( String userAccount,String sid,int userType,String orderNo){
        // userType sits between sid and orderNo in the request.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetOrderDetails(userAccount, sid, userType, orderNo,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    public static Flowable<BaseBean> doCompleServer(String userAccount, String sid, String orderNo, String wordTime, String serverSign ){
        // wordTime and serverSign are Strings sent as given, with no formatting here.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doCompleServer(userAccount, sid, orderNo, wordTime, serverSign ,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    public static Flowable<CheckInfo> doCheckNumber(String idCard, String licenseNumber ){
        // idCard and licenseNumber are sent without any session; the reply is CheckInfo itself
        // rather than a BaseBean.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doCheckNumber(idCard, licenseNumber ,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    public static Flowable<BaseBean> doInspCompete(String orderNo,String userAccount){
        // orderNo goes before userAccount, and no sid is sent.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doInspCompete(orderNo, userAccount,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }


    /**
     * The map methods pass the caller's map straight through and add no channel code, so the
     * caller must put every field the request needs into the map.
     */
    public static Flowable<BaseBean<List<NodeGroup>>> doGetFNotesContentList(Map<String, Object> map){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetFNotesContentList( map)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Map passed through unchanged, no channel code added.
     */
    public static Flowable<BaseBean> doDelContentNotes(Map<String, Object> map){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doDelContentNotes( map)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Map passed through unchanged; the reply is a single NodeChild.
     */
    public static Flowable<BaseBean<NodeChild>> doGetFNotesList(Map<String, Object> map){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetFNotesList( map)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Map passed through unchanged, no channel code added.
     */
    public static Flowable<BaseBean>  doDelChildNotes(Map<String, Object> map){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doDelChildNotes( map)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Map passed through unchanged, no channel code added.
     */
    public static Flowable<BaseBean> doDeleteDocument(Map<String, Object> map){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doDeleteDocument( map)
                .compose(RxSchedulers.io_main());
    }

    /**
     * No-argument overload that calls ApiService's doGetCartoonList; the int overload above calls
     * doGetCartonnList.
     */
    public static Flowable<BaseBean<List<CartoonList.DataBean>>> doGetCartoonList(){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetCartoonList(GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Map passed through unchanged, no channel code added.
     */
    public static Flowable<BaseBean> doAddFNotes(Map<String, Object> map){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doAddFNotes( map)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Paging comes from the caller along with account and sid.
     */
    public static Flowable<BaseBean<List<VoipListInfo>>> doGetVideoOrderList(String userAccount,String sid, int page, int pageSize){
         return RetrofitHelper.getInstance().create(ApiService.class)
                 .doGetVideoOrderList(userAccount,sid, page, pageSize,GlobalConstant.CHANNEL_CODE)
                 .compose(RxSchedulers.io_main());
    }

    /**
     * Account, sid and orderNo are forwarded; the reply is a list of VideoUrlInfo.DataBean.
     */
    public static Flowable<BaseBean<List<VideoUrlInfo.DataBean>>> doGetVideoUrl(String userAccount, String sid, String orderNo){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetVideoUrl(userAccount, sid, orderNo,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }


    /**
     * The reply is UnreadOrderInfo itself, not a BaseBean.
     */
    public static Flowable<UnreadOrderInfo> doGetUnreadOrderNum(String userAccount,String sid,int userType){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetUnreadOrderNum(userAccount,sid,userType,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * orderStatus is an int here, while doGetOrderList takes it as a String.
     */
    public static Flowable<BaseBean> doCleanUnread(String userAccount, String sid, int userType, int orderStatus){
            return RetrofitHelper.getInstance().create(ApiService.class)
                    .doCleanUnread( userAccount, sid,userType, orderStatus,GlobalConstant.CHANNEL_CODE)
                    .compose(RxSchedulers.io_main());
    }


    /**
     * The count comes back as an Integer inside BaseBean.
     */
    public static Flowable<BaseBean<Integer>> doGetConsultNum(String userAccount,String sid ){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetConsultNum(userAccount,sid,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }


    /**
     * Only account, sid and channel code are sent.
     */
    public static Flowable<BaseBean> updateSReplyStatus( String userAccount,String sid){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .updateSReplyStatus( userAccount, sid,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * attentionStatus is an int forwarded unchanged after lawyerAccount.
     */
    public static Flowable<BaseBean> doAttentionLawyer(String userAccount, String sid, String lawyerAccount, int attentionStatus){
        return  RetrofitHelper.getInstance().create(ApiService.class)
                .doAttentionLawyer( userAccount, sid, lawyerAccount, attentionStatus,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * No sid is sent; the reply is an Attention inside BaseBean.
     */
    public static Flowable<BaseBean<Attention>> doGetAttentionStatus(String userAccount, String lawyerAccount){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetAttentionStatus(userAccount, lawyerAccount,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Map passed through unchanged; the reply is ConsultInfo itself, not a BaseBean.
     */
    public static Flowable<ConsultInfo> doGetConsultListApp(Map<String, Object> map){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetConsultListApp( map)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Map passed through unchanged; returns ConsultInfo, like doGetConsultListApp.
     */
    public static Flowable<ConsultInfo> doGetRecommendConsultList(Map<String, Object> map){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetRecommendConsultList( map)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Items are the model LawyerInfo, the same type doGetLawyerList returns.
     */
    public static Flowable<BaseBean<List<LawyerInfo>>> doGetAttentionList(String userAccount, String sid, int page, int pageSize){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetAttentionList(userAccount, sid, page, pageSize,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }


    /**
     * callId goes before orderNo in the request.
     */
    public static Flowable<BaseBean> doSetCallId(String userAccount, String sid, String callId, String orderNo){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doSetCallId( userAccount, sid, callId, orderNo,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Only account, sid and orderNo are sent.
     */
    public static Flowable<BaseBean> startVideo(String userAccount, String sid, String orderNo){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .startVideo( userAccount, sid, orderNo,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Forwards to ApiService's doAddCallTIme; time is a String and goes before callId, in the
     * reverse of doSetCallId's callId-then-orderNo layout.
     */
    public static Flowable<BaseBean> doAddCallTime(String userAccount, String sid, String orderNo, String time, String callId){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doAddCallTIme( userAccount, sid, orderNo, time, callId,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * The reply is SignInInfo itself, not a BaseBean.
     */
    public static Flowable<SignInInfo> doSignIn(String userAccount, String sid){
            return  RetrofitHelper.getInstance().create(ApiService.class)
                    .doSignIn(userAccount, sid,GlobalConstant.CHANNEL_CODE)
                    .compose(RxSchedulers.io_main());
    }

    /**
     * The reply is UserScoreInfo itself, not a BaseBean.
     */
    public static Flowable<UserScoreInfo> doGetUserScore(String userAccount , String sid){
            return  RetrofitHelper.getInstance().create(ApiService.class)
                    .doGetUserScore(userAccount, sid,GlobalConstant.CHANNEL_CODE)
                    .compose(RxSchedulers.io_main());
    }

    /**
     * Paged list of PointInfo for the given account and sid.
     */
    public static Flowable<BaseBean<List<PointInfo>>> doGetUserScoreList(String userAccount , String sid, int page, int pageSize){
        return  RetrofitHelper.getInstance().create(ApiService.class)
                .doGetUserScoreList(userAccount, sid, page, pageSize,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * The reply is InviteResultInfo itself, not a BaseBean.
     */
    public static Flowable<InviteResultInfo> doGetInvitationList(String userAccount, String sid, int page, int pageSize){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetInvitationList(userAccount, sid, page, pageSize,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * No account or sid is sent; interest is a String forwarded unchanged.
     */
    public static Flowable<AroundSthListInfo> newsAroundList(int page, int pageSize,String areaCode,String interest){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .newsAroundList( page,  pageSize,  areaCode,  interest,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * type follows the paging values; the reply shares its AroundSthListInfo type with
     * newsAroundList.
     */
    public static Flowable<AroundSthListInfo> myCollectList(String userAccount, String sid, int page, int pageSize,int type){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .myCollectList( userAccount,  sid,  page,  pageSize,  type,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }


    /**
     * Paged list of BroseInfo for the given account and sid.
     */
    public static Flowable<BaseBean<List<BroseInfo>>> doGetBrowseList(String userAccount, String  sid, int page, int pageSize){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetBrowseList(userAccount, sid, page, pageSize,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());

    }

    /**
     * Sends id and userAccount without branching on login, unlike newsHotDetail, so the caller
     * decides what account to pass.
     */
    public static Flowable<AroundSthDetailsInfo> newsAroundDetail(long id, String userAccount){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .newsAroundDetail(id,  userAccount,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());

    }


    /**
     * The argument order is account, id, sid, status, with sid after id, unlike most methods here.
     */
    public static Flowable<BaseBean> updateCollectStatus(String userAccount,long id, String sid,int collectStatus){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .updateCollectStatus( userAccount, id,  sid, collectStatus,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }


    /**
     * Same layout as updateCollectStatus, sending likeStatus instead.
     */
    public static Flowable<BaseBean> updateLikeStatus(String userAccount,long id, String sid,int likeStatus){

        return RetrofitHelper.getInstance().create(ApiService.class)
                .updateLikeStatus( userAccount,  id,  sid,  likeStatus,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }


    /**
     * No account is sent; interest is a String forwarded unchanged.
     */
    public static Flowable<BaseBean<List<NewsHotInfo>>> newsHotList(int page, int pageSize, String areaCode, String interest){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .newsHotList(page,pageSize,areaCode,interest,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());

    }
    /**
     * The account here is the first argument, before id, unlike doGetContentDetail where it
     * follows the content values.
     */
    public static Flowable<BaseBean<NewsHotInfo>> newsHotDetail(long id){

        // Reads the stored account only after isLogin() is true, then returns early, so the
        // fallback below runs only for a reader who is not logged in.
        if(SpUtil.isLogin()){
            return RetrofitHelper.getInstance().create(ApiService.class)
                    .newsHotDetail(SpUtil.getUser().getUserAccount(),id,GlobalConstant.CHANNEL_CODE)
                    .compose(RxSchedulers.io_main());
        }
        // The empty string fills the account slot so one ApiService signature serves both cases.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .newsHotDetail("",id,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());

    }

    /**
     * 获取律师端的回复的未读条数
     * @param userAccount
     * @param sid
     * @return
     */
    public static  Flowable<BaseBean> getLawyerReplyNum(String userAccount,String sid){
        // Returns a plain BaseBean, so any count is read from it by the caller.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .getLawyerReplyNum(userAccount,sid,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());

    }


    /**
     * 清空律师端的回复的未读条数
     * @param userAccount
     * @param sid
     * @return
     */
    public static  Flowable<BaseBean> emptyLawyerReplyNum(String userAccount,String sid){
        // Same layout as getLawyerReplyNum, calling the clearing request instead.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .emptyLawyerReplyNum(userAccount,sid,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());

    }

    /**
     * userType is the only input besides the channel code; the reply is AppMsgInfo itself.
     */
    public static Flowable<AppMsgInfo> getAppMsg(int userType){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .getAppMsg( userType,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Only the channel code is sent; the reply is a list of ScoreActiveMode.
     */
    public static Flowable<BaseBean<List<ScoreActiveMode>>> doGetList() {
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetList(GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }


    /**
     * sex is an int, birthday a String, and industryId and interestIds single Strings, so several
     * ids must be joined by the caller before this call.
     */
    public static Flowable<BaseBean> doUserInfoAdditional(String userAccount,String sid,int sex,String birthday,String areaCode,String industryId,String interestIds){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doUserInfoAdditional(userAccount,sid,sex,birthday,areaCode,industryId,interestIds,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }


    /**
     * avatarBody is placed after CHANNEL_CODE; building it, and deciding whether to send one, is
     * left to the caller.
     */
    public static Flowable<BaseBean> doEditUserInfo(String userAccount,String sid,int  sex,String birthday,String areaCode,String nickName, RequestBody avatarBody ){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doEditUserInfo(userAccount, sid, sex, birthday, areaCode, nickName,GlobalConstant.CHANNEL_CODE, avatarBody)
                .compose(RxSchedulers.io_main());
    }

    /**
     * The reply is IndustryInfo itself, not a BaseBean.
     */
    public static Flowable<IndustryInfo> doGetIndustry(){
            return RetrofitHelper.getInstance().create(ApiService.class)
                    .doGetIndustry(GlobalConstant.CHANNEL_CODE)
                    .compose(RxSchedulers.io_main());
        }

        /**
         * industryId is a String forwarded unchanged.
         */
        public static Flowable<BaseBean> doUpdateIndustry(String userAccount ,String sid,String industryId){
            return RetrofitHelper.getInstance().create(ApiService.class)
                    .doUpdateIndustry(userAccount, sid, industryId,GlobalConstant.CHANNEL_CODE)
                    .compose(RxSchedulers.io_main());
        }

    /**
     * The reply is InterestsInfo itself, not a BaseBean.
     */
    public static Flowable<InterestsInfo> doGetInterest(){
            return RetrofitHelper.getInstance().create(ApiService.class)
                    .doGetInterest(GlobalConstant.CHANNEL_CODE)
                    .compose(RxSchedulers.io_main());

        }

    /**
     * Only the channel code is sent; the reply is a ScoreRule inside BaseBean.
     */
    public static Flowable<BaseBean<ScoreRule>> doGetScore(){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetScore(GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

        /**
         * interestIds is one String, so several ids must be joined by the caller.
         */
        public static Flowable<BaseBean> doUpdateInterest(String userAccount ,String sid,String interestIds){
            return RetrofitHelper.getInstance().create(ApiService.class)
                    .doUpdateInterest(userAccount, sid, interestIds,GlobalConstant.CHANNEL_CODE)
                    .compose(RxSchedulers.io_main());
        }

        /**
         * Dates come back as Strings, so any parsing is up to the caller.
         */
        public static Flowable<BaseBean<List<String>>> doGetSignDates(String userAccount, String sid){
            return RetrofitHelper.getInstance().create(ApiService.class)
                    .doGetSignDates(userAccount, sid, GlobalConstant.CHANNEL_CODE)
                    .compose(RxSchedulers.io_main());
        }


        /**
         * No sid is sent; the reply is a UserInfo inside BaseBean.
         */
        public static Flowable<BaseBean<UserInfo>> doGetUserImage(String userAccount ){
            return RetrofitHelper.getInstance().create(ApiService.class)
                    .doGetUserImage(userAccount, GlobalConstant.CHANNEL_CODE)
                    .compose(RxSchedulers.io_main());
        }


    /**
     * The reply is LegalServicesInfo itself, not a BaseBean.
     */
    public static Flowable<LegalServicesInfo> doGetLawyersServices(String userAccount ,String sid){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetLawyersServices(userAccount,sid,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }


    /**
     * lawyerAccount goes first, then sid, then userAccount; the reply is VideoItem itself.
     */
    public static Flowable<VideoItem>  doGetTerminalVideoList(String lawyerAccount,String sid,String userAccount ){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetTerminalVideoList(lawyerAccount, sid, userAccount,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Account and sid only; the reply is a WorkTimeInfo inside BaseBean.
     */
    public static Flowable<BaseBean<WorkTimeInfo>>  doGetLawyerWorkTime(String userAccount,String sid){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetLawyerWorkTime( userAccount, sid,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * All four time values are Strings sent as given, so their format is set by the caller.
     */
    public static Flowable<BaseBean>  doAddOrUpdateLawyerWorkTime(String userAccount,String sid, String workType,String workDay,String workStartTime,String workEndTime){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doAddOrUpdateLawyerWorkTime(userAccount,sid,workType, workDay, workStartTime,workEndTime,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * firmName is sent as typed; names come back as a list of Strings.
     */
    public static Flowable<BaseBean<List<String>>> doGetFirmList(String firmName){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetFirmList(firmName,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }



    /**
     * 接入接出
     * @param userAccount
     * @param sid
     * @param serviceStatus
     * @return
     */
    public static Flowable<BaseBean>  doUpdateServiceStatus(String userAccount,String sid, int serviceStatus){
        // serviceStatus is an int forwarded unchanged.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doUpdateServiceStatus(userAccount,sid,serviceStatus,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Only account, sid and channel code are sent.
     */
    public static Flowable<BaseBean> doLogoutStatus( String userAccount, String sid){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doLogoutStatus(userAccount,sid,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * 专题搜索
     * @param page
     * @param pageSize
     * @param areaCode
     * @param classCode
     * @param key
     * @param interest
     * @return
     */
    public static Flowable<BaseBean<List<SubjectSearchResultMode>>> doSubjectSearch( int page, int pageSize, String areaCode,String classCode, String key, String interest){
        // classCode and key come between areaCode and interest, all forwarded unchanged.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doSubjectSearch(page, pageSize, areaCode, classCode, key, interest, GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * 获取专题分类列表
     * @param areaCode
     * @param pageSize
     * @param classCode
     * @param interest
     * @return
     */
    public static Flowable<BaseBean<List<SubjectClassMode>>> doGetSubjectClassList( String  areaCode,int page, int pageSize, String classCode, String interest){
        // areaCode goes first here, before page and pageSize, unlike doSubjectSearch where paging
        // leads.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetSubjectClassList( areaCode, page, pageSize, classCode, interest, GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * 专题分类里的其他栏目
     * @param areaCode
     * @param classCode
     * @param interest
     * @return
     */
    public static Flowable<SubjectClassContentMode> doGetSubjectClassContentList( String  areaCode, String classCode, String interest){
        // The reply is SubjectClassContentMode itself, not a BaseBean.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetSubjectClassContentList( areaCode, classCode, interest, GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * 分类详情
     * @param classCode
     * @return
     */
    public static Flowable<BaseBean<ClassDetailMode>> doGetClassDetail( String classCode){
        // Only classCode and the channel code are sent.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetClassDetail( classCode,  GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }


    /**
     * 根据专题分类id查询专题分类下所有数据
     * @param page
     * @param pageSize
     * @param areaCode
     * @param classCode
     * @param subjectId
     * @param interest
     * @return
     */
    public static Flowable<BaseBean<List<ContentListMode>>> doGetContentList(int page,int pageSize,String areaCode,String classCode, long subjectId,String interest){
        // Six-argument overload that adds a long subjectId and interest to the paging and area
        // values and yields ContentListMode items.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetContentList( page,  pageSize,  areaCode,  classCode,  subjectId,  interest,GlobalConstant.CHANNEL_CODE )
                .compose(RxSchedulers.io_main());
    }

    /**
     * 获取专题详情
     * @param subjectId
     * @return
     */
    public static Flowable<BaseBean<ContentDetailMode>> doGetContentDetail(long subjectId){
        // Overload taking a long subjectId; a single numeric argument selects it, while the
        // String-and-int overload above serves content details.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetContentDetail( subjectId,  GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * 获取考试列表
     * @param page
     * @param pageSize
     * @param classCode
     * @param type
     * @return
     */
    public static Flowable<ExamMode2> doGetExamList(int page,int pageSize,String classCode , int type){
        // Overload without a user: the reply is ExamMode2 itself, not a BaseBean.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetExamList( page,  pageSize,  classCode,  type,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /***
     * 获取考试列表，区分用户是否已经登录
     * @param page
     * @param pageSize
     * @param classCode
     * @param type
     * @param userAccount
     * @param sid
     * @return
     */
    public static Flowable<BaseBean<List<ExamMode>>> doGetExamList(int page,int pageSize,String classCode , int type,String userAccount,String sid){
         // Overload with account and sid: the reply is a BaseBean of ExamMode items, so the two
         // overloads are not interchangeable.
         return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetExamList( page,  pageSize,  classCode,  type,  userAccount, sid, GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * 根据考试id获取考试详情
     * @param id
     * @param userAccount
     * @param sid
     * @return
     */
    public static Flowable<BaseBean<ExamDetailMode>> doGetExamDetail(long id,String userAccount,String sid){
        // id is a long; account and sid come from the caller.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetExamDetail( id,  userAccount,  sid, GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * 获取考试整张试卷
     * @param examId
     * @param rd
     * @param userAccount
     * @param sid
     * @return
     */
    public static Flowable<BaseBean<String>> getExamPaperInfo( long examId,int rd,String userAccount,String sid){
        // The paper arrives as a String inside BaseBean, so any parsing is up to the caller; rd is
        // an int forwarded unchanged.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .getExamPaperInfo( examId,  rd,  userAccount,  sid,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * 提交答案
     * @param map
     * @return
     */
    public static Flowable<BaseBean<SubmitExamMode>> doSubmitExam(Map<String, Object> map){
        // Map passed through unchanged with no channel code; the reply is a SubmitExamMode inside
        // BaseBean.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doSubmitExam( map)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Uses ImageDownUtil's API rather than ApiService, sends no channel code and composes no
     * transformer; the caller gets the raw OkHttp ResponseBody and has to read and close it.
     */
    public static Observable<ResponseBody> downloadImage(String iamgeUrl) {
        return   ImageDownUtil.getInstance()
                .getImageDownAPi().downloadImage(iamgeUrl);
    }

    /**
     * 获取用户相关数据
     * @param userAccount
     * @param sid
     * @return
     */
    public static Flowable<UserDataMode> doGetUserData(String userAccount, String sid){
        // The reply is UserDataMode itself, not a BaseBean.
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetUserData( userAccount, sid,  GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }

    /**
     * Same bean type as doGetlawerDetail, with sid sent after type.
     */
    public static Flowable<BaseBean<com.zalravan.law.app.mine.lawyer.bean.LawyerInfo.DataBean>> getChecklawyerDetail(String userAccount, int type, String sid){
        return RetrofitHelper.getInstance().create(ApiService.class)
                .getChecklawyerDetail( userAccount,type,sid,GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main());
    }


    /**
     * Only the channel code is sent; the reply is a CommonProblemInfo inside BaseBean.
     */
    public static Flowable<BaseBean<CommonProblemInfo>> doGetConfig() {
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetConfig(GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main() );
    }


    /**
     * questionId is a String; the detail comes back as a String inside BaseBean.
     */
    public static Flowable<BaseBean<String>> doGetQuestionDetail(String questionId) {
        return RetrofitHelper.getInstance().create(ApiService.class)
                .doGetQuestionDetail(questionId, GlobalConstant.CHANNEL_CODE)
                .compose(RxSchedulers.io_main() );
    }




}
