/*
 * Lets a signed-in user edit an existing land listing and save it back to Firebase. onCreate fills
 * the form from Intent extras, whose keys match most of the keys later written back, and
 * loadMyInfo then overwrites the agent fields with the current user's record from the "Users"
 * node. Tapping the image goes through permission checks, an optional camera or gallery pick and a
 * square crop; onActivityResult keeps both the cropped uri and a small JPEG thumbnail in fields.
 * The save button runs inputData, which validates the form before addProduct uploads the thumbnail
 * to Storage and writes one field map to the product node, the user's product list and a slider
 * entry. Because all of this state lives in fields, a save uses whatever the last crop and the
 * last database snapshot left there.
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

/**
 * Single screen for editing one land product, identified by the productId extra; the image
 * pipeline, the form and the Firebase writes all share the fields declared below.
 */
public class EditLandActivity extends AppCompatActivity {
    //Permission Constants
    private static final int CAMERA_REQUEST_CODE = 200;
    /**
     * The two permission request codes must stay different, because onRequestPermissionsResult
     * picks the follow-up action, camera or gallery, only by this value.
     */
    private static final int STORAGE_REQUEST_CODE = 300;

    //Image Picker Constants
    private static final int IMAGE_PICK_GALLERY_CODE = 400;
    /**
     * The gallery and camera codes both reach the same branch of onActivityResult, which sends
     * either result on to the crop step, so they only need to differ from the other codes handled
     * there.
     */
    private static final int IMAGE_PICK_CAMERA_CODE = 500;

    //VIEWS
    private ImageButton back;
    /**
     * Shows the cropped image and is also the tap target that starts choosing one; clearData puts
     * the default drawable back.
     */
    private ImageView productIconTv;
    /**
     * Form inputs: onCreate fills them from the Intent, and inputData reads them back trimmed into
     * the matching ...T fields.
     */
    private EditText discountedNoteEt,discountedEt,priceEt,LandHEt,LandWEt,RealAreaEt,LandLocationEt,ReasonOfSellingLandEt;
    /**
     * TextViews used as yes/no pickers: a tap opens a dialog over Constants.YesOrNo and writes the
     * chosen entry into the view, and inputData saves their text as sYesONoTvT, dYesOrNoT and
     * cYesOrNoT.
     */
    private TextView sYesONoTv,dYesOrNo,cYesOrNo;
    /**
     * Its click only runs inputData; nothing is written unless every check there passes.
     */
    private Button addProductBtn;



    // get all variables from Intent
    private String RealArea, productQuantity,productId, fcm, discountPrice, originalPrice, discountNote,timestamp,stateAgent, addressAgent, phoneAgent,
            nameAgent, emailAgent, cityAgent, uidAgent, profileImageAgent,LocationOfLand, ReasonOfSelling,idealArea,dYesOrNoT,cYesOrNoT,Height, Width,sYesONoTvT;
    // get all variables from edit texts
    private String  discountedNoteEtT, discountedEtT, priceEtT, LandHEtT, LandWEtT, RealAreaEtT, LandLocationEtT, ReasonOfSellingLandEtT,productIcon;





    //Permissions Array
    private String[] cameraPermission;
    /**
     * These arrays are passed to requestPermissions, and onRequestPermissionsResult reads
     * grantResults by index in this same order: for cameraPermission, index 0 is CAMERA and index
     * 1 is storage.
     */
    private String[] storagePermission;

    //image picked will be samed in this uri
    private Uri image_uri;


    /**
     * Compressed JPEG thumbnail of the last successful crop; only the image branch of addProduct
     * uploads it, and inputData refuses to save while it is null.
     */
    private byte[] thumb_byte;

    //FirebaseAuth
    private FirebaseAuth firebaseAuth;

    //progress dialog
    private ProgressDialog progressDialog;
    private String uid;

