/*
 * Lists the magic plans passed in the launching intent and buys a chosen plan through Google Play
 * in-app billing. onCreate parses the plans into static arrays and list rows, binds the raw
 * billing service to fetch store prices, and starts a BillingHelper whose setup triggers an
 * inventory query that consumes a leftover purchase. A purchase request arrives as message 2002 on
 * purchaseHandler and launches the purchase flow. The result listener consumes the purchase and
 * emits a storeOrder request to the game server through SocketActivity. The static handlers let
 * other classes reach the live instance and are cleared in onDestroy.
 */
package com.welritia.solitairethreemultiplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import adapters.MagicAdapter;
import utils.DebugLog;
import utils.MusicManager;
import com.billing.util.BillingHelper;
import com.billing.util.BillingInventory;
import com.billing.util.BillingPurchase;
import com.billing.util.BillingResult;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also acts as the click listener for the close, convert and reward buttons wired in bindViews.
 */
public class Activity_getmagic extends Activity implements android.view.View.OnClickListener {

    ListView listView;
    MagicAdapter adapter;

    private Button convertButton;
    private Button rewardButton;


    /**
     * Per-plan arrays indexed in the server's plan order, static so other classes can read them;
     * they are only reallocated when a non-empty plan list is loaded.
     */
    public static int[] magicAmounts = null;
    public static String[] productIds = null;
    public static String[] prices = null;
    /**
     * Same index as productIds; the entry for the bought product is sent as PlanId in the store
     * order.
     */
    private String[] planIds = null;
    /**
     * Read from the intent data and forwarded unchanged as StoreType in every store order.
     */
    private String storeType = "";
    /**
     * Receives 2002 purchase requests and 208 popup messages; it is handed to requestSender in
     * onResume and nulled in onDestroy.
     */
    public static Handler purchaseHandler;

    SocketActivity requestSender;

    /**
     * Rows for MagicAdapter with columns 0 image URL, 1 magic, 2 per plus "%", 3 basePrice, 4
     * Price, 5 Android product id. Rows are stored in reverse server order, and querySkuDetails
     * inserts the store price at column 4.
     */
    ArrayList<ArrayList<String>> planRows = new ArrayList<ArrayList<String>>();
    /**
     * Nothing here assigns it, so MagicAdapter always receives null for the header list.
     */
    ArrayList<String> headerList = null;
    ImageView closeButton;
    String dataJson;
    private EasyTracker tracker = null;

    /**
     * Keeps the bundle from the latest getSkuDetails call.
     */
    Bundle lastResult = new Bundle();

    /**
     * Set when the service connects and cleared on disconnect; onDestroy unbinds only while it is
     * non-null.
     */
    IInAppBillingService billingService;
    ServiceConnection serviceConnection;

    BillingHelper billingHelper;
    /**
     * The same code returns in onActivityResult, where billingHelper gets first chance to handle
     * the result.
     */
    private static int purchaseRequestCode = 10002;

    /**
     * Any message sent to it finishes this activity; onResume creates it and onDestroy clears it.
     */
    public static Handler exitHandler;

    /**
     * Runs once helper setup succeeds and consumes an owned but unconsumed purchase so that
     * product can be bought again.
     */
    BillingHelper.QueryInventoryListener inventoryListener = new BillingHelper.QueryInventoryListener() {

        @Override
        public void onQueryInventoryFinished(BillingResult result, BillingInventory inventory) {
            Log.d("Activity_getmagic", "Query inventory finished.");
            // selectedIndex is still 0 here unless a purchase message has already set it, so this
            // checks the first entry of productIds.
            DebugLog.log("Activity_getmagic", "_PURCHASE QAFinishListener  : " + productIds[selectedIndex]);

            // Is it a failure?
            if (result.isFailure()) {
                showError("Failed to query inventory: " + result);
                return;
            } else {
                // an unconsumed purchase of the selected item is consumed now
                if (inventory.hasPurchase(productIds[selectedIndex])) {
                    DebugLog.log("Activity_getmagic", "_PURCHASE has purchase");
                    billingHelper.consumeAsync(inventory.getPurchase(productIds[selectedIndex]), consumeListener);
                    return;
                }
            }

            Log.d("Activity_getmagic", "Query inventory was successful.");
        }
    };

