/*
 * Declares the app's HTTP API as a Retrofit interface covering the store, wallet, energy exchange,
 * gifts, translation, certification, coaching, training search, partner (camp) and reseller
 * endpoints. Retrofit builds an implementation from the annotations. Each GET method puts its
 * arguments into the URL, as @Query parameters or a @Path segment. Each POST method sends a
 * caller-built okhttp RequestBody unchanged, so that body's JSON layout and content type are set
 * at the call site. Every reply is decoded into a ResultBean wrapper and delivered through an
 * RxJava 1 Observable, so callers must subscribe to get the result.
 */
package com.galvoto.lightning.mychange.net;

import com.galvoto.lightning.bean.ActionResultBean;
import com.galvoto.lightning.bean.AllCoachBean;
import com.galvoto.lightning.bean.AuthApplyBean;
import com.galvoto.lightning.bean.BarAndCoinExchangeRateBean;
import com.galvoto.lightning.bean.CertificationBean;
import com.galvoto.lightning.bean.CoachResultBean;
import com.galvoto.lightning.bean.FindCategory;
import com.galvoto.lightning.bean.GiftTranslateBean;
import com.galvoto.lightning.bean.MyAccountCoinsBean;
import com.galvoto.lightning.bean.PersonalTrainer;
import com.galvoto.lightning.bean.PersonalTrainerCustomize;
import com.galvoto.lightning.bean.PlanBean;
import com.galvoto.lightning.bean.ProductBean;
import com.galvoto.lightning.bean.RechargeRecordBean;
import com.galvoto.lightning.bean.RefExchangeRate;
import com.galvoto.lightning.bean.RefPartnerCity;
import com.galvoto.lightning.bean.RefPartnerOrganization;
import com.galvoto.lightning.bean.RefPartnerProvince;
import com.galvoto.lightning.bean.ReqPartnerResultBean;
import com.galvoto.lightning.bean.ReqTranslateByText;
import com.galvoto.lightning.bean.ResCustomize;
import com.galvoto.lightning.bean.ResGetContract;
import com.galvoto.lightning.bean.ResGetInvited;
import com.galvoto.lightning.bean.ResGetInvitedRevenueLog;
import com.galvoto.lightning.bean.ResIncomeAnalysis;
import com.galvoto.lightning.bean.ResInvitedAnalysis;
import com.galvoto.lightning.bean.ResNewInvitedAnalysis;
import com.galvoto.lightning.bean.ResNoti;
import com.galvoto.lightning.bean.ResResellerRevenue;
import com.galvoto.lightning.bean.ResResellerRevenueLog;
import com.galvoto.lightning.bean.ResResellerSummary;
import com.galvoto.lightning.bean.ResResellingTrainingGroup;
import com.galvoto.lightning.bean.ResUserWithdrawLog;
import com.galvoto.lightning.bean.ResWithdrawLog;
import com.galvoto.lightning.bean.SearchResultBean;
import com.galvoto.lightning.bean.SlotBuyResultBean;
import com.galvoto.lightning.bean.StorePackageBean;
import com.galvoto.lightning.bean.StorePackageProductBean;
import com.galvoto.lightning.bean.SuperStarBean;
import com.galvoto.lightning.bean.TalentResultBean;
import com.galvoto.lightning.bean.TradeBean;
import com.galvoto.lightning.bean.TrainResultBean;
import com.galvoto.lightning.model.ReplyBean;
import com.galvoto.lightning.model.ResultBean;
import com.galvoto.lightning.model.train.ResUserTrainingGroupBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiService {
    /**
     * 购买套餐
     *
     * @return
     */
    @GET("/v2/Store/Product")
    Observable<ResultBean<ArrayList<ProductBean>>> StoreProduct();

    /**
     * 获取自定义门店套餐
     *
     * @return
     */
    @GET("/v2/Profile/Slot/Product/{type}")
    Observable<ResultBean<List<StorePackageProductBean>>> SlotProduct(@Path("type") int type);

    /**
     * 获取储存的套餐余额
     *
     * @return
     */
    @GET("/v2/Profile/Slot")
    Observable<ResultBean<StorePackageBean>> ProfileSlot();

    /**
     * 购买套餐
     *
     * @param requestBody
     * @return
     */
    @POST("/v2/Profile/Slot/Buy")
    Observable<ResultBean<SlotBuyResultBean>> SlotBuy(@Body RequestBody requestBody);


    /**
     * 交易记录
     *
     * @return
     */
    @GET("/v2/Store/Transaction")
    Observable<ResultBean<ArrayList<RechargeRecordBean>>> StoreTransaction(@Query("Index") int count);

    /**
     * 我的账户
     *
     * @return
     */
    @GET("/v2/Profile/Wallet")
    Observable<ResultBean<MyAccountCoinsBean>> getMyAccount();

    //获取充值汇率
    @GET("/v2/Env/ExchangeRate")
    Observable<ResultBean<RefExchangeRate>> getRefExchangeRate();

    /**
     * 支付宝充值
     *
     * @return
     */
    @GET("/v2/Store/AliPay/Valid")
    Observable<ResultBean<MyAccountCoinsBean>> AliPayValid(@Query("TradeNo") String TradeNo);

    /**
     * 微信充值
     *
     * @return
     */
    @GET("/v2/Store/WXPay/Valid")
    Observable<ResultBean<MyAccountCoinsBean>> WXPayValid(@Query("TradeNo") String TradeNo);

    /**
     * 交易记录
     *
     * @return
     */
    @GET("/v2/Profile/EnergyBar")
    Observable<ResultBean<ArrayList<TradeBean>>> ProfileEnergyBar(@Query("Index") int count);

    /**
     * 交易记录
     *
     * @return
     */
    @GET("/v2/Profile/EnergyCoin")
    Observable<ResultBean<ArrayList<TradeBean>>> ProfileEnergyCoin(@Query("Index") int count);

    /**
     * 能量值兑换能量豆
     *
     * @param tradeBean
     * @return
     */
    @POST("/v2/Profile/EnergyBar/Exchange")
    Observable<ResultBean<MyAccountCoinsBean>> EnergyBarExchange(@Body RequestBody tradeBean);

    /**
     * 能量豆兑换人民币
     *
     * @param tradeBean
     * @return
     */
    @POST("/v2/Profile/EnergyCoin/Exchange")
    Observable<ResultBean<MyAccountCoinsBean>> EnergyCoinExchange(@Body RequestBody tradeBean);

    //汇率
    @GET("/v2/Env/ExchangeRate")
    Observable<ResultBean<BarAndCoinExchangeRateBean>> ExchangeRate();

    /**
     * 礼物展示
     *
     * @param count
     * @return
     */
    @GET("/v2/Gift/Mine")
    Observable<ResultBean<ArrayList<GiftTranslateBean>>> GiftMine(@Query("Type") int status, @Query("Index") int count);

    /**
     * 我的说：语音翻译
     *
     * @param translateByText
     * @return
     */
    @POST("/v2/Translate")
    Observable<ResultBean<ReqTranslateByText>> Translate(@Body RequestBody translateByText);

    /**
     * 申请达人
     *
     * @return
     */
    @GET("/v2/Talent")
    Observable<ResultBean<AuthApplyBean>> Talent();

    /**
     * 达人考试
     *
     * @return
     */
    @GET("/v2/Talent/Cert")
    Observable<ResultBean> TalentCert();


    /**
     * 申请加营地申请
     *
     * @param bodyInfo
     * @return
     */
    @POST("/v2/Partner")
    Observable<ResultBean<ReqPartnerResultBean>> ReqPartner(@Body RequestBody bodyInfo);

    /**
     * 续费加营地
     *
     * @param bodyInfo
     * @return
     */
    @POST("v2/Partner/Renew")
    Observable<ResultBean<ReqPartnerResultBean>> ReqPartnerRenew(@Body RequestBody bodyInfo);

    /**
     * 申请私人教练
     *
     * @param bodyInfo
     * @return
     */
    @POST("/v2/PersonalTrainer")
    Observable<ResultBean> ReqPersonalTrainer(@Body RequestBody bodyInfo);

    /**
     * 续费私人教练
     *
     * @param bodyInfo
     * @return
     */
    @POST("/v2/PersonalTrainer/Renew")
    Observable<ResultBean> ReqPersonalTrainerRenew(@Body RequestBody bodyInfo);

    //提醒教练接受
    @POST("/v2/PersonalTrainer/Customize/PostNotice")
    Observable<ResultBean<ResNoti>> ReqRemindCoach(@Body RequestBody body);

    //退定制教练申请
    @POST("/v2/PersonalTrainer/Student/Customize/Retrieve")
    Observable<ResultBean> studentRetrieve(@Body RequestBody body);

    //删除学员报名
    @POST("/v2/PersonalTrainer/Student/SignUp/Delete")
    Observable<ResultBean> applyStudentDelete(@Body RequestBody body);

    //取消定制申请
    @POST("/v2/PersonalTrainer/Trainer/Customize/Retrieve")
    Observable<ResultBean> coachRetrieve(@Body RequestBody body);

    //确认定制首款
    @POST("/v2/PersonalTrainer/Student/Customize/Deposit")
    Observable<ResultBean> ReqPayFirst(@Body RequestBody body);

    //确认定制尾款
    @POST("/v2/PersonalTrainer/Student/Customize/Balance")
    Observable<ResultBean> ReqPayLeft(@Body RequestBody body);

    /**
     * 申请达人
     *
     * @param bodyInfo
     * @return
     */
    @POST("/v2/SuperStar")
    Observable<ResultBean> ReqSuperStar(@Body RequestBody bodyInfo);

    /**
     * 续费达人申请
     *
     * @param bodyInfo
     * @return
     */
    @POST("/v2/SuperStar/Renew")
    Observable<ResultBean> ReqSuperStarRenew(@Body RequestBody bodyInfo);


    /**
     * 获取认证状态
     *
     * @return
     */
    @GET("/v2/Profile/Auth")
    Observable<ResultBean<CertificationBean>> GetProfileAuth();

    /**
     * 认证申请
     *
     * @param bodyInfo
     * @return
     */
    @POST("/v2/Profile/Auth")
    Observable<ResultBean> ProfileAuth(@Body RequestBody bodyInfo);

    /**
     * 认证续费
     *
     * @param bodyInfo
     * @return
     */
    @POST("/v2/Profile/Auth/Renew")
    Observable<ResultBean> ProfileAuthRenew(@Body RequestBody bodyInfo);

    //获取明星教练和我得教练
    @GET("/v2/PersonalTrainer")
    Observable<ResultBean<PersonalTrainer>> GetPersonalTrainer();

    /**
     * 教练设置价格
     *
     * @param bodyInfo
     * @return
     */
    @POST("/v2/PersonalTrainer/Trainer/Customize/Price")
    Observable<ResultBean<PersonalTrainerCustomize>> setPrice(@Body RequestBody bodyInfo);


    //获取教练定制记录
    @GET("/v2/PersonalTrainer/Trainer/Customize")
    Observable<ResultBean<List<ResCustomize>>> GetCoachRecord(@Query("State") int state, @Query("Offset") int offset, @Query("Keyword") String keyword);

    //获取学生定制记录
    @GET("/v2/PersonalTrainer/Student/Customize")
    Observable<ResultBean<List<ResCustomize>>> GetStudentRecord(@Query("State") int state, @Query("Offset") int offset, @Query("Keyword") String keyword);

    //获取明星教练申请历史
    @GET("/v2/SuperStar")
    Observable<ResultBean<SuperStarBean>> GetSuperStar();


    //获取所有教练
    @POST("/v2/PersonalTrainer/Sort")
    Observable<ResultBean<CoachResultBean>> getCoachList(@Body RequestBody bodyInfo);

    //获取教练分类
    @GET("/v2/PersonalTrainer/Sort/Category")
    Observable<ResultBean<List<FindCategory>>> getCoachCategory();

    //获取教练推荐列表
    @GET("/v2/PersonalTrainer/Recommend")
    Observable<ResultBean<List<AllCoachBean>>> getCoachCategoryList(@Query("Index") int Index);


    //获取所有训练
    @POST("/v2/Training/Group/Sort")
    Observable<ResultBean<TrainResultBean>> getTrainingList(@Body RequestBody bodyInfo);

    //获取训练分类
    @GET("/Training/Group/Sort/Category")
    Observable<ResultBean<List<FindCategory>>> getTrainingCategory();

    /**
     * 添加关注
     */
    @POST("/Follow/Add")
    Observable<ResultBean> getAddFollow(@Body RequestBody bodyInfo);

    /**
     * 修改个人训练组
     */
    @POST("/Training/Group/Modify")
    Observable<ResultBean<ResUserTrainingGroupBean>> changeTrain(@Body RequestBody bodyInfo);

    /**
     * 获取自己的训练组
     */
    @POST("/Training/Group/Id")
    Observable<ResultBean<List<ResUserTrainingGroupBean>>> requestGroupDetail(@Body RequestBody requestBody);

    /**
     * 获取所有达人
     */
    @POST("/v2/Profile/Training/Recommend/Sort")
    Observable<ResultBean<TalentResultBean>> getTalentList(@Body RequestBody bodyInfo);

    //发现搜索话题
    @GET("/Find/Search/Subject")
    Observable<ResultBean<List<SearchResultBean>>> getFindSearchTopic(@Query("keyword") String keyword, @Query("curIndex") int curIndex);

    //发现搜索动作
    @GET("/Find/Search/Action")
    Observable<ResultBean<List<SearchResultBean>>> getFindSearchAction(@Query("keyword") String keyword, @Query("curIndex") int curIndex);

    //发现搜索训练
    @GET("/Find/Search/Group")
    Observable<ResultBean<List<SearchResultBean>>> getFindSearchTrain(@Query("keyword") String keyword, @Query("curIndex") int curIndex);

    //发现搜索用户
    @GET("v2/Find/Search/User")
    Observable<ResultBean<List<SearchResultBean>>> getFindSearchUser(@Query("keyword") String keyword, @Query("curIndex") int curIndex);

    //发现搜索内容
    @GET("/Find/Search/Content")
    Observable<ResultBean<List<SearchResultBean>>> getFindSearchContent(@Query("keyword") String keyword, @Query("curIndex") int curIndex);

    //发现搜索计划
    @GET("/Find/Search/Plan")
    Observable<ResultBean<List<SearchResultBean>>> getFindSearchPlan(@Query("keyword") String keyword, @Query("curIndex") int curIndex);

    /**
     * 获取动作list
     */
    @POST("/v2/Training/Action/Sort")
    Observable<ResultBean<ActionResultBean>> getActionList(@Body RequestBody bodyInfo);


    /**
     * 获取评论列表
     */
    @GET("/Content/Reply")
    Observable<ResultBean<ReplyBean>> getContentReply(@Query("contentId") int contentId);


    /**
     * 获取训练计划列表
     */
    @POST("/Training/Plan")
    Observable<ResultBean<List<PlanBean>>> getPlanList(@Body RequestBody requestBody);

    //加盟
    @GET("/v2/Partner")
    Observable<ResultBean<ReqPartnerResultBean>> getPartner();

    //获取申请主播  营地（首页）
    @GET("/v2/Partner/Summary")
    Observable<ResultBean<ReqPartnerResultBean>> getPartnerMain();

    //获取营地省列表
    @GET("/v2/Partner/Province")
    Observable<ResultBean<List<RefPartnerProvince>>> getPartnerProvince();

    //获取营地市列表
    @GET("/v2/Partner/City")
    Observable<ResultBean<List<RefPartnerCity>>> getPartnerCity(@Query("Province") int province);

    //获取营地机构列表
    @GET("/v2/Partner/Organization")
    Observable<ResultBean<List<RefPartnerOrganization>>> getPartnerOrganization();

    //获取营地申请合同列表
    @GET("/v2/Partner/Contract")
    Observable<ResultBean<ResGetContract>> getPartnerContract();

    //获取今日能量值
    @GET("/v2/Profile/Wallet/Today")
    Observable<ResultBean<Integer>> getResMyWallet();

    //获取营地邀请列表
    @GET("/v2/Partner/Invited")
    Observable<ResultBean<List<ResGetInvited>>> GetInvited(@Query("Offset") int Offset, @Query("Type") int Type, @Query("Key") String Key);

    //获取分成的收入
    @GET("/v2/Partner/Invited/Revenue")
    Observable<ResultBean> GetRevenue(@Query("Type") int Type, @Query("Key") String Key, @Query("Year") int Year, @Query("Month") int Month);

    //获取被邀请人收益记录
    @GET("/v2/Partner/Invited/RevenueLog")
    Observable<ResultBean<List<ResGetInvitedRevenueLog>>> GetRevenueLog(@Query("Offset") int Offset, @Query("Type") int Type, @Query("Key") String Key,
                                                                        @Query("Year") int Year, @Query("Month") int Month);

    //提取记录
    @GET("/v2/Partner/WithdrawLog")
    Observable<ResultBean<List<ResWithdrawLog>>> GetPartnerWithdrawLog(@Query("Offset") int Offset, @Query("Year") int Year, @Query("Month") int Month);

    //加盟分成分析
    @GET("/v2/Partner/IncomeAnalysis")
    Observable<ResultBean<List<ResIncomeAnalysis>>> GetIncomeAnalysis(@Query("Start") String Start, @Query("End") String End);

    //邀请人分析
    @GET("/v2/Partner/InvitedAnalysis")
    Observable<ResultBean<ResInvitedAnalysis>> GetInvitedAnalysis(@Query("Start") String Start, @Query("End") String End);

    //新增聚合分析
    @GET("/v2/Partner/NewInvitedAnalysis")
    Observable<ResultBean<List<ResNewInvitedAnalysis>>> GetNewInvitedAnalysis(@Query("Type") int Type, @Query("Start") String Start, @Query("End") String End);


    //分销中心首页
    @GET("/v2/Reseller/Summary")
    Observable<ResultBean<ResResellerSummary>> getDistributionCenter();

    //我的分销记录
    @GET("/v2/Reseller/Revenue/Mine")
    Observable<ResultBean<ResResellerRevenue>> getDistributionRecordMineTotal(@Query("Year") int Year, @Query("Month") int Month);

    //我的分销记录 明细
    @GET("/v2/Reseller/Revenue/Mine/Log")
    Observable<ResultBean<List<ResResellerRevenueLog>>> getDistributionRecordMine(@Query("Offset") int Offset, @Query("Year") int Year, @Query("Month") int Month);

    //被分销的记录
    @GET("/v2/Reseller/Revenue/Reselling")
    Observable<ResultBean<ResResellerRevenue>> getDistributionRecordResellTotal(@Query("Year") int Year, @Query("Month") int Month);

    //被分销的记录 明细（麦圈列表）
    @GET("/v2/Reseller/Revenue/Reselling/Log")
    Observable<ResultBean<List<ResResellerRevenueLog>>> getDistributionRecordResell(@Query("Offset") int Offset, @Query("Year") int Year, @Query("Month") int Month);

    //分销中心用户主页允许话题列表
    @GET("/v2/Reseller/TrainingGroup")
    Observable<ResultBean<List<ResResellingTrainingGroup>>> checkResell(@Query("Offset") int Offset);


    //获取个人提现分记录
    @GET("/v2/Profile/Wallet/Withdraw")
    Observable<ResultBean<List<ResUserWithdrawLog>>> getWithdrawRecord(@Query("Offset") int Offset, @Query("Year") int Year, @Query("Month") int Month);
}
