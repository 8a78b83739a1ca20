/*
 * Shows product listings in a RecyclerView, each row with its title, description, state, picture
 * and two prices converted by the viewer's currency rate. Each row also has taps for the picture,
 * a map route, dialing, chat, video call and a detail screen. The constructor starts two Firebase
 * listeners: loadMyInfo fills the viewer's currency, location and picture fields, and Video fills
 * the shared API, SESSION and TOKEN values. onBindViewHolder and the tap handlers read those
 * fields as they stand when they run, so values that have not arrived yet show as null or as
 * defaults. The map path runs loadShopDetail, which fills the shop fields, then openMap, which
 * reads both sets of coordinates.
 */
package com.miriza.glocery.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.google.firebase.database.ValueEventListener;
import com.miriza.glocery.FilterMarketGeneral;
import com.miriza.glocery.R;
import com.miriza.glocery.activities.CallingActivity;
import com.miriza.glocery.activities.ChatActivity;
import com.miriza.glocery.activities.ViewProductDetailActivity;
import com.miriza.glocery.models.ModelMarketGeneral;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Rows come from marketGenerals by position, and Filterable lets a search hand the filtering to
 * FilterMarketGeneral.
 */
public class AdapterMarketGeneral extends RecyclerView.Adapter<AdapterMarketGeneral.HolderGeneral> implements Filterable {


    /**
     * marketGenerals is the list the rows are drawn from; filterList starts as the very same list
     * object, and getFilter gives it to the filter to work over.
     */
    public ArrayList<ModelMarketGeneral> marketGenerals, filterList;
   private Context context;
    private FilterMarketGeneral filter;
    /**
     * Static, so every adapter instance shares the last values the Video listener stored; they
     * stay null until it first delivers a match.
     */
    private static String API,  TOKEN, SESSION;
    private FirebaseAuth firebaseAuth;
    /**
     * Filled by loadShopDetail for the seller last asked about, then read by openMap.
     */
    private String shopName, currencySymbol, currencyValue,shopEmail, shopPhone, shopAddress, shopLatitude, shopLongitude;
    /**
     * The viewer's own coordinates and phone, written by loadMyInfo each time the user's record
     * changes.
     */
    private String myLatitude, myLongitude, myPhone;
    private String name, profileImage, phone;

    /**
     * The list is kept by reference, not copied, so changes to the caller's list show here after a
     * notify call.
     */
    public AdapterMarketGeneral(Context context, ArrayList<ModelMarketGeneral> marketGenerals) {
        this.marketGenerals = marketGenerals;
        this.context = context;
        this.filterList = marketGenerals;
        // Auth is obtained before loadMyInfo runs, because that query needs the signed-in user's
        // uid.
        firebaseAuth = FirebaseAuth.getInstance();
        // loadMyInfo and Video each add a persistent listener, once.
        loadMyInfo();
        Video();
        checkUser();

    }

    /**
     * The filter is created on the first call and reused, so it keeps the filterList it was given
     * then.
     */
    @Override
    public Filter getFilter() {
        if (filter == null){
           filter = new FilterMarketGeneral(this , filterList);
        }
        return filter;
    }