    /**
     * Called by the helper after the Play purchase screen returns through onActivityResult.
     */
    BillingHelper.PurchaseFinishedListener purchaseListener = new BillingHelper.PurchaseFinishedListener() {

        @Override
        public void onPurchaseFinished(BillingResult result, BillingPurchase purchase) {
            Log.d("Activity_getmagic", "Purchase finished: " + result + ", purchase: " + purchase);

            // On failure only a retry dialog is shown; its empty OK handler just dismisses it, and
            // nothing is consumed or sent.
            if (result.isFailure()) {
                new AlertDialog.Builder(Activity_getmagic.this)
                        .setTitle("Retry Purchase")
                        .setMessage("MAGIC Purchase failed\n" +
                                "\n" +
                                "Oh No, Purchase Failed!\n" +
                                "Please Try Again!")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();

            } else {
                Log.d("Activity_getmagic", "Purchase successful.");

                // The returned SKU is matched against productIds. The match index i is in server
                // order, which is the order planIds uses in sendPurchaseToServer.
                for (int i = 0; i < productIds.length; i++) {
                    if (purchase.getSku().equals(productIds[i])) {
                        String orderId = purchase.getOrderId();
                        String signature = purchase.getSignature();
                        String purData = purchase.getPurchaseData();
                        String developerPayload = purchase.getDeveloperPayload();
                        DebugLog.log("Activity_getmagic", "Purchased " + purchase.getSku());

                        // Consuming lets the same consumable product be bought again. The server
                        // order below is sent without waiting for the consume result.
                        billingHelper.consumeAsync(purchase, consumeListener);

                        // When the purchase has an empty order id, the developer payload goes into
                        // the OrderId field instead.
                        if (purchase.getOrderId().equals("")) {
                            sendPurchaseToServer(i, developerPayload, signature, purData);
                        } else {
                            sendPurchaseToServer(i, orderId, signature, purData);
                        }
                    }
                }
            }

        }
    };

    /**
     * Only logs or reports an error; no plan data or server call depends on the consume result.
     */
    BillingHelper.ConsumeFinishedListener consumeListener = new BillingHelper.ConsumeFinishedListener() {

        @Override
        public void onConsumeFinished(BillingPurchase purchase, BillingResult result) {
            Log.d("Activity_getmagic", "Consumption finished. Purchase: " + purchase + ", result: " + result);

            if (result.isSuccess()) {
                Log.d("Activity_getmagic", "Consumption successful. Provisioning.");
            } else {
                // handle error
                showError("Error while consuming: " + result);
            }

            Log.d("Activity_getmagic", "End consumption flow.");
        }
    };

