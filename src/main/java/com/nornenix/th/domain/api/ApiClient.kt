/*
 * Declares the Retrofit contract the app uses to reach its backend: each method pairs one HTTP
 * verb and relative path with a typed Call, whose response body is decoded into a domain model.
 * Retrofit generates the implementation at runtime, so a caller gets a Call from a method and then
 * runs it once through execute or enqueue. Several flows take two calls in order: a request method
 * returns an OTPResponse, and a matching verify method takes an otpId path segment plus a
 * VerifyOTPForm. Lists are paged in two styles, page and size numbers or a next_page_id cursor. A
 * nullable query argument passed as null is left out of the URL.
 */
package com.nornenix.th.domain.api

import co.velvoto.velvoto.domain.common.Province

import com.nornenix.th.domain.AcceptConsentPharmacistForm
import com.nornenix.th.domain.AppUpdate
import com.nornenix.th.domain.Consent
import com.nornenix.th.domain.ConversationQueue
import com.nornenix.th.domain.CreateConversationForm
import com.nornenix.th.domain.CreateMessageForm
import com.nornenix.th.domain.FavoriteFrom
import com.nornenix.th.domain.KBankInquiryForm
import com.nornenix.th.domain.KBankInquiryResponse
import com.nornenix.th.domain.NotificationArticleForm
import com.nornenix.th.domain.Order
import com.nornenix.th.domain.OrderStatus
import com.nornenix.th.domain.OrderStatusForm
import com.nornenix.th.domain.PharmacistQuestion
import com.nornenix.th.domain.PromotionGroup
import com.nornenix.th.domain.PromotionGroupSection
import com.nornenix.th.domain.PromotionProduct
import com.nornenix.th.domain.ReOrderForm
import com.nornenix.th.domain.RedeemCouponCodeForm
import com.nornenix.th.domain.ShipmentTracking
import com.nornenix.th.domain.SocialQuery
import com.nornenix.th.domain.SummartMessageForm
import com.nornenix.th.domain.Survey
import com.nornenix.th.domain.UpdateClickAndCollectForm
import com.nornenix.th.domain.UpdateConversationForm
import com.nornenix.th.domain.address.Address
import com.nornenix.th.domain.address.AddressForm
import com.nornenix.th.domain.address.DeleteAddressForm
import com.nornenix.th.domain.address.DeleteTaxAddressForm
import com.nornenix.th.domain.address.ResponseAdd
import com.nornenix.th.domain.address.ServiceArea
import com.nornenix.th.domain.address.TaxAddress
import com.nornenix.th.domain.address.TaxAddressForm
import com.nornenix.th.domain.banner.Banner
import com.nornenix.th.domain.cart.ApplyPointForm
import com.nornenix.th.domain.cart.Cart
import com.nornenix.th.domain.cart.Coupons
import com.nornenix.th.domain.checkout.CheckOutForm
import com.nornenix.th.domain.checkout.UpdatePaymentForm
import com.nornenix.th.domain.common.Branch
import com.nornenix.th.domain.common.ConnectMemberForm
import com.nornenix.th.domain.common.Conversation
import com.nornenix.th.domain.common.ConversationChangeDelivery
import com.nornenix.th.domain.common.ConversationInformation
import com.nornenix.th.domain.common.ConversationMessage
import com.nornenix.th.domain.common.ConversationSummaryOrder
import com.nornenix.th.domain.common.ConversationWorkHour
import com.nornenix.th.domain.common.HybridLoginForm
import com.nornenix.th.domain.common.Image
import com.nornenix.th.domain.common.LoginResponse
import com.nornenix.th.domain.common.OTPResponse
import com.nornenix.th.domain.common.Page
import com.nornenix.th.domain.common.Pagination
import com.nornenix.th.domain.common.RequestOTPForm
import com.nornenix.th.domain.common.RequestVerifyMember
import com.nornenix.th.domain.common.SimpleResponse
import com.nornenix.th.domain.common.Status
import com.nornenix.th.domain.common.VerifyOTPForm
import com.nornenix.th.domain.common.news.AllArticle
import com.nornenix.th.domain.common.news.Articles
import com.nornenix.th.domain.common.news.News
import com.nornenix.th.domain.common.purchase.PurchaseHistoryItem
import com.nornenix.th.domain.common.purchase.PurchaseProductItem
import com.nornenix.th.domain.cosents.AcceptConsentsForm
import com.nornenix.th.domain.coupon.Coupon
import com.nornenix.th.domain.coupon.CouponRedeemHistoryItem
import com.nornenix.th.domain.home.Sectionproduct
import com.nornenix.th.domain.ma_page.MaResponse
import com.nornenix.th.domain.notification.Notification
import com.nornenix.th.domain.point.GetPointsResponse
import com.nornenix.th.domain.point.RedeemPointRequestOTPForm
import com.nornenix.th.domain.product.Brands
import com.nornenix.th.domain.product.Categories
import com.nornenix.th.domain.product.Dept
import com.nornenix.th.domain.product.History
import com.nornenix.th.domain.product.ListCategories
import com.nornenix.th.domain.product.OverAllProductReview
import com.nornenix.th.domain.product.PostHistoryForm
import com.nornenix.th.domain.product.Product
import com.nornenix.th.domain.product.ProductReview
import com.nornenix.th.domain.product.Recomment
import com.nornenix.th.domain.product.Review
import com.nornenix.th.domain.promotion.CouponItem
import com.nornenix.th.domain.promotion.ListPromotion
import com.nornenix.th.domain.promotion.Promotion
import com.nornenix.th.domain.truemoney.RequestOTP
import com.nornenix.th.domain.truemoney.RequestOTPPaymentForm
import com.nornenix.th.domain.truemoney.VerifyOTPTruePaymentForm
import com.nornenix.th.domain.user.NumberOfCoupons
import com.nornenix.th.domain.user.User
import com.nornenix.th.domain.user.form.EditProfileRequestVerifyForm
import com.nornenix.th.domain.user.form.LoginForm
import com.nornenix.th.domain.user.form.UnlinkForm

