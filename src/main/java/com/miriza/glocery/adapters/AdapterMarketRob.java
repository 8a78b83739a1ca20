/*
 * Lists products in a RecyclerView from a list of ModelMarketRob and wires each row's buttons to
 * detail, picture, dial, map, chat and video-call actions. Prices are divided by a per-user
 * currency rate before they are shown. The constructor starts two Firebase listeners. One fills
 * adapter fields from the signed-in user's record: currency, coordinates and profile image. The
 * other fills static video session fields shared by all instances. Rows bound before that data
 * arrives use a fallback currency, and loadMyInfo rebinds every row when the currency changes.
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
import com.miriza.glocery.models.ModelMarketRob;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterMarketRob extends RecyclerView.Adapter<AdapterMarketRob.HolderMarket> {

    private Context context;
    /**
     * After construction both names point to the same list object, so a change made through either
     * one is seen by binding and by getItemCount, which read modelMarketRobs.
     */
    public ArrayList<ModelMarketRob> modelMarketRobs, filterList;

    /**
     * Coordinates are kept as the strings read from the database. The "my" pair is written by
     * loadMyInfo and the shop pair by loadShopDetail, and openMap reads all four.
     */
    private String myLatitude, myLongitude, shopLongitude, shopLatitude;
    /**
     * These fields are static, so every adapter instance sees the values last written by any
     * instance's Video listener. They stay null until the first matching snapshot arrives.
     */
    private static String API, SESSION, TOKEN;
    private String phone;
    private String profileImage;
    private String myPhone;
    private String name;
    private String shopEmail, shopName, shopPhone, shopAddress;
    /**
     * Both stay null until loadMyInfo finds a record with stateValue. The first bind without them
     * sets the fallback "N" and "1", and that becomes the baseline loadMyInfo compares against.
     */
    private String currencySymbol, currencyValue;
    private String currentUserId;
    private FirebaseAuth firebaseAuth;

    /**
     * The list is used as passed in. Nothing here copies it, so the caller and the adapter share
     * it.
     */
    public AdapterMarketRob(Context context, ArrayList<ModelMarketRob> modelMarketRobs) {
        this.context = context;
        this.modelMarketRobs = modelMarketRobs;
        filterList = modelMarketRobs;
        firebaseAuth = FirebaseAuth.getInstance();
        // These two calls each register a persistent Firebase listener, once. Neither is
        // removed, and their results arrive after this constructor returns.
        Video();
        checkUser();
    }

    @Override
    public HolderMarket onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.marketview, parent, false);
        return new HolderMarket(view);
    }

    @Override
    public void onBindViewHolder(HolderMarket holder, int position) {

        // The position indexes modelMarketRobs directly, so it must be below getItemCount.
        final ModelMarketRob modelMarketRob = modelMarketRobs.get(position);
        final String id = modelMarketRob.getProductId();
        final String productTitle = modelMarketRob.getProductTitle();
        final String productDescription = modelMarketRob.getProductDescription();
        final String productCategory = modelMarketRob.getProductCategory();
        final String productQuantity = modelMarketRob.getProductQuantity();
        final String productIcon = modelMarketRob.getProductIcon();
        final String originalPrice = modelMarketRob.getOriginalPrice();
        final String discountPrice = modelMarketRob.getDiscountPrice();
        final String discountNote = modelMarketRob.getDiscountNote();
        final String discountAvailable = modelMarketRob.getDiscountAvailable();
        final String timestamp = modelMarketRob.getTimestamp();
        // phone is an adapter-wide field. It holds the value of the most recently bound row, not
        // necessarily this one.
        phone = modelMarketRob.getPhone();
        // Captured per row so the call button dials this row's number, even after later binds have
        // changed the phone field.
        final String phone2 = modelMarketRob.getPhone();
        final String state = modelMarketRob.getState();

        // Example: discountPrice "1500" with currencyValue "500" gives 1500 / 500 = 3.0, shown as
        // the symbol followed by " 3.0". Float division by a rate of "0" gives Infinity rather
        // than an exception.
        if (currencyValue != null && currencySymbol != null) {

            // Prices are stored as number strings. The "" prefix turns a null field into the
            // text "null", so Float.parseFloat throws NumberFormatException rather than
            // NullPointerException.
            final float discount = Float.parseFloat("" + discountPrice);
            final float rate = Float.parseFloat("" + currencyValue);
            final float original = Float.parseFloat("" + originalPrice);

            float discount1 = discount / rate;
            float original1 = original / rate;

            holder.discountedTv.setText(currencySymbol + " " + discount1);
            holder.originalPriceTv.setText(currencySymbol + " " + original1);
        } else {

            // Writing the fields here means every later bind takes the first branch. Dividing by 1
            // leaves the stored price unchanged, so "250" shows as "N 250.0".
            currencySymbol = "N";
            currencyValue = "1";

            final float discount = Float.parseFloat("" + discountPrice);
            final float rate = Float.parseFloat("" + currencyValue);
            final float original = Float.parseFloat("" + originalPrice);

            float discount1 = discount / rate;
            float original1 = original / rate;

            holder.discountedTv.setText(currencySymbol + " " + discount1);
            holder.originalPriceTv.setText(currencySymbol + " " + original1);
        }

        holder.stateTv.setText(state);
        holder.titlTv.setText(productTitle);
        holder.descriptionTv.setText(productDescription);
        // The flag is OR-ed into the existing paint flags, so other flags survive. Setting it
        // again on a recycled holder changes nothing.
        holder.originalPriceTv.setPaintFlags(holder.originalPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Only an exception thrown while the load is being started reaches the catch. The image
        // itself arrives later.
        try {
            Picasso.get().load(productIcon).into(holder.productIconIv);
        } catch (Exception e) {
            holder.productIconIv.setImageResource(R.drawable.ic_baseline_shopping_cart_24);
        }

        // Guests get a toast. Signed-in users trigger a one-time read of this row's seller record,
        // which decides whether the map opens.
        holder.location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (firebaseAuth.getCurrentUser() == null) {
                    Toast.makeText(context, "Try to create account to get all features", Toast.LENGTH_SHORT).show();
                } else {
                    loadShopDetail(modelMarketRob.getUid());
                }
            }
        });

        // The row's fields travel as extras, and the seller uid goes under visit_user_id, the same
        // key the video call uses.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ViewProductDetailActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("productIcon", productIcon);
                intent.putExtra("discountPrice", discountPrice);
                intent.putExtra("originalPrice", originalPrice);
                intent.putExtra("visit_user_id", modelMarketRob.getUid());
                intent.putExtra("productDescription", productDescription);
                intent.putExtra("productTitle", productTitle);
                intent.putExtra("discountNote", discountNote);
                intent.putExtra("", productQuantity);
                intent.putExtra("productCategory", productCategory);
                context.startActivity(intent);
            }
        });

        // A recycled holder may still show the number revealed for an earlier row, so every bind
        // returns it to the icon state.
        holder.callImg.setVisibility(View.VISIBLE);
        holder.callTxt.setVisibility(View.GONE);
        holder.callImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap swaps the icon for the number text and attaches the dial listener.
                // A tap on the text then dials and swaps back.
                holder.callTxt.setVisibility(View.VISIBLE);
                holder.callTxt.setText(phone2);
                holder.callImg.setVisibility(View.GONE);

                holder.callTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ACTION_DIAL opens the dialer with the number filled in. The user still
                        // has to place the call, so no call permission is needed.
                        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                        dialIntent.setData(Uri.parse("tel:" + phone2));
                        context.startActivity(dialIntent);

                        holder.callImg.setVisibility(View.VISIBLE);
                        holder.callTxt.setVisibility(View.GONE);
                    }
                });
            }
        });

        holder.productIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPic(modelMarketRob);
            }
        });

        holder.chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (firebaseAuth.getCurrentUser() == null) {
                    Toast.makeText(context, "Try to create account to get all features", Toast.LENGTH_SHORT).show();
                } else {
                    String senderId = firebaseAuth.getCurrentUser().getUid();
                    // The signed-in uid is compared with the row's seller uid, so a user cannot
                    // open a chat with their own listing.
                    if (senderId.equals(modelMarketRob.getUid())) {
                        Toast.makeText(context, "You cannot send message to yourself", Toast.LENGTH_SHORT).show();
                    } else {
                        detailsBottomSheetChat(modelMarketRob);
                    }
                }
            }
        });

        holder.video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (firebaseAuth.getCurrentUser() == null) {
                    Toast.makeText(context, "Try to create account to get all features", Toast.LENGTH_SHORT).show();
                } else {
                    String senderId = firebaseAuth.getCurrentUser().getUid();
                    if (senderId.equals(modelMarketRob.getUid())) {
                        Toast.makeText(context, "You cannot make video call to yourself", Toast.LENGTH_SHORT).show();
                    } else {
                        // Video calls pass the same guest and self checks as chat before the
                        // confirmation dialog is shown.
                        detailsBottomSheetVideo(modelMarketRob);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from modelMarketRobs, not filterList. The two are the same object unless
        // one of these public fields is reassigned.
        return modelMarketRobs.size();
    }

    /**
     * Looks up the marketview views once per holder, so binding only sets text, images and
     * listeners.
     */
    public class HolderMarket extends RecyclerView.ViewHolder {

        private ImageView productIconIv,location, chat, callImg, video;
        private TextView titlTv, descriptionTv, discountedTv, originalPriceTv, callTxt, stateTv;
        private ImageButton view;

        public HolderMarket(View itemView) {
            super(itemView);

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

    private void checkUser() {
        // Guests never register the user-record listener, so the currency and coordinate fields
        // stay at their initial values.
        if (firebaseAuth.getCurrentUser() != null) {
            loadMyInfo();
            // The uid is stored right after the listener is registered. The listener's data
            // arrives asynchronously, later.
            currentUserId = firebaseAuth.getCurrentUser().getUid();
        }
    }

    /**
     * Shows the product image in a dialog, with the cart icon as the placeholder while Picasso
     * loads it.
     */
    private void showPic(ModelMarketRob model) {
        View viewD = LayoutInflater.from(context).inflate(R.layout.dialog_pictur, null);

        ImageView pictureTv = viewD.findViewById(R.id.pictureTv);

        String icon = model.getProductIcon();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(viewD);

        try {
            Picasso.get().load(icon).placeholder(R.drawable.ic_baseline_shopping_cart_24).into(pictureTv);
        } catch (Exception e) {
            pictureTv.setImageResource(R.drawable.ic_baseline_shopping_cart_24);
        }
        builder.create().show();
    }

    /**
     * Builds a directions URL from the user's coordinates to the shop's and starts any app that
     * handles ACTION_VIEW for it. For example, 6.5,3.3 and 6.6,3.4 give
     * addr=6.5,3.3&daddr=6.6,3.4.
     */
    private void openMap() {
        String address = "https://maps.google.com/maps?addr=" + myLatitude + "," + myLongitude + "&daddr=" + shopLatitude + "," + shopLongitude;

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
        context.startActivity(intent);
    }

    /**
     * The dialog's text views carry the values, and the yes button reads them back. The started
     * CallingActivity therefore gets whatever the static session fields held when the dialog was
     * built.
     */
    private void detailsBottomSheetVideo(ModelMarketRob model) {

        View view = LayoutInflater.from(context).inflate(R.layout.show, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        final AlertDialog dialog = builder.create();

        final TextView t1 = view.findViewById(R.id.t1);
        final TextView t2 = view.findViewById(R.id.t2);
        final TextView t3 = view.findViewById(R.id.t3);
        final TextView t4 = view.findViewById(R.id.t4);
        final TextView tex = view.findViewById(R.id.tex);
        Button no = view.findViewById(R.id.no1);
        Button yes = view.findViewById(R.id.yes1);

        // The seller id is taken from the model passed in.
        t1.setText(model.getUid());
        // If Video has not delivered yet, these fields are null. A TextView shows null as empty
        // text, so the extras would be empty strings.
        t2.setText(API);
        t3.setText(TOKEN);
        t4.setText(SESSION);
        tex.setText("Do you want to make VIDEO call to:\nTHE MARKETER");

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String visitUid = t1.getText().toString();
                String api = t2.getText().toString();
                String token = t3.getText().toString();
                String session = t4.getText().toString();

                Intent intent = new Intent(context, CallingActivity.class);
                intent.putExtra("visit_user_id", visitUid);
                intent.putExtra("API_KEY", api);
                intent.putExtra("SESSION_ID", session);
                intent.putExtra("TOKEN", token);
                context.startActivity(intent);
                // The dialog is dismissed after the activity starts, so a tap outside it before
                // yes leaves no call started.
                dialog.dismiss();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Uses the same show layout as the video dialog. Yes starts ChatActivity with the seller uid
     * under senderID and the signed-in user's profile image.
     */
    private void detailsBottomSheetChat(ModelMarketRob model1) {

        View view = LayoutInflater.from(context).inflate(R.layout.show, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        final AlertDialog dialog = builder.create();

        final TextView t1 = view.findViewById(R.id.t1);
        final TextView t2 = view.findViewById(R.id.t2);
        final TextView t3 = view.findViewById(R.id.t3);
        final TextView t4 = view.findViewById(R.id.t4);
        final TextView tex = view.findViewById(R.id.tex);
        Button no = view.findViewById(R.id.no1);
        Button yes = view.findViewById(R.id.yes1);

        // The seller uid comes from the model that was tapped, not from any adapter field.
        t1.setText(model1.getUid());
        t2.setText(profileImage);
        t3.setText(phone);
        t4.setText(SESSION);
        tex.setText("Do you want to make CHAT with:\nTHE MARKETER");


        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String uid = t1.getText().toString();
                String image = t2.getText().toString();
                String name = t3.getText().toString();


                // The extras are read from the dialog's text views at tap time, not from the
                // fields. Later binds therefore do not change what this dialog sends.
                Intent intent2 = new Intent(context, ChatActivity.class);
                intent2.putExtra("senderID", uid);
                intent2.putExtra("profileImage", image);
                intent2.putExtra("name", name);
                context.startActivity(intent2);

                dialog.dismiss();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // No list item is touched here, so the dialog's contents stay fixed while it is open.
        dialog.show();
    }

    /**
     * Queries Users for records whose uid child equals the signed-in uid. The listener is
     * persistent, so any edit to that record runs this again and updates the fields.
     */
    private void loadMyInfo() {

        DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child("Users");
        ref.orderByChild("uid").equalTo(firebaseAuth.getUid()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The currency pair is recorded before the loop so a change can be detected
                // afterwards. Before the first bind it reads "null null".
                String bound = currencySymbol + " " + currencyValue;
                for (DataSnapshot ds : snapshot.getChildren()) {
                    String accountType = "" + ds.child("accountType").getValue();
                    String email = "" + ds.child("email").getValue();
                    myPhone = "" + ds.child("phone").getValue();

                    String city = "" + ds.child("city").getValue();
                    // This local shadows the field of the same name, which is why the assignment
                    // below qualifies the field with AdapterMarketRob.this.
                    String profileImage = "" + ds.child("profileImage").getValue();
                    String status = "" + ds.child("name").getValue();
                    String country = "" + ds.child("state").getValue();

                    String lat = "" + ds.child("latitude").getValue();
                    String lon = "" + ds.child("longitude").getValue();
                    // The currency symbol and rate are read from the stateSymbol and stateValue
                    // children, and kept only when the record has a stateValue.
                    String state = "" + ds.child("stateSymbol").getValue();
                    String value = "" + ds.child("stateValue").getValue();

                    // A record without stateValue leaves the currency as it was. That is the
                    // fallback set during binding, or an earlier value.
                    if (ds.hasChild("stateValue")) {
                        currencySymbol = state;
                        currencyValue = value;
                    }

                    // More than one matching record would leave the last child's values, because
                    // each pass through the loop overwrites the fields.
                    AdapterMarketRob.this.profileImage = profileImage;
                    name = status;

                    myLatitude = lat;
                    myLongitude = lon;

                }
                // Rows already bound show the old currency: bind them again when it
                // changes.
                if (!bound.equals(currencySymbol + " " + currencyValue)) {
                    // This runs only when the symbol or rate text differs. For example, "N 1"
                    // becoming "$ 500" rebinds every row, and an unchanged pair causes no rebind.
                    notifyDataSetChanged();
                }
            }

            // A cancelled query leaves every field as it was, so rows keep their current currency.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * This reads Users/<sellerUid> once for the tapped row's seller, then checks both ends'
     * coordinates before the map opens. Only the shop fields are kept; name, profileImage and
     * shopOpen are discarded. The child(sellerUid) call throws if the model's uid is null.
     */
    private void loadShopDetail(String sellerUid) {

        // Reads the seller's record by key, once, rather than through a uid query.
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child("Users").child(sellerUid);
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                String name = "" + snapshot.child("name").getValue();
                shopName = "" + snapshot.child("shopName").getValue();
                shopEmail = "" + snapshot.child("email").getValue();
                shopPhone = "" + snapshot.child("phone").getValue();
                shopAddress = "" + snapshot.child("address").getValue();
                // These fields are overwritten on each tap. openMap uses the last seller read.
                shopLatitude = "" + snapshot.child("latitude").getValue();
                shopLongitude = "" + snapshot.child("longitude").getValue();
                String profileImage = "" + snapshot.child("profileImage").getValue();
                String shopOpen = "" + snapshot.child("shopOpen").getValue();

                // The first check needs both coordinates to match to mean "yourself".
                // myLatitude is null until loadMyInfo
                // has delivered data.
                if (!myLatitude.equals("") && myLatitude.equals(shopLatitude) && myLongitude.equals(shopLongitude)) {
                    Toast.makeText(context, "You cannot locate  yourself", Toast.LENGTH_SHORT).show();
                } else if (myLatitude.equals("") || myLongitude.equals("")) {
                    Toast.makeText(context, "Please, update your location first..", Toast.LENGTH_SHORT).show();
                } else if (shopLatitude.equals("") || shopLongitude.equals("")) {
                    Toast.makeText(context, "Seller did not add his or her location", Toast.LENGTH_SHORT).show();
                } else {
                    // The map opens only after both coordinate pairs passed the checks, so openMap
                    // sees the values just read.
                    openMap();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Queries VEDIOSID for children whose id child equals the literal text "id". Each match
     * overwrites the static fields, so the last child read wins. The listener is persistent and
     * re-runs on changes.
     */
    private void Video() {


        DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child("VEDIOSID");
        ref.orderByChild("id").equalTo("id").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                for (DataSnapshot ds : snapshot.getChildren()) {
                    API = "" + ds.child("API_KEY").getValue();
                    SESSION = "" + ds.child("SESSION_ID").getValue();
                    // Values are stored as strings, so a missing child gives the text "null", and
                    // that text would be passed to CallingActivity.
                    TOKEN = "" + ds.child("TOKEN").getValue();

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // Read failures are shown to the user, unlike loadMyInfo and loadShopDetail, which
                // ignore theirs.
                Toast.makeText(context, "ERROR: " + error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

}
