/*
 * Lets a signed-in user edit a house listing. onCreate fills the form from Intent extras. A
 * picture goes through a square crop and becomes a small JPEG thumbnail. inputData checks the
 * required inputs before addProduct saves. Saving uploads the thumbnail to Firebase Storage and
 * waits for its download URL. It then writes one field map both to the listing under House
 * Products and to the user's own Products list, and updates a Slider entry once the listing write
 * succeeds. After the user's copy is stored, the form is cleared and MarketActivity opens with the
 * saved values as extras. State passes between callbacks through fields: image_uri and thumb_byte
 * link the picker, cropper and upload, and the agent fields come first from the Intent and are
 * later overwritten by loadMyInfo's database listener.
 */
package com.miriza.glocery.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.miriza.glocery.Constants;
import com.miriza.glocery.R;
import com.theartofdev.edmodo.cropper.CropImage;

import id.zelory.compressor.Compressor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class EditHouseActivity extends AppCompatActivity {

    /**
     * Form inputs whose trimmed text inputData copies into the matching String fields, and those
     * String fields are what addProduct writes.
     */
    private EditText discountedNoteEt, priceEt, NatureofHouseEt, discountedEt;
    private EditText AgentFeeEt, LawyerFeeEt, LandllEt, HouseLocationEt, ReasonORetingHouseEt;
    /**
     * JPEG bytes of the compressed thumbnail, set only after a successful crop in
     * onActivityResult. It stays null until then, and inputData refuses to save while it is null.
     */
    private byte[] thumb_byte;
    /**
     * Tap-to-choose answer views. Each click opens a dialog over Constants.YesOrNo and shows the
     * picked string, which inputData later reads back as the stored answer.
     */
    private TextView cYesOrNo, nYesOrNo, lYesOrNo;
    private ImageButton back;
    private Button addProductBtn;
    /**
     * Uri of the current picture. It is the MediaStore entry from pickFromCamera, the picked
     * gallery item, and finally the cropped file. clearData resets it to null.
     */
    private Uri image_uri;
    private String visit_user_id;
    private FirebaseAuth firebaseAuth;
    private String uid;
    /**
     * 200 and 300 tag permission requests matched in onRequestPermissionsResult, and 400 and 500
     * tag picker results matched in onActivityResult. All four must stay distinct from each other
     * and from CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, or a result would take the wrong
     * branch.
     */
    private static final int CAMERA_REQUEST_CODE = 200;
    private static final int STORAGE_REQUEST_CODE = 300;
    private static final int IMAGE_PICK_GALLERY_CODE = 400;
    private static final int IMAGE_PICK_CAMERA_CODE = 500;
    /**
     * Arrays passed to requestPermissions. The camera array lists CAMERA first and storage second,
     * and onRequestPermissionsResult reads grantResults[0] and [1] in that same order.
     */
    private String[] cameraPermission;
    private String[] storagePermission;
    /**
     * Listing values received as extras in onCreate. The price and note fields are overwritten by
     * inputData, and most of these are forwarded to MarketActivity after a save.
     */
    private  String productId, name, productCategory, productQuantity, originalPrice, discountPrice, discountNote, productIcon, fcm, timestamp;

    /**
     * House attributes. idealArea has no form view here, so it goes from the Intent into the saved
     * map unchanged.
     */
    private String NatureOfHouse, idealArea, lYesOrNoT, nYesONoTvT, cYesOrNoT, dYesOrNoT;
    private String AgentFee, LawyerFee;
    private String profileImage;

    // agent details
    private String stateAgent;
    /**
     * Agent fields start as Intent extras and are replaced by loadMyInfo when the current user's
     * record arrives. Which values get saved therefore depends on whether that read has finished
     * by the time the user saves.
     */
    private String addressAgent;
    private String phoneAgent;
    private String nameAgent;
    private String emailAgent;
    private String cityAgent;
    private String uidAgent;
    /**
     * One dialog shown by addProduct and dismissed by whichever callback finishes.
     * setCanceledOnTouchOutside(false) in onCreate keeps a tap outside from closing it during a
     * save.
     */
    private ProgressDialog progressDialog;
    private ImageView productIconTv;
    private AdView mAdView;
    private String shopName;
    private String shopEmail;
    private String shopPhone;
    private String shopAddress;
    private String shopLatitude;
    private String shopLongitude;
    private String profileImageAgent;

    private String myLatitude;
    private String myLongitude;

    /**
     * Location, reason and landlord-fee texts, first taken from extras and then from the form in
     * inputData.
     */
    private String ReasonOfRenting, LocationOfHouse, LandOrLadyFee;
    private String myPhone;
    private String currentUserId;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_house);


        // Intent
        productId = getIntent().getStringExtra("productId");
        // Every extra is read with getStringExtra, so a key missing from the launching Intent
        // leaves its field null. setText(null) then shows the view empty.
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



        visit_user_id = getIntent().getStringExtra("uid");



        // init views
        back = findViewById(R.id.back);

        // Views are bound here, before the setText calls below that prefill them.
        productIconTv = findViewById(R.id.productIconTv);
        discountedNoteEt = findViewById(R.id.discountedNoteEt);
        discountedEt = findViewById(R.id.discountedEt);
        priceEt = findViewById(R.id.priceEt);


        AgentFeeEt = findViewById(R.id.AgentFeeEt);
        LawyerFeeEt = findViewById(R.id.LawyerFeeEt);
        LandllEt = findViewById(R.id.LandllEt);
        NatureofHouseEt = findViewById(R.id.NatureofHouseEt);


        HouseLocationEt = findViewById(R.id.HouseLocationEt);
        cYesOrNo = findViewById(R.id.cYesOrNo);
        ReasonORetingHouseEt = findViewById(R.id.ReasonORetingHouseEt);
        nYesOrNo = findViewById(R.id.nYesONoTv);
        lYesOrNo = findViewById(R.id.lYesOrNo);

        addProductBtn = findViewById(R.id.addProductBtn);

        // loadMyInfo only registers a listener and returns at once. The agent fields change later,
        // when the listener fires on the main thread, not before the next line runs.
        loadMyInfo();


        // Prefill the form with the listing's current values, so that saving without touching a
        // field writes the same text back.
        cYesOrNo.setText(cYesOrNoT);
        lYesOrNo.setText(lYesOrNoT);
        nYesOrNo.setText(nYesONoTvT);
        HouseLocationEt.setText(LocationOfHouse);
        NatureofHouseEt.setText(NatureOfHouse);
        ReasonORetingHouseEt.setText(ReasonOfRenting);
        LandllEt.setText(LandOrLadyFee);
        LawyerFeeEt.setText(LawyerFee);
        AgentFeeEt.setText(AgentFee);



        discountedNoteEt.setText(discountNote);
        priceEt.setText(originalPrice);
        discountedEt.setText(discountPrice);

        // init Firebase
        firebaseAuth = FirebaseAuth.getInstance();
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait..");
        progressDialog.setCanceledOnTouchOutside(false);


        // permissions
        cameraPermission = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The storage array alone gates the gallery path, while the camera path needs both entries
        // of cameraPermission.
        storagePermission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};


        // discount
        discountedNoteEt.setVisibility(View.VISIBLE);
        discountedEt.setVisibility(View.VISIBLE);


        // back
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The back button behaves like the system back press and saves nothing.
                onBackPressed();
            }
        });

                // i is the index of the tapped row in Constants.YesOrNo, so the view shows exactly
                // that array entry. The field nYesONoTvT is only updated from this text when
                // inputData runs.
                nYesOrNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        new AlertDialog.Builder(EditHouseActivity.this)
                                .setTitle("Yes or No")

                                .setItems(Constants.YesOrNo, new DialogInterface.OnClickListener() {




                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // get picked answer

                                        String category = Constants.YesOrNo[i];

                                        nYesOrNo.setText(category);

                                    }
                                }).show();

                    }
                });


                // Same single-choice dialog as above, writing its answer into lYesOrNo.
                lYesOrNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        new AlertDialog.Builder(EditHouseActivity.this)
                                .setTitle("Yes or No")

                                .setItems(Constants.YesOrNo, new DialogInterface.OnClickListener() {




                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // get picked answer

                                        String category = Constants.YesOrNo[i];

                                        lYesOrNo.setText(category);

                                    }
                                }).show();

                    }
                });

        // Same single-choice dialog, writing its answer into cYesOrNo.
        cYesOrNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                new AlertDialog.Builder(EditHouseActivity.this)
                        .setTitle("Yes or No")

                        .setItems(Constants.YesOrNo, new DialogInterface.OnClickListener() {



                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // get picked answer

                                String category = Constants.YesOrNo[i];

                                cYesOrNo.setText(category);

                            }
                        }).show();

            }
        });




        // Tapping the image opens the cropper at once if either check passes. Otherwise both
        // permission requests go out, and their answers lead to the camera or gallery picker.
        productIconTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkCameraPermission is true only when camera and storage are both granted.
                // Example: camera denied and storage granted makes checkStoragePermission true, so
                // the cropper opens.
                if (checkCameraPermission() || checkStoragePermission()) {
                    OpenGallery();

                } else {
                    // These two requests are answered separately in onRequestPermissionsResult
                    // under their own codes, and each granted answer starts its own picker.
                    requestCameraPermission();
                    requestStoragePermission();

                }

            }
        });




        addProductBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation and saving start here. Nothing is written unless every check in
                // inputData passes.
                inputData();

            }
        });





    }

    /**
     * Looks up the signed-in user's row in Users by its uid child and copies it into the agent
     * fields. addValueEventListener stays attached, so the fields are refreshed on every later
     * change as well. getCurrentUser() must be non-null, so a user has to be signed in when the
     * activity starts.
     */
    private void loadMyInfo(){
        String myUid = FirebaseAuth.getInstance().getCurrentUser().getUid();

        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Users");
        // orderByChild with equalTo can match several rows. The loop keeps whichever child comes
        // last, so if two rows shared the uid, the later one would win.
        ref.orderByChild("uid").equalTo(myUid)
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                        for(DataSnapshot ds: dataSnapshot.getChildren()) {
                            // A missing child gives null, which this concatenation turns into the
                            // text "null" instead of leaving the field null.
                            uidAgent = "" + ds.child("uid").getValue();
                            emailAgent = "" + ds.child("email").getValue();
                            nameAgent = "" + ds.child("name").getValue();
                            addressAgent = "" + ds.child("address").getValue();
                            cityAgent = "" + ds.child("city").getValue();
                            stateAgent = "" + ds.child("state").getValue();
                            phoneAgent = "" + ds.child("phone").getValue();
                            profileImageAgent = "" + ds.child("profileImage").getValue();

                        }

                    }

                    // A cancelled read leaves the agent fields with their Intent values.
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
    }


    /**
     * Starts the cropper with a fixed 1:1 aspect ratio. Its result returns to onActivityResult
     * under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void OpenGallery(){

        CropImage.activity(image_uri).setAspectRatio(1, 1).start(EditHouseActivity.this);

    }

    /**
     * Reads every view into its field, then checks the fields in a fixed order and stops at the
     * first missing one with a toast naming it. Only when all checks pass does it call addProduct.
     * Example: with Agent Fee and price both empty, only the Agent Fee toast appears.
     */
    private void inputData() {
        // Input data



        discountNote = discountedNoteEt.getText().toString().trim();
        // Each value is trimmed before the checks, so text made only of spaces counts as empty.
        discountPrice = discountedEt.getText().toString().trim();
        originalPrice = priceEt.getText().toString().trim();





        AgentFee = AgentFeeEt.getText().toString().trim();
        LawyerFee = LawyerFeeEt.getText().toString().trim();
        LandOrLadyFee = LandllEt.getText().toString().trim();
        LocationOfHouse = HouseLocationEt.getText().toString().trim();
        ReasonOfRenting = ReasonORetingHouseEt.getText().toString().trim();

        // The answer views hold whatever the dialogs set, or the prefilled extra, so an answer
        // left blank is caught by the checks below.
        nYesONoTvT = nYesOrNo.getText().toString().trim();
        lYesOrNoT = lYesOrNo.getText().toString().trim();
        cYesOrNoT = cYesOrNo.getText().toString().trim();

        NatureOfHouse = NatureofHouseEt.getText().toString().trim();



        if (TextUtils.isEmpty(AgentFee)){
            Toast.makeText(EditHouseActivity.this, "Agent Fee is required.....", Toast.LENGTH_SHORT).show();

            return;

        }
        if (TextUtils.isEmpty(LawyerFee)){
            Toast.makeText(EditHouseActivity.this, "Lawyer fee is required.....", Toast.LENGTH_SHORT).show();

            return;

        }

        if (TextUtils.isEmpty(NatureOfHouse)){
            Toast.makeText(EditHouseActivity.this, "Nature of the house is required.....", Toast.LENGTH_SHORT).show();

            return;

        }

        if (TextUtils.isEmpty(LocationOfHouse)){
            Toast.makeText(EditHouseActivity.this, "House location is required.....", Toast.LENGTH_SHORT).show();

            return;

        }

        if (TextUtils.isEmpty(ReasonOfRenting)){
            Toast.makeText(EditHouseActivity.this, "Reason for rent the house  is required.....", Toast.LENGTH_SHORT).show();

            return;

        }

        // Because this returns when no image has been cropped, addProduct is only reached with
        // image_uri and thumb_byte set, so every save uploads a new thumbnail.
        if (image_uri==null || thumb_byte==null){
            Toast.makeText(EditHouseActivity.this, "image is  required.....", Toast.LENGTH_SHORT).show();

            return;

        }

        // The answer checks come after the image check, so a missing picture is reported before an
        // unanswered question.
        if (TextUtils.isEmpty(nYesONoTvT)){
            Toast.makeText(EditHouseActivity.this, " Is it new House, Yes or No.....", Toast.LENGTH_SHORT).show();

            return;

        }

        if (TextUtils.isEmpty(lYesOrNoT)){
            Toast.makeText(EditHouseActivity.this, "Any official document so far on the land.....", Toast.LENGTH_SHORT).show();

            return;

        }

        if (TextUtils.isEmpty(cYesOrNoT)){
            Toast.makeText(EditHouseActivity.this, "Any court case on the Land.....", Toast.LENGTH_SHORT).show();

            return;

        }

        // Prices are only checked for presence and are never parsed, so any text is stored as
        // typed.
        if (TextUtils.isEmpty(originalPrice)){
            Toast.makeText(EditHouseActivity.this, "Real price of the House is required.....", Toast.LENGTH_SHORT).show();

            return;

        }
        if (TextUtils.isEmpty(discountPrice)){
            Toast.makeText(EditHouseActivity.this, " Discount price of the House is needed .....", Toast.LENGTH_SHORT).show();

            return;

        }

        if (TextUtils.isEmpty(discountNote)){
            Toast.makeText(EditHouseActivity.this, " Discount noted is needed  .....", Toast.LENGTH_SHORT).show();

            return;

        }



        // Edit product here
        addProduct();


    }



    /**
     * Shows the progress dialog and branches on image_uri. With a picture, the thumbnail upload
     * runs first, then the download URL request, then two writes of the same map that run side by
     * side. Without a picture, the map keeps the existing productIcon and both writes start at
     * once.
     */
    private void addProduct() {
        progressDialog.setMessage("Adding Product....");

        progressDialog.show();

        if (image_uri==null){

            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("productId", productId);

            hashMap.put("ReasonOfRenting", "" + ReasonOfRenting);
            hashMap.put("LocationOfHouse", "" + LocationOfHouse);
            hashMap.put("LandOrLadyFee", "" + LandOrLadyFee);


            // productQuantity and fcm get fixed literal strings, and the timestamp key receives
            // productId instead of the timestamp extra.
            hashMap.put("productQuantity", "productQuantity");
            hashMap.put("productIcon", productIcon);
            hashMap.put("fcm", "gg");
            hashMap.put("originalPrice", "" + originalPrice);
            hashMap.put("discountPrice", "" + discountPrice);
            hashMap.put("discountNote", "" + discountNote);
            hashMap.put("timestamp", "" + productId);

            // agent details
            hashMap.put("stateAgent", stateAgent);
            hashMap.put("addressAgent", addressAgent);
            hashMap.put("phoneAgent", phoneAgent);
            hashMap.put("nameAgent);", nameAgent);
            hashMap.put("emailAgent", emailAgent);
            hashMap.put("cityAgent", cityAgent);
            hashMap.put("uidAgent", uidAgent);
            hashMap.put("profileImageAgent", profileImageAgent);




            hashMap.put("idealArea", idealArea);
            hashMap.put("lYesOrNoT", lYesOrNoT);
            hashMap.put("cYesOrNoT", cYesOrNoT);
            hashMap.put("AgentFee", AgentFee);
            hashMap.put("LawyerFee", LawyerFee);
            hashMap.put("nYesONoTvT", nYesONoTvT);
            hashMap.put("NatureOfHouse", NatureOfHouse);
            // firebaseAuth.getUid() is null when nobody is signed in, and the concatenation would
            // then store "null".
            hashMap.put("uid", "" + firebaseAuth.getUid());
            DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
            // updateChildren merges, so keys in the map are overwritten and other children under
            // the node are kept.
            ref.child("Land Products").child(productId).updateChildren(hashMap)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void unused) {
                            // The slider entry is written only after the listing write succeeds.
                            // Its path is Slider/{productId}/{productId}, for example Slider/p1/p1
                            // for productId "p1". Nothing observes the result of that write.
                            progressDialog.dismiss();

                            // slider
                            HashMap<String, Object> sliderHashMap = new HashMap<>();
                            sliderHashMap.put("url", "");//url of the slider
                            sliderHashMap.put("title", "");
                            FirebaseAuth.getInstance().getCurrentUser().getUid();

                            DatabaseReference sliderRef = FirebaseDatabase.getInstance().getReference("Slider");
                            sliderRef.child(productId)
                                    .child(productId).updateChildren(sliderHashMap);


                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            progressDialog.dismiss();

                        }
                    });
            // This write starts at the same time as the one above, not after it, and the dialog is
            // dismissed by whichever finishes first.
            FirebaseDatabase.getInstance().getReference("Users").child(firebaseAuth.getUid()).child("Products").child(productId).updateChildren(hashMap)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void unused) {
                            progressDialog.dismiss();
                            Toast.makeText(EditHouseActivity.this, "Product Added", Toast.LENGTH_SHORT).show();
                            // clear views
                            clearData();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            progressDialog.dismiss();
                            Toast.makeText(EditHouseActivity.this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    });

        }
        else {
            // Example: productId "p1" gives the object path "product_images/p1", so every save for
            // that listing replaces the same object.
            String filePathAndName = "product_images/"+ productId; // overridden image
            StorageReference storageReference = FirebaseStorage.getInstance().getReference(filePathAndName);
            // Only thumb_byte is uploaded, not the full crop, so the stored picture is the small
            // compressed version.
            storageReference.putBytes(thumb_byte).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    // image uploaded
                    Task<Uri> uriTask = taskSnapshot.getStorage().getDownloadUrl();
                    // The rest runs once the download URL has come, or failed.
                    uriTask.addOnCompleteListener(new OnCompleteListener<Uri>() {
                    @Override
                    public void onComplete(@NonNull Task<Uri> task) {
                    // uriTask and task are the same download URL task here, so this checks the URL
                    // request itself.
                    if (uriTask.isSuccessful()){
                        Uri downloadImageUri = uriTask.getResult();
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("productId", productId);

                        hashMap.put("ReasonOfRenting", "" + ReasonOfRenting);
                        hashMap.put("LocationOfHouse", "" + LocationOfHouse);
                        hashMap.put("LandOrLadyFee", "" + LandOrLadyFee);


                        hashMap.put("productQuantity", "productQuantity");
                        // productIcon now holds the new download URL as text.
                        hashMap.put("productIcon", "" + downloadImageUri);
                        hashMap.put("fcm", "gg");
                        hashMap.put("originalPrice", "" + originalPrice);
                        hashMap.put("discountPrice", "" + discountPrice);
                        hashMap.put("discountNote", "" + discountNote);
                        hashMap.put("timestamp", "" + productId);

                        // agent details
                        hashMap.put("stateAgent", stateAgent);
                        hashMap.put("addressAgent", addressAgent);
                        hashMap.put("phoneAgent", phoneAgent);
                        hashMap.put("nameAgent", nameAgent);
                        hashMap.put("emailAgent", emailAgent);
                        hashMap.put("cityAgent", cityAgent);
                        hashMap.put("uidAgent", uidAgent);
                        hashMap.put("profileImageAgent", profileImageAgent);





                        hashMap.put("idealArea", idealArea);
                        hashMap.put("nYesONoTvT", nYesONoTvT);
                        hashMap.put("cYesOrNoT", cYesOrNoT);
                        hashMap.put("AgentFee", AgentFee);
                        hashMap.put("LawyerFee", LawyerFee);
                        hashMap.put("lYesOrNoT", lYesOrNoT);
                        hashMap.put("NatureOfHouse", NatureOfHouse);
                        hashMap.put("uid", "" + firebaseAuth.getUid());
                        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
                        // The listing itself goes under House Products/{productId}. Its success
                        // handler only dismisses the dialog and updates the slider.
                        ref.child("House Products").child(productId).updateChildren(hashMap)
                                .addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void unused) {
                                        progressDialog.dismiss();

                                        // The market opens after the user's copy below is written.



                                        // slider
                                        HashMap<String, Object> sliderHashMap = new HashMap<>();
                                        // The slider points at the same new thumbnail URL as the
                                        // listing.
                                        sliderHashMap.put("url", "" + downloadImageUri);//url of the slider
                                        sliderHashMap.put("title", "");
                                        FirebaseAuth.getInstance().getCurrentUser().getUid();

                                        DatabaseReference sliderRef = FirebaseDatabase.getInstance().getReference("Slider");
                                        sliderRef.child(productId)
                                                .child(productId).updateChildren(sliderHashMap);



                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        progressDialog.dismiss();

                                    }
                                });
                         // setValue replaces the whole Users/{uid}/Products/{productId} node with
                         // the map, unlike the merge used for the listing node.
                         String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();

                        FirebaseDatabase.getInstance().getReference("Users").child(uid).child("Products").child(productId).setValue(hashMap)
                                .addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void unused) {


                                         // clearData only resets the views and image_uri, so the
                                         // String fields read below still hold the values just
                                         // saved.
                                         clearData();
                                        progressDialog.dismiss();


                                        // sending data to the market
                                        Intent intent = new Intent(EditHouseActivity.this ,MarketActivity.class);

                                        intent.putExtra("productId", productId);
                                        intent.putExtra("ReasonOfRenting", ReasonOfRenting);
                                        intent.putExtra("LocationOfHouse", LocationOfHouse);
                                        intent.putExtra("LandOrLadyFee", LandOrLadyFee);


                                        intent.putExtra("productQuantity", productQuantity);
                                        // productIcon and timestamp forwarded here are the values
                                        // from the launching Intent, not the new URL written
                                        // above.
                                        intent.putExtra("productIcon", productIcon);
                                        intent.putExtra("fcm", fcm);
                                        intent.putExtra("originalPrice", originalPrice);
                                        intent.putExtra("discountPrice", discountPrice);
                                        intent.putExtra("discountNote", discountNote);
                                        intent.putExtra("timestamp", timestamp);

                                        // agent details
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
                                        intent.putExtra("cYesOrNoT", cYesOrNoT);



                                        intent.putExtra("AgentFee",AgentFee);
                                        intent.putExtra("LawyerFee",LawyerFee);
                                        intent.putExtra("lYesOrNoT", lYesOrNoT);
                                        intent.putExtra("NatureOfHouse", NatureOfHouse);


                                        // This uid is the current user's, read just before the
                                        // write above.
                                        intent.putExtra("uid", uid);




                                        // The activity is not finished here, so going back from
                                        // MarketActivity returns to the cleared form.
                                        startActivity(intent);






                                        Toast.makeText(EditHouseActivity.this, "Product Added", Toast.LENGTH_SHORT).show();

                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        progressDialog.dismiss();
                                        Toast.makeText(EditHouseActivity.this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();

                                    }
                                });

                    }
                    else {
                        // When the URL request fails, the thumbnail is already in Storage but
                        // neither database node is written.
                        progressDialog.dismiss();
                        Toast.makeText(EditHouseActivity.this, "Error: "+uriTask.getException().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    }
                    });
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // When the upload itself fails, nothing is written to the database.
                    progressDialog.dismiss();
                    Toast.makeText(EditHouseActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();


                }
            });

        }

        

    }

    /**
     * Resets image_uri and the form views to blank. thumb_byte and the String fields keep their
     * values.
     */
    private void clearData() {
        image_uri = null;

        // The placeholder drawable replaces the last cropped picture.
        productIconTv.setImageResource(R.drawable.ic_baseline_add_shopping_cart_24);


        lYesOrNo.setText("");
        nYesOrNo.setText("");
        cYesOrNo.setText("");
        ReasonORetingHouseEt.setText("");
        HouseLocationEt.setText("");
        NatureofHouseEt.setText("");
        AgentFeeEt.setText("");
        LawyerFeeEt.setText("");
        priceEt.setText("");


        discountedEt.setText("");
        discountedNoteEt.setText("");
        
    }

    /*Pick from gallery*/
    private void pickFromGallery(){
        //intent to pick image from gallery

        Intent intent = new Intent(Intent.ACTION_PICK);
        // Any image MIME type is accepted, and the pick returns under IMAGE_PICK_GALLERY_CODE.
        intent.setType("image/*");
        startActivityForResult(intent, IMAGE_PICK_GALLERY_CODE);
    }


    private void pickFromCamera(){

         ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "Temp_Image_Title");
        values.put(MediaStore.Images.Media.DESCRIPTION, "Temp_Image_Description");
        // Inserting a MediaStore row gives a Uri for the camera app to write the photo into. It is
        // kept in image_uri so the crop can still open it when the camera's result Intent has no
        // data.
        image_uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        //intent to start camera
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, image_uri);
        // The camera result returns under IMAGE_PICK_CAMERA_CODE.
        startActivityForResult(intent, IMAGE_PICK_CAMERA_CODE);

    }




    /**
     * True only when write storage is granted. The camera is not considered here.
     */
    private boolean checkStoragePermission(){
        boolean result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
         == (PackageManager.PERMISSION_GRANTED);

        return  result;


    }

    private void requestStoragePermission(){
        //request runtime storage permission
        ActivityCompat.requestPermissions(this, storagePermission, STORAGE_REQUEST_CODE);
    }



    /**
     * Both permissions must be granted. Example: camera granted and storage denied returns false.
     */
    private boolean checkCameraPermission(){
        boolean cameraGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == (PackageManager.PERMISSION_GRANTED);


        boolean storageGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == (PackageManager.PERMISSION_GRANTED);

        return  cameraGranted && storageGranted;


    }

    private void requestCameraPermission(){
        //request runtime camera permission
        ActivityCompat.requestPermissions(this, cameraPermission, CAMERA_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //this method called when user press allow or denied from permission request dialog
        //here we will handle permission cases

        switch (requestCode){
            // Two permissions were requested, so both results are needed. An interrupted request
            // returns an empty array and skips both branches.
            case CAMERA_REQUEST_CODE:
                {

                    if (grantResults.length>1){
                        boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                        boolean writeStorageAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;


                        // The camera opens only when both permissions are granted. One denial
                        // shows the toast instead.
                        if (cameraAccepted && writeStorageAccepted){

                            //permission allowed
                            pickFromCamera();

                        }
                        else {
                            //permission was denied
                            Toast.makeText(this, "Camera Permissions are necessary", Toast.LENGTH_SHORT).show();

                        }


                    }
                }

                break;

            case STORAGE_REQUEST_CODE:

                    // Storage was requested alone, so its result is at index 0. An empty array
                    // does nothing.
                    if (grantResults.length>0){
                        boolean writeStorageAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;


                        if (writeStorageAccepted){



                            //permission allowed
                            pickFromGallery();

                        }
                        else {
                            //permission was denied
                            Toast.makeText(this, "Storage Permissions are necessary", Toast.LENGTH_SHORT).show();

                        }


                    }

                break;


        }



        // super is called after handling, whatever the request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

                        super.onActivityResult(requestCode, resultCode, data);
                        // A picture picked in the gallery or taken with the camera goes on to the
                        // crop. Any other request code, a cancel, or a null Intent falls through
                        // to the error toast, and thumb_byte keeps its previous value.
                        if ((requestCode == IMAGE_PICK_GALLERY_CODE || requestCode == IMAGE_PICK_CAMERA_CODE) && resultCode == RESULT_OK){
                            if (data != null && data.getData() != null){
                                // When the result Intent carries no Uri, as can happen with the
                                // camera, image_uri keeps the MediaStore Uri from pickFromCamera.
                                image_uri = data.getData();
                            }
                            OpenGallery();
                        }
                        else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK && data != null){

                                   // get uri of image
                                   image_uri = CropImage.getActivityResult(data).getUri();

                                  // The crop Uri's path is read as a file path, because Compressor
                                  // works on a File.
                                  File croppedFile = new File(image_uri.getPath());
                                   productIconTv.setImageURI(image_uri);


                                   try {
                                   // The crop is scaled to fit within 100 by 100 pixels at quality
                                   // 50. Because the crop is square, a 1080 by 1080 crop ends up
                                   // 100 by 100.
                                   Bitmap thumbBitmap = new Compressor(this)
                                           .setMaxWidth(100)
                                            .setMaxHeight(100)
                                           .setQuality(50)
                                           .compressToBitmap(croppedFile);

                                   ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                   // The thumbnail bitmap is re-encoded as JPEG, and these bytes
                                   // are what addProduct uploads.
                                   thumbBitmap.compress(Bitmap.CompressFormat.JPEG,100, bos);
                                   thumb_byte = bos.toByteArray();
                                   } catch (IOException e) {
                                       // On failure thumb_byte keeps its previous value, which is
                                       // null if no crop succeeded before, and inputData then
                                       // blocks the save.
                                       Toast.makeText(this, "Error, Try Again.", Toast.LENGTH_SHORT).show();
                                   }

                        }
                        else {
                            // error, Try again
                            Toast.makeText(this, "Error, Try Again.", Toast.LENGTH_SHORT).show();
                        }


    }
}
