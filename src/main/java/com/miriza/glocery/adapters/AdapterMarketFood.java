/*
 * Binds a list of food product records to RecyclerView rows, each showing title, state,
 * description, image and a price divided by the signed-in user's currency rate, with the original
 * price struck through. The constructor starts two long-lived Firebase Realtime Database
 * listeners. One copies the user's own record (location, profile image, currency) into adapter
 * fields; the other copies video call values into static fields. Row taps then use that shared
 * state: the location icon fetches the seller's record and opens a maps route, the call icon
 * reveals and dials the phone number, and the chat and video icons open a confirmation dialog that
 * starts ChatActivity or CallingActivity. Chat, video and location are refused for signed-out
 * users, and chat and video are refused when the seller is the signed-in user.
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
import com.miriza.glocery.models.ModelMarketFood;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Rows come from modelMarketFoods by position. The adapter keeps the list reference it was given
 * rather than a copy, so the caller must call a notify method after changing that list.
 */
public class AdapterMarketFood extends RecyclerView.Adapter<AdapterMarketFood.HolderMarket> {

    private Context context;
    private FirebaseAuth firebaseAuth;

    /**
     * These three fields are static, so every instance of this adapter shares them, and the latest
     * Video callback from any instance overwrites them for all. They stay null until that first
     * callback arrives.
     */
    private static String SESSION;
    private static String TOKEN;
    private static String API;
    /**
     * Filled by loadMyInfo. Each value is built as "" + getValue(), so a missing database child
     * becomes the text "null", not null or an empty string.
     */
    private String myPhone;
    private String myLatitude;
    private String myLongitude;
    /**
     * Rewritten by loadShopDetail on each location tap, so they always describe the seller tapped
     * most recently. openMap reads only the latitude and longitude.
     */
    private String shopName;
    private String shopEmail;
    private String shopPhone;
    private String shopAddress;
    private String shopLatitude;
    private String shopLongitude;
    private String name;
    private String currentUserId;
    private String profileImage;
    /**
     * Reassigned on every bind, so it holds the phone of whichever row was bound most recently.
     * detailsBottomSheetChat reads it.
     */
    private String phone;
    /**
     * Null until loadMyInfo finds a stateValue child. The first bind that still sees null sets
     * them to "N" and "1", so later binds take the first branch.
     */
    private String currencySymbol;
    private String currencyValue;
    public ArrayList<ModelMarketFood> modelMarketFoods, filterList;

    public AdapterMarketFood(Context context, ArrayList<ModelMarketFood> modelMarketFoods) {
        this.context = context;
        this.modelMarketFoods = modelMarketFoods;
        // filterList is the same list object as modelMarketFoods, not a copy, so changes to one
        // show in the other.
        this.filterList = modelMarketFoods;
        // Assigned before Video and checkUser run, because checkUser and the click handlers read
        // the current user through it.
        firebaseAuth = FirebaseAuth.getInstance();
        // These register two persistent listeners, once. Their callbacks write shared adapter
        // fields, so the user and video values hold whatever the most recent callback
        // delivered.
        Video();
        // Runs once at construction. If nobody is signed in at that moment, loadMyInfo is never
        // registered for this adapter, so the currency stays at the fallback and the my* location
        // fields stay null.
        checkUser();
    }

