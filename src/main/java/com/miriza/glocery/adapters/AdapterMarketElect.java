/*
 * Lists marketplace products in a RecyclerView, each row showing converted prices, an image and
 * buttons to chat with, video call, locate or dial the seller, or open the product detail. The
 * constructor starts Firebase Realtime Database listeners: loadMyInfo fills the signed-in user's
 * profile, coordinates and currency, and Video fills static call values. onBindViewHolder reads
 * whatever those fields hold at bind time, and all rows are bound again when the currency changes.
 * Chat and video taps open a confirm dialog that holds the values in its text views and starts
 * ChatActivity or CallingActivity on Yes. Location taps fetch the seller once through
 * loadShopDetail, which checks both sets of coordinates before openMap runs.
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
import com.miriza.glocery.models.ModelMarketElect;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Binds ModelMarketElect items by position from modelMarketElects, while the listeners started in
 * the constructor keep writing the fields below for as long as they stay attached.
 */
public class AdapterMarketElect extends RecyclerView.Adapter<AdapterMarketElect.HolderMarket>{

    private FirebaseAuth firebaseAuth;
    private Context context;
    /**
     * filterList is assigned the same list object as modelMarketElects, not a copy, so edits
     * through either reference show in both until one is reassigned; getItemCount and
     * onBindViewHolder read modelMarketElects only.
     */
    public ArrayList<ModelMarketElect> modelMarketElects,filterList;
    /**
     * Written by loadShopDetail's callback for the last seller looked up; openMap reads the two
     * coordinates right after they are set.
     */
    private String shopName,shopEmail,shopPhone,shopAddress,shopLatitude,shopLongitude;
    private String profileImage;
    /**
     * Filled from the signed-in user's record by loadMyInfo; they stay null when nobody is signed
     * in, because checkUser then never calls it.
     */
    private String myLatitude,myLongitude,myPhone,name;
    private String currentUserId;
    private String phone;
    /**
     * Set from the user record's stateSymbol and stateValue, or to the fallback pair by the first
     * bind that finds either one still null.
     */
    private String currencySymbol, currencyValue;
    /**
     * Static, so every adapter instance reads and overwrites the same three values; Video() fills
     * them and the video dialog passes them on.
     */
    private static String API, SESSION, TOKEN;

    //constructor
    public AdapterMarketElect(Context context, ArrayList<ModelMarketElect> modelMarketElects) {
        this.context = context;
        this.modelMarketElects = modelMarketElects;
        this.filterList = modelMarketElects;
        firebaseAuth = FirebaseAuth.getInstance();
        // These add listeners, once, that fill fields asynchronously. The price values a bind
        // uses come from their callbacks so far.
        Video();

        // checkUser reads the auth state only here, so a sign-in after construction does not start
        // loadMyInfo for this adapter.
        checkUser();
    }

