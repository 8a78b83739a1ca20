/*
 * Shows a list of market products in a RecyclerView, one row per ModelMarketComp, with prices
 * converted to the signed-in user's currency and buttons to open details, reveal and dial the
 * seller's phone, enlarge the picture, chat, video call, or see the seller on a map. The
 * constructor starts two Firebase listeners: loadMyInfo, reached through checkUser only for a
 * signed-in user, fills the user's currency, coordinates and profile fields, and Video fills the
 * static call credentials. Row actions read these shared fields when tapped, so they use whatever
 * the listeners last delivered. The map path runs from the location button through a one-time
 * seller lookup in loadShopDetail to openMap.
 */
package com.miriza.glocery.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.google.firebase.database.ValueEventListener;
import com.miriza.glocery.R;
import com.miriza.glocery.activities.CallingActivity;
import com.miriza.glocery.activities.ChatActivity;
import com.miriza.glocery.activities.ViewProductDetailActivity;
import com.miriza.glocery.models.ModelMarketComp;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterMarketComp extends RecyclerView.Adapter<AdapterMarketComp.HolderMarket> {

    /**
     * Used to inflate rows and dialogs, show toasts and start activities, and AlertDialog needs an
     * Activity context, so an Activity is expected here.
     */
    private Context context;
    /**
     * Both lists are public; getItemCount and onBindViewHolder read only modelMarketComps.
     */
    public ArrayList<ModelMarketComp> modelMarketComps, filterList;
    /**
     * Most of these stay null until loadMyInfo or loadShopDetail delivers data; phone is written
     * by every bind instead.
     */
    private String phone, name, currentUserId, currencySymbol, currencyValue, myLatitude, myLongitude, myPhone, shopLatitude, shopLongitude;
    private String shopName, shopEmail, shopPhone, shopAddress, profileImage;
    private FirebaseAuth firebaseAuth;
    /**
     * Static, so the values from Video() are shared by every adapter instance and survive after
     * one is discarded.
     */
    private static String SESSION, API, TOKEN;

    public AdapterMarketComp(Context context, ArrayList<ModelMarketComp> modelMarketComps) {
        this.context = context;
        this.modelMarketComps = modelMarketComps;
        // filterList starts as the same list object as modelMarketComps, so changes to one show in
        // the other until either field is reassigned.
        this.filterList = modelMarketComps;
        firebaseAuth = FirebaseAuth.getInstance();
        // These two calls only start listeners, once, and return at once. Their results are not
        // ready for the first binds, which fall back to the default currency.
        Video();
        checkUser();
    }

    @NonNull
    @Override
    public HolderMarket onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row RecyclerView's layout
        // params while leaving the attaching to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.marketview, parent, false);
        return new HolderMarket(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderMarket holder, int position) {
        // RecyclerView passes a position from 0 to getItemCount() - 1, so this index is in range
        // while the list is unchanged.
        ModelMarketComp modelMarket = modelMarketComps.get(position);

        String id = modelMarket.getProductId();
        String title= modelMarket.getProductTitle();
        String description= modelMarket.getProductDescription();
        String categoty= modelMarket.getProductCategory();
        String quantity= modelMarket.getProductQuantity();
        String icon= modelMarket.getProductIcon();
        String originalPrice= modelMarket.getOriginalPrice();
        String discountPrice= modelMarket.getDiscountPrice();
        String discountNote= modelMarket.getDiscountNote();
        String discountAvailable= modelMarket.getDiscountAvailable();
        String timestamp= modelMarket.getTimestamp();
        // phone is written to a shared field here, so it holds the seller of the row bound last.
        phone= modelMarket.getPhone();
        String state= modelMarket.getState();

        // Prices are stored in the base unit and divided by the user's currency rate. For example,
        // discountPrice "500" with currencyValue "250" shows "2.0". Float.parseFloat throws
        // NumberFormatException for non-numeric text, including the string "null" that a missing
        // value becomes after the "" + concatenation.
        if (currencyValue != null && currencySymbol != null) {

            float discount = Float.parseFloat("" + discountPrice);
            float rate = Float.parseFloat("" + currencyValue);

            float original = Float.parseFloat("" + originalPrice);

            float convertedDiscount = discount / rate;
            float convertedOriginal = original / rate;

            holder.discountedTv.setText(currencySymbol + " " + convertedDiscount);
            holder.originalPriceTv.setText(currencySymbol + " " + convertedOriginal);

        }
        else {

            // The defaults are written into the fields, not locals, so later binds take the first
            // branch with rate 1, for example discountPrice "500" shows "N 500.0", until
            // loadMyInfo supplies a currency.
            currencySymbol = "N";
            currencyValue = "1";

            float discount = Float.parseFloat("" + discountPrice);
            float rate = Float.parseFloat("" + currencyValue);

            float original = Float.parseFloat("" + originalPrice);

            float convertedDiscount = discount / rate;
            float convertedOriginal = original / rate;

            holder.discountedTv.setText(currencySymbol + " " + convertedDiscount);
            holder.originalPriceTv.setText(currencySymbol + " " + convertedOriginal);
        }


        holder.stateTv.setText(state);
        holder.titlTv.setText(title);
        holder.descriptionTv.setText(description);
        // The strike-through flag is ORed in so other paint flags on the view are kept; it is set
        // on every bind, so recycled holders look the same.
        holder.originalPriceTv.setPaintFlags(holder.originalPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


        // Picasso throws IllegalArgumentException for an empty path, and the catch then shows the
        // cart drawable instead.
        try {
            Picasso.get().load(icon).into(holder.productIconIv);
        } catch (Exception e) {
            holder.productIconIv.setImageResource(R.drawable.ic_baseline_shopping_cart_24);
        }

        holder.location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Guests only get a toast; the seller lookup needs a signed-in user.
                if (firebaseAuth.getCurrentUser() == null){
                    Toast.makeText(context, "Try to create account to get all features", Toast.LENGTH_SHORT).show();
                } else {

                    // Only starts the lookup; the map, or a toast, comes later from the database
                    // callback.
                    loadShopDetail(modelMarket.getUid());
                }
            }
        });

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The extras copy the row's fields, with the seller's uid under "visit_user_id".
                Intent intent= new Intent(context, ViewProductDetailActivity.class);
                intent.putExtra("id", modelMarket.getProductId());
                intent.putExtra("phone", modelMarket.getPhone());
                intent.putExtra("productIcon", modelMarket.getProductIcon());
                intent.putExtra("discountPrice", modelMarket.getDiscountPrice());
                intent.putExtra("originalPrice", modelMarket.getOriginalPrice());
                intent.putExtra("visit_user_id", modelMarket.getUid());
                intent.putExtra("productDescription", modelMarket.getProductDescription());
                intent.putExtra("productTitle", modelMarket.getProductTitle());
                intent.putExtra("discountNote", modelMarket.getDiscountNote());
                intent.putExtra("", quantity);
                intent.putExtra("productCategory", modelMarket.getProductCategory());

                context.startActivity(intent);
            }
        });

        // Each bind resets the call control to the icon, because a recycled holder may still show
        // a number revealed by an earlier tap.
        holder.callImg.setVisibility(View.VISIBLE);
        holder.callTxt.setVisibility(View.GONE);
        holder.callImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The first tap swaps the icon for the seller's number and only then installs the
                // listener that dials it.
                holder.callTxt.setVisibility(View.VISIBLE);
                holder.callTxt.setText(modelMarket.getPhone());
                holder.callImg.setVisibility(View.GONE);

                holder.callTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL opens the dialer with the number filled in and places no
                        // call itself, so no call permission is needed; the icon is then restored.
                        Intent dial = new Intent(Intent.ACTION_DIAL);
                        dial.setData(Uri.parse("tel:" + modelMarket.getPhone()));
                        context.startActivity(dial);
                        holder.callImg.setVisibility(View.VISIBLE);
                        holder.callTxt.setVisibility(View.GONE);

                    }
                });
            }
        });


        holder.productIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's own model is captured, so the dialog shows this row's icon even after
                // other rows bind.
                showPic(modelMarket);
            }
        });

        holder.chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (firebaseAuth.getCurrentUser() == null){
                    Toast.makeText(context, "Try to create account to get all features", Toast.LENGTH_SHORT).show();
                }else {

                    // The current user is compared with the tapped row's seller.
                    if (firebaseAuth.getCurrentUser().getUid().equals(modelMarket.getUid())){

                        Toast.makeText(context, "You cannot send message to yourself", Toast.LENGTH_SHORT).show();
                    }
                    else {

                        // Reached only for a signed-in user tapping another seller's product.
                        detailsBottomSheetChat(modelMarket);
                    }
                }

            }
        });

        holder.video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (firebaseAuth.getCurrentUser() == null){
                    Toast.makeText(context, "Try to create account to get all features", Toast.LENGTH_SHORT).show();
                }else {
                    // Same guest and self checks as chat, so a user cannot start a video call with
                    // their own listing.
                    if (firebaseAuth.getCurrentUser().getUid().equals(modelMarket.getUid())){

                        Toast.makeText(context, "You cannot make video call to yourself", Toast.LENGTH_SHORT).show();
                    }else {

                        detailsBottomSheetVideo(modelMarket);
                    }
                }
            }
        });
    }
    /**
     * Shows a yes/no AlertDialog built from the show layout; the values are put into the dialog's
     * text views and read back when Yes is tapped, so the intent carries what those views hold at
     * that moment.
     */
    private void detailsBottomSheetChat(ModelMarketComp modelC) {

        //Inflate view
        View view = LayoutInflater.from(context).inflate(R.layout.show, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        //set dialog view
        builder.setView(view);

        final AlertDialog dialog = builder.create();

        //init views in dialog

        TextView t1 = view.findViewById(R.id.t1);
        TextView t2 = view.findViewById(R.id.t2);
        TextView t3 = view.findViewById(R.id.t3);
        TextView t4 = view.findViewById(R.id.t4);
        TextView view5 = view.findViewById(R.id.tex);
        Button button = view.findViewById(R.id.no1);
        Button button1 = view.findViewById(R.id.yes1);


        t1.setText(modelC.getUid());
        // profileImage is the signed-in user's image from loadMyInfo, and phone is the shared
        // field written by the last bind, not necessarily this seller's.
        t2.setText(profileImage);
        t3.setText(phone);
        // t4 is filled but the Yes handler below does not read it.
        t4.setText(SESSION);
        view5.setText("Do you want to make CHAT with:\n"+"THE MARKETER");

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uid = t1.getText().toString();
                String prof = t2.getText().toString();
                String ph = t3.getText().toString();


                Intent intent = new Intent(context, ChatActivity.class);
                // The seller's uid from the model goes under "senderID", and the text of t3 is
                // passed under "name".
                intent.putExtra("senderID", uid);
                intent.putExtra("profileImage", prof);
                intent.putExtra("name", ph);
                context.startActivity(intent);

                // The dialog is dismissed after the activity starts; No only dismisses.
                dialog.dismiss();

            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Same dialog layout as chat, but carrying the seller's uid and the static API, TOKEN and
     * SESSION values; if Video() has not delivered yet they are null, TextView shows null as empty
     * text, and the extras become empty strings.
     */
    private void detailsBottomSheetVideo(ModelMarketComp modelv) {
        //Inflate view
        View view = LayoutInflater.from(context).inflate(R.layout.show, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        //set dialog view
        builder.setView(view);

        final AlertDialog dialog = builder.create();

        //init views in dialog

        TextView t1 = view.findViewById(R.id.t1);
        TextView t2 = view.findViewById(R.id.t2);
        TextView t3 = view.findViewById(R.id.t3);
        TextView t4 = view.findViewById(R.id.t4);
        TextView view5 = view.findViewById(R.id.tex);
        Button button = view.findViewById(R.id.no1);
        Button button1 = view.findViewById(R.id.yes1);


        t1.setText(modelv.getUid());
        t2.setText(API);
        t3.setText(TOKEN);
        t4.setText(SESSION);
        view5.setText("Do you want to make VIDEO call to:\n"+"THE MARKETER");

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uid = t1.getText().toString();
                String api = t2.getText().toString();
                String token = t3.getText().toString();
                // This local SESSION hides the static field; it holds the text read back from t4.
                String SESSION = t4.getText().toString();


                Intent intent = new Intent(context, CallingActivity.class);
                intent.putExtra("visit_user_id", uid);
                intent.putExtra("API_KEY", api);
                intent.putExtra("SESSION_ID", SESSION);
                intent.putExtra("TOKEN", token);

                context.startActivity(intent);

                dialog.dismiss();

            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }





    @Override
    public int getItemCount() {
        // The count comes from modelMarketComps, the same list onBindViewHolder reads, so
        // positions stay in range.
        return modelMarketComps.size();
    }

    /**
     * Guests skip loadMyInfo, so their currency fields stay null and every bind uses the defaults.
     */
    private void checkUser() {

        if (firebaseAuth.getCurrentUser() != null) {

            loadMyInfo();
            currentUserId = firebaseAuth.getCurrentUser().getUid();
        }

    }

    /**
     * Looks up the row's views once per holder, so binds only set text, images and listeners.
     */
    public class HolderMarket extends RecyclerView.ViewHolder{

        private ImageView productIconIv, video, callImg, chat;
        private TextView stateTv, descriptionTv, titlTv, discountedTv, callTxt, originalPriceTv;
        private ImageView location;
        ;
        private ImageButton view ;
        public HolderMarket(@NonNull View itemView) {
            super(itemView);

            productIconIv = itemView.findViewById(R.id.productIconTv);
            stateTv = itemView.findViewById(R.id.stateTv);
            descriptionTv = itemView.findViewById(R.id.descriptionTv);
            titlTv = itemView.findViewById(R.id.titleTv);
            discountedTv = itemView.findViewById(R.id.discountedTv);
            originalPriceTv = itemView.findViewById(R.id.originalPriceTv);
            location = itemView.findViewById(R.id.location);
            video= itemView.findViewById(R.id.video);
            callImg = itemView.findViewById(R.id.callImg);
            chat = itemView.findViewById(R.id.chat);
            callTxt= itemView.findViewById(R.id.callTxt);

            view = itemView.findViewById(R.id.view);
        }

    }

    /**
     * Opens a dialog with the product image enlarged, showing the cart drawable while it loads or
     * if Picasso rejects the path.
     */
    private void showPic(ModelMarketComp modelMarket){

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pictur, null);

        ImageView pictureView = view.findViewById(R.id.pictureTv);
        String picture= modelMarket.getProductIcon();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);

        try {
            Picasso.get().load(picture).placeholder(R.drawable.ic_baseline_shopping_cart_24).into(pictureView);
        }catch (Exception e){

            pictureView.setImageResource(R.drawable.ic_baseline_shopping_cart_24);

        }

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Builds a Google Maps directions URL from the user's coordinates to the shop's, both read
     * from fields, so it depends on loadMyInfo and then loadShopDetail having filled them.
     */
    private void openMap() {

        String address = "https://maps.google.com/maps?addr=" + myLatitude + "," + myLongitude + "&daddr=" + shopLatitude +","+ shopLongitude;

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
        context.startActivity(intent);
    }

    /**
     * Queries Users for children whose uid equals the signed-in user's id and copies their
     * profile, location and currency into the shared fields.
     */
    private void loadMyInfo() {

        //get current user info
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Users");
        // This listener stays attached and refires on every change. The constructor adds it once.
        // If several children match, the last one wins.
        ref.orderByChild("uid").equalTo(firebaseAuth.getUid())
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Captures the currency before this update; for example the defaults give
                        // "N 1", and a new stateSymbol with stateValue "250" makes the text
                        // differ, so every row is rebound.
                        String bound = currencySymbol + " " + currencyValue;
                        for (DataSnapshot ds: snapshot.getChildren()){

                            //get data
                            String accountType = "" + ds.child("accountType").getValue();
                            String email = "" + ds.child("email").getValue();
                            myPhone = "" + ds.child("phone").getValue();
                            String city = "" + ds.child("city").getValue();
                            profileImage = "" + ds.child("profileImage").getValue();
                            name = "" + ds.child("name").getValue();
                            String state = "" + ds.child("state").getValue();
                            // "" + getValue() turns a missing child into the text "null", which
                            // the location checks then receive.
                            myLatitude = "" + ds.child("latitude").getValue();
                            myLongitude = "" + ds.child("longitude").getValue();
                            // Currency is replaced only when stateValue exists; otherwise the
                            // previous values, null or the defaults, stay.
                            if (ds.hasChild("stateValue")) {
                                currencySymbol = "" + ds.child("stateSymbol").getValue();
                                currencyValue = "" + ds.child("stateValue").getValue();
                            }

                        }
                        // Rows already bound show the old currency: bind them again when it
                        // changes.
                        if (!bound.equals(currencySymbol + " " + currencyValue)) {
                            notifyDataSetChanged();
                        }
                    }

                    // Errors are ignored, so the fields keep their previous values.
                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });

    }

    /**
     * Reads the seller's Users entry once, stores the shop fields that openMap reads, and then
     * either shows a toast or opens the map.
     */
    private void loadShopDetail(String sellerUid) {

        //get shop info once, then check both ends' coordinates before the map opens
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Users");
        // sellerUid is the tapped row's seller id read from the model. Firebase's child() rejects
        // a null path, so every model needs a uid.
        ref.child(sellerUid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                //get shop data
                String name = "" + snapshot.child("name").getValue();
                // These are shared fields, so each location tap replaces the previous seller's
                // values before openMap reads them.
                shopName = "" + snapshot.child("shopName").getValue();
                shopEmail = "" + snapshot.child("email").getValue();
                shopPhone = "" + snapshot.child("phone").getValue();
                shopAddress = "" + snapshot.child("address").getValue();
                shopLatitude = "" + snapshot.child("latitude").getValue();
                shopLongitude = "" + snapshot.child("longitude").getValue();
                String profileImage = "" + snapshot.child("profileImage").getValue();
                String shopOpen = "" + snapshot.child("shopOpen").getValue();

                // The checks run in this order: same position, then the user's empty location,
                // then the seller's empty location. They read values loaded by loadMyInfo(), so
                // they expect that callback to have run already. A missing database value arrives
                // as the text "null", not "", and passes the empty checks.
                if (!myLatitude.equals("") && myLatitude.equals(shopLatitude) && myLongitude.equals(shopLongitude)){

                    Toast.makeText(context, "You cannot locate  yourself", Toast.LENGTH_SHORT).show();
                }else {

                    if (myLatitude.equals("") || myLongitude.equals("")){

                        Toast.makeText(context, "Please, update your location first..", Toast.LENGTH_SHORT).show();
                    }else {
                        if (shopLatitude.equals("") || shopLongitude.equals("")){

                            Toast.makeText(context, "Seller did not add his or her location", Toast.LENGTH_SHORT).show();

                        }else {

                            openMap();
                        }
                    }
                }
            }


            // On failure nothing is shown and no map opens.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Listens to VEDIOSID children whose id child equals the text "id" and copies their
     * credentials into the static fields; the listener stays attached, and if several children
     * match the last one wins.
     */
    private void Video() {
        //get video call credentials
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("VEDIOSID");
        ref.orderByChild("id").equalTo("id")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        for (DataSnapshot ds: snapshot.getChildren()){

                            //get data
                            API = "" + ds.child("API_KEY").getValue();
                            SESSION = "" + ds.child("SESSION_ID").getValue();
                            TOKEN = "" + ds.child("TOKEN").getValue();

                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        // Unlike the other listeners, a failure here is shown to the user as a
                        // long toast with the database message.
                        Toast.makeText(context, "ERROR: "+error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

}