    @NonNull
    @Override
    public AdapterMarketFood.HolderMarket onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.marketview, parent, false);

        return new HolderMarket(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderMarket holder, int position) {

        //get data
        ModelMarketFood modelMarket = modelMarketFoods.get(position);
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
        phone = modelMarket.getPhone();
        String ph = modelMarket.getPhone();
        String state = modelMarket.getState();



        // On the first bind, currencyValue and currencySymbol are usually still null, because
        // loadMyInfo fills them asynchronously. Either branch divides the stored price by the
        // currency value. For example, a discountPrice of "2500" with a currencyValue of "500"
        // shows "5.0". Float.parseFloat throws NumberFormatException on any non-numeric text,
        // including the "null" text produced when a database child is missing. A currencyValue of
        // "0" makes the float division give Infinity rather than throw.
        if (currencyValue != null && currencySymbol != null) {
            float discount = Float.parseFloat("" + discountPrice);
            float rate = Float.parseFloat("" + currencyValue);
            float original = Float.parseFloat("" + originalPrice);
            float convertedDiscount = discount / rate;
            float convertedOriginal = original / rate;
            holder.discountedTv.setText(currencySymbol + " " + convertedDiscount);
            holder.originalPriceTv.setText(currencySymbol + " " + convertedOriginal);
        } else {
            // The fallback is stored in the fields, not just used here. For example, a
            // discountPrice of "2500" then shows "N 2500.0", because dividing by 1 leaves the
            // value unchanged and float text keeps a trailing ".0".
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

        //set data
        holder.stateTv.setText(state);
        holder.titlTv.setText(productTitle);
        holder.descriptionTv.setText(productDescription);

        //add strike through to original price
        holder.originalPriceTv.setPaintFlags(holder.originalPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // If Picasso throws while the load is being set up, the cart icon is shown instead.
        // Download failures happen later, asynchronously, and are not caught here.
        try {
            Picasso.get().load(productIcon).into(holder.productIconIv);
        } catch (Exception e) {
            holder.productIconIv.setImageResource(R.drawable.ic_baseline_shopping_cart_24);
        }
        // Listeners are set again on every bind, replacing the old ones, so a recycled holder acts
        // on the modelMarket of its current position.
        holder.location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-in is checked when the user taps, not at bind time, so signing in or out
                // after binding is respected.
                if (firebaseAuth.getCurrentUser() == null) {
                    Toast.makeText(context, "Try to create account to get all features", Toast.LENGTH_SHORT).show();
                } else {
                    loadShopDetail(modelMarket.getUid());
                }
            }
        });
        //handle item view click
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //pass product data to the detail activity
                Intent intent = new Intent(context, ViewProductDetailActivity.class);
                // These extra keys must match the ones ViewProductDetailActivity reads.
                // "visit_user_id" carries the seller's uid.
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

        // Resets the call widgets on each bind, so a recycled holder that was showing a phone
        // number goes back to the icon.
        holder.callImg.setVisibility(View.VISIBLE);
        holder.callTxt.setVisibility(View.GONE);
        // First tap swaps the icon for the number text. Tapping the number opens the dialer
        // prefilled with "tel:" plus the phone. ACTION_DIAL only prefills the number and places no
        // call, then the widgets swap back.
        holder.callImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.callTxt.setVisibility(View.VISIBLE);
                holder.callTxt.setText(modelMarket.getPhone());
                holder.callImg.setVisibility(View.GONE);
                holder.callTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(Intent.ACTION_DIAL);
                        i.setData(Uri.parse("tel:" + modelMarket.getPhone()));
                        context.startActivity(i);
                        holder.callImg.setVisibility(View.VISIBLE);
                        holder.callTxt.setVisibility(View.GONE);
                    }
                });

            }
        });
        holder.productIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPic(modelMarket);
            }
        });

        holder.chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firebaseAuth.getCurrentUser() == null) {
                    Toast.makeText(context, "Try to create account to get all features", Toast.LENGTH_SHORT).show();
                } else {

                    // modelMarket.getUid() holds this row's seller.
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

                if (firebaseAuth.getCurrentUser() == null) {
                    Toast.makeText(context, "Try to create account to get all features", Toast.LENGTH_SHORT).show();
                } else {

                    // Same self check as chat: the seller uid is compared with the signed-in uid.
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
     * Builds an AlertDialog from the show layout. It puts the seller uid and the three static call
     * values into t1 to t4 and reads them back when the user confirms, so CallingActivity receives
     * the values as they were when the dialog opened.
     */
    private void detailsBottomSheetVideo(ModelMarketFood modelMarketFood) {
        View view = LayoutInflater.from(context).inflate(R.layout.show, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);

        // Created before the buttons are wired so their listeners can capture this dialog and
        // dismiss it.
        AlertDialog dialog = builder.create();

        TextView t1 = view.findViewById(R.id.t1);
        TextView t2 = view.findViewById(R.id.t2);
        TextView t3 = view.findViewById(R.id.t3);
        TextView t4 = view.findViewById(R.id.t4);
        TextView view5 = view.findViewById(R.id.tex);
        Button button = view.findViewById(R.id.no1);
        Button button1 = view.findViewById(R.id.yes1);

        t1.setText(modelMarketFood.getUid());
        t2.setText(API);
        t3.setText(TOKEN);
        t4.setText(SESSION);

        // Only this text differs from the chat dialog's prompt. Both methods share the show layout
        // and the yes1/no1 button ids.
        view5.setText("Do you want to make VIDEO call to:\n" + "THE MARKETER");


        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This uid comes from t1, which holds this row's seller uid.
                String uid = t1.getText().toString();
                String api = t2.getText().toString();
                String token = t3.getText().toString();
                String session = t4.getText().toString();

                Intent intent = new Intent(context, CallingActivity.class);

                // CallingActivity receives the seller uid and the API key, session and token under
                // these extra keys.
                intent.putExtra("visit_user_id", uid);
                intent.putExtra("API_KEY", api);
                intent.putExtra("SESSION_ID", session);
                intent.putExtra("TOKEN", token);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Uses the same show layout as the video dialog. Here t2 gets profileImage, which is the
     * signed-in user's own image loaded by loadMyInfo, and t3 gets the phone field. t4 is filled
     * but never read back on confirm.
     */
    private void detailsBottomSheetChat(ModelMarketFood modelMarketFood) {
        View view = LayoutInflater.from(context).inflate(R.layout.show, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);

        AlertDialog dialog = builder.create();

        TextView t1 = view.findViewById(R.id.t1);
        TextView t2 = view.findViewById(R.id.t2);
        TextView t3 = view.findViewById(R.id.t3);
        TextView t4 = view.findViewById(R.id.t4);
        TextView view5 = view.findViewById(R.id.tex);
        Button button = view.findViewById(R.id.no1);
        Button button1 = view.findViewById(R.id.yes1);

        t1.setText(modelMarketFood.getUid());
        t2.setText(profileImage);
        t3.setText(phone);
        t4.setText(SESSION);

        view5.setText("Do you want to make CHAT with:\n" + "THE MARKETER");


        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String uid = t1.getText().toString();
                String image = t2.getText().toString();
                // The text read from t3 is the phone value set above, and it is passed to
                // ChatActivity under the "name" key.
                String name = t3.getText().toString();

                Intent intent = new Intent(context, ChatActivity.class);
                // The seller uid travels as "senderID".
                intent.putExtra("senderID", uid);
                intent.putExtra("profileImage", image);
                intent.putExtra("name", name);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public int getItemCount() {
        // The count comes from modelMarketFoods, which is the same list that filterList refers to.
        return modelMarketFoods.size();
    }

    private void checkUser() {
        // Signed-out users get no listener, so currency and location fields keep their defaults.
        if (firebaseAuth.getCurrentUser() == null) {

        } else {
            loadMyInfo();
            currentUserId = firebaseAuth.getCurrentUser().getUid();

        }
    }

    /**
     * Opens a dialog showing the product image larger, with the cart icon as placeholder while
     * Picasso loads.
     */
    private void showPic(ModelMarketFood modelMarket) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pictur, null);
        ImageView picturetv = view.findViewById(R.id.pictureTv);

        String pic = modelMarket.getProductIcon();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);

        try {
            Picasso.get().load(pic).placeholder(R.drawable.ic_baseline_shopping_cart_24).into(picturetv);
        } catch (Exception e) {
            picturetv.setImageResource(R.drawable.ic_baseline_shopping_cart_24);
        }
        builder.create().show();
    }

    private void openMap() {
        //saddr means source address
        //daddr means distination address
        String address = "https://maps.google.com/maps?saddr=" + myLatitude + "," + myLongitude + "&daddr=" + shopLatitude + "," + shopLongitude;

        // ACTION_VIEW on an https URL goes to whichever installed app handles it, usually a maps
        // app or a browser.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
        context.startActivity(intent);
    }

    private void loadMyInfo() {

        DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child("Users");
        // Queries Users for the record whose uid child equals the signed-in uid. That uid is read
        // once, when the listener is registered. The listener stays active, so later edits to the
        // record run this callback again while the adapter lives.
        ref.orderByChild("uid").equalTo(firebaseAuth.getUid()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Captures the currency before the loop so the comparison below can tell whether
                // this callback changed it.
                String bound = currencySymbol + " " + currencyValue;
                for (DataSnapshot ds : snapshot.getChildren()) {
                    // The "" + prefix turns a missing child into the text "null". Several of these
                    // locals are read once and not used after.
                    String accType = "" + ds.child("accountType").getValue();
                    String email = "" + ds.child("email").getValue();
                    myPhone = "" + ds.child("phone").getValue();
                    String city = "" + ds.child("city").getValue();
                    profileImage = "" + ds.child("profileImage").getValue();
                    name = "" + ds.child("name").getValue();
                    String search = "" + ds.child("state").getValue();
                    myLatitude = "" + ds.child("latitude").getValue();
                    myLongitude = "" + ds.child("longitude").getValue();

                    // These overwrite the currency used by onBindViewHolder, when the record
                    // has one.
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

            // Errors are ignored, and the fields keep whatever values they already had.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    private void loadShopDetail(String sellerUid) {
        // Reads the tapped row's seller once, then checks both ends' coordinates.
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child("Users");
        // A single read, so each location tap fetches fresh seller data and no listener is left
        // behind.
        reference.child(sellerUid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                String gen = "" + snapshot.child("name").getValue();
                shopName = "" + snapshot.child("shopName").getValue();
                shopEmail = "" + snapshot.child("email").getValue();
                shopPhone = "" + snapshot.child("phone").getValue();
                shopAddress = "" + snapshot.child("address").getValue();
                shopLatitude = "" + snapshot.child("latitude").getValue();
                shopLongitude = "" + snapshot.child("longitude").getValue();
                String profileImage = "" + snapshot.child("profileImage").getValue();
                String shopOpen = "" + snapshot.child("shopOpen").getValue();

                // Order matters. Equal coordinates on both ends give the "locate yourself" toast,
                // for example both at "6.5","3.4". Then an empty own location, then an empty
                // seller location, and only then the map. The empty checks match stored empty
                // strings only, not the "null" text produced for missing children.
                if (!myLatitude.equals("") && myLatitude.equals(shopLatitude) && myLongitude.equals(shopLongitude)) {
                    Toast.makeText(context, "You cannot locate  yourself", Toast.LENGTH_SHORT).show();
                } else {
                    if (myLatitude.equals("") || myLongitude.equals("")) {
                        Toast.makeText(context, "Please, update your location first..", Toast.LENGTH_SHORT).show();
                    } else {
                        if (shopLatitude.equals("") || shopLongitude.equals("")){
                            Toast.makeText(context, "Seller did not add his or her location", Toast.LENGTH_SHORT).show();
                        }else {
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

    private void Video() {
        // Watches children of VEDIOSID whose id child equals the text "id". If several match, the
        // loop overwrites the statics, so the last child wins.
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child("VEDIOSID");
        reference.orderByChild("id").equalTo("id").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                for (DataSnapshot ds : snapshot.getChildren()) {
                    API = "" + ds.child("API_KEY").getValue();
                    SESSION = "" + ds.child("SESSION_ID").getValue();
                    TOKEN = "" + ds.child("TOKEN").getValue();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // Unlike the other listeners, a cancelled read here is reported with a long toast.
                Toast.makeText(context, "ERROR: " + error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    // View Holder class
    public class HolderMarket extends RecyclerView.ViewHolder {

        //UI Views
        private ImageView productIconIv;
        /**
         * Row views are looked up once per holder in the constructor, so binding never calls
         * findViewById.
         */
        private TextView discountedTv, stateTv, descriptionTv, titlTv, originalPriceTv, callTxt;
        private ImageView location, video, callImg;

        private ImageButton view;
        private ImageView chat;

        /**
         * Each id must exist in the marketview layout. If one is missing, findViewById returns
         * null, and the first bind that touches that view throws.
         */
        public HolderMarket(@NonNull View itemView) {
            super(itemView);

            //initiate UI Views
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
}
