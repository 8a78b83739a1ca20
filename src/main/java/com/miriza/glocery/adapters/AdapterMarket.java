/*
 * Shows market products in a RecyclerView and gives each row a converted price, an image, and
 * actions for calling, chat, video call, map directions and a detail screen. The constructor
 * starts two Firebase listeners: one fills the signed-in user's location, profile image and
 * currency fields, and one fills the static video session values. Binding and the dialogs read
 * those fields later, whenever they happen to have arrived. Chat and video taps go through a
 * confirmation dialog whose text views carry the values into ChatActivity or CallingActivity. A
 * location tap reads the seller's record once, then opens a maps URL built from both coordinate
 * pairs.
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
import com.miriza.glocery.models.ModelMarket;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterMarket extends RecyclerView.Adapter<AdapterMarket.HolderMarket> {
    /**
     * Static, so every adapter instance shares these values. Each delivery from Video() overwrites
     * them, and the last matching child read wins.
     */
    private static String TOKEN, API, SESSION;
    /**
     * phone is overwritten on every bind, so it holds the value of the most recently bound row.
     */
    private String name, phone;
    private Context context;
    /**
     * The constructor points filterList at the same list object as modelMarkets, so a change made
     * through either reference shows in both. Binding and getItemCount read only modelMarkets.
     */
    public ArrayList<ModelMarket> modelMarkets, filterList;
    /**
     * Filled by loadMyInfo from "" + value, so a missing child becomes the string "null" rather
     * than empty. loadShopDetail and openMap read these.
     */
    private String myLatitude, myLongitude;
    private String myPhone;
    private String currentUserId;
    //info of current logged in user and shop/seller
    private String shopName, shopEmail, shopPhone, shopAddress, shopLatitude, shopLongitude;
    /**
     * currencyValue is the divisor applied to every shown price. It is set from the user's
     * stateValue, or to "1" by a bind that finds a currency field missing.
     */
    private String profileImage, country, currencyValue, currencySymbol;
    //firebase auth
    private FirebaseAuth firebaseAuth;
    /**
     * Keeps a reference to the caller's list without copying it, so the caller's later changes
     * show after a notify call.
     */
    public AdapterMarket(Context context, ArrayList<ModelMarket> modelMarket) {
        this.context = context;
        this.modelMarkets = modelMarket;
        this.filterList = modelMarket;
        // Must be assigned before Video() and checkUser(), because checkUser reads it to decide
        // whether to load the user record.
        firebaseAuth = FirebaseAuth.getInstance();
        // These register the listeners once; their data arrives later, so the first binds see
        // null.
        Video();
        checkUser();
    }
    @NonNull
    @Override
    public AdapterMarket.HolderMarket onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
