/*
 * Runs in-app and subscription purchases and reports each outcome to the JavaScript side through
 * the Cocos bridge. pay or subPay saves the current order in static fields, looks up the product
 * id, and starts the purchase flow for the first matching result. onPurchasesUpdated hands each
 * purchase to handlePurchase, which sends a JSON payload to JavaScript for verification.
 * JavaScript answers through googleVerifyResult, which consumes or confirms the purchase;
 * payResult then reports the outcome and clearPurchase resets the order. All order state is
 * static, so only one order can be in progress at a time, and init must run before any other call.
 */
package org.cocos2dx.javascript.pay;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.a_2;
import com.android.billingclient.api.b;
import com.android.billingclient.api.c;
import com.android.billingclient.api.e;
import com.android.billingclient.api.f;
import com.android.billingclient.api.g;
import com.android.billingclient.api.h;
import com.android.billingclient.api.i;
import com.android.billingclient.api.j;
import com.android.billingclient.api.k;
import com.android.billingclient.api.l;
import com.android.billingclient.api.m;
import com.android.billingclient.api.n;
import com.android.billingclient.api.o;
import com.android.billingclient.api.p;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The instance is passed to the client builder in init, and its onPurchasesUpdated override is
 * where purchase results enter handlePurchase or payResult.
 */
public class GooglePayManager implements m {

    private static final String TAG = "GooglePayManager";

    private static GooglePayManager instance;

    /**
     * Built once in the first init call and used by every query, launch, consume and confirm;
     * calls made before init find it null and throw NullPointerException.
     */
    private static c billingClient;

    /**
     * Set only on the first init call; it launches the purchase flow and posts bridge calls
     * through runOnGLThread.
     */
    private static AppActivity mainActive;

    //订阅类型: subs 消耗类型: inapp
    private static String pubSkuType = "";

    /**
     * Set by pay and subPay and read again in the asynchronous callbacks, so a new order started
     * before the callbacks finish overwrites what they report.
     */
    private static String pubProductId = "";

    private static String pubUuid = "";

    private static String pubRevenue = "";

    /**
     * Stored by handlePurchase so googleVerifyResult can read the purchase's b() value later; a
     * null here means no purchase is waiting for verification.
     */
    private static j pubPurchase;

    /**
     * A value of -1 means no box; subPay and clearPurchase always set it to -1.
     */
    private static int pubBoxId = -1;

    // 计时器相关
    private int billingConnectionMaxCount = 10;
    /**
     * Counts scheduled reconnects and is never reset after a successful connection, so at most
     * billingConnectionMaxCount (10) retries are scheduled while this instance lives.
     */
    private int billingConnectionCount = 0;
    /**
     * Reconnect delay in milliseconds, so each retry runs 10 seconds after the disconnect
     * callback.
     */
    private long billingReConnectTime = 10000;
    private Timer billingTimer = new Timer();

    private GooglePayManager() {
    }

    public static GooglePayManager getInstance() {
        if (instance == null) {
            instance = new GooglePayManager();
        }
        return instance;
    }

