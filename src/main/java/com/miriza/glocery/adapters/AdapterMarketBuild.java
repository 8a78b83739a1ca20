/*
 * Binds a list of marketplace products to RecyclerView rows and wires each row's actions: open the
 * details, reveal and dial the phone number, enlarge the picture, confirm a chat or video call,
 * and get map directions to the seller. Prices are divided by a currency rate that loadMyInfo
 * reads from the signed-in user's Firebase record. Firebase listeners fill the instance and static
 * fields asynchronously, and the bind code and click handlers read those fields later. The
 * constructor starts both listeners without waiting, so early binds use default currency values
 * and early clicks may see nulls.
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
import com.miriza.glocery.models.ModelMarketBuild;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Each row reads its model by adapter position, and several click handlers also depend on fields
 * that the listeners below fill in later.
 */
public class AdapterMarketBuild extends RecyclerView.Adapter<AdapterMarketBuild.HolderMarket> {


    //context var
    private Context context;
    /**
     * The adapter checks the signed-in user on each click, not once, so signing in or out takes
     * effect without rebuilding it.
     */
    private FirebaseAuth firebaseAuth;
    /**
     * Both lists are public, and the adapter reads only modelMarketBuilds for binding and
     * counting.
     */
    public ArrayList<ModelMarketBuild> modelMarketBuilds, filterList;

    /**
     * These start as null. The currency pair changes to defaults on the first bind if nothing has
     * loaded. The my* fields come from loadMyInfo and the shop* fields from the latest
     * loadShopDetail. phone is overwritten on every bind, so it holds the phone of the row bound
     * most recently, not the row that was tapped.
     */
    private String currentUserId,currencySymbol,currencyValue,myLatitude,myLongitude,myPhone,profileImage,name,shopName,
            shopEmail,shopPhone,shopAddress,shopLatitude,shopLongitude,phone;
/**
 * Because these are static, every adapter instance shares the values most recently written by any
 * Video listener. They stay null until that listener receives data.
 */
private  static  String API,SESSION,TOKEN;
    //constructor
    public AdapterMarketBuild(Context context, ArrayList<ModelMarketBuild> modelMarketBuilds) {
        // The context is used to inflate rows and dialogs, show toasts and start activities.
        this.context = context;
        // The caller's list is kept by reference, so the caller must call a notify method after
        // changing it.
        this.modelMarketBuilds = modelMarketBuilds;
        // filterList and modelMarketBuilds refer to the same list object at construction.
        this.filterList = modelMarketBuilds;


        //init firebase
        firebaseAuth = FirebaseAuth.getInstance();
        //check for video id
        Video();
        //check user
        checkUser();

    }

