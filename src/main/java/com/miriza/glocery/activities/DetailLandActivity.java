/*
 * Shows one land listing whose details arrive as string extras in the starting Intent: it fills
 * the agent and land text views, divides both prices by a currency rate, and loads slide images
 * for the listing from the database. A signed-in visitor can open directions to the agent, start a
 * video call with keys read from the database, dial the agent or chat; the owner, whose uid equals
 * uidAgent, also sees an edit panel to add a slide image, open the edit screen or delete the
 * listing. Adding a slide runs permission request, picker or camera, crop, compression into
 * thumb_byte, upload to Storage, then a Slider entry, and ends by reopening this screen with the
 * same extras. Several handlers read fields that database listeners fill later (the visitor's
 * location, the agent's location, the call keys), so those fields can still be unset when a button
 * is tapped.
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
import com.google.android.material.snackbar.BaseTransientBottomBar;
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

public class DetailLandActivity extends AppCompatActivity {

    private AdView mAdView;

    private ImageSlider image_slider;

    private TextView callTxt, discountedTv,originalPriceTv;

    /**
     * Most of these are copied from the Intent extras in onCreate and handed on unchanged to
     * EditLandActivity, ViewLandActivity or a reopened copy of this screen. slideTitle is set by
     * Slide and currentUserId by checkUser.
     */
    private String slideTitle, stateAgent,profileImageAgent, addressAgent,currencySymbol, nameAgent,cityAgent,emailAgent,phoneAgent, idealArea,cYesOrNoT,Height,Width,dYesOrNoT,sYesONoTvT,LocationOfLand,
            timestamp, discountNote, ReasonOfSelling,productCategory,RealArea,currentUserId;

    /**
     * Filled by loadShopDetail from the agent's Users node. Each value is built as "" plus the
     * stored value, so an absent child turns into the text "null", not null. They stay null until
     * the first read arrives.
     */
    private String shopName, shopEmail, shopPhone, shopAddress, shopLatitude, shopLongitude;

    /**
     * Request code for the cameraPermission request; onRequestPermissionsResult reads two results
     * for it, camera then storage, in the order of that array.
     */
    private static final int CAMERA_REQUEST_CODE = 200;

    private  String  productIcon,uid, productId, originalPrice, discountPrice, productQuantity;
    /**
     * myLatitude and myLongitude start as "" so the location handler can call equals on them
     * before loadMyInfo has delivered. profileImage and name are the signed-in user's own, read by
     * loadMyInfo and passed to ChatActivity.
     */
    private  String myPhone, currencyValue, name ,profileImage,myLatitude = "", myLongitude = "",fcm,uidAgent;
    /**
     * Edit panel: checkEdit shows it only when the signed-in uid equals uidAgent, and checkUser
     * hides it for guests.
     */
    private RelativeLayout viewL;

    /**
     * Shown while addProduct uploads and writes the slide; every result path of addProduct
     * dismisses it.
     */
    private ProgressDialog progressDialog;

    private ImageView profileImageAgent1,video,callImg,chat,location,productIconIv, editPic;

    private TextView  widthEt,heightEt,RealAreaEt,LandLocationEt,ReasonOfSellingLandEt,dYesOrNo,cYesOrNo;

    private TextView  nameAgent1,phoneAgent1,addressAgent1,sYesONoTv;

    private FirebaseAuth firebaseAuth;

    private Button editTex;

    /**
     * Source image for the cropper, and later the cropped result. pickFromCamera sets it to a new
     * MediaStore entry before capture, a gallery result replaces it with the picked URI, and the
     * crop result replaces it again.
     */
    private Uri image_uri;

    /**
     * thumb_byte holds the JPEG bytes of the compressed crop; it is null until a crop succeeds,
     * and it keeps its value across dialogs of this instance. pictureTv is reassigned by every
     * showPic call, so onActivityResult draws into the preview of the latest dialog.
     */
    private   byte[] thumb_byte;  private ImageView pictureTv;

    /**
     * The order in these arrays fixes the index of each result in onRequestPermissionsResult.
     */
    private String[] cameraPermission;
    private String[] storagePermission;

    /**
     * The gallery and camera codes have to differ from each other and from the crop library's
     * request code, because onActivityResult picks its branch by request code alone.
     */
    private static final int STORAGE_REQUEST_CODE = 300;
    private static final int IMAGE_PICK_GALLERY_CODE = 400;
    private static final int IMAGE_PICK_CAMERA_CODE = 500;

    /**
     * Call keys filled by Video and passed to CallingActivity. Being static, they are shared by
     * every instance of this activity in the process, so a reopened screen starts with the values
     * an earlier instance read.
     */
    private static String API, SESSION, TOKEN;

    private String visit_user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_land);
        firebaseAuth=FirebaseAuth.getInstance();

        // Fullscreen hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //init permissions arrays
        cameraPermission = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // cameraPermission also asks for write storage, which is why the camera request yields two
        // grant results.
        storagePermission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

        image_slider=findViewById(R.id.image_slider);

        profileImageAgent1=findViewById(R.id.profileImageAgent);
        nameAgent1=findViewById(R.id.nameAgent);
        phoneAgent1=findViewById(R.id.phoneAgent);
        addressAgent1=findViewById(R.id.addressAgent);

        widthEt=findViewById(R.id.widthEt);
        heightEt=findViewById(R.id.heightEt);
        RealAreaEt=findViewById(R.id.RealAreaEt);
        LandLocationEt=findViewById(R.id.LandLocationEt);
        ReasonOfSellingLandEt=findViewById(R.id.ReasonOfSellingLandEt);
        dYesOrNo=findViewById(R.id.dYesOrNo);
        cYesOrNo=findViewById(R.id.cYesOrNo);
        sYesONoTv=findViewById(R.id.sYesONoTv);

        editPic=findViewById(R.id.editPic);
        viewL=findViewById(R.id.viewL);

        discountedTv=findViewById(R.id.discountedTv);
        originalPriceTv=findViewById(R.id.originalPriceTv);
        callTxt=findViewById(R.id.callTxt);

        video=findViewById(R.id.video);
        callImg=findViewById(R.id.callImg);
        chat=findViewById(R.id.chat);
        location=findViewById(R.id.location);

        //progressBar
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait..");
        progressDialog.setCanceledOnTouchOutside(false);

        //get from Intent
        currencyValue=getIntent().getStringExtra("currencyValue");
        currencySymbol=getIntent().getStringExtra("currencySymbol");

        productId=getIntent().getStringExtra("productId");

        ReasonOfSelling=getIntent().getStringExtra("ReasonOfSelling");
        LocationOfLand=getIntent().getStringExtra("LocationOfLand");
        RealArea=getIntent().getStringExtra("RealArea");
        productIcon=getIntent().getStringExtra("productIcon");
        productQuantity=getIntent().getStringExtra("productQuantity");
        fcm=getIntent().getStringExtra("fcm");

        discountPrice = getIntent().getStringExtra("discountPrice");
        originalPrice= getIntent().getStringExtra("originalPrice");
        discountNote = getIntent().getStringExtra("discountNote");
        timestamp = getIntent().getStringExtra("timestamp");

        stateAgent=getIntent().getStringExtra("stateAgent");
        addressAgent=getIntent().getStringExtra("addressAgent");
        phoneAgent=getIntent().getStringExtra("phoneAgent");
        nameAgent=getIntent().getStringExtra("nameAgent");
        emailAgent=getIntent().getStringExtra("emailAgent");
        cityAgent=getIntent().getStringExtra("cityAgent");
        uidAgent=getIntent().getStringExtra("uidAgent");
        profileImageAgent=getIntent().getStringExtra("profileImageAgent");

        idealArea=getIntent().getStringExtra("idealArea");

        dYesOrNoT=getIntent().getStringExtra("dYesOrNoT");
        cYesOrNoT=getIntent().getStringExtra("cYesOrNoT");
        Height=getIntent().getStringExtra("Height");
        Width=getIntent().getStringExtra("Width");
        sYesONoTvT=getIntent().getStringExtra("sYesONoTvT");

        uid = getIntent().getStringExtra("uid");


        nameAgent1.setText(nameAgent);
        phoneAgent1.setText(phoneAgent);
        addressAgent1.setText(addressAgent);

        // String concatenation turns a missing value into text, so a null Width shows as "null
        // Meters".
        widthEt.setText(Width+" Meters");
        heightEt.setText(Height+" Meters");
        RealAreaEt.setText(RealArea+" Meters");
        LandLocationEt.setText(LocationOfLand);
        ReasonOfSellingLandEt.setText(ReasonOfSelling);
        dYesOrNo.setText(dYesOrNoT);
        cYesOrNo.setText(cYesOrNoT);
        sYesONoTv.setText(sYesONoTvT);

        // The three price strings must parse as floats: null becomes the text "null", and
        // Float.parseFloat throws on it, ending onCreate.
        float discountAmount = Float.parseFloat(discountPrice + "");

        float rate = Float.parseFloat(currencyValue + "");

        float originalAmount = Float.parseFloat(originalPrice + "");

        // Both prices are divided by the rate. Example: discountPrice "5000" with currencyValue
        // "2.5" gives 2000.0. A rate of "0" gives Infinity, because float division does not throw.
        float discount = discountAmount / rate;

        float original = originalAmount / rate;

        // Float.toString formats the amount with no rounding, so an uneven division can show
        // several decimal places after the symbol.
        discountedTv.setText(currencySymbol + " " + discount);
        originalPriceTv.setText(currencySymbol + " " + original);



        //check user
        checkUser();

        //Slide
        Slide();
        //Video
        Video();

        //load shop details
        loadShopDetail();

        //strike through originalPriceTv
        originalPriceTv.setPaintFlags(originalPriceTv.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);

        // An agent with no photo (an empty path, which Picasso rejects) gets the placeholder.
        try {
        Picasso.get().load(profileImageAgent).into(profileImageAgent1);
        } catch (Exception e) {
            profileImageAgent1.setImageResource(R.drawable.ic_baseline_person_add_24);
        }

        // Checks run in order: guest, locating oneself, visitor location missing, agent location
        // missing, then openMap. Each failed check shows a toast and opens nothing.
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firebaseAuth.getCurrentUser() == null){
                    Toast.makeText(DetailLandActivity.this, "Try to create account to get all features", Toast.LENGTH_SHORT).show();
                }
                else {
                    // Coordinates are compared as text. Example: both sides stored "12.5" and
                    // "30.1" match, and this toast shows instead of the map. The empty-string
                    // guard keeps a visitor with no location from matching.
                    if (!myLatitude.equals("") && myLatitude.equals(shopLatitude) && myLongitude.equals(shopLongitude)){
                        Toast.makeText(DetailLandActivity.this, "You cannot locate  yourself", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (myLatitude.equals("") || myLongitude.equals("")){
                        //user didn't add his location
                        Toast.makeText(DetailLandActivity.this, "Please, update your location first..", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (shopLatitude.equals("") || shopLongitude.equals("")){
                        //seller didn't add his shop location
                        Toast.makeText(DetailLandActivity.this, "Seller did not add his or her location", Toast.LENGTH_SHORT).show();
                        return;
                    }else {
                        openMap();
                    }
                }
            }
        });

        //handle click video call
        video.setOnClickListener(new View.OnClickListener() {
            // Guests get a toast. A signed-in user whose uid equals the uid extra is told they
            // cannot call themselves. Anyone else opens CallingActivity aimed at uidAgent with the
            // three keys from Video, which are null if that read has not delivered yet.
            @Override
            public void onClick(View v) {
                if (firebaseAuth.getCurrentUser() == null){
                    Toast.makeText(DetailLandActivity.this, "Try to create account to get all features", Toast.LENGTH_SHORT).show();
                }
                else {
                    if (firebaseAuth.getCurrentUser().getUid().equals(uid)){
                        Toast.makeText(DetailLandActivity.this, "You cannot make video call to yourself", Toast.LENGTH_SHORT).show();
                    }
                    else {
                            Intent intent = new Intent(DetailLandActivity.this, CallingActivity.class);
                            intent.putExtra("visit_user_id", uidAgent);
                            intent.putExtra("API_KEY", API);
                            intent.putExtra("SESSION_ID", SESSION);
                            intent.putExtra("TOKEN", TOKEN);
                        startActivity(intent);
                    }
                }
            }
        });

        //handle click call
        callImg.setOnClickListener(new View.OnClickListener() {
            // The first tap swaps the phone icon for the number text. The listener on the number
            // is set again on every tap of the icon, replacing the previous one.
            @Override
            public void onClick(View v) {
                callTxt.setVisibility(View.VISIBLE);
                callTxt.setText(phoneAgent);
                callImg.setVisibility(View.GONE);

                callTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL only opens the dialer with the number filled in, so no call
                        // permission is needed. Afterwards the icon and the hidden number are
                        // restored.
                        Intent call_intent = new Intent(Intent.ACTION_DIAL);
                        call_intent.setData(Uri.parse("tel:"+phoneAgent));
                        startActivity(call_intent);
                        callImg.setVisibility(View.VISIBLE);
                        callTxt.setVisibility(View.GONE);
                    }
                });
            }
        });

        //handle click chat
        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firebaseAuth.getCurrentUser() == null){
                    Toast.makeText(DetailLandActivity.this, "Try to create account to get all features", Toast.LENGTH_SHORT).show();
                }
                else {
                    if (firebaseAuth.getCurrentUser().getUid().equals(uid)){
                        Toast.makeText(DetailLandActivity.this, "You cannot send message to yourself", Toast.LENGTH_SHORT).show();
                    }
                    else {
                            Intent intent = new Intent(DetailLandActivity.this, ChatActivity.class);
                            intent.putExtra("senderID", uidAgent);
                            intent.putExtra("profileImage", profileImage);
                            intent.putExtra("name", name);
                            startActivity(intent);
                    }
                }
            }
        });

        //handle click, show edit delete dialog
        editPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog index maps to the option position: 0 shows the image dialog, 1 opens
                // EditLandActivity, 2 asks to delete. The fourth entry has no branch, so choosing
                // it only closes the dialog.
                String[] options = {"Edit Image","Edit Product","Delete Product","Cancelled"};
                AlertDialog.Builder builder = new AlertDialog.Builder(DetailLandActivity.this);
                builder.setTitle("Sliding And Editing: ").setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //handle dialog item clicks
                        if (which==0){
                            //Edit image clicked
                            showPic();
                        }
                        if (which==1){
                            //Edit Product clicked
                            Intent intent = new Intent(DetailLandActivity.this,EditLandActivity.class);
                            // The edit screen gets the same extras this screen was started with,
                            // except currencyValue and currencySymbol.
                            intent.putExtra("productId",productId);

                            intent.putExtra("ReasonOfSelling", ReasonOfSelling);
                            intent.putExtra("LocationOfLand", LocationOfLand);
                            intent.putExtra("RealArea", RealArea);
                            intent.putExtra("productQuantity", productQuantity);
                            intent.putExtra("productIcon", productIcon);

                            intent.putExtra("fcm", fcm);
                            intent.putExtra("discountPrice", discountPrice);
                            intent.putExtra("originalPrice", originalPrice);
                            intent.putExtra("discountNote", discountNote);
                            intent.putExtra("timestamp", timestamp);

                            intent.putExtra("stateAgent", stateAgent);
                            intent.putExtra("addressAgent", addressAgent);
                            intent.putExtra("phoneAgent", phoneAgent);
                            intent.putExtra("nameAgent", nameAgent);
                            intent.putExtra("emailAgent",emailAgent);
                            intent.putExtra("cityAgent",cityAgent);
                            intent.putExtra("uidAgent", uidAgent);
                            intent.putExtra("profileImageAgent", profileImageAgent);

                            intent.putExtra("idealArea", idealArea);
                            intent.putExtra("dYesOrNoT", dYesOrNoT);
                            intent.putExtra("cYesOrNoT", cYesOrNoT);
                            intent.putExtra("Height", Height);
                            intent.putExtra("Width", Width);
                            intent.putExtra("sYesONoTvT", sYesONoTvT);

                            intent.putExtra("uid", uid);

                            startActivity(intent);
                        }
                        if (which==2){
                            //Delete Product clicked
                            delete();
                        }
                    }
                }).show();
            }
        });

        image_slider.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemSelected(int position) {
                // Only the slide at index 1 reacts to a tap; it starts a new copy of this screen
                // on top of the current one.
                if (position==1){
                    Intent intent = new Intent(DetailLandActivity.this, DetailLandActivity.class);
                    // the listing this screen was opened with, as the other reopen sites hand it on
                    intent.putExtras(getIntent());
                    startActivity(intent);
                }

            }
        });

    }

    /**
     * Reads the agent's Users node with a persistent listener, so every later change to that node
     * overwrites the six shop fields again. Read errors are ignored, and the fields then stay
     * null.
     */
    private void loadShopDetail() {
        //load shop info

        DatabaseReference reference = FirebaseDatabase.getInstance().getReference();
        reference.child("Users").child(uidAgent)
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Concatenating with "" gives a string even when the child is missing,
                        // which then reads as the text "null".
                        shopName = "" +snapshot.child("shopName").getValue();
                        shopEmail = "" +snapshot.child("email").getValue();
                        shopPhone = "" +snapshot.child("phone").getValue();
                        shopAddress = "" +snapshot.child("address").getValue();
                        shopLatitude = "" +snapshot.child("latitude").getValue();
                        shopLongitude = "" +snapshot.child("longitude").getValue();

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    /**
     * Builds a Google Maps directions URL with the visitor's coordinates first and the agent's as
     * destination (daddr), then opens it with ACTION_VIEW, so any app that handles such URLs may
     * take it. The coordinates go into the URL as stored text.
     */
    private void openMap() {
        //defining addresses using latitude and longitude
        String address = "https://maps.google.com/maps?addr="
                +myLatitude+","+myLongitude+"&daddr="+shopLatitude+","+shopLongitude;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
        startActivity(intent);
    }

    /**
     * Queries Users for entries whose uid child equals the signed-in uid. If several match, the
     * loop keeps the last one. The listener stays attached, so later edits to the profile update
     * these fields.
     */
    private void loadMyInfo() {
        //load current user's info
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
        ref.child("Users").orderByChild("uid").equalTo(firebaseAuth.getUid())
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        for (DataSnapshot ds: snapshot.getChildren()){
                            myPhone = ""+ds.child("phone").getValue();
                            profileImage = ""+ds.child("profileImage").getValue();
                            name = ""+ds.child("name").getValue();
                            myLatitude = ""+ds.child("latitude").getValue();
                            myLongitude= ""+ds.child("longitude").getValue();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    /**
     * Reads call credentials from VEDIOSID entries whose id child equals the literal "id". If
     * several match, the last one wins. Failures show the database error message.
     */
    private void Video() {
        FirebaseDatabase.getInstance().getReference().child("VEDIOSID")
                .orderByChild("id").equalTo("id")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        for (DataSnapshot ds: snapshot.getChildren()) {

                            API = ""+ ds.child("API_KEY").getValue();
                            SESSION = ""+ ds.child("SESSION_ID").getValue();
                            TOKEN = ""+ ds.child("TOKEN").getValue();

                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        Toast.makeText(DetailLandActivity.this, "ERROR: "+ error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }


    private void delete() {
        // Confirmation dialog. DELETE starts three independent removals without waiting for any of
        // them: the user's product entry, the Land Products entry and the slider entry. It closes
        // the dialog right after starting them.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(DetailLandActivity.this);
        builder.setTitle("Delete")
                .setMessage("Are you sure you want to delete product ")
                .setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //delete
                        deleteProduct();
                        deleteProductCategory();
                        dialog.dismiss();
                        //Delete image
                        deleteSlide();

                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //cancel
                        dialog.dismiss();

                    }
                })
                .show();
    }

    private void deleteSlide() {
        // Removes only the child named productId under this listing's Slider node. The result is
        // not checked.
        DatabaseReference dbReference = FirebaseDatabase.getInstance().getReference();

        dbReference.child("Slider").child(productId).child(productId).removeValue();

    }

    /**
     * Removes this listing from Land Products. Both callbacks are empty, so success and failure
     * are not reported.
     */
    private void deleteProductCategory() {
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        DatabaseReference dbReference = FirebaseDatabase.getInstance().getReference("Land Products");
        dbReference.child(productId).removeValue()
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        //deleted

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        //failed

                    }
                });
    }

    /**
     * Deletes the entry under the signed-in user's own Products node, not under uidAgent.
     * getCurrentUser is assumed non-null, which holds on this path because checkUser hides the
     * edit panel from guests. Success opens ViewLandActivity; failure shows the error.
     */
    private void deleteProduct() {
        String myUid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        DatabaseReference dbReference = FirebaseDatabase.getInstance().getReference("Users");
        dbReference.child(myUid).child("Products").child(productId).removeValue()
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {

                        Intent intent = new Intent(DetailLandActivity.this, ViewLandActivity.class);
                        intent.putExtra("productId",productId);

                        intent.putExtra("ReasonOfSelling", ReasonOfSelling);
                        intent.putExtra("LocationOfLand", LocationOfLand);
                        intent.putExtra("RealArea", RealArea);
                        intent.putExtra("productQuantity", productQuantity);
                        intent.putExtra("productIcon", productIcon);

                        intent.putExtra("fcm", fcm);
                        intent.putExtra("discountPrice", discountPrice);
                        intent.putExtra("originalPrice", originalPrice);
                        intent.putExtra("discountNote", discountNote);
                        intent.putExtra("timestamp", timestamp);

                        intent.putExtra("stateAgent", stateAgent);
                        intent.putExtra("addressAgent", addressAgent);
                        intent.putExtra("phoneAgent", phoneAgent);
                        intent.putExtra("nameAgent", nameAgent);
                        intent.putExtra("emailAgent",emailAgent);
                        intent.putExtra("cityAgent",cityAgent);
                        intent.putExtra("uidAgent", uidAgent);
                        intent.putExtra("profileImageAgent", profileImageAgent);

                        intent.putExtra("idealArea", idealArea);
                        intent.putExtra("dYesOrNoT", dYesOrNoT);
                        intent.putExtra("cYesOrNoT", cYesOrNoT);
                        intent.putExtra("Height", Height);
                        intent.putExtra("Width", Width);
                        intent.putExtra("sYesONoTvT", sYesONoTvT);

                        // Here uid is replaced by the deleting user's uid rather than passing on
                        // the incoming uid extra.
                        intent.putExtra("uid", myUid);
                        startActivity(intent);

                        Toast.makeText(DetailLandActivity.this, "Product deleted", Toast.LENGTH_SHORT).show();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Toast.makeText(DetailLandActivity.this, "Error: "+e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Despite its name, this starts the crop screen with image_uri as the source and a 1:1 aspect
     * ratio. The cropped result comes back through onActivityResult under
     * CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void OpenGallery() {
        //pick image and crop it
        CropImage.activity(image_uri).setAspectRatio(1,1).start(DetailLandActivity.this);
    }

    private void showPic() {
        // The dialog view is inflated without a parent because the AlertDialog becomes its
        // container. The preview image and the Upload button lead to the same cropper; Save
        // uploads.
        View view = LayoutInflater.from(DetailLandActivity.this).inflate(R.layout.slidelayout,null);

        pictureTv = view.findViewById(R.id.pictureTv);
        Button upload = view.findViewById(R.id.upload);
        Button save = view.findViewById(R.id.save);

        pictureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //check if camera and storage permissions are enabled or not
                if (!checkCameraPermission() && !checkStoragePermission()){
                    // Both requests are sent in a row. Their results arrive in
                    // onRequestPermissionsResult, which starts the camera or the gallery picker.
                    requestCameraPermission();
                    requestStoragePermission();
                }
                else {
                    OpenGallery();
                }
            }
        });

        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //check if camera and storage permissions are enabled or not
                if (!checkCameraPermission() && !checkStoragePermission()){
                    requestCameraPermission();
                    requestStoragePermission();
                }
                else {
                    OpenGallery();
                }

            }
        });


        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // thumb_byte is set only by a successful crop in onActivityResult, so Save does
                // nothing until an image has been cropped in this activity instance.
                if (thumb_byte == null){
                    Toast.makeText(DetailLandActivity.this, "image is  required.....", Toast.LENGTH_SHORT).show();
                    return;
                }
                addProduct();
            }
        });

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(DetailLandActivity.this);
        builder.setView(view);
        builder.create().show();

    }

    private void requestStoragePermission() {
        //request runtime storage permission
        ActivityCompat.requestPermissions(this,storagePermission,STORAGE_REQUEST_CODE);
    }
    private void requestCameraPermission() {
        //request runtime camera permission
        ActivityCompat.requestPermissions(this,cameraPermission,CAMERA_REQUEST_CODE);
    }

    /**
     * A single read of this listing's Slider node. Each child adds one slide from its url and
     * title, so every entry needs both children, because getValue().toString() is called on each.
     * The slider is reset with the growing list on every pass, and slideTitle ends as the last
     * entry's title. An empty node leaves the slider unchanged.
     */
    private void Slide(){
        List<SlideModel> remoteImages = new ArrayList<>();
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child("Slider").child(productId);
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                for (DataSnapshot ds : snapshot.getChildren()) {

                    remoteImages.add(new SlideModel(ds.child("url").getValue().toString(),ds.child("title").getValue().toString(),ScaleTypes.FIT));

                    image_slider.setImageList(remoteImages, ScaleTypes.FIT);

                     slideTitle = ds.child("title").getValue().toString();

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(DetailLandActivity.this, ""+error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * True only when camera and write storage are both granted, matching the two entries of
     * cameraPermission.
     */
    private boolean checkCameraPermission() {
        boolean cameraGranted = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == (PackageManager.PERMISSION_GRANTED);
        boolean storageGranted = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == (PackageManager.PERMISSION_GRANTED);
        return cameraGranted && storageGranted;
    }
    private boolean checkStoragePermission() {
        boolean result = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == (PackageManager.PERMISSION_GRANTED);
        return result;
    }
    /**
     * Guests get a snackbar and a hidden edit panel. Signed-in users have their uid stored before
     * checkEdit reads it, and then their own profile is loaded.
     */
    private void checkUser(){
        //check user status
        if (firebaseAuth.getCurrentUser()==null){
            //not logged ..
            Snackbar.make(findViewById(android.R.id.content), "Try to create account to get all features", BaseTransientBottomBar.LENGTH_SHORT).show();
            viewL.setVisibility(View.GONE);
        }
        else {
            //and logged in ..
            currentUserId = firebaseAuth.getCurrentUser().getUid();
            checkEdit();
            loadMyInfo();
        }
    }
    /**
     * uidAgent must be non-null here, since equals is called on it. Example: uidAgent "a1" with a
     * signed-in uid "a1" shows the panel; any other uid hides it.
     */
    private void checkEdit() {

        if (uidAgent.equals(currentUserId)){
            viewL.setVisibility(View.VISIBLE);
        }
        else {
            viewL.setVisibility(View.GONE);
        }

    }
    /**
     * Any image type may be picked. The result arrives under IMAGE_PICK_GALLERY_CODE with the
     * picked URI in data.
     */
    private void pickFromGallery() {
        //intent to pick image from gallery..
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, IMAGE_PICK_GALLERY_CODE );
    }
    /**
     * Inserts an empty MediaStore image row to get a URI that the camera app writes the full
     * picture into. The title and description are only metadata for that row.
     */
    private void pickFromCamera() {
        //intent to pick image from camera
        ContentValues contentValues  = new ContentValues();
        contentValues.put(MediaStore.Images.Media.TITLE, "Temp_Image_Title");
        contentValues.put(MediaStore.Images.Media.DESCRIPTION, "Temp_Image_Description");

        image_uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,contentValues);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera app may return no data, so onActivityResult keeps this
        // image_uri when the result has no URI.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, image_uri);
        startActivityForResult(intent, IMAGE_PICK_CAMERA_CODE );
    }
    /**
     * Uploads thumb_byte to Storage, asks for its download URL, then writes a Slider entry holding
     * that URL and an empty title. A successful or failed database write, and a failed upload, all
     * reopen this screen with the same extras. A failed URL request only shows the error.
     */
    private void  addProduct(){
        progressDialog.setMessage("Adding Product....");
        progressDialog.show();
        //timestamp for name of the image file
        String uploadTimestamp = ""+System.currentTimeMillis();

        // The file name is the upload time in milliseconds. Example: 1234567890123 gives
        // product_images/1234567890123.
        String filepath = "product_images/"+uploadTimestamp;
        //storage reference
        final StorageReference storageReference = FirebaseStorage.getInstance().getReference(filepath);
        UploadTask uploadTask = storageReference.putBytes(thumb_byte);
        uploadTask.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                //image uploaded, get uri of uploaded image
                Task<Uri> uriTask= taskSnapshot.getStorage().getDownloadUrl();
                // The rest runs once the download URL has come, or failed.
                uriTask.addOnCompleteListener(new OnCompleteListener<Uri>() {
                @Override
                public void onComplete(@NonNull Task<Uri> task) {

                // The listener runs on both outcomes, so success is checked here. getResult is
                // read only after this check.
                if (uriTask.isSuccessful()){
                    final Uri downloadImageUri = uriTask.getResult();
                    //store data to firebase

                    String slideTimestamp = ""+ System.currentTimeMillis();

                    HashMap<String,Object > hashMap = new HashMap<>();

                    hashMap.put("url",""+ downloadImageUri);
                    // An empty title keeps Slide's toString call on title working and shows no
                    // caption.
                    hashMap.put("title", "");

                    // This local uid hides the field, so the reopened screen receives the
                    // signed-in user's uid as its uid extra.
                    String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();

                    DatabaseReference reference = FirebaseDatabase.getInstance().getReference();

                    reference.child("Slider").child(productId).child(slideTimestamp).setValue(hashMap)
                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void unused) {
                                    progressDialog.dismiss();

                                    // A new copy of this screen starts on top without finishing
                                    // the current one, and it reloads the slider, now including
                                    // the new entry.
                                    Intent intent = new Intent(DetailLandActivity.this, DetailLandActivity.class);
                                    intent.putExtra("currencyValue", currencyValue);
                                    intent.putExtra("currencySymbol", currencySymbol);
                                    intent.putExtra("productId", productId);

                                    intent.putExtra("ReasonOfSelling", ReasonOfSelling);
                                    intent.putExtra("LocationOfLand", LocationOfLand);
                                    intent.putExtra("RealArea", RealArea);
                                    intent.putExtra("productQuantity", productQuantity);
                                    intent.putExtra("productIcon", productIcon);

                                    intent.putExtra("fcm", fcm);
                                    intent.putExtra("discountPrice", discountPrice);
                                    intent.putExtra("originalPrice", originalPrice);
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
                                    intent.putExtra("dYesOrNoT", dYesOrNoT);
                                    intent.putExtra("cYesOrNoT", cYesOrNoT);
                                    intent.putExtra("Height", Height);
                                    intent.putExtra("Width", Width);
                                    intent.putExtra("sYesONoTvT", sYesONoTvT);

                                    intent.putExtra("uid", uid);
                                    startActivity(intent);

                                    Toast.makeText(DetailLandActivity.this, "Product Added", Toast.LENGTH_SHORT).show();
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {

                                    // The database write failed, but the screen is reopened the
                                    // same way as on success, and then the error is shown.
                                    Intent intent = new Intent(DetailLandActivity.this, DetailLandActivity.class);
                                    intent.putExtra("currencyValue", currencyValue);
                                    intent.putExtra("currencySymbol", currencySymbol);
                                    intent.putExtra("productId", productId);

                                    intent.putExtra("ReasonOfSelling", ReasonOfSelling);
                                    intent.putExtra("LocationOfLand", LocationOfLand);
                                    intent.putExtra("RealArea", RealArea);
                                    intent.putExtra("productQuantity", productQuantity);
                                    intent.putExtra("productIcon", productIcon);

                                    intent.putExtra("fcm", fcm);
                                    intent.putExtra("discountPrice", discountPrice);
                                    intent.putExtra("originalPrice", originalPrice);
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
                                    intent.putExtra("dYesOrNoT", dYesOrNoT);
                                    intent.putExtra("cYesOrNoT", cYesOrNoT);
                                    intent.putExtra("Height", Height);
                                    intent.putExtra("Width", Width);
                                    intent.putExtra("sYesONoTvT", sYesONoTvT);

                                    intent.putExtra("uid", uid);
                                    startActivity(intent);

                                    progressDialog.dismiss();

                                    Toast.makeText(DetailLandActivity.this, "Error: "+e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                }
                else {
                    progressDialog.dismiss();
                    // The download URL could not be fetched. The image stays in Storage and no
                    // Slider entry is written.
                    Toast.makeText(DetailLandActivity.this, "Error: "+uriTask.getException().getMessage(), Toast.LENGTH_SHORT).show();
                }
                }
                });

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                //error, image not uploaded

                progressDialog.dismiss();

                // The upload itself failed, so nothing was stored. The screen is still reopened
                // with the same extras, and then the error text is shown.
                Intent intent = new Intent(DetailLandActivity.this, DetailLandActivity.class);
                intent.putExtra("currencyValue", currencyValue);
                intent.putExtra("currencySymbol", currencySymbol);
                intent.putExtra("productId", productId);

                intent.putExtra("ReasonOfSelling", ReasonOfSelling);
                intent.putExtra("LocationOfLand", LocationOfLand);
                intent.putExtra("RealArea", RealArea);
                intent.putExtra("productQuantity", productQuantity);
                intent.putExtra("productIcon", productIcon);

                intent.putExtra("fcm", fcm);
                intent.putExtra("discountPrice", discountPrice);
                intent.putExtra("originalPrice", originalPrice);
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
                intent.putExtra("dYesOrNoT", dYesOrNoT);
                intent.putExtra("cYesOrNoT", cYesOrNoT);
                intent.putExtra("Height", Height);
                intent.putExtra("Width", Width);
                intent.putExtra("sYesONoTvT", sYesONoTvT);

                intent.putExtra("uid", uid);
                startActivity(intent);

                Toast.makeText(DetailLandActivity.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void next() {
        Intent intent = new Intent(DetailLandActivity.this, ViewProductDetailActivity.class);
        startActivity(intent);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The grant results follow the order of the requested array. A length of 0 means the
        // request was interrupted, and then nothing happens.
        switch (requestCode){
            case CAMERA_REQUEST_CODE:
                if (grantResults.length >0){
                    boolean cameraAccepted = grantResults[0]== PackageManager.PERMISSION_GRANTED;
                    // Index 1 is WRITE_EXTERNAL_STORAGE, the second entry of cameraPermission.
                    boolean writeStorageAccepted = grantResults[1]== PackageManager.PERMISSION_GRANTED;
                    if (cameraAccepted && writeStorageAccepted){
                        pickFromCamera();
                    }
                    else {
                        Toast.makeText(DetailLandActivity.this, "Camera Permissions are necessary", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case STORAGE_REQUEST_CODE:
                if (grantResults.length >0){
                    // Index 0 is the only entry of storagePermission.
                    boolean writeStorageAccepted = grantResults[0]== PackageManager.PERMISSION_GRANTED;
                    if (writeStorageAccepted){
                        pickFromGallery();
                    }
                    else {
                        Toast.makeText(DetailLandActivity.this, "Storage Permissions are necessary", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picture picked in the gallery or taken with the camera goes on to the crop.
        if ((requestCode == IMAGE_PICK_GALLERY_CODE || requestCode == IMAGE_PICK_CAMERA_CODE) && resultCode == RESULT_OK){
            // The gallery returns the picked URI in data. A camera result may carry none, and then
            // image_uri from pickFromCamera is used.
            if (data != null && data.getData() != null){
                image_uri = data.getData();
            }
            OpenGallery();
        }
        else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK && data != null) {

            //image cropped, get uri

            image_uri = CropImage.getActivityResult(data).getUri();
            //get file from uri
            File file = new File(image_uri.getPath());
            // The preview shows the full cropped image, while the bytes prepared below are a much
            // smaller copy.
            pictureTv.setImageURI(image_uri);

            //decrease size of image
            try {
            // Compressor scales the crop to fit within 100 by 100 pixels at quality 50. Example: a
            // 1000 by 1000 crop becomes at most 100 by 100.
            Bitmap bitmap = new Compressor(this).setMaxWidth(100).setMaxHeight(100).setQuality(50).compressToBitmap(file);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The bitmap is written again as JPEG at quality 100, and those bytes become
            // thumb_byte for the Save button.
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,baos);
            thumb_byte = baos.toByteArray();
            } catch (IOException e) {
                // On failure thumb_byte keeps its previous value, which is null if no earlier crop
                // succeeded.
                Toast.makeText(this, "Error, Try Again.", Toast.LENGTH_SHORT).show();
            }

        } else {

            //problem from crop library or gallery
            Toast.makeText(this, "Error, Try Again.", Toast.LENGTH_SHORT).show();

            // A new copy of this screen is started with the extras this one holds, on top of the
            // current one.
            Intent intent = new Intent(DetailLandActivity.this, DetailLandActivity.class);
            intent.putExtra("currencyValue", currencyValue);
            intent.putExtra("currencySymbol", currencySymbol);
            intent.putExtra("productId", productId);

            intent.putExtra("ReasonOfSelling", ReasonOfSelling);
            intent.putExtra("LocationOfLand", LocationOfLand);
            intent.putExtra("RealArea", RealArea);
            intent.putExtra("productQuantity", productQuantity);
            intent.putExtra("productIcon", productIcon);

            intent.putExtra("fcm", fcm);
            intent.putExtra("discountPrice", discountPrice);
            intent.putExtra("originalPrice", originalPrice);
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
            intent.putExtra("dYesOrNoT", dYesOrNoT);
            intent.putExtra("cYesOrNoT", cYesOrNoT);
            intent.putExtra("Height", Height);
            intent.putExtra("Width", Width);
            intent.putExtra("sYesONoTvT", sYesONoTvT);

            intent.putExtra("uid", uid);
            startActivity(intent);
        }
    }

}
