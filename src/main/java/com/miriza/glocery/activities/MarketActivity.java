/*
 * Runs the marketplace home screen. onCreate binds the views, loads banner and interstitial ads,
 * and attaches live Firebase Realtime Database listeners. Each listener clears one category list,
 * refills it from its node and installs a new adapter on that category's RecyclerView. Typing in
 * the search box hides the category layouts and filters the list that GeneLoad's adapter holds.
 * checkUser reads FirebaseAuth once to choose the spinner menu and the floating button action, and
 * for a signed-in user loadMyInfo fills accountType for the profile shortcut. Two separate version
 * checks, one from a database query and one from Remote Config, can open the update dialog.
 */
package com.miriza.glocery.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blogspot.atifsoftwares.circularimageview.CircularImageView;
import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.miriza.glocery.R;
import com.miriza.glocery.adapters.AdapterCurrency;
import com.miriza.glocery.adapters.AdapterMarket;
import com.miriza.glocery.adapters.AdapterMarketAuto;
import com.miriza.glocery.adapters.AdapterMarketBook;
import com.miriza.glocery.adapters.AdapterMarketBuild;
import com.miriza.glocery.adapters.AdapterMarketComp;
import com.miriza.glocery.adapters.AdapterMarketElect;
import com.miriza.glocery.adapters.AdapterMarketFood;
import com.miriza.glocery.adapters.AdapterMarketGeneral;
import com.miriza.glocery.adapters.AdapterMarketNewProducts;
import com.miriza.glocery.adapters.AdapterMarketPharm;
import com.miriza.glocery.adapters.AdapterMarketRob;
import com.miriza.glocery.adapters.AdapterMarketUsedProducts;
import com.miriza.glocery.adapters.AdapterMarketWear;
import com.miriza.glocery.models.ModelCurrency;
import com.miriza.glocery.models.ModelMarket;
import com.miriza.glocery.models.ModelMarketAuto;
import com.miriza.glocery.models.ModelMarketBook;
import com.miriza.glocery.models.ModelMarketBuild;
import com.miriza.glocery.models.ModelMarketComp;
import com.miriza.glocery.models.ModelMarketElect;
import com.miriza.glocery.models.ModelMarketFood;
import com.miriza.glocery.models.ModelMarketGeneral;
import com.miriza.glocery.models.ModelMarketNewProducts;
import com.miriza.glocery.models.ModelMarketPharm;
import com.miriza.glocery.models.ModelMarketRob;
import com.miriza.glocery.models.ModelMarketUsedProducts;
import com.miriza.glocery.models.ModelMarketWears;
import com.squareup.picasso.Picasso;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Each product category has a list, an adapter and a RecyclerView. The list object is created once
 * per load call and refilled in place, while the adapter is rebuilt on every database change.
 */
public class MarketActivity extends AppCompatActivity  {


    //Firebase
    private FirebaseAuth firebaseAuth;
    /**
     * usedRv shows UsedItems, GeneralRv shows "General Product" through GeneralFirst, and
     * generalSearchRv shows the same node through GeneLoad so it can be filtered.
     */
    private RecyclerView usedRv, generalSearchRv,GeneralRv;

    /**
     * Most of these buttons open another screen directly; chat first passes through CheckLogin.
     */
    private Button usedItemsBtn,chat,houseBtn,LandBtn,topShopBtn;

    /**
     * Each of these lists is assigned in its load method before that method's listener is
     * registered, so a callback never finds it null. The callback clears the list before adding
     * children, so repeated events do not pile up duplicates.
     */
    private ArrayList<ModelMarketWears> modelMarketWearsArrayList;
    private ArrayList<ModelMarketFood> modelMarketFoodArrayList;
    private ArrayList<ModelMarketBook> modelMarketBookArrayList;
    private ArrayList<ModelMarketElect> modelMarketElectArrayList;
    private ArrayList<ModelMarketComp> modelMarketCompArrayList;
    private ArrayList<ModelMarketBuild> marketBuildArrayList;
    private ArrayList<ModelMarketAuto> marketAutoArrayList;
    private ArrayList<ModelMarketRob> marketRobArrayList;
    private ArrayList<ModelMarketPharm> marketPharmArrayList;
    private ArrayList<ModelMarketGeneral> modelMarketGeneralArrayList;
    private ArrayList<ModelMarketNewProducts> marketNewProductsArrayList;
    /**
     * Request code 0 is passed to EasyPermissions with the camera permission in askAboutCamera.
     */
    private static final int CAMERA_REQUEST_CODE =0;
    private CircularImageView profileTv;
    private ArrayList<ModelMarketUsedProducts> marketUsedProductsArrayList;
    /**
     * Replaced by a new adapter each time the UsedItems listener fires.
     */
    private AdapterMarketUsedProducts adapterMarketUsedProducts;  //USED
    private ArrayList<ModelMarket> marketArrayList;
    private ArrayList<ModelMarketGeneral> marketUsedArrayList;
    private EditText searchProductEt;
    /**
     * Read only once in onCreate, before the user can type. The text watcher filters with its own
     * CharSequence argument, not with this field.
     */
    private String searchText;
    /**
     * mAdView and the local ad in onCreate are both found from R.id.adView. Every other banner has
     * its own id and its own AdRequest.
     */
    private AdView mAdView,mAdView1,mAdView2,mAdView3,mAdView4,mAdView5,mAdView6,mAdView7,mAdView8,mAdView9,mAdView10,adViewU,adViewG;