import java.util.ArrayList

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paths have no leading slash, so Retrofit resolves each one under the base URL of the Retrofit
 * instance built from this interface, keeping any path that base URL ends with. The me/ routes act
 * on the current user, yet no method takes a token, so any credentials must be added by the client
 * that runs these calls. Path values are URL-encoded into a single segment, so an id holding "/"
 * is sent as %2F and does not split into extra segments.
 */
interface ApiClient {
    /**
     * post login with social
     * @param form * user information form
     * @return [Call<LoginResponse>]
     */
    @POST("guest/login")
    fun loginWithSocial(@Body form: LoginForm): Call<LoginResponse>

    /**
     * unlink social from account
     * @param form - UnlinkForm
     * @return [Call<SimpleResponse>]
     */
    @POST("me/social/delete")
    fun unlinkSocial(@Body form: UnlinkForm): Call<SimpleResponse>

    /**
     * edit social in account
     * @param form - LoginForm
     * @return [Call<LoginResponse>]
     */
    @POST("me/social/edit")
    fun editSocial(@Body form: LoginForm): Call<LoginResponse>


    /**
     * requestEditProfileOTP
     * @param form - EditProfileRequestVerifyForm
     * @return [Call<OTPResponse>]
     */
    @POST("me/edit")
    fun requestEditProfileOTP(@Body form: EditProfileRequestVerifyForm): Call<OTPResponse>

    /**
     * verifyEditProfileOTP
     * @param otpId - id of the requested otp
     * @param form - VerifyOTPForm
     * @return [Call<Status>]
     */
    @POST("me/edit/{otpId}")
    fun verifyEditProfileOTP(@Path("otpId") otpId: String?, @Body form: VerifyOTPForm): Call<Status>

    /**
     * upload image
     * @param image
     * @return [Call<Image>]
     */
    @Multipart
    @POST("images")
    fun uploadImage(@Part image: MultipartBody.Part): Call<Image>


    /**
     * edit profile image
     * @param image
     * @return [Call<Status>]
     */
    @Multipart
    @POST("me/image")
    fun editProfileImage(@Part image: MultipartBody.Part): Call<Status>

    /**
     * get user
     * @return [Call<User>]
     */
    @GET("me")
    fun getMe(): Call<User>

    /**
     * edit article notification setting
     * @return [Call<SimpleResponse>]
     */
    @PATCH("me/notification/article")
    fun editNotificationArticle(@Body form: NotificationArticleForm): Call<SimpleResponse>

    /**
     * getUserNotification
     * @return [Call<Page<Notification>>]
     */
    @GET("notifications")
    fun getNotifications(): Call<Page<Notification>>

    /**
     * delete notification
     * @return [Call<SimpleResponse>]
     */
    @DELETE("notifications/{notificationId}")
    fun deleteNotifications(@Path("notificationId") notificationId: String): Call<SimpleResponse>

    /****
     * get getRecomment
     * @return [Call<Recomment>]
     */
    @GET("home")
    fun getRecomment(): Call<Recomment>

    /****
     *  get mobile article
     * @return [Call<AllArticle>]
     */
    @GET("mobile-article")
    fun getAllCategoryArticle(): Call<AllArticle>

    /*
      get mobile article recent
   */
    @GET("mobile-article/recent")
    fun getArticlesRecent(@Query("next_page_id") next_page_id: String?): Call<ArrayList<News>>

    /*

      get mobile articles by category
   */
    @GET("mobile-article/category/{id}")
    fun getByCategory(@Path("id") id: String, @Query("page") page: String?, @Query("size") size: Int?): Call<Page<Articles>>


    /*
         get news, next page by id
     */
    @GET("news")
    fun getNews(@Query("next_page_id") pageId: String?): Call<Page<News>>

    /*
         get news detail by id
     */
    @GET("news/{newsId}")
    fun getNewsDetail(@Path("newsId") newsId: String): Call<News>

    /**
     * get User NumberOfCoupons
     * @return [Call<NumberOfCoupons>]
     */
    @GET("me/numberOfCoupons")
    fun getMeCouponsCount(): Call<NumberOfCoupons>

    /**
     * get Cart
     * @return [Call<Cart>]
     */
    @GET("me/cart/default")
    @Headers("Content-Type: application/json")
    fun getcart(): Call<Cart>