    /**
     * Builds the screen in a fixed order: read the extras, bind the views, pre-fill them, start
     * loadMyInfo, then set up auth, the dialog, the permission arrays and the listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_land);

        // get data from intent
        productId = getIntent().getStringExtra("productId");
        // getStringExtra returns null for a missing extra, and setText(null) below then leaves the
        // matching view empty, so a missing value surfaces later as a failed empty check in
        // inputData.
        ReasonOfSelling = getIntent().getStringExtra("ReasonOfSelling");
        LocationOfLand = getIntent().getStringExtra("LocationOfLand");
        RealArea = getIntent().getStringExtra("RealArea");
        productQuantity = getIntent().getStringExtra("productQuantity");
        fcm = getIntent().getStringExtra("fcm");
        discountPrice = getIntent().getStringExtra("discountPrice");
        originalPrice = getIntent().getStringExtra("originalPrice");
        discountNote = getIntent().getStringExtra("discountNote");
        timestamp = getIntent().getStringExtra("timestamp");
        stateAgent = getIntent().getStringExtra("stateAgent");
        addressAgent = getIntent().getStringExtra("addressAgent");
        phoneAgent = getIntent().getStringExtra("phoneAgent");
        nameAgent= getIntent().getStringExtra("nameAgent");
        emailAgent = getIntent().getStringExtra("emailAgent");
        cityAgent = getIntent().getStringExtra("cityAgent");
        uidAgent = getIntent().getStringExtra("uidAgent");
        profileImageAgent = getIntent().getStringExtra("profileImageAgent");
        idealArea =getIntent().getStringExtra("idealArea");
        dYesOrNoT= getIntent().getStringExtra("dYesOrNoT");
        cYesOrNoT=getIntent().getStringExtra("cYesOrNoT");
        Height =getIntent().getStringExtra("Height");
        Width = getIntent().getStringExtra("Width");
        sYesONoTvT =getIntent().getStringExtra("sYesONoTvT");

        back = findViewById(R.id.back);

        productIconTv = findViewById(R.id.productIconTv);
        discountedNoteEt = findViewById(R.id.discountedNoteEt);
        discountedEt = findViewById(R.id.discountedEt);
        priceEt = findViewById(R.id.priceEt);
        LandHEt = findViewById(R.id.LandHEt);
        LandWEt = findViewById(R.id.LandWEt);
        RealAreaEt = findViewById(R.id.RealAreaEt);
        LandLocationEt = findViewById(R.id.LandLocationEt);
        // The reason-for-selling input is bound to the layout id ReasonOfRentingLandEt; a change
        // to either name must keep the two in step.
        ReasonOfSellingLandEt = findViewById(R.id.ReasonOfRentingLandEt);
        sYesONoTv =findViewById(R.id.sYesONoTv);
        dYesOrNo =findViewById(R.id.dYesOrNo);
        cYesOrNo =findViewById(R.id.cYesOrNo);


        addProductBtn = findViewById(R.id.addProductBtn);

        // set data
        discountedNoteEt.setText(discountNote);
        discountedEt.setText(discountPrice);
        priceEt.setText(originalPrice);
        LandHEt.setText(Height);
        LandWEt.setText(Width);
        RealAreaEt.setText(RealArea);
        LandLocationEt.setText(LocationOfLand);
        ReasonOfSellingLandEt.setText(ReasonOfSelling);
        // The three pickers start with the saved answers, so an edit that leaves them untouched
        // still passes their empty checks in inputData.
        sYesONoTv.setText(sYesONoTvT);
        dYesOrNo.setText(dYesOrNoT);
        cYesOrNo.setText(cYesOrNoT);
        // loadMyInfo gets its own FirebaseAuth instance, so it does not depend on firebaseAuth,
        // which is only set a few lines later. Its result arrives asynchronously, so until the
        // first snapshot the agent fields still hold the Intent values.
        loadMyInfo();
        // Both discount inputs are forced visible because inputData rejects the save when either
        // is empty.
        discountedEt.setVisibility(View.VISIBLE);
        discountedNoteEt.setVisibility(View.VISIBLE);

        // Used later in addProduct for the "uid" key of every product map.
        firebaseAuth = FirebaseAuth.getInstance();
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait..");
        // An outside tap cannot dismiss the dialog, so it stays up until one of the write
        // callbacks in addProduct dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);

        //Init permission arrays
        cameraPermission = new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Only storage is requested here; the camera array above asks for both because a capture
        // is saved through MediaStore first.
        storagePermission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow behaves like the system back key, leaving without saving.
                onBackPressed();
            }
        });
        sYesONoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // which is the index of the tapped row in Constants.YesOrNo, so the view always
                // ends up showing one of that array's entries verbatim.
                new AlertDialog.Builder(EditLandActivity.this)
                        .setTitle("Yes or No")
                        .setItems(Constants.YesOrNo, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // get picked category
                                String category = Constants.YesOrNo[which];
                                // set picker picked category
                                sYesONoTv.setText(category);
                            }
                        })
                        .show();
            }
        });
        dYesOrNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same picker as above, for the dYesOrNo view; its text is checked in inputData
                // with the message about official documents.
                new AlertDialog.Builder(EditLandActivity.this)
                        .setTitle("Yes or No")
                        .setItems(Constants.YesOrNo, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // get picked category
                                String category = Constants.YesOrNo[which];
                                // set picker picked category
                                dYesOrNo.setText(category);
                            }
                        })
                        .show();
            }
        });

        cYesOrNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same picker again, for cYesOrNo; its text is checked in inputData with the
                // message about a court case.
                new AlertDialog.Builder(EditLandActivity.this)
                        .setTitle("Yes or No")
                        .setItems(Constants.YesOrNo, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // get picked category
                                String category = Constants.YesOrNo[which];
                                // set picker picked category
                                cYesOrNo.setText(category);
                            }
                        })
                        .show();
            }
        });

        productIconTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests run only when both checks fail. For example, with storage granted and
                // camera denied, checkCameraPermission is false but checkStoragePermission is
                // true, so the crop opens directly. When both requests run, each result comes back
                // separately to onRequestPermissionsResult under its own request code.
                if (!checkCameraPermission() && !checkStoragePermission()){
                    requestCameraPermission();
                    requestStoragePermission();
                } else {
                    // Starts the crop activity directly, with no separate pick step, using the
                    // current image_uri.
                    OpenGallery();
                }
            }
        });

        addProductBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All validation and saving go through inputData, which stops at the first
                // problem.
                inputData();
            }
        });
    }
    /**
     * Subscribes to the signed-in user's record under "Users" and copies its contact and profile
     * fields into the agent fields that addProduct writes with each product.
     */
    private void loadMyInfo(){
        // getCurrentUser() returns null when nobody is signed in, so this line requires a
        // signed-in user before the screen opens.
        String mUID = FirebaseAuth.getInstance().getCurrentUser().getUid();
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child("Users");

        // The query matches "Users" children whose uid child equals the current uid.
        // addValueEventListener stays attached, so every later change to the record overwrites the
        // agent fields again while the activity exists.
        ref.orderByChild("uid").equalTo(mUID).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // With several matching children the last one wins; with none, the loop does
                // nothing and the Intent values remain.
                for (DataSnapshot ds: snapshot.getChildren()){
                    // Concatenating with "" turns a missing child, whose value is null, into the
                    // four-character text "null" rather than an empty string.
                    uidAgent = ""+ds.child("uid").getValue();
                    emailAgent = ""+ds.child("email").getValue();
                    nameAgent = ""+ds.child("name").getValue();
                    addressAgent = ""+ds.child("address").getValue();
                    cityAgent = ""+ds.child("city").getValue();
                    stateAgent = ""+ds.child("state").getValue();
                    phoneAgent = ""+ds.child("phone").getValue();
                    profileImageAgent = ""+ds.child("profileImage").getValue();

                }
            }