    /**
     * Fetches store prices for the plan SKUs on the UI thread so the adapter can be updated
     * directly. Each returned price is merged into the row whose column 5 matches the productId,
     * ignoring case.
     */
    private void querySkuDetails(final Bundle querySkus) {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // API version 3 with type "inapp"; a RESPONSE_CODE of 0 means success, and any
                    // other code leaves the rows untouched.
                    lastResult = billingService.getSkuDetails(3, getPackageName(), "inapp", querySkus);

                    int response = lastResult.getInt("RESPONSE_CODE");
                    if (response == 0) {
                        ArrayList<String> responseList = lastResult.getStringArrayList("DETAILS_LIST");
                        for (int i = 0; i < responseList.size(); i++) {
                            JSONObject secondObject = new JSONObject(responseList.get(i));
                            String price = secondObject.getString("price");
                            String productID = secondObject.getString("productId");

                            for (int j = 0; j < planRows.size(); j++) {
                                if (productID.equalsIgnoreCase(planRows.get(j).get(5))) {
                                    // Inserting shifts the row: a six-column row becomes seven,
                                    // with the store price at 4, the server Price at 5 and the
                                    // product id at 6.
                                    planRows.get(j).add(4, price);
                                    DebugLog.log("Activity_getmagic", "price is = " + price);
                                    break;
                                }
                            }
                        }


                        // loadPlanData normally creates the adapter already, so usually only a
                        // refresh is needed.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter = new MagicAdapter(Activity_getmagic.this, planRows, headerList, false);
                            listView.setAdapter(adapter);
                        }


                    }
                } catch (Exception e) {
                    // Remote, JSON and missing-list failures all end here and are only logged, so
                    // the list keeps the server prices.
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Sizes the dialog views in proportion to screen height against a 1280-pixel reference and
     * keeps each view's aspect ratio from its reference width.
     */
    private void scaleLayouts() {
        int StandardHeight = 1280;

        int height = SPreferenceManager.screenHeight;
        int width = SPreferenceManager.screenWidth;

        /**containerLayout*/
        View ContainerLayout = findViewById(R.id.mainContainer);
        FrameLayout.LayoutParams ContainerParam = (FrameLayout.LayoutParams) ContainerLayout.getLayoutParams();
        // Example for a height of 1920: 880*1920/1280 = 1320 high, then 700*1320/880 = 1050 wide.
        int containerHeight = 880 * height / StandardHeight;
        int containerWidth = 700 * containerHeight / 880;
        ContainerParam.height = containerHeight;
        ContainerParam.width = containerWidth;

        View frmBackground = findViewById(R.id.frmBackground);
        FrameLayout.LayoutParams frmParam = (FrameLayout.LayoutParams) frmBackground.getLayoutParams();
        frmParam.topMargin = 10 * height / StandardHeight;

        /*--------ListContainer--------*/

        View ListContainer = findViewById(R.id.ContainerListView);
        FrameLayout.LayoutParams List = (FrameLayout.LayoutParams) ListContainer.getLayoutParams();
        List.topMargin = 80 * height / StandardHeight;


        /* -------List-----*/

        View list = findViewById(R.id.list_getmagic);
        LinearLayout.LayoutParams list_param = (LinearLayout.LayoutParams) list.getLayoutParams();
        // At height 1920 the list is 900 high and 630*900/600 = 945 wide.
        int ListHeight = 600 * height / StandardHeight;
        int ListWidth = 630 * ListHeight / 600;
        list_param.height = ListHeight;
        list_param.width = ListWidth;


        /**AND TEXT */
        View text = findViewById(R.id.CoinToMagicContainer);
        LinearLayout.LayoutParams textparm = (LinearLayout.LayoutParams) text.getLayoutParams();
        textparm.topMargin = 5 * height / StandardHeight;

        LinearLayout.LayoutParams btnparam = (LinearLayout.LayoutParams) convertButton.getLayoutParams();
        // At height 1920 the convert button is 150 high and 510 wide; the reward button below gets
        // 150 by 450.
        int btnhei = 100 * height / StandardHeight;
        int btnwid = 340 * btnhei / 100;
        btnparam.height = btnhei;
        btnparam.width = btnwid;

        View btnReword = findViewById(R.id.reword);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btnReword.getLayoutParams();
        btnhei = 100 * height / StandardHeight;
        btnwid = 300 * btnhei / 100;
        params.height = btnhei;
        params.width = btnwid;


        View imgRibbon = findViewById(R.id.imgRibbon);
        FrameLayout.LayoutParams imgParams = (FrameLayout.LayoutParams) imgRibbon.getLayoutParams();
        int imgheight = 90 * height / StandardHeight;
        // The ribbon keeps a 536:90 ratio, for example 135 high by 804 wide at height 1920.
        int imgwidth = 536 * imgheight / 90;
        imgParams.height = imgheight;
        imgParams.width = imgwidth;


        TextView txtTitle = (TextView) findViewById(R.id.txtTitleGetMagic);

        FrameLayout.LayoutParams txtparam = (FrameLayout.LayoutParams) txtTitle.getLayoutParams();
        txtparam.topMargin = 7 * height / StandardHeight;
        // Text sizes are given in raw pixels so they scale with the same height ratio as the
        // layouts.
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * height / StandardHeight);
        txtTitle.setTypeface(Login.appTypeface);

        View closeButton = findViewById(R.id.btn_closemagic);
        FrameLayout.LayoutParams close = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        int closeheight = 80 * height / StandardHeight;
        // The close button is square.
        int closewidth = closeheight;
        close.height = closeheight;
        close.width = closewidth;
        close.topMargin = 10 * height / StandardHeight;

        TextView txtNote = (TextView) findViewById(R.id.txtNote);
        txtNote.setTypeface(Login.appTypeface);
        txtNote.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * height / StandardHeight);

        convertButton.setTypeface(Login.appTypeface);
        convertButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * height / StandardHeight);

        rewardButton.setTypeface(Login.appTypeface);
        // Horizontal padding scales against a 720-pixel reference width, for example 90 left and
        // 15 right at width 1080.
        rewardButton.setPadding(60 * width / 720, 0 * height / StandardHeight, 10 * width / 720, 10 * height / StandardHeight);
        rewardButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * height / StandardHeight);

    }


    /**
     * Must run before initInApp4, because bindService there uses serviceConnection.
     */
    private void createServiceConnection() {
        serviceConnection = new ServiceConnection() {
            public void onServiceDisconnected(ComponentName name) {
                DebugLog.log("Activity_getmagic", "SKU onService Disconnected");
                billingService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                billingService = IInAppBillingService.Stub.asInterface(service);
                DebugLog.log("Activity_getmagic", "InitInAppLocalization Service Connected");

                ArrayList<String> skuList = new ArrayList<String>();

                for (int i = 0; i < productIds.length; i++) {
                    // The ids are lowercased here, which is why querySkuDetails matches them
                    // against the rows ignoring case.
                    skuList.add(productIds[i].toLowerCase());
                }

                final Bundle querySkus = new Bundle();
                querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

                querySkuDetails(querySkus);

                DebugLog.log("Activity_getmagic", "SKU Service Connected");
            }
        };
    }

    /**
     * Sets up two separate billing paths: the raw bound service used only for price lookup, and
     * BillingHelper used for inventory, purchase and consume.
     */
    private void initInApp4() {
        DebugLog.log("Activity_getmagic", "initInApp()");
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");

        // BIND_AUTO_CREATE starts the Play billing service if it is not running;
        // onServiceConnected then requests the prices.
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        String base64EncodedPublicKey = getResources().getString(R.string.app_secret);

        // Create the helper, passing it our context and the public key to verify signatures with.
        billingHelper = new BillingHelper(this, base64EncodedPublicKey);

        // enable debug logging
        billingHelper.enableDebugLogging(true);

        // Start setup. This is asynchronous and the specified listener will be called once setup completes.
        billingHelper.startSetup(new BillingHelper.SetupFinishedListener() {

            @Override
            public void onSetupFinished(BillingResult result) {
                // On a failed setup an error dialog is shown and no inventory query is made.
                if (!result.isSuccess()) {
                    showError("Problem setting up in-app billing: " + result);

                    return;
                }

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.d("Activity_getmagic", "Setup successful. Querying inventory.");
                billingHelper.queryInventoryAsync(inventoryListener);
            }
        });
    }


    /**
     * selectedPlan is a server-order index into planIds. The request is
     * {"en":"storeOrder","data":{...}}, with BillingToken sent as OrderId, OrderData as PurData
     * and Signature as Signature.
     */
    void sendPurchaseToServer(int selectedPlan, String BillingToken, String Signature, String OrderData) {
        try {
            JSONObject dataJson = new JSONObject();
            dataJson.put("UserId", GameState.userId);
            dataJson.put("det", "android");
            dataJson.put("PlanId", planIds[selectedPlan]);
            dataJson.put("StoreType", storeType);
            dataJson.put("OrderId", BillingToken);
            dataJson.put("PurData", OrderData);
            dataJson.put("Signature", Signature);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("data", dataJson);
            jsonObject.put("en", "storeOrder");

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonObject);

            DebugLog.log("Activity_getmagic", "sending purchase :: " + jsonArray);
            DebugLog.log("Activity_getmagic", "_purchase event sent : " + jsonObject);

            // Only jsonObject is emitted, under the "req" event; jsonArray is built just for the
            // log line.
            SocketActivity.emitEvent("req", jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Index into the static arrays, in server order, for the plan being bought; it is set only by
     * message 2002.
     */
    int selectedIndex;

    void showError(String message) {
        DebugLog.log("Activity_getmagic", "Error: " + message);
        showAlert("Error: " + message);
    }

    /**
     * Must run before loadPlanData, which sets the list adapter, and before scaleLayouts, which
     * uses convertButton and rewardButton.
     */
    public void bindViews() {
        listView = (ListView) findViewById(R.id.list_getmagic);
        closeButton = (ImageView) findViewById(R.id.btn_closemagic);
        closeButton.setOnClickListener(this);

        convertButton = (Button) findViewById(R.id.btnConvertToMagic);
        convertButton.setOnClickListener(this);

        rewardButton = (Button) findViewById(R.id.reword);
        rewardButton.setOnClickListener(this);
    }

    /**
     * Expects a DATA extra holding JSON shaped {"data":{"plan":[...],"storeType":...}}.
     */
    public void loadPlanData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        dataJson = bundle.getString("DATA");
        JSONArray dataArray = null;

        try {
            JSONObject dataObject = new JSONObject(dataJson);
            dataArray = dataObject.getJSONObject("data").getJSONArray("plan");
            storeType = dataObject.getJSONObject("data").getString("storeType");
            DebugLog.log("Activity_getmagic", "store type : " + storeType);

            // With an empty plan array the static arrays keep their earlier values, the adapter
            // gets no rows, and billing setup still starts.
            if (dataArray.length() > 0) {
                productIds = new String[dataArray.length()];
                prices = new String[dataArray.length()];
                magicAmounts = new int[dataArray.length()];
                planIds = new String[dataArray.length()];
                // The loop runs backwards, so rows are appended in reverse while the arrays keep
                // server order. With three plans, planRows holds plans 2, 1, 0, so row 0 matches
                // productIds[2].
                for (int i = dataArray.length() - 1; i >= 0; i--) {
                    JSONObject planListingObject = dataArray.getJSONObject(i);
                    ArrayList<String> planRow = new ArrayList<String>();
                    // The image path from the server is prefixed with the base URL key to form the
                    // row's image URL.
                    planRow.add(UserProfileKeys.baseUrlKey + planListingObject.getString("PlanImage"));
                    planRow.add(planListingObject.getString("magic"));
                    planRow.add(planListingObject.getString("per") + "%");
                    planRow.add(planListingObject.getString("basePrice"));
                    planRow.add(planListingObject.getString("Price"));
                    planRow.add(planListingObject.getString("InAppIdAndroid"));

                    planRows.add(planRow);
                    magicAmounts[i] = planListingObject.getInt("magic");
                    productIds[i] = planListingObject.getString("InAppIdAndroid");
                    prices[i] = planListingObject.getString("Price");
                    planIds[i] = planListingObject.getString("_id");
                }
            }

            // The list first shows server prices; store prices replace them once querySkuDetails
            // completes.
            adapter = new MagicAdapter(this, planRows, headerList, false);
            listView.setAdapter(adapter);

            createServiceConnection();
            initInApp4();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Showing a dialog can throw, for example once the activity window is gone; such failures are
     * only logged.
     */
    void showAlert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d("Activity_getmagic", "Showing alert dialog: " + message);

        try {
            bld.create().show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Handles message 2002, which launches a purchase for row msg.arg1, and message 208, which
     * opens MessagePopup with the message object as its DATA.
     */
    public void createPurchaseHandler() {
        purchaseHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 2002) {
                    if (billingHelper != null) {
                        try {
                            // plans are listed in reverse order
                            selectedIndex = productIds.length - 1 - msg.arg1;
                            // The row position is mirrored into server order. With three plans,
                            // arg1 0 (the first row) gives selectedIndex 2.
                            DebugLog.log("Activity_getmagic", "purchased : " + magicAmounts[selectedIndex]);
                            DebugLog.log("Activity_getmagic", "sku : " + productIds[selectedIndex]);

                            billingHelper.launchPurchaseFlow(Activity_getmagic.this, productIds[selectedIndex],
                                    purchaseRequestCode, purchaseListener);

                            tracker.send(MapBuilder.createEvent(
                                    "InApp",
                                    productIds[selectedIndex],
                                    GameState.userId, Long.getLong(prices[selectedIndex])
                            ).build());
                        } catch (Exception exception) {
                            // Any exception while launching the flow or sending the tracker event
                            // shows this non-cancelable dialog.
                            AlertDialog alertDialog = new AlertDialog.Builder(Activity_getmagic.this).
                                    setTitle("Problem in IAB")
                                    .setMessage("Problem setting up in-app Billing : Please check your account password or update google play services." +
                                            "").
                                            setCancelable(false).
                                            setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            }).create();

                            alertDialog.show();
                        }
                    } else {
                        // A null billingHelper, before setup or after onDestroy, only produces a
                        // short toast.
                        Toast.makeText(getApplicationContext(), "Null", Toast.LENGTH_SHORT).show();
                    }
                } else if (msg.what == 208) {
                    Intent intent = new Intent(Activity_getmagic.this, MessagePopup.class);
                    intent.putExtra("index", 2);
                    intent.putExtra("DATA", msg.obj.toString());
                    startActivity(intent);
                }
                // Returning false lets the Handler's own handleMessage run as well.
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("Activity_getmagic", "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Purchase results must go to billingHelper first, or purchaseListener is never called.
        if (billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            Log.d("Activity_getmagic", "onActivityResult handled by IABUtil.");
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onClick(View v) {
        // Every tap plays the button sound, even for ids that match no case.
        MusicManager.playButtonSound();

        switch (v.getId()) {
            case R.id.btn_closemagic:
                finish();
                break;

            case R.id.btnConvertToMagic:
                startActivity(new Intent(Activity_getmagic.this, ConvertMagicToCoin.class));
                break;

            case R.id.reword:
                try {
                    // The reward button does nothing here except post message 246 to home's
                    // handler, if that handler exists.
                    if (home.mainHandler != null) {
                        Message msg = new Message();
                        msg.what = 246;
                        home.mainHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The order matters: the handler exists before any socket reply arrives, views are bound
        // before loadPlanData and scaleLayouts use them, and loadPlanData starts billing.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acti_magic);
        tracker = EasyTracker.getInstance(this);
        tracker.send(MapBuilder.createEvent("send", "pageview", "/Buy Magic", null).build());
        requestSender = new SocketActivity();
        SocketActivity.setActivity(this);
        createPurchaseHandler();
        bindViews();
        loadPlanData();
        scaleLayouts();
        // The reward button is shown only when SPreferenceManager.isVibrationEnabled is true.
        if (SPreferenceManager.isVibrationEnabled) {
            rewardButton.setVisibility(View.VISIBLE);
        } else {
            rewardButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        exitHandler = null;
        Log.d("Activity_getmagic", "Destroying helper.");

        try {
            if (billingHelper != null) {
                billingHelper.dispose();
            }
            if (billingService != null) {
                unbindService(serviceConnection);
            }
            billingHelper = null;
            purchaseHandler = null;
        } catch (Exception exception) {
            DebugLog.log("Activity_getmagic", "onDestroy()  ==  exp == " + exception);
            exception.printStackTrace();
        }

    }

    /**
     * Makes this instance the target of socket traffic again and routes replies to
     * purchaseHandler, creating the handler first if onDestroy of another instance has cleared it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SocketActivity.setActivity(this);
        if (purchaseHandler == null) {
            createPurchaseHandler();
        }
        requestSender.activity = this;
        requestSender.context = this;
        requestSender.setHandler(purchaseHandler);

        if (Activity_getmagic.exitHandler == null) {
            // The handler clears itself after finishing, so a later onResume builds a new one.
            Activity_getmagic.exitHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    finish();
                    Activity_getmagic.exitHandler = null;
                    return false;
                }
            });
        }
    }
}
