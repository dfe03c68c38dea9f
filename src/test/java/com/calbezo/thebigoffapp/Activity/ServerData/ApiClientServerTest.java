/*
 * Calls the app's Retrofit endpoints against a ShopServer that is started before each test, and
 * checks login, adding to and reading the cart, user details and refused calls. Before each test,
 * startServer passes the string returned by ShopServer.start(0) to ApiClient as the base URL and
 * builds the endpoint proxy from the client. Each call runs synchronously through execute(). The
 * seeded account's login returns an access token, and the later calls send it as their
 * Authorization header.
 */
package com.calbezo.thebigoffapp.Activity.ServerData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.calbezo.thebigoffapp.Activity.Activities.RegisterForm.RegisterModel;
import com.calbezo.thebigoffapp.Activity.Product.Basket.BasketProductModel;
import com.calbezo.thebigoffapp.Activity.Product.Basket.BasketProducts;
import com.calbezo.thebigoffapp.server.ShopServer;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import retrofit2.Response;

/** The app's own calls, through ApiClient and ApiEndpoints, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientServerTest {

    private ApiEndpoints api;

    @Before
    public void startServer() throws Exception {
        // The base URL is set before getApiClient() is called, and the endpoints are then created
        // from that client.
        ApiClient.setBaseUrl(ShopServer.start(0));
        api = ApiClient.getApiClient().create(ApiEndpoints.class);
    }

    /**
     * Only the email and password are filled in; the other seven constructor arguments are null,
     * because a login request needs just these two.
     */
    private static RegisterModel credentials(String email, String password) {
        return new RegisterModel(null, null, null, null, null, null, email, password, null);
    }

    @Test
    public void loggedInUserAddsToCartAndReadsItBack() throws Exception {
        Response<RegisterModel> login = api.login(credentials("arta.krasniqi@example.com", "Arta2020!")).execute();
        assertEquals(200, login.code());
        // The scheme word is lowercase here but capitalised in the getUserDetails call below, and
        // both calls are expected to succeed.
        String auth = "bearer " + login.body().getAccess_token();

        assertEquals(200, api.addToCart("application/json", auth, new BasketProductModel(101, "#C62828", "S", 1)).execute().code());
        // The same item is added a second time with the same last argument, 1, so the cart holds
        // one line whose quantity is 1 + 1 = 2, not two lines.
        assertEquals(200, api.addToCart("application/json", auth, new BasketProductModel(101, "#C62828", "S", 1)).execute().code());

        List<BasketProducts> lines = api.getFromCart("application/x-www-form-urlencoded", auth).execute().body().getProductsInCart();
        assertEquals(1, lines.size());
        assertEquals(101, lines.get(0).getProductDetailsID());
        assertEquals(2, lines.get(0).getQuantity());
        // The count is 1 even though the single line holds 2 units, so this number follows lines
        // rather than units.
        assertEquals(1, api.getUserDetails("application/x-www-form-urlencoded", "Bearer " + login.body().getAccess_token())
                .execute().body().getNumberOfProductsInCart());
    }

    @Test
    public void wrongPasswordAndMissingTokenAreRefused() throws Exception {
        Response<RegisterModel> login = api.login(credentials("arta.krasniqi@example.com", "wrong-password")).execute();
        // A wrong password gives 400, and the error body is JSON with a non-empty "Message" field.
        assertEquals(400, login.code());
        String message = new JsonParser().parse(login.errorBody().string()).getAsJsonObject().get("Message").getAsString();
        assertFalse(message.isEmpty());

        // "bearer null" is the header that concatenating a null token produces, and the server
        // answers it with 401.
        assertEquals(401, api.getFromCart("application/json", "bearer null").execute().code());
    }
}