    private AdapterMarket adapterMarket;  //others
    private RecyclerView ElectronicsRv,OthersRv,ComputersRv,MachineRobotsRv,WearClothesRv,PharmacyRv,AutomobilesPartsRv,BuildingRv,FoodItemsRv,BooksStationeryRv;
    private TextView generalT,usedT,math;
    /**
     * mInterstitialAd stays null until the load callback stores an ad, and goes back to null when
     * loading fails. Every lifecycle override checks it before calling show.
     */
    private InterstitialAd interstitial ,mInterstitialAd;
    private AdapterMarketElect adapterMarketElect; //elect
    private AdapterMarketComp adapterMarketComp; //com
    private AdapterMarketWear adapterMarketWear; //wear
    private AdapterMarketFood adapterMarketFood; //food
    private TextView booksEt,pharmacyEt,robotEt,buildingEt,Others;
    private AdapterMarketBook adapterMarketBook; //book
    private AdapterMarketPharm adapterMarketPharm; //pharm
    private AdapterMarketNewProducts adapterMarketNewProducts; //general products
    /**
     * Null until the first GeneLoad callback arrives. Until then the search watcher's filter call
     * throws, and its catch block absorbs the exception.
     */
    private AdapterMarketGeneral adapterMarketGeneral; //general search
    private AdapterMarketAuto adapterMarketAuto; //auto
    private TextView ComputersEt,ElectricalEt,wearEt,foodsEt,autoEt;
    private AdapterMarketRob adapterMarketRob ; //rob
    private AdapterMarketBuild adapterMarketBuild ; // build
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Overwritten on every getVersionCode call, which resets it to null first.
     */
    private PackageInfo pInfo = null;
    /**
     * Set from the database in AppUpdate. The Remote Config callback in onCreate declares its own
     * local of the same name, so it does not touch this field.
     */
    private String new_version_code;
    private AdapterMarketUsedProducts adapterMarketUsed;  //used
    private LinearLayout categoryLayout;
    private SearchableSpinner supplierTv;
    private String TAG;
    private static String TOKEN,SESSION,API;
    private String currentUserId;
    /**
     * Holds the caller id most recently read under Ringing, which is passed on to CallingActivity.
     */
    private String callBy = "";
    /**
     * lastSlideTitle ends up holding the title of the last MainSlide child read in Slide.
     */
    private String myPhone,myLatitude,myLongitude,shopLatitude,lastSlideTitle,shopLongitude,shopName,shopPhone,shopEmail,shopAddress;
    private ImageSlider image_slider;
    private AdapterCurrency adapterCurrency;
    private ArrayList<ModelCurrency> modelCurrencyArrayList;
    private LinearLayout layout;

