package com.miriza.glocery.adapters;

import android.annotation.SuppressLint;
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
import com.miriza.glocery.models.ModelMarketBook;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

//AdapterMarketBook class extends to OnRecyclerView.Adapter
public class AdapterMarketBook extends  RecyclerView.Adapter<AdapterMarketBook.HolderMarket>{

    //Context
    private Context context;

    //buy list
    public ArrayList<ModelMarketBook> modelMarketBooks, filterList;

    //firebseAuth
    private FirebaseAuth firebaseAuth;
    private String shopName, shopEmail, shopPhone, shopAddress, shopLatitude, shopLongitude, phone, name, myLatitude, myLongitude, myPhone;
    private String currencySymbol, currencyValue, profileImage, currentUserId ;
    private static String API, SESSION, TOKEN;

    //cpstructor
    public AdapterMarketBook(Context context, ArrayList<ModelMarketBook> modelMarketBooks) {
        this.context = context;
        this.modelMarketBooks = modelMarketBooks;
        // filterList and modelMarketBooks refer to the same list object, so changing one changes
        // the other. Binding and counting read modelMarketBooks.
        this.filterList = modelMarketBooks;

        firebaseAuth = FirebaseAuth.getInstance();

        // These two calls run once and each attaches a ValueEventListener that is never
        // removed. Their results arrive later, so the fields they fill may still be null while the
        // first rows are drawn.
        Video();
        //check user if he is sign in or not
        checkUser();
    }