            // A cancelled or denied read is ignored, so the agent fields keep their Intent values.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Launches the crop library's activity with a fixed 1:1 aspect ratio; its result returns to
     * onActivityResult under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void OpenGallery() {
        CropImage.activity(image_uri)
                .setAspectRatio(1, 1)
                .start(this);
    }

    /**
     * Copies every input into its ...T field, checks them in a fixed order and calls addProduct
     * only when all pass. Each failed check shows one toast and returns, so the user sees one
     * problem per tap.
     */
    private void inputData() {
        //inout data

        discountedNoteEtT = discountedNoteEt.getText().toString().trim();
        discountedEtT = discountedEt.getText().toString().trim();
        priceEtT = priceEt.getText().toString().trim();
        LandHEtT = LandHEt.getText().toString().trim();
        LandWEtT = LandWEt.getText().toString().trim();
        RealAreaEtT = RealAreaEt.getText().toString().trim();
        LandLocationEtT = LandLocationEt.getText().toString().trim();
        ReasonOfSellingLandEtT = ReasonOfSellingLandEt.getText().toString().trim();
        // The picker answers are read back into the same fields that onCreate filled from the
        // Intent, so after this line they hold the on-screen choice.
        sYesONoTvT = sYesONoTv.getText().toString().trim();
        dYesOrNoT =dYesOrNo.getText().toString().trim();
        cYesOrNoT =cYesOrNo.getText().toString().trim();

        // TextUtils.isEmpty is true for both null and "", and the text was trimmed above, so an
        // input containing only spaces counts as empty.
        if (TextUtils.isEmpty(LandHEtT)){
            Toast.makeText(this, "Land Height is required.....", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(LandWEtT)){
            Toast.makeText(this, "Land Width is required.....", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(RealAreaEtT)){
            Toast.makeText(this, "Area of the land is required.....", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(LandLocationEtT)){
            Toast.makeText(this, "Land location is required.....", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(ReasonOfSellingLandEtT)){
            Toast.makeText(this, "Reason for selling is required.....", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(sYesONoTvT)){
            Toast.makeText(this, " .....", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(dYesOrNoT)){
            Toast.makeText(this, "Any official document so far on the land.....", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(cYesOrNoT)){
            Toast.makeText(this, "Any court case on the Land.....", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(priceEtT)){
            Toast.makeText(this, "Real price of the land is required.....", Toast.LENGTH_SHORT).show();
            return;
        }
        // image_uri is also set by pickFromCamera and a gallery pick, thumb_byte only by a
        // successful crop; clearData resets image_uri to null.
        if(image_uri == null || thumb_byte == null){
            Toast.makeText(this, "image is  required.....", Toast.LENGTH_SHORT).show();
            return;
        }
        // The discount checks come after the image check, so a missing image is reported before a
        // missing discount.
        if (TextUtils.isEmpty(discountedEtT)){
            Toast.makeText(this, " Discount price of the land is needed .....", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(discountedNoteEtT)){
            Toast.makeText(this, " Discount noted is needed  .....", Toast.LENGTH_SHORT).show();
            return;
        }

        // Runs only after every check above has passed, including a non-null image_uri and
        // thumb_byte.
        addProduct();

    }

    /**
     * Saves the edited listing. With no image_uri the map is written directly; otherwise the
     * thumbnail is uploaded first and the map carries its download URL in productIcon. In both
     * branches the map goes to "Land Products/<productId>" and "Users/<uid>/Products/<productId>",
     * and a slider entry follows the first write.
     */
    private void addProduct() {
        progressDialog.setMessage("Editing Land Product....");
        // Each success and failure callback below dismisses this dialog, and whichever finishes
        // first hides it.
        progressDialog.show();

        // This branch writes the map without touching Storage, so productIcon keeps the value
        // already held in the productIcon field.
        if (image_uri == null) {
            // Each value comes from the trimmed form fields, the agent fields set by loadMyInfo or
            // the Intent, or productId; the keys are the database field names.
            HashMap<String, Object> hashMap = new HashMap<>();

            hashMap.put("productId", productId);
            hashMap.put("ReasonOfSelling", "" + ReasonOfSellingLandEtT);
            hashMap.put("LocationOfLand", "" + LandLocationEtT);
            hashMap.put("RealArea", "" + RealAreaEtT);
            hashMap.put("productQuantity", "productQuantity");
            hashMap.put("productIcon", productIcon);
            hashMap.put("fcm", "gg");
            hashMap.put("originalPrice", "" + priceEtT);
            hashMap.put("discountPrice", "" + discountedEtT);
            hashMap.put("discountNote", "" + discountedNoteEtT);
            hashMap.put("timestamp", "" + productId);
            hashMap.put("stateAgent", stateAgent);
            hashMap.put("addressAgent", addressAgent);
            hashMap.put("phoneAgent", phoneAgent);
            hashMap.put("nameAgent", nameAgent);
            hashMap.put("emailAgent", emailAgent);
            hashMap.put("cityAgent",cityAgent);
            hashMap.put("uidAgent",uidAgent);
            hashMap.put("profileImageAgent",profileImageAgent);
            hashMap.put("idealArea",idealArea);
            hashMap.put("dYesOrNoT",dYesOrNoT);
            hashMap.put("cYesOrNoT",cYesOrNoT);
            hashMap.put("Height",LandHEtT);
            hashMap.put("Width",LandWEtT);
            hashMap.put("sYesONoTvT",sYesONoTvT);
            // firebaseAuth.getUid() is null when signed out, and the "" prefix would then store
            // the text "null".
            hashMap.put("uid","" + firebaseAuth.getUid());

            //Add to firebase dase,
            FirebaseDatabase.getInstance().getReference().child("Land Products").child(productId).updateChildren(hashMap).addOnSuccessListener(new OnSuccessListener<Void>() {
                // Runs after the map has been merged into "Land Products/<productId>";
                // updateChildren changes only the listed keys, so other children of the product
                // node stay as they were.
                @Override
                public void onSuccess(Void unused) {
                    progressDialog.dismiss();


                    // The slider entry gets an empty url here because no new image was uploaded in
                    // this branch.
                    HashMap<String, Object> sliderHashMap = new HashMap<>();

                    sliderHashMap.put("url", "");
                    sliderHashMap.put("title", "");


                    FirebaseAuth mAuth = FirebaseAuth.getInstance();
                    String uid1 = mAuth.getCurrentUser().getUid();
                    // The entry sits at "Slider/<productId>/<productId>", and updateChildren
                    // merges url and title into whatever is already there.
                    FirebaseDatabase.getInstance().getReference().child("Slider").child(productId).child(productId).updateChildren(sliderHashMap);


                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // A failed product write only hides the dialog; no message is shown from this
                    // listener.
                    progressDialog.dismiss();
                }
            });


            // This second write is started straight after the first one, not from its callback, so
            // the two writes run independently and either may finish first.
            FirebaseAuth mAuth = FirebaseAuth.getInstance();
            String uid = mAuth.getCurrentUser().getUid();

            // The same map goes under the signed-in user's own product list, keyed by productId,
            // so the product node and this copy hold the same fields.
            DatabaseReference userProductRef = FirebaseDatabase.getInstance().getReference().child("Users").child(uid).child("Products").child(productId);
            userProductRef.updateChildren(hashMap)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // Only this write's success shows the "Product Added" toast and leaves
                            // for MarketActivity.
                            progressDialog.dismiss();
                            Toast.makeText(EditLandActivity.this, "Product Added", Toast.LENGTH_SHORT).show();
                            Intent marketIntent = new Intent(EditLandActivity.this,MarketActivity.class);

                            final HashMap<String, Object> hashMap = new HashMap<>();

                            hashMap.put("productId", productId);
                            hashMap.put("ReasonOfSelling", "" + ReasonOfSellingLandEtT);
                            hashMap.put("LocationOfLand", "" + LandLocationEtT);
                            hashMap.put("RealArea", "" + RealAreaEtT);
                            hashMap.put("productQuantity", "productQuantity");
                            hashMap.put("productIcon", productIcon);
                            hashMap.put("fcm", "gg");
                            hashMap.put("originalPrice", "" + priceEtT);
                            hashMap.put("discountPrice", "" + discountedEtT);
                            hashMap.put("discountNote", "" + discountedNoteEtT);
                            hashMap.put("timestamp", "" + productId);
                            hashMap.put("stateAgent", stateAgent);
                            hashMap.put("addressAgent", addressAgent);
                            hashMap.put("phoneAgent", phoneAgent);
                            hashMap.put("nameAgent", nameAgent);
                            hashMap.put("emailAgent", emailAgent);
                            hashMap.put("cityAgent",cityAgent);
                            hashMap.put("uidAgent",uidAgent);
                            hashMap.put("profileImageAgent",profileImageAgent);
                            hashMap.put("idealArea",idealArea);
                            hashMap.put("dYesOrNoT",dYesOrNoT);
                            hashMap.put("cYesOrNoT",cYesOrNoT);
                            hashMap.put("Height",LandHEtT);
                            hashMap.put("Width",LandWEtT);
                            hashMap.put("sYesONoTvT",sYesONoTvT);
                            hashMap.put("uid","" + firebaseAuth.getUid());

                            // startActivity does not end this activity, and clearData then empties
                            // the form, so pressing back from MarketActivity returns to a blank
                            // form.
                            startActivity(marketIntent);
                            clearData();




                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            progressDialog.dismiss();
                            // Shows the failure message of the user-list write; the product node
                            // write may still have succeeded on its own.
                            Toast.makeText(EditLandActivity.this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });



        }
        else {
            //With image
            String filePathAndName = "product_images/" + productId;

            //image upload
            StorageReference storageReference = FirebaseStorage.getInstance().getReference(filePathAndName);
            // Uploads the thumbnail bytes to "product_images/<productId>". Since the path depends
            // only on productId, a new upload replaces that product's previous image in Storage.
            storageReference.putBytes(thumb_byte)
                    .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                            // image is upload to storage, now get it's URL
                            Task<Uri> uriTask = taskSnapshot.getStorage().getDownloadUrl();
                            // The rest runs once the download URL has come, or failed.
                            uriTask.addOnCompleteListener(new OnCompleteListener<Uri>() {
                            @Override
                            public void onComplete(@NonNull Task<Uri> task) {

                            // The write below runs only with a real download URL.

                            if (uriTask.isSuccessful()){
                                // Called only inside the isSuccessful check, so the result here is
                                // the download URL of the file just uploaded.
                                Uri downloadImageUri = uriTask.getResult();
                                //image upload

                                //info of product to upload
                                HashMap<String,Object> hashMap = new HashMap<>();
                                hashMap.put("productId", productId);
                                hashMap.put("ReasonOfSelling", "" + ReasonOfSellingLandEtT);
                                hashMap.put("LocationOfLand", "" + LandLocationEtT);
                                hashMap.put("RealArea", "" + RealAreaEtT);
                                hashMap.put("productQuantity", "productQuantity");
                                // productIcon becomes the download URL text, so readers of the
                                // product load the new thumbnail.
                                hashMap.put("productIcon", "" + downloadImageUri);
                                hashMap.put("fcm", "gg");
                                hashMap.put("originalPrice", "" + priceEtT);
                                hashMap.put("discountPrice", "" + discountedEtT);
                                hashMap.put("discountNote", "" + discountedNoteEtT);
                                hashMap.put("timestamp", "" + productId);
                                hashMap.put("stateAgent", stateAgent);
                                hashMap.put("addressAgent", addressAgent);
                                hashMap.put("phoneAgent", phoneAgent);
                                hashMap.put("nameAgent", nameAgent);
                                hashMap.put("emailAgent", emailAgent);
                                hashMap.put("cityAgent",cityAgent);
                                hashMap.put("uidAgent",uidAgent);
                                hashMap.put("profileImageAgent",profileImageAgent);
                                hashMap.put("idealArea",idealArea);
                                hashMap.put("dYesOrNoT",dYesOrNoT);
                                hashMap.put("cYesOrNoT",cYesOrNoT);
                                hashMap.put("Height",LandHEtT);
                                hashMap.put("Width",LandWEtT);
                                hashMap.put("sYesONoTvT",sYesONoTvT);
                                hashMap.put("uid","" + firebaseAuth.getUid());

                                // Same merge into "Land Products/<productId>" as in the branch
                                // without an image, now carrying the new productIcon.
                                FirebaseDatabase.getInstance().getReference().child("Land Products").child(productId).updateChildren(hashMap).addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void unused) {
                                        progressDialog.dismiss();


                                        HashMap<String, Object> sliderHashMap = new HashMap<>();

                                        // The slider points at the same download URL that was
                                        // stored in productIcon.
                                        sliderHashMap.put("url", "" + downloadImageUri);
                                        sliderHashMap.put("title", "");


                                        FirebaseAuth mAuth = FirebaseAuth.getInstance();
                                        String uid = mAuth.getCurrentUser().getUid();
                                        // setValue replaces the whole slider node, whereas the
                                        // branch without an image merges with updateChildren, so
                                        // any extra children under this node are removed here.
                                        FirebaseDatabase.getInstance().getReference().child("Slider").child(productId).child(productId).setValue(sliderHashMap);


                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        // As in the other branch, a failed product write only
                                        // hides the dialog.
                                        progressDialog.dismiss();
                                    }
                                });


                                //Add to firebase dase,
                                FirebaseAuth mAuth = FirebaseAuth.getInstance();
                                // This uid names the user's product node and can differ from the
                                // uidAgent field, which comes from loadMyInfo or the Intent.
                                String uid = mAuth.getCurrentUser().getUid();

                                DatabaseReference userProductRef = FirebaseDatabase.getInstance().getReference().child("Users").child(uid).child("Products").child(productId);
                                // Like the other branch, this write starts right after the product
                                // write is started, so the two complete in either order.
                                userProductRef.updateChildren(hashMap)
                                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void aVoid) {
                                                // The form is cleared before leaving for
                                                // MarketActivity, so coming back shows empty inputs
                                                // and the default image.
                                                clearData();
                                                progressDialog.dismiss();
                                                Intent marketIntent = new Intent(EditLandActivity.this,MarketActivity.class);

                                                // This map is filled but never written or attached
                                                // to marketIntent.
                                                final HashMap<String, Object> hashMap = new HashMap<>();

                                                hashMap.put("productId", productId);
                                                hashMap.put("ReasonOfSelling", "" + ReasonOfSellingLandEtT);
                                                hashMap.put("LocationOfLand", "" + LandLocationEtT);
                                                hashMap.put("RealArea", "" + RealAreaEtT);
                                                hashMap.put("productQuantity", "productQuantity");
                                                hashMap.put("productIcon", productIcon);
                                                hashMap.put("fcm", "gg");
                                                hashMap.put("originalPrice", "" + priceEtT);
                                                hashMap.put("discountPrice", "" + discountedEtT);
                                                hashMap.put("discountNote", "" + discountedNoteEtT);
                                                hashMap.put("timestamp", "" + productId);
                                                hashMap.put("stateAgent", stateAgent);
                                                hashMap.put("addressAgent", addressAgent);
                                                hashMap.put("phoneAgent", phoneAgent);
                                                hashMap.put("nameAgent", nameAgent);
                                                hashMap.put("emailAgent", emailAgent);
                                                hashMap.put("cityAgent",cityAgent);
                                                hashMap.put("uidAgent",uidAgent);
                                                hashMap.put("profileImageAgent",profileImageAgent);
                                                hashMap.put("idealArea",idealArea);
                                                hashMap.put("dYesOrNoT",dYesOrNoT);
                                                hashMap.put("cYesOrNoT",cYesOrNoT);
                                                hashMap.put("Height",LandHEtT);
                                                hashMap.put("Width",LandWEtT);
                                                hashMap.put("sYesONoTvT",sYesONoTvT);
                                                hashMap.put("uid","" + firebaseAuth.getUid());

                                                startActivity(marketIntent);
                                                // The success toast is shown only after this write
                                                // succeeds, not after the product or slider writes.
                                                Toast.makeText(EditLandActivity.this, "Product Added", Toast.LENGTH_SHORT).show();

                                            }
                                        }).addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        // Reports the user-list write failure; the Storage upload
                                        // and the product write are not undone.
                                        progressDialog.dismiss();
                                        Toast.makeText(EditLandActivity.this, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();

                                    }
                                });

                            }
                            else {
                                // The thumbnail was uploaded but no download URL was obtained, so
                                // no database write is made and the listing keeps its old
                                // productIcon.
                                progressDialog.dismiss();
                                Toast.makeText(EditLandActivity.this, "Error: "+uriTask.getException().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            }
                            });
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // The upload itself failed, so neither database path is written.
                            progressDialog.dismiss();
                            Toast.makeText(EditLandActivity.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }


    }

    /**
     * Resets the form to its blank state after a successful save; image_uri is cleared so the next
     * save needs a new image.
     */
    private void clearData() {
        //clear data after data upload

        image_uri = null;

        //set default
        productIconTv.setImageResource(R.drawable.ic_baseline_add_shopping_cart_24);
        // Emptying the pickers means another save straight away fails the picker checks in
        // inputData until new answers are chosen.
        sYesONoTv.setText("");
        dYesOrNo.setText("");
        cYesOrNo.setText("");
        ReasonOfSellingLandEt.setText("");
        LandLocationEt.setText("");
        RealAreaEt.setText("");
        LandWEt.setText("");
        LandHEt.setText("");
        priceEt.setText("");
        discountedEt.setText("");
        discountedNoteEt.setText("");

    }
    /**
     * Opens any app that can pick an image; its result returns to onActivityResult under
     * IMAGE_PICK_GALLERY_CODE with the picked uri in the returned data.
     */
    private void pickFromGallery(){
        //pick from gallery
        Intent galleryIntent = new Intent(Intent.ACTION_PICK);
        galleryIntent.setType("image/*");
        startActivityForResult(galleryIntent,IMAGE_PICK_GALLERY_CODE);
    }
    /**
     * Creates an empty MediaStore image entry and has the camera write into it; image_uri is set
     * before the camera starts, so onActivityResult can use it when the result carries no uri.
     */
    private void pickFromCamera(){
        //Intent to pick imahe from camera
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE,"Temp_Image_Title");
        values.put(MediaStore.Images.Media.DESCRIPTION,"Temp_Image_Description");

        // This insert runs before the capture, so the entry exists even if the user cancels the
        // camera.
        image_uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);

        //Intent to open camera for image
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,image_uri);
        startActivityForResult(cameraIntent,IMAGE_PICK_CAMERA_CODE);
    }
    /**
     * True only when WRITE_EXTERNAL_STORAGE is granted; used with checkCameraPermission in the
     * image click handler.
     */
    private boolean checkStoragePermission(){
        boolean result = ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                (PackageManager.PERMISSION_GRANTED);
        return result;
    }
    private void requestStoragePermission(){
        ActivityCompat.requestPermissions(this,storagePermission,STORAGE_REQUEST_CODE);
    }
    /**
     * True only when both CAMERA and WRITE_EXTERNAL_STORAGE are granted, matching the two entries
     * in cameraPermission.
     */
    private boolean checkCameraPermission(){
        boolean cameraGranted = ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA) ==
                (PackageManager.PERMISSION_GRANTED);

