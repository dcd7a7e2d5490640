/*
 * Declares the Retrofit endpoints the app calls for accounts, certificates, news, study and exams.
 * Each call returns an RxJava Observable that sends its request when subscribed. Most replies are
 * decoded into BaseBean wrappers around a typed payload. A few come back as bare beans, plain
 * lists, or a raw ResponseBody that the caller parses itself. ApiClient builds one implementation
 * of this interface from the RetrofitHelper client, so every path here resolves against that
 * client's base URL unless it is a full address.
 */
package com.bravario.wangkai.api

import com.bravario.wangkai.bean.BaseBean
import com.bravario.wangkai.bean.BeginLeaningCheckBean
import com.bravario.wangkai.bean.BinDingAccount
import com.bravario.wangkai.bean.CateBean
import com.bravario.wangkai.bean.CategoryBean
import com.bravario.wangkai.bean.CommitExamBean
import com.bravario.wangkai.bean.DomainBean
import com.bravario.wangkai.bean.HotTitleBean
import com.bravario.wangkai.bean.LawyerOpenBean
import com.bravario.wangkai.bean.MessageBean
import com.bravario.wangkai.bean.MyCertificateItemBean
import com.bravario.wangkai.bean.NewDetailBean
import com.bravario.wangkai.bean.NewsBean
import com.bravario.wangkai.bean.RankForPulish
import com.bravario.wangkai.bean.SecretKeyBean
import com.bravario.wangkai.bean.UserLoginBean
import com.bravario.wangkai.bean.UserStudyNoticeBean
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Url

interface Api {

    /**
     * 验证手机号接口
     */
    @GET("/bss/service/userrgService!doValidatePhone.do")
    fun setValidatePhone(@Query("phone") phone: String): Observable<BaseBean<String>>


    /**
     * 用户注册接口
     */
    @Multipart
    @POST
    fun setUserRegist(@Url url: String, @Part part: MultipartBody.Part): Observable<BaseBean<Any>>


    /**
     * 验证旧手机号接口
     */
    @GET("/bss/service/userService!validateCode.do")
    fun setvalidateCode(
        @Query("userAccount") userAccount: String,
        @Query("oldPassword") oldPassword: String,
        @Query("serviceType") type: String
    ): Observable<BaseBean<Any>>

    /**
     * 发送短信验证码接口
     */
    @GET("/bss/service/userrgService!doSendMbrMsg.do")
    fun setSendMbrMsg(
        @Query("userPhone") userPhone: String,
        @Query("terminalCode") terminalCode: String,
        @Query("type") type: String
    ): Observable<BaseBean<Any>>

    /**
     * 用户登录接口
     */
    @GET("/bss/service/userService!doUserLogin.do")
    fun getUserLogin(
        @Query("userAccount") userAccount: String,
        @Query("userPassword") userPassword: String,
        @Query("code") code: String,
        @Query("terminalCode") terminalCode: String
    ): Observable<BaseBean<UserLoginBean>>

    /**
     * 退出登录接口
     */
    @GET("bss/service/userService!doUserLogout.do")
    fun getUserLogOut(@Query("userAccount") userAccount: String, @Query("ssid") ssid: String): Observable<BaseBean<Int>>


    /**
     * 更新用户密码接口
     */
    @GET("/bss/service/userService!doUpdatePasswd.do")
    fun getUpdatePasswd(
        @Query("userAccount") userAccount: String,
        @Query("oldPassword") oldPassword: String,
        @Query("userPassword") userPassword: String,
        @Query("isUpGrade") isUpGrade: Int,
        @Query("ssid") ssid: String
    ): Observable<MessageBean>


    /**
     * 根据userAccount, domainCode获取想对应的证书接口
     */
    @GET("/ess/service/mydiploma/myDiplomaAo!doGetDiplomaList.do")
    fun getMyCertificate(
        @Query("userAccount") userAccount: String,
        @Query("domainCode") domainCode: String
    ): Observable<List<MyCertificateItemBean>>

    /**
     * 根据userAccount, examId获取下载地址
     */
    @GET("/ess/service/mydiploma/myDiplomaAo!doViewDiploma.do")
    fun getMyCertificateDownload(
        @Query("userAccount") userAccount: String,
        @Query("examId") examId: String
    ): Observable<ResponseBody>

    /**
     * 获取置顶新闻
     */
    @GET("/bss/service/fzsdService!doGetNewsList.do")
    fun getHotTitle(@Query("moduleType") moduleType: String): Observable<BaseBean<List<HotTitleBean>>>