    private ProgressBar indicator;
    private Spinner spinner;
    /**
     * Filled by the loadMyInfo listener and read by UserAndSeller. It stays null until that
     * listener has delivered a matching Users record.
     */
    private String accountType;
    private String userName = "";
    private String profileImage = "";
    private FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before every findViewById below, or each lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market);


        // Shared by CheckLogin and checkUser to test whether a user is signed in, and by the
        // logout option.
        firebaseAuth = FirebaseAuth.getInstance();
        indicator = findViewById(R.id.indicator);
        fab = findViewById(R.id.fab);
        image_slider = findViewById(R.id.image_slider);

        // Both reads start before most views are bound. This holds only because their callbacks
        // arrive later on the main thread, and they touch just the dialog builder and
        // image_slider, which are already set.
        AppUpdate();
        Slide();
        // First banner load. Its failure listener is attached a few steps below, on the same
        // AdView.
        AdView ad = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        ad.loadAd(adRequest);
        // The completion callback is empty, and MobileAds.initialize is called twice more further
        // down in onCreate.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });


        // Alpha goes from 0.5 to 1.0 in 50 ms passes after a 200 ms offset. REVERSE with INFINITE
        // repeats makes the button pulse between half and full opacity until the animation is
        // cleared.
        Animation anim = new AlphaAnimation(0.5f, 1.0f);
        anim.setDuration(50); //You can manage the blinking time with this parameter
        anim.setStartOffset(200);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        fab.startAnimation(anim);

        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // A failed banner load is shown to the user as a short toast carrying the SDK's
                // error message.
                Toast.makeText(MarketActivity.this, "Error: "+adError.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Reuses the banner's AdRequest. A loaded interstitial is stored and shown at once from
        // this callback, and the lifecycle overrides show the stored ad again when the activity
        // changes state.
        InterstitialAd.load(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;
                Log.i(TAG, "onAdLoaded");
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(MarketActivity.this);
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
            }
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Handle the error
                Log.i("IROKO", loadAdError.getMessage());
                // Clearing the reference on failure makes the lifecycle null checks take their log
                // branch instead of showing an old ad.
                mInterstitialAd = null;
            }
        });



        // Initialize Firebase
        FirebaseApp.initializeApp(this);

        // categoryLayout comes from R.id.ff and layout from R.id.layout. The search watcher hides
        // both while a query is typed and shows both again when the box is empty.
        categoryLayout = findViewById(R.id.ff);
        usedRv = findViewById(R.id.usedRv);
        GeneralRv = findViewById(R.id.GeneralRv);
        usedItemsBtn = findViewById(R.id.use);
        chat = findViewById(R.id.chat);
        houseBtn = findViewById(R.id.houseBtn);
        LandBtn = findViewById(R.id.LandBtn);
        topShopBtn = findViewById(R.id.topShopBtn);
        profileTv = findViewById(R.id.profileTv);
        searchProductEt = findViewById(R.id.searchProductEt);
        ElectronicsRv = findViewById(R.id.ElectricalRv);
        ComputersRv = findViewById(R.id.ComputersRv);
        WearClothesRv = findViewById(R.id.WearClothesRv);
        PharmacyRv = findViewById(R.id.PharmacyRv);
        FoodItemsRv = findViewById(R.id.FoodItemsRv);
        BooksStationeryRv = findViewById(R.id.BooksStationeryRv);
        BuildingRv = findViewById(R.id.BuildingRv);
        AutomobilesPartsRv = findViewById(R.id.AutomobilesPartsRv);
        MachineRobotsRv = findViewById(R.id.MachineRobotsRv);
        OthersRv = findViewById(R.id.OthersRv);
        generalSearchRv = findViewById(R.id.general);

        layout = findViewById(R.id.layout);
        usedT = findViewById(R.id.usedT);
        generalT = findViewById(R.id.generalT);
        ElectricalEt = findViewById(R.id.ElectricalEt);
        ComputersEt = findViewById(R.id.ComputersEt);
        wearEt = findViewById(R.id.wearEt);
        foodsEt = findViewById(R.id.foodsEt);
        booksEt = findViewById(R.id.booksEt);
        pharmacyEt = findViewById(R.id.pharmacyEt);
        buildingEt = findViewById(R.id.buildingEt);
        autoEt = findViewById(R.id.autoEt);
        robotEt = findViewById(R.id.robotEt);
        Others = findViewById(R.id.Others);


        // Start state: the category layout is shown and the search results list is hidden.
        layout.setVisibility(View.VISIBLE);
        generalSearchRv.setVisibility(View.GONE);

        // Reads the text at creation time, normally before anything has been typed.
        searchText=searchProductEt.getText().toString().trim();
        spinner = findViewById(R.id.spinner);

        // Asks for camera permission on every onCreate.
        askAboutCamera();
        // Every loader assigns an adapter to a RecyclerView field inside its callback, so these
        // calls must stay after the findViewById lines above. Otherwise the first data event would
        // call setAdapter on null.
        UsedProduct();
        GeneralFirst();
        // GeneLoad creates adapterMarketGeneral, which the search watcher filters. Search only
        // filters after this listener's first event.
        GeneLoad();
        ElectLoad();
        CompLoad();
        WearLoad();
        FoodLoad();
        BookLoad();
        PharmLoad();
        BuildLoad();
        AutoLoad();
        RobLoad();
        OtherLoad();
        // checkUser needs spinner and fab bound, and both are found earlier in onCreate.
        checkUser();
        HeadingInfo();
        // The default New_Version_Code is the installed version code, so with no server value the
        // comparison below is equal and no dialog opens. For example, installed 12 gives default
        // "12", and 12 > 12 is false.
        final HashMap<String, Object> defaultConfigValues = new HashMap<>();
        defaultConfigValues.put("New_Version_Code", Integer.toString(getVersionCode()));

        // Initialize Firebase Remote Configuration
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Lets fetchAndActivate reach the server again after 10 seconds instead of reusing the
        // cached values for the library's longer default.
        final FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings
                .Builder()
                // Set minimum fetch interval to 10 second to fetch
                .setMinimumFetchIntervalInSeconds(10)
                .build();

        mFirebaseRemoteConfig.setConfigSettingsAsync(settings);
        mFirebaseRemoteConfig.setDefaultsAsync(defaultConfigValues);

        // The callback runs only while the activity is active because the activity is passed as
        // the listener's scope. A failed fetch skips the check.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            String new_version_code = mFirebaseRemoteConfig.getString("New_Version_Code");

                            // The value is parsed as an integer. Installed 12 with server "13"
                            // opens the dialog; "12" or "11" does not. A non-numeric string throws
                            // NumberFormatException here.
                            if (Integer.parseInt(new_version_code) > getVersionCode()) {
                                showTheDialog("com.miriza.glocery",new_version_code);
                            }
                        }
                    }
                });
        // Each banner gets its own fresh AdRequest and loads independently. mAdView repeats the
        // load on the same R.id.adView view used at the top of onCreate.
        MobileAds.initialize(this);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest1);
        mAdView1 = findViewById(R.id.adView1);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        mAdView1.loadAd(adRequest2);
        adViewU = findViewById(R.id.adViewU);
        AdRequest adRequestU = new AdRequest.Builder().build();
        adViewU.loadAd(adRequestU);
        mAdView2 = findViewById(R.id.adView2);
        AdRequest adRequest3 = new AdRequest.Builder().build();
        mAdView2.loadAd(adRequest3);
        adViewG = findViewById(R.id.adViewG);
        AdRequest adRequestG = new AdRequest.Builder().build();
        adViewG.loadAd(adRequestG);
        mAdView3 = findViewById(R.id.adView3);
        AdRequest adRequest4 = new AdRequest.Builder().build();
        mAdView3.loadAd(adRequest4);
        mAdView4 = findViewById(R.id.adView4);
        AdRequest adRequest5 = new AdRequest.Builder().build();
        mAdView4.loadAd(adRequest5);
        mAdView5 = findViewById(R.id.adView5);
        AdRequest adRequest6 = new AdRequest.Builder().build();
        mAdView5.loadAd(adRequest6);
        mAdView6 = findViewById(R.id.adView6);
        AdRequest adRequest7 = new AdRequest.Builder().build();
        mAdView6.loadAd(adRequest7);
        mAdView7 = findViewById(R.id.adView7);
        AdRequest adRequest8 = new AdRequest.Builder().build();
        mAdView7.loadAd(adRequest8);
        mAdView8 = findViewById(R.id.adView8);
        AdRequest adRequest9 = new AdRequest.Builder().build();
        mAdView8.loadAd(adRequest9);
        mAdView9 = findViewById(R.id.adView9);
        AdRequest adRequest10 = new AdRequest.Builder().build();
        mAdView9.loadAd(adRequest10);
        mAdView10 = findViewById(R.id.adView10);
        AdRequest adRequest11 = new AdRequest.Builder().build();
        mAdView10.loadAd(adRequest11);





        // The chat button does nothing for a signed-out user except show a toast, because
        // CheckLogin makes that decision.
        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckLogin ();
            }
        });
        // Top shops, used items, houses and land each open their own activity with no extras.
        topShopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MarketActivity.this,TopsShopActivity.class);
                startActivity(intent);
            }
        });

        usedItemsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MarketActivity.this,UsedItemActivity.class);
                startActivity(intent);
            }
        });

        houseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MarketActivity.this, ViewHouseActivity.class);
                startActivity(intent);
            }
        });

        LandBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MarketActivity.this, ViewLandActivity.class);
                startActivity(intent);
            }
        });


                // A tap on the search box shows the categories again. Their live listeners from
                // onCreate keep them filled, so none is added here.
                searchProductEt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        generalSearchRv.setVisibility(View.GONE);
                        layout.setVisibility(View.VISIBLE);
                    }
                });


                // The search box switches between two modes: any non-empty text shows
                // generalSearchRv and filters it, and empty text restores the category layouts.
                searchProductEt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                      try
                      {
                          // A single space counts as non-empty, since the check compares the
                          // untrimmed text with "". Typing "ri" hides layout and categoryLayout
                          // and filters on "ri"; deleting both letters shows the categories again.
                          if (s != null && !s.toString().equals(""))
                          {
                              generalSearchRv.setVisibility(View.VISIBLE);
                              layout.setVisibility(View.GONE);
                              categoryLayout.setVisibility(View.GONE);
                             // If adapterMarketGeneral is still null, this throws after the
                             // visibility changes above have already run. The search list then
                             // shows with no adapter until GeneLoad delivers.
                             adapterMarketGeneral.getFilter().filter(s);
                          }
                          else
                          {
                              layout.setVisibility(View.VISIBLE);
                              generalSearchRv.setVisibility(View.GONE);
                              categoryLayout.setVisibility(View.VISIBLE);

                          }


                      }
                      catch (Exception e)
                      {
                          // Any exception from switching views or filtering is only printed; the
                          // watcher keeps running for later keystrokes.
                          e.printStackTrace();

                      }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }




    // used loading items
    private void UsedProduct() {
        //init list

        marketUsedProductsArrayList=new ArrayList<>();


        // A live listener: every change under UsedItems, including the first read, clears the
        // list, refills it and attaches a new adapter.
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
        ref.child("UsedItems").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // Clearing first is needed because the same list object receives every event;
                // without it each update would append the whole node again.
                marketUsedProductsArrayList.clear();
                for (DataSnapshot ds : snapshot.getChildren()) {
                    ModelMarketUsedProducts modelProducts = ds.getValue(ModelMarketUsedProducts.class);
                    marketUsedProductsArrayList.add(modelProducts);
                }
                // A new adapter per event replaces the previous one on usedRv, so any state the
                // old adapter held is dropped.
                adapterMarketUsedProducts = new AdapterMarketUsedProducts(MarketActivity.this,marketUsedProductsArrayList);
                usedRv.setAdapter(adapterMarketUsedProducts);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }
    //general wholesale items shoes first
    private void GeneralFirst() {
        //init list
        marketNewProductsArrayList=new ArrayList<>();



        // GeneralFirst and GeneLoad both listen to "General Product" and fill separate lists. This
        // one feeds GeneralRv, and GeneLoad feeds the searchable list, generalSearchRv.
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
        ref.child("General Product")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        // Same clear-then-refill pattern on the list that only GeneralRv uses, so
                        // filtering the search list does not affect it.
                        marketNewProductsArrayList.clear();
                        for (DataSnapshot ds : snapshot.getChildren()) {
                            ModelMarketNewProducts modelProducts = ds.getValue(ModelMarketNewProducts.class);
                            marketNewProductsArrayList.add(modelProducts);
                        }
                        // A new AdapterMarketNewProducts is built per event and attached to
                        // GeneralRv.
                        adapterMarketNewProducts = new AdapterMarketNewProducts(MarketActivity.this,marketNewProductsArrayList);
                        GeneralRv.setAdapter(adapterMarketNewProducts);

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });

    }


    /**
     * Shows the stored interstitial every time the activity starts. Until the load callback has
     * stored one, only the log line runs.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mInterstitialAd != null) {
            mInterstitialAd.show(MarketActivity.this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }

    }

    /**
     * Reads MainSlide once. Each child must have url and title fields, and the slides appear in
     * the order the children are returned.
     */
    private void Slide() {
        List<SlideModel> slideModels = new ArrayList<>();
        FirebaseDatabase.getInstance().getReference()
                .child("MainSlide").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                for (DataSnapshot dataSnapshot : snapshot.getChildren())
                {
                    // requireNonNull makes a child without url throw NullPointerException, and a
                    // child without title fails on toString the same way.
                    slideModels.add(new SlideModel(Objects.requireNonNull(dataSnapshot.child("url").getValue()).toString(),
                            dataSnapshot.child("title").getValue().toString(),ScaleTypes.FIT));
                    // Called inside the loop, so with three children the slider is set three
                    // times: with one, two and then all three slides. The last call leaves the
                    // complete list.
                    image_slider.setImageList(slideModels,ScaleTypes.FIT);

                    lastSlideTitle = dataSnapshot.child("title").getValue().toString();
                }



            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // A read rejected by the database, for example by rules, is shown as a toast of
                // the error message.
                Toast.makeText(MarketActivity.this, ""+error.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * The same null check runs on stop, so a stored interstitial is shown as the activity leaves
     * the foreground.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mInterstitialAd != null) {
            mInterstitialAd.show(MarketActivity.this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }

    }

    /**
     * Runs when the activity returns from stopped, before onStart and onResume repeat the same
     * show check.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mInterstitialAd != null) {
            mInterstitialAd.show(MarketActivity.this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

    /**
     * onResume follows onStart, so a stored ad reaches show from both overrides on each resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mInterstitialAd != null) {
            mInterstitialAd.show(MarketActivity.this);
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }


    }

    /**
     * The rationale text is passed to EasyPermissions, which shows it when the permission has been
     * denied before, along with request code 0.
     */
    private void askAboutCamera() {
        EasyPermissions.requestPermissions(this, "ACCESS TO CAMERA NEEDED, DO YOU WANT TO PROCEED",
                CAMERA_REQUEST_CODE, Manifest.permission.CAMERA);
    }



    /**
     * Matches children of MAINVIEW/AppUpate whose "good" field equals "good". Each match's
     * versionCode is compared with the installed one.
     */
    private void AppUpdate() {
        Query updateQuery = FirebaseDatabase.getInstance().getReference()
                .child("MAINVIEW")
                .child("AppUpate")
                .orderByChild("good")
                .equalTo("good");
        // add listener to firebase cases database reperence
        //2 types of event addValueEventListener and addListenerForSingleValueEvent
        // addListenerForSingleValueEvent will like just get the info once, addValueEventListener even if
        //you check it counsistently it will keep refreshing automatically
        updateQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Any difference opens the dialog, lower as well as higher. Installed 12 with
                // server 11 or 13 both call showTheDialog; only 12 skips it.
                for (DataSnapshot ds : snapshot.getChildren()) {
                    //get ready the field from data to be displayed
                    new_version_code = ""+ds.child("versionCode").getValue();
                    // A child with no versionCode yields the text "null", which parseInt rejects
                    // with NumberFormatException.
                    int serverVersionCode = Integer.parseInt(new_version_code);
                    // Because this is a live listener, every later change to the matched children
                    // repeats the check and can open another dialog.
                    if (getVersionCode() != serverVersionCode) {
                        showTheDialog("com.miriza.glocery","");
                    }

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });

    }

    /**
     * Builds the update prompt. Only appId is used here, to build the store links.
     */
    private void showTheDialog(String appId, String version){
        new AlertDialog.Builder(this)
                .setTitle("Update")
                .setMessage("This version is Obsolete, please update to  latest version to keep the file intact " +
                        "and maintain error free app. \n\n\n " +
                        " Do well to patronise  us at: \n\n phone:+10000000000\n" +
                        "email: contact@shop.example")
                .setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                        // Tries the store app first through a market: URI.
                        // ActivityNotFoundException means no installed app handles that scheme, so
                        // the browser store page is opened instead.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                              Uri.parse("market://details?id=" + appId)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id="
                                            + appId)));
                        }
                    }

                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    // The cancel handler is empty; the dialog button itself closes the dialog.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .show()
                .setCancelable(false);
    }
    /**
     * Returns the installed versionCode from this app's own PackageInfo. Both update checks
     * compare against it, and it also supplies the Remote Config default.
     */
    public int getVersionCode() {
        pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package name is only logged here; the return below still reads pInfo.
            Log.i("MYLOG", "NameNotFoundException: " + e.getMessage());
        }
        return pInfo.versionCode;
    }

    /**
     * Loads the "Others" node into OthersRv with the generic ModelMarket and AdapterMarket types.
     * Its heading text comes from the "others" field in HeadingInfo.
     */
    private void OtherLoad() {
        //init list

        marketArrayList=new ArrayList<>();


        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
        ref.child("Others")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        marketArrayList.clear();
                        for (DataSnapshot ds : snapshot.getChildren()) {
                            ModelMarket modelProducts = ds.getValue(ModelMarket.class);
                            marketArrayList.add(modelProducts);
                        }
                        adapterMarket=new AdapterMarket(MarketActivity.this,marketArrayList);
                        OthersRv.setAdapter(adapterMarket);


                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    /**
     * Lets only signed-in users open AllChatActivity; everyone else gets a toast suggesting they
     * create an account.
     */
    private void CheckLogin () {

        if(firebaseAuth.getCurrentUser()==null)
        {
            Toast.makeText(this, "Try to create account to get all features", Toast.LENGTH_SHORT).show();

        }
        else {
            startActivity(new Intent(MarketActivity.this,AllChatActivity.class));
        }



    }

    /**
     * Checks the sign-in state once, when onCreate calls it. A later sign-in or sign-out is not
     * picked up until the activity is created again.
     */
    private void checkUser() {
        if (firebaseAuth.getCurrentUser() == null) {
            Snackbar.make(findViewById(android.R.id.content), "Try to create account to get all features", Snackbar.LENGTH_SHORT).show();
            // The blank first entry absorbs the Spinner's automatic selection of index 0 when the
            // adapter is set. That selection matches no case, so nothing opens.
            String[] status = { "","CREATE ACCOUNT","LOGIN"};
            ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, status);
            adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Signed-out users only get the snackbar from the floating button; the currency dialog
            // is reserved for signed-in users.
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Snackbar.make(findViewById(android.R.id.content), "Try to create account to get all features", Snackbar.LENGTH_SHORT).show();
                }
            });

            spinner.setAdapter(adapter1);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Index 1 opens seller registration and index 2 opens login. These indexes
                    // follow the status array order, so editing the array means editing these
                    // cases too.
                    switch (i) {
                        case 1: // create account
                            Intent intent=new Intent(MarketActivity.this, RegisterSellerActivity.class);
                            startActivity(intent);
                            break;
                        case 2: // login
                            Intent intent1=new Intent(MarketActivity.this, LoginActivity.class);
                            startActivity(intent1);
                            break;

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } else
            {
                // For a signed-in user the floating button opens the currency list dialog.
                fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // show the currency dialog
                        showCurrencyDialog();
                    }
                });
            // Starts the live read that fills accountType and the profile picture. MY PROFILE
            // depends on that read having arrived.
            loadMyInfo();
            // currentUserId must be set before checkForReceiverCalling, which builds its database
            // path from it.
            currentUserId = firebaseAuth.getCurrentUser().getUid();
            checkForReceiverCalling();

            // The leading blank entry plays the same role as in the signed-out menu, so the
            // initial selection does nothing.
            String[] status = {"","Upload Items","MY PROFILE","LOGOUT"};
                ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, status);
                adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                spinner.setAdapter(adapter2);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        switch (i) {
                            case 1:
                                Intent intent=new Intent(MarketActivity.this, OptionUploadActivity.class);
                                startActivity(intent);
                                break;
                            case 2: // my profile
                                UserAndSeller();


                                break;
                                case 3: // logout
                                // After signOut, starting a new MarketActivity runs checkUser
                                // again in the new instance, which now takes the signed-out
                                // branch.
                                firebaseAuth.signOut();
                                Intent intent3=new Intent(MarketActivity.this, MarketActivity.class);
                                startActivity(intent3);
                                break;

                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
        }
    }


    /**
     * Routes the profile option by accountType. Exactly "user" opens the user home; any other
     * value opens the seller home, including "null" from a record without accountType.
     */
    private void UserAndSeller() {
        if (accountType.equals("user")) {
            startActivity(new Intent(MarketActivity.this,MainUserActivity.class ));
        } else {
            // user is a seller
            startActivity(new Intent(MarketActivity.this, MainSellerActivity.class));
        }
    }

    /**
     * Finds the Users child whose uid field equals the signed-in uid and keeps listening, so later
     * edits to that record update accountType and the picture.
     */
    private void loadMyInfo() {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Users");
        final Query userQuery = reference.orderByChild("uid").equalTo(firebaseAuth.getUid());
        // add listener to firebase cases database reperence
        //2 types of event addValueEventListener and addListenerForSingleValueEvent
        // addListenerForSingleValueEvent will like just get the info once, addValueEventListener even if
        //you check it counsistently it will keep refreshing automatically
        userQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                for (DataSnapshot ds : snapshot.getChildren())
                {
                    //get ready the field from data to be displayed
                    accountType = ""+ds.child("accountType").getValue();
                    String profileImage = ""+ds.child("profileImage").getValue();

                    try {
                        // Picasso shows the placeholder while the image downloads. If the load
                        // call itself throws, the catch loads the placeholder drawable directly.
                        Picasso.get().load(profileImage).placeholder(R.drawable.ic_baseline_person_add_24).into(profileTv);

                    }  catch (Exception e)
                    {
                        Picasso.get().load(R.drawable.ic_baseline_person_add_24).into(profileTv);
                    }

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }
    /**
     * Watches Users/<currentUserId>/Ringing. Whenever that node changes and contains a ringing
     * child, its value is taken as the caller id.
     */
    private void checkForReceiverCalling() {

        FirebaseDatabase.getInstance().getReference()
                .child("Users")
                .child(currentUserId).child("Ringing")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                        if (dataSnapshot.hasChild("ringing"))
                        {
                            // The caller id is stored in callBy and sent as visit_user_id. Every
                            // change while ringing is present starts CallingActivity again.
                            callBy = dataSnapshot.child("ringing").getValue().toString();

                            Intent intent = new Intent(MarketActivity.this, CallingActivity.class);
                            intent.putExtra("visit_user_id", callBy);
                            startActivity(intent);

                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });

    }

    /**
     * Fills the list behind the search adapter from "General Product". Each event builds a new
     * AdapterMarketGeneral, so the watcher filters whichever adapter was built most recently.
     */
    private void GeneLoad() {
//init list

        modelMarketGeneralArrayList=new ArrayList<>();


        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
        ref.child("General Product")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        modelMarketGeneralArrayList.clear();
                        for (DataSnapshot ds : snapshot.getChildren()) {
                            ModelMarketGeneral modelMarketGeneral = ds.getValue(ModelMarketGeneral.class);
                            modelMarketGeneralArrayList.add(modelMarketGeneral);
                        }
                        adapterMarketGeneral = new AdapterMarketGeneral(MarketActivity.this,modelMarketGeneralArrayList);
                        generalSearchRv.setAdapter(adapterMarketGeneral);

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });

    }

    /**
     * "Machines Or Robots" feeds MachineRobotsRv; its heading comes from the "mach" field in
     * HeadingInfo.
     */
    private void RobLoad() {
//init list

        marketRobArrayList=new ArrayList<>();


        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
        ref.child("Machines Or Robots")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        marketRobArrayList.clear();
                        for (DataSnapshot ds : snapshot.getChildren()) {
                            ModelMarketRob modelMarketRob = ds.getValue(ModelMarketRob.class);
                            marketRobArrayList.add(modelMarketRob);
                        }
                        adapterMarketRob=new AdapterMarketRob(MarketActivity.this,marketRobArrayList);
                        MachineRobotsRv.setAdapter(adapterMarketRob);

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });

    }

    /**
     * "Automobiles Parts" feeds AutomobilesPartsRv, with its heading from the "auto" field.
     */
    private void AutoLoad() {
//init list

        marketAutoArrayList=new ArrayList<>();


        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
        ref.child("Automobiles Parts")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        marketAutoArrayList.clear();
                        for (DataSnapshot ds : snapshot.getChildren()) {
                            ModelMarketAuto modelMarketAuto = ds.getValue(ModelMarketAuto.class);
                            marketAutoArrayList.add(modelMarketAuto);
                        }
                        adapterMarketAuto =new AdapterMarketAuto(MarketActivity.this,marketAutoArrayList);
                        AutomobilesPartsRv.setAdapter(adapterMarketAuto);

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });

    }

    /**
     * "Building Materials" feeds BuildingRv, labelled by buildingEt from the "build" field.
     */
    private void BuildLoad() {
//init list

        marketBuildArrayList=new ArrayList<>();


        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
        ref.child("Building Materials")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        marketBuildArrayList.clear();
                        for (DataSnapshot ds : snapshot.getChildren()) {
                            ModelMarketBuild modelMarketBuild = ds.getValue(ModelMarketBuild.class);
                            marketBuildArrayList.add(modelMarketBuild);
                        }
                        adapterMarketBuild =new AdapterMarketBuild(MarketActivity.this,marketBuildArrayList);
                        BuildingRv.setAdapter(adapterMarketBuild);

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });

    }
    /**
     * "Pharmacy" feeds PharmacyRv, labelled by pharmacyEt from the "pharm" field.
     */
    private void PharmLoad() {
        //init list

        marketPharmArrayList=new ArrayList<>();


        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
        ref.child("Pharmacy")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        marketPharmArrayList.clear();
                        for (DataSnapshot ds : snapshot.getChildren()) {
                            ModelMarketPharm modelMarketPharm = ds.getValue(ModelMarketPharm.class);
                            marketPharmArrayList.add(modelMarketPharm);
                        }
                        adapterMarketPharm= new AdapterMarketPharm(MarketActivity.this,marketPharmArrayList);
                        PharmacyRv.setAdapter(adapterMarketPharm);

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }
    //book
    private void BookLoad() {
        // "Books Or Stationery" feeds BooksStationeryRv; booksEt shows the "books" heading.
        modelMarketBookArrayList=new ArrayList<>();


        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
        ref.child("Books Or Stationery")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        modelMarketBookArrayList.clear();
                        for (DataSnapshot ds : snapshot.getChildren()) {
                            ModelMarketBook modelMarketBook = ds.getValue(ModelMarketBook.class);
                            modelMarketBookArrayList.add(modelMarketBook);
                        }
                        adapterMarketBook= new AdapterMarketBook(MarketActivity.this,modelMarketBookArrayList);
                        BooksStationeryRv.setAdapter(adapterMarketBook);

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    /**
     * "Foods Items" feeds FoodItemsRv; foodsEt shows the "foods" heading.
     */
    private void FoodLoad() {
        modelMarketFoodArrayList=new ArrayList<>();


        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
        ref.child("Foods Items")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        modelMarketFoodArrayList.clear();
                        for (DataSnapshot ds : snapshot.getChildren()) {
                            ModelMarketFood modelMarketFood = ds.getValue(ModelMarketFood.class);
                            modelMarketFoodArrayList.add(modelMarketFood);
                        }
                        adapterMarketFood= new AdapterMarketFood(MarketActivity.this,modelMarketFoodArrayList);
                        FoodItemsRv.setAdapter(adapterMarketFood);

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    /**
     * "Wears Or Clothes" feeds WearClothesRv; wearEt shows the "wear" heading.
     */
    private void WearLoad() {
        //init list

        modelMarketWearsArrayList=new ArrayList<>();


        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
        ref.child("Wears Or Clothes")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        modelMarketWearsArrayList.clear();
                        for (DataSnapshot ds : snapshot.getChildren()) {
                            ModelMarketWears modelMarketWears = ds.getValue(ModelMarketWears.class);
                            modelMarketWearsArrayList.add(modelMarketWears);
                        }
                        adapterMarketWear = new AdapterMarketWear(MarketActivity.this,modelMarketWearsArrayList);
                        WearClothesRv.setAdapter(adapterMarketWear);

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    //computer and phones
    private void CompLoad() {

//init list

        modelMarketCompArrayList=new ArrayList<>();


        // "Computers And Phones" feeds ComputersRv. Its "compu" heading also controls the progress
        // indicator in HeadingInfo.
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
        ref.child("Computers And Phones")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        modelMarketCompArrayList.clear();
                        for (DataSnapshot ds : snapshot.getChildren()) {
                            ModelMarketComp modelMarketComp = ds.getValue(ModelMarketComp.class);
                            modelMarketCompArrayList.add(modelMarketComp);
                        }
                        adapterMarketComp = new AdapterMarketComp(MarketActivity.this,modelMarketCompArrayList);
                        ComputersRv.setAdapter(adapterMarketComp);

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    /**
     * "Electronics And Electrical Parts" feeds ElectronicsRv, which is bound from
     * R.id.ElectricalRv; ElectricalEt shows the "elect" heading.
     */
    private void ElectLoad() {
        //init list

        modelMarketElectArrayList=new ArrayList<>();


        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
        ref.child("Electronics And Electrical Parts")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        modelMarketElectArrayList.clear();
                        for (DataSnapshot ds : snapshot.getChildren()) {
                            ModelMarketElect modelMarketElect = ds.getValue(ModelMarketElect.class);
                            modelMarketElectArrayList.add(modelMarketElect);
                        }
                        adapterMarketElect= new AdapterMarketElect(MarketActivity.this,modelMarketElectArrayList);
                        ElectronicsRv.setAdapter(adapterMarketElect);

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    //Heading Info
    private void HeadingInfo() {

        // Matches children of "PRODUCTS HEADINDING" whose info field equals "info" and copies
        // their heading fields into the section titles. With several matches, the last one read
        // sets the text.
        final Query headingsQuery = FirebaseDatabase.getInstance().getReference()
                .child("PRODUCTS HEADINDING")
                .orderByChild("info")
                .equalTo("info");
        // add listener to firebase cases database reperence
        //2 types of event addValueEventListener and addListenerForSingleValueEvent
        // addListenerForSingleValueEvent will like just get the info once, addValueEventListener even if
        //you check it counsistently it will keep refreshing automatically
        headingsQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                for (DataSnapshot ds : snapshot.getChildren()) {
                    //get ready the field from data to be displayed
                    String auto = ""+ds.child("auto").getValue();
                    String books = ""+ds.child("books").getValue();
                    String build = ""+ds.child("build").getValue();
                    String compu = ""+ds.child("compu").getValue();
                    String elect = ""+ds.child("elect").getValue();
                    String foods = ""+ds.child("foods").getValue();
                    String mach = ""+ds.child("mach").getValue();
                    String others = ""+ds.child("others").getValue();
                    String pharm = ""+ds.child("pharm").getValue();
                    String wear = ""+ds.child("wear").getValue();
                    String general= ""+ds.child("general").getValue();
                    String used= ""+ds.child("used").getValue();

                    // The indicator shows only when compu is stored as an empty string. A missing
                    // compu becomes "null", which is not empty, so the indicator is hidden.
                    if (compu.isEmpty()) {
                        indicator.setVisibility(View.VISIBLE);
                    }
                    else {
                        indicator.setVisibility(View.GONE);
                    }


                    // set the text for textview info
                    usedT.setText(used);
                    generalT.setText(general);
                    ElectricalEt.setText(elect);
                    foodsEt.setText(foods);
                    Others.setText(others);
                    pharmacyEt.setText(pharm);
                    wearEt.setText(wear);
                    buildingEt.setText(build);
                    booksEt.setText(books);
                    robotEt.setText(mach);
                    ComputersEt.setText(compu);
                    autoEt.setText(auto);


                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });


    }

    /**
     * Opens the currency list in a dialog. A Currency listener is registered on each call and
     * fills the list whenever data arrives.
     */
    private void showCurrencyDialog() {
        // inflate layout
        View view = LayoutInflater.from(this).inflate(R.layout.newbulksales, null);
        // init layout views
        RecyclerView currencyRv = view.findViewById(R.id.currencyRv);


        // A new list per call, so rows from an earlier opening are not reused.
        modelCurrencyArrayList=new ArrayList<>();

    // dialog
    AlertDialog.Builder builder = new AlertDialog.Builder (this);
    builder.setView(view);

    // The dialog is created before the listener is registered so each adapter built in the
    // callback can receive a reference to it.
    AlertDialog dialog = builder.create();


        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
        ref.child("Currency").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                modelCurrencyArrayList.clear();
                for (DataSnapshot ds : snapshot.getChildren()) {
                    ModelCurrency currency = ds.getValue(ModelCurrency.class);
                    modelCurrencyArrayList.add(currency);
                }
                adapterCurrency = new AdapterCurrency(MarketActivity.this, modelCurrencyArrayList);
                // Every rebuilt adapter gets the same dialog, because the listener keeps firing
                // while the node changes.
                adapterCurrency.dialog = dialog;
                currencyRv.setAdapter(adapterCurrency);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // A failed read shows the whole DatabaseError as a long toast.
                Toast.makeText(MarketActivity.this, ""+error, Toast.LENGTH_LONG).show();
            }
        });


        // The dialog opens at once, and the list appears when the first Currency event arrives.
        dialog.show();


}
}
