package org.cocos2dx.javascript.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.android.billingclient.api.TestStore;
import com.android.billingclient.api.c;
import com.android.billingclient.api.j;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.TestApp;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GooglePayManagerTest {

    /**
     * Activity from TestApp.start, passed to init in the history test.
     */
    private AppActivity activity;

    @Before
    public void start() {
        activity = TestApp.start();
        // Waits for the manager's connect log so that every test starts with billing connected;
        // the stub connects through a main-thread post.
        TestApp.await("GooglePayManager", "billing connect success.");
        // Products sit in static maps of the stub store, so each test lists them again: gem_100 as
        // a one-time item and vip_month as a subscription.
        c.addProduct("gem_100", "inapp");
        c.addProduct("vip_month", "subs");
    }

    @After
    public void storeBack() {
        // Reachability is static in the stub, so a test that switched it off would leave later
        // tests with failing product queries.
        c.setReachable(true);
    }

    @Test
    public void startConsumesWhatTheHistoryHolds() {
        // The delivered purchase stays in the store's held list, which is what the history query
        // run by init reads.
        TestStore.deliverPurchase("gem_100");
        TestApp.idle();
        GooglePayManager.getInstance().init(activity);
        // The first init finds the one held purchase and consumes it, which drops it from the
        // store, so the second init's query lists none and its last log line reads list:0.
        TestApp.await("GooglePayManager", "billing history query consume list:1");
        GooglePayManager.getInstance().init(activity);
        TestApp.idle();
        List<String> logs = TestApp.logs("GooglePayManager");
        assertEquals("billing history query consume list:0", logs.get(logs.size() - 1));
    }

    @Test
    public void payAndSubPayEndUnpaid() {
        GooglePayManager.pay("gem_100", "uuid-1", 3);
        // The stub's billing flow always ends in user cancel, response code 1. A one-time item
        // reports the box id it was paid with (3), while a subscription has none and reports -1.
        TestApp.script("jsCallbackGooglePayResult(\"gem_100\",\"uuid-1\",\"1\",\"\",\"3\")");
        GooglePayManager.subPay("vip_month", "account-1", "profile-1", "uuid-2");
        TestApp.script("jsCallbackGooglePayResult(\"vip_month\",\"uuid-2\",\"1\",\"\",\"-1\")");
    }

    @Test
    public void deliveredPurchaseIsVerifiedThenConsumedOrAcknowledged() {
        GooglePayManager.pay("gem_100", "uuid-1", 3);
        j gem = TestStore.deliverPurchase("gem_100");
        // Only the opening of the verify script is passed in; the returned text is then searched
        // for each field.
        String verify = TestApp.script("jsCallbackGooglePayVerify('");
        // The verify JSON escapes every '/' as \/, and these values can hold '/', so the expected
        // values are escaped the same way.
        String originalJson = Base64.encodeToString(gem.e().getBytes(), Base64.NO_WRAP);
        for (String field : new String[]{"\"orderId\":\"" + gem.a() + "\"", "\"productId\":\"gem_100\"",
                "\"boxId\":3", "\"itemType\":\"inapp\"", "\"signature\":\"" + gem.f().replace("/", "\\/") + "\"",
                "\"originalJson\":\"" + originalJson.replace("/", "\\/") + "\""}) {
            assertTrue(verify + " lacks " + field, verify.contains(field));
        }
        // A passing verify ends in code 0 carrying the store's order id.
        GooglePayManager.googleVerifyResult(true);
        TestApp.script("jsCallbackGooglePayResult(\"gem_100\",\"uuid-1\",\"0\",\"" + gem.a() + "\",\"3\")");

        GooglePayManager.subPay("vip_month", "", "", "uuid-2");
        j vip = TestStore.deliverPurchase("vip_month");
        // Runs the posted purchase update so that the subscription's verify is pending before
        // googleVerifyResult answers it.
        TestApp.idle();
        GooglePayManager.googleVerifyResult(true);
        TestApp.script("jsCallbackGooglePayResult(\"vip_month\",\"uuid-2\",\"0\",\"" + vip.a() + "\",\"-1\")");
    }

    @Test
    public void rejectedOrRefusedPurchaseTellsItsCode() {
        GooglePayManager.pay("gem_100", "uuid-1", 3);
        TestStore.deliverPurchase("gem_100");
        TestApp.idle();
        // A failed verify reports code 4 with no order id.
        GooglePayManager.googleVerifyResult(false);
        TestApp.script("jsCallbackGooglePayResult(\"gem_100\",\"uuid-1\",\"4\",\"\",\"3\")");
        // The stub answers a consume or acknowledge of a token it does not hold with code 8, which
        // the manager passes on as the result code.
        GooglePayManager.consume("a-token-the-store-never-gave");
        TestApp.script("jsCallbackGooglePayResult(\"gem_100\",\"uuid-1\",\"8\",\"\",\"3\")");

        GooglePayManager.subPay("vip_month", "", "", "uuid-2");
        TestStore.deliverPurchase("vip_month");
        TestApp.idle();
        GooglePayManager.confirmSub("a-token-the-store-never-gave");
        TestApp.script("jsCallbackGooglePayResult(\"vip_month\",\"uuid-2\",\"8\",\"\",\"-1\")");
    }

    @Test
    public void payTellsFailedEmptyAndUnmatchedQueries() {
        // With the store unreachable, the product query answers code 2, and pay reports that code.
        c.setReachable(false);
        GooglePayManager.pay("gem_100", "uuid-1", 3);
        TestApp.script("jsCallbackGooglePayResult(\"gem_100\",\"uuid-1\",\"2\",\"\",\"3\")");
        c.setReachable(true);
        // The answer for gem_100 comes after pay has moved on to the unlisted gem_500.
        GooglePayManager.pay("gem_100", "uuid-2", 4);
        // Both queries are posted before either answer runs. gem_100's answer arrives while
        // gem_500 is the current product and gives 300002; then gem_500's own query, which lists
        // nothing, gives 300001.
        GooglePayManager.pay("gem_500", "uuid-3", 5);
        TestApp.script("jsCallbackGooglePayResult(\"gem_500\",\"uuid-3\",\"300002\",\"\",\"5\")");
        TestApp.script("jsCallbackGooglePayResult(\"gem_500\",\"uuid-3\",\"300001\",\"\",\"5\")");
    }

    @Test
    public void payVerifyHandsDataToTheScript() {
        // payVerify hands its argument straight to the verify script, quoted.
        GooglePayManager.payVerify("order-9");
        TestApp.script("jsCallbackGooglePayVerify(\"order-9\")");
    }
}
