/*
 * Declares the app's server calls as a Retrofit interface. Callers get an implementation from
 * ApiClient's Retrofit, enqueue the returned Call, and receive callbacks on the main thread.
 * Retrofit builds each request from the annotations: the path resolves against the base URL, and
 * @Path arguments fill the {name} segments. @Query and @QueryMap arguments become URL parameters,
 * @Body objects are written as JSON by the Gson converter, and @Field arguments form a url-encoded
 * body. Answers are read into the declared model types; Call<Void> calls ignore any body.
 */
package com.calbezo.thebigoffapp.Activity.ServerData;

import com.calbezo.thebigoffapp.Activity.Activities.RegisterForm.Account.UserInfo;
import com.calbezo.thebigoffapp.Activity.Activities.RegisterForm.RegisterModel;
import com.calbezo.thebigoffapp.Activity.Business.BusinessModel;
import com.calbezo.thebigoffapp.Activity.BusinessProfile.BusinessProfileModel;
import com.calbezo.thebigoffapp.Activity.Navigation.Card.MyActivityPackage.Points;
import com.calbezo.thebigoffapp.Activity.Navigation.FoodDailyOffers.FoodOffer;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Brends.Brands;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Categories.PrimaryCategoryModel;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Categories.ProductCategoriesModel;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Categories.SecondCategoryModel;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Categories.ThirdCategoryModel;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.CheckoutProductsStock;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.HomeSliderModel;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductHome;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.SearchPlaceHolder;
import com.calbezo.thebigoffapp.Activity.Navigation.NewProducts.NewBusinessResponse;
import com.calbezo.thebigoffapp.Activity.Navigation.NewProducts.NewProducts_SupplierWithImage;
import com.calbezo.thebigoffapp.Activity.Navigation.OffersAndGifts.Offers;
import com.calbezo.thebigoffapp.Activity.Navigation.WeeklyOffers.WeeklyOffers;
import com.calbezo.thebigoffapp.Activity.NotificationService.NotificationTokenDevice;
import com.calbezo.thebigoffapp.Activity.Notifications.NotificationModel;
import com.calbezo.thebigoffapp.Activity.Notifications.NotificationUnSeen;
import com.calbezo.thebigoffapp.Activity.Preferences.PreferencesModel;
import com.calbezo.thebigoffapp.Activity.Product.Basket.BasketProductModel;
import com.calbezo.thebigoffapp.Activity.Product.Basket.BasketRespondse;
import com.calbezo.thebigoffapp.Activity.Product.Order.Address.AddressModel;
import com.calbezo.thebigoffapp.Activity.Product.Order.City;
import com.calbezo.thebigoffapp.Activity.Product.Order.CountryCity;
import com.calbezo.thebigoffapp.Activity.Product.Order.OrderInfoVM;
import com.calbezo.thebigoffapp.Activity.Product.Order.ShippingCart;
import com.calbezo.thebigoffapp.Activity.Product.ProductDetailsBottomDialog;
import com.calbezo.thebigoffapp.Activity.Product.ProductSimilarAdapter;
import com.calbezo.thebigoffapp.Activity.Product.TransportAndDimensions.Dimension;
import com.calbezo.thebigoffapp.Activity.Product.promotionalcode.PromotionalCodeResponds;
import com.calbezo.thebigoffapp.Activity.Profile.ChangePassword.ChangePasswordModel;
import com.calbezo.thebigoffapp.Activity.Profile.Country.CountryModel;
import com.calbezo.thebigoffapp.Activity.Profile.Coupons.ApplyCouponsModel;
import com.calbezo.thebigoffapp.Activity.Profile.Coupons.CouponSelect;
import com.calbezo.thebigoffapp.Activity.Profile.Coupons.Coupons;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.MyOrdersAdapter;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.OpenDispute.InfoOpenDispute.TimeLineModel;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.OpenDispute.OpenDisputeActivity;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.OpenDispute.OpenDisputeModel;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.OrderInProcess.ChatModel;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.OrderInProcess.OpenDisputeProcessModel;
import com.calbezo.thebigoffapp.Activity.Profile.NotificationsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The app's REST calls. The first String argument of most calls is the Content-Type header and the
 * auth argument is the Authorization header ("bearer " + token). Paths are relative to
 * {@link ApiClient}'s base URL.
 */
