/*
 * Shows a list of market products in a RecyclerView. Each product gets one inflated marketview row
 * with price, title, description, state and image, plus buttons to dial the seller, open a map
 * route, chat or start a video call. The constructor starts two Firebase listeners. One copies the
 * signed-in user's profile (location, image, currency symbol and rate) into adapter fields. The
 * other copies video-call values into static fields. onBindViewHolder converts prices with those
 * fields and wires click handlers that read them again later for dialogs, the map intent or other
 * activities.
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
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.miriza.glocery.R;
import com.miriza.glocery.activities.CallingActivity;
import com.miriza.glocery.activities.ChatActivity;
import com.miriza.glocery.activities.ViewProductDetailActivity;
import com.miriza.glocery.models.ModelMarketNewProducts;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Keeps a single set of user, shop and call values for all rows; rows differ only in the model
 * found at their position.
 */
public class AdapterMarketNewProducts extends RecyclerView.Adapter<AdapterMarketNewProducts.HolderMarket> {
    private Context context;
    /**
     * The caller's list is held by reference, so after the caller changes it, a notify call is
     * needed before the row count and contents follow.
     */
    public ArrayList<ModelMarketNewProducts> modelMarketNewProducts,filterList;
    /**
     * These start as null and are filled by Firebase listeners. The my* fields describe the
     * signed-in user, the shop* fields describe the seller whose location was last requested, and
     * currencySymbol/currencyValue drive price conversion.
     */
    private String myPhone,name,profileImage,myLatitude,myLongitude,currencySymbol,currencyValue,phone,currentUserId,shopLatitude,shopAddress,shopLongitude, shopPhone, shopName, shopEmail;
    /**
     * Static, so every adapter instance shares them; Video() fills them and the video dialog reads
     * them, and they stay null until the first snapshot arrives.
     */
    private static String API,SESSION,TOKEN;
    private FirebaseAuth firebaseAuth;
    public AdapterMarketNewProducts(Context context, ArrayList<ModelMarketNewProducts> modelMarketNewProducts) {
        this.context = context;
        this.modelMarketNewProducts = modelMarketNewProducts;
        // filterList aliases the same list object rather than copying it, and getItemCount and
        // binding read only modelMarketNewProducts.
        this.filterList = modelMarketNewProducts;
        firebaseAuth= FirebaseAuth.getInstance();
        // Video() attaches its listener whether or not anyone is signed in, while checkUser
        // attaches the profile listener only for a signed-in user.
        Video();
        // checkUser and Video each register a persistent Firebase listener, once. They keep
        // updating the shared fields, which hold one set of values for the whole adapter, not one
        // per row.
        checkUser();
    }