    /**
     * Each row view is inflated from marketviewgeneral without attaching it to parent, since
     * RecyclerView attaches holders itself.
     */
    @Override
    public HolderGeneral onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate layout
        View v = LayoutInflater.from(context).inflate(R.layout.marketviewgeneral,parent,false);
        return new HolderGeneral(v);
    }

    /**
     * The prices shown for this row use the currency values that the constructor's lookups have
     * stored so far.
     */
    @Override
    public void onBindViewHolder(@NonNull HolderGeneral holder, int position) {
        //get data

        ModelMarketGeneral modelMarket =marketGenerals.get(position);
        // All row values come from the model at this position, and the click handlers below
        // capture modelMarket, so each tap acts on the product last bound to that holder.
        String productId = modelMarket.getProductId();
        String productTitle = modelMarket.getProductTitle();
        String productDescription = modelMarket.getProductDescription();
        String productCategory = modelMarket.getProductCategory();
        String productQuantity = modelMarket.getProductQuantity();
        String productIcon = modelMarket.getProductIcon();
        String originalPrice = modelMarket.getOriginalPrice();
        String discountPrice = modelMarket.getDiscountPrice();
        String discountNote = modelMarket.getDiscountNote();
        String discountAvailable = modelMarket.getDiscountAvailable();
        String timestamp = modelMarket.getTimestamp();
        // phone is an adapter field, not a per-row value, so it holds the seller of the most
        // recently bound row.
        phone = modelMarket.getPhone();
        String accountType = modelMarket.getPhone();
        String state = modelMarket.getState();

        // timestamp must be a string of epoch milliseconds, because a non-numeric value makes
        // Long.parseLong throw.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(timestamp));
        //format timestamp
        String timeDate = DateFormat.format("dd/mm/yyyy hh:mm a" , calendar).toString();
        // loadMyInfo writes "" + value, and only from a record with a stateValue, so once it has
        // delivered one, these fields are never null.
        if (currencyValue !=null && currencySymbol !=null) {
            // Prices are numbers divided by the currency rate. For example, a discountPrice
            // of "500" with currencyValue "250" shows "2.0". The division is in float, so a rate
            // of "0" gives Infinity rather than an exception.
            float discount, rate, original;
            // The "" + prefix turns a null price into the text "null", which Float.parseFloat
            // rejects with a NumberFormatException, so both prices must be numeric strings.
            discount = Float.parseFloat("" + discountPrice);
            rate = Float.parseFloat("" +currencyValue);
            original = Float.parseFloat("" + originalPrice);
            float convertedDiscount, convertedOriginal;
            convertedDiscount = discount / rate;
            convertedOriginal = original / rate;
            holder.discountedTv.setText(currencySymbol + " " + convertedDiscount);
            holder.originalPriceTv.setText(currencySymbol + " " + convertedOriginal);
        }
        else {
            // Before loadMyInfo has delivered a currency, the fields themselves are set to symbol
            // "N" and rate "1", so prices show unchanged. For example, "500" becomes "N 500.0",
            // and loadMyInfo later compares its new currency against "N 1".
            currencySymbol = "N";
            currencyValue = "1";
            float discount, rate, original;
            discount = Float.parseFloat("" + discountPrice);
            rate = Float.parseFloat(""+currencyValue);
            original = Float.parseFloat("" + originalPrice);
            float convertedDiscount, convertedOriginal;
            convertedDiscount = discount / rate;
            convertedOriginal = original / rate;
            holder.discountedTv.setText(currencySymbol +" " + convertedDiscount);
            holder.originalPriceTv.setText(currencySymbol +" " + convertedOriginal);
        }

        //set data
        holder.stateTv.setText(state);
        holder.titlTv.setText(productTitle);
        holder.descriptionTv.setText(productDescription);
        // OR keeps any existing paint flags, and applying it on every bind only sets the same bit
        // again.
        holder.originalPriceTv.setPaintFlags(holder.originalPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // If loading throws, the cart icon is shown in place of the product picture.
        try {
            Picasso.get().load(productIcon)
                    .into(holder.productIconIv);
        } catch (Exception e) {
            holder.productIconIv.setImageResource(R.drawable.ic_baseline_shopping_cart_24);
        }

        // Listeners are replaced on every bind, because a recycled holder would otherwise keep a
        // handler for another product.
        holder.productIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPic(modelMarket);
            }
        });
        holder.location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A signed-out user is only shown a toast.
                if (firebaseAuth.getCurrentUser() ==null){
                    Toast.makeText(context, "Try to create account to get all features", Toast.LENGTH_SHORT).show();

                }
                else {
                    loadShopDetail(modelMarket.getUid());
            }}
        });
        // A recycled holder may still show the number from an earlier tap, so each bind resets the
        // row to the icon.
        holder.callImg.setVisibility(View.VISIBLE);
        holder.callTxt.setVisibility(View.GONE);
        // The first tap swaps the icon for the seller's number. Tapping the number opens the
        // dialer with it filled in through ACTION_DIAL, which places no call itself, and then
        // swaps back to the icon.
        holder.callImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.callTxt.setVisibility(View.VISIBLE);
                holder.callTxt.setText(modelMarket.getPhone());
                holder.callImg.setVisibility(View.GONE);
                holder.callTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + modelMarket.getPhone()));
                        context.startActivity(intent);
                        holder.callImg.setVisibility(View.VISIBLE);
                        holder.callTxt.setVisibility(View.GONE);
                    }
                });

            }

        });
        // The detail screen gets the product's fields as string extras, with the seller's uid
        // under visit_user_id.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ViewProductDetailActivity.class);
                intent.putExtra("id", modelMarket.getProductId());
                intent.putExtra("phone", modelMarket.getPhone());
                intent.putExtra("productIcon", modelMarket.getProductIcon());
                intent.putExtra("discountPrice", modelMarket.getDiscountPrice());
                intent.putExtra("originalPrice", modelMarket.getOriginalPrice());
                intent.putExtra("visit_user_id", modelMarket.getUid());
                intent.putExtra("productDescription", modelMarket.getProductDescription());
                intent.putExtra("productTitle", modelMarket.getProductTitle());
                intent.putExtra("discountNote", modelMarket.getDiscountNote());
                intent.putExtra("", productQuantity);
                intent.putExtra("productCategory", modelMarket.getProductCategory());
                context.startActivity(intent);
            }
        });
        // Chat needs a signed-in user who is not the seller of this product.
        holder.chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (firebaseAuth.getCurrentUser() == null) {
                    Toast.makeText(context, "Try to create account to get all features", Toast.LENGTH_SHORT).show();

                } else {
                    // This compares with the tapped row's seller.
                    if (firebaseAuth.getCurrentUser().getUid().equals(modelMarket.getUid())) {
                        Toast.makeText(context, "You cannot send message to yourself", Toast.LENGTH_SHORT).show();
                    } else {

                        detailsBottomSheetChat(modelMarket);
                    }
                }
            }
        });
        // Video calls use the same sign-in and not-yourself checks as chat.
        holder.video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (firebaseAuth.getCurrentUser() ==null){
                    Toast.makeText(context, "Try to create account to get all features", Toast.LENGTH_SHORT).show();

                }
                else {


                    if (firebaseAuth.getCurrentUser().getUid().equals(modelMarket.getUid())) {
                        Toast.makeText(context, "You cannot make video call to yourself", Toast.LENGTH_SHORT).show();
                    } else {
                        detailsBottomSheetVideo(modelMarket);
                    }
                }
            }

        });

    }




    /**
     * Shows a yes/no dialog whose four TextViews carry the seller uid and the shared API, TOKEN
     * and SESSION values; Yes reads them back as strings and starts CallingActivity with them.
     */
    private void detailsBottomSheetVideo(ModelMarketGeneral modelProduct) {
        final View view = LayoutInflater.from(context).inflate(R.layout.show, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        TextView h =view.findViewById(R.id.t1);
        TextView i =view.findViewById(R.id.t2);
        TextView j =view.findViewById(R.id.t3);
        TextView n =view.findViewById(R.id.t4);
        TextView t =view.findViewById(R.id.tex);
        Button no =view.findViewById(R.id.no1);
        Button yes =view.findViewById(R.id.yes1);
        // The values are copied in when the dialog opens, so a later change from the Video
        // listener does not reach a dialog that is already showing.
        h.setText(modelProduct.getUid());
        i.setText(API);
        j.setText(TOKEN);
        n.setText(SESSION);
        t.setText("Do you want to make VIDEO call to:\nTHE MARKETER");
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String uid =h.getText().toString();
                String api =i.getText().toString();
                String token =j.getText().toString();
                String session =n.getText().toString();

                Intent intent = new Intent(context, CallingActivity.class);
                intent.putExtra("visit_user_id", uid);
                intent.putExtra("API_KEY", api);
                intent.putExtra("SESSION_ID", session);
                intent.putExtra("TOKEN", token);
                context.startActivity(intent);
                alertDialog.dismiss();

            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

            }
        });

        alertDialog.show();

    }

    /**
     * Uses the same dialog layout as the video call; Yes starts ChatActivity with the seller uid
     * as senderID, the text of i as profileImage and the text of j as name.
     */
    private void detailsBottomSheetChat(ModelMarketGeneral modelProduct) {
        final View view = LayoutInflater.from(context).inflate(R.layout.show, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        TextView h =view.findViewById(R.id.t1);
        TextView i =view.findViewById(R.id.t2);
        TextView j =view.findViewById(R.id.t3);
        TextView n =view.findViewById(R.id.t4);
        TextView t =view.findViewById(R.id.tex);
        Button no =view.findViewById(R.id.no1);
        Button yes =view.findViewById(R.id.yes1);
        h.setText(modelProduct.getUid());
        // profileImage is the viewer's own picture from loadMyInfo, and phone is the adapter field
        // set by the last bind; both are read when the dialog opens.
        i.setText(profileImage);
        j.setText(phone);
        n.setText(SESSION);
        t.setText("Do you want to make CHAT with:\nTHE MARKETER");
               yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String uid =h.getText().toString();
                String image =i.getText().toString();
                String name =j.getText().toString();

                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("senderID", uid);
                intent.putExtra("profileImage", image);
                intent.putExtra("name", name);
                context.startActivity(intent);
            alertDialog.dismiss();

            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

            }
        });

        alertDialog.show();

    }

    /**
     * Counts marketGenerals, so the row count follows whatever list that field holds at the time.
     */
    @Override
    public int getItemCount() {
        return marketGenerals.size(); //number of records
    }




    /**
     * Opens a dialog with the product picture, showing the cart icon while it loads or if loading
     * throws.
     */
    private void showPic(ModelMarketGeneral g){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pictur, null);
        ImageView pictureTv = view.findViewById(R.id.pictureTv);


        String image = g.getProductIcon();


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        try {
            Picasso.get().load(image)
                    .placeholder(R.drawable.ic_baseline_shopping_cart_24)
                    .into(pictureTv);
        }
        catch (Exception e){
            pictureTv.setImageResource(R.drawable.ic_baseline_shopping_cart_24);
        }

        final AlertDialog dialog = builder.create();
        dialog.show();
    }


    private void checkUser(){
        //get current users

        firebaseAuth.getCurrentUser();

    }




    // holder class for views of each product
    public class HolderGeneral extends  RecyclerView.ViewHolder{
        private ImageView productIconIv, video, callImg, chat, location;
        private TextView  stateTv, descriptionTv, discountedTv, originalPriceTv, titlTv, callTxt;
        private ImageButton view;
        /**
         * Looks up each child view once, so later binds reuse them instead of searching the row
         * again.
         */
        public HolderGeneral(@NonNull View itemView) {
            super(itemView);
            //init views
            productIconIv = itemView.findViewById(R.id.productIconTv);
            stateTv = itemView.findViewById(R.id.stateTv);
            descriptionTv = itemView.findViewById(R.id.descriptionTv);
            titlTv = itemView.findViewById(R.id.titleTv);
            discountedTv = itemView.findViewById(R.id.discountedTv);
            originalPriceTv = itemView.findViewById(R.id.originalPriceTv);
            location = itemView.findViewById(R.id.location);
            video = itemView.findViewById(R.id.video);
            callImg = itemView.findViewById(R.id.callImg);
            chat = itemView.findViewById(R.id.chat);
            callTxt = itemView.findViewById(R.id.callTxt);
            view = itemView.findViewById(R.id.view);

        }
    }

    /**
     * Listens on the VEDIOSID children whose id child equals the literal "id". On each change
     * every match overwrites API, SESSION and TOKEN in turn, so with several matches the last one
     * wins, and with none the old values stay.
     */
    private void Video(){

        FirebaseDatabase.getInstance().getReference().child("VEDIOSID").orderByChild("id").equalTo("id")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        for (DataSnapshot ds : snapshot.getChildren()){
                            // A missing child gives the text "null" rather than null.
                            API = ds.child("API_KEY").getValue() + "";
                            SESSION = ds.child("SESSION_ID").getValue() + "";
                            TOKEN = ds.child("TOKEN").getValue() + "";
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        // Errors are only shown as a long toast, and the static values keep what
                        // they had.
                        Toast.makeText(context, "ERROR: "+databaseError.getMessage(), Toast.LENGTH_LONG).show();

                    }
                });

    }

    /**
     * Listens on the Users records whose uid equals the signed-in user's uid, and on every change
     * copies the viewer's phone, picture, coordinates and, if present, currency into fields.
     */
    private void loadMyInfo() {

        final DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Users");
        ref.orderByChild("uid").equalTo(firebaseAuth.getUid())
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // The currency is captured before the loop so that a change can be
                        // detected. For example, "N 1" before and a record with stateSymbol "$"
                        // and stateValue "250" after gives "$ 250", which differs and rebinds the
                        // rows.
                        String bound = currencySymbol + " " + currencyValue;
                        for (DataSnapshot ds : snapshot.getChildren()){
                            String accountType = "" + ds.child("accountType").getValue();
                            String email = "" + ds.child("email").getValue();
                            myPhone = "" + ds.child("phone").getValue();
                            String city = "" + ds.child("city").getValue();
                            profileImage = "" + ds.child("profileImage").getValue();
                            String state = "" + ds.child("state").getValue();
                            // The coordinates are stored as text: an absent child becomes "null",
                            // and loadShopDetail treats only "" as missing.
                            myLatitude = "" + ds.child("latitude").getValue();
                            myLongitude = "" + ds.child("longitude").getValue();
                            // The currency fields come from the user's record, when it has a
                            // stateValue, so prices follow the viewer's state, not the seller's.
                            if (ds.hasChild("stateValue")){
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

                    // A cancelled read leaves every field as it was.
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });

    }

    /**
     * This reads Users/<sellerUid> once for the tapped row's seller, then checks both ends'
     * coordinates before the map opens. myLatitude must have been filled by loadMyInfo.
     */
    private void loadShopDetail(String sellerUid) {
        //get shop
        final DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Users");
        //get shop detail using its uid

        ref.child(sellerUid)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    // The shop fields are written before the checks, so openMap reads this
                    // seller's values.
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {


                        String name = "" + snapshot.child("name").getValue();
                        shopName = "" + snapshot.child("shopName").getValue();
                        shopEmail = "" + snapshot.child("email").getValue();
                        shopPhone = "" + snapshot.child("phone").getValue();
                        shopAddress = "" + snapshot.child("address").getValue();
                        shopLatitude = "" + snapshot.child("latitude").getValue();
                        shopLongitude = "" + snapshot.child("longitude").getValue();
                        String profileImage2 = "" + snapshot.child("profileImage").getValue();
                        String shopOpen = "" + snapshot.child("shopOpen").getValue();

                        // The same latitude and the same longitude are treated as the user's own location,
                        // and no map is opened.
                        if (!myLatitude.equals("") && myLatitude.equals(shopLatitude) && myLongitude.equals(shopLongitude)) {
                            // For example, both ends at "6.5" and "3.3" give this toast, while the
                            // same latitude with a different longitude falls through to the checks
                            // below.
                            Toast.makeText(context, "You cannot locate  yourself", Toast.LENGTH_SHORT).show();
                        } else {
                            // The empty-location checks run only after the equality check, which an
                            // empty own location never passes.
                            if (myLatitude.equals("") || myLongitude.equals("")) {
                                //user didm not enter address in profile
                                Toast.makeText(context, "Please, update your location first..", Toast.LENGTH_SHORT).show();
                                // Returning here stops before the seller check, so a user with no
                                // location sees only this toast.
                                return;
                            }
                            if (shopLatitude.equals("") || shopLongitude.equals("")) {
                                //checking the seller did not add his location
                                Toast.makeText(context, "Seller did not add his or her location", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Reached only when both ends have non-empty coordinates that are not
                            // identical.
                            openMap();
                        }
                    }


                    // A failed read shows nothing and opens no map.
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
    }

    /**
     * Builds a maps URL from the viewer's and the seller's coordinates and lets the system pick an
     * app for ACTION_VIEW; if no app can handle it, startActivity throws
     * ActivityNotFoundException.
     */
    private void openMap() {
        //use latitude and longitude of user and shop to view the route on map
        String address = "https://maps.google.com/maps?addr=" + myLatitude + "," + myLongitude + "&daddr=" + shopLatitude + "," + shopLongitude;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
        context.startActivity(intent);
    }

}