    /***
     * apply Cart
     * @return [Call<Cart>]
     */
    @Headers("Content-Type: application/json")
    @POST("me/cart")
    fun applycoupons(@Body form: ApplyPointForm): Call<Cart>

    /***
     * delete product from Cart
     * @return [Call<Cart>]
     */
    @HTTP(method = "DELETE", path = "me/cart", hasBody = true)
    fun deleteProduct(@Body form: ApplyPointForm): Call<Cart>

    /***
     * add Cart
     * @return [Call<Cart>]
     */
    @POST("me/cart/add")
    fun addcart(@Body form: ApplyPointForm): Call<Cart>

    /**
     * get User Coupons
     * @param status - String
     * @return [Call<Page<Coupon>>]
     */
    @GET("me/ecoupons")
    fun getCoupons(@Query("status") status: String?): Call<Page<Coupon>>

    /***
     * get Coupons In Cart
     * @return [Call<Page<Coupons>>]
     */
    @GET("me/cart/coupons")
    fun getCouponsCart(): Call<Page<Coupons>>

    /**
     * get getMaPage
     * @return [Call<MaResponse>]
     */
    @GET("ma-api")
    fun getMaPage(): Call<MaResponse>

    /**
     * use coupon by coupon id
     * @return [Call<Coupon>]
     */
    @POST("coupons/{couponId}/redeem")
    fun getCouponPromotion(@Path("couponId") couponId: String?): Call<Coupon>

    /**
    get List Categories
     */
    @GET("categories/web/tree")
    fun getListCategories(): Call<ArrayList<ListCategories>>

    /**
     * get getProductsOfTheWeek
     * @return [Call<ArrayList<Product>>]
     */
    @GET("home/week")
    fun getProductsOfTheWeek(): Call<ArrayList<Product>>

    /**
     * get Promotions
     * @return [Call<Page<PromotionGroup>>]
     */
    @GET("promotion-groups")
    fun getApiPromotionGroups(): Call<Page<PromotionGroup>>

    /**
     * Fetches one promotion group by id, while getApiPromotionGroups above returns the groups as a
     * Page. Because id is a non-null String, Kotlin rejects a null at the call site.
     */
    @GET("promotion-groups/{id}")
    fun getPromotionGroup(@Path("id") id: String): Call<PromotionGroup>

    /**
     * Sends the same path and the same RequestOTPForm as byPassOTP. The two differ only in the
     * model the body is decoded into, OTPResponse here and LoginResponse there, so the request on
     * the wire is identical and the caller's choice of method decides how the reply is read.
     */
    @POST("guest/login/otp/mobile")
    fun requestGuestOTP(@Body form: RequestOTPForm): Call<OTPResponse>

    /**
     * First step of registration: it returns an OTPResponse, and verifyRegisterOTP then posts the
     * VerifyOTPForm to guest/register/otp/{otpId} and gets back a LoginResponse. The verify call
     * needs an otp id, so it must come after this one.
     */
    @POST("guest/register/otp/mobile")
    fun requestRegisterOTP(@Body form: RequestOTPForm): Call<OTPResponse>

    /**
     * Starts the hybrid login flow with a HybridLoginForm rather than a RequestOTPForm. Its verify
     * step, verifyHybridlogin, posts to guest/otp/hybrid/{otpId}. That path does not follow the
     * guest/<flow>/otp/{otpId} shape used by login and register, so the verify URLs cannot all be
     * built from one shared prefix.
     */
    @POST("guest/hybridlogin")
    fun requestHybridlogin(@Body form: HybridLoginForm): Call<OTPResponse>

    /**
     * OTP request for a signed-in user under me/. Its counterpart verifyOTP posts to
     * me/otp/{otpId} and returns a SimpleResponse, not a LoginResponse, so finishing this flow
     * yields no login data.
     */
    @POST("me/request_otp")
    fun requestOTP(@Body form: RequestOTPForm): Call<OTPResponse>

    /**
     * verify member with otp
     * @return [Call<SimpleResponse>]
     */
    @POST("me/otp/{otpId}")
    fun verifyOTP(@Path("otpId") otpId: String, @Body form: VerifyOTPForm): Call<SimpleResponse>

    /**
     * verify guest with otp
     * @return [Call<LoginResponse>]
     */
    @POST("guest/login/otp/{otpId}")
    fun verifyGuestOTP(@Path("otpId") otpId: String?, @Body form: VerifyOTPForm): Call<LoginResponse>

    /**
     * verify registration with otp
     * @return [Call<LoginResponse>]
     */
    @POST("guest/register/otp/{otpId}")
    fun verifyRegisterOTP(@Path("otpId") otpId: String?, @Body form: VerifyOTPForm): Call<LoginResponse>

    /**
     * verify hybrid login with otp
     * @return [Call<LoginResponse>]
     */
    @POST("guest/otp/hybrid/{otpId}")
    fun verifyHybridlogin(@Path("otpId") otpId: String?, @Body form: VerifyOTPForm): Call<LoginResponse>


    /**
     * bypassOTP
     * @return [Call<LoginResponse>]
     */
    @POST("guest/login/otp/mobile")
    fun byPassOTP(@Body form: RequestOTPForm): Call<LoginResponse>