    @NonNull
    @Override
    public HolderMarket onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the row's layout params while leaving
        // RecyclerView to attach the view itself.
        View view= LayoutInflater.from(context).inflate(R.layout.marketview, parent,false);
        return new HolderMarket(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderMarket holder, int position) {

        //get data
        ModelMarketNewProducts modelMarket = modelMarketNewProducts.get(position);
        // Only the model at this position is read, so row content always matches the list order at
        // bind time.
        String id = modelMarket.getProductId();
        final String title = modelMarket.getProductTitle();
        String description = modelMarket.getProductDescription();
        String category = modelMarket.getProductCategory();
        String quantity = modelMarket.getProductQuantity();
        String icon = modelMarket.getProductIcon();
        String originalPrice = modelMarket.getOriginalPrice();
        String discountPrice = modelMarket.getDiscountPrice();
        String note = modelMarket.getDiscountNote();
        String discountAvailable = modelMarket.getDiscountAvailable();
        String setTime = modelMarket.getTimestamp();
        // phone is an adapter field, overwritten on each bind. Click handlers that read it later
        // see the most recently bound row, which need not be the row that was tapped.
        phone= modelMarket.getPhone();
        final String state = modelMarket.getState();

        //set data
        if (currencyValue != null && currencySymbol != null){
            // Prices are divided by the rate, not multiplied. For example, discountPrice "500",
            // originalPrice "800" and currencyValue "250" give 2.0 and 3.2, shown as the symbol
            // followed by " 2.0" and " 3.2".
            float discount = Float.parseFloat(discountPrice+ "");
            float rate = Float.parseFloat(currencyValue+ "");
            float original = Float.parseFloat(originalPrice+ "");
            float convertedDiscount = discount/rate;
            float convertedOriginal = original / rate;
            holder.discountedTv.setText(currencySymbol + " " +convertedDiscount);
            holder.originalPriceTv.setText( currencySymbol + " " + convertedOriginal);
        }
        else {
            // Writing the fallback into the fields means every later bind takes the first branch
            // with "N" and rate 1 until the user listener overwrites them. Float.parseFloat throws
            // NumberFormatException for a null price (it becomes "null"), and a stored rate of
            // "0" gives Infinity or NaN instead of an exception.
            currencySymbol= "N";
            // With a rate of "1", a discount price of "500" is shown as "N 500.0", because the
            // float keeps its decimal part when appended to the string.
            currencyValue = "1";
            float discount = Float.parseFloat(discountPrice+ "");
            float rate = Float.parseFloat(currencyValue+ "");
            float original = Float.parseFloat(originalPrice+ "");
            float convertedDiscount = discount/rate;
            float convertedOriginal = original / rate;
            holder.discountedTv.setText(currencySymbol + " " +convertedDiscount);
            holder.originalPriceTv.setText(currencySymbol + " " +convertedOriginal);
        }

        holder.stateTv.setText(state);
        holder.titlTv.setText(title);
        holder.descriptionTv.setText(description);
        // The flag is ORed into the existing paint flags so the others survive, and setting it on
        // every bind keeps recycled holders struck through.
        holder.originalPriceTv.setPaintFlags(holder.originalPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        //show initially
        try {
            // Picasso loads asynchronously, so the catch covers only exceptions thrown while
            // starting the load; in that case the cart icon is shown instead.
            Picasso.get().load(icon).into(holder.productIconIv);
        } catch (Exception e) {
            holder.productIconIv.setImageResource(R.drawable.ic_baseline_shopping_cart_24);
        }

        // The listener captures this bind's modelMarket, so the lookup uses this row's seller uid;
        // rebinding the holder replaces the listener.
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

        //if user click show product detail pass id of product
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //pass product id
                Intent intent = new Intent(context, ViewProductDetailActivity.class);
                // Each extra is read from the row's model at tap time, so the detail screen gets
                // the tapped product even after other rows are bound.
                intent.putExtra("id",modelMarket .getProductId());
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

        // Resets the call toggle on every bind, because a recycled holder may still be showing
        // another row's phone number text.
        holder.callImg.setVisibility(View.VISIBLE);
        holder.callTxt.setVisibility(View.GONE);
        holder.callImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap swaps the icon for the seller's number, a tap on the number opens
                // the dialer, and the icon then returns.
                holder.callTxt.setVisibility(View.VISIBLE);
                holder.callTxt.setText(modelMarket.getPhone());
                holder.callImg.setVisibility(View.GONE);

                holder.callTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL only fills the dialer with the tel: number, so no call
                        // permission is needed and the user still presses call.
                        final Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + modelMarket.getPhone()));
                        context.startActivity(callIntent);
                        holder.callImg.setVisibility(View.VISIBLE);
                        holder.callTxt.setVisibility(View.GONE);
                    }
                });
            }

        });

        holder.productIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a dialog with the enlarged product image for this row.
                showPic(modelMarket);
            }
        });

        holder.chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firebaseAuth.getCurrentUser() == null) {
                    Toast.makeText(context, "Try to create account to get all features", Toast.LENGTH_SHORT).show();
                }else {
                    // Comparing the signed-in uid with the row's seller uid stops a seller from
                    // opening a chat with their own listing.
                    String myUid = "" + firebaseAuth.getCurrentUser().getUid();
                    if (myUid.equals(modelMarket.getUid())) {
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
                }else {
                    // Same self-check as chat: a seller's own listing cannot start a video call to
                    // themselves.
                    String myUid = "" + firebaseAuth.getCurrentUser().getUid();
                    if (myUid.equals(modelMarket.getUid())) {
                        Toast.makeText(context, "You cannot make video call to yourself", Toast.LENGTH_SHORT).show();

                    } else {
                        detailsBottomSheetVideo(modelMarket);
                    }
                }
            }
        });

    }

    /**
     * Builds a yes/no dialog from the show layout. The chat values are stored in text views t1–t4
     * and read back when yes is pressed, so they are taken when the dialog opens and later
     * listener updates do not change an open dialog.
     */
    private void detailsBottomSheetChat(ModelMarketNewProducts modelMarket) {
        View view = LayoutInflater.from(context).inflate(R.layout.show,null);
        AlertDialog.Builder arlBuilder = new AlertDialog.Builder(context);

        arlBuilder.setView(view);
        final AlertDialog alertDialog = arlBuilder.create();

        final TextView t1 = view.findViewById(R.id.t1);
        final TextView t2 = view.findViewById(R.id.t2);
        final TextView t3 = view.findViewById(R.id.t3);
        final TextView t4 = view.findViewById(R.id.t4);
        TextView tex = view.findViewById(R.id.tex);
        final Button no = view.findViewById(R.id.no1);
        final Button yes = view.findViewById(R.id.yes1);

        t1.setText(modelMarket.getUid());
        // profileImage is the signed-in user's own image taken from loadMyInfo, not the seller's.
        t2.setText(profileImage);
        t3.setText(phone);
        t4.setText(SESSION);
        tex.setText("Do you want to make CHAT with:" + "\n" + "THE MARKETER");

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ChatActivity receives the seller uid under "senderID". The text from t3, the
                // phone, is sent as "name".
                String receiverId = t1.getText().toString();
                String image = t2.getText().toString();
                String name = t3.getText().toString();

                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("senderID", receiverId);
                intent.putExtra("profileImage", image);
                intent.putExtra("name", name);
                context.startActivity(intent);
                // Dismissing after starting ChatActivity keeps the dialog from remaining over the
                // list when the user returns.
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
     * Same dialog as the chat one, carrying the seller uid and the three static video values. If
     * Video() has not delivered yet, setText(null) leaves the views empty, so empty strings are
     * passed on.
     */
    private void detailsBottomSheetVideo(ModelMarketNewProducts modelMarket) {
        View view = LayoutInflater.from(context).inflate(R.layout.show,null);
        AlertDialog.Builder arlBuilder = new AlertDialog.Builder(context);

        arlBuilder.setView(view);
        final AlertDialog alertDialog = arlBuilder.create();

        final TextView t1 = view.findViewById(R.id.t1);
        final TextView t2 = view.findViewById(R.id.t2);
        final TextView t3 = view.findViewById(R.id.t3);
        final TextView t4 = view.findViewById(R.id.t4);
        TextView tex = view.findViewById(R.id.tex);
        final Button no = view.findViewById(R.id.no1);
        final Button yes = view.findViewById(R.id.yes1);

        t1.setText(modelMarket.getUid());
        t2.setText(API);
        t3.setText(TOKEN);
        t4.setText(SESSION);
        tex.setText("Do you want to make VIDEO call to:" + "\n" + "THE MARKETER");

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String receiverId = t1.getText().toString();
                String api = t2.getText().toString();
                String token = t3.getText().toString();
                String sessionId = t4.getText().toString();


                // The seller uid and the three video values go to CallingActivity under these
                // extra keys.
                Intent intent = new Intent(context, CallingActivity.class);
                intent.putExtra("visit_user_id", receiverId);
                intent.putExtra("API_KEY", api);
                intent.putExtra("SESSION_ID", sessionId);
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

    @Override
    public int getItemCount() {
        // The count comes from the same list that binding indexes, so positions stay in range as
        // long as the caller notifies after changing it.
        return modelMarketNewProducts.size();
    }

    /**
     * Runs only once, from the constructor. A sign-in after the adapter is built does not start
     * the profile listener, so prices keep the fallback currency in that adapter.
     */
    private void checkUser() {
        if (firebaseAuth.getCurrentUser() != null) {
            loadMyInfo();
            currentUserId = firebaseAuth.getCurrentUser().getUid();
        }

    }

    /**
     * The dialog has no buttons; it closes by the usual dialog dismissal.
     */
    private void showPic(ModelMarketNewProducts modelMarket) {

        //inflate layout for dialog
        LayoutInflater inflater= LayoutInflater.from(context);
        View view= inflater.inflate(R.layout.dialog_pictur,null);

        //initialize views
        ImageView pictureTv=view.findViewById(R.id.pictureTv);

        //get data from model
        String image= modelMarket.getProductIcon();

        //set dialog
        AlertDialog.Builder builder= new AlertDialog.Builder(context);
        builder.setView(view);

        //set image
        try {
            // The placeholder shows while Picasso loads, and the catch covers failures when
            // starting the request.
            Picasso.get().load(image).placeholder(R.drawable.ic_baseline_shopping_cart_24).into(pictureTv);
        }catch (Exception e){
            pictureTv.setImageResource(R.drawable.ic_baseline_shopping_cart_24);
        }

        //show dialog
        builder.create().show();

    }

    /**
     * Joins the user's and the shop's latitude,longitude pairs into a maps URL and lets
     * ACTION_VIEW hand it to an app that handles it. It is called only from loadShopDetail after
     * its checks pass, so the shop fields belong to the tapped seller.
     */
    private void openMap() {
        String address = "https://maps.google.com/maps?addr=" + myLatitude + "," + myLongitude + "&daddr=" + shopLatitude + "," + shopLongitude;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
        context.startActivity(intent);
    }

    /**
     * Reads the signed-in user's record and keeps listening, so later edits to location, image or
     * currency reach the adapter fields without rebuilding it.
     */
    private void loadMyInfo() {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Users");
        // The Users node is queried by its "uid" child and expected to match one record. Every
        // change to that record re-runs the body.
        ref.orderByChild("uid").equalTo(firebaseAuth.getUid())
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // The currency is captured before the loop so the check below can tell
                        // whether this snapshot changed it. For example, going from "N 1" to "$
                        // 250" makes the strings differ and triggers a full rebind.
                        String bound = currencySymbol + " " + currencyValue;
                        for (DataSnapshot ds : snapshot.getChildren()) {

                            String accountType = "" + ds.child("accountType").getValue();
                            String email = "" + ds.child("email").getValue();
                            myPhone = "" + ds.child("phone").getValue();
                            String phonCode = "" + ds.child("city").getValue();
                            profileImage = "" + ds.child("profileImage").getValue();
                            name = "" + ds.child("name").getValue();
                                String STATE=""+ds.child("state").getValue();
                            myLatitude = "" + ds.child("latitude").getValue();
                            myLongitude = "" + ds.child("longitude").getValue();
                            // Currency changes only when the record has stateValue; otherwise the
                            // previous values, possibly the "N"/"1" fallback, stay in place.
                            if (ds.hasChild("stateValue")) {
                                currencySymbol =""+ds.child("stateSymbol").getValue();
                                currencyValue=""+ds.child("stateValue").getValue();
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
     * Fetches the seller once per tap and decides between a toast and opening the map, based on
     * both sets of coordinates.
     */
    private void loadShopDetail(String sellerUid) {
            //database Reference
            DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Users");

            //get the tapped row's seller details once, then check both ends' coordinates
            reference.child(sellerUid).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {

                    String userName = "" + snapshot.child("name").getValue();
                    // Each tap overwrites the shop* fields, which openMap then reads when building
                    // the route.
                    shopName = "" + snapshot.child("shopName").getValue();
                    shopEmail = "" + snapshot.child("email").getValue();
                    shopPhone = "" + snapshot.child("phone").getValue();
                    shopAddress = "" + snapshot.child("address").getValue();
                    shopLatitude = "" + snapshot.child("latitude").getValue();
                    shopLongitude = "" + snapshot.child("longitude").getValue();
                    String shopImage = "" + snapshot.child("profileImage").getValue();
                    String shopTimeOpen = "" + snapshot.child("shopOpen").getValue();

                    // myLatitude stays null until loadMyInfo has delivered data, so equals here
                    // throws a NullPointerException if the button is tapped before that. Values
                    // missing in the database arrive as the string "null", not "", because of the
                    // "" + concatenation. The same-location test matches when both coordinates
                    // are equal.
                    if (!myLatitude.equals("") && myLatitude.equals(shopLatitude) && myLongitude.equals(shopLongitude)) {
                        //same location
                        Toast.makeText(context, "You cannot locate  yourself", Toast.LENGTH_SHORT).show();
                    } else if (myLatitude.equals("") || myLongitude.equals("")) {
                        //user didnt enter his current location
                        Toast.makeText(context, "Please, update your location first..", Toast.LENGTH_SHORT).show();
                    } else if (shopLatitude.equals("") || shopLongitude.equals("")) {
                        //seller didnt enter his shop location
                        Toast.makeText(context, "Seller did not add his or her location", Toast.LENGTH_SHORT).show();
                    } else {
                        // Reached only when both coordinate pairs are present and differ, so the
                        // map gets two distinct points.
                        openMap();
                    }
                }


                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });

        }

    /**
     * Listens on VEDIOSID for children whose id child equals the literal "id". Each child
     * overwrites the statics, so with several matches the last one wins.
     */
    private void Video() {
        //database Reference
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("VEDIOSID");

        //get video details
        Query query = reference.orderByChild("id").equalTo("id");
        query.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                for (DataSnapshot ds : snapshot.getChildren()) {
                    //get data
                    API = "" + ds.child("API_KEY").getValue();
                    SESSION = "" + ds.child("SESSION_ID").getValue();
                    TOKEN = "" + ds.child("TOKEN").getValue();

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // Unlike the other listeners, a cancelled read here shows the database error
                // message in a long toast.
                Toast.makeText(context, "ERROR: " + error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    //view holder class
    public class HolderMarket extends RecyclerView.ViewHolder{

        /**
         * Row views are looked up once per holder and reused on each bind; callTxt and callImg
         * take turns being visible.
         */
        private TextView discountedTv,originalPriceTv,descriptionTv,titlTv,stateTv,callTxt;
        private ImageButton view;
        private ImageView productIconIv,location,video,callImg,chat;

        /**
         * Every findViewById runs here so binding does not search the row's view tree each time.
         */
        public HolderMarket(@NonNull View itemView) {
            super(itemView);

            productIconIv=itemView.findViewById(R.id.productIconTv);
            stateTv=itemView.findViewById(R.id.stateTv);
            descriptionTv=itemView.findViewById(R.id.descriptionTv);
            titlTv=itemView.findViewById(R.id.titleTv);
            discountedTv=itemView.findViewById(R.id.discountedTv);
            originalPriceTv=itemView.findViewById(R.id.originalPriceTv);
            location=itemView.findViewById(R.id.location);
            video=itemView.findViewById(R.id.video);
            callImg = itemView.findViewById(R.id.callImg);
            chat = itemView.findViewById(R.id.chat);
            callTxt = itemView.findViewById(R.id.callTxt);

            // This button opens the product detail screen for the bound row.
            view =itemView.findViewById(R.id.view);
        }
    }
}
