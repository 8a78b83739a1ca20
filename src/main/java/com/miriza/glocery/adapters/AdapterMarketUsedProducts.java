/*
 * Shows used-market products as RecyclerView rows and wires each row's buttons to product details,
 * phone dialing, an image preview, chat, video calls and map directions. The constructor starts
 * two Firebase Realtime Database listeners. One fills static video-call values. The other fills
 * the signed-in viewer's profile, coordinates and currency into instance fields. onBindViewHolder
 * reads the currency fields to convert prices, and the click handlers read the other fields when
 * they build dialogs and intents. The location button depends on the viewer's record having loaded
 * first, because loadShopDetail compares the viewer's coordinates with the seller's.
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
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.miriza.glocery.R;
import com.miriza.glocery.activities.CallingActivity;
import com.miriza.glocery.activities.ChatActivity;
import com.miriza.glocery.activities.ViewProductDetailActivity;
import com.miriza.glocery.models.ModelMarketUsedProducts;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Rows are ModelMarketUsedProducts items looked up by adapter position, and each row is held in a
 * HolderMarket.
 */
public class AdapterMarketUsedProducts extends RecyclerView.Adapter<AdapterMarketUsedProducts.HolderMarket> {

    /**
     * Used to inflate layouts, show toasts and dialogs, and start activities. AlertDialog.Builder
     * needs a context that can host a window, such as an Activity.
     */
    private Context context;
    /**
     * Both lists are public so owning code can reach the row data. getItemCount and
     * onBindViewHolder read only modelMarketUsedProducts, so replacing that reference changes
     * which rows are shown.
     */
    public ArrayList<ModelMarketUsedProducts> modelMarketUsedProducts, filterList;
    private  FirebaseAuth firebaseAuth;
    /**
     * Per-adapter state shared by binds and callbacks. loadMyInfo sets the viewer's profile,
     * coordinates and currency. loadShopDetail sets the shop values that openMap then reads. The
     * first bind may also set the default currency.
     */
    private String name,myPhone,profileImage,currentUserId,shopName,shopEmail,shopPhone,
            shopAddress,shopLatitude,shopLongitude,myLatitude,myLongitude,phone,currencySymbol,currencyValue;
    /**
     * Static, so every instance of this adapter shares these values, and the latest Video callback
     * from any instance overwrites them. They stay null until the first onDataChange arrives.
     */
    private static String API,SESSION,TOKEN;

    public AdapterMarketUsedProducts(Context context, ArrayList<ModelMarketUsedProducts> modelMarketUsedProducts) {
        this.context = context;
        this.modelMarketUsedProducts = modelMarketUsedProducts;
        // filterList and modelMarketUsedProducts refer to the same list object. Changes made through one
        // are visible through the other.
        this.filterList = modelMarketUsedProducts;
        // Assigned before checkUser runs, because checkUser reads the current user through this
        // field.
        firebaseAuth = FirebaseAuth.getInstance();
        // These two calls run once and each registers a persistent listener that is never
        // removed. Their results arrive asynchronously, so a bind reads whatever the callbacks
        // have left in the shared fields.
        Video();
        // Only a signed-in viewer triggers loadMyInfo. For a guest, the currency fields stay null
        // until the first bind sets the default.
        checkUser();
    }

