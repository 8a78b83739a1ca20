/*
 * Shows product listings as RecyclerView rows and wires each row's taps to a detail screen, the
 * dialer, an image preview, map directions, and chat and video-call confirmation dialogs. The
 * constructor starts Firebase listeners that fill adapter fields later. Video() fills the static
 * API, SESSION and TOKEN values, and loadMyInfo() fills the signed-in user's location, profile
 * image and currency. onBindViewHolder reads the currency fields to convert prices, and the click
 * handlers read whatever these fields hold at tap time. Map directions need loadShopDetail to
 * store the seller's coordinates before openMap builds the URL from both ends.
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
import com.miriza.glocery.models.ModelMarketAuto;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterMarketAuto extends RecyclerView.Adapter<AdapterMarketAuto.HolderMarket> {
    /**
     * Used to inflate rows and dialogs, show toasts and start every activity this adapter opens.
     */
    private Context context;
    /**
     * The constructor points both fields at the same list passed in, so changes made through
     * either name are seen by the other.
     */
    public ArrayList<ModelMarketAuto> modelMarketAutos,filterList;
    /**
     * The shop fields are written by loadShopDetail and read by openMap. currencyValue and
     * currencySymbol are written by loadMyInfo or by the bind fallback.
     */
    private String name, shopName, shopEmail, shopPhone, shopAddress, shopLatitude, shopLongitude, currencyValue, currencySymbol;
    private String myLatitude, myLongitude, myPhone, phone, profileImage, currentUserId;
    /**
     * Static, so every instance of this adapter shares the values Video() stores. They stay null
     * until its listener first delivers data.
     */
    private static String API, TOKEN, SESSION;
    private FirebaseAuth firebaseAuth;

    /**
     * Only keeps a reference to the caller's list. Later changes to it need a notify call from the
     * caller before rows redraw.
     */
    public AdapterMarketAuto(Context context, ArrayList<ModelMarketAuto> modelMarketAutos) {
        this.context = context;
        this.modelMarketAutos = modelMarketAutos;
        this.filterList = modelMarketAutos;
        firebaseAuth = FirebaseAuth.getInstance();
        // Registers a persistent listener, so the static call values are refreshed whenever that
        // database node changes.
        Video();

        checkUser();

    }

    @NonNull
    @Override
    public AdapterMarketAuto.HolderMarket onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view= LayoutInflater.from(context).inflate(R.layout.marketview, parent, false);
        return new HolderMarket (view);
    }


    @Override
    public void onBindViewHolder(@NonNull AdapterMarketAuto.HolderMarket holder, int position) {
        // Positions index modelMarketAutos, the same list getItemCount counts.
        ModelMarketAuto modelMarket=modelMarketAutos.get(position);
        //get data
        String idd = modelMarket.getProductId();
        String title = modelMarket.getProductTitle();
        String description = modelMarket.getProductDescription();
        String category = modelMarket.getProductCategory();
        String quantity = modelMarket.getProductQuantity();
        String icon = modelMarket.getProductIcon();
        String originalPrice = modelMarket.getOriginalPrice();
        String discountPrice = modelMarket.getDiscountPrice();
        String note = modelMarket.getDiscountNote();
        String available = modelMarket.getDiscountAvailable();
        String timestamp = modelMarket.getTimestamp();
        // phone is an adapter-wide field that every bind overwrites.
        phone = modelMarket.getPhone();
        String videoCall = modelMarket.getPhone();
        String state = modelMarket.getState();

        // Both fields are null until loadMyInfo finds a stateValue or the else branch below sets
        // defaults.
        if (currencyValue != null && currencySymbol != null) {
            // Float.parseFloat throws NumberFormatException unless the price is a number string.
            // A missing value becomes the text "null" through the concatenation and also
            // throws.
            float discount = Float.parseFloat(discountPrice + "");
            // For example, a discountPrice of "500" with currencyValue "2" gives 250.0, which is
            // shown as the symbol followed by "250.0".
            float rate = Float.parseFloat(currencyValue + "");
            float original = Float.parseFloat(originalPrice + "");

            // The division is done in float, so the fraction is kept. For example, 250 / 100
            // gives "2.5".
            float convertedDiscount = discount / rate;
            float convertedOriginal = original / rate;

            holder.discountedTv.setText(currencySymbol + " " + convertedDiscount);
            holder.originalPriceTv.setText(currencySymbol + " " + convertedOriginal);
        } else {
            // Writing the defaults into the fields makes later binds take the first branch with
            // rate 1. A discount of "250" then shows as "N 250.0". loadMyInfo compares against
            // these values and rebinds if the user's record holds different ones.
            currencySymbol = "N";
            currencyValue = "1";
            float discount = Float.parseFloat(discountPrice + "");
            float rate = Float.parseFloat(currencyValue + "");
            float original = Float.parseFloat(originalPrice + "");

            float convertedDiscount = discount / rate;
            float convertedOriginal = original / rate;

            holder.discountedTv.setText(currencySymbol + " " + convertedDiscount);
            holder.originalPriceTv.setText(currencySymbol + " " + convertedOriginal);
        }


        holder.stateTv.setText(state);
        holder.titlTv.setText(title);
        holder.descriptionTv.setText(description);
        // The flag is OR-ed in so the view's other paint flags are kept.
        holder.originalPriceTv.setPaintFlags(holder.originalPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Only exceptions thrown while the request is built are caught here, such as an empty
        // path. Download failures happen later and do not reach this block.
        try {
            Picasso.get().load(icon).into(holder.productIconIv);
        } catch (Exception e) {
            holder.productIconIv.setImageResource(R.drawable.ic_baseline_shopping_cart_24);
        }
        // The seller's uid comes from this row's model, so the lookup targets the tapped listing's
        // seller.
        holder.location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (firebaseAuth.getCurrentUser() == null) {
                    Toast.makeText(context, "Try to create account to get all features", Toast.LENGTH_SHORT).show();
                } else {
                    loadShopDetail(modelMarket.getUid());
                }
            }
        });
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The row model is captured here, so the detail screen gets this row's values even
               // though the phone field may have moved on.
               Intent intent = new Intent(context, ViewProductDetailActivity.class);
                intent.putExtra("id", modelMarket.getProductId());
                intent.putExtra("phone", modelMarket.getPhone());
                intent.putExtra("productIcon", modelMarket.getProductIcon());
                intent.putExtra("discountPrice", modelMarket.getDiscountPrice());
                intent.putExtra("originalPrice", modelMarket.getOriginalPrice());
                intent.putExtra("visit_user_id", modelMarket.getUid());
                intent.putExtra("productDescription",modelMarket.getProductDescription());
                intent.putExtra("productTitle",modelMarket.getProductTitle());
                intent.putExtra("discountNote", modelMarket.getDiscountNote());
                intent.putExtra("",quantity);
                intent.putExtra("productCategory", modelMarket.getProductCategory());
                context.startActivity(intent);

            }
        });
        // Rows are recycled, so the call views are reset on each bind. Otherwise a reused row
        // could still show a number revealed on an earlier row.
        holder.callImg.setVisibility(View.VISIBLE);
        holder.callTxt.setVisibility(View.GONE);
        // The first tap swaps the icon for the seller's number. Tapping the number opens the
        // dialer with it prefilled and restores the icon. ACTION_DIAL only prefills, so no call
        // permission is involved.
        holder.callImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.callTxt.setVisibility(View.VISIBLE);
                holder.callTxt.setText(modelMarket.getPhone());
                holder.callImg.setVisibility(View.GONE);
                holder.callTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent1 = new Intent(Intent.ACTION_DIAL);
                        intent1.setData(Uri.parse("tel:" + modelMarket.getPhone()));
                        context.startActivity(intent1);
                        holder.callImg.setVisibility(View.VISIBLE);
                        holder.callTxt.setVisibility(View.GONE);
                    }
                });
            }

        });
        // Opens an enlarged preview of this row's product image.
        holder.productIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPic(modelMarket);
            }
        });
        // Signed-out users only get a toast. Signed-in users cannot open a chat with their own
        // listing.
        holder.chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firebaseAuth.getCurrentUser() == null) {
                    Toast.makeText(context, "Try to create account to get all features", Toast.LENGTH_SHORT).show();
                } else {
                    // Compares against the tapped row's seller.
                    if (firebaseAuth.getCurrentUser().getUid().equals(modelMarket.getUid())) {
                        Toast.makeText(context, "You cannot send message to yourself", Toast.LENGTH_SHORT).show();
                    } else {
                        detailsBottomSheetChat(modelMarket);
                    }
                }
            }
        });
        // Uses the same sign-in and self checks as chat, then asks for confirmation before
        // starting the call screen.
        holder.video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firebaseAuth.getCurrentUser() == null) {
                    Toast.makeText(context, "Try to create account to get all features", Toast.LENGTH_SHORT).show();
                } else {
                    if (firebaseAuth.getCurrentUser().getUid().equals(modelMarket.getUid())) {
                        Toast.makeText(context, "You cannot make video call to yourself", Toast.LENGTH_SHORT).show();
                    } else {
                        detailsBottomSheetVideo(modelMarket);
                    }
                }

            }
        });


    }