public interface ApiEndpoints {

    // Account / session
    @POST("api/Account/Register")
    Call<RegisterModel> createAccount(@Body RegisterModel registerModel);

    /**
     * LoginActivity fills only email and password in the body. The returned model carries the id,
     * access token and cart count.
     */
    @POST("api/Account/Login")
    Call<RegisterModel> login(@Body RegisterModel registerModel);

    /**
     * Has no body, so the Content-Type argument only goes out as a header. LoginActivity reads the
     * registration flag and email from the answer.
     */
    @GET("api/Account/UserInfo")
    Call<UserInfo> getUserInfo(@Header("Content-Type") String contentType, @Header("Authorization") String auth);

    /**
     * Returns the full profile in the same RegisterModel type that login and register use.
     */
    @GET("api/Account/UserDetails")
    Call<RegisterModel> getUserDetails(@Header("Content-Type") String contentType, @Header("Authorization") String auth);

    /**
     * Answers with no body, so only the status shows whether the update worked.
     */
    @PUT("api/Account/ExtraInfo")
    Call<Void> updateUser(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Body RegisterModel registerModel);

    /**
     * Takes no Content-Type argument, so the body goes out with the Gson converter's JSON media
     * type. It returns the updated model.
     */
    @PUT("api/Account/Profile")
    Call<RegisterModel> updateUserProfile(@Header("Authorization") String auth, @Body RegisterModel registerModel);

    @POST("api/Account/ChangePassword")
    Call<Void> changePassword(@Header("Authorization") String auth, @Body ChangePasswordModel changePasswordModel);

    @FormUrlEncoded
    @POST("api/Account/ForgotPassword")
    Call<Void> forgotPassword(@Field("Email") String email);

    /**
     * A POST with no declared body, so Retrofit sends it with an empty body.
     */
    @POST("api/Account/Logout")
    Call<Void> logOut(@Header("Content-Type") String contentType, @Header("Authorization") String auth);

    /**
     * The body is written as a JSON object with the keys "Platform" and "Token".
     */
    @POST("api/Account/DeviceToken")
    Call<Void> postNotificationToken(@Header("Authorization") String auth, @Body NotificationTokenDevice tokenDevice);

    /**
     * The device token travels URL-encoded in the query, as ?token=...; the DELETE has no body.
     */
    @DELETE("api/Account/DeviceToken")
    Call<Void> removeNotificationToken(@Header("Authorization") String auth, @Query("token") String deviceToken);

    // Preferences, businesses
    @GET("api/Preferences")
    Call<List<PreferencesModel>> getPreferences();

    /**
     * A GET that sends only the auth header and reads back a list of preferences.
     */
    @GET("api/Preferences/User")
    Call<List<PreferencesModel>> changePreferences(@Header("Authorization") String auth);

    /**
     * The body comes before the auth header in the arguments. The ids go as a JSON array; for
     * example, two picked categories give [1, 4].
     */
    @POST("api/Preferences")
    Call<List<BusinessModel>> getBusiness(@Body List<Integer> categoryPrimaryIds, @Header("Authorization") String auth);

    /**
     * A read-only GET returning businesses for the token's user.
     */
    @GET("api/Business/Suggested")
    Call<List<BusinessModel>> changeBusiness(@Header("Authorization") String auth);

    /**
     * The body is a JSON array of supplier ids, for example [7, 9]; only the status comes back.
     */
    @POST("api/Business/Follow")
    Call<Void> saveBusiness(@Body List<Integer> supplierIds, @Header("Authorization") String auth);

