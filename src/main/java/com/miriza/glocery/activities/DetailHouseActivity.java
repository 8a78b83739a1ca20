/*
 * Shows one house listing whose details arrive as intent extras, and lets the viewer contact the
 * listing's agent or, if they are that agent, manage the listing. onCreate copies the extras into
 * String fields and fills the views. It then starts Firebase Realtime Database reads for the
 * agent's user node, the signed-in user's profile, the slider images and the video call values.
 * Their callbacks fill more fields, which the click handlers read later. The agent can add a slide
 * image through a chain: permission request, gallery or camera pick, square crop, compression into
 * thumb_byte, then an upload to Firebase Storage whose URL is stored under Slider. Adding a slide
 * and several failure paths end by starting a new copy of this screen with the same extras.
 */
package com.miriza.glocery.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.interfaces.ItemClickListener;
import com.denzcoskun.imageslider.models.SlideModel;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.miriza.glocery.R;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;

import id.zelory.compressor.Compressor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Several paths start a fresh DetailHouseActivity with the extras copied across instead of
 * refreshing views in place: every outcome of addProduct that reaches the database or fails to
 * upload, and any unhandled result in onActivityResult. onCreate then rereads each extra and
 * restarts each database read. A new extra must therefore be added to each of those intents, or it
 * is lost after the first relaunch.
 */