    /**
     * 获取搜索新闻
     */
    @GET("/bss/service/fzsdService!doGetNewsList.do")
    fun getSearchTitle(
        @Query("moduleType") moduleType: String,
        @Query("keyword") keyword: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<BaseBean<List<NewsBean>>>


    /**
     * 获取专题分类标题信息
     */
    @GET("/bss/service/fzsdService!doGetCategoryList.do")
    fun getCategoryList(): Observable<BaseBean<List<CategoryBean>>>


    /**
     * 核验预学习接口
     */
    @GET("/sss/service/coursewareService!doBeginLeaningCheck.do")
    fun getBeginLeaningCheck(
        @Query("userAccount") userAccount: String,
        @Query("skey") skey: String,
        @Query("terminalCode") terminalCode: String
    ): Observable<BaseBean<BeginLeaningCheckBean>>


    /**
     * 获取新闻列表
     */
    @GET("/bss/service/fzsdService!doGetNewsList.do")
    fun getNewsList(
        @Query("moduleType") moduleType: String,
        @Query("categoryId") categoryId: Int,
        @Query("keyword") keyword: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<BaseBean<List<NewsBean>>>


    /**
     * 获取邦定账号列表
     */
    @GET("/bss/service/userService!doGetBinDingAccount.do")
    fun getBinDingAccount(@Query("userAccount") userAccount: String): Observable<BaseBean<BinDingAccount>>


    /**
     * 获取公告
     */
    @GET("/bss/service/noticeService!getUserStudyNotice.do")
    fun getUserStudyNotice(
        @Query("userAccount") userAccount: String,
        @Query("skey") skey: String,
        @Query("terminalCode") terminalCode: String
    ): Observable<BaseBean<UserStudyNoticeBean>>


    /**
     * 获取domain
     */
    @GET("/bss/service/domainService!getAllDomainList.do")
    fun getAllDomainList(@Query("domainCode") domainCode: String): Observable<BaseBean<List<DomainBean>>>


    /**
     * 提交考试
     */
    @FormUrlEncoded
    @POST("/ess/service/myexam/myExamAo!doCommitExamNew.do")
    fun geCommitExam(
        @Field("userAccount") userAccount: String,
        @Field("terminalCode") terminalCode: String,
        @Field("secretKey") secretKey: String,
        @Field("secondaryKey") secondaryKey: String,
        @Field("userAnswer") userAnswer: String,
        @Field("vCodes") vCodes: String,
        @Field("rkey") rkey: String,
        @Field("isUpGrade") isUpGrade: String
    ): Observable<CommitExamBean>


    /**
     * 初始化学习考试
     */
    @GET("/sss/service/studyExamService!doInitStudyExam.do")
    fun getStudyExam(
        @Query("userAccount") userAccount: String,
        @Query("terminalCode") terminalCode: String,
        @Query("type") type: String,
        @Query("secondaryKey") secondaryKey: String
    ): Observable<BaseBean<SecretKeyBean>>

    /**
     * 取得学习考试验证码
     */
    @GET("/sss/service/studyExamService!doGetInitVcodes.do")
    fun getVcodes(
        @Query("userAccount") userAccount: String,
        @Query("terminalCode") terminalCode: String,
        @Query("type") type: String,
        @Query("secretKey") secretKey: String
    ): Observable<BaseBean<String>>


    /**
     * 取得积分
     */
    @GET("/pss/service/getpoint")
    fun getPoint(@Query("userAccount") userAccount: String, @Query("type") type: String): Observable<ResponseBody>


    /**
     * 取得答案解析
     */
    @GET("/ess/service/getanalysis")
    fun getAnalysis(@Query("questionId") questionId: String): Observable<ResponseBody>


    /**
     * Uses a full URL with its own host, so Retrofit ignores the base URL for this call; the reply
     * is a BaseBean carrying a String.
     */
    @GET("http://www.service-a.example/gwss/fservice/suggCooService!doAddSuggCoo.do")
    fun addSuggCoo(
        @Query("terminalCode") terminalCode: String,
        @Query("secondaryKey") secondaryKey: String
    ): Observable<BaseBean<String>>

    /**
     * 获取练习信息
     */
    @GET
    fun getExerInfo(@Url questionId: String): Observable<List<String>>

    /**
     * Also addressed by a full URL on a host other than the base URL. The ranking reply is decoded
     * directly as a list with no BaseBean wrapper, so there is no status field to check.
     */
    @GET("http://mobile.service-b.example/bss/service/rankService!doGetRankForPulish.do")
    fun getRankForPulish(
        @Query("areaCode") areaCode: String
    ): Observable<List<RankForPulish>>

    /**
     * Sends a domain code and a type and receives an Int payload inside BaseBean; the caller
     * decides what the number means.
     */
    @GET("/bss/service/domainService!doGetDomainSwitch.do")
    fun getDomainSwitch(
        @Query("domainCode") domainCode: String,
        @Query("type") type: String
    ): Observable<BaseBean<Int>>


    /**
     * Sits under the /dsbss prefix rather than /bss, still on the base host, and returns the
     * category list for one area code.
     */
    @GET("/dsbss/service/systemService!doGetHomeCateList.do")
    fun getHomeCateList(
        @Query("areaCode") areaCode: String
    ): Observable<BaseBean<List<CateBean>>>


    /**
     * Uses the same /dsbss service as the home category list and is keyed by area code, but
     * returns a single LawyerOpenBean rather than a list.
     */
    @GET("/dsbss/service/systemService!doGetLawyerOpenType.do")
    fun getLawyerOpenType(
        @Query("areaCode") areaCode: String
    ): Observable<BaseBean<LawyerOpenBean>>

    /**
     * Fetches one news item by its numeric id; appName is sent alongside as a plain query value,
     * and the detail comes back wrapped in BaseBean.
     */
    @GET("/bss/service/fzsdService!doGetNewsDetail.do")
    fun getNewsDetail(@Query("id") id: Int,
                      @Query("appName") appName: String
    ): Observable<BaseBean<NewDetailBean>>
}