    /**
     * The id fills {supplierId}; for example, 12 gives api/Business/12/Like, sent as a POST with
     * an empty body.
     */
    @POST("api/Business/{supplierId}/Like")
    Call<Void> likeSupplier(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Path("supplierId") int supplierId);

    // Home, products, search
    @GET("api/Home/Sliders")
    Call<List<HomeSliderModel>> getHomeSliders(@Header("Content-Type") String contentType, @Header("Authorization") String auth);

    @GET("api/Home/SearchPlaceHolder")
    Call<List<SearchPlaceHolder>> getSearchPlaceHolder(@Header("Content-Type") String contentType, @Header("Authorization") String auth);

    /**
     * Retrofit leaves a null search or filter out of the URL. For example, page 2 with a search of
     * "shoes" and no filter gives api/Products?page=2&search=shoes.
     */
    @GET("api/Products")
    Call<List<ProductHome.ProductHomeBasics>> getHomeProducts(@Header("Content-Type") String contentType, @Header("Authorization") String auth,
                                                              @Query("page") int page, @Query("search") String search, @Query("filter") String filter);

    /**
     * Here the id is a String, so its text goes into the path percent-encoded.
     */
    @GET("api/Products/{id}")
    Call<ProductHome> getHomeProductByID(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Path("id") String productId);

    @GET("api/Products/{id}/Similar")
    Call<List<ProductSimilarAdapter.ProductSimilar>> getSimilarProducts(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Path("id") int productId);

    @GET("api/Products/{id}/Attributes")
    Call<List<ProductDetailsBottomDialog.ProductDetails_Table>> getProductAttributes(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Path("id") int productId);

    /**
     * All three ids go as query parameters, for example
     * ?productDimensionId=1&productDetailsId=5&quantity=2. Being ints, none can be left out.
     */
    @GET("api/Products/Dimensions")
    Call<Dimension> getDimensions(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Query("productDimensionId") int productDimensionId,
                                  @Query("productDetailsId") int productDetailsId, @Query("quantity") int quantity);

    /**
     * One POST serves both like and unlike. The answer has no body, so the new state is not
     * returned.
     */
    @POST("api/Products/{id}/Like")
    Call<Void> likeOrUnlikeProduct(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Path("id") int productId);

    /**
     * Paged by the page query and read into the same summary type as the home product list.
     */
    @GET("api/Products/Liked")
    Call<List<ProductHome.ProductHomeBasics>> getProductLikes(@Header("Authorization") String auth, @Query("page") int page);

    /**
     * type and page are both ints, so every request carries both.
     */
    @GET("api/Products/New")
    Call<NewProducts_SupplierWithImage> getNewProducts(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Query("type") int type, @Query("page") int page);

    @GET("api/Business/New")
    Call<NewBusinessResponse> getNewBusinessResponse(@Header("Content-Type") String contentType, @Header("Authorization") String auth,
                                                     @Query("search") String search, @Query("type") int type, @Query("page") int page);

    @GET("api/Brands")
    Call<Brands> getBrandsDetails(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Query("page") int page);

    // Categories
    @GET("api/Categories/Primary")
    Call<ArrayList<PrimaryCategoryModel>> getPrimaryCategories(@Header("Content-Type") String contentType, @Header("Authorization") String auth);

    @GET("api/Categories/Primary/{id}/Secondary")
    Call<ArrayList<SecondCategoryModel>> getSecondCategories(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Path("id") Integer primaryId);

    @GET("api/Categories/Secondary/{id}/Third")
    Call<ArrayList<ThirdCategoryModel>> getThirdCategories(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Path("id") int secondaryId);

    /**
     * The fixed parameters come first, then each map entry adds one; for example, {"size":"M"}
     * adds &size=M. A null categorySecondaryId or search is left out. The map and its values must
     * not be null.
     */
    @GET("api/Categories/Products")
    Call<ArrayList<ProductCategoriesModel>> getSubCategoryProduct(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Query("subCategoryId") int subCategoryId,
                                                                  @Query("categorySecondaryId") String categorySecondaryId, @Query("search") String search, @Query("page") int page,
                                                                  @QueryMap Map<String, String> filter);