public class DetailHouseActivity extends AppCompatActivity {
    /**
     * Fields ending in T hold the raw extra text that is shown in the matching TextView without
     * the T. uid holds the "uid" extra, the listing's agent, which the "yourself" checks compare
     * with the signed-in user.
     */
    private String currencyValue,currencySymbol,productId,productCategory,productIcon,fcm,discountPrice,originalPrice,discountNote,timestamp,stateAgent,addressAgent,phoneAgent,nameAgent,emailAgent,uidAgent,cityAgent,profileImageAgent,uid,productQuantity,idealArea,LocationOfHouse,LawyerFee,NatureOfHouse,LandOrLadyFee,nYesONoTvT,ReasonOfRenting,AgentFee,cYesOrNoT,lYesOrNoT,dYesOrNoT;
    /**
     * All of these are TextViews bound in onCreate, whatever their suffix. The ones ending in Et
     * only display extras and are never read back.
     */
    private TextView discountedTv,nameAgent1,phoneAgent1,addressAgent1,originalPriceTv,callTxt,NatureofHouseEt,LawyerFeeEt,cYesOrNo,lYesOrNo, AgentFeeEt , HouseLocationEt,ReasonORetingHouseEt , nYesONoTv,LandllEt;
    /**
     * callImg and callTxt swap visibility to reveal the agent's number and then dial it. editPic
     * opens the owner menu with slide, edit and delete options.
     */
    private ImageView productIconIv,video,callImg,chat,location,profileImageAgent1,editPic;
    /**
     * Container whose visibility checkEdit sets. It is visible only when the signed-in user is the
     * listing's agent, and hidden for guests by checkUser.
     */
    private RelativeLayout viewL;
    private AdView mAdView;
    /**
     * Created in onCreate. It is shown for the whole upload in addProduct and dismissed on each of
     * its outcomes.
     */
    private ProgressDialog progressDialog;
    /**
     * Filled by Slide(); only its second slide responds to taps.
     */
    private ImageSlider image_slider;
    /**
     * The order inside cameraPermission matters: onRequestPermissionsResult reads grantResults[0]
     * as the camera grant and grantResults[1] as the storage grant.
     */
    private String[] cameraPermission;
    private String[] storagePermission;
    /**
     * The two permission request codes (200, 300) and the two pick codes (400, 500) must stay
     * distinct from each other and from the crop library's request code, because
     * onRequestPermissionsResult and onActivityResult tell results apart by these numbers alone.
     */
    private static final int CAMERA_REQUEST_CODE = 200;
    private static final int STORAGE_REQUEST_CODE = 300;
    private static final int IMAGE_PICK_GALLERY_CODE = 400;
    private static final int IMAGE_PICK_CAMERA_CODE = 500;
    /**
     * Holds the current picture source. pickFromCamera sets it to a new MediaStore entry, a
     * gallery result replaces it with the picked Uri, and a successful crop replaces it with the
     * cropped output.
     */
    private Uri image_uri;
    /**
     * myLatitude and myLongitude start as "" so the location check treats a profile not yet loaded
     * as having no location. The other strings stay null until loadShopDetail or loadMyInfo fills
     * them.
     */
    private String slideTitle,visit_user_id,myPhone,profileImage, myLatitude = "", myLongitude = "",shopName,shopEmail,shopPhone,shopAddress,shopLatitude,shopLongitude,name;
    private FirebaseAuth firebaseAuth;
    /**
     * These are static, so their values are shared by every instance of this activity in the
     * process. A relaunched copy can reuse the values an earlier copy's Video() read.
     */
    private static String API;
    private static String SESSION;
    private static String TOKEN;
    /**
     * Compressed JPEG bytes of the last successful crop. It stays null until then, and the save
     * button refuses to upload while it is null.
     */
    private byte []thumb_byte;
    /**
     * Set each time showPic builds its dialog, so a crop result is drawn into the view of the most
     * recent slide dialog.
     */
    private ImageView pictureTv;
    /**
     * Set only for a signed-in user, just before checkEdit compares it with uidAgent.
     */
    private String currentUserId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_house);
        firebaseAuth = FirebaseAuth.getInstance();
        // Hides the status bar so the slider and details take the full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        image_slider = findViewById(R.id.image_slider);
        profileImageAgent1  = findViewById(R.id.profileImageAgent);
        nameAgent1  = findViewById(R.id.nameAgent);
        phoneAgent1  = findViewById(R.id.phoneAgent);
        addressAgent1  = findViewById(R.id.addressAgent);
        LawyerFeeEt  = findViewById(R.id.LawyerFeeEt);
        AgentFeeEt  = findViewById(R.id.AgentFeeEt);
        LandllEt  = findViewById(R.id.LandllEt);
        NatureofHouseEt  = findViewById(R.id.NatureofHouseEt);
        HouseLocationEt  = findViewById(R.id.HouseLocationEt);
        ReasonORetingHouseEt  = findViewById(R.id.ReasonORetingHouseEt);
        nYesONoTv  = findViewById(R.id.nYesONoTv);
        lYesOrNo  = findViewById(R.id.lYesOrNo);
        cYesOrNo  = findViewById(R.id.cYesOrNo);
        editPic = findViewById(R.id.editPic);
        viewL = findViewById(R.id.viewL);
        discountedTv = findViewById(R.id.discountedTv);
        originalPriceTv = findViewById(R.id.originalPriceTv);
        callTxt = findViewById(R.id.callTxt);
        video = findViewById(R.id.video);
        callImg = findViewById(R.id.callImg);
        chat = findViewById(R.id.chat);
        location = findViewById(R.id.location);
        // The dialog is configured once here and reused by each addProduct call. Touches outside
        // it do not cancel it, so it stays up until an upload callback dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait..");
        progressDialog.setCanceledOnTouchOutside(false);
        // The camera request also asks for storage because the camera writes its picture into a
        // MediaStore entry before the crop reads it.
        cameraPermission = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        storagePermission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Each getStringExtra returns null for an absent key. Fields read here are copied onward
        // into the edit, view and relaunch intents unchanged.
        currencyValue = getIntent().getStringExtra("currencyValue");
        currencySymbol = getIntent().getStringExtra("currencySymbol");
        productId = getIntent().getStringExtra("productId");
        productIcon = getIntent().getStringExtra("productIcon");
        fcm = getIntent().getStringExtra("fcm");
        discountPrice = getIntent().getStringExtra("discountPrice");
        originalPrice = getIntent().getStringExtra("originalPrice");
        discountNote = getIntent().getStringExtra("discountNote");
        timestamp = getIntent().getStringExtra("timestamp");
        stateAgent = getIntent().getStringExtra("stateAgent");
        addressAgent = getIntent().getStringExtra("addressAgent");
        phoneAgent = getIntent().getStringExtra("phoneAgent");
        nameAgent = getIntent().getStringExtra("nameAgent");
        emailAgent = getIntent().getStringExtra("emailAgent");
        cityAgent = getIntent().getStringExtra("cityAgent");
        uidAgent = getIntent().getStringExtra("uidAgent");
        profileImageAgent = getIntent().getStringExtra("profileImageAgent");
        productQuantity = getIntent().getStringExtra("productQuantity");


        ReasonOfRenting = getIntent().getStringExtra("ReasonOfRenting");
        LocationOfHouse = getIntent().getStringExtra("LocationOfHouse");
        LandOrLadyFee = getIntent().getStringExtra("LandOrLadyFee");
        idealArea = getIntent().getStringExtra("idealArea");

        lYesOrNoT = getIntent().getStringExtra("lYesOrNoT");
        nYesONoTvT = getIntent().getStringExtra("nYesONoTvT");
        cYesOrNoT = getIntent().getStringExtra("cYesOrNoT");
        AgentFee = getIntent().getStringExtra("AgentFee");
        LawyerFee = getIntent().getStringExtra("LawyerFee");
        NatureOfHouse = getIntent().getStringExtra("NatureOfHouse");
        uid = getIntent().getStringExtra("uid");
        // The three fee views get a " N" suffix appended as text. A fee extra of "5000" shows
        // "5000 N", and an absent one shows "null N".
        nameAgent1.setText(nameAgent);
        phoneAgent1.setText(phoneAgent);
        addressAgent1.setText(addressAgent);
        LawyerFeeEt.setText(LawyerFee+" N");
        AgentFeeEt.setText(AgentFee+" N");
        LandllEt.setText(LandOrLadyFee+" N");

        // Each price string is prefixed with "" before parsing, so a missing extra becomes the
        // text "null". Float.parseFloat then throws NumberFormatException and the screen fails in
        // onCreate. Values with thousands separators throw the same way.
        float discountAmount = Float.parseFloat(""+discountPrice);
        float rate = Float.parseFloat(""+currencyValue);
        float originalAmount = Float.parseFloat(""+originalPrice);
        // The division is in float, so 2500 / 1000 gives 2.5, and a currencyValue of "0" gives
        // Infinity.
        float discount = discountAmount / rate;
        float original = originalAmount / rate;
        // Each converted amount is printed as a float with the symbol in front, so a symbol "$"
        // and a discount of 2.5 show "$ 2.5".
        discountedTv.setText(currencySymbol+" "+discount);
        originalPriceTv.setText(currencySymbol+" "+original);
        // OR-ing keeps whatever paint flags the view already had and adds only the strike-through,
        // which marks this as the old price.
        originalPriceTv.setPaintFlags(originalPriceTv.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);

        HouseLocationEt.setText(LocationOfHouse);
        NatureofHouseEt.setText(NatureOfHouse);
        ReasonORetingHouseEt.setText(ReasonOfRenting);
        nYesONoTv.setText(nYesONoTvT);
        cYesOrNo.setText(cYesOrNoT);
        lYesOrNo.setText(lYesOrNoT);

        // This needs uidAgent, so it has to run after the extras are read. It hides or shows the
        // owner container and, for a signed-in user, starts loadMyInfo.
        checkUser();
        // Slide(), Video() and loadShopDetail() only start asynchronous reads. Fields such as
        // shopLatitude and API stay null, and myLatitude empty, until their callbacks fire. Taps
        // that arrive earlier see those values.
        Slide();
        Video();
        loadShopDetail();
        // These two calls replace the converted texts set above. The screen ends up showing the
        // raw extras with an "N " prefix, so a discountPrice of "2500" appears as "N 2500".
        discountedTv.setText("N "+discountPrice);
        originalPriceTv.setText("N "+originalPrice);
        // The agent photo is loaded from the URL passed in the extras. Picasso fetches it in the
        // background and then sets it on the view; an agent with no photo (an empty path, which
        // Picasso rejects) gets the placeholder.
        try {
        Picasso.get().load(profileImageAgent).into(profileImageAgent1);
        } catch (Exception e) {
            profileImageAgent1.setImageResource(R.drawable.ic_baseline_person_add_24);
        }
        // The location button needs a signed-in user. After that, it opens directions only when
        // both the user's and the agent's coordinates are known and differ.
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firebaseAuth.getCurrentUser() == null)
                {
                    Toast.makeText(DetailHouseActivity.this, "Try to create account to get all features", Toast.LENGTH_SHORT).show();
                }
                else {
                    // The "same place" check comes before the empty checks, for a user who has a
                    // location. A profile with no
                    // coordinates reads as the text "null", not "", because of the "" + getValue()
                    // pattern. Both coordinates must match to block the map. Until loadMyInfo()
                    // has returned, the user's own coordinates are empty.
                    if(!myLatitude.equals("") && myLatitude.equals(shopLatitude) && myLongitude.equals(shopLongitude)){
                        Toast.makeText(DetailHouseActivity.this, "You cannot locate  yourself", Toast.LENGTH_SHORT).show();
                    } else if(myLatitude.equals("") || myLongitude.equals("")){
                        Toast.makeText(DetailHouseActivity.this, "Please, update your location first..", Toast.LENGTH_SHORT).show();
                    } else if(shopLatitude.equals("") || shopLongitude.equals("")){
                        Toast.makeText(DetailHouseActivity.this, "Seller did not add his or her location", Toast.LENGTH_SHORT).show();
                    } else {
                        // Reaching this point means all four coordinate strings are non-empty and
                        // the two pairs are not identical.
                        openMap();
                    }
                }
            }
        });
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firebaseAuth.getCurrentUser() == null)
                {
                    Toast.makeText(DetailHouseActivity.this, "Try to create account to get all features", Toast.LENGTH_SHORT).show();
                }
                else {
                    // uid is the listing's agent, so the agent cannot call their own listing. The
                    // call goes ahead with the agent id and the shared session values.
                    if(firebaseAuth.getCurrentUser().getUid().equals(uid)){
                        Toast.makeText(DetailHouseActivity.this, "You cannot make video call to yourself", Toast.LENGTH_SHORT).show();
                    } else {
                        // API, SESSION and TOKEN come from the static fields that Video() fills. A
                        // tap before that read returns passes null for all three.
                        Intent intent = new Intent(DetailHouseActivity.this, CallingActivity.class);
                        intent.putExtra("visit_user_id", uidAgent);
                        intent.putExtra("API_KEY", API);
                        intent.putExtra("SESSION_ID", SESSION);
                        intent.putExtra("TOKEN", TOKEN);
                        startActivity(intent);
                    }
                }
            }
        });
        // The first tap swaps the phone icon for the number text. The number text then gets its
        // own listener, which is replaced each time the icon is tapped again.
        callImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callTxt.setVisibility(View.VISIBLE);
                callTxt.setText(phoneAgent);
                callImg.setVisibility(View.GONE);
                callTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL only opens the dialer with the number filled in, so no call
                        // permission is needed. A null phoneAgent becomes "tel:null".
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:"+phoneAgent));
                        startActivity(intent);
                        // After the dialer is launched, the icon comes back and the number is
                        // hidden, ready for the next reveal.
                        callImg.setVisibility(View.VISIBLE);
                        callTxt.setVisibility(View.GONE);
                    }
                });
            }
        });
        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firebaseAuth.getCurrentUser() == null)
                {
                    Toast.makeText(DetailHouseActivity.this, "Try to create account to get all features", Toast.LENGTH_SHORT).show();
                }
                else {
                    if(firebaseAuth.getCurrentUser().getUid().equals(uid)){
                        Toast.makeText(DetailHouseActivity.this, "You cannot send message to yourself", Toast.LENGTH_SHORT).show();
                    } else {

                        // The agent id goes under the key "senderID". The current user's own
                        // picture and name come from loadMyInfo and are null if that read has not
                        // returned yet.
                        Intent intent = new Intent(DetailHouseActivity.this, ChatActivity.class);
                        intent.putExtra("senderID", uidAgent);
                        intent.putExtra("profileImage", profileImage);
                        intent.putExtra("name", name);
                        startActivity(intent);
                    }
                }
            }
        });
        editPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog's item index selects the action. Index 3, "Cancelled", has no branch,
                // and picking it only closes the list.
                String[] options = {"Edit Image", "Edit Product","Delete Product","Cancelled"};
                AlertDialog.Builder builder = new AlertDialog.Builder(DetailHouseActivity.this);
                builder.setTitle("Sliding And Editing: ")
                        .setItems(options, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Each index is tested with its own if, so exactly one branch runs
                                // for any choice from 0 to 2.
                                if (which == 0) {
                                    showPic();
                                }
                                if (which == 1) {
                                    // This forwards every listing extra so the edit screen can
                                    // prefill its form.
                                    Intent intent = new Intent(DetailHouseActivity.this, EditHouseActivity.class);
                                    intent.putExtra("productId", productId);
                                    intent.putExtra("ReasonOfRenting", ReasonOfRenting);
                                    intent.putExtra("LocationOfHouse", LocationOfHouse);
                                    intent.putExtra("LandOrLadyFee", LandOrLadyFee);
                                    intent.putExtra("productQuantity", productQuantity);
                                    intent.putExtra("productIcon", productIcon);
                                    intent.putExtra("fcm", fcm);
                                    intent.putExtra("originalPrice", originalPrice);
                                    intent.putExtra("discountPrice", discountPrice);
                                    intent.putExtra("discountNote", discountNote);
                                    intent.putExtra("timestamp", timestamp);
                                    intent.putExtra("stateAgent", stateAgent);
                                    intent.putExtra("addressAgent", addressAgent);
                                    intent.putExtra("phoneAgent", phoneAgent);
                                    intent.putExtra("nameAgent", nameAgent);
                                    intent.putExtra("emailAgent", emailAgent);
                                    intent.putExtra("cityAgent", cityAgent);
                                    intent.putExtra("uidAgent", uidAgent);
                                    intent.putExtra("profileImageAgent", profileImageAgent);
                                    intent.putExtra("idealArea", idealArea);
                                    intent.putExtra("lYesOrNoT", lYesOrNoT);
                                    intent.putExtra("cYesOrNoT", cYesOrNoT);
                                    intent.putExtra("AgentFee", AgentFee);
                                    intent.putExtra("LawyerFee", LawyerFee);
                                    intent.putExtra("nYesONoTvT", nYesONoTvT);
                                    intent.putExtra("NatureOfHouse", NatureOfHouse);
                                    intent.putExtra("uid", uid);
                                    startActivity(intent);
                                }
                                if (which == 2){
                                    delete();
                                }

                            }
                        }).show();
            }
        });
        image_slider.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemSelected(int position) {

                // Only the second slide (index 1) opens the land detail screen. Taps on every
                // other slide are ignored. Only the extras put here are passed.
                if(position == 1){

                    // The land screen gets only pricing, the product id, the icon and the agent
                    // id, not the house-specific extras.
                    Intent intent = new Intent(DetailHouseActivity.this, DetailLandActivity.class);
                    intent.putExtra("currencyValue", currencyValue);
                    intent.putExtra("currencySymbol", currencySymbol);
                    intent.putExtra("productId", productId);
                    intent.putExtra("discountPrice", discountPrice);
                    intent.putExtra("originalPrice", originalPrice);
                    intent.putExtra("productIcon", productIcon);
                    intent.putExtra("uidAgent", uidAgent);
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * This listener stays attached for the life of the activity. Every later change to the agent's
     * user node rewrites the shop fields. Any child that is missing becomes the text "null".
     */
    private void loadShopDetail() {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference();
        // The path is Users/<uidAgent>, so the map check compares the agent's stored coordinates
        // with the viewer's own.
        reference.child("Users").child(uidAgent).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                shopName = ""+snapshot.child("shopName").getValue();
                shopEmail = ""+snapshot.child("email").getValue();
                shopPhone = ""+snapshot.child("phone").getValue();
                shopAddress = ""+snapshot.child("address").getValue();
                // Coordinates are kept as text. The location check compares them as strings, so
                // "6.5" and "6.50" count as different places.
                shopLatitude = ""+snapshot.child("latitude").getValue();
                shopLongitude = ""+snapshot.child("longitude").getValue();
            }

            // A cancelled read leaves the shop fields as they were, null if no data arrived
            // before.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }
    /**
     * Builds a maps web URL from the four coordinate strings. For example, me at 6.5,3.3 and the
     * shop at 6.6,3.4 gives addr=6.5,3.3&daddr=6.6,3.4. ACTION_VIEW lets whichever installed app
     * handles that URL open it.
     */
    private void openMap() {
        //source latitude,longitude and destination latitude,longitude
        //addr carries the source address and daddr the destination address
        String address = "https://maps.google.com/maps?addr="+myLatitude+","+myLongitude+"&daddr="+shopLatitude+","+shopLongitude;
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse(address));
        startActivity(intent);
    }
    /**
     * Finds the current user's profile by querying Users for children whose "uid" child equals the
     * auth uid. The listener stays attached, so later profile edits refresh these fields.
     */
    private void loadMyInfo() {
        FirebaseDatabase.getInstance().getReference().child("Users").orderByChild("uid").equalTo(firebaseAuth.getUid()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Each matching child overwrites the fields, so with several matches the last one
                // wins. With none, the fields keep their earlier values: "" for the coordinates
                // and null for the rest.
                for(DataSnapshot ds : snapshot.getChildren()){
                    myPhone = ""+ds.child("phone").getValue();
                    profileImage = ""+ds.child("profileImage").getValue();
                    name = ""+ds.child("name").getValue();
                    myLatitude = ""+ds.child("latitude").getValue();
                    myLongitude = ""+ds.child("longitude").getValue();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Reads the video call values from children of VEDIOSID whose "id" child equals the literal
     * text "id". The last matching child wins, and with no match the static fields keep whatever
     * they held.
     */
    private void Video() {
        FirebaseDatabase.getInstance().getReference().child("VEDIOSID").orderByChild("id").equalTo("id").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                for(DataSnapshot ds : snapshot.getChildren()){
                    API = ""+ds.child("API_KEY").getValue();
                    SESSION = ""+ds.child("SESSION_ID").getValue();
                    TOKEN = ""+ds.child("TOKEN").getValue();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

                Toast.makeText(DetailHouseActivity.this, "ERROR: "+error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Only the DELETE button starts removal. NO and a tap outside close the dialog without
     * changing anything.
     */
    private void delete() {
        new android.app.AlertDialog.Builder(this)
                .setTitle("Delete")
                .setMessage("Are you sure you want to delete product ")
                .setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The three removals start one after another without waiting on each
                        // other. Only deleteProduct's success handler leaves this screen, so its
                        // outcome decides what the user sees next.
                        deleteProduct();
                        // This removes the entry under "House Products". Its success and failure
                        // handlers do nothing.
                        deleteProductCategory();
                        deleteSlide();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void deleteSlide() {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference();
        reference.child("Slider").child(productId).child(productId).removeValue();

    }

    /**
     * getCurrentUser() is dereferenced here, so this must only run for a signed-in user. The owner
     * menu is reached through the owner controls.
     */
    private void deleteProductCategory() {
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("House Products");
        reference.child(productId).removeValue()
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                    }
                });
    }

    /**
     * The path uses the signed-in user's uid, not uidAgent, so the entry removed is Users/<current
     * uid>/Products/<productId>.
     */
    private void deleteProduct() {
        String myUid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Users");
        reference.child(myUid).child("Products").child(productId).removeValue()
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        // On success, the view screen opens with the listing extras, and the "uid"
                        // extra is replaced by the current user's uid.
                        Intent intent = new Intent(DetailHouseActivity.this, ViewHouseActivity.class);
                        intent.putExtra("productId", productId);
                        intent.putExtra("ReasonOfRenting", ReasonOfRenting);
                        intent.putExtra("LocationOfHouse", LocationOfHouse);
                        intent.putExtra("LandOrLadyFee", LandOrLadyFee);
                        intent.putExtra("productQuantity", productQuantity);
                        intent.putExtra("productIcon", productIcon);
                        intent.putExtra("fcm", fcm);
                        intent.putExtra("originalPrice", originalPrice);
                        intent.putExtra("discountPrice", discountPrice);
                        intent.putExtra("discountNote", discountNote);
                        intent.putExtra("timestamp", timestamp);
                        intent.putExtra("stateAgent", stateAgent);
                        intent.putExtra("addressAgent", addressAgent);
                        intent.putExtra("phoneAgent", phoneAgent);
                        intent.putExtra("nameAgent", nameAgent);
                        intent.putExtra("emailAgent", emailAgent);
                        intent.putExtra("cityAgent", cityAgent);
                        intent.putExtra("uidAgent", uidAgent);
                        intent.putExtra("profileImageAgent", profileImageAgent);
                        intent.putExtra("idealArea", idealArea);
                        intent.putExtra("cYesOrNoT", cYesOrNoT);
                        intent.putExtra("AgentFee", AgentFee);
                        intent.putExtra("LawyerFee", LawyerFee);
                        intent.putExtra("nYesONoTvT", nYesONoTvT);
                        intent.putExtra("lYesOrNoT", lYesOrNoT);
                        intent.putExtra("NatureOfHouse", NatureOfHouse);
                        intent.putExtra("uid", myUid);
                        startActivity(intent);
                        Toast.makeText(DetailHouseActivity.this, "Product deleted", Toast.LENGTH_SHORT).show();

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                        // On failure the user stays on this screen and sees the error text.
                        Toast.makeText(DetailHouseActivity.this, "Error: "+e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Despite the name, this starts the crop screen with image_uri as its source and a fixed 1:1
     * aspect ratio. Its result returns to onActivityResult under
     * CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void OpenGallery() {

        CropImage.activity(image_uri).setAspectRatio(1,1).start(this);
    }

    /**
     * Builds the slide dialog. The picture view is stored in a field so onActivityResult can show
     * the cropped image in it. The slide text field is never read, so every new slide
     * gets an empty title.
     */
    private void showPic() {
        View view = LayoutInflater.from(this).inflate(R.layout.slidelayout,null);
        pictureTv = view.findViewById(R.id.pictureTv);
        Button upload = view.findViewById(R.id.upload);
        Button save = view.findViewById(R.id.save);
        pictureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens when either check passes, that is, when storage alone is
                // granted. Both requests fire only when both checks fail. Their results then open
                // the camera or the gallery through onRequestPermissionsResult, and the picture
                // goes on to the crop.
                if (!checkCameraPermission() && !checkStoragePermission()){
                    requestCameraPermission();
                    requestStoragePermission();
                }
                else{
                    OpenGallery();
                }
            }
        });
        // The upload button runs the same permission check and crop launch as a tap on the
        // picture.
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkCameraPermission() && !checkStoragePermission()){
                    requestCameraPermission();
                    requestStoragePermission();
                }
                else{
                    OpenGallery();
                }
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving uploads thumb_byte, which only a crop sets.
                if (thumb_byte == null){
                    Toast.makeText(DetailHouseActivity.this, "image is  required.....", Toast.LENGTH_SHORT).show();
                    return;
                }
                addProduct();
            }
        });
        // The inflated layout becomes the dialog's content. No reference to the dialog is kept, so
        // closing it is left to the user or to the screen relaunch that follows a save.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setView(view);
        builder.create().show();
    }

    /**
     * The result comes back to onRequestPermissionsResult with code 300. There, a grant opens the
     * gallery picker.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this,storagePermission,STORAGE_REQUEST_CODE);
    }

    /**
     * The result comes back with code 200. There, a grant of both permissions opens the camera.
     */
    private void requestCameraPermission() {

        ActivityCompat.requestPermissions(this,cameraPermission,CAMERA_REQUEST_CODE);
    }

    /**
     * Reads Slider/<productId> once and turns each child into a slide. Each child needs both "url"
     * and "title", because toString on a missing value throws.
     */
    private void Slide() {
        final List<SlideModel> remoteImages = new ArrayList<>();
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference();
        reference.child("Slider").child(productId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                for(DataSnapshot ds : snapshot.getChildren()){
                    remoteImages.add(new SlideModel(
                            ds.child("url").getValue().toString()
                            , ds.child("title").getValue().toString(), ScaleTypes.FIT));
                    // The list is handed to the slider after each child is added, so the last call
                    // shows every slide. With no children, the slider is never given a list.
                    image_slider.setImageList(remoteImages,ScaleTypes.FIT);
                    // slideTitle ends holding the title of the last child read.
                    slideTitle = ds.child("title").getValue().toString();
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

                Toast.makeText(DetailHouseActivity.this, ""+error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns true only when both camera and storage writing are granted, since a camera capture
     * needs both.
     */
    private boolean checkCameraPermission(){
        boolean cameraGranted = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == (PackageManager.PERMISSION_GRANTED);
        boolean storageGranted = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == (PackageManager.PERMISSION_GRANTED);

        return cameraGranted && storageGranted;
    }
    /**
     * Returns true when storage writing alone is granted.
     */
    private boolean checkStoragePermission(){
        boolean result1 = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == (PackageManager.PERMISSION_GRANTED);

        return result1;
    }
    /**
     * Guests never see the owner controls and never load their own profile. That leaves the
     * name and profileImage fields null and the coordinates empty for them.
     */
    private void checkUser() {
        if (firebaseAuth.getCurrentUser() == null)
        {
            Snackbar.make(findViewById(android.R.id.content), "Try to create account to get all features" , Snackbar.LENGTH_SHORT).show();
            viewL.setVisibility(View.GONE);
        }else{
            currentUserId = firebaseAuth.getCurrentUser().getUid();
            checkEdit();
            loadMyInfo();
        }
    }
    /**
     * uidAgent comes from the extras and must be non-null, since equals is called on it.
     * currentUserId is set by checkUser just before this call.
     */
    private void checkEdit(){
        if(uidAgent.equals(currentUserId)){
            viewL.setVisibility(View.VISIBLE);
        } else {
            viewL.setVisibility(View.GONE);
        }
    }
    private void pickFromGallery(){
        Intent intent=new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent,IMAGE_PICK_GALLERY_CODE);
    }
    private void pickFromCamera(){
        // Inserting an empty MediaStore row first gives a content Uri for the camera app to write
        // the full-size photo into. The title and description are fixed placeholder text.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE,"Temp_Image_Title");
        values.put(MediaStore.Images.Media.DESCRIPTION,"Temp_Image_Description");
        image_uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera result usually carries no data Uri, so
        // onActivityResult keeps the image_uri made here.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,image_uri);
        startActivityForResult(intent, IMAGE_PICK_CAMERA_CODE);
    }private void addProduct() {
        // Uploads thumb_byte to Storage, fetches its download URL, then stores {url, title ""} at
        // Slider/<productId>/<timestamp>. Each step starts only after the previous one succeeds.
        progressDialog.setMessage("Adding Product....");
        progressDialog.show();
        String uploadTimestamp = ""+System.currentTimeMillis();
        // The file name is the current time in milliseconds, so a call at 123456 ms writes
        // "product_images/123456". Two uploads in the same millisecond would share a path.
        String filePath ="product_images/"+uploadTimestamp;
        StorageReference reference = FirebaseStorage.getInstance().getReference(filePath);
        reference.putBytes(thumb_byte)
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        Task<Uri> uriTask = taskSnapshot.getStorage().getDownloadUrl();
                        // The rest runs once the download URL has come, or failed.
                        uriTask.addOnCompleteListener(new OnCompleteListener<Uri>() {
                        @Override
                        public void onComplete(@NonNull Task<Uri> task) {
                        //check if image is uploaded or not and url received
                        if(uriTask.isSuccessful()){
                            Uri downloadImageUri = uriTask.getResult();
                            // The slide key is a second, separate timestamp, so it can differ from
                            // the one in the file name.
                            String slideTimestamp = ""+System.currentTimeMillis();
                            HashMap <String, String> hashMap = new HashMap<>();
                            hashMap.put("url", ""+downloadImageUri);
                            hashMap.put("title", "");
                            // The current user's uid is written into the relaunch intents' "uid"
                            // extra. After a relaunch, the "yourself" checks compare against this
                            // value.
                            String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
                            DatabaseReference reference = FirebaseDatabase.getInstance().getReference();
                            reference.child("Slider").child(productId).child(slideTimestamp).setValue(hashMap)
                                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void unused) {
                                            progressDialog.dismiss();
                                            // The new instance is started on top of this one,
                                            // which is not finished, so Back returns to the old
                                            // copy without the new slide.
                                            Intent intent = new Intent(DetailHouseActivity.this, DetailHouseActivity.class);
                                            intent.putExtra("currencyValue", currencyValue);
                                            intent.putExtra("currencySymbol", currencySymbol);
                                            intent.putExtra("productId", productId);
                                            intent.putExtra("ReasonOfRenting", ReasonOfRenting);
                                            intent.putExtra("LocationOfHouse", LocationOfHouse);
                                            intent.putExtra("LandOrLadyFee", LandOrLadyFee);
                                            intent.putExtra("productQuantity", productQuantity);
                                            intent.putExtra("productIcon", productIcon);
                                            intent.putExtra("fcm", fcm);
                                            intent.putExtra("originalPrice", originalPrice);
                                            intent.putExtra("discountPrice", discountPrice);
                                            intent.putExtra("discountNote", discountNote);
                                            intent.putExtra("timestamp", timestamp);
                                            intent.putExtra("stateAgent", stateAgent);
                                            intent.putExtra("addressAgent", addressAgent);
                                            intent.putExtra("phoneAgent", phoneAgent);
                                            intent.putExtra("nameAgent", nameAgent);
                                            intent.putExtra("emailAgent", emailAgent);
                                            intent.putExtra("cityAgent", cityAgent);
                                            intent.putExtra("uidAgent", uidAgent);
                                            intent.putExtra("profileImageAgent", profileImageAgent);
                                            intent.putExtra("idealArea", idealArea);
                                            intent.putExtra("cYesOrNoT", cYesOrNoT);
                                            intent.putExtra("AgentFee", AgentFee);
                                            intent.putExtra("LawyerFee", LawyerFee);
                                            intent.putExtra("nYesONoTvT", nYesONoTvT);
                                            intent.putExtra("lYesOrNoT", lYesOrNoT);
                                            intent.putExtra("NatureOfHouse", NatureOfHouse);
                                            intent.putExtra("uid", uid);
                                            startActivity(intent);
                                            Toast.makeText(DetailHouseActivity.this, "Product Added", Toast.LENGTH_SHORT).show();
                                        }
                                    })
                                    .addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                            // If saving the slide entry fails, the screen is
                                            // relaunched the same way as on success and the error
                                            // is shown. The uploaded file stays in Storage.
                                            Intent intent = new Intent(DetailHouseActivity.this, DetailHouseActivity.class);
                                            intent.putExtra("currencyValue", currencyValue);
                                            intent.putExtra("currencySymbol", currencySymbol);
                                            intent.putExtra("productId", productId);
                                            intent.putExtra("ReasonOfRenting", ReasonOfRenting);
                                            intent.putExtra("LocationOfHouse", LocationOfHouse);
                                            intent.putExtra("LandOrLadyFee", LandOrLadyFee);
                                            intent.putExtra("productQuantity", productQuantity);
                                            intent.putExtra("productIcon", productIcon);
                                            intent.putExtra("fcm", fcm);
                                            intent.putExtra("originalPrice", originalPrice);
                                            intent.putExtra("discountPrice", discountPrice);
                                            intent.putExtra("discountNote", discountNote);
                                            intent.putExtra("timestamp", timestamp);
                                            intent.putExtra("stateAgent", stateAgent);
                                            intent.putExtra("addressAgent", addressAgent);
                                            intent.putExtra("phoneAgent", phoneAgent);
                                            intent.putExtra("nameAgent", nameAgent);
                                            intent.putExtra("emailAgent", emailAgent);
                                            intent.putExtra("cityAgent", cityAgent);
                                            intent.putExtra("uidAgent", uidAgent);
                                            intent.putExtra("profileImageAgent", profileImageAgent);
                                            intent.putExtra("idealArea", idealArea);
                                            intent.putExtra("cYesOrNoT", cYesOrNoT);
                                            intent.putExtra("AgentFee", AgentFee);
                                            intent.putExtra("LawyerFee", LawyerFee);
                                            intent.putExtra("nYesONoTvT", nYesONoTvT);
                                            intent.putExtra("lYesOrNoT", lYesOrNoT);
                                            intent.putExtra("NatureOfHouse", NatureOfHouse);
                                            intent.putExtra("uid", uid);
                                            startActivity(intent);
                                            progressDialog.dismiss();
                                            Toast.makeText(DetailHouseActivity.this, "Error: "+e.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        }
                        else {
                            // If the download URL cannot be fetched, the screen stays as it is
                            // with the dialog closed, and the file stays in Storage with no slide
                            // entry.
                            progressDialog.dismiss();
                            Toast.makeText(DetailHouseActivity.this, "Error: "+uriTask.getException().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        }
                        });
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    // If the upload itself fails, the progress dialog closes, the screen is
                    // relaunched with the same extras, and the error message is shown.
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        progressDialog.dismiss();
                        Intent intent = new Intent(DetailHouseActivity.this, DetailHouseActivity.class);
                        intent.putExtra("currencyValue", currencyValue);
                        intent.putExtra("currencySymbol", currencySymbol);
                        intent.putExtra("productId", productId);
                        intent.putExtra("ReasonOfRenting", ReasonOfRenting);
                        intent.putExtra("LocationOfHouse", LocationOfHouse);
                        intent.putExtra("LandOrLadyFee", LandOrLadyFee);
                        intent.putExtra("productQuantity", productQuantity);
                        intent.putExtra("productIcon", productIcon);
                        intent.putExtra("fcm", fcm);
                        intent.putExtra("originalPrice", originalPrice);
                        intent.putExtra("discountPrice", discountPrice);
                        intent.putExtra("discountNote", discountNote);
                        intent.putExtra("timestamp", timestamp);
                        intent.putExtra("stateAgent", stateAgent);
                        intent.putExtra("addressAgent", addressAgent);
                        intent.putExtra("phoneAgent", phoneAgent);
                        intent.putExtra("nameAgent", nameAgent);
                        intent.putExtra("emailAgent", emailAgent);
                        intent.putExtra("cityAgent", cityAgent);
                        intent.putExtra("uidAgent", uidAgent);
                        intent.putExtra("profileImageAgent", profileImageAgent);
                        intent.putExtra("idealArea", idealArea);
                        intent.putExtra("cYesOrNoT", cYesOrNoT);
                        intent.putExtra("AgentFee", AgentFee);
                        intent.putExtra("LawyerFee", LawyerFee);
                        intent.putExtra("nYesONoTvT", nYesONoTvT);
                        intent.putExtra("lYesOrNoT", lYesOrNoT);
                        intent.putExtra("NatureOfHouse", NatureOfHouse);
                        intent.putExtra("uid", uid);
                        startActivity(intent);
                        Toast.makeText(DetailHouseActivity.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    private void next() {
        startActivity(new Intent(this, ViewProductDetailActivity.class));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for request codes other than the two listed here fall through to the super call.
        switch(requestCode){
            case CAMERA_REQUEST_CODE:
                // Camera results need both entries, in the cameraPermission order. An empty or
                // short array, such as from an interrupted request, does nothing.
                if(grantResults.length > 1){
                    boolean cameraAccepted= grantResults[0] ==
                            PackageManager.PERMISSION_GRANTED;
                    boolean writeStorageAccepted= grantResults[1] ==
                            PackageManager.PERMISSION_GRANTED;
                    if (cameraAccepted && writeStorageAccepted){
                        pickFromCamera();
                    }
                    else{
                        Toast.makeText(this, "Camera Permissions are necessary", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case STORAGE_REQUEST_CODE:
                // A single storage grant opens the gallery picker. A denial only shows a toast.
                if(grantResults.length > 0){
                    boolean writeStorageAccepted= grantResults[0] ==
                            PackageManager.PERMISSION_GRANTED;
                    if (writeStorageAccepted){
                        pickFromGallery();
                    }
                    else{
                        Toast.makeText(this, "Storage Permissions are necessary", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picture picked in the gallery or taken with the camera goes on to the crop. A
        // successful crop is used; any other result, a cancelled crop included, falls into the
        // else branch and relaunches the screen.
        if ((requestCode == IMAGE_PICK_GALLERY_CODE || requestCode == IMAGE_PICK_CAMERA_CODE) && resultCode == RESULT_OK){
            // A gallery result carries the picked Uri in data. A camera result usually does not,
            // and then the Uri from pickFromCamera is kept.
            if (data != null && data.getData() != null){
                image_uri = data.getData();
            }
            // Sends the picked or captured picture to the crop screen, whose result returns to the
            // next branch.
            OpenGallery();
        }
        else if(requestCode ==CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode==RESULT_OK && data != null){
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            image_uri=result.getUri();
            // The crop output's Uri path is read as a file path for the compressor, while the view
            // shows the same Uri directly.
            File imageFile =new File(image_uri.getPath());
            pictureTv.setImageURI(image_uri);

            //image compress

            try {
            // Compressor scales the image to at most 100 pixels on each side at quality 50. A 1000
            // by 1000 crop therefore becomes a thumbnail of no more than 100 by 100.
            Bitmap thumb_bitmap = new Compressor(this)
                    .setMaxWidth(100)
                    .setMaxHeight(100)
                    .setQuality(50)
                    .compressToBitmap(imageFile);

            ByteArrayOutputStream baos= new ByteArrayOutputStream();
            // The thumbnail bitmap is encoded again as a JPEG at quality 100. thumb_byte holds
            // those bytes, ready for addProduct.
            thumb_bitmap.compress(Bitmap.CompressFormat.JPEG,100,baos);
            thumb_byte = baos.toByteArray();
            } catch (IOException e) {
                // A compression failure leaves thumb_byte as it was, so the save check still sees
                // the last good crop, or null if there was none.
                Toast.makeText(this, "Error, Try Again.", Toast.LENGTH_SHORT).show();
            }

        }else{
            Toast.makeText(this,"Error, Try Again.", Toast.LENGTH_SHORT).show();
            // Any other result code lands here, including a cancelled pick or crop. The screen is
            // restarted with the listing extras after the error toast.
            Intent intent = new Intent(DetailHouseActivity.this, DetailHouseActivity.class);
            intent.putExtra("currencyValue", currencyValue);
            intent.putExtra("currencySymbol", currencySymbol);
            intent.putExtra("productId", productId);
            intent.putExtra("ReasonOfRenting", ReasonOfRenting);
            intent.putExtra("LocationOfHouse", LocationOfHouse);
            intent.putExtra("LandOrLadyFee", LandOrLadyFee);
            intent.putExtra("productQuantity", productQuantity);
            intent.putExtra("productIcon", productIcon);
            intent.putExtra("fcm", fcm);
            intent.putExtra("originalPrice", originalPrice);
            intent.putExtra("discountPrice", discountPrice);
            intent.putExtra("discountNote", discountNote);
            intent.putExtra("timestamp", timestamp);
            intent.putExtra("stateAgent", stateAgent);
            intent.putExtra("addressAgent", addressAgent);
            intent.putExtra("phoneAgent", phoneAgent);
            intent.putExtra("nameAgent", nameAgent);
            intent.putExtra("emailAgent", emailAgent);
            intent.putExtra("cityAgent", cityAgent);
            intent.putExtra("uidAgent", uidAgent);
            intent.putExtra("profileImageAgent", profileImageAgent);
            intent.putExtra("idealArea", idealArea);
            intent.putExtra("nYesONoTvT", nYesONoTvT);
            intent.putExtra("lYesOrNoT", lYesOrNoT);
            intent.putExtra("cYesOrNoT", cYesOrNoT);
            intent.putExtra("AgentFee", AgentFee);
            intent.putExtra("LawyerFee", LawyerFee);
            intent.putExtra("NatureOfHouse", NatureOfHouse);
            intent.putExtra("uid", uid);
            startActivity(intent);
        }
    }
}