    /**
     * request otp to verify member the store
     * @return [Call<OTPResponse>]
     */
    @POST("guest/connect/otp/mobile")
    fun requestConnectOTP(@Body form: ConnectMemberForm): Call<OTPResponse>

    /**
     * verify member of the store
     * @return [Call<User>]
     */
    @POST("me/verify")
    fun requestVerifyMember(@Body form: RequestVerifyMember): Call<User>

    /**
     search products
     */
    @GET("home/search")
    fun getSearchProducts(@Query("text") text: String?,
                          @Query("minPrice") minPrice: String?,
                          @Query("maxPrice") maxPrice: String?,
                          @Query("category") category: String?,
                          @Query("brand") brand: String?,
                          @Query("orderType") orderType: String?,
                          @Query("orderBy") orderBy: String?,
                          @Query("page") page: String?,
                          @Query("limit") limit: String?,
                          @Query("couponid") couponid: String?)
    : Call<Page<Product>>

    /**
     get search.    GET Query
     */
    @GET("products")
    fun getProducts(@Query("q") text: String? = null,
                    @Query("dept_code") dept_code: String? = null,
                    @Query("brand_code") brand_code: String? = null,
                    @Query("method") method: Int? = null,
                    @Query("mixmatch") mixmatch: Int? = null,
                    @Query("next_page_id") next_page_id: String? = null,
                    @Query("orderType") orderType: String? = null,
                    @Query("orderBy") orderBy: String? = null)
    : Call<Page<Product>>

    /***
        get product reviews of order
     */
    @GET("review/order/{order_id}")
    fun getProductReview(@Path("order_id") order_id: String?): Call<Page<ProductReview>>

    /**
    get search.    GET Query
     */
    @GET("products/mobile")
    fun getProductsMobile(@Query("q") text: String? = null,
                          @Query("dept_code") dept_code: String? = null,
                          @Query("brand_code") brand_code: String? = null,
                          @Query("method") method: Int? = null,
                          @Query("mixmatch") mixmatch: Int? = null,
                          @Query("page") page: Int? = null,
                          @Query("size") size: Int? = null,
                          @Query("orderType") orderType: String? = null,
                          @Query("orderBy") orderBy: String? = null)
            : Call<Page<Product>>

    /**
     *  get products in promotions screen
     */
    @GET("home/promotion")
    fun getPromotionProducts(): Call<ArrayList<Product>>

    /**
     *  get new arrival products in home screen
     */
    @GET("home/new")
    fun getNewArrivalProducts(): Call<ArrayList<Product>>

    /**
     *  get getAddress with user token
     * @return [Call<Page<Address>>]
     */
    @GET("me/addresses")
    fun getAddress(): Call<Page<Address>>

    /**
     * Delete address follow [form] addressId
     * @param [form] the object that addressId of address want to delete
     * @return [Call<SimpleResponse>]
     */
    @POST("me/addresses/delete")
    fun DeleteAddress(@Body form: DeleteAddressForm): Call<SimpleResponse>

    /**
     * get Promotions
     * @return [Call<Page<Banner>>]
     */
    @GET("promotions")
    fun getPromotionBanners(): Call<Page<Banner>>

    /**
     * get pharmacy banner
     * @return [Call<Page<Banner>>]
     */
    @GET("pharmacy-banners")
    fun getPharmacyBanners(): Call<Page<Banner>>

    /**
     *  get getPharmacyContents with user token
     * @return [Call<Page<Banner>>]
     */
    @GET("pharmacy-contents")
    fun getPharmacyContents(@Query("next_page_id") next_page_id: String?): Call<Page<Banner>>

    /****
     *  get available consents
     * @return [Call<Consent>]
     *
     * */
    @GET("me/consents/available")
    fun getMeAvailableConsents(): Call<Consent>

    /***
     * get user consents
     */
    @GET("me/consents")
    fun getMeConsents(): Call<Consent>

    /****
     *  accept pharmacist consent and create question
     * @return [Call<PharmacistQuestion>]
     * */
    @POST("questions")
    fun acceptConsentPharmacist(@Body form: AcceptConsentPharmacistForm): Call<PharmacistQuestion>

    /****
     * createReview
     * @return [Call<Review>]
     */
    @POST("orders/{id}/reviews")
    fun createReview(@Path("id") id: String, @Body review: Review): Call<Review>

    /****
     * Update review
     * @return [Call<Review>]
     */
    @PATCH("orders/{id}/reviews")
    fun editReview(@Path("id") id: String, @Body review: Review): Call<Review>

    /****
     * getReviewComment
     */
    @GET("review")
    fun getReviewComment(@Query("item_code") item_code: String?,
                         @Query("page") page: Int?,
                         @Query("size") size: Int?)
            : Call<Page<ProductReview>>

    /****
     * get overall product review
     */
    @GET("review/c")
    fun getReviewCommentAll(@Query("item_code") item_code: String?): Call<OverAllProductReview>

    /****
     * getAppUpdate
     * @return [Call<AppUpdate>]
     */
    @GET("app-update/check")
    fun getAppUpdate(@Query("build_number") build_number: Int?,
                     @Query("platform") platform: String?): Call<AppUpdate>

    /**
     * check questionPharmacist is closed
     * @return [Call<PharmacistQuestion>]
     */
    @GET("questions/{id}")
    fun getQuestion(@Path("id") id: String): Call<PharmacistQuestion>