    /**
     * Inflating with the parent but without attaching lets the row take its layout params while
     * RecyclerView attaches it itself.
     */
    @NonNull
    @Override
    public AdapterMarketBuild.HolderMarket onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.marketview,parent,false);
        return new AdapterMarketBuild.HolderMarket(view);
    }

    /**
     * Rows are recycled, so every visible property and listener is set again on each bind to clear
     * state left by an earlier row.
     */
    @Override
    public void onBindViewHolder(@NonNull HolderMarket holder, int position) {
        //get data
        ModelMarketBuild modelMarketBuild =modelMarketBuilds.get(position);
        String productId =modelMarketBuild.getProductId();
        String productTitle =modelMarketBuild.getProductTitle();
        String productDescription = modelMarketBuild.getProductDescription();
        String productCategory = modelMarketBuild.getProductCategory();
        String productQuantity = modelMarketBuild.getProductQuantity();
        String productIcon = modelMarketBuild.getProductIcon();
        String originalPrice = modelMarketBuild.getOriginalPrice();
        String discountPrice = modelMarketBuild.getDiscountPrice();
        String discountNote = modelMarketBuild.getDiscountNote();
        String discountAvailable = modelMarketBuild.getDiscountAvailable();
        String timestamp = modelMarketBuild.getTimestamp();
        String state =modelMarketBuild.getState();

        // This field is shared by the adapter, and binding a later row replaces it.
        phone = modelMarketBuild.getPhone();


        // For example, a discount price "500" with a rate "250" shows "symbol 2.0". A rate of "0"
        // gives Infinity in float division instead of throwing.
        if (currencyValue!=null&&currencySymbol!=null){

            // Float.parseFloat throws NumberFormatException on a null or empty price.
            // Prefixing with "" turns a null into the text "null", which also throws.
            float discount = Float.parseFloat(""+discountPrice);
            float rate =Float.parseFloat(""+currencyValue);
            float original = Float.parseFloat(""+originalPrice);
            // The division is done in float and keeps the fraction.
            float convertedDiscount = discount/rate;
            float convertedOriginal= original/rate;

            holder.discountedTv.setText(currencySymbol+" "+convertedDiscount);
            holder.originalPriceTv.setText(currencySymbol+" "+convertedOriginal);



        } else {
            //no currency loaded yet, use the default one
            currencySymbol="N";
            // These values are written to the fields, so every later bind takes the first branch.
            // loadMyInfo compares its new values against this pair.
            currencyValue= "1";
            float discount = Float.parseFloat(""+discountPrice);
            float rate =Float.parseFloat(""+currencyValue);
            float original = Float.parseFloat(""+originalPrice);
            float convertedDiscount = discount/rate;
            float convertedOriginal= original/rate;
            holder.discountedTv.setText(currencySymbol+" "+convertedDiscount);
            holder.originalPriceTv.setText(currencySymbol+" "+convertedOriginal);

        }



        //set data
        holder.stateTv.setText(state);
        holder.titlTv.setText(productTitle);
        holder.descriptionTv.setText(productDescription);
        // Setting the flag with OR keeps the other paint flags and has no extra effect on a
        // recycled view that already has it.
        holder.originalPriceTv.setPaintFlags(holder.originalPriceTv.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
        //set image
        try {
            // The image loads asynchronously. The catch only handles errors thrown while the
            // request is started, not a later failed download.
            Picasso.get().load(productIcon).into(holder.productIconIv);
        } catch (Exception e) {
            holder.productIconIv.setImageResource(R.drawable.ic_baseline_shopping_cart_24);
        }

        // Directions need a signed-in user, because the check reads the user's own coordinates
        // from loadMyInfo.
        holder.location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firebaseAuth.getCurrentUser()==null){
                    Toast.makeText(context,"Try to create account to get all features",Toast.LENGTH_SHORT).show();
                }else {
                    //load the tapped row's shop info
                    loadShopDetail(modelMarketBuild.getUid());
                }

            }
        });
        //handle item click show item details
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Intent
                Intent intent = new Intent(context, ViewProductDetailActivity.class);
                // The handler reads values from the captured row model when it is clicked, not
                // from the shared fields.
                intent.putExtra("id", modelMarketBuild.getProductId());
                intent.putExtra("phone", modelMarketBuild.getPhone());
                intent.putExtra("productIcon", modelMarketBuild.getProductIcon());
                intent.putExtra("discountPrice", modelMarketBuild.getDiscountPrice());
                intent.putExtra("originalPrice", modelMarketBuild.getOriginalPrice());
                intent.putExtra("visit_user_id", modelMarketBuild.getUid());
                intent.putExtra("productDescription", modelMarketBuild.getProductDescription());
                intent.putExtra("productTitle", modelMarketBuild.getProductTitle());
                intent.putExtra("discountNote", modelMarketBuild.getDiscountNote());
                intent.putExtra("", productQuantity);
                intent.putExtra("productCategory", modelMarketBuild.getProductCategory());
                context.startActivity(intent);
            }
        });
        // This resets the phone reveal on each bind so that a recycled holder does not show the
        // number revealed for an earlier row.
        holder.callImg.setVisibility(View.VISIBLE);
        holder.callTxt.setVisibility(View.GONE);
        //show phone number
        holder.callImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.callTxt.setVisibility(View.VISIBLE);
                holder.callTxt.setText(modelMarketBuild.getPhone());
                holder.callImg.setVisibility(View.GONE);
                holder.callTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL only fills in the number in the dialer and needs no call
                        // permission. Afterwards the row goes back to showing the icon.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + modelMarketBuild.getPhone()));
                        context.startActivity(intent);
                        holder.callImg.setVisibility(View.VISIBLE);
                        holder.callTxt.setVisibility(View.GONE);
                    }
                });

            }
        });
        //show image
        holder.productIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped row's model is passed so the dialog shows that row's image.
                showPic(modelMarketBuild);

            }
        });

        //send message
        holder.chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firebaseAuth.getCurrentUser()==null){
                    Toast.makeText(context,"Try to create account to get all features",Toast.LENGTH_SHORT).show();

                }else {


                    // Users cannot chat with their own listing. getCurrentUser is read again here
                    // because the user was only checked for null above.
                    if (firebaseAuth.getCurrentUser().getUid().equals(modelMarketBuild.getUid())){
                        Toast.makeText(context,"You cannot send message to yourself",Toast.LENGTH_SHORT).show();
                    }else {
                        detailsBottomSheetChat(modelMarketBuild);
                    }
                }
            }
        });
        holder.video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (firebaseAuth.getCurrentUser()==null){
                    Toast.makeText(context,"Try to create account to get all features",Toast.LENGTH_SHORT).show();
                }else {

                    if (firebaseAuth.getCurrentUser().getUid().equals(modelMarketBuild.getUid())){
                        Toast.makeText(context,"You cannot make video call to yourself",Toast.LENGTH_SHORT).show();
                    }else {
                        detailsBottomSheetVideo(modelMarketBuild);
                    }
                }



            }
        });



    }
    /**
     * Builds a yes/no dialog from the "show" layout. The values to send are first written into its
     * text views and then read back from them when Yes is pressed.
     */
    private void detailsBottomSheetChat(ModelMarketBuild modelMarketBuild) {


        View view = LayoutInflater.from(context).inflate(R.layout.show, null);
        //init dialog views
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        TextView t1 = view.findViewById(R.id.t1);
        TextView t2 = view.findViewById(R.id.t2);
        TextView t3 = view.findViewById(R.id.t3);
        TextView t4 = view.findViewById(R.id.t4);
        TextView tex = view.findViewById(R.id.tex);
        Button no1 = view.findViewById(R.id.no1);
        Button yes1 = view.findViewById(R.id.yes1);


        t1.setText(modelMarketBuild.getUid());

        // profileImage is the signed-in user's own image from loadMyInfo, and phone is the shared
        // field from the most recent bind.
        t2.setText(profileImage);
        t3.setText(phone);
        t4.setText(SESSION);
        tex.setText("Do you want to make CHAT with:\n" + "THE MARKETER");
        yes1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Yes sends only t1 to t3, as senderID, profileImage and name. The name extra
                // therefore carries the phone text.
                String uid = t1.getText().toString();
                String image = t2.getText().toString();
                String name = t3.getText().toString();

                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("senderID", uid);
                intent.putExtra("profileImage", image);
                intent.putExtra("name", name);
                context.startActivity(intent);

                // The dialog is closed after the activity is started, so returning shows the list
                // rather than the dialog.
                dialog.dismiss();


            }
        });

        no1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });


        dialog.show();
    }

    /**
     * Builds the same dialog layout as the chat flow but fills it with the static video values
     * loaded by Video.
     */
    private void detailsBottomSheetVideo(ModelMarketBuild modelMarketBuild) {


        View view = LayoutInflater.from(context).inflate(R.layout.show, null);
        //init dialog views
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        TextView t1 = view.findViewById(R.id.t1);
        TextView t2 = view.findViewById(R.id.t2);
        TextView t3 = view.findViewById(R.id.t3);
        TextView t4 = view.findViewById(R.id.t4);
        TextView tex = view.findViewById(R.id.tex);
        Button no1 = view.findViewById(R.id.no1);
        Button yes1 = view.findViewById(R.id.yes1);


        t1.setText(modelMarketBuild.getUid());

        // If Video has not received data yet, these values are null. TextView shows null as empty
        // text, so empty strings are sent.
        t2.setText(API);
        t3.setText(TOKEN);
        t4.setText(SESSION);
        tex.setText("Do you want to make VIDEO call to:\n" + "THE MARKETER");
        yes1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String uid = t1.getText().toString();
                String api = t2.getText().toString();
                String token = t3.getText().toString();
                String session = t4.getText().toString();

                // The text views are read in the order t2 → API_KEY, t3 → TOKEN and t4 →
                // SESSION_ID. This differs from the order the extras are put in, but the keys
                // match.
                Intent intent = new Intent(context, CallingActivity.class);
                intent.putExtra("visit_user_id", uid);
                intent.putExtra("API_KEY", api);
                intent.putExtra("SESSION_ID", session);
                intent.putExtra("TOKEN", token);
                context.startActivity(intent);

                dialog.dismiss();


            }
        });

        no1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });


        dialog.show();
    }

    @Override
    public int getItemCount() {
        // The count comes from modelMarketBuilds, which is also the list bound by position.
        return modelMarketBuilds.size();// get the size of the list

    }

    //view Holder class
    public class  HolderMarket extends  RecyclerView.ViewHolder{


        //ui views
        private ImageView productIconIv;
        /**
         * The holder keeps its view references so that binding does not look them up again for
         * each row.
         */
        private TextView stateTv;
        private TextView descriptionTv,titlTv, discountedTv, originalPriceTv;
        /**
         * This button opens the product details screen through the listener set in
         * onBindViewHolder.
         */
        private ImageButton view;
        private ImageView location, video, callImg, chat;
        private TextView callTxt;


        /**
         * The views are looked up once, when RecyclerView creates a holder.
         */
        public HolderMarket(@NonNull View itemView) {
            super(itemView);

            //init ui views
            productIconIv = itemView.findViewById(R.id.productIconTv);
            stateTv =itemView.findViewById(R.id.stateTv);
            descriptionTv = itemView.findViewById(R.id.descriptionTv);
            titlTv=itemView.findViewById(R.id.titleTv);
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

    private void checkUser() {

        // Nothing is loaded for a guest, so the currency stays unset until the first bind applies
        // the defaults.
        if (firebaseAuth.getCurrentUser() != null) {
            // user logged in
            loadMyInfo();

            // currentUserId is set after loadMyInfo only starts its listener. The listener cannot
            // run before this method returns.
            currentUserId = firebaseAuth.getCurrentUser().getUid();


        }

    }

    /**
     * Opens a larger copy of the row image in a plain dialog. The cart icon is shown while the
     * image loads and replaces it if starting the load throws.
     */
    private void showPic(ModelMarketBuild modelMarketBuild) {


        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pictur, null);
        ImageView imageView = view.findViewById(R.id.pictureTv);



        String productIcon = modelMarketBuild.getProductIcon();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        //set image in imageView
        try {
            Picasso.get().load(productIcon).placeholder(R.drawable.ic_baseline_shopping_cart_24).into(imageView);

        } catch (Exception e) {
            imageView.setImageResource(R.drawable.ic_baseline_shopping_cart_24);

        }


        builder.create().show();
    }

    /**
     * The URL uses the coordinate strings as stored. For example, own "6.5","3.3" and shop
     * "6.6","3.4" give "...?addr=6.5,3.3&daddr=6.6,3.4". The values come from loadShopDetail
     * immediately before this call.
     */
    private void openMap(){

        // Any app that handles ACTION_VIEW for this URL may open it.
        String address ="https://maps.google.com/maps"+"?addr="+myLatitude+","+myLongitude+"&daddr="+shopLatitude+","+shopLongitude;
        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(address));
        context.startActivity(intent);
    }
    private void loadMyInfo() {


        // This listener stays attached, so it runs again whenever the matching Users record
        // changes. If several records match the uid, the last one in the loop wins.
        FirebaseDatabase.getInstance().getReference().child("Users").orderByChild("uid").equalTo(firebaseAuth.getUid()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // For example, with the defaults "N 1" set and a record with stateSymbol "$" and
                // stateValue "400", the pair changes to "$ 400" and every row is rebound. An
                // unchanged pair rebinds nothing.
                String bound = currencySymbol + " " + currencyValue;
                for (DataSnapshot ds : snapshot.getChildren()) {

                    // Prefixing with "" turns a missing child into the text "null" instead of a
                    // null reference.
                    String accountType = "" + ds.child("accountType").getValue();
                    String email = "" + ds.child("email").getValue();
                    myPhone = "" + ds.child("phone").getValue();
                    String city = "" + ds.child("city").getValue();
                    profileImage = "" + ds.child("profileImage").getValue();
                    name = "" + ds.child("name").getValue();
                    String state = "" + ds.child("state").getValue();
                    myLatitude = "" + ds.child("latitude").getValue();
                    myLongitude = "" + ds.child("longitude").getValue();
                    // The currency symbol and rate come from the user's stateSymbol and
                    // stateValue, only when the record has a stateValue.
                    if (ds.hasChild("stateValue")) {
                        currencySymbol = "" + ds.child("stateSymbol").getValue();
                        // The rate is kept as text and parsed with Float.parseFloat on each bind.
                        currencyValue = "" + ds.child("stateValue").getValue();
                    }


                }
                // Rows already bound show the old currency: bind them again when it
                // changes.
                if (!bound.equals(currencySymbol + " " + currencyValue)) {
                    // Rebinding every row is needed because each row's price text is computed at
                    // bind time from the currency fields.
                    notifyDataSetChanged();
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {


            }
        });


    }

    private void loadShopDetail(String sellerUid) {

        //load shop info once, then check both ends' coordinates before the map opens
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference();
        // This path is read directly by key, not by query.
        reference.child("Users").child(sellerUid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // get shop info
                String name = "" + snapshot.child("name").getValue();
                // These fields are overwritten on every location tap with the seller of the tapped
                // row.
                shopName = "" + snapshot.child("shopName").getValue();
                shopEmail = "" + snapshot.child("email").getValue();
                shopPhone = "" + snapshot.child("phone").getValue();
                shopAddress = "" + snapshot.child("address").getValue();
                shopLatitude = "" + snapshot.child("latitude").getValue();
                shopLongitude = "" + snapshot.child("longitude").getValue();
                String profileImage = "" + snapshot.child("profileImage").getValue();
                String shopOpen = "" + snapshot.child("shopOpen").getValue();

                // Matching both coordinates counts as the user's own location. This
                // check runs before the empty checks and skips an empty own location.
                // If loadMyInfo has not answered yet, myLatitude is null and equals throws.
                if (!myLatitude.equals("") && myLatitude.equals(shopLatitude)&&myLongitude.equals(shopLongitude)){
                    Toast.makeText(context,"You cannot locate "+" yourself",Toast.LENGTH_SHORT).show();
                    return;

                }


                // This runs only when the two locations do not match. A blank own location stops
                // here before the seller's location is checked.
                if (myLatitude.equals("")||myLongitude.equals("")){
                    //user has not entered his or her address in profile
                    Toast.makeText(context,"Please, update your location first..",Toast.LENGTH_SHORT).show();
                    return;
                }

                // The map opens only when both sides have coordinates and the locations are not
                // identical.
                if (shopLatitude.equals("")||shopLongitude.equals("")){
                    Toast.makeText(context,"Seller did not add his or her location",Toast.LENGTH_SHORT).show();
                    return;
                }
                // openMap reads the shop fields just written above, so it must run inside this
                // callback.
                openMap();
            }


            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });


    }

    //check if there is video id
    private void Video() {

        // Selects the VEDIOSID children whose id child equals the literal text "id". The listener
        // stays attached, so later changes replace the static values. If several children match,
        // the last one wins.
        FirebaseDatabase.getInstance().getReference().child("VEDIOSID").orderByChild("id").equalTo("id").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {


                for (DataSnapshot ds : snapshot.getChildren()) {

                    // Writing static fields makes the values visible to every adapter instance and
                    // to later video dialogs.
                    API = "" + ds.child("API_KEY").getValue();
                    SESSION = "" + ds.child("SESSION_ID").getValue();
                    TOKEN = "" + ds.child("TOKEN").getValue();
                }


            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // Unlike the other listeners, this one reports a cancelled read to the user.
                Toast.makeText(context, "ERROR: " + error.getMessage(), Toast.LENGTH_LONG).show();

            }
        });

    }
}