    /**
     * Same URL as getSubCategoryProduct, but subCategoryId is a String, so a null drops it from
     * the query entirely.
     */
    @GET("api/Categories/Products")
    Call<ArrayList<ProductCategoriesModel>> getSubCategoryProductAllCase(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Query("subCategoryId") String subCategoryId,
                                                                         @Query("categorySecondaryId") String categorySecondaryId, @Query("search") String search, @Query("page") int page,
                                                                         @QueryMap Map<String, String> filter);

    // Supplier profile
    @GET("api/Business/{id}")
    Call<BusinessProfileModel> getBusinessAndProducts(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Path("id") int supplierId, @Query("page") int page);

    /**
     * Same {id} as getBusinessAndProducts, narrowed by subCategoryId; a null search is not sent.
     */
    @GET("api/Business/{id}/Products")
    Call<List<ProductHome.ProductHomeBasics>> getProductBySupplierCategories(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Path("id") int supplierId,
                                                                             @Query("subCategoryId") int subCategoryId, @Query("search") String search, @Query("page") int page);

    // Offers
    @GET("api/Offers/Gifts")
    Call<Offers> getOffersAndGift(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Query("page") int page);

    /**
     * The daily, weekly and monthly lists share one response type and one argument shape; only the
     * path differs.
     */
    @GET("api/Offers/Daily")
    Call<WeeklyOffers> getDailyOffers(@Header("Authorization") String auth, @Query("page") int page);

    @GET("api/Offers/Weekly")
    Call<WeeklyOffers> getWeeklyOffers(@Header("Authorization") String auth, @Query("page") int page);

    @GET("api/Offers/Monthly")
    Call<WeeklyOffers> getMonthlyOffers(@Header("Authorization") String auth, @Query("page") int page);

    /**
     * Unlike lunch and dinner, breakfast returns a plain product list and also accepts search and
     * filter.
     */
    @GET("api/FoodOffers/Breakfast")
    Call<List<ProductHome.ProductHomeBasics>> getBreakfastOffersNew(@Header("Content-Type") String contentType, @Header("Authorization") String auth,
                                                                    @Query("page") int page, @Query("search") String search, @Query("filter") String filter);

    @GET("api/FoodOffers/Lunch")
    Call<FoodOffer> getLunchOffers(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Query("page") int page);

    @GET("api/FoodOffers/Dinner")
    Call<FoodOffer> getDinnerOffers(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Query("page") int page);

    // Cart, stock, promotional codes, cart coupons
    @POST("api/Cart")
    Call<Void> addToCart(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Body BasketProductModel basketProductModel);

    /**
     * Same path as addToCart; the HTTP method alone tells reading from adding.
     */
    @GET("api/Cart")
    Call<BasketRespondse> getFromCart(@Header("Content-Type") String contentType, @Header("Authorization") String auth);

    /**
     * Deletes by the id in the path; for example, 31 gives api/Cart/31.
     */
    @DELETE("api/Cart/{shoppingCartId}")
    Call<Void> removeFromCart(@Header("Authorization") String auth, @Path("shoppingCartId") int shoppingCartId);

    /**
     * A form body, for example ProductDetailsID=5&Quantity=3. A Content-Type argument, when given,
     * is used as the body's media type in place of the form type.
     */
    @FormUrlEncoded
    @PUT("api/Cart/Quantity")
    Call<Void> upDownNumberInStock(@Header("Content-Type") String contentType, @Header("Authorization") String auth,
                                   @Field("ProductDetailsID") int productDetailsId, @Field("Quantity") int quantity);

    /**
     * The body is the list of variant ids, for example [5, 8]. The answer is read as a list of
     * CheckoutProductsStock.
     */
    @POST("api/Cart/CheckStock")
    Call<List<CheckoutProductsStock>> checkoutProductsStock(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Body List<Integer> productDetailsIds);