//check the use if sign in or not
    private void checkUser() {

        // loadMyInfo is started before currentUserId is read. Its data arrives later, so fields it
        // sets are not ready when this returns.
        if (firebaseAuth.getCurrentUser() != null) {
            loadMyInfo();
            // Stays null when no user is signed in.
            currentUserId = firebaseAuth.getCurrentUser().getUid();
        }

    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return modelMarketAutos.size();
    }

    /**
     * Caches the row's views once so binding does not search the layout again. Each id must exist
     * in the marketview layout or the matching field is null.
     */
    public  class HolderMarket extends RecyclerView.ViewHolder{
        private ImageView productIconIv,location,callImg,chat,video;
        private TextView stateTv, descriptionTv,titlTv,discountedTv,originalPriceTv,callTxt;
        private ImageButton view;

        public HolderMarket(@NonNull View view) {
            super(view);
            productIconIv=view.findViewById (R.id.productIconTv);
            stateTv=view.findViewById (R.id.stateTv);
            descriptionTv=view.findViewById (R.id.descriptionTv);
            titlTv=view.findViewById (R.id.titleTv);
            discountedTv=view.findViewById (R.id.discountedTv);
            originalPriceTv=view.findViewById (R.id.originalPriceTv);
            location=view.findViewById (R.id.location);
            video=view.findViewById (R.id.video);
            callImg=view.findViewById (R.id.callImg);
            chat=view.findViewById (R.id.chat );
            callTxt=view.findViewById (R.id.callTxt);
            // this.view is the ImageButton. The plain view here is the row root passed to the
            // constructor.
            this.view=view.findViewById (R.id.view);



        }
    }

    /**
     * The call values are written into the dialog's text views and read back when the user
     * confirms. TextView shows a null as empty text, so if Video() has not delivered yet, the
     * extras are empty strings.
     */
    private void detailsBottomSheetVideo(ModelMarketAuto modelAuto) {
        View view = LayoutInflater.from(context).inflate(R.layout.show, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        // The dialog is created before the listeners are set so both buttons can dismiss it.
        AlertDialog alertDialog = builder.create();


        TextView s1 = view.findViewById(R.id.t1);
        TextView s2 = view.findViewById(R.id.t2);
        TextView s3 = view.findViewById(R.id.t3);
        TextView s4 = view.findViewById(R.id.t4);
        TextView s = view.findViewById(R.id.tex);


        Button no = view.findViewById(R.id.no1);
        Button yes = view.findViewById(R.id.yes1);

        s1.setText(modelAuto.getUid());
        s2.setText(API);
        s3.setText(TOKEN);
        s4.setText(SESSION);
        s.setText("Do you want to make VIDEO call to:" + "\n" + "THE MARKETER");
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uid = s1.getText().toString();
                String api = s2.getText().toString();
                String token = s3.getText().toString();
                String session = s4.getText().toString();


                Intent video = new Intent(context, CallingActivity.class);
                video.putExtra("visit_user_id", uid);
                video.putExtra("API_KEY", api);
                video.putExtra("SESSION_ID", session);
                video.putExtra("TOKEN", token);
                // The activity is started before the dialog is dismissed, and the dismiss still
                // runs after the new screen is requested.
                context.startActivity(video);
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
     * Uses the same dialog layout as the video prompt. t1 carries the seller's uid, t2 the
     * signed-in user's profileImage from loadMyInfo, and t3 the adapter-wide phone field. t4 is
     * filled but never read back.
     */
    private void detailsBottomSheetChat(ModelMarketAuto modelAuto) {
        View view = LayoutInflater.from(context).inflate(R.layout.show, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();


        TextView s1 = view.findViewById(R.id.t1);
        TextView s2 = view.findViewById(R.id.t2);
        TextView s3 = view.findViewById(R.id.t3);
        TextView s4 = view.findViewById(R.id.t4);
        TextView s = view.findViewById(R.id.tex);


        Button no = view.findViewById(R.id.no1);
        Button yes = view.findViewById(R.id.yes1);

        s1.setText(modelAuto.getUid());
        s2.setText(profileImage);
        s3.setText(phone);
        s4.setText(SESSION);
        s.setText("Do you want to make CHAT with:" + "\n" + "THE MARKETER");
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uid = s1.getText().toString();
                String profilePic = s2.getText().toString();
                // The name extra is taken from t3, which holds the phone field's value.
                String name = s3.getText().toString();


                Intent chat = new Intent(context, ChatActivity.class);
                // The seller's uid is sent under the key senderID.
                chat.putExtra("senderID", uid);
                chat.putExtra("profileImage", profilePic);
                chat.putExtra("name", name);

                context.startActivity(chat);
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
     * Shows the product image in a dialog that has no buttons, so it closes by touching outside it
     * or pressing back.
     */
    private void showPic(ModelMarketAuto modelMarketAuto) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pictur, null);
        ImageView pictureTv = view.findViewById(R.id.pictureTv);

        String image = modelMarketAuto.getProductIcon();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        try {
            // The cart drawable shows while the image loads and also covers a synchronous failure
            // through the catch below.
            Picasso.get().load(image).placeholder(R.drawable.ic_baseline_shopping_cart_24).into(pictureTv);
        } catch (Exception e) {
            pictureTv.setImageResource(R.drawable.ic_baseline_shopping_cart_24);
        }

        builder.create().show();
    }

    /**
     * Joins the stored coordinate strings into a maps URL. ACTION_VIEW lets whichever installed
     * app handles that URL show the route. It depends on loadShopDetail having filled the shop
     * coordinates first.
     */
    private void openMap()
    {
        String address = "https://maps.google.com/maps?addr=" + myLatitude + "," + myLongitude + "&daddr=" + shopLatitude + "," + shopLongitude;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
        context.startActivity(intent);
    }
    private void loadMyInfo()
    {
        // Finds the signed-in user's record by its uid child. The listener is persistent, so each
        // edit to that record runs onDataChange again. If several children match, the last one's
        // values are kept.
        FirebaseDatabase.getInstance().getReference().child("Users")
                .orderByChild("uid").equalTo(firebaseAuth.getUid())
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Records the currency before the loop so a change can be detected
                        // afterwards. For example, "N 1" from the bind fallback against a record
                        // holding another symbol or rate triggers a rebind.
                        String bound = currencySymbol + " " + currencyValue;
                        for (DataSnapshot ds:snapshot.getChildren())
                        {
                            // Concatenating with "" turns a missing child into the text "null"
                            // rather than a null reference. currencySymbol and currencyValue are
                            // only set when the record has a stateValue.
                            String accountType = ""+ds.child("accountType").getValue();
                            String email = ""+ds.child("email").getValue();
                            myPhone = ""+ds.child("phone").getValue();
                            String city = ""+ds.child("city").getValue();
                            profileImage = ""+ds.child("profileImage").getValue();
                            name = ""+ds.child("name").getValue();
                            String state = ""+ds.child("state").getValue();
                            myLatitude = ""+ds.child("latitude").getValue();
                            myLongitude = ""+ds.child("longitude").getValue();
                            if (ds.hasChild("stateValue")) {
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

                    // Errors are ignored, so the fields keep their previous values, which may be
                    // null.
                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }
    private void loadShopDetail(String sellerUid)
    {
       // Reads the tapped row's seller once, then checks both ends' coordinates before the map
       // opens.
       FirebaseDatabase.getInstance().getReference().child("Users").child(sellerUid)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // The concatenation with "" means absent fields arrive as the text "null",
                        // so the empty-string checks below do not match them.
                        String name = "" + snapshot.child("name").getValue();
                         shopName = "" + snapshot.child("shopName").getValue();
                        shopEmail = "" + snapshot.child("email").getValue();
                        shopPhone = "" + snapshot.child("phone").getValue();
                        shopAddress = "" + snapshot.child("address").getValue();
                        shopLatitude = "" + snapshot.child("latitude").getValue();
                        shopLongitude = "" + snapshot.child("longitude").getValue();
                        String profileImage = "" + snapshot.child("profileImage").getValue();
                        String shopOpen = "" + snapshot.child("shopOpen").getValue();
                        // This equality check runs before the empty-string checks. When both sides are
                        // "" it does not match, so the user sees the update-location
                        // message. myLatitude and myLongitude stay null until
                        // loadMyInfo has delivered data.
                        if (!myLatitude.equals("") && myLatitude.equals(shopLatitude) && myLongitude.equals(shopLongitude)) {
                            // Reached only when both ends store the same non-empty coordinates.
                            Toast.makeText(context, "You cannot locate  yourself", Toast.LENGTH_SHORT).show();
                        } else if (myLatitude.equals("") || myLongitude.equals("")) {
                            Toast.makeText(context, "Please, update your location first..", Toast.LENGTH_SHORT).show();
                        } else if (shopLatitude.equals("") || shopLongitude.equals("")) {
                            Toast.makeText(context, "Seller did not add his or her location", Toast.LENGTH_SHORT).show();
                        } else {
                            // Reached only when neither side's coordinates are empty strings. The
                            // "null" text from absent fields still passes these checks.
                            openMap();
                        }

                    }


                    // On failure nothing happens, and the map does not open.
                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }
    /**
     * Reads the children under VEDIOSID whose id child equals "id". With several matches, each one
     * overwrites the statics, so the last child wins.
     */
    private void Video()
    {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference();
        Query query = reference.child("VEDIOSID").orderByChild("id").equalTo("id");

        query.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                for (DataSnapshot DS: snapshot.getChildren())
                {
                    API = "" + DS.child("API_KEY").getValue();
                    SESSION = "" + DS.child("SESSION_ID").getValue();
                    TOKEN = "" + DS.child("TOKEN").getValue();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // The error is shown as a toast, and the static values are left unchanged.
                Toast.makeText(context, "ERROR: " + error.getMessage(), Toast.LENGTH_LONG).show();

            }
        });
    }
}