    @NonNull
    @Override
    public HolderMarket onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false so the row gets the parent's layout params,
        // while RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.marketview,parent,false);
        return new HolderMarket(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderMarket holder, int position) {
        // The click listeners below capture this model, so each acts on the item bound here. When
        // a reused holder is bound again, its listeners are replaced with ones for the new item.
        ModelMarketUsedProducts modelMarket = modelMarketUsedProducts.get(position);
        String id = modelMarket.getProductId();
        String productTitle = modelMarket.getProductTitle();
        String productDescription = modelMarket.getProductDescription();
        String productCategory = modelMarket.getProductCategory();
        final String productQuantity = modelMarket.getProductQuantity();
        String productIcon = modelMarket.getProductIcon();
        String originalPrice = modelMarket.getOriginalPrice();
        String discountPrice = modelMarket.getDiscountPrice();
        String discountNote = modelMarket.getDiscountNote();
        String discountAvailable = modelMarket.getDiscountAvailable();
        String timestamp = modelMarket.getTimestamp();
        // phone is an adapter field, not a per-row value. It ends up holding the last bound row.
        phone = modelMarket.getPhone();
        String state = modelMarket.getState();

        // Both branches run the same conversion; this check only fills in the defaults first. The
        // defaults stay in the fields, so later binds take the else branch. Example with the
        // defaults: a discountPrice of "250" gives 250 / 1 = 250.0, shown as "N 250.0".
        if (currencyValue == null || currencySymbol == null) {
            currencySymbol = "N";
            currencyValue = "1";
            // Prices are stored as strings and must parse as numbers. A null price becomes
            // the text "null" through the concatenation, and parsing it throws.
            float discount = Float.parseFloat(""+discountPrice);
            // A currencyValue of "0" does not throw. Float division by zero gives Infinity, and
            // that is the text the row would show.
            float stateValue = Float.parseFloat(""+currencyValue);
            float original = Float.parseFloat(""+originalPrice);
            float convertedPriceDiscount = discount / stateValue;
            float convertedPrice = original / stateValue;
            holder.discountedTv.setText(currencySymbol+" "+convertedPriceDiscount);
            holder.originalPriceTv.setText(currencySymbol+" "+convertedPrice);
        }
        else{
            // Example with a loaded currency: an originalPrice of "1000" and a currencyValue of
            // "400" give 1000 / 400 = 2.5, shown as the loaded symbol followed by " 2.5".
            float discount = Float.parseFloat(""+discountPrice);
            float stateValue = Float.parseFloat(""+currencyValue);
            float original = Float.parseFloat(""+originalPrice);
            float convertedPriceDiscount = discount / stateValue;
            float convertedPrice = original / stateValue;
            holder.discountedTv.setText(currencySymbol+" "+convertedPriceDiscount);
            holder.originalPriceTv.setText(currencySymbol+" "+convertedPrice);
        }

        holder.stateTv.setText(state);
        holder.titlTv.setText(productTitle);
        holder.descriptionTv.setText(productDescription);
        // ORing the strike-through flag is idempotent, so a reused holder that already has the
        // flag keeps it unchanged.
        holder.originalPriceTv.setPaintFlags(holder.originalPriceTv.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);

        // The catch only covers a load call that throws immediately. Failures during Picasso's
        // asynchronous download do not reach it.
        try {
            Picasso.get().load(productIcon)
                    .into(holder.productIconIv);
        } catch (Exception e) {
            holder.productIconIv.setImageResource(R.drawable.ic_baseline_shopping_cart_24);
        }

        // Guests only get a toast. For a signed-in viewer, the tap starts a one-time lookup of
        // this row's seller, which may end in the map opening.
        holder.location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firebaseAuth.getCurrentUser() == null) {
                    Toast.makeText(context, "Try to create account to get all features", Toast.LENGTH_SHORT).show();
                } else {
                    loadShopDetail(modelMarket.getUid());
                }
            }
        });
        /*
         * Handle item Click
         * Show Item Details
         * */
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The extras are read from the captured model at tap time and passed under the
                // keys ViewProductDetailActivity reads.
                Intent i = new Intent(context, ViewProductDetailActivity.class);
                i.putExtra("id", modelMarket.getProductId());
                i.putExtra("phone",modelMarket.getPhone());
                i.putExtra("productIcon",modelMarket.getProductIcon());
                i.putExtra("discountPrice",modelMarket.getDiscountPrice());
                i.putExtra("originalPrice",modelMarket.getOriginalPrice());
                i.putExtra("visit_user_id",modelMarket.getUid());
                i.putExtra("productDescription",modelMarket.getProductDescription());
                i.putExtra("productTitle",modelMarket.getProductTitle());
                i.putExtra("discountNote",modelMarket.getDiscountNote());
                i.putExtra("",productQuantity);
                i.putExtra("productCategory",modelMarket.getProductCategory());
                context.startActivity(i);
            }
        });

        // Resetting visibility on every bind matters because holders are reused. Without it, a
        // recycled row could keep showing a number revealed on an earlier row.
        holder.callImg.setVisibility(View.VISIBLE);
        holder.callTxt.setVisibility(View.GONE);
        // Dialing takes two taps: the first reveals the number in callTxt, and a tap on that text
        // dials it and hides it again. Each reveal sets a new text listener, replacing any earlier
        // one.
        holder.callImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.callTxt.setVisibility(View.VISIBLE);
                holder.callTxt.setText(modelMarket.getPhone());
                holder.callImg.setVisibility(View.GONE);


                holder.callTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL opens the dialer with the number filled in; the user still
                        // places the call, so no call permission is involved.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + modelMarket.getPhone()));
                        context.startActivity(intent);
                        holder.callImg.setVisibility(View.VISIBLE);
                        holder.callTxt.setVisibility(View.GONE);
                    }
                });

            }
        });

        // Opens an enlarged view of this row's product image in a dialog.
        holder.productIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showPic(modelMarket);
            }
        });

        holder.chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests are stopped here. Signed-in viewers go on to the self-check and then the
                // chat dialog.
                FirebaseUser user = firebaseAuth.getCurrentUser();
                if (user == null) {
                    Toast.makeText(context, "Try to create account to get all features", Toast.LENGTH_SHORT).show();
                }

                else{
                    // This compares the viewer against the tapped row's seller.
                    if (firebaseAuth.getCurrentUser().getUid().equals(modelMarket.getUid())) {
                        Toast.makeText(context, "You cannot send message to yourself", Toast.LENGTH_SHORT).show();
                    } else {
                        detailsBottomSheetChat(modelMarket);
                    }
                }

            }
        });

        holder.video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseUser user = firebaseAuth.getCurrentUser();
                if (user == null) {
                    Toast.makeText(context, "Try to create account to get all features", Toast.LENGTH_SHORT).show();
                }

                else{
                    // Like the chat button, this compares the viewer's uid with the tapped row's
                    // seller uid before the call dialog opens.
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
     * Builds a confirmation dialog from the show layout. Its t1 to t4 TextViews hold the values
     * that the yes handler reads back to build the ChatActivity intent. Those values are read when
     * the dialog is built, so later field updates do not reach a dialog that is already open.
     */
    private void detailsBottomSheetChat(ModelMarketUsedProducts modelMarket) {
        View view  = LayoutInflater.from(context).inflate(R.layout.show,null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();

        TextView uid = view.findViewById(R.id.t1);
        TextView profileImage = view.findViewById(R.id.t2);
        TextView phone = view.findViewById(R.id.t3);
        TextView session = view.findViewById(R.id.t4);
        TextView text = view.findViewById(R.id.tex);
        Button no = view.findViewById(R.id.no1);
        Button yes = view.findViewById(R.id.yes1);


        // The locals profileImage and phone shadow the fields of the same names, so the field
        // values are read through AdapterMarketUsedProducts.this. The image is the viewer's own,
        // from loadMyInfo. The phone is whichever row was bound last.
        uid.setText(modelMarket.getUid());
        profileImage.setText(AdapterMarketUsedProducts.this.profileImage);
        phone.setText(AdapterMarketUsedProducts.this.phone);
        session.setText(AdapterMarketUsedProducts.SESSION);
        text.setText("Do you want to make CHAT with:\n"+"THE MARKETER");
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String senderId = uid.getText().toString();
                String image = profileImage.getText().toString();
                // The name extra is taken from the t3 view, which was filled from the adapter's
                // phone field.
                String fullName = phone.getText().toString();

                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("senderID",senderId);
                intent.putExtra("profileImage",image);
                intent.putExtra("name",fullName);
               context.startActivity(intent);
                // The dialog is dismissed after the activity starts, so closing it does not cancel
                // the chat launch.
                alertDialog.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              alertDialog.dismiss();
            }
        });


        alertDialog.show();

    }

    /**
     * Uses the same show layout as the chat dialog. t2 to t4 carry the static API, TOKEN and
     * SESSION values from Video, and the seller uid goes in t1. If Video has not delivered yet,
     * these views are filled from null fields.
     */
    private void detailsBottomSheetVideo(ModelMarketUsedProducts modelMarket) {
        View view  = LayoutInflater.from(context).inflate(R.layout.show,null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();

        TextView uid = view.findViewById(R.id.t1);
        TextView apiTv = view.findViewById(R.id.t2);
        TextView tokenTv = view.findViewById(R.id.t3);
        TextView sessionTv = view.findViewById(R.id.t4);
        TextView text = view.findViewById(R.id.tex);
        Button no = view.findViewById(R.id.no1);
        Button yes = view.findViewById(R.id.yes1);


        uid.setText(modelMarket.getUid());
        apiTv.setText(AdapterMarketUsedProducts.API);
        tokenTv.setText(AdapterMarketUsedProducts.TOKEN);
        sessionTv.setText(AdapterMarketUsedProducts.SESSION);
        text.setText("Do you want to make VIDEO call to:\n"+"THE MARKETER");
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String senderId = uid.getText().toString();
                String api = apiTv.getText().toString();
                String token = tokenTv.getText().toString();
                String session = sessionTv.getText().toString();

                // The seller's uid is passed as visit_user_id along with the three video values,
                // under the keys CallingActivity reads.
                Intent intent = new Intent(context, CallingActivity.class);
                intent.putExtra("visit_user_id",senderId);
                intent.putExtra("API_KEY",api);
                intent.putExtra("SESSION_ID",session);
                intent.putExtra("TOKEN",token);
                context.startActivity(intent);
                alertDialog.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


        alertDialog.show();
    }

    @Override
    public int getItemCount() {
        // The count comes from modelMarketUsedProducts, the same list object that filterList refers to.
        return modelMarketUsedProducts.size();
    }

    /**
     * Looks up each row's child views once per inflated row, so binds do not search the view tree
     * again.
     */
    public class HolderMarket extends RecyclerView.ViewHolder {
        private ImageView productIconIv,location,video,callImg,chat;
        private TextView stateTv,descriptionTv,titlTv,discountedTv,originalPriceTv,callTxt;
        private ImageButton view;


        public HolderMarket(@NonNull View itemView) {
            super(itemView);

            productIconIv = itemView.findViewById(R.id.productIconTv);
            stateTv = itemView.findViewById(R.id.stateTv);
            descriptionTv= itemView.findViewById(R.id.descriptionTv);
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
     * Runs only once, from the constructor. A sign-in after the adapter is built does not start
     * loadMyInfo for this adapter.
     */
    private void checkUser() {
        FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
        if (firebaseUser != null){
            loadMyInfo();
            currentUserId = firebaseAuth.getCurrentUser().getUid();

        }

    }

    /**
     * Inflates dialog_pictur and loads the full product image into it, showing the cart drawable
     * while loading. If the load call throws, the cart drawable is set instead.
     */
    private void showPic(ModelMarketUsedProducts modelMarket) {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pictur,null);
        ImageView pictureTv = view.findViewById(R.id.pictureTv);


        String pictIcon = modelMarket.getProductIcon();

        //dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);

        try {
            Picasso.get().load(pictIcon)
                    .placeholder(R.drawable.ic_baseline_shopping_cart_24)
                    .into(pictureTv);
        }catch (Exception e){
            pictureTv.setImageResource(R.drawable.ic_baseline_shopping_cart_24);
        }
        //show dialog
        builder.create().show();

    }

    /**
     * Puts the viewer's coordinates as the start point and the shop's as the destination in a maps
     * web address. For example, a viewer at 6.5,3.3 and a shop at 6.6,3.4 give addr=6.5,3.3 and
     * daddr=6.6,3.4. ACTION_VIEW lets the system pick an app that handles the address.
     */
    private void openMap() {
        String address = "https://maps.google.com/maps?addr="+myLatitude+","+myLongitude+"&daddr="+shopLatitude+","+shopLongitude;
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
        context.startActivity(i);

    }
    /**
     * Queries Users for children whose uid matches the signed-in uid. Because
     * addValueEventListener stays attached, later edits to that record update these fields live.
     * If several children match, the last one's values remain.
     */
    private void loadMyInfo() {
        Query ref = FirebaseDatabase.getInstance().getReference().child("Users").orderByChild("uid")
                .equalTo(firebaseAuth.getUid());
        ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Snapshots the currency before the loop so a change can be detected. For example,
                // "N 1" before and a loaded "$ 400" after differ, which triggers the rebind.
                String bound = currencySymbol + " " + currencyValue;

                for (DataSnapshot ds : snapshot.getChildren()){
                    // Prefixing with "" turns a missing database value into the text "null" rather
                    // than a null reference.
                    String accountType = ""+ds.child("accountType").getValue();
                    String email = ""+ds.child("email").getValue();
                    myPhone = ""+ds.child("phone").getValue();
                    String city = ""+ds.child("city").getValue();
                    profileImage = ""+ds.child("profileImage").getValue();
                    name = ""+ds.child("name").getValue();
                    String state = ""+ds.child("state").getValue();
                    myLatitude = ""+ds.child("latitude").getValue();
                    myLongitude = ""+ds.child("longitude").getValue();
                    // Once this runs on a record with a stateValue, currencySymbol and
                    // currencyValue are non-null, so onBindViewHolder switches to the else
                    // branch. Without a stateValue they keep the "N" and "1" default.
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
     * Called with the uid from the tapped row. The result comes back later in the callback, so the
     * toasts or the map launch happen after the click has returned.
     */
    private void loadShopDetail(String sellerUid) {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child("Users");
        // This reads the tapped row's seller once, so a null uid in the model would fail here,
        // then checks both ends' coordinates before the map opens.
        ref.child(sellerUid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                String shopNames = ""+snapshot.child("name").getValue();
                 shopName = ""+snapshot.child("shopName").getValue();
                 shopEmail = ""+snapshot.child("email").getValue();
                 shopPhone = ""+snapshot.child("phone").getValue();
                shopAddress = ""+snapshot.child("address").getValue();
                 // Shop coordinates are stored in fields rather than locals because openMap takes
                 // no arguments and reads them from here.
                 shopLatitude = ""+snapshot.child("latitude").getValue();
                 shopLongitude = ""+snapshot.child("longitude").getValue();
                String profileimg = ""+snapshot.child("profileImage").getValue();
                String shopOpen = ""+snapshot.child("shopOpen").getValue();

                // This only works after loadMyInfo has filled the viewer's coordinates; before
                // that, myLatitude is null and equals throws. Only a match on both latitude and
                // longitude is treated as the viewer's own location. The "null" text from a
                // missing database value is not caught by the empty checks below.
                if (!myLatitude.equals("") && myLatitude.equals(shopLatitude) && myLongitude.equals(shopLongitude)) {
                    Toast.makeText(context, "You cannot locate  yourself", Toast.LENGTH_SHORT).show();
                } else if (myLatitude.equals("") || myLongitude.equals("")) {
                    //user didn't enter their location info in profile edit
                    Toast.makeText(context, "Please, update your location first..", Toast.LENGTH_SHORT).show();
                } else if (shopLatitude.equals("") || shopLongitude.equals("")){
                    Toast.makeText(context, "Seller did not add his or her location", Toast.LENGTH_SHORT).show();
                }

                else{
                    openMap();
                }
            }


            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }
    /**
     * Queries VEDIOSID for children whose id child equals the literal "id", and keeps the listener
     * attached. Each delivery overwrites the static API, SESSION and TOKEN values. If several
     * children match, the last one wins; if none match, the previous values are kept.
     */
    private void Video() {

        DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child("VEDIOSID");
        ref.orderByChild("id").equalTo("id")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        for (DataSnapshot ds : snapshot.getChildren()) {
                            API = "" + ds.child("API_KEY").getValue();
                            SESSION = "" +  ds.child("SESSION_ID").getValue();
                            TOKEN= "" + ds.child("TOKEN").getValue();

                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        // On a cancelled read the listener shows the database error text as a long
                        // toast, and the static values keep whatever was loaded before.
                        Toast.makeText(context, "ERROR: " + error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }


}