    /**
     * get GetPoint
     * @return [Call<GetPointsResponse>]
     */
    @GET("me/points")
    fun getPoint(): Call<GetPointsResponse>

    /**
     * request otp to redeem points
     * @return [Call<OTPResponse>]
     */
    @POST("me/redeem")
    fun requestRedeemPointOTP(@Body form: RedeemPointRequestOTPForm): Call<OTPResponse>

    /**
     * verify redeem points with otp
     * @return [Call<Coupon>]
     */
    @POST("me/redeem/{otpId}")
    fun verifyRedeemPointOTP(@Path("otpId") otpId: String?, @Body form: VerifyOTPForm): Call<Coupon>

    /**
     * get coupons of product
     * @param id - product id
     */
    @GET("coupons/item/{id}")
    fun getCouponByProduct(@Path("id") id: String): Call<ArrayList<CouponItem>>

    /**
     * get delete deleteMeHistory
     * @return [Call<SimpleResponse>]
     */
    @DELETE("me/history/search")
    fun deleteMeHistory(): Call<SimpleResponse>

    /**
     * add post postHistory
     * @param form - [PostHistoryForm]
     */
    @POST("me/history/search")
    fun postHistory(@Body form: PostHistoryForm): Call<SimpleResponse>

    /**
     * add post postVatAddress
     * @param form - [TaxAddressForm]
     */
    @Headers("Content-Type: application/json")
    @POST("me/vat-addresses")
    fun postVatAddress(@Body form: TaxAddressForm): Call<ResponseAdd>

    /**
     *  get getHistory with user token
     * @return [Call<History>]
     */
    @GET("me/history/search")
    fun getMeHistory(@Query("text") text: String?): Call<History>

    /**
     * get List MyHistory
     */
    @GET("me/history/mysearch")
    fun getMeMyHistory(): Call<History>

    /**
     * Reads the current user's social link state as a SocialQuery. loginWithSocial, editSocial and
     * unlinkSocial are the calls that change it.
     */
    @GET("me/social/query")
    fun getMeSocial(): Call<SocialQuery>

    /**
     * check service area of zipcode
     */
    @POST("questions/service-area")
    fun postServiceArea(@Query("zipcode") zipcode: String?): Call<ServiceArea>
    /**
     * accept consents
     * @param form - [AcceptConsentsForm]
     */
    @POST("me/consents/v1/accept")
    fun acceptConsent(@Body form: AcceptConsentsForm): Call<SimpleResponse>

    /**
     * decline consents
     */
    @POST("me/consents/v1/decline")
    fun declineConsent(): Call<SimpleResponse>


    /**
     * accept health consent
     */
    @POST("me/consents/health/accept")
    fun acceptHeathConsent(): Call<SimpleResponse>

    /**
     * decline health consent
     */
    @POST("me/consents/health/decline")
    fun declineHeathConsent(): Call<SimpleResponse>

    /****
     *  get conversation queue
     * @return [Call<ConversationQueue>]
     *
     * */

    @GET("conversations/queue")
    fun getConversationQueue(): Call<ConversationQueue>

    /****
     *  get conversation by id
     * @return [Call<Conversation>]
     *
     * */

    @GET("conversations/{id}")
    fun getConversation(@Path("id") id: String): Call<Conversation>

    /**
     * createConversation
     * @return [Call<Conversation>]
     */
    @POST("conversations")
    fun createConversation(@Body form: CreateConversationForm): Call<Conversation>

    /**
     * joinConversation
     * @return [Call<ConversationInformation>]
     */
    @POST("conversations/{id}/join")
    fun joinConversation(@Path("id") id: String): Call<ConversationInformation>

    /**
     * readConversation
     * @return [Call<Status>]
     */
    @GET("conversations/{id}/read")
    fun readConversation(@Path("id") id: String): Call<Status>

    /**
     * createMessage
     * @return [Call<ConversationMessage>]
     */
    @POST("conversations/{id}/messages")
    fun createMessage(@Path("id") id: String, @Body form: CreateMessageForm): Call<ConversationMessage>

    /**
     * getMessages
     * @return [Call<Page<ConversationMessage>>]
     */
    @GET("conversations/{id}/messages")
    fun getMessages(@Path("id") id: String, @Query("next_page_id") next_page_id: String?): Call<Page<ConversationMessage>>

    /**
     * getOnGoingConversation
     * @return [Call<Conversation>]
     */
    @GET("conversations/on-going")
    fun getOnGoingConversation(): Call<Conversation>

    /**
     * get conversation work hour
     * @return [Call<ConversationWorkHour>]
     */
    @GET("conversations/open")
    fun getConversationWorkHour(): Call<ConversationWorkHour>

    /**
     * updateConversation
     * @return [Call<Status>]
     */
    @POST("conversations/{id}/update")
    fun updateConversation(@Path("id") id: String, @Body form: UpdateConversationForm): Call<Status>

    /**
     * getConversations
     * @return [Call<Page<Conversation>>]
     */
    @GET("conversations")
    fun getConversations(@Query("next_page_id") next_page_id: String?, @Query("closed") closed: Boolean?): Call<Page<Conversation>>