    /**
     * Inflates with attachToRoot false so the RecyclerView, not the inflater, adds the row to
     * parent; the new holder caches the row's child views.
     */
    @NonNull
    @Override
    public HolderMarket onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //inflates marketview.xml
        View view  = LayoutInflater.from(context).inflate(R.layout.marketview,parent,false);
        return new HolderMarket(view);
    }

    /**
     * Fills a recycled holder for the item at position and replaces the listeners on chat, video,
     * location, view, callImg and the icon, so listeners tied to an item bound earlier no longer
     * fire for this row.
     */
    @Override
    public void onBindViewHolder(@NonNull HolderMarket holder, int position) {

        //get data
        ModelMarketElect modelMarketElect= modelMarketElects.get(position);
        String productId = modelMarketElect.getProductId();
        String title = modelMarketElect.getProductTitle();
        String description = modelMarketElect.getProductDescription();
        String category = modelMarketElect.getProductCategory();
        String quantity = modelMarketElect.getProductQuantity();
        String icon = modelMarketElect.getProductIcon();
        String originalPrice = modelMarketElect.getOriginalPrice();
        String discountPrice = modelMarketElect.getDiscountPrice();
        String discountNote = modelMarketElect.getDiscountNote();
        String discountAvailable = modelMarketElect.getDiscountAvailable();
        String timestamp = modelMarketElect.getTimestamp();
        // This overwrites an adapter-wide field on every bind. Click handlers that read phone
        // later see the most recently bound row, not necessarily the tapped one.
        phone = modelMarketElect.getPhone();
        String state = modelMarketElect.getState();

        // Prices are stored in the base unit and divided by the rate; for example discountPrice
        // "500" with currencyValue "250" shows the symbol then 2.0, since Float.toString always
        // prints a fraction.
        if (currencyValue !=null && currencySymbol !=null){

            // Float.parseFloat throws NumberFormatException if the price or rate text is empty,
            // "null" or not a number.
            float discount =Float.parseFloat(""+discountPrice);
            float rate =Float.parseFloat(""+ currencyValue);
            float original =Float.parseFloat(""+originalPrice);

            // The division is done in float, so 250 / 100 gives 2.5.
            float convertedDiscount =discount/rate;
            float convertedOriginal =original/rate;

            holder.discountedTv.setText(""+currencySymbol+" "+convertedDiscount);
            holder.originalPriceTv.setText(""+ currencySymbol +" " + convertedOriginal);
        }else {

            // With no currency loaded yet the fields are set to a rate of 1, so prices show
            // unchanged, e.g. "300" becomes N 300.0. Because the fields are now non-null, later
            // binds take the first branch with these values until loadMyInfo replaces them.
            currencySymbol = "N";
            currencyValue = "1";
            float discount =Float.parseFloat(""+discountPrice);
            float rate =Float.parseFloat(""+ currencyValue);
            float original =Float.parseFloat(""+originalPrice);

            float convertedDiscount =discount/rate;
            float convertedOriginal =original/rate;

            holder.discountedTv.setText(""+currencySymbol+" "+convertedDiscount);
            holder.originalPriceTv.setText(""+ currencySymbol +" " + convertedOriginal);
        }



        holder.stateTv.setText(state);
        holder.titlTv.setText(title);
        holder.descriptionTv.setText(description);
        // The flag is OR-ed into the existing ones, so rebinding a recycled row keeps a single
        // strike-through rather than toggling it off.
        holder.originalPriceTv.setPaintFlags(holder.originalPriceTv.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
        // Picasso loads asynchronously; the catch only covers errors thrown while the request is
        // built, and then the cart icon is shown instead.
        try {
            Picasso.get().load(icon).into(holder.productIconIv);
        } catch (Exception e) {
            holder.productIconIv.setImageResource(R.drawable.ic_baseline_shopping_cart_24);
        }

        // The chat and video handlers share one gate: a signed-out user gets a toast, and a user
        // tapping their own listing is refused by comparing uids.
        holder.chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (firebaseAuth.getCurrentUser() ==null){
                    Toast.makeText(context,"Try to create account to get all features",Toast.LENGTH_SHORT).show();

                }else{
                    // This compares against the tapped row's seller.
                    if (firebaseAuth.getCurrentUser().getUid().equals(modelMarketElect.getUid())){
                        Toast.makeText(context,"You cannot send message to yourself",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        detailsBottomSheetChat(modelMarketElect);
                    }

                }
            }
        });

        holder.video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (firebaseAuth.getCurrentUser() ==null){
                    Toast.makeText(context,"Try to create account to get all features",Toast.LENGTH_SHORT).show();

                }else{
                    if (firebaseAuth.getCurrentUser().getUid().equals(modelMarketElect.getUid())){
                        Toast.makeText(context,"You cannot make video call to yourself",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        detailsBottomSheetVideo(modelMarketElect);
                    }

                }
            }
        });

        // Location needs a signed-in user, but unlike chat and video it does not refuse the user's
        // own listing here; loadShopDetail makes one database read per tap.
        holder.location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (firebaseAuth.getCurrentUser() ==null){
                    Toast.makeText(context,"Try to create account to get all features",Toast.LENGTH_SHORT).show();

                }else {

                    // Passes the tapped row's seller uid, so the lookup targets that row's owner
                    // rather than the adapter-wide phone field.
                    loadShopDetail(modelMarketElect.getUid());
                }
            }
        });

        // Passes the tapped item's fields to the detail screen as string extras, with the seller's
        // uid under visit_user_id.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, ViewProductDetailActivity.class);
                intent.putExtra("id",modelMarketElect.getProductId());
                intent.putExtra("phone",modelMarketElect.getPhone());
                intent.putExtra("productIcon",modelMarketElect.getProductIcon());
                intent.putExtra("discountPrice",modelMarketElect.getDiscountPrice());
                intent.putExtra("originalPrice",modelMarketElect.getOriginalPrice());
                intent.putExtra("visit_user_id",modelMarketElect.getUid());
                intent.putExtra("productDescription",modelMarketElect.getProductDescription());
                intent.putExtra("productTitle",modelMarketElect.getProductTitle());
                intent.putExtra("discountNote",modelMarketElect.getDiscountNote());
                intent.putExtra("",quantity);
                intent.putExtra("productCategory",modelMarketElect.getProductCategory());
                context.startActivity(intent);

            }
        });

        // Resets the call toggle because a recycled holder may still show the phone text left from
        // an item bound earlier.
        holder.callImg.setVisibility(View.VISIBLE);
        holder.callTxt.setVisibility(View.GONE);
        // The first tap swaps the icon for the seller's phone number; tapping the number opens the
        // dialer prefilled through ACTION_DIAL, which needs no call permission, then restores the
        // icon.
        holder.callImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.callTxt.setVisibility(View.VISIBLE);
                holder.callTxt.setText(modelMarketElect.getPhone());
                holder.callImg.setVisibility(View.GONE);

                // Setting a listener replaces any earlier one, so repeated icon taps still leave
                // just one handler on callTxt.
                holder.callTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:"+modelMarketElect.getPhone()));
                        context.startActivity(intent);

                        holder.callImg.setVisibility(View.VISIBLE);
                        holder.callTxt.setVisibility(View.GONE);
                    }
                });
            }
        });

        // Tapping the image opens it full size in a dialog through showPic.
        holder.productIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPic(modelMarketElect);
            }
        });
    }

    /**
     * The text views t1 to t4 in the show layout carry the values from the moment the dialog opens
     * to the Yes tap, which reads t1 to t3 back; t4 is filled but this Yes handler does not read
     * it.
     */
    private void detailsBottomSheetChat(ModelMarketElect modelMarketElect) {

        //confirmation dialog
        View view = LayoutInflater.from(context).inflate(R.layout.show,null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();

        //Views
        final TextView t1 =view.findViewById(R.id.t1);
        final TextView t2 =view.findViewById(R.id.t2);
        final TextView t3 =view.findViewById(R.id.t3);
        final TextView t4 =view.findViewById(R.id.t4);
        TextView tex =view.findViewById(R.id.tex);
        Button no1 =view.findViewById(R.id.no1);
        Button yes1 =view.findViewById(R.id.yes1);

        // t2 and t3 take the adapter fields profileImage and phone as they stand when the dialog
        // opens, and the Yes handler sends t3's text as the name extra.
        t1.setText(modelMarketElect.getUid());
        t2.setText(profileImage);
        t3.setText(phone);
        t4.setText(SESSION);

        tex.setText("Do you want to make CHAT with:\nTHE MARKETER");

        // senderID carries the seller's uid read back from t1.
        yes1.setOnClickListener(new View.OnClickListener() {
           @Override
          public void onClick(View view) {
               String recvid = t1.getText().toString();
               String image = t2.getText().toString();
               String name = t3.getText().toString();

               Intent intent = new Intent(context, ChatActivity.class);
               intent.putExtra("senderID", recvid);
               intent. putExtra("profileImage", image);
               intent. putExtra("name", name);
               context.startActivity(intent);
               alertDialog.dismiss();
           }
        });

       no1.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               alertDialog.dismiss();
           }
       });

        //show dialog
        alertDialog.show();

    }

    /**
     * Same dialog as the chat one, but the text views carry the seller's uid and the static API,
     * TOKEN and SESSION values to CallingActivity; if Video() has not delivered yet those are
     * null, TextView shows null as empty text, and the extras become empty strings.
     */
    private void detailsBottomSheetVideo(ModelMarketElect modelMarketElect) {

        //confirmation dialog
        View view = LayoutInflater.from(context).inflate(R.layout.show,null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();

        //Views
        final TextView t1 =view.findViewById(R.id.t1);
        final TextView t2 =view.findViewById(R.id.t2);
        final TextView t3 =view.findViewById(R.id.t3);
        final TextView t4 =view.findViewById(R.id.t4);

        TextView tex =view.findViewById(R.id.tex);
        Button no1 =view.findViewById(R.id.no1);
        Button yes1 =view.findViewById(R.id.yes1);

        t1.setText(modelMarketElect.getUid());
        t2.setText(API);
        t3.setText(TOKEN);
        t4.setText(SESSION);


        tex.setText("Do you want to make VIDEO call to:\nTHE MARKETER");

        // The extra keys do not follow the view order: t3 holds the token and t4 the session.
        yes1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String recvid = t1.getText().toString();
                String api = t2.getText().toString();
                String token = t3.getText().toString();
                String sess = t4.getText().toString();

                Intent intent = new Intent(context, CallingActivity.class);
                intent.putExtra("visit_user_id", recvid);
                intent. putExtra("API_KEY", api);
                intent. putExtra("SESSION_ID", sess);
                intent.putExtra("TOKEN", token);

                context.startActivity(intent);
                alertDialog.dismiss();
            }
        });

        no1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        //show dialog
        alertDialog.show();

    }

    /**
     * Counts modelMarketElects, the same list onBindViewHolder indexes, so every position it is
     * asked for is in range.
     */
    @Override
    public int getItemCount() {
        return modelMarketElects.size(); //return size of list
    }

    /**
     * Looks up each child view once per inflated row so binds reuse the references; as a
     * non-static inner class each holder also keeps a reference to the adapter.
     */
    public class HolderMarket extends RecyclerView.ViewHolder{

        //ui views
        private ImageView productIconIv;
        private TextView stateTv, descriptionTv,titlTv, discountedTv, originalPriceTv,callTxt;
        private ImageView location, chatCorrected, videoCorrected, chat, video;
        private ImageView callImg;
        private TextView t1, t2, t3,t4;
        private ImageButton view;

        public HolderMarket(@NonNull View itemView) {
            super(itemView);

            //init ui views
            productIconIv = itemView.findViewById(R.id.productIconTv);
            stateTv =itemView.findViewById(R.id.stateTv);
            descriptionTv =itemView.findViewById(R.id.descriptionTv);
            titlTv =itemView.findViewById(R.id.titleTv);
            discountedTv =itemView.findViewById(R.id.discountedTv);
            originalPriceTv =itemView.findViewById(R.id.originalPriceTv);
            location =itemView.findViewById(R.id.location);
            video = itemView.findViewById(R.id.video);
            callImg=itemView.findViewById(R.id.callImg);
            chat =itemView.findViewById(R.id.chat);
            callTxt =itemView.findViewById(R.id.callTxt);
            view =itemView.findViewById(R.id.view);
            chatCorrected =itemView.findViewById(R.id.chatCorrected);
            videoCorrected =itemView.findViewById(R.id.videoCorrected);

            t1 =itemView.findViewById(R.id.t1);
            t2 =itemView.findViewById(R.id.t2);
            t3 =itemView.findViewById(R.id.t3);
            t4 =itemView.findViewById(R.id.t4);
        }
    }

    /**
     * Starts loadMyInfo and records currentUserId only when a user is signed in; otherwise the
     * user fields stay null.
     */
    private void checkUser() {
        //get current user
        if( firebaseAuth.getCurrentUser()!= null){
            //user is signed in
            loadMyInfo();
            currentUserId = ""+firebaseAuth.getCurrentUser().getUid();
        }

    }

    /**
     * Shows the product icon in a plain dialog with no buttons; the placeholder shows while
     * loading, and the catch covers only errors thrown while building the request.
     */
    private void showPic(ModelMarketElect modelMarketElect) {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pictur,null);
        ImageView pictureTv = view.findViewById(R.id.pictureTv);

        //get arg images url
        String image = modelMarketElect.getProductIcon();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        try {
            Picasso.get().load(image)
                    .placeholder(R.drawable.ic_baseline_shopping_cart_24)
                    .into(pictureTv);
        }catch (Exception e){
            pictureTv.setImageResource(R.drawable.ic_baseline_shopping_cart_24);
        }
        builder.create().show();
    }

    /**
     * Builds a maps URL with the user's coordinates as start and the shop's as destination, then
     * lets whichever app handles ACTION_VIEW for it open the route; it depends on loadShopDetail
     * having set the shop coordinates just before.
     */
    private void openMap() {

        String address = "https://maps.google.com/maps?addr="+myLatitude+","+myLongitude+"&daddr="+shopLatitude+","+shopLongitude;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
        context.startActivity(intent);
    }

    /**
     * This looks up the signed-in user's record by its uid child. Every matching record overwrites
     * the fields, so the last match wins. Absent children become the string "null", not null;
     * the currency is only set when the record has a stateValue.
     */
    private void loadMyInfo(){
        //load currency symbol and value
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
        // Queries Users for children whose uid equals the signed-in user's; addValueEventListener
        // calls back once with current data and again on each change.
        ref.child("Users").orderByChild("uid").equalTo(firebaseAuth.getUid())
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Captured before the loop so the check after it can tell whether this
                        // snapshot changed the currency. Example: "N 1" before and a record with
                        // stateSymbol $ and stateValue 400 gives "$ 400", so rows bind again and a
                        // price of 800 shows as 2.0.
                        String bound = currencySymbol + " " + currencyValue;
                        for(DataSnapshot ds: snapshot.getChildren()){
                            String accountType = ""+ds.child("accountType").getValue();
                            String email = ""+ds.child("email").getValue();
                            myPhone = ""+ds.child("phone").getValue();
                            String city = ""+ds.child("city").getValue();
                            profileImage = ""+ds.child("profileImage").getValue();
                            name = ""+ds.child("name").getValue();
                            String state = ""+ds.child("state").getValue();
                            myLatitude = ""+ds.child("latitude").getValue();
                            myLongitude = ""+ds.child("longitude").getValue();
                            // Only records with stateValue replace the currency; the symbol is
                            // read along with it, and becomes "null" if stateSymbol itself is
                            // absent.
                            if (ds.hasChild("stateValue")){
                                currencySymbol = ""+ds.child("stateSymbol").getValue();
                                currencyValue = ""+ds.child("stateValue").getValue();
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

    /**
     * This fetches the tapped row's seller once, then checks both ends' coordinates before the
     * map opens. child(sellerUid) throws if sellerUid is null.
     */
    private void loadShopDetail(String sellerUid) {
        // A single-value read fires once and then detaches, so each tap gets one fresh copy of the
        // seller record.
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference();
        reference.child("Users").child(sellerUid)
        .addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                String name = ""+snapshot.child("name").getValue();
                shopName = ""+snapshot.child("shopName").getValue();
                shopEmail = ""+snapshot.child("email").getValue();
                shopPhone = ""+snapshot.child("phone").getValue();
                shopAddress = ""+snapshot.child("address").getValue();
                shopLatitude = ""+snapshot.child("latitude").getValue();
                shopLongitude = ""+snapshot.child("longitude").getValue();
                String shopProfileImage = ""+snapshot.child("profileImage").getValue();
                String shopOpen = ""+snapshot.child("shopOpen").getValue();

                // myLatitude is null until its callback runs, and equals on null throws.
                // Matching both coordinates counts as the same place.
                if (!myLatitude.equals("") && myLatitude.equals(shopLatitude) && myLongitude.equals(shopLongitude)) {
                    Toast.makeText(context, "You cannot locate  yourself", Toast.LENGTH_SHORT).show();

                } else {
                    //my location not entered
                    if (myLatitude.equals("") || myLongitude.equals("")) {
                        // These are empty-string checks only: an absent child reads as "null" and
                        // passes them.
                        Toast.makeText(context, "Please, update your location first..", Toast.LENGTH_SHORT).show();

                    } else {
                        //shop owner's location not entered
                        if (shopLatitude.equals("") || shopLongitude.equals("")) {
                            Toast.makeText(context, "Seller did not add his or her location", Toast.LENGTH_SHORT).show();

                        } else {
                            //both entered
                            openMap();
                        }

                    }

                }
            }


            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Listens to VEDIOSID children whose id child equals the literal "id"; each match overwrites
     * the static API, SESSION and TOKEN, so the last match wins, and updates keep arriving while
     * the listener stays attached.
     */
    private void Video(){
        DatabaseReference  reference = FirebaseDatabase.getInstance().getReference().child("VEDIOSID");
        reference.orderByChild("id").equalTo("id")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        for (DataSnapshot ds : snapshot.getChildren()) {
                            API= "" + ds.child("API_KEY").getValue();
                            SESSION = "" + ds.child("SESSION_ID").getValue();
                            TOKEN = "" + ds.child("TOKEN").getValue();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                        // Only this listener reports cancellation; the listeners in loadMyInfo and
                        // loadShopDetail leave onCancelled empty.
                        Toast.makeText(context,"ERROR: "+error.getMessage(),Toast.LENGTH_LONG).show();
                    }
                });

    }
}