    /**
     * The code goes in the query of a POST with an empty body. The answer has the same type as
     * getFromCart.
     */
    @POST("api/Cart/PromotionalCode")
    Call<BasketRespondse> applyPromotionalCodeWithShoppingCart(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Query("code") String code);

    /**
     * Checks a code against one variant and quantity, without the cart, for example
     * ?code=X&quantity=2&productDetailsId=5.
     */
    @GET("api/PromotionalCode/Direct")
    Call<PromotionalCodeResponds> applyPromotionalCodeDirect(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Query("code") String code,
                                                             @Query("quantity") int quantity, @Query("productDetailsId") int productDetailsId);

    /**
     * The supplier id in the path picks whose coupons come back.
     */
    @GET("api/Coupons/Supplier/{supplierId}")
    Call<Coupons> getProductInCartCoupons(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Path("supplierId") int supplierId);

    @POST("api/Cart/Coupons")
    Call<Void> selectApplyForCoupons(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Body ApplyCouponsModel applyCouponsModel);

    // Coupons, points
    @GET("api/Coupons")
    Call<Coupons> getCoupons(@Header("Content-Type") String contentType, @Header("Authorization") String auth);

    /**
     * The body is a JSON array of CouponSelect objects; only the status comes back.
     */
    @POST("api/Coupons/Generate")
    Call<Void> selectCoupons(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Body List<CouponSelect> couponSelects);

    /**
     * active is a boolean query, sent as true or false.
     */
    @GET("api/Coupons/Mine")
    Call<Coupons> myCoupons(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Query("active") boolean active);

    @GET("api/Points")
    Call<Points> getPoints(@Header("Content-Type") String contentType, @Header("Authorization") String auth);

    // Addresses, geography, checkout
    @GET("api/Cities")
    Call<List<City>> getCities(@Header("Content-Type") String contentType, @Header("Authorization") String auth);

    /**
     * Sends no headers at all, so it does not depend on a stored token.
     */
    @GET("api/CountryCity")
    Call<List<CountryCity>> getCountryCity();

    /**
     * Also sends no headers, so it does not depend on a stored token.
     */
    @GET("api/Countries")
    Call<List<CountryModel>> getStates();

    @GET("api/Addresses")
    Call<List<AddressModel.AddressGet>> getAddresess(@Header("Content-Type") String contentType, @Header("Authorization") String auth);

    @POST("api/Addresses")
    Call<Void> addAddress(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Body AddressModel addressModel);

    /**
     * The id goes in the path and the edited address in the body; here the body argument comes
     * before the path one.
     */
    @PUT("api/Addresses/{id}")
    Call<Void> editAddress(@Header("Authorization") String auth, @Body AddressModel addressModel, @Path("id") int userDetailsId);

    /**
     * A DELETE has no body, so the Content-Type only goes out as a header.
     */
    @DELETE("api/Addresses/{id}")
    Call<Void> deleteAddress(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Path("id") int userDetailsId);

    /**
     * A PUT with an empty body; the path id alone picks the address.
     */
    @PUT("api/Addresses/{id}/Select")
    Call<Void> selectAddress(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Path("id") int userDetailsId);

    @GET("api/Orders/Info")
    Call<OrderInfoVM> getOrderInfo(@Header("Content-Type") String contentType, @Header("Authorization") String auth);

    /**
     * The whole ShippingCart goes as the JSON body; only the status comes back.
     */
    @POST("api/Orders")
    Call<Void> postShippingCart(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Body ShippingCart shippingCart);

    // Order history
    @GET("api/Orders")
    Call<List<MyOrdersAdapter.OrderHistoryModel>> getOrderHistory(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Query("page") int page);

    /**
     * The search text goes as ?query=; this call takes no page parameter.
     */
    @GET("api/Orders/Search")
    Call<List<MyOrdersAdapter.OrderHistoryModel>> getSearchOrderHistory(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Query("query") String query);