    /**
     * get getFavorite
     * @return [Call<Page<Product>>]
     */
    @GET("favorite")
    fun getFavorite(@Query("page") page: String?, @Query("size") size: Int?): Call<Page<Product>>

    /**
     * add postFavoriteProduct
     * @param form - [FavoriteFrom]
     */
    @Headers("Content-Type: application/json")
    @POST("favorite")
    fun postFavoriteProduct(@Body form: FavoriteFrom): Call<SimpleResponse>

    /**
     * delete all products in cart
     * @return [Call<SimpleResponse>]
     */
    @DELETE("me/cart/clear")
    fun deleteAllProductInCart(): Call<SimpleResponse>

    /**
     * get postConfirmSummary
     * @return [Call<ConversationSummaryOrder>]
     */
    @POST("conversations/summary-order/{id}/confirm")
    fun postConfirmSummary(@Path("id") id: String, @Body form: SummartMessageForm): Call<ConversationSummaryOrder>

    /****
     * check RequestKbank
     * @return [Call<RequestOTP>]
     */
    @POST("orders/{orderid}/kbank")
    fun PaymentKBank(@Path("orderid") orderid: String?): Call<RequestOTP>

    /****
     *  PaymentTruemoney
     * @return [Call<RequestOTP>]
     */
    @POST("orders/{orderid}/truemoney")
    fun PaymentTruemoney(@Path("orderid") orderid: String?, @Body form: RequestOTPPaymentForm): Call<RequestOTP>

    /****
     * check RequestKbank
     * @return [Call<KBankInquiryResponse>]
     */
    @POST("orders/{orderid}/kbank-inquiry")
    fun requestKBankInquiry(@Path("orderid") orderid: String?, @Body form: KBankInquiryForm): Call<KBankInquiryResponse>

    /****
     * check RequestKbank
     * @return [Call<KBankInquiryResponse>]
     */
    @POST("orders/{orderid}/kbank-inquiry-transaction")
    fun requestKBankInquiryTrancsaction(@Path("orderid") orderid: String?, @Body form: KBankInquiryForm): Call<KBankInquiryResponse>

    /****
     * checkout cart to create order
     * @param form - CheckOutForm
     * @return [Call<Order>]
     */
    @Headers("Content-Type: application/json")
    @POST("me/cart/checkout")
    fun checkout(@Body form: CheckOutForm): Call<Order>


    /**

     * update update payment
     * @param orderid
     * @param payment
     */
    @POST("orders/{orderid}")
    fun updatePaymentChannel(@Path("orderid") orderid: String?, @Body payment: UpdatePaymentForm): Call<Order>

    /**

     * verify truemoney payment otp
     * @param orderid
     * @param form
     */
    @POST("orders/{orderid}/truemoney-submit")
    fun VerifyOTPTruePayment(@Path("orderid") orderid: String, @Body form: VerifyOTPTruePaymentForm): Call<Order>


    /****
     * get orders
     */
    @GET("orders")
    fun getOrders(
            @Query("next_page_id") next_page_id: String?
    ): Call<Page<Order>>

    /**
     * Pages by page number, unlike getOrders and getOrdersPending, which use the next_page_id
     * cursor. page is a String and size an Int, and both go out as text. Query parameters follow
     * the argument order: page "2", is_reviewed false, size 10 gives
     * orders/reviews?page=2&is_reviewed=false&size=10. A null is_reviewed drops that parameter
     * entirely rather than sending false.
     */
    @GET("orders/reviews")
    fun getOrdersReviews(
            @Query("page") page: String?
            , @Query("is_reviewed") is_reviewed: Boolean?
            , @Query("size") size: Int?
    ): Call<Page<Order>>

    /****
     * get orders pending
     */
    @GET("orders/pending")
    fun getOrdersPending(
            @Query("next_page_id") next_page_id: String?
    ): Call<Page<Order>>

    /****
     * get shipment tracking of order
     */
    @GET("orders/{id}/shipment")
    fun getOrderTrackingShipment(@Path("id") id: String): Call<ShipmentTracking>

    /****
     * get order by id
     */
    @GET("orders/{id}")
    fun getOrdersID(@Path("id") id: String?): Call<Order>

    /****
     * get status of orders
     */
    @POST("orders/status")
    fun getOrdersStatus(@Body form: OrderStatusForm
                        , @Query("size") size: Int?
                        , @Query("page") page: String?
    ): Call<Page<OrderStatus>>

    /****
     * add favorite products to cart
     */
    @POST("me/cart/favorite")
    fun postAddCartFavoriteProduct(): Call<SimpleResponse>

 /**
     *  get getDynamiclink
     * @return [Call<SimpleResponse>]
     */
    @POST("products/dynamiclink/{productId}")
    fun getDynamiclink(@Path("productId") productId : String): Call<SimpleResponse>

    /**
     postApiAddress
     */
    @POST("me/addresses")
    @Headers("Content-Type: application/json")
    fun postAddress(@Body form: AddressForm?): Call<ResponseAdd>

    /****
     * get all purchases
     */
    @GET("me/purchases")
    fun getPurchases(): Call<Page<PurchaseHistoryItem>>

