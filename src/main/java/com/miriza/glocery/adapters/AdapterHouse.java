/*
 * Fills a RecyclerView with house listings, one row each, showing location, reason, image and two
 * prices converted to the signed-in viewer's currency. The constructor starts two live database
 * listeners. One watches the viewer's Users record and sets the currency fields that
 * onBindViewHolder divides prices by and that the row click passes on. The other copies three
 * values into static fields. Until the user record answers, or with nobody signed in, rows fall
 * back to symbol N and rate 1. Tapping a row opens DetailHouseActivity with the listing fields as
 * extras, and getFilter builds one FilterHouse over the list.
 */
package com.miriza.glocery.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.miriza.glocery.FilterHouse;
import com.miriza.glocery.R;
import com.miriza.glocery.activities.DetailHouseActivity;
import com.miriza.glocery.models.ModelHouse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterHouse   extends RecyclerView.Adapter<AdapterHouse.HolderHouse> implements Filterable {
    private Context context;
    /**
     * modelHouses is what getItemCount and onBindViewHolder read; filterList starts as the very
     * same list object and is the reference handed to the filter.
     */
    public ArrayList<ModelHouse> modelHouses, filterList;
    private FilterHouse filter;
    //firebase auth
    private FirebaseAuth firebaseAuth;
    private String myLatitude,myLongitude;
    private String myPhone;
   private String uid;
    private  String currentUserId;
    private   String name,profileImage;
    private   String shopEmail;
    private   String shopAddress;
    private  String shopName;
    private  String shopPhone;
    private String shopLatitude;
    private String shopLongitude;
    /**
     * Static, so one set of values is shared by every AdapterHouse; each firing of the listener in
     * Video overwrites them.
     */
    private static String API ;
    private static String SESSION;
    private static String TOKEN;
    /**
     * Rate and symbol used to show prices. Both start null; the first bind without them writes N
     * and 1 here, and loadMyInfo replaces them when the user record has stateValue. Example: rate
     * 500 turns a stored price of 5000 into 10.0.
     */
    private String currencyValue,currencySymbol;
//constructor


    public AdapterHouse(Context context, ArrayList<ModelHouse> modelHouses) {
        this.context = context;
        this.modelHouses = modelHouses;
        this.filterList = modelHouses;
        firebaseAuth = FirebaseAuth.getInstance();
        // This only registers listeners, once per adapter; currencyValue and currencySymbol are
        // filled in when the database answers. A row bound before that uses the default branch.
        checkUser();

        // Also registered once per adapter; it fills only the static fields, nothing a row shows.
        Video();
    }

    @NonNull
    @Override
    public HolderHouse onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed so the layout params of houselayout apply.
        View view = LayoutInflater.from(context).inflate(R.layout.houselayout,parent,false);
        return new HolderHouse(view);
    }

    /**
     * Binds one listing row with the viewer's currency as the user lookup last gave it.
     */
    @Override
    public void onBindViewHolder(@NonNull HolderHouse holder, int position) {
        //get data ,set data ,handle view clicks
        ModelHouse modelHouse = modelHouses.get(position);

        String productId = modelHouse.getProductId();
        final String ReasonOfRenting   = modelHouse.getReasonOfRenting();
        final String LocationOfHouse = modelHouse.getLocationOfHouse();
        final String LandOrLadyFee = modelHouse.getLandOrLadyFee();
        final String productQuantity = modelHouse.getProductQuantity();
        final String productIcon = modelHouse.getProductIcon();
        final String fcm = modelHouse.getFcm();
        final String originalPrice = modelHouse.getOriginalPrice();
        final String discountPrice = modelHouse.getDiscountPrice();
        final String discountNote = modelHouse.getDiscountNote();
        final String timestamp = modelHouse.getTimestamp();
        final String stateAgent = modelHouse.getStateAgent();
        final String addressAgent= modelHouse.getAddressAgent();
        final String phoneAgent = modelHouse.getPhoneAgent();
        final String nameAgent = modelHouse.getNameAgent();
        final String emailAgent = modelHouse.getEmailAgent();
        final String  cityAgent = modelHouse.getCityAgent();
        final String  uidAgent= modelHouse.getUidAgent();
        final String profileImageAgent= modelHouse.getProfileImageAgent();
         final String idealArea                      = modelHouse.getIdealArea();
         final String lYesOrNoT                      = modelHouse.getlYesOrNoT();
         final String cYesOrNoT                      = modelHouse.getcYesOrNoT();
         final String AgentFee                      = modelHouse.getAgentFee();
         final String LawyerFee                      = modelHouse.getLawyerFee();
         final String nYesONoTvT                      = modelHouse.getnYesONoTvT();
         final String NatureOfHouse                      = modelHouse.getNatureOfHouse();
         final String uid                               = modelHouse.getUid();
        // check if currency is preferred ok
        if (currencyValue != null && currencySymbol != null){
            //convert price using the currency rate
            float price_original = Float.parseFloat("" + originalPrice);
            float price_discount = Float.parseFloat("" + discountPrice);
            float price_rate = Float.parseFloat("" + currencyValue);
            float shownOriginalPrice = price_original / price_rate;
            float shownDiscountedPrice = price_discount/ price_rate;

            //set prices to Ui
            holder.discountedTv.setText(currencySymbol +" "+shownDiscountedPrice);
            holder.originalPriceTv.setText(currencySymbol +" "+shownOriginalPrice);
        }else {
            // default
            currencySymbol = "N";
            currencyValue = "1";
            // A rate of 1 leaves the amount unchanged apart from float formatting: a stored 5000
            // is shown as N 5000.0.
            float price_original = Float.parseFloat(""+originalPrice);
            float price_discount = Float.parseFloat("" + discountPrice);
            float price_rate= Float.parseFloat("" + currencyValue);
            float shownOriginalPrice = price_original/ price_rate;
            float shownDiscountedPrice = price_discount/price_rate;

            //set price to Ui
            holder.discountedTv.setText(currencySymbol + " "  +shownDiscountedPrice);
            holder.originalPriceTv.setText(currencySymbol +" " +shownOriginalPrice);

        }

        //set data
        holder.HouseLocationEt.setText(LocationOfHouse);
        holder.ReasonOfRentingLandEt.setText(ReasonOfRenting);

        // Picasso fetches the image off the main thread and sets it on this holder's ImageView
        // when it arrives.
        Picasso.get().load(productIcon)
                .into(holder.houseImageET);

        //show strike  off original prices
        holder.originalPriceTv.setPaintFlags(holder.originalPriceTv.getPaintFlags()|
                Paint.STRIKE_THRU_TEXT_FLAG);


        //handle view click listener
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Intent to start activity
                Intent intent = new Intent(context,DetailHouseActivity.class);
                //get data pass to next activity
                intent.putExtra("productId",modelHouse.getProductId());
                intent.putExtra("ReasonOfRenting",modelHouse.getReasonOfRenting());
                intent.putExtra("LocationOfHouse",modelHouse.getLocationOfHouse());
                intent.putExtra("LandOrLadyFee",modelHouse.getLandOrLadyFee());
                intent.putExtra("productQuantity",modelHouse.getProductQuantity());
                intent.putExtra("productIcon",modelHouse.getProductIcon());
                intent.putExtra("fcm",modelHouse.getFcm());
                intent.putExtra("originalPrice",modelHouse.getOriginalPrice());
                intent.putExtra("discountPrice",modelHouse.getDiscountPrice());
                intent.putExtra("discountNote",modelHouse.getDiscountNote());
                intent.putExtra("timestamp",modelHouse.getTimestamp());
                intent.putExtra("stateAgent",modelHouse.getStateAgent());
                intent.putExtra("addressAgent",modelHouse.getAddressAgent());
                intent.putExtra("phoneAgent" , modelHouse.getPhoneAgent());
                intent.putExtra("nameAgent",modelHouse.getNameAgent());
                intent.putExtra("emailAgent",modelHouse.getEmailAgent());
                intent.putExtra("cityAgent" ,modelHouse.getCityAgent());
                intent.putExtra("uidAgent" , modelHouse.getUidAgent());
                intent.putExtra("profileImageAgent" , modelHouse.getProfileImageAgent());
                intent.putExtra("idealArea",modelHouse.getIdealArea());
                intent.putExtra("lYesOrNoT" ,modelHouse.getlYesOrNoT());
                intent.putExtra("cYesOrNoT",modelHouse.getcYesOrNoT());
                intent.putExtra("AgentFee" , modelHouse.getAgentFee());
                intent.putExtra("LawyerFee" , modelHouse.getLawyerFee());
                intent.putExtra("nYesONoTvT",modelHouse.getnYesONoTvT());
                intent.putExtra("NatureOfHouse" ,modelHouse.getNatureOfHouse());
                intent.putExtra("uid",modelHouse.getUidAgent());
              // The currency fields are read from the adapter at tap time, so a currency update
              // that arrived after binding is what the detail screen receives.
              intent.putExtra("currencyValue",currencyValue);
              intent.putExtra("currencySymbol",currencySymbol);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the same list that onBindViewHolder indexes, so positions stay within range while
        // that list is unchanged.
        return modelHouses.size();
    }




    // view holder class
    public class  HolderHouse extends RecyclerView.ViewHolder{

        // ui view of row layout

        private ImageView  houseImageET;

        /**
         * Looked up once in the constructor and reused for every row this holder later shows.
         */
        private TextView originalPriceTv , HouseLocationEt, ReasonOfRentingLandEt;

        /**
         * Clicks are handled on this ImageButton found by R.id.view, not on itemView.
         */
        private ImageButton view;

        private TextView discountedTv;


        public HolderHouse(View itemView) {
            super(itemView);

            //init ui view
            houseImageET = itemView.findViewById(R.id.houseImageET);
            originalPriceTv = itemView.findViewById(R.id.originalPriceTv);
            HouseLocationEt=itemView.findViewById(R.id.HouseLocationEt);
            ReasonOfRentingLandEt=itemView.findViewById(R.id.ReasonOfRentingLandEt);
            view=itemView.findViewById(R.id.view);
            discountedTv = itemView.findViewById(R.id.discountedTv);

        }
    }

    private void checkUser() {
        // With nobody signed in no listener is added, so the currency stays null until the first
        // bind sets the default.
        if (firebaseAuth.getCurrentUser() != null) {

            // loadMyInfo only registers a listener whose callback comes later, so setting
            // currentUserId after it is still early enough.
            loadMyInfo();
            currentUserId=firebaseAuth.getCurrentUser().getUid();



        }

    }

    /**
     * Keeps listening for changes to the current user's record. Absent children become the text
     * "null" through the "" + prefix; a record without stateValue keeps the default currency.
     */
    private void loadMyInfo() {
        //load user info
        Query ref = FirebaseDatabase.getInstance().getReference().child("Users").orderByChild("uid").equalTo(firebaseAuth.getUid());
        ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Taken before the loop so a change can be detected; before any bind and without
                // stateValue both sides read null null, so nothing is rebound.
                String bound = currencySymbol + " " + currencyValue;
                // Each matching record overwrites the fields, so with several matches the last one
                // read wins; with none they keep their values.
                for (DataSnapshot ds : snapshot.getChildren()) {
                    myPhone = "" + ds.child("phone").getValue();

                    profileImage = "" + ds.child("profileImage").getValue();
                    name = "" + ds.child("name").getValue();
                    myLatitude = "" + ds.child("latitude").getValue();
                    myLongitude = "" + ds.child("longitude").getValue();


                    // These overwrite the adapter-wide currency.
                    if (ds.hasChild("stateValue")){
                    currencySymbol=""+ds.child("stateSymbol").getValue();
                    currencyValue = ""+ds.child("stateValue").getValue();
                    }


                }
                // Rows already bound show the old currency: bind them again, only on a change.
                if (!bound.equals(currencySymbol + " " + currencyValue)) {
                    notifyDataSetChanged();
                }
            }


            // A cancelled query leaves the currency as it was, so rows keep the default or the
            // last rate received.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }
    /**
     * Listens lastingly on VEDIOSID children whose id child is the string id.
     */
    private void Video(){
        DatabaseReference loadvideoid = FirebaseDatabase.getInstance().getReference().child("VEDIOSID");
        Query query = loadvideoid.orderByChild("id").equalTo("id");
        query.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Copies three children of each match into the static fields; the last record read
                // wins and absent children become the text null.
                for (DataSnapshot ds: snapshot.getChildren()) {
                    // fetch data

                    API = ""+ds.child("API_KEY").getValue();
                    SESSION = ""+ds.child("SESSION_ID").getValue();
                    TOKEN = ""+ds.child("TOKEN").getValue();




                }
            }

            // Shows the database error message as a long Toast through the adapter's context.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(context, "ERROR: "+error.getMessage(), Toast.LENGTH_LONG).show();

            }
        });

    }

    @Override
    public Filter getFilter() {
        // Built on the first request and reused afterwards, holding this adapter and the
        // filterList reference it had then.
        if (filter == null){
            //create the filter on first use
            filter = new FilterHouse(this,filterList);
        }
        return filter;
    }
}