        boolean storageGranted = ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                (PackageManager.PERMISSION_GRANTED);
        return  cameraGranted && storageGranted;
    }
    private void requestCameraPermission(){
        ActivityCompat.requestPermissions(this,cameraPermission,CAMERA_REQUEST_CODE);
    }
    /**
     * Runs once for each request; the request code decides whether a grant leads to the camera or
     * to the gallery.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //this method is called when user press Allow or Deny from permission Request Dialog
        //Here we will handle permission cases (allowed & denied)
        switch (requestCode){
            case CAMERA_REQUEST_CODE:{
                //Picking from camera, first check if camera and storage permissions allowed or not
                if (grantResults.length >0){
                    boolean cameraAccepted = grantResults[0]==PackageManager.PERMISSION_GRANTED;
                    // Index 1 is storage because cameraPermission lists CAMERA first and
                    // WRITE_EXTERNAL_STORAGE second.
                    boolean writeStorageAccepted = grantResults[1]==PackageManager.PERMISSION_GRANTED;
                    if (cameraAccepted && writeStorageAccepted){
                        //permissions enabled
                        pickFromCamera();

                    }
                    else {
                        //permission denied
                        Toast.makeText(this,"Camera Permissions are necessary",Toast.LENGTH_SHORT).show();

                    }
                }
            }
            break;
            case STORAGE_REQUEST_CODE:{
                if (grantResults.length >0){
                    // storagePermission has one entry, so index 0 is its only result.
                    boolean writeStorageAccepted = grantResults[0]==PackageManager.PERMISSION_GRANTED;

                    if (writeStorageAccepted){
                        //permissions enabled
                        pickFromGallery();

                    }
                    else {
                        //permission denied
                        Toast.makeText(this,"Storage Permissions are necessary",Toast.LENGTH_SHORT).show();                    }
                }
            }
            break;
        }

        // The base class still receives every result after this activity has handled it.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Handles three kinds of result: a gallery or camera pick goes on to the crop, a crop produces
     * the preview and thumbnail, and any other result, including a cancelled pick or crop, falls
     * to the final error toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //This method will be called after picking image from gallery or camera
        // A picture picked in the gallery or taken with the camera goes on to the crop.
        if ((requestCode == IMAGE_PICK_GALLERY_CODE || requestCode == IMAGE_PICK_CAMERA_CODE) && resultCode == RESULT_OK){
            // A gallery pick carries its uri in data; when data has no uri, image_uri keeps the
            // MediaStore uri created in pickFromCamera.
            if (data != null && data.getData() != null){
                image_uri = data.getData();
            }
            OpenGallery();
        }
        else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK && data != null) {

            // From here on image_uri is the crop output rather than the original pick.
            image_uri = CropImage.getActivityResult(data).getUri();

            // The crop output's uri path is read as a local file so Compressor can load it.
            File actualImage = new File(image_uri.getPath());

            //set image
            productIconTv.setImageURI(image_uri);

            //set compresses image
            try {
            // Shrinks the crop to a thumbnail at most 100 pixels wide and 100 high; because the
            // crop is 1:1, a 1000 by 1000 crop comes out at no more than 100 by 100.
            Bitmap thumbBitmap = new Compressor(this)
                    .setMaxWidth(100)
                    .setMaxHeight(100)
                    .setQuality(50)
                    .compressToBitmap(actualImage);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Re-encodes the thumbnail as JPEG at quality 100 into memory; these bytes are what
            // addProduct uploads.
            thumbBitmap.compress(Bitmap.CompressFormat.JPEG,100,byteArrayOutputStream);
            thumb_byte = byteArrayOutputStream.toByteArray();
            } catch (IOException e) {
                // On failure thumb_byte keeps its earlier value, which is null if no crop has
                // succeeded yet, and inputData then blocks the save.
                Toast.makeText(this, "Error, Try Again.", Toast.LENGTH_SHORT).show();
            }

        } else {
            //error

            Toast.makeText(this, "Error, Try Again.", Toast.LENGTH_SHORT).show();
        }
    }
}