    /**
     * Lists coupon redemptions as a Page, but the method takes no paging arguments. It can only
     * ask for whatever page the server returns by default.
     */
    @GET("me/redeemed-coupons")
    fun getRedeemHistories(): Call<Page<CouponRedeemHistoryItem>>


    /**
     * Identifies one purchase by four values, and each is left out when null. Traced: storeNo
     * "S01", terminal 3, transactionNo 1234 and startPurchase "x" give
     * me/purchases/details?store_no=S01&terminal=3&transaction_no=1234&start_purchase=x, in
     * argument order. The result is a Page of line items, not a single object.
     */
    @GET("me/purchases/details")
    fun getPurchaseDetail(
            @Query("store_no") storeNo: String?,
            @Query("terminal") terminal: Int?,
            @Query("transaction_no") transactionNo: Int?,
            @Query("start_purchase") startPurchase: String?,
    ): Call<Page<PurchaseProductItem>>


    /****
     * update click and collect of order
     * @param id
     * @param form
     */
    @POST("orders/{id}/click-and-collect")
    fun updateOrderClickAndCollect(@Path("id") id: String?, @Body form: UpdateClickAndCollectForm): Call<Order>


    /****
     * reorder the order
     * @param id
     * @param form
     */
    @POST("orders/{id}/reorder")
    fun reorder(@Path("id") id: String, @Body form: ReOrderForm): Call<Order>

    /**
     * accept change of delivery address
     * @param form - [ConversationChangeDelivery]
     */
    @POST("conversations/{id}/change-delivery/{message_id}/accept")
    fun postAcceptChangeAddress(@Path("id") id: String, @Path("message_id") message_id: String, @Body form: ConversationChangeDelivery): Call<SimpleResponse>

    /**
     * deny change of delivery address
     */
    @POST("conversations/{id}/change-delivery/{message_id}/denied")
    fun postDeniedChangeAddress(@Path("id") id: String, @Path("message_id") message_id: String): Call<SimpleResponse>

    /**
     * Deletes a tax address with a POST carrying a form, the same pattern DeleteAddress uses for
     * delivery addresses. deleteProduct, by contrast, sends its body with a DELETE through the
     * HTTP annotation with hasBody set.
     */
    @POST("me/vat-addresses/delete")
    fun deleteVatAddress(@Body form: DeleteTaxAddressForm): Call<SimpleResponse>

    /**
     * Returns the user's tax addresses as a Page. postVatAddress adds one and returns a
     * ResponseAdd, and deleteVatAddress removes one through its form.
     */
    @GET("me/vat-addresses")
    fun getVatAddress(): Call<Page<TaxAddress>>

    /**
     * First step of the three-level address lookup. getAmphoes narrows by changwat_id, and
     * getTambons narrows by changwat_id plus amphoe_id. All three decode into the same Province
     * type.
     */
    @GET("address/changwats")
    fun getProvinces(): Call<ArrayList<Province>>

    /**
     * The Kotlin parameter is named id but goes out as changwat_id. A null id sends
     * address/amphoes with no filter at all.
     */
    @GET("address/amphoes")
    fun getAmphoes(@Query("changwat_id") id: Int?): Call<ArrayList<Province>>

    /**
     * Takes both parent ids. For example, changwat_id 10 and amphoe_id 1001 give
     * address/tambons?changwat_id=10&amphoe_id=1001. Passing null for either one sends only the
     * other, so the query is narrowed by a single level.
     */
    @GET("address/tambons")
    fun getTambons(
            @Query("changwat_id") changwat_id: Int?,
            @Query("amphoe_id") amphoe_id: Int?
    ): Call<ArrayList<Province>>


    /**
     * page defaults to null, so getSuggestionProducts() sends home/recommended with no query. The
     * reply is a plain ArrayList carrying no paging data, so the caller must track which page it
     * asked for.
     */
    @GET("home/recommended")
    fun getSuggestionProducts(
            @Query("page") page: Int? = null,
    ): Call<ArrayList<Product>>

    /**
     * Fetches the products of one promotion, by its id, as a Page of PromotionProduct. The Kotlin
     * name promotionsID fills the {id} path segment.
     */
    @GET("promotions/{id}/products")
    fun getPromotion_product(@Path("id") promotionsID: String): Call<Page<PromotionProduct>>

    /**
     * Reads a Promotion from a coupons/ route. promotionsID is nullable in Kotlin, but Retrofit
     * rejects a null path value with IllegalArgumentException while building the request. The id
     * has to be present before the call is made, and the same holds for every other String? used
     * as a Path here.
     */
    @GET("coupons/{promotionId}")
    fun getPromotion(@Path("promotionId") promotionsID: String?): Call<Promotion>

    /**
     * filter_type is the only non-nullable parameter, so it is always sent. The Kotlin name
     * orderby fills filter_type and name fills q. Doubles are written as decimal text: latitude
     * 13.75, longitude 100.5, name null, orderby 1 and page 2 give
     * branches/mobile?latitude=13.75&longitude=100.5&filter_type=1&page=2. The result is a
     * Pagination, not a Page.
     */
    @GET("branches/mobile")
    fun getPaginationBranches(@Query("latitude") latitude: Double?,
                              @Query("longitude") longitude: Double?,
                              @Query("q") name: String?,
                              @Query("filter_type") orderby: Int,
                              @Query("page") page: Int?,
    ): Call<Pagination<Branch>>

