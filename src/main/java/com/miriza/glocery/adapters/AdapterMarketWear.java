/*
 * Shows a list of market products in a RecyclerView and wires each row's buttons to a product
 * detail screen, the dialer, a picture dialog, chat, video calling and a maps route to the seller.
 * The constructor starts two lasting Firebase listeners. One fills static video-call credentials.
 * The other fills the signed-in user's phone, picture, coordinates and currency into instance
 * fields, which binding and click handlers read later. Those listeners run asynchronously, so a
 * bind or tap that comes before their first callback sees null fields or the "N"/1 currency
 * fallback. A tap on a location icon reads the seller's record once and then either shows a toast
 * or opens a route from the user's coordinates to the seller's.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.miriza.glocery.R;
import com.miriza.glocery.activities.CallingActivity;
import com.miriza.glocery.activities.ChatActivity;
import com.miriza.glocery.activities.ViewProductDetailActivity;
import com.miriza.glocery.models.ModelMarketWears;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterMarketWear extends RecyclerView.Adapter<AdapterMarketWear.HolderMarket> {
    private Context context;
    /**
     * onBindViewHolder indexes this list by adapter position and getItemCount returns its size, so
     * any change to its contents needs a matching notify call before the next layout.
     */
    public ArrayList<ModelMarketWears> modelMarketWears, filterList;
    private FirebaseAuth firebaseAuth;
    //shopDetail
    private String shopName, shopEmail, shopPhone, shopAddress, shopLatitude, shopLongitude;
    //myDetail
    private String myPhone, myLatitude, myLongitude, currentUserId;
    /**
     * Prices are stored in the base unit and divided by currencyValue for display. A currencyValue
     * of "0" makes the float division yield Infinity rather than throw.
     */
    private String currencySymbol, currencyValue;
    /**
     * Overwritten on every bind with that row's phone, so it holds the phone of the most recently
     * bound row; detailsBottomSheetChat copies it into its dialog.
     */
    private String phone;
    /**
     * Set from the signed-in user's record by loadMyInfo; a missing child becomes the string
     * "null".
     */
    private String profileImage;
    private String name;
    /**
     * Static, so all adapter instances share these three values; they stay null until the Video
     * listener's first callback and are then replaced on each change.
     */
    private static String API;
    private static String SESSION;
    private static String TOKEN;

    /**
     * filterList is the same list object as modelMarketWears, not a copy, so changes to one are
     * visible through the other.
     */
    public AdapterMarketWear(Context context, ArrayList<ModelMarketWears> modelMarketWears) {
        this.context = context;
        this.modelMarketWears = modelMarketWears;
        this.filterList = modelMarketWears;
        // getCurrentUser() is called inside the click handlers rather than here, so signing in or
        // out after construction changes how later taps behave.
        firebaseAuth = FirebaseAuth.getInstance();
        // Each call registers a persistent addValueEventListener, once, that keeps updating the
        // shared fields whenever the data changes.
        Video();
        // loadMyInfo starts only if a user is signed in at construction, so a sign-in after that
        // does not fill the user fields for this adapter.
        checkUser();
    }

    @NonNull
    @Override
    public AdapterMarketWear.HolderMarket onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the RecyclerView's layout params
        // while leaving the attaching to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.marketview, parent, false);
        return new AdapterMarketWear.HolderMarket(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterMarketWear.HolderMarket holder, int position) {
        final ModelMarketWears modelMarket = modelMarketWears.get(position);

        modelMarket.getProductId();
        String productTitle = modelMarket.getProductTitle();
        String productDescription = modelMarket.getProductDescription();
        modelMarket.getProductCategory();
        String productQuantity = modelMarket.getProductQuantity();
        String productIcon = modelMarket.getProductIcon();
        String originalPrice = modelMarket.getOriginalPrice();
        String discountPrice = modelMarket.getDiscountPrice();
        modelMarket.getDiscountNote();
        modelMarket.getDiscountAvailable();
        modelMarket.getTimestamp();
        // This write happens on every bind, including rebinds after notifyDataSetChanged and
        // recycled rows scrolling back in.
        phone = modelMarket.getPhone();
        modelMarket.getPhone();
        String state = modelMarket.getState();

        // Both currency fields are filled only by loadMyInfo's listener, which runs
        // asynchronously, so early binds usually take the fallback branch. Prices must be
        // number strings, because Float.parseFloat throws on text such as the "null"
        // string that "" + null produces. For example, discount 5000 with rate 500 shows
        // "<symbol> 10.0".
        if (currencyValue != null && currencySymbol != null) {
            float discount = Float.parseFloat("" + discountPrice);
            float rate = Float.parseFloat("" + currencyValue);
            float original = Float.parseFloat("" + originalPrice);

            float convertedDiscount = discount / rate;
            float convertedOriginal = original / rate;

            holder.discountedTv.setText(currencySymbol + " " + convertedDiscount);
            holder.originalPriceTv.setText(currencySymbol + " " + convertedOriginal);
        } else {
            // Setting the fields here means later binds take the first branch with "N" and 1 until
            // loadMyInfo overwrites them. With rate 1 the price is shown unchanged as a float, so
            // 5000 becomes "N 5000.0".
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
        holder.titlTv.setText(productTitle);
        holder.descriptionTv.setText(productDescription);
        // The flag is OR-ed into the existing flags so other paint flags survive. Setting it on
        // each bind keeps the strike-through on every reused holder.
        holder.originalPriceTv.setPaintFlags(holder.originalPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        //Picasso rejects an empty path, so such a row, even a recycled one, shows the placeholder
        if (!productIcon.isEmpty()) {
            // Picasso loads asynchronously; loading into an ImageView that already has a pending
            // request replaces that request, so a fast-scrolled row does not end up with another
            // row's image.
            Picasso.get().load(productIcon).into(holder.productIconIv);
        } else {
            holder.productIconIv.setImageResource(R.drawable.ic_baseline_shopping_cart_24);
        }

        //location
        holder.location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (firebaseAuth.getCurrentUser() == null) {
                    Toast.makeText(context, "Try to create account to get all features", Toast.LENGTH_SHORT).show();
                } else {
                    // The row's uid is the seller's key under "Users"; every tap starts a fresh
                    // one-time read.
                    loadShopDetail(modelMarket.getUid());
                }
            }
        });

        //view
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //goto detail activity
                Intent i = new Intent(context, ViewProductDetailActivity.class);
                i.putExtra("id", modelMarket.getProductId());
                i.putExtra("phone", modelMarket.getPhone());
                i.putExtra("productIcon", modelMarket.getProductIcon());
                i.putExtra("discountPrice", modelMarket.getDiscountPrice());
                i.putExtra("originalPrice", modelMarket.getOriginalPrice());
                i.putExtra("visit_user_id", modelMarket.getUid());
                i.putExtra("productDescription", modelMarket.getProductDescription());
                i.putExtra("productTitle", modelMarket.getProductTitle());
                i.putExtra("discountNote", modelMarket.getDiscountNote());
                i.putExtra("", productQuantity);
                i.putExtra("productCategory", modelMarket.getProductCategory());
                context.startActivity(i);
            }
        });

        // A recycled holder may have been left showing the phone text, so each bind resets it to
        // the icon.
        holder.callImg.setVisibility(View.VISIBLE);
        holder.callTxt.setVisibility(View.GONE);
        //call
        holder.callImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap swaps the icon for the phone number, and only a tap on that number
                // dials. Each reveal installs a new listener on callTxt that replaces the earlier
                // one.
                holder.callTxt.setVisibility(View.VISIBLE);
                holder.callTxt.setText(modelMarket.getPhone());
                holder.callImg.setVisibility(View.GONE);
                holder.callTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call, so no call permission is needed.
                        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                        dialIntent.setData(Uri.parse("tel:" + modelMarket.getPhone()));
                        context.startActivity(dialIntent);
                        // Restoring the icon after dialing means the next call needs the two-step
                        // tap again.
                        holder.callImg.setVisibility(View.VISIBLE);
                        holder.callTxt.setVisibility(View.GONE);
                    }
                });
            }
        });

        //show
        holder.productIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPic(modelMarket);
            }
        });

        //chat
        holder.chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three cases, checked in order: no user, a toast; the user is the seller, a
                // toast; otherwise the confirmation dialog opens.
                if (firebaseAuth.getCurrentUser() == null) {
                    Toast.makeText(context, "Try to create account to get all features", Toast.LENGTH_SHORT).show();
                } else if (firebaseAuth.getCurrentUser().getUid().equals(modelMarket.getUid())) {
                    Toast.makeText(context, "You cannot send message to yourself", Toast.LENGTH_SHORT).show();
                } else {
                    detailsBottomSheetChat(modelMarket);
                }
            }
        });

        //video
        holder.video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (firebaseAuth.getCurrentUser() == null) {
                    Toast.makeText(context, "Try to create account to get all features", Toast.LENGTH_SHORT).show();
                } else if (firebaseAuth.getCurrentUser().getUid().equals(modelMarket.getUid())) {
                    Toast.makeText(context, "You cannot make video call to yourself", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog reads the static credentials when it opens, not when the row is
                    // bound.
                    detailsBottomSheetVideo(modelMarket);
                }
            }
        });

    }

    /**
     * Builds a yes/no confirmation dialog whose values are held in the text views t1 to t4 and
     * read back when yes is tapped. If the Video listener has not yet delivered, setText(null)
     * leaves those views empty, so the extras carry empty strings.
     */
    private void detailsBottomSheetVideo(ModelMarketWears modelMarket) {
        // A null root suits a dialog content view, which the dialog attaches itself.
        View view = LayoutInflater.from(context).inflate(R.layout.show, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        // The dialog is created before the listeners are set so they can close over it and dismiss
        // it.
        AlertDialog alertDialog = builder.create();
        TextView t1 = view.findViewById(R.id.t1);
        TextView t2 = view.findViewById(R.id.t2);
        TextView t3 = view.findViewById(R.id.t3);
        TextView t4 = view.findViewById(R.id.t4);
        TextView textex = view.findViewById(R.id.tex);
        Button no = view.findViewById(R.id.no1);
        Button yes = view.findViewById(R.id.yes1);

        t1.setText(modelMarket.getUid());
        t2.setText(API);
        t3.setText(TOKEN);
        t4.setText(SESSION);
        textex.setText("Do you want to make VIDEO call to:\n" + "THE MARKETER");

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values come back from the views as strings, so a null field arrives as ""
                // rather than null.
                String uid = t1.getText().toString();
                String api = t2.getText().toString();
                String token = t3.getText().toString();
                String session = t4.getText().toString();
                // CallingActivity receives the seller's uid together with the three credential
                // values under fixed extra keys.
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
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Uses the same layout and flow as detailsBottomSheetVideo. Here t2 holds the signed-in user's
     * profileImage and t3 holds the phone field, which is the phone of the most recently bound
     * row.
     */
    private void detailsBottomSheetChat(ModelMarketWears modelMarket) {
        View view = LayoutInflater.from(context).inflate(R.layout.show, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        TextView t1 = view.findViewById(R.id.t1);
        TextView t2 = view.findViewById(R.id.t2);
        TextView t3 = view.findViewById(R.id.t3);
        TextView t4 = view.findViewById(R.id.t4);
        TextView textex = view.findViewById(R.id.tex);
        Button no = view.findViewById(R.id.no1);
        Button yes = view.findViewById(R.id.yes1);

        t1.setText(modelMarket.getUid());
        t2.setText(profileImage);
        t3.setText(phone);
        t4.setText(SESSION);
        textex.setText("Do you want to make CHAT with:\n" + "THE MARKETER");

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uid = t1.getText().toString();
                String profile = t2.getText().toString();
                // The text from t3, that is the phone value, is sent under the "name" extra.
                String name = t3.getText().toString();
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("senderID", uid);
                intent.putExtra("profileImage", profile);
                intent.putExtra("name", name);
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
        // The count comes from modelMarketWears, which onBindViewHolder also indexes.
        return modelMarketWears.size();
    }


    /**
     * The order of the two calls does not matter, because loadMyInfo only registers a listener,
     * and that listener runs later.
     */
    private void checkUser() {
        if (firebaseAuth.getCurrentUser() != null) {
            loadMyInfo();
            currentUserId = firebaseAuth.getCurrentUser().getUid();
        }
    }

    /**
     * Picasso's load throws on an empty path, which the catch turns into the cart placeholder.
     * Other failures happen later and asynchronously, so this catch does not see them.
     */
    private void showPic(ModelMarketWears modelMarket) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pictur, null);
        ImageView image = view.findViewById(R.id.pictureTv);
        String icon = modelMarket.getProductIcon();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        try {
            // The placeholder shows while the image loads.
            Picasso.get().load(icon).placeholder(R.drawable.ic_baseline_shopping_cart_24).into(image);
        } catch (Exception e) {
            image.setImageResource(R.drawable.ic_baseline_shopping_cart_24);
        }
        builder.create().show();
    }

    /**
     * Needs both coordinate pairs to be set already: the user's by loadMyInfo and the shop's by
     * loadShopDetail. For example, user "6.5","3.3" and shop "6.6","3.4" give
     * "...addr=6.5,3.3&daddr=6.6,3.4". Any app that handles ACTION_VIEW for that URL can open it.
     */
    private void openMap() {
        String address = "https://maps.google.com/maps?addr=" + myLatitude + "," + myLongitude + "&daddr=" + shopLatitude + "," + shopLongitude;
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(address));
        context.startActivity(intent);
    }

    /**
     * The query matches the signed-in user's uid. "" + getValue() turns a missing child into the
     * string "null", not into null or an empty string. The currency is only set when the record
     * has a stateValue.
     */
    private void loadMyInfo() {
        FirebaseDatabase.getInstance().getReference().child("Users")
                .orderByChild("uid")
                .equalTo(firebaseAuth.getUid())
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // The currency is captured before the loop so the values can be compared
                        // after all children have been read. On the first callback this is often
                        // "N 1" from the bind fallback, or "null null" if nothing has been bound
                        // yet.
                        String bound = currencySymbol + " " + currencyValue;
                        for (DataSnapshot ds : snapshot.getChildren()) {
                            //get data
                            ds.child("accountType").getValue();
                            ds.child("email").getValue();
                            myPhone = "" + ds.child("phone").getValue();
                            ds.child("city").getValue();
                            profileImage = "" + ds.child("profileImage").getValue();
                            name = "" + ds.child("name").getValue();
                            ds.child("state").getValue();
                            myLatitude = "" + ds.child("latitude").getValue();
                            myLongitude = "" + ds.child("longitude").getValue();
                            // Without a stateValue child, both currency fields keep their previous
                            // values, including the "N"/"1" fallback.
                            if (ds.hasChild("stateValue")) {
                                currencySymbol = "" + ds.child("stateSymbol").getValue();
                                currencyValue = "" + ds.child("stateValue").getValue();
                            }
                        }
                        // Rows already bound show the old currency: bind them again when it
                        // changes.
                        if (!bound.equals(currencySymbol + " " + currencyValue)) {
                            // For example, a change from "N 1" to "$ 500" rebinds every row, so
                            // 5000 is shown again as "$ 10.0". If the string is unchanged, nothing
                            // is redrawn.
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    /**
     * The tapped row's seller uid is used as the key under "Users", read once before the
     * coordinates are checked. Missing children become the string "null" through string
     * concatenation.
     */
    private void loadShopDetail(String sellerUid) {
        FirebaseDatabase.getInstance().getReference().child("Users")
                .child(sellerUid)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        snapshot.child("name").getValue();
                        shopName = "" + snapshot.child("shopName").getValue();
                        shopEmail = "" + snapshot.child("email").getValue();
                        shopPhone = "" + snapshot.child("phone").getValue();
                        shopAddress = "" + snapshot.child("address").getValue();
                        shopLatitude = "" + snapshot.child("latitude").getValue();
                        shopLongitude = "" + snapshot.child("longitude").getValue();
                        snapshot.child("profileImage").getValue();
                        snapshot.child("shopOpen").getValue();
                        // The checks run in order. First, matching coordinates mean the user is
                        // the seller: for example, both at "6.5","3.3" shows the "locate yourself"
                        // toast. Next comes a missing user location, then a missing seller
                        // location, and only then the route. This relies on myLatitude and
                        // myLongitude already being set by loadMyInfo.
                        if (!myLatitude.equals("") && myLatitude.equals(shopLatitude) && myLongitude.equals(shopLongitude)) {
                            Toast.makeText(context, "You cannot locate  yourself", Toast.LENGTH_SHORT).show();
                        } else if (myLatitude.equals("") || myLongitude.equals("")) {
                            Toast.makeText(context, "Please, update your location first..", Toast.LENGTH_SHORT).show();
                        } else if (shopLatitude.equals("") || shopLongitude.equals("")) {
                            Toast.makeText(context, "Seller did not add his or her location", Toast.LENGTH_SHORT).show();
                        } else {
                            //open maps
                            openMap();
                        }
                    }


                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    /**
     * Each view is looked up once per holder, so onBindViewHolder only sets values and listeners
     * on fields it already has.
     */
    public class HolderMarket extends RecyclerView.ViewHolder {
        //ui views of marketview
        private ProgressBar progressBar;
        private ImageView productIconIv;
        private TextView discountedTv, descriptionTv, stateTv, originalPriceTv, titlTv;
        private ImageView location, video, callImg, chat;
        private TextView callTxt;
        private ImageButton view;

        public HolderMarket(@NonNull View itemView) {
            super(itemView);
            //init ui
            progressBar = itemView.findViewById(R.id.f);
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
     * Queries children of "VEDIOSID" whose "id" child equals the literal string "id". Each match
     * overwrites the static fields, so if several children match, the last one read wins. Each new
     * adapter adds another lasting listener that writes the same static fields.
     */
    private void Video() {
        FirebaseDatabase.getInstance().getReference().child("VEDIOSID")
                .orderByChild("id").equalTo("id")
                .addValueEventListener(new ValueEventListener() {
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
                        // Shown when the read is cancelled, for example when the database rules
                        // refuse access; the static fields then keep their earlier values.
                        Toast.makeText(context, "ERROR: " + error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

}