//inflate layout marketview.xml
        View view = LayoutInflater.from(context).inflate(R.layout.marketview, parent, false);
        // Each holder looks up its child views once, and every later bind reuses them.
        return new HolderMarket(view);
    }

    /**
     * Binds one product row with the user and video fields that the constructor's listeners
     * have filled so far.
     */
    @Override
    public void onBindViewHolder(@NonNull AdapterMarket.HolderMarket holder, int position) {

        //get data

        ModelMarket modelMarket = modelMarkets.get(position);
        // These locals are captured by the click listeners set below, so each listener uses the
        // row it was bound for. The next bind of this holder replaces the listeners.
        String id = modelMarket.getProductId();
        String title = modelMarket.getProductTitle();
        String description = modelMarket.getProductDescription();
        String category = modelMarket.getProductCategory();
        String quantity = modelMarket.getProductQuantity();
        String icon = modelMarket.getProductIcon();
        String originalPrice = modelMarket.getOriginalPrice();
        String discountPrice = modelMarket.getDiscountPrice();
        String discountNote = modelMarket.getDiscountNote();
        String discountAvailable = modelMarket.getDiscountAvailable();
        String timestamp = modelMarket.getTimestamp();
        phone = modelMarket.getPhone();
        // Unlike the phone field, uphone is a local, so the call listeners below dial this row's
        // number.
        String uphone = modelMarket.getPhone();
        String state = modelMarket.getState();


        // When any currency field is missing, the defaults are written into the fields themselves.
        // country is not set here, so while it stays null every bind takes this branch again and
        // rewrites "N" and "1".
        if (currencyValue==null || country==null|| currencySymbol==null){
            currencySymbol="N";
            currencyValue="1";

            // Float.parseFloat throws NumberFormatException when a price is null or empty.
            // Appending "" turns a null into "null", which also fails to parse.
            float discount = Float.parseFloat(discountPrice+"");
            float rate = Float.parseFloat(currencyValue+"");
            float original = Float.parseFloat(originalPrice+"");
            // The division is in float, so a rate of 0 gives Infinity or NaN
            // instead of throwing. Example: discountPrice 500 with rate 1 shows "N 500.0".
            float convertedDiscount = discount/rate;
            float convertedOriginal =original/rate;
            holder.discountedTv.setText(currencySymbol+" "+convertedDiscount);
            holder.originalPriceTv.setText(currencySymbol+" "+convertedOriginal);


        }
        else {
            // Same conversion as above, but with the symbol and rate loaded from the user's
            // record.
            float discount = Float.parseFloat(discountPrice+"");
            float rate = Float.parseFloat(currencyValue+"");
            float original = Float.parseFloat(originalPrice+"");
            // Example: symbol "$", rate "400" and original "2000" give 2000/400, so the row shows
            // "$ 5.0".
            float convertedDiscount = discount/rate;
            float convertedOriginal =original/rate;
            holder.discountedTv.setText(currencySymbol+" "+convertedDiscount);
            holder.originalPriceTv.setText(currencySymbol+" "+convertedOriginal);
        }


        holder.stateTv.setText(state);
        holder.titlTv.setText(title);
        holder.descriptionTv.setText(description);
        // OR-ing the strike flag into the existing flags leaves it set however many times a
        // recycled holder is bound.
        holder.originalPriceTv.setPaintFlags(holder.originalPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The catch covers only exceptions thrown while the request is built; a download that
        // fails later never reaches it.
        try {
            Picasso.get().load(icon).into(holder.productIconIv);
        } catch (Exception e) {
            holder.productIconIv.setImageResource(R.drawable.ic_baseline_shopping_cart_24);
        }

        holder.video.setOnClickListener(new View.OnClickListener()
                                               {
                                                   @Override
                                                   public void onClick(View view)
                                                   {
                                                       // Three outcomes: a signed-out user gets a toast,
                                                       // the product's own seller gets a toast, and anyone
                                                       // else gets the video confirmation dialog.
                                                       if (firebaseAuth.getCurrentUser() == null) {
                                                           Toast.makeText(context, "Try to create account to get all features", Toast.LENGTH_SHORT).show();

                                                       }
                                                       else {

                                                           // Compares the signed-in uid with the tapped row's
                                                           // seller.
                                                           if (firebaseAuth.getCurrentUser().getUid().equals(modelMarket.getUid())) {
                                                               Toast.makeText(context, "You cannot make video call to yourself", Toast.LENGTH_SHORT).show();
                                                           } else {
                                                               detailsBottomSheetVideo(modelMarket);
                                                           }
                                                       }
                                                   }
                                               });


        holder.location.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Signed-out users stop here. Otherwise the seller record is read and its
                        // coordinates checked before any map opens.
                        if (firebaseAuth.getCurrentUser() == null) {
                            Toast.makeText(context, "Try to create account to get all features", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        loadShopDetail(modelMarket.getUid());
                    }
                });






        // Opens the detail screen with this row's values.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // visit_user_id carries the seller uid. The prices go as the stored strings,
                // without the currency conversion shown in the row.
                Intent intent =new Intent(context, ViewProductDetailActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("productIcon", icon);
                intent.putExtra("discountPrice", discountPrice);
                intent.putExtra("originalPrice", originalPrice);
                intent.putExtra("visit_user_id", modelMarket.getUid());
                intent.putExtra("productDescription", description);
                intent.putExtra("productTitle", title);
                intent.putExtra("discountNote", discountNote);
                intent.putExtra("", quantity);
                intent.putExtra("productCategory", category);
                context.startActivity(intent);
            }
        });


        // Resets the call control to its icon state on every bind, because a recycled holder can
        // still show the number a previous row revealed.
        holder.callImg.setVisibility(View.VISIBLE);
        holder.callTxt.setVisibility(View.GONE);
        // The first tap swaps the icon for the number text. A tap on the number opens the dialer
        // with "tel:" plus the number (ACTION_DIAL shows the dialer and places no call), then
        // restores the icon.
        holder.callImg.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  holder.callTxt.setVisibility(View.VISIBLE);
                  holder.callTxt.setText(uphone);
                  holder.callImg.setVisibility(View.GONE);
                  holder.callTxt.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          Intent intent = new Intent(Intent.ACTION_DIAL);
                          intent.setData(Uri.parse("tel:"+uphone));
                          context.startActivity(intent);
                          holder.callImg.setVisibility(View.VISIBLE);
                          holder.callTxt.setVisibility(View.GONE);
                      }
                  });
              }
          });

          // A tap on the thumbnail shows the same image enlarged in a dialog.
          holder.productIconIv.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  showPic(modelMarket);
              }
          });


        // Same gating as the video button, with a chat message and the chat dialog instead.
        holder.chat.setOnClickListener(new View.OnClickListener()
                                               {
                                                   @Override
                                                   public void onClick(View view)
                                                   {
                                                       if (firebaseAuth.getCurrentUser() == null) {
                                                           Toast.makeText(context, "Try to create account to get all features", Toast.LENGTH_SHORT).show();

                                                       }
                                                       else {

                                                           if (firebaseAuth.getCurrentUser().getUid().equals(modelMarket.getUid())) {
                                                               Toast.makeText(context, "You cannot send message to yourself", Toast.LENGTH_SHORT).show();
                                                           } else {
                                                               detailsBottomSheetChat(modelMarket);
                                                           }
                                                       }
                                                   }
                                               });


    }


    /**
     * The dialog's text views hold the values to pass on, and the yes handler reads them back out
     * of those views. What is sent is therefore whatever the views hold when yes is tapped.
     */
    private void detailsBottomSheetChat(ModelMarket modelMarket) {
        // Inflated with no parent; the AlertDialog supplies the container once setView is called.
        View view = LayoutInflater.from(context).inflate(R.layout.show, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        //set view to dialogue
        builder.setView(view);
        // Created before the listeners are set so both buttons can dismiss this exact dialog
        // instance.
        AlertDialog dialog =builder.create();

        //init views
        TextView uid_id = view.findViewById(R.id.t1);
        TextView id = view.findViewById(R.id.t2);
        TextView name = view.findViewById(R.id.t3);
        TextView session = view.findViewById(R.id.t4);
        TextView tex = view.findViewById(R.id.tex);
        Button no1 = view.findViewById(R.id.no1);
        Button yes1 = view.findViewById(R.id.yes1);


        uid_id.setText(modelMarket.getUid());
        // profileImage comes from loadMyInfo and stays null until that listener has delivered.
        id.setText(profileImage);
        name.setText(phone);
        session .setText(SESSION);
        tex.setText("Do you want to make CHAT with:\nTHE MARKETER");
        yes1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String visit_user_id = uid_id.getText().toString();
                String profileimage = id.getText().toString();
                String names = name.getText().toString();

                // The senderID extra carries the seller uid read back from t1.
                Intent intent =new Intent(context, ChatActivity.class);
                intent.putExtra("senderID", visit_user_id);
                intent.putExtra("profileImage",profileimage);
                intent.putExtra("name",names);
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


        //show dialog
        dialog.show();





    }


    /**
     * Uses the same layout as the chat dialog, filled with the seller uid and the static API,
     * TOKEN and SESSION values. If Video() has not delivered yet, those are null, the views show
     * empty text, and the extras become empty strings.
     */
    private void detailsBottomSheetVideo(ModelMarket modelMarket) {
        //inflate layout for bottom sheet
        View view = LayoutInflater.from(context).inflate(R.layout.show, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        //set view to dialogue
        builder.setView(view);
        AlertDialog dialog =builder.create();

        //init views
        TextView uid_id = view.findViewById(R.id.t1);
        TextView id = view.findViewById(R.id.t2);
        TextView name = view.findViewById(R.id.t3);
        TextView t4 = view.findViewById(R.id.t4);
        TextView tex = view.findViewById(R.id.tex);
        Button no1 = view.findViewById(R.id.no1);
        Button yes1 = view.findViewById(R.id.yes1);


        uid_id.setText(modelMarket.getUid());
        id.setText(API);
        name.setText(TOKEN);
        t4 .setText(SESSION);
        tex.setText("Do you want to make VIDEO call to:\nTHE MARKETER");
        yes1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String visit_user_id = uid_id.getText().toString();
                String api = id.getText().toString();
                String token = name.getText().toString();
                String session = t4.getText().toString();
                // The values are read back from the views in the order t1, t2, t3, t4, but the
                // extras are put in a different order from their views: SESSION_ID comes from t4
                // and TOKEN from t3.
                Intent intent =new Intent(context, CallingActivity.class);
                intent.putExtra("visit_user_id", visit_user_id);
                intent.putExtra("API_KEY",api);
                intent.putExtra("SESSION_ID",session);
                intent.putExtra("TOKEN",token);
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


        //show dialog
        dialog.show();


    }


    @Override
    public int getItemCount() {
        // The count comes from modelMarkets, so rows beyond filterList's size are still bound.
        return modelMarkets.size();
    }


    //view holder class
    public class HolderMarket extends RecyclerView.ViewHolder {

        private ImageView productIconIv;
        private TextView titlTv, descriptionTv, stateTv, discountedTv, originalPriceTv;
        private ImageView chatCorrected,videoCorrected;
        private ImageView location,video,chat;
        /**
         * callImg and callTxt are the two states of one call control, and the listeners set in
         * onBindViewHolder show exactly one of them at a time.
         */
        private ImageView callImg;
        private TextView callTxt;

        /**
         * An ImageButton whose tap opens the product detail screen.
         */
        private ImageButton view;

        public HolderMarket(@NonNull View itemView) {
            super(itemView);
            productIconIv = itemView.findViewById(R.id.productIconTv);
            stateTv = itemView.findViewById(R.id.stateTv);
            descriptionTv = itemView.findViewById(R.id.descriptionTv);
            titlTv = itemView.findViewById(R.id.titleTv);
            discountedTv = itemView.findViewById(R.id.discountedTv);
            originalPriceTv = itemView.findViewById(R.id.originalPriceTv);
            location = itemView.findViewById(R.id.location);
            callImg = itemView.findViewById(R.id.callImg);
            callTxt = itemView.findViewById(R.id.callTxt);


            view =itemView.findViewById(R.id.view);
            video =itemView.findViewById(R.id.video);
            chat = itemView.findViewById(R.id.chat);
            chatCorrected = itemView.findViewById(R.id.chatCorrected);
            videoCorrected=itemView.findViewById(R.id.videoCorrected);

        }
    }


    /**
     * Shows the product icon in a plain dialog. The placeholder appears while Picasso loads, and
     * the same drawable is set if building the request throws.
     */
    private void showPic(ModelMarket model) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pictur, null);

        ImageView profileIv = view.findViewById(R.id.pictureTv);

        String image = model.getProductIcon();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        //set view to dialog
        builder.setView(view);

        try {
            Picasso.get().load(image).placeholder(R.drawable.ic_baseline_shopping_cart_24).into(profileIv);
        }catch (Exception e){
            profileIv.setImageResource(R.drawable.ic_baseline_shopping_cart_24);
        }

        //create and show dialog

        AlertDialog dialog =builder.create();
        dialog.show();
    }


    private void openMap(){
        String address = "https://maps.google.com/maps?addr=" + myLatitude+","+myLongitude+"&daddr="+shopLatitude+","+shopLongitude;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
        context.startActivity(intent);
    }


    private void checkUser() {
        // Only a signed-in user gets a record listener; otherwise every user field stays null.
        if (firebaseAuth.getCurrentUser() != null) {
            loadMyInfo();
            currentUserId = firebaseAuth.getCurrentUser().getUid();
        }
    }

    /**
     * Looks up the signed-in user by the "uid" child. If several records match, the last one wins.
     * addValueEventListener keeps updating these fields on each change; the constructor adds it
     * once.
     */
    private void loadMyInfo() {

        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
        ref.child("Users").orderByChild("uid").equalTo(firebaseAuth.getUid())
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // The currency is captured before the loop so a change can be detected
                        // after every matching child has been read.
                        String bound = currencySymbol + " " + currencyValue;
                        for (DataSnapshot ds : snapshot.getChildren()){
                            //get user info
                            String accountType = "" + ds.child("accountType").getValue();
                            String email = "" +ds.child("email").getValue();
                            // "" + value turns a missing child into the string "null", so these
                            // fields are never null once a matching record has arrived.
                            myPhone = "" +ds.child("phone").getValue();
                            String city = "" +ds.child("city").getValue();
                            profileImage = "" +ds.child("profileImage").getValue();
                            name = "" +ds.child("name").getValue();
                            String state = "" +ds.child("state").getValue();
                           myLatitude = "" +ds.child("latitude").getValue();
                           myLongitude  = "" +ds.child("longitude").getValue();
                            // The currency symbol and rate come from the user's stateSymbol and
                            // stateValue, and country from the state child, when the record has a
                            // stateValue; otherwise the bind's "N" and "1" default stays.
                            if (ds.hasChild("stateValue")){
                                currencySymbol = "" +ds.child("stateSymbol").getValue();
                                country = "" +ds.child("state").getValue();
                                currencyValue = "" +ds.child("stateValue").getValue();
                            }


                        }
                        // Rows already bound show the old currency: bind them again when it
                        // changes.
                        if (!bound.equals(currencySymbol + " " + currencyValue)) {
                            notifyDataSetChanged();
                        }
                    }

                    // On cancellation the fields keep whatever values they last received.
                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }



    /**
     * Reads the tapped row's seller once, then checks both ends' coordinates before the map opens.
     */
    private void loadShopDetail(String sellerUid){
        // A single-value read, so each location tap fetches the seller's record once, and nothing
        // updates afterwards.
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
        ref.child("Users").child(sellerUid)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        //get data
                        String name = "" + snapshot.child("name").getValue();
                        shopName = "" + snapshot.child("shopName").getValue();
                        shopEmail = "" + snapshot.child("email").getValue();
                        shopPhone = "" + snapshot.child("phone").getValue();
                        shopAddress = "" + snapshot.child("address").getValue();
                        shopLatitude = "" + snapshot.child("latitude").getValue();
                        shopLongitude = "" + snapshot.child("longitude").getValue();
                        String shopProfileImage = "" + snapshot.child("profileImage").getValue();
                        String shopOpen = "" + snapshot.child("shopOpen").getValue();
                        // The order of checks matters. Equal coordinates are tested before empty
                        // ones, but an empty own location is never "yourself", so two empty values
                        // ask for an update. If either field is still null, the equals call throws.
                        if (!myLatitude.equals("") && myLatitude.equals(shopLatitude) && myLongitude.equals(shopLongitude)){
                            Toast.makeText(context, "You cannot locate  yourself", Toast.LENGTH_SHORT).show();
                        }else if (myLatitude.equals("")||myLongitude.equals("")){
                            Toast.makeText(context, "Please, update your location first..", Toast.LENGTH_SHORT).show();
                        }else if (shopLatitude.equals("")||shopLongitude.equals("")){
                            Toast.makeText(context, "Seller did not add his or her location", Toast.LENGTH_SHORT).show();
                        }else {
                            openMap();
                        }
                    }


                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }



    /**
     * Listens for VEDIOSID children whose "id" child equals the literal string "id", and copies
     * their API_KEY, SESSION_ID and TOKEN into the static fields. The listener stays attached, so
     * later changes replace the values.
     */
    private void Video() {
                   DatabaseReference reference= FirebaseDatabase.getInstance().getReference().child("VEDIOSID");
                   reference.orderByChild("id")
                           .equalTo("id")

                           .addValueEventListener(new ValueEventListener() {
                               @Override
                               public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                   // With no matching child the loop does not run, and the statics
                                   // keep their previous values, which are null at start.
                                   for (DataSnapshot ds: dataSnapshot.getChildren())
                                   {

                                       API=""+ds.child("API_KEY").getValue();
                                       SESSION=""+ds.child("SESSION_ID").getValue();
                                       TOKEN=""+ds.child("TOKEN").getValue();


                                   }

                               }
                               @Override
                               public void onCancelled(@NonNull DatabaseError databaseError) {
                                   // Unlike the user-record listener, this one reports a cancelled
                                   // read to the user with the database error message.
                                   Toast.makeText(context,"ERROR: "+databaseError.getMessage(),Toast.LENGTH_LONG).show();
                               }
                           });
               }




}