    /**
     * The first call builds the client; later calls, including timer retries, reuse it and only
     * start a new connection.
     */
    public void init(AppActivity activity) {
        if (null == billingClient) {
            mainActive = activity;
            billingClient = c.a(mainActive)
                    .a(this)
                    .a().b();
        }
        billingClient.a(new e() {
            @Override
            public void b(@NonNull g billingResult) {
                // A nonzero result is only logged; retries come only from the disconnect callback
                // below.
                if (billingResult.a()  !=  0) {
                    Log.e(TAG, "billing connect failed:" + billingResult.a() + " - " + billingResult.b());
                }else {
                    Log.d(TAG, "billing connect success.");
                    // After each successful connection, records from the "inapp" history are
                    // passed to consume.
                    queryHistory();
                }
            }

            @Override
            public void a() {
                Log.d(TAG, "billing disconnected.");
                // Example: after the tenth retry is scheduled, billingConnectionCount is 10 and
                // later disconnects schedule nothing.
                if (billingConnectionCount < billingConnectionMaxCount) {
                    billingConnectionCount += 1;
                    billingTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the Timer thread and reconnects with the activity saved on
                            // the first init call.
                            getInstance().init(mainActive);
                        }
                    }, billingReConnectTime);
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(@NonNull g billingResult, @Nullable List<j> purchases) {
        // Only a 0 code with a non-null list goes on to handlePurchase; JavaScript gets the final
        // result later, after verification and consumption.
        if (billingResult.a()  ==  0 &&  purchases  !=  null) {
            for(j purchase : purchases) {
                handlePurchase(purchase);
            }

            Log.d(TAG, "billing success. " + pubUuid);
                //订单验证 -> googleVerifyResult(boolean isSuccess)
        } else if (billingResult.a() == 1) {
            //交易失败但原因为取消交易
            //处理用户取消事件
            payResult(pubProductId, pubUuid, "1", "", pubBoxId);
            // Cancellation is sent as code "1" with an empty order id, and the order state is not
            // cleared, so it stays until the next pay or subPay overwrites it.
            Log.e(TAG, "billing canceled. " + pubUuid);
        } else {
            //其他错误码处理
            payResult(pubProductId, pubUuid, billingResult.a() + "", "", pubBoxId);
            // Any other code is sent as its decimal string, with an empty order id.
            Log.e(TAG, "billing error. " + pubUuid + " code:" + billingResult.a() + " - "+billingResult.b());
        }
    }

    /**
     * Only the c() value 1 sends data for verification. The payload mixes fields read from the
     * purchase with the product, box and type saved for the current order.
     */
    private void handlePurchase(j purchase) {
        // 1: purchased, 2: pending
        if (purchase.c() == 1) {
            //订单验证 -> googleVerifyResult(boolean isSuccess)
            JSONObject json = new JSONObject();
            try {

                json.put("orderId",purchase.a());
                json.put("productId", pubProductId);
                json.put("boxId", pubBoxId);
                json.put("itemType", pubSkuType);
                json.put("signature", purchase.f());
                // Base64 with NO_WRAP gives one line made only of letters, digits, '+', '/' and
                // '=', so the raw JSON cannot break the single-quoted JavaScript string built
                // below.
                json.put("originalJson", new String(Base64.encode(purchase.e().getBytes(), Base64.NO_WRAP)));
                purchase.d();
            } catch (JSONException e) {
                Log.d(TAG, "billing handlePurchase originalJson error", e);
            }
            // When one update carries several purchases, each overwrites this field, so only the
            // last one can be verified.
            pubPurchase = purchase;
            // Bridge evaluation is posted to the GL thread instead of running on the calling
            // thread.
            mainActive.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(
                            "jsCallbackGooglePayVerify('" + json.toString() + "')"
                    );
                }
            });
            Log.d(TAG, "billing AppsFlyer validate start. " + pubUuid);
        } else if (purchase.c() == 2) {
            // A pending purchase sends nothing to JavaScript and leaves the order state in place.
            Log.e(TAG, "billing pending. " + pubUuid);
        }
    }

    /**
     * Restores the same defaults the fields start with.
     */
    private static void clearPurchase() {
        Log.d(TAG, "billing clear. ");
        pubProductId = "";
        pubUuid = "";
        pubRevenue = "";
        pubSkuType = "";
        pubPurchase = null;
        pubBoxId = -1;
    }

    /**
     * Every value is wrapped in double quotes, boxId included. Example: pay("gem", "u1", 3)
     * followed by a cancel evaluates jsCallbackGooglePayResult("gem","u1","1","","3").
     */
    public static void payResult(String productId, String uuid, String code, String orderId, final int boxId) {
        if (code.equals("0")) {
            // 支付成功
        }
        mainActive.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(
                        "jsCallbackGooglePayResult(\""
                                + productId +
                                "\",\""
                                + uuid +
                                "\",\""
                                + code +
                                "\",\""
                                + orderId +
                                "\",\""
                                + boxId +
                                "\")"
                );
            }
        });
    }

    /**
     * Wraps verifyData in double quotes and passes it to jsCallbackGooglePayVerify on the GL
     * thread.
     */
    public static void payVerify(final String verifyData) {
        mainActive.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(
                        "jsCallbackGooglePayVerify(\""
                                + verifyData +
                                "\")"
                );
            }
        });
    }

    /**
     * Same flow as pay, but with type "subs" and no box id. When accountId is given, it and
     * profileId are added to the flow parameters.
     */
    public static void subPay(final String pubProductId, final String accountId, final String profileId, final String pubUuid) {
        pubSkuType = "subs";
        GooglePayManager.pubProductId = pubProductId;
        GooglePayManager.pubUuid = pubUuid;
        pubBoxId = -1;

        List<String> skuList = new ArrayList<>();
        skuList.add(GooglePayManager.pubProductId);
        // The query carries a list with one product id and the type saved just above.
        o.a_2 params =
                o.d();
        params.a(skuList).a(pubSkuType);
        Log.d(TAG, "billing start:" + GooglePayManager.pubProductId + " pubUuid:" + GooglePayManager.pubUuid + " price:" + pubRevenue);
        billingClient.a(
                params.a(),
                new p() {
                    @Override
                    public void b(@NonNull g billingResult, @Nullable List<n> list) {
                        if (billingResult.a()  ==  0 &&  list  !=  null) {
                            for (n skuDetails : list) {
                                // Results for other ids are skipped; the break below makes sure
                                // only the first match starts a flow.
                                if (!skuDetails.a().equals(GooglePayManager.pubProductId)) {
                                    continue;
                                }

                                f flowParams = null;
                                // Only a non-empty accountId adds accountId, profileId and a(1) to
                                // the builder; otherwise the builder gets only the product result.
                                if (accountId != null && !"".equals(accountId)) {
                                    flowParams =
                                            f
                                                    .j()
                                                    .a(accountId, profileId)
                                                    .a(1)
                                                    .a(skuDetails)
                                                    .a();
                                }else {
                                    flowParams =
                                            f
                                                    .j()
                                                    .a(skuDetails)
                                                    .a();
                                }

                                // A nonzero launch code is only logged here; no payResult is sent
                                // for it.
                                g responseCode = billingClient.a(mainActive, flowParams);
                                if (responseCode.a() == 0) {
                                    Log.d(TAG, "billing launch billing flow success. " + GooglePayManager.pubUuid);
                                } else {
                                    Log.e(TAG, "billing launch billing flow failed. " + GooglePayManager.pubUuid + " code:" + responseCode.a());
                                }
                                break;
                            }
                        } else {
                            // With code 0 and an empty list the loop above does nothing, so no
                            // payResult is sent, unlike pay, which reports "300001" in that case.
                            Log.e(TAG, "billing query SKU details failed:" + billingResult.a());
                            payResult(GooglePayManager.pubProductId, GooglePayManager.pubUuid, billingResult.a() + "", "", GooglePayManager.pubBoxId);
                        }
                    }
                });
    }


    /**
     * Saves the order, including the box id, and queries the single product id as type "inapp".
     */
    public static void pay(final String pubProductId, final String pubUuid, final int pubBoxId) {
        pubSkuType = "inapp";
        GooglePayManager.pubProductId = pubProductId;
        GooglePayManager.pubUuid = pubUuid;
        GooglePayManager.pubBoxId = pubBoxId;

        List<String> skuList = new ArrayList<>();
        skuList.add(GooglePayManager.pubProductId);

        o.a_2 params =
                o.d();
        params.a(skuList).a(pubSkuType);
        Log.d(TAG, "billing start:" + GooglePayManager.pubProductId + " pubUuid:" + GooglePayManager.pubUuid + " price:" + pubRevenue);
        billingClient.a(
                params.a(),
                new p() {
                    @Override
                    public void b(@NonNull g billingResult, @Nullable List<n> list) {
                        // There are three failure reports: a nonzero query code is forwarded as
                        // is, a null or empty list sends "300001", and results without the
                        // requested id send "300002".
                        if (billingResult.a() != 0) {
                            Log.e(TAG, "billing query SKU details failed:" + billingResult.a());
                            payResult(GooglePayManager.pubProductId, GooglePayManager.pubUuid, billingResult.a() + "", "", GooglePayManager.pubBoxId);
                        } else if (list  ==  null || list.isEmpty()) {
                            Log.e(TAG, "billing skuDetailsList empty:" + list);
                            payResult(GooglePayManager.pubProductId, GooglePayManager.pubUuid, "300001", "", GooglePayManager.pubBoxId);
                        } else {
                            Log.d(TAG, "billing get skuDetailsList size =  " + list.size() + "  data = " + list);
                            for (n skuDetails : list) {
                                if (!skuDetails.a().equals(GooglePayManager.pubProductId)) {
                                    continue;
                                }

                                Log.d(TAG, "billing start launch billing. " + GooglePayManager.pubUuid);
                                f flowParams =
                                        f
                                                .j()
                                                .a(skuDetails)
                                                .a();
                                g responseCode = billingClient.a(mainActive, flowParams);
                                if (responseCode.a() == 0) {
                                    Log.d(TAG, "billing launch billing flow success. " + GooglePayManager.pubUuid);
                                } else {
                                    Log.e(TAG, "billing launch billing flow failed. " + GooglePayManager.pubUuid + " code:" + responseCode.a());
                                }
                                // Returning after the first match means the "300002" report below
                                // is reached only when no result had the requested id.
                                return;
                            }
                            Log.e(TAG, "billing launch continue skuDetailsList not equals  pubProductId = "+ GooglePayManager.pubProductId + "  skuDetailsList : " + list);
                            payResult(GooglePayManager.pubProductId, GooglePayManager.pubUuid, "300002", "", GooglePayManager.pubBoxId);
                        }
                    }
                });
    }

    /**
     * Called with JavaScript's verification outcome. It needs pubPurchase to have been set by
     * handlePurchase, or pubPurchase.b() throws. A saved type of "inapp" leads to consume, and any
     * other type to confirmSub.
     */
    public static void googleVerifyResult(boolean isSuccess) {
        Log.d(TAG, "googleVerifyResult - " + isSuccess);
        if (isSuccess) {
            if (pubSkuType == "inapp") {
                consume(pubPurchase.b());
            }else {
                confirmSub(pubPurchase.b());
            }
        } else {
            // A failed verification sends "4" and keeps the order state, so pubPurchase is not
            // confirmed or consumed.
            payResult(pubProductId, pubUuid, "4", "", pubBoxId);
        }
    }


    /**
     * Builds the parameters from the token and runs the request; the callback reports the outcome
     * against the saved order.
     */
    public static void confirmSub(String purchaseToken) {
        a_2 params =
                a_2
                        .b()
                        .a(purchaseToken)
                        .a();

        billingClient.a(
                params,
                new b() {
                    @Override
                    public void a(@NonNull g billingResult) {
                        // When the order fields are already empty, this branch only logs and,
                        // unlike consume, leaves the state as it is.
                        if (TextUtils.isEmpty(pubProductId) || TextUtils.isEmpty(pubUuid) || pubPurchase  ==  null) {
                            Log.d(TAG, "billing confirmSub success but pubPurchase data not found.");
                        } else {
                            if (billingResult.a()  ==  0) {
                                Log.d(TAG, "billing confirmSub success: " + pubPurchase.a());
                                // Success sends "0" with the order id from pubPurchase.a();
                                // failure sends "8" with an empty id. Both paths clear the order
                                // afterwards.
                                payResult(pubProductId, pubUuid, "0", pubPurchase.a(), pubBoxId);
                            } else {
                                Log.d(TAG, "billing confirmSub failed:" + pubPurchase.toString() + " " + billingResult.b());
                                payResult(pubProductId, pubUuid, "8", "", pubBoxId);
                            }
                            clearPurchase();
                        }
                    }
                });
    }

    /**
     * Used both for a verified "inapp" purchase and for each history token from queryHistory.
     */
    public static void consume(String purchaseToken) {
        h params =
                h
                        .b()
                        .a(purchaseToken)
                        .a();

        billingClient.a(
                params,
                new i() {
                    @Override
                    public void a(@NonNull g billingResult, @NonNull String purchaseToken) {
                        // With no order in progress the saved fields are empty, so a history
                        // consume takes this branch and clears the state without telling
                        // JavaScript.
                        if (TextUtils.isEmpty(pubProductId) || TextUtils.isEmpty(pubUuid) || pubPurchase  ==  null) {
                            Log.d(TAG, "billing consume success but pubPurchase data not found.");
                            clearPurchase();
                        } else {
                            if (billingResult.a()  ==  0) {
                                Log.d(TAG, "billing consume success: " + pubPurchase.a());
                                payResult(pubProductId, pubUuid, "0", pubPurchase.a(), pubBoxId);
                            } else {
                                Log.d(TAG, "billing consume failed:" + pubPurchase.toString() + " " + billingResult.b());
                                payResult(pubProductId, pubUuid, "8", "", pubBoxId);
                            }
                            // Clearing here means a second callback for the same order finds empty
                            // fields and takes the branch above.
                            clearPurchase();
                        }
                    }
                });
    }

    /**
     * Queries "inapp" history and sends every record's a() value to consume. Each consume callback
     * runs on its own, with no ordering between them.
     */
    private static void queryHistory() {
        billingClient.a("inapp", new l() {
            @Override
            public void a(
                    @NonNull g billingResult,
                    @Nullable List<k> list) {
                if (billingResult.a()  ==  0 &&  list  !=  null) {
                    Log.d(TAG, "billing history query consume list:" + list.size());
                    for (k purchaseHistoryRecord : list) {
                        consume(purchaseHistoryRecord.a());
                    }
                }
            }
        });
    }



}
