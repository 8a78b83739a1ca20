/*
 * Fills a RecyclerView with land listings, one row each, showing location, selling reason, image
 * and prices converted into the signed-in viewer's currency. Construction starts two live database
 * listeners: one reads the viewer's Users record into the currency fields that onBindViewHolder
 * divides prices by, the other copies three values into static fields. Without a signed-in user,
 * or before the record answers, rows use symbol N and rate 1. Tapping a row opens
 * DetailLandActivity with the listing's fields and the current currency as extras; getFilter
 * builds a single FilterLand over the list.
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
import android.widget.ProgressBar;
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
import com.miriza.glocery.FilterLand;
import com.miriza.glocery.R;
import com.miriza.glocery.activities.DetailLandActivity;
import com.miriza.glocery.models.ModalLand;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterLand  extends RecyclerView.Adapter<AdapterLand.HolderLand> implements Filterable {

    private Context context;
    /**
     * modalLands drives getItemCount and onBindViewHolder; filterList begins as the same list
     * object and is the reference given to the filter.
     */
    public ArrayList<ModalLand> modalLands, filterList;
    private  FilterLand filter;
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
     * Static fields, shared by every AdapterLand and overwritten each time the listener in Video
     * fires.
     */
    private static String API ;
    private static String SESSION;
    private static String TOKEN;
    /**
     * Null until set; the first bind lacking them stores N and 1, and a user record with
     * stateValue replaces them. Example: rate 250 shows a stored 1000 as 4.0.
     */
    private String currencyValue,currencySymbol;
    //constructor


    public AdapterLand(Context context, ArrayList<ModalLand> modalLands) {
        this.context = context;
        this.modalLands = modalLands;
        this.filterList = modalLands;
        firebaseAuth = FirebaseAuth.getInstance();
        // Registers a listener on the user record once per adapter; the currency fields change
        // only when it answers.
        checkUser();

        // Its listener writes only the static fields, so rows never wait on it.
        Video();
    }

    @NonNull
    @Override
    public HolderLand onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false since the RecyclerView adds the row; the parent only supplies
        // layout params for landlayout.
        View view = LayoutInflater.from(context).inflate(R.layout.landlayout,parent,false);
        return new HolderLand(view);
    }

    /**
     * Binds one land row with the viewer's currency as the user lookup last gave it.
     */
    @Override
    public void onBindViewHolder(@NonNull HolderLand holder, int position) {
        //get data set data handle view clicks
        ModalLand modalLand = modalLands.get(position);
        String productId = modalLand.getProductId();
        String ReasonOfSelling = modalLand.getReasonOfSelling();
        final String LocationOfLand = modalLand.getLocationOfLand();
        final String RealArea = modalLand.getRealArea();
        final String productQuantity  = modalLand.getProductQuantity();
         final String productIcon = modalLand.getProductIcon();
         final String fcm = modalLand.getFcm();
         final String originalPrice = modalLand.getOriginalPrice();
         final String discountPrice = modalLand.getDiscountPrice();
         final String discountNote = modalLand.getDiscountNote();
         final String timestamp = modalLand.getTimestamp();
         final String stateAgent = modalLand.getStateAgent();
         final String addressAgent= modalLand.getAddressAgent();
         final String phoneAgent = modalLand.getPhoneAgent();
         final String nameAgent = modalLand.getNameAgent();
         final String emailAgent = modalLand.getEmailAgent();
         final String  cityAgent = modalLand.getCityAgent();
         final String  uidAgent= modalLand.getUidAgent();
         final String profileImageAgent= modalLand.getProfileImageAgent();
         final String idealArea                      = modalLand.getIdealArea();
         final String dYesOrNoT                      = modalLand.getdYesOrNoT();
         final String cYesOrNoT                      = modalLand.getcYesOrNoT();
         final String Height                      = modalLand.getHeight();
         final String Width                      = modalLand.getWidth();
         final String sYesONoTvT                      = modalLand.getsYesONoTvT();
         final String uid                               = modalLand.getUid();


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
            // With rate 1 the amount only gains float formatting: 1000 becomes N 1000.0.
            float price_original = Float.parseFloat(""+originalPrice);
            float price_discount = Float.parseFloat("" + discountPrice);
            float price_rate= Float.parseFloat("" + currencyValue);
            float shownOriginalPrice = price_original/ price_rate;
            float shownDiscountedPrice = price_discount/price_rate;

            //set price to Ui
            holder.discountedTv.setText(currencySymbol + " "  +shownDiscountedPrice);
            holder.originalPriceTv.setText(currencySymbol +" " +shownOriginalPrice);

        }

        //show strike-off-original prices
        holder.originalPriceTv.setPaintFlags(holder.originalPriceTv.getPaintFlags()|
                Paint.STRIKE_THRU_TEXT_FLAG);

        //set data
        holder.LandLocationEt.setText(LocationOfLand);
        holder.ReasonOfSellingLandEt.setText(ReasonOfSelling);

        // Picasso loads the image asynchronously and sets it on this holder's ImageView when done.
        Picasso.get().load(productIcon)
                .into(holder.landImageET);

        //handle view click listener
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Intent to start activity
                Intent intent = new Intent(context,DetailLandActivity.class);
                //get data pass to next activity
                intent.putExtra("productId",modalLand.getProductId());
                intent.putExtra("ReasonOfSelling",modalLand.getReasonOfSelling());
                intent.putExtra("LocationOfLand",modalLand.getLocationOfLand());
                intent.putExtra("RealArea",modalLand.getRealArea());
                intent.putExtra("productQuantity",modalLand.getProductQuantity());
                intent.putExtra("productIcon",modalLand.getProductIcon());
                intent.putExtra("fcm",modalLand.getFcm());
                intent.putExtra("originalPrice",modalLand.getOriginalPrice());
                intent.putExtra("discountPrice",modalLand.getDiscountPrice());
                intent.putExtra("discountNote",modalLand.getDiscountNote());
                intent.putExtra("timestamp",modalLand.getTimestamp());
                intent.putExtra("stateAgent",modalLand.getStateAgent());
                intent.putExtra("addressAgent",modalLand.getAddressAgent());
                intent.putExtra("phoneAgent" , modalLand.getPhoneAgent());
                intent.putExtra("nameAgent",modalLand.getNameAgent());
                intent.putExtra("emailAgent",modalLand.getEmailAgent());
                intent.putExtra("cityAgent" ,modalLand.getCityAgent());
                intent.putExtra("uidAgent" , modalLand.getUidAgent());
                intent.putExtra("profileImageAgent" , modalLand.getProfileImageAgent());
                intent.putExtra("idealArea" , modalLand.getIdealArea());
                intent.putExtra("dYesOrNoT" , modalLand.getdYesOrNoT());
                intent.putExtra("cYesOrNoT" , modalLand.getcYesOrNoT());
                intent.putExtra("Height" , modalLand.getHeight());
                intent.putExtra("Width" , modalLand.getWidth());
                intent.putExtra("sYesONoTvT" , modalLand.getsYesONoTvT());
                intent.putExtra("uid" , modalLand.getUidAgent());



                // Read from the adapter at tap time, so the detail screen gets the currency as it
                // stands then, even if it changed after binding.
                intent.putExtra("currencyValue",currencyValue);
                 intent.putExtra("currencySymbol",currencySymbol);


              context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the list onBindViewHolder indexes, keeping positions in range while that list is
        // unchanged.
        return modalLands.size();
    }

    //view holder class

    public class  HolderLand extends RecyclerView.ViewHolder{
        // ui view of row layout



        private ImageView landImageET;

        /**
         * Found once when the holder is created and reused for every row it later shows.
         */
        private TextView originalPriceTv , LandLocationEt, ReasonOfSellingLandEt;

        /**
         * Clicks are handled on this ImageButton found by R.id.view, not on itemView.
         */
        private ImageButton view;
        private TextView discountedTv;

        private ProgressBar progressBar;


        public HolderLand(View itemView) {
            super(itemView);
            progressBar=itemView.findViewById(R.id.f);
            // init ui views
            view=itemView.findViewById(R.id.view);

            landImageET =  itemView.findViewById(R.id.houseImageET);
            discountedTv=itemView.findViewById(R.id.discountedTv);
            originalPriceTv=itemView.findViewById(R.id.originalPriceTv);
            LandLocationEt=itemView.findViewById(R.id.LandLocationEt);
            ReasonOfSellingLandEt=itemView.findViewById(R.id.ReasonOfRentingLandEt);

        }
    }
    private void checkUser() {
        // Without a signed-in user no listener is registered and rows keep the default currency.
        if (firebaseAuth.getCurrentUser() != null) {

            // Only registers the listener; its callback comes later, so assigning currentUserId
            // afterwards is still in time.
            loadMyInfo();
            currentUserId=firebaseAuth.getCurrentUser().getUid();



        }

    }

    /**
     * Persistent listener on the current user's record. A change of the adapter's currency binds
     * the rows again.
     */
    private void loadMyInfo() {
        //load user info
        Query ref = FirebaseDatabase.getInstance().getReference().child("Users").orderByChild("uid").equalTo(firebaseAuth.getUid());
        ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Pair saved before the loop; when nothing was bound and no stateValue exists both
                // sides read null null, so no rebind follows.
                String bound = currencySymbol + " " + currencyValue;
                // Later matches overwrite earlier ones, so the last record read sets the fields;
                // an empty snapshot leaves them untouched.
                for (DataSnapshot ds : snapshot.getChildren()) {
                    myPhone = "" + ds.child("phone").getValue();

                    profileImage = "" + ds.child("profileImage").getValue();
                    name = "" + ds.child("name").getValue();
                    myLatitude = "" + ds.child("latitude").getValue();
                    myLongitude = "" + ds.child("longitude").getValue();


                    // A record without stateValue keeps the default currency.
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


            // On cancellation nothing changes, so rows keep the default or the last rate received.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }
    /**
     * Adds a lasting listener on VEDIOSID children whose id child equals the string id.
     */
    private void Video(){
        DatabaseReference loadvideoid = FirebaseDatabase.getInstance().getReference().child("VEDIOSID");
        Query query = loadvideoid.orderByChild("id").equalTo("id");
        query.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Each match overwrites the three static fields, so the last one read wins;
                // missing children are stored as the text null.
                for (DataSnapshot ds: snapshot.getChildren()) {
                    // fetch data

                    API = ""+ds.child("API_KEY").getValue();
                    SESSION = ""+ds.child("SESSION_ID").getValue();
                    TOKEN = ""+ds.child("TOKEN").getValue();




                }
            }

            // Displays the database error message as a long Toast using the adapter's context.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(context, "ERROR: "+error.getMessage(), Toast.LENGTH_LONG).show();

            }
        });

    }

    @Override
    public Filter getFilter() {
        // Created on the first call and reused, holding this adapter and the filterList reference
        // at that moment.
        if (filter == null){
            //create the filter on first use
            filter = new FilterLand(this,filterList);
        }
        return filter;
    }
}