    /**
     * Shares its path with getPromotionsByCate. With no category query, the body is read as a list
     * of ListPromotion.
     */
    @GET("coupons/item/categories")
    fun getPromotionsV2(): Call<ArrayList<ListPromotion>>

    /**
     * Adds a category query and reads the body as a single ListPromotion. With a null category,
     * the request is exactly the one getPromotionsV2 sends, yet the body is still decoded as one
     * object rather than a list.
     */
    @GET("coupons/item/categories")
    fun getPromotionsByCate(@Query("category") category: String?): Call<ListPromotion>


    /**
     * Returns brands as a bare list with no Page wrapper and no arguments.
     */
    @GET("brands/pop")
    fun getBrandPop(): Call<ArrayList<Brands>>

    /**
     * Both sort arguments default to null, so getBrands() sends a plain brands request. Setting
     * either one adds only that parameter. getProducts and getProductsMobile accept the same
     * orderType and orderBy names.
     */
    @GET("brands")
    fun getBrands(
            @Query("orderType") orderType: String? = null,
            @Query("orderBy") orderBy: String? = null
    ): Call<Page<Brands>>

    /**
     * Fetches one brand by id, and the Kotlin name brandID fills {id}.
     */
    @GET("brands/{id}")
    fun getBrand(@Path("id") brandID: String): Call<Brands>

    /**
     * Fetches one Product by id. The list routes, such as getProducts, return products wrapped in
     * Page.
     */
    @GET("products/{id}")
    fun getProductsone(@Path("id") id: String): Call<Product>

    /**
     * The product id is sent as a query value, not as a path segment. A null product_id therefore
     * drops the parameter and the request still goes out, which is unlike the path-based lookups
     * here.
     */
    @GET(" products/relates")
    fun getRelates(@Query("product_id") product_id: String?): Call<Page<Product>>

    /**
     * Returns categories as a Page. getListCategories reads the categories/web/tree route into a
     * list of ListCategories instead.
     */
    @GET("categories")
    fun getCategories(): Call<Page<Categories>>

    /**
     * Fetches one category by id, decoded into the same Categories type that getCategories pages
     * over.
     */
    @GET("categories/{id}")
    fun getCategory(@Path("id") id: String): Call<Categories>

    /**
     * Fetches one Dept by id. The products routes filter by a dept_code value instead.
     */
    @GET("depts/{id}")
    fun getDept(@Path("id") id: String): Call<Dept>

    /**
     * Returns a Page of products but takes no paging arguments, so only the server's default page
     * can be requested.
     */
    @GET("home/best/seller")
    fun getBestSeller(): Call<Page<Product>>

    /**
     * Posts to the order's cancel route with no body and reads a Status. The id must be non-null
     * here.
     */
    @POST("orders/{orderid}/cancel")
    fun cancelOrder(@Path("orderid") id: String): Call<Status>

    /**
     * A second cancel route with the same empty body and Status result. Its id is nullable in
     * Kotlin, but the path rule noted on getPromotion still applies.
     */
    @POST("orders/{orderid}/cancelByCustomer")
    fun cancelOrderByCustomer(@Path("orderid") id: String?): Call<Status>

    /**
     * Returns the current user's surveys as a bare list with no paging.
     */
    @GET("me/survey")
    fun getSurveys(): Call<ArrayList<Survey>>

    /**
     * limit defaults to "20", unlike the null defaults elsewhere, so an omitted limit still sends
     * limit=20. getHomeProductSearch(q = "mask") gives home/v2/product?q=mask&limit=20. Passing
     * limit = null drops it, and page, like limit, is sent as a String.
     */
    @GET("home/v2/product")
    fun getHomeProductSearch(
            @Query("q") q: String? = null,
            @Query("page") page: String? = null,
            @Query("limit") limit: String? = "20",
    ): Call<Page<Sectionproduct>>

    /**
     * Returns the home sections as a bare list, using the same Sectionproduct type that
     * getHomeProductSearch pages over.
     */
    @GET("home/v2/sections")
    fun getHomeProductRecomment(): Call<ArrayList<Sectionproduct>>

    /**
     * Posts a RedeemCouponCodeForm and reads the resulting Coupon. getCouponPromotion and
     * verifyRedeemPointOTP return the same type.
     */
    @POST("coupons/snatch")
    fun redeemCouponCode(@Body form: RedeemCouponCodeForm): Call<Coupon>

    /**
     * Posts to the order's cod route with no body and returns the updated Order. Like the kbank
     * and truemoney routes, it acts on one order id taken from the path.
     */
    @POST("orders/{orderId}/cod")
    fun paymentCOD(@Path("orderId") orderId: String?): Call<Order>


    /**
     * Pages through one promotion group's section list by id, with page and g as optional query
     * values. id "abc", page 1 and g null give promotion-groups/products/abc?page=1.
     */
    @GET("promotion-groups/products/{id}")
    fun getNewPromotionGroupSectionList(@Path("id") id: String,
                                        @Query("page") page: Int?,
                                        @Query("g") g: Int?
    ): Call<Page<PromotionGroupSection>>
}