    @DELETE("api/Orders/{orderDetailsId}")
    Call<Void> removeOrderHistory(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Path("orderDetailsId") int orderDetailsId);

    /**
     * buyTypeStatusId is added as a query next to the path id, on a PUT with an empty body.
     */
    @PUT("api/Orders/{orderDetailsId}/Complete")
    Call<Void> orderComplete(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Path("orderDetailsId") int orderDetailsId,
                             @Query("buyTypeStatusId") int buyTypeStatusId);

    /**
     * The three ratings go as separate query parameters, for example
     * ?rateForProduct=5&rateForSupplier=4&rateForPostOffice=3, on a POST with an empty body.
     */
    @POST("api/Orders/{orderDetailsId}/Rate")
    Call<Void> rateOrder(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Path("orderDetailsId") int orderDetailsId,
                         @Query("rateForProduct") int rateForProduct, @Query("rateForSupplier") int rateForSupplier, @Query("rateForPostOffice") int rateForPostOffice);

    // Disputes and chat
    @GET("api/Disputes/Reasons")
    Call<List<OpenDisputeActivity.OpenDisputeReasons>> getReasons(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Query("buyTypeStatusId") int buyTypeStatusId);

    @GET("api/Disputes/ReasonItems")
    Call<List<OpenDisputeModel>> getOpenDispute(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Query("reasonTypeId") int reasonTypeId);

    /**
     * Mixes three query parameters with a JSON body of photos; the description text is URL-encoded
     * in the query.
     */
    @POST("api/Disputes")
    Call<Void> openDispute(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Query("orderDetailsId") int orderDetailsId,
                           @Query("reasonTypeItemsId") int reasonTypeItemsId, @Query("description") String description, @Body OpenDisputeActivity.OpenDisputePhotos photos);

    /**
     * Shares its {orderDetailsId} path with sendChat and getInformations, each adding its own
     * suffix or none.
     */
    @GET("api/Disputes/{orderDetailsId}")
    Call<OpenDisputeProcessModel> getOpenDisputeProcess(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Path("orderDetailsId") int orderDetailsId);

    /**
     * The message goes in the query, and the answer is read as a list of chat entries.
     */
    @POST("api/Disputes/{orderDetailsId}/Chat")
    Call<List<ChatModel>> sendChat(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Path("orderDetailsId") int orderDetailsId, @Query("message") String message);

    @GET("api/Disputes/{orderDetailsId}/Timeline")
    Call<List<TimeLineModel>> getInformations(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Path("orderDetailsId") int orderDetailsId);

    // Notifications
    @GET("api/Notifications")
    Call<List<NotificationModel>> getNotifications(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Query("page") int page);

    /**
     * Takes only the auth header and returns the unseen-count model.
     */
    @GET("api/Notifications/Unseen")
    Call<NotificationUnSeen> getNumberOfUnseenNotifications(@Header("Authorization") String auth);

    /**
     * Same {id} path shape as removeNotification; PUT marks the item seen, DELETE removes it.
     */
    @PUT("api/Notifications/{id}/Seen")
    Call<Void> madeSeenNotification(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Path("id") int notificationId);

    @DELETE("api/Notifications/{id}")
    Call<Void> removeNotification(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Path("id") int notificationId);

    /**
     * Reads the settings into the same model type that editNotificationSettings sends, so a value
     * read can be changed and sent back.
     */
    @GET("api/Notifications/Settings")
    Call<NotificationsActivity.NotificationSettings> getNotificationSettings(@Header("Authorization") String auth);

    /**
     * The PUT writes the whole settings model as JSON; only the status comes back.
     */
    @PUT("api/Notifications/Settings")
    Call<Void> editNotificationSettings(@Header("Content-Type") String contentType, @Header("Authorization") String auth, @Body NotificationsActivity.NotificationSettings settings);
}