    @NonNull
    @Override
    public HolderMarket onCreateViewHolder(@NonNull ViewGroup parent, int ViewType){

        //inflate layout marketview.xml
        View view = LayoutInflater.from(context).inflate(R.layout.marketview, parent, false);
        return new AdapterMarketBook.HolderMarket(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderMarket holder, @SuppressLint("RecyclerView") int position) {
        //Get data

        //get data, set data, handle click etc

        final ModelMarketBook modelMarket = modelMarketBooks.get(position);
        final String id = modelMarket.getProductId();
        final String title = modelMarket.getProductTitle();
        final String desc = modelMarket.getProductDescription();
        final String category = modelMarket.getProductCategory();
        final String quantity = modelMarket.getProductQuantity();
        final String icon = modelMarket.getProductIcon();
        final String originalPrice = modelMarket.getOriginalPrice();
        final String discountPrice = modelMarket.getDiscountPrice();
        final String discountNote = modelMarket.getDiscountNote();
        final String discountAvailable = modelMarket.getDiscountAvailable();
        final String timestamp = modelMarket.getTimestamp();
        // phone is an adapter field, not a per-row value, so each bind overwrites it with the
        // seller of the row bound last.
        phone = modelMarket.getPhone();
        final String Ph = modelMarket.getPhone();
        final String state = modelMarket.getState();

        //converting currency to selling locality
        if (currencyValue == null || currencySymbol == null){

            //default currency
            currencySymbol = "N";
            currencyValue = "1";

            // The "" + prefix turns a null price into the text "null", which makes parseFloat throw
            // NumberFormatException. Prices must therefore be number strings; a value such as
            // "12.50" is fine.
            float discount = Float.parseFloat("" + discountPrice);
            float rate = Float.parseFloat("" + currencyValue);
            float original = Float.parseFloat("" + originalPrice);

            // The division is in float, so the result keeps its fraction. For example,
            // 2500 / 1 shows "2500.0", and 2500 / 400 shows "6.25". When the rate is 0, the float
            // division gives Infinity instead of throwing.
            float convertedDiscount = discount / rate;
            float convertedOriginal = original / rate;
            //set values
            holder.discountedTv.setText(currencySymbol + " " + convertedDiscount);
            holder.originalPriceTv.setText(currencySymbol + " " + convertedOriginal);
        }
        else {
            //currency was found proceed with database value
            float discount = Float.parseFloat("" + discountPrice);
            // currencyValue comes from the user's "stateValue" entry and may be a decimal rate.
            // loadMyInfo only sets it when the record has one.
            float rate = Float.parseFloat("" + currencyValue);
            float original = Float.parseFloat("" + originalPrice);

            float convertedDiscount = discount / rate;
            float convertedOriginal = original / rate;
            //set values
            holder.discountedTv.setText(currencySymbol + " " + convertedDiscount);
            holder.originalPriceTv.setText(currencySymbol + " " + convertedOriginal);
        }
        holder.stateTv.setText(state);
        holder.titlTv.setText(title);
        holder.descriptionTv.setText(desc);
        // The flag is ORed in on every bind, so the original price always shows struck through,
        // even when no discount is available.
        holder.originalPriceTv.setPaintFlags(holder.originalPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        try {
            Picasso.get().load(icon)
                    .into(holder.productIconIv);
        } catch (Exception e) {
            holder.productIconIv.setImageResource(R.drawable.ic_baseline_shopping_cart_24);
        }
        holder.location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firebaseAuth.getCurrentUser() == null){
                    //user not logged in
                    Toast.makeText(context, "Try to create account to get all features", Toast.LENGTH_SHORT).show();
                }

                else {
                    loadShopDetail(modelMarket.getUid());
                }
            }

        });

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //In order to send data to another activity we need intent
                Intent intent = new Intent(context, ViewProductDetailActivity.class);
                //put/pass product data to intent,
                intent.putExtra("id", modelMarket.getProductId());
                intent.putExtra("phone", modelMarket.getPhone());

                intent.putExtra("productIcon", modelMarket.getProductIcon());
                intent.putExtra("discountPrice", modelMarket.getDiscountPrice());
                intent.putExtra("originalPrice", modelMarket.getOriginalPrice());
                intent.putExtra("visit_user_id", modelMarket.getUid());
                intent.putExtra("productDescription", modelMarket.getProductDescription());
                intent.putExtra("productTitle", modelMarket.getProductTitle());
                intent.putExtra("discountNote", modelMarket.getDiscountNote());
                // This extra is stored under an empty key.
                intent.putExtra("", quantity);
                intent.putExtra("productCategory", modelMarket.getProductCategory());

                context.startActivity(intent);
            }
        });

        holder.callImg.setVisibility(View.VISIBLE);
        holder.callTxt.setVisibility(View.GONE);
        holder.callImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number stays visible until it is tapped, or until RecyclerView binds the
                // holder to another row, which resets callTxt and callImg.
                holder.callTxt.setVisibility(View.VISIBLE);
                holder.callTxt.setText(modelMarket.getPhone());
                holder.callImg.setVisibility(View.GONE);

                // The dial listener is attached again every time the call icon is tapped,
                // replacing the previous one. Dialing swaps the views back so that the number
                // shows only until it is used.
                holder.callTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + modelMarket.getPhone()));
                        context.startActivity(intent);
                        holder.callImg.setVisibility(View.VISIBLE);
                        holder.callTxt.setVisibility(View.GONE);

                    }
                });
            }
        });


        holder.productIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPic(modelMarket);
            }
        });

        holder.chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (firebaseAuth.getCurrentUser() == null){
                    //user not logged in
                    Toast.makeText(context, "Try to create account to get all features", Toast.LENGTH_SHORT).show();
                }

                else {
                    String id = firebaseAuth.getCurrentUser().getUid();
                    // The self-check uses the tapped row's seller, as the dialog does.
                    if (id.equals(modelMarket.getUid())){
                        Toast.makeText(context, "You cannot send message to yourself", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        detailsBottomSheetChat(modelMarket);
                    }
                }
            }
        });
        holder.video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (firebaseAuth.getCurrentUser() == null){
                //user not logged in
                    Toast.makeText(context, "Try to create account to get all features", Toast.LENGTH_SHORT).show();
                }
                else {
                    String id = firebaseAuth.getCurrentUser().getUid();
                    if (id.equals(modelMarket.getUid())){
                        Toast.makeText(context, "You cannot make video call to yourself", Toast.LENGTH_SHORT).show();
                    }
                    else {
                    detailsBottomSheetVideo(modelMarket);
                    }
                }
            }
        });
    }

    private void detailsBottomSheetChat(ModelMarketBook modelMarket) {
        //inflate layout for bottom sheet
        LayoutInflater inflater1 = LayoutInflater.from(context);
        View view1 = inflater1.inflate(R.layout.show, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view1);
        AlertDialog alertDialog = builder.create();


            TextView visit_user_id, profileImage, name, session;
            Button NO, YES;
            TextView tex;

           visit_user_id = view1.findViewById(R.id.t1);
           profileImage = view1.findViewById(R.id.t2);
           name= view1.findViewById(R.id.t3);
           session= view1.findViewById(R.id.t4);
           tex = view1.findViewById(R.id.tex);
           NO = view1.findViewById(R.id.no1);
           YES = view1.findViewById(R.id.yes1);

        visit_user_id.setText(modelMarket.getUid());
        // The hidden TextViews t1 to t4 carry values from the adapter into the YES handler. In
        // this dialog t3 receives the seller's phone, and ChatActivity receives it under "name".
        profileImage.setText(AdapterMarketBook.this.profileImage);
        name.setText(AdapterMarketBook.this.phone);
        // SESSION is a static field filled by Video(), so it is shared by every adapter instance
        // and is null until that listener first fires. setText on null leaves the view empty, and
        // the YES handler then reads back an empty string.
        session.setText(SESSION);
        tex.setText("Do you want to make CHAT with:\nTHE MARKETER");

        YES.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are read back from the views when YES is pressed, so they reflect
                // what was set when the dialog opened.
                String visit_user_id2 = visit_user_id.getText().toString();
                String profileImage2 = profileImage.getText().toString();
                String name2 = name.getText().toString();
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("senderID", visit_user_id2);
                intent.putExtra("profileImage", profileImage2);
                intent.putExtra("name", name2);
                context.startActivity(intent);
                alertDialog.dismiss();
            }
        });

        NO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void detailsBottomSheetVideo(ModelMarketBook modelMarket) {
        LayoutInflater inflater1 = LayoutInflater.from(context);
        View view1 = inflater1.inflate(R.layout.show, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view1);
        AlertDialog alertDialog = builder.create();


            TextView visit_user_id, token, api, session;
            Button NO, YES;
            TextView tex;

           visit_user_id = view1.findViewById(R.id.t1);
           api = view1.findViewById(R.id.t2);
           token= view1.findViewById(R.id.t3);
           session= view1.findViewById(R.id.t4);
           tex = view1.findViewById(R.id.tex);
           NO = view1.findViewById(R.id.no1);
           YES = view1.findViewById(R.id.yes1);

        visit_user_id.setText(modelMarket.getUid());
        // API, TOKEN and SESSION come from the shared VEDIOSID entry that Video() loads, not from
        // the seller. Every call therefore uses the same credentials, which are empty if nothing
        // has loaded yet.
        api.setText(API);
        token.setText(TOKEN);
        session.setText(SESSION);
        tex.setText("Do you want to make VIDEO call to:\nTHE MARKETER");

        YES.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String visit_user_id2 = visit_user_id.getText().toString();
                String api2 = api.getText().toString();
                String token2 = token.getText().toString();
                String session2 = session.getText().toString();
                // CallingActivity expects these exact extra keys: visit_user_id, API_KEY,
                // SESSION_ID and TOKEN.
                Intent intent = new Intent(context, CallingActivity.class);
                intent.putExtra("visit_user_id", visit_user_id2);
                intent.putExtra("API_KEY", api2);
                intent.putExtra("SESSION_ID", session2);
                intent.putExtra("TOKEN", token2);
                context.startActivity(intent);
                alertDialog.dismiss();
            }
        });

        NO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because the count is read directly from it.
        return modelMarketBooks.size();//return list size
    }

    public class HolderMarket extends RecyclerView.ViewHolder {

        //Ui views

        private ImageView productIconIv, location, callImg, chat, video;
        private TextView discountedTv, descriptionTv, titlTv, originalPriceTv, stateTv, callTxt;
        private ImageButton view;

        public HolderMarket(@NonNull View itemView) {
            super(itemView);

            //init ui views
            productIconIv = itemView.findViewById(R.id.productIconTv);
            stateTv = itemView.findViewById(R.id.stateTv);
            descriptionTv = itemView.findViewById(R.id.descriptionTv);
            titlTv = itemView.findViewById(R.id.titleTv);
            discountedTv = itemView.findViewById(R.id.discountedTv);
            originalPriceTv = itemView.findViewById(R.id.originalPriceTv);
            location = itemView.findViewById(R.id.location);
            video = itemView.findViewById(R.id.video);
            callImg =itemView.findViewById(R.id.callImg);
            chat = itemView.findViewById(R.id.chat);
            callTxt = itemView.findViewById(R.id.callTxt);
            view = itemView.findViewById(R.id.view);
        }
    }

    /**
     * currentUserId is set here but no code in this class reads it.
     */
    private void checkUser() {
        if (firebaseAuth.getCurrentUser() != null){

            loadMyInfo();

            String uid = firebaseAuth.getCurrentUser().getUid();
            currentUserId = uid;

        }
    }
    private void showPic(ModelMarketBook modelMarket) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_pictur, null);

        ImageView pictureTv = view.findViewById(R.id.pictureTv);
        String image = modelMarket.getProductIcon();

        //Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);

        // Picasso's load throws for an empty path, and this catch falls back to the cart icon. A
        // null path does not throw and simply shows the placeholder.
        try{
            Picasso.get().load(image)
                    .placeholder(R.drawable.ic_baseline_shopping_cart_24)
                    .into(pictureTv);
        }catch (Exception e){
            pictureTv.setImageResource(R.drawable.ic_baseline_shopping_cart_24);

        }
        //show dialog
        builder.create().show();
    }

    private void openMap() {
        // Coordinates are joined as raw strings, with the user's own position as addr and the shop
        // as daddr. Values of "null" or blank strings would end up inside the URL; loadShopDetail
        // checks for blanks before calling this method.

        String address = "https://maps.google.com/maps?addr=" + myLatitude + "," + myLongitude + "&daddr=" + shopLatitude + "," + shopLongitude;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
        context.startActivity(intent);
    }
    private void loadMyInfo() {

        DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child("Users");
        // This matches user records whose uid child equals the signed-in uid. The listener keeps
        // firing on every change, and if several records match, the last one's values win.
        ref.orderByChild("uid").equalTo(firebaseAuth.getUid())
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        String bound = currencySymbol + " " + currencyValue;
                        for (DataSnapshot ds: snapshot.getChildren()){

                            //get user data
                            String accountType = "" + ds.child("accountType").getValue();
                            String email = "" + ds.child("email").getValue();
                            // Every value is coerced with "" +, so a missing child becomes the
                            // text "null" rather than null. Later null checks on these fields then
                            // pass, so the currency is only set when the record has a stateValue.
                            myPhone = "" + ds.child("phone").getValue();
                            String city = "" + ds.child("city").getValue();
                            profileImage = "" + ds.child("profileImage").getValue();
                            name = "" + ds.child("name").getValue();
                            String state = "" + ds.child("state").getValue();
                            myLatitude = "" + ds.child("latitude").getValue();
                            myLongitude = "" + ds.child("longitude").getValue();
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

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });

    }
    private void loadShopDetail(String sellerUid) {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child("Users");
        // Reads the tapped row's seller once, then checks both ends' coordinates before the map
        // opens. The local name, profileImage and shopeOpen values are read but not kept.
        ref.child(sellerUid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                String name  = "" + snapshot.child("name").getValue();
                shopName = "" + snapshot.child("shopName").getValue();
                shopEmail = "" + snapshot.child("email").getValue();
                shopPhone = "" + snapshot.child("phone").getValue();
                shopAddress  = "" + snapshot.child("address").getValue();
                shopLatitude = "" + snapshot.child("latitude").getValue();
                shopLongitude = "" + snapshot.child("longitude").getValue();
                String profileImage = "" + snapshot.child("profileImage").getValue();
                String shopeOpen = "" + snapshot.child("shopOpen").getValue();
                // The order of these checks matters. An empty own location never counts as the
                // seller's, so two empty locations reach the "update your location" check
                // instead of the "cannot locate yourself" message. myLatitude can be
                // null before loadMyInfo has finished, and calling equals on null throws.
                if (!myLatitude.equals("") && myLatitude.equals(shopLatitude) && myLongitude.equals(shopLongitude)){
                    Toast.makeText(context, "You cannot locate  yourself", Toast.LENGTH_SHORT).show();
                }
                else if (myLatitude.equals("") || myLongitude.equals("")){
                    Toast.makeText(context, "Please, update your location first..", Toast.LENGTH_SHORT).show();
                }
                else if (shopLatitude.equals("") || shopLongitude.equals("")){
                    Toast.makeText(context, "Seller did not add his or her location", Toast.LENGTH_SHORT).show();
                }
                else {
                    openMap();
                }
            }


            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }

    private void Video() {

        DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child("VEDIOSID");
        // This matches children whose id child equals the literal string "id", not a variable.
        reference.orderByChild("id").equalTo("id").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                for (DataSnapshot dataSnapshot: snapshot.getChildren() ){

                    // These are static fields, so every adapter instance sees the last credentials
                    // loaded.
                    API = "" + dataSnapshot.child("API_KEY").getValue();
                    SESSION = "" + dataSnapshot.child("SESSION_ID").getValue();
                    TOKEN= "" + dataSnapshot.child("TOKEN").getValue();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // This is the only listener in the class that reports a cancelled read; the others
                // ignore errors silently.
                Toast.makeText(context, "ERROR: " + error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }

}
