/*
 * Runs a spot-sale screen where a field worker picks products from a locally stored catalogue,
 * enters or picks a customer, confirms the customer's phone with a one-time code, attaches photos,
 * answers three survey questions and posts the order. The label on place_orderr drives the flow: a
 * label other than "Verify" or "CONTINUE" sends the code through checkinputdata, "Verify" checks
 * it through velidateotp, and "CONTINUE" builds and posts the order through submitorder. Shared
 * fields carry state between these steps: uniqueId ties the send and check calls together,
 * setPrices keeps quantity and totalamount current from the adapter's callbacks, and image URLs,
 * survey answers and area ids are read at submit time. After a successful order, refreshActivity
 * clears this state and fetches the catalogue again.
 */
package in.soldatia.dlone.spotsale.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import id.zelory.compressor.Compressor;

import in.soldatia.dlone.LocationTracker;
import in.soldatia.dlone.R;
import in.soldatia.dlone.community.models.Community;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.Constants;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.dl_follow.controller.CheckConnection;
import in.soldatia.dlone.household.adapter.HouseHoldBlockAdapter;
import in.soldatia.dlone.household.adapter.HouseHoldCountryAdapter;
import in.soldatia.dlone.household.adapter.HouseHoldDistrictAdapter;
import in.soldatia.dlone.household.adapter.HouseHoldPanchayatAdapter;
import in.soldatia.dlone.household.adapter.HouseHoldStateAdapter;
import in.soldatia.dlone.household.adapter.HouseHoldVillageAdapter;
import in.soldatia.dlone.household.storage.AreaDao;
import in.soldatia.dlone.household.storage.BlockEntity;
import in.soldatia.dlone.household.storage.CountryEntity;
import in.soldatia.dlone.household.storage.DistrictEntity;
import in.soldatia.dlone.household.storage.PanchayatEntity;
import in.soldatia.dlone.household.storage.StateEntity;
import in.soldatia.dlone.household.storage.VillageEntity;
import in.soldatia.dlone.network.ImageUploadWorkers;
import in.soldatia.dlone.sales_module.activities.BeneficiarySelectionActivity;
import in.soldatia.dlone.sales_module.activities.GenericTextWatcher;
import in.soldatia.dlone.spotsale.adapter.ProductAdapter;
import in.soldatia.dlone.spotsale.model.ProductModel;
import in.soldatia.dlone.spotsale.model.Root;
import in.soldatia.dlone.spotsale.model.SubmitOrder;
import in.soldatia.dlone.spotsale.model.customer;
import in.soldatia.dlone.spotsale.model.products;
import in.soldatia.dlone.spotsale.storage.ProductDao;
import in.soldatia.dlone.survey.storage.AppDatabase;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the ProductAdapter.UpdateQuantity listener, so quantity edits in the list reach update()
 * and remove(). The lat and lng it sends with the order and writes into photo EXIF data are not
 * declared here; they are inherited from LocationTracker.
 */
public class Spotsale_Activity extends LocationTracker implements View.OnClickListener,ProductAdapter.UpdateQuantity {
    public static final String TAG = Spotsale_Activity.class.getSimpleName();
    /**
     * Catalogue rows read from the local product table. The same list object is given to
     * ProductAdapter, whose quantity edits setPrices then sums. setupProductList replaces it each
     * time it reads the table again.
     */
    List<ProductModel> productlist;
    List<Community> communityList;
    private RecyclerView product_list_view;
    private SessionManager sessionManager;
    private AreaDao areaDao;
    private TextView amount;
    private TextView totalAmount,discount;
    private TextView itemsCount;

    private AutoCompleteTextView countrySP,stateSP, districtSP, blockSP,villageSP,panchayatSP,genderSP;
    /**
     * Area ids sent with the customer. The cascade fills the country, state, district and block
     * ids from the first entry of each level. villageId is set only when the user picks a village.
     * A picked existing customer overwrites the state, district, block and village ids.
     */
    private Long countryId,stateId,districtId,blockId,villageId;
    private CountryEntity countryEntity;
    private StateEntity stateEntity;
    private DistrictEntity districtEntity;
    private BlockEntity blockEntity;
    private VillageEntity villageEntity;
    private PanchayatEntity panchayatEntity;
    private TextView txt_add_extisting;
    private Button place_orderr;
    private LinearLayout layout_linear_OTP;
    /**
     * Six one-character code boxes; velidateotp joins their text in the order listed here.
     */
    private EditText otp_textbox_one, otp_textbox_two,otp_textbox_three,otp_textbox_four,otp_textbox_five,otp_textbox_six;
    private ProgressBar progressBar;
    private  TextInputEditText firstname,lastname,ed_gender,number;
    private  TextView otp_txt_number,txt_otp_time,txt_otp_wait_txt,txt_otp_resend;
    private TextView surveyQustion1,surveyQustion2,surveyQustion3;
    private ImageView idImage,idImagetwo,consentImage;
    /**
     * The running resend countdown. A new MyCountDownTimer replaces it each time a code is sent or
     * resent.
     */
    CountDownTimer countDownTimer;
    private RelativeLayout rel_sucess,layout_add_imgdl,rel_surveyQuestion1;
    private RadioGroup rg;
    private CoordinatorLayout parent;
    private RadioButton rb_1,rb_2,rb_3,rb_4,rb_5,rb_6;
    private CheckBox chk_checked;
    private RelativeLayout spotsaleOrder;
    private RelativeLayout spotsaleAnalytics;
    private TextInputEditText survey2Qus,survey3Qus;
    /**
     * The last code joined from the six boxes by velidateotp.
     */
    String otp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spot_sale);
        sessionManager=new SessionManager(this);
        // The area tables feed the dropdown cascade that view() starts through setupCountryList.
        areaDao= AppDatabase.getDatabase(this).areaDao();

        otp_textbox_one=findViewById(R.id.otp_txt1);
        otp_textbox_two=findViewById(R.id.otp_txt2);
        otp_textbox_three=findViewById(R.id.otp_txt3);
        otp_textbox_four=findViewById(R.id.otp_txt4);
        otp_textbox_five=findViewById(R.id.otp_txt5);
        otp_textbox_six=findViewById(R.id.otp_txt6);
        // Each box's watcher gets the same ordered array of all six boxes, and that order is the
        // digit order velidateotp reads.
        otp_textbox_one.addTextChangedListener(new GenericTextWatcher(otp_textbox_one, new EditText[]{otp_textbox_one, otp_textbox_two, otp_textbox_three, otp_textbox_four,otp_textbox_five, otp_textbox_six}));
        otp_textbox_two.addTextChangedListener(new GenericTextWatcher(otp_textbox_two, new EditText[]{otp_textbox_one, otp_textbox_two, otp_textbox_three, otp_textbox_four,otp_textbox_five, otp_textbox_six}));
        otp_textbox_three.addTextChangedListener(new GenericTextWatcher(otp_textbox_three, new EditText[]{otp_textbox_one, otp_textbox_two, otp_textbox_three, otp_textbox_four,otp_textbox_five, otp_textbox_six}));
        otp_textbox_four.addTextChangedListener(new GenericTextWatcher(otp_textbox_four, new EditText[]{otp_textbox_one, otp_textbox_two, otp_textbox_three, otp_textbox_four,otp_textbox_five, otp_textbox_six}));
        otp_textbox_five.addTextChangedListener(new GenericTextWatcher(otp_textbox_five, new EditText[]{otp_textbox_one, otp_textbox_two, otp_textbox_three, otp_textbox_four,otp_textbox_five, otp_textbox_six}));
        otp_textbox_six.addTextChangedListener(new GenericTextWatcher(otp_textbox_six, new EditText[]{otp_textbox_one, otp_textbox_two, otp_textbox_three, otp_textbox_four,otp_textbox_five, otp_textbox_six}));
        // view() must run first. events() attaches listeners to views that view() looks up, and
        // setupProductList may call getProductData, which shows progressBar, also found in view().
        view();
        setupToolbar();
        setupProductList();
        events();
        // Totals are shown at start only when products are already stored. Otherwise quantity
        // stays 0 and orderlistproduct stays null until the adapter calls update().
        if (productlist.size()>0){
            setPrices();
        }

    }

    /**
     * Looks up the widgets into fields and sets localized text for the three survey questions and
     * six answer choices. It registers this activity as click listener for the add-customer link,
     * the action button and both image slots, then starts the area cascade.
     */
    private void view() {
        parent=findViewById(R.id.parent);
        amount= findViewById(R.id.amount);
        discount= findViewById(R.id.discount);
        totalAmount= findViewById(R.id.total_amount);
        itemsCount= findViewById(R.id.items_count);
        countrySP= findViewById(R.id.house_hold_country);;
        genderSP= findViewById(R.id.gender);
        stateSP= findViewById(R.id.house_hold_state);;
        districtSP= findViewById(R.id.house_hold_district);
        blockSP= findViewById(R.id.house_hold_block);
        villageSP= findViewById(R.id.house_hold_village);
        txt_add_extisting=findViewById(R.id.txt_add_extisting);
        place_orderr=findViewById(R.id.place_orderr);
        layout_linear_OTP=findViewById(R.id.layout_linear_OTP);
        progressBar=findViewById(R.id.progressBar);
        firstname=findViewById(R.id.txt_first_name);
        lastname=findViewById(R.id.txt_last_name);
        otp_txt_number=findViewById(R.id.otp_txt_number);
        txt_otp_time=findViewById(R.id.txt_otp_time);
        txt_otp_resend=findViewById(R.id.txt_otp_resend);
        txt_otp_wait_txt=findViewById(R.id.txt_otp_wait_txt);
        txt_otp_time=findViewById(R.id.txt_otp_time);
        idImage=findViewById(R.id.id_image);
        idImagetwo=findViewById(R.id.id_image_one);
        number=findViewById(R.id.mobile);
        rel_sucess=findViewById(R.id.rel_sucess);
        chk_checked=findViewById(R.id.chk_checked);
        spotsaleOrder=findViewById(R.id.spotsale_product);
        spotsaleAnalytics=findViewById(R.id.spotsale_analytics);
        layout_add_imgdl=findViewById(R.id.layout_add_imgdl);
        rel_surveyQuestion1=findViewById(R.id.rel_surveyQuestion1);
        survey2Qus=findViewById(R.id.survey2Qus);
        survey3Qus=findViewById(R.id.survey3Qus);

        rg=findViewById(R.id.rg);
        rb_1=rg.findViewById(R.id.rb_1);
        rb_2=rg.findViewById(R.id.rb_2);
        rb_3=rg.findViewById(R.id.rb_3);
        rb_4=rg.findViewById(R.id.rb_4);
        rb_5=rg.findViewById(R.id.rb_5);
        rb_6=rg.findViewById(R.id.rb_6);
        surveyQustion1=findViewById(R.id.surveyQustion1);
        surveyQustion2=findViewById(R.id.surveyQustion2);
        surveyQustion3=findViewById(R.id.surveyQustion3);
        // The labels come from the language map. The radio group listener in events() later
        // compares a checked button's text with these same keys to get back a fixed English
        // answer.
        surveyQustion1.setText(AppController.getLanguageHashMap().get("DESCRIBE_CUSTOMER"));
        surveyQustion2.setText(AppController.getLanguageHashMap().get("INTERACTION_SALE"));
        surveyQustion3.setText(AppController.getLanguageHashMap().get("FACE_TO_FACE_INTERACTION"));
        rb_1.setText(AppController.getLanguageHashMap().get("FAMILY_MEMBER"));
        rb_2.setText(AppController.getLanguageHashMap().get("FAMILY_FRIEND"));
        rb_3.setText(AppController.getLanguageHashMap().get("KNOWN_VILLAGE"));
        rb_4.setText(AppController.getLanguageHashMap().get("UNKNOWN_VILLAGE"));
        rb_5.setText(AppController.getLanguageHashMap().get("OTHER_VILLAGE"));
        rb_6.setText(AppController.getLanguageHashMap().get("UNKNOWN_VILLAGE_MEMBER"));



        txt_add_extisting.setOnClickListener(this);
        place_orderr.setOnClickListener(this);
        idImage.setOnClickListener(this);
        idImagetwo.setOnClickListener(this);
        setupCountryList();

    }


    /**
     * Fills the country dropdown and preselects the first country. That choice cascades:
     * setupStateList picks the first state, which leads to the first district and the first block,
     * and setVillageList then loads that block's villages without choosing one. With no countries
     * stored, only a sync error toast is shown and every area field stays empty.
     */
    private void setupCountryList() {
        if (areaDao.getAllCountry().length > 0) {
            HouseHoldCountryAdapter countryAdapter = new HouseHoldCountryAdapter(this,R.layout.layout_textview,areaDao.getAllCountry());
            countrySP.setAdapter(countryAdapter);
            countryEntity = areaDao.getAllCountry()[0];
            countrySP.setText(countryEntity.getName());
            countryId = countryEntity.getId();
            setupStateList(countryEntity);
            countrySP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap opens the whole list rather than filtering by typed text; the soft
                    // keyboard is hidden before the dropdown appears.
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    countrySP.showDropDown();
                }
            });
            countrySP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    countryEntity = countryAdapter.getItem(i);
                    countrySP.setText(countryEntity.getName());
                    countryId = countryEntity.getId();
                    // The lower levels are blanked before the cascade fills them again. A country
                    // with no states therefore leaves state, district, block and village empty
                    // instead of showing names from the previous country.
                    stateSP.setText("");
                    districtSP.setText("");
                    blockSP.setText("");
                    villageSP.setText("");
                    setupStateList(countryEntity);
                }
            });
        } else {
            Toast.makeText(this, AppController.getLanguageHashMap().get("Area_Sync_Error_Message"), Toast.LENGTH_LONG).show();
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppController.getLanguageHashMap().get("Spotsales"));
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        // setSupportActionBar on the line above installs the action bar that requireNonNull
        // expects, so the up arrow can be enabled. That arrow reaches onOptionsItemSelected.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Reads the product table. When it has rows, they are shown at once with this activity as
     * quantity listener. Otherwise only the layout manager is set, and getProductData fetches the
     * catalogue, stores it, and calls this method again to build the adapter.
     */
    private void setupProductList() {
        // Assigns the field that refreshActivity, showAlertDialog and remove() use; getProductData
        // opens its own handle.
        productDao=AppDatabase.getDatabase(this).productDao();

        productlist=productDao.getAll();
       if (productlist.size()>0){
           product_list_view=findViewById(R.id.product_list_view);
           product_list_view.setLayoutManager(new LinearLayoutManager(this));
           ProductAdapter productAdapter=new ProductAdapter(productlist);
           productAdapter.updateCartListener(this);
           product_list_view.setAdapter(productAdapter);
       }
       else {
           product_list_view=findViewById(R.id.product_list_view);
           product_list_view.setLayoutManager(new LinearLayoutManager(this));
           getProductData();

       }

    }


    @Override
    public void onClick(View view) {
        // The action button's label holds the flow state and is compared without regard to case,
        // so the "Verify" that verifyotp sets matches "VERIFY". Any other label, such as the "Sent
        // OTP" that refreshActivity sets, falls through to checkinputdata.
        switch (view.getId()) {
            case R.id.txt_add_extisting:
                // Opens the customer picker with isotp set to SpotSale. The chosen record comes
                // back through onActivityResult under CUSTOMER_REQUEST_CODE.
                Intent intent = new Intent(Spotsale_Activity.this, BeneficiarySelectionActivity.class);
                intent.putExtra("isotp","SpotSale");
                startActivityForResult(intent, Constants.CUSTOMER_REQUEST_CODE);
                break;
            case R.id.place_orderr:
                if (place_orderr.getText().toString().equalsIgnoreCase("VERIFY")){
                    velidateotp();
                }
                else if (place_orderr.getText().toString().equalsIgnoreCase("CONTINUE")){
                    submitorder();
                }
                else {
                    checkinputdata();
                }

                break;
            case R.id.id_image:
                // imageClicked records which slot the next photo is for. onActivityResult,
                // uploadImage, dumpImageMetaData and onRequestPermissionsResult all branch on it:
                // 1 means idImage and idImageUrl, 2 means idImagetwo and consentImageUrl.
                imageClicked = 1;
                chooseImage();
                break;
            case R.id.id_image_one:
                imageClicked = 2;
                chooseImage();
                break;

        }
    }

    /**
     * Builds one SubmitOrder from the shared fields and posts it inside Root's data list. It posts
     * only when there are items, at least one image and all three survey answers. otpVerified is
     * sent as 1 because this method runs only from the CONTINUE state, which validateOtp sets
     * after a successful check.
     */
    private void submitorder() {
        List<SubmitOrder> data=new ArrayList<>();
        SubmitOrder submitOrder=new SubmitOrder();

        // id is -1 for a new customer and the picker's customer id for an existing one;
        // isExsisting_customer holds 0 or 1 to match.
        submitOrder.setCustomerId(id);
        // Each submit attempt gets a fresh OD_ id for the order. uniqueId is separate: it names
        // the customer and the code exchange.
        submitOrder.setOrderUid(getOrderUid());
        submitOrder.setOtpVerified(1);
        submitOrder.setIsExistCustomer(isExsisting_customer);
        // totalamount is the string setPrices built from a Double, for example "55.0", not the
        // formatted text on screen.
        submitOrder.setTotalAmount(totalamount);
        // payment is 1 or 0 from the checkbox and stays 1 until the box is unchecked.
        submitOrder.setPaymentReceived(payment);


        customer customer=new customer();
        customer.setFirstName(first_name);
        customer.setLastName(last_name);
        customer.setPhoneNumber(number.getText().toString());
        customer.setGender(gender);
        customer.setUid(uniqueId);
        customer.setCountryId(countryId);
        customer.setStateId(stateId);
        customer.setBlockId(blockId);
        customer.setDistrictId(districtId);
        customer.setVillageId(villageId);

        // An existing customer brings its own hash from the picker. For a new customer, the SHA-1
        // of uniqueId is computed and kept in the field, so a retried submit reuses it, and
        // refreshActivity empties it for the next customer. If hashing throws, the customer is
        // sent without a hash code.
        if (hashcode.isEmpty()){
            try {
                hashcode=Utils.makeSHA1Hash(uniqueId);
                customer.setHashCode(hashcode);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        else {
            customer.setHashCode(hashcode);
        }

        // Only products with a positive quantity go into the order, with price and id sent as
        // strings. orderlistproduct is productlist as of the last setPrices, so rows with
        // quantities 2, 0 and 1 give two entries.
        List<products> orderlistproducts=new ArrayList<>();
        for (int i=0;i<orderlistproduct.size();i++){
             int quantity=orderlistproduct.get(i).getQuantity();
             if (quantity>0){
                 String price=String.valueOf(orderlistproduct.get(i).getDlePrice());
                 String productid=String.valueOf(orderlistproduct.get(i).getProductId());

                 products product=new products();
                 product.setProductId(productid);
                 product.setPrice(price);
                 product.setQuantity(quantity);
                 orderlistproducts.add(product);

            }

        }
        submitOrder.setProducts(orderlistproducts);
        submitOrder.setCustomer(customer);
        submitOrder.setLat(lat);
        submitOrder.setLng(lng);
        submitOrder.setIpAddress(Utils.getLocalIpAddress());
        submitOrder.setSurveyQus1(surveyQus1);
        submitOrder.setSurveyQus2(surveyQus2);
        submitOrder.setSurveyQus3(surveyQus3);

       // The id image URL comes first, then the consent image URL. An empty URL means that slot
       // has no uploaded photo, so the list holds one or two entries when the order is sent.
       ArrayList<String> images=new ArrayList<>();
       if (!idImageUrl.isEmpty()){
           images.add(idImageUrl);
       }
        if (!consentImageUrl.isEmpty()){
            images.add(consentImageUrl);
        }
        submitOrder.setImages(images);

        data.add(submitOrder);
        Root root=new Root();
        root.setData(data);
        // quantity is the total item count from setPrices. The checks below follow the same order,
        // so only the first missing item is reported. For example, with items, one image, question
        // 1 answered, question 2 at 5 and question 3 at 0, the user sees "Please answer question
        // 3".
        if (quantity>0 && images.size()>0 && !surveyQus1.isEmpty() && surveyQus2>0 && surveyQus3>0){
            Gson gson = new GsonBuilder().create();
            // Gson turns the model tree into JSON, which is parsed again into an org.json object
            // because Volley's JsonObjectRequest takes a JSONObject body. A JSONException here is
            // only logged, and nothing is posted.
            JsonObject rootJson = gson.toJsonTree(root).getAsJsonObject();
            try {
                JSONObject jsonObject = new JSONObject(String.valueOf(rootJson));
                JSONArray requiredDataArray = new JSONArray();
                requiredDataArray.put(jsonObject);
                ordersubmiTask(jsonObject,requiredDataArray);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            if (quantity==0){
                Snackbar.make(parent,"Please select any product",Snackbar.LENGTH_SHORT).show();
            }
            else if (images.size()==0){
                Snackbar.make(parent,"Please upload image",Snackbar.LENGTH_SHORT).show();
            }
            else if (surveyQus1.isEmpty()){
                Snackbar.make(parent,"Please answer question 1",Snackbar.LENGTH_SHORT).show();
            }
            else if (surveyQus2==0){
                Snackbar.make(parent,"Please answer question 2",Snackbar.LENGTH_SHORT).show();
            }
            else if (surveyQus3==0){
                Snackbar.make(parent,"Please answer question 3",Snackbar.LENGTH_SHORT).show();
            }
            else {
                Snackbar.make(parent,"Please select any product",Snackbar.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Posts the order body with the session headers. A reply with isError true shows the server's
     * msg and keeps the form as it is, so the user can tap CONTINUE again. Any other reply that
     * parses, including one without isError, counts as success and opens the success dialog.
     */
    private void ordersubmiTask(JSONObject jsonObject, JSONArray requiredDataArray) {

        progressBar.setVisibility(View.VISIBLE);
        Log.e("OTP VERIFICATION ",jsonObject.toString());
        String URL;
        URL="https://api.sales-app.example/mobile/spotSale/submitSpotSale/v1";
        Log.e("Stock Reg. Url",URL);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                URL, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Stock Reg. Res",response.toString());
                        try {
                            if (response.has("isError") && response.getBoolean("isError")) {
                                Snackbar.make(parent, response.getString("msg"), Snackbar.LENGTH_LONG).show();
                                progressBar.setVisibility(View.GONE);
                            } else {
                                progressBar.setVisibility(View.GONE);

                                OtpSucessValidated();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progressBar.setVisibility(View.GONE);
                Snackbar.make(parent, "Could not place the order, please try again", Snackbar.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Authorization carries the stored session token after a JWT prefix, with the
                // selected language name and its numeric id. The other four requests in this class
                // send the same headers plus ipAddress.
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language",sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                Log.e(TAG,headers.keySet().toString());
                return headers;
            }
        };
        // A 30-second timeout with zero retries and no backoff multiplier, so Volley reports a
        // slow or failed post once and never sends it twice.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Shows the order-success dialog. Both of its buttons dismiss it and reset the form through
     * refreshActivity, and the last-orders button then opens SpotsaleOrder. show() is skipped
     * while the activity is finishing; the window's background and width are set after show().
     */
    private void OtpSucessValidated() {


        Dialog oderSuccessDialog=new Dialog(this);
        oderSuccessDialog.setCancelable(true);
        oderSuccessDialog.setContentView(R.layout.dialog_order_sucess);
        if (!isFinishing())
            oderSuccessDialog.show();
        oderSuccessDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        oderSuccessDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView txt_close=oderSuccessDialog.findViewById(R.id.txt_close);
        TextView btn_last_orders=oderSuccessDialog.findViewById(R.id.btn_last_orders);

        txt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oderSuccessDialog.dismiss();
                refreshActivity();
            }
        });
        btn_last_orders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oderSuccessDialog.dismiss();
                refreshActivity();
                Intent intent=new Intent(Spotsale_Activity.this,SpotsaleOrder.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Returns the screen to its starting state for the next sale. It enables the fields a picked
     * customer locked, clears names and totals, and hides the panels opened after the code check.
     * It forgets the image URLs, item count, existing-customer flag, customer id and hash, and
     * sets the button to "Sent OTP" so the next tap goes through checkinputdata.
     */
    private void refreshActivity() {

        firstname.setEnabled(true);
        lastname.setEnabled(true);
        number.setEnabled(true);
        firstname.setText("");
        lastname.setText("");
        number.setText("");
        itemsCount.setText("Amount (0 Items)");
        amount.setText("₹ 0");
        totalAmount.setText("0");
        rel_sucess.setVisibility(View.GONE);
        layout_add_imgdl.setVisibility(View.GONE);
        rel_surveyQuestion1.setVisibility(View.GONE);
        layout_linear_OTP.setVisibility(View.GONE);
        idImage.setImageDrawable(getDrawable(R.drawable.add_image));
        idImagetwo.setImageDrawable(getDrawable(R.drawable.add_image));
        idImageUrl="";
        consentImageUrl="";
        quantity=0;
        isExsisting_customer=0;
        id=-1;
        hashcode="";
        countrySP.setEnabled(true);
        stateSP.setEnabled(true);
        districtSP.setEnabled(true);
        villageSP.setEnabled(true);
        blockSP.setEnabled(true);
        genderSP.setEnabled(true);
        txt_otp_time.setVisibility(View.VISIBLE);
        txt_otp_wait_txt.setVisibility(View.VISIBLE);
        txt_otp_resend.setVisibility(View.GONE);
        place_orderr.setText("Sent OTP");
        // Quantities are set to zero in both the list and the table before getProductData runs. A
        // fetch that fails then still builds the adapter from a list with nothing selected.
        for (int i=0;i<productlist.size();i++){
            if (productlist.get(i).getQuantity()>0){
                productlist.get(i).setQuantity(0);
                productDao.update(productlist.get(i));
            }
        }
        getProductData();

    }

    /**
     * Set by setupProductList and used by refreshActivity, showAlertDialog and remove();
     * getProductData opens a separate local handle.
     */
    ProductDao productDao;
    /**
     * Fetches the catalogue with GET. On a normal reply, the table is emptied and filled from
     * data, then setupProductList reads it again and builds the adapter. On an isError reply or a
     * network error, the adapter is built over the current productlist instead, which can be
     * empty. Same 30-second timeout with no retries as the other requests.
     */
    private void getProductData() {
        ProductDao productDao=AppDatabase.getDatabase(this).productDao();
        progressBar.setVisibility(View.VISIBLE);
        final String URL = "https://api.sales-app.example/mobile/spotSale/products/fetch/v1";
        Log.i(TAG + "  Requested URL ", URL);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG + "  Product Response ", response);
                        try {
                            progressBar.setVisibility(View.GONE);
                            JSONObject jsonObject = new JSONObject(response);
                            // The server reports failure in the body, so isError is checked before
                            // data is read. A reply without isError is treated as a success.
                            if (jsonObject.has("isError") && jsonObject.getBoolean("isError")) {
                                ProductAdapter productAdapter=new ProductAdapter(productlist);
                                productAdapter.updateCartListener(Spotsale_Activity.this);
                                product_list_view.setAdapter(productAdapter);
                            }
                            else {

                                // Old rows are deleted before the insert, so products the server
                                // no longer returns disappear, along with any quantities stored on
                                // them.
                                productDao.deleteAll();
                                JSONArray dataArray = jsonObject.getJSONArray("data");
                                try {
                                    ArrayList<ProductModel> productList = parseProductData(dataArray);
                                    productDao.insertAll(productList);
                                    setupProductList();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                ProductAdapter productAdapter=new ProductAdapter(productlist);
                productAdapter.updateCartListener(Spotsale_Activity.this);
                product_list_view.setAdapter(productAdapter);
                progressBar.setVisibility(View.GONE);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put("language",sessionManager.getSelectedLanguage());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                Log.e(TAG + " Requested Header ", headers.keySet().toString());
                return headers;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
    /**
     * Builds a ProductModel from each element in array order. If any element fails, the exception
     * leaves the loop, no list is returned, and the caller inserts nothing.
     */
    private ArrayList<ProductModel> parseProductData(JSONArray dataArray) throws Exception {
        ArrayList<ProductModel>productModels = new ArrayList<>();
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject productData = dataArray.getJSONObject(i);
            ProductModel productModel = new ProductModel(productData);
            productModels.add(productModel);
        }
        return productModels;
    }

    /**
     * Format is OD_, the current time in milliseconds, then the workforce id. Two calls by the
     * same worker within one millisecond give the same id.
     */
    private String getOrderUid() {
        String id = "OD"  + "_" + System.currentTimeMillis() + "_" + sessionManager.getWorkforceId();
        Log.i(TAG, "B Unique Id " + id);
        return id;
    }
    /**
     * Same pattern with a B_ prefix. This id becomes a new customer's uid and the orderUid for
     * both sending and checking the code.
     */
    private String getUniqueId() {
        String id = "B"  + "_" + System.currentTimeMillis() + "_" + sessionManager.getWorkforceId();
        Log.i(TAG, "B Unique Id " + id);
        return id;
    }


    /**
     * Joins the six boxes in order and checks the code only when the result is exactly six
     * characters. A blank box makes the join shorter, so a prompt is shown instead. The code is
     * checked against uniqueId, the same id the send call used.
     */
    private void velidateotp() {
        otp=otp_textbox_one.getText().toString() + otp_textbox_two.getText().toString() + otp_textbox_three.getText().toString()+ otp_textbox_four.getText().toString() + otp_textbox_five.getText().toString()+ otp_textbox_six.getText().toString();
        if(!otp.isEmpty() && otp.length()==6){
            validateOtp(uniqueId, otp);
        }
        else {
            Snackbar.make(parent,"please enter OTP ",Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Posts uniqueId from the field together with the pin. On success it hides code entry, shows
     * the success mark, photo slots and survey, and sets the button to CONTINUE so the next tap
     * submits the order. An isError reply shows "Invalid OTP" and leaves everything else as it
     * was, so the user can fix the boxes and try again.
     */
    private void validateOtp(final String orderUid, final String pin) {
        progressBar.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderUid", uniqueId);
            jsonObject.put("otp", pin);
            Log.e("OTP VERIFICATION ",jsonObject.toString());
            String URL;
            URL="https://api.sales-app.example/mobile/spotSale/verifyOtpCustomer/v1";
            Log.e("Stock Reg. Url",URL);
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    URL, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("Stock Reg. Res",response.toString());
                            try {
                                if (response.has("isError") && response.getBoolean("isError")) {
                                    Snackbar.make(parent, "Invalid OTP", Snackbar.LENGTH_LONG).show();
                                    progressBar.setVisibility(View.GONE);
                                } else {
                                    progressBar.setVisibility(View.GONE);

                                    layout_linear_OTP.setVisibility(View.GONE);
                                    rel_sucess.setVisibility(View.VISIBLE);
                                    layout_add_imgdl.setVisibility(View.VISIBLE);
                                    rel_surveyQuestion1.setVisibility(View.VISIBLE);
                                    place_orderr.setText("CONTINUE");

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressBar.setVisibility(View.GONE);
                            }


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    Snackbar.make(parent, "Could not verify OTP, please try again", Snackbar.LENGTH_LONG).show();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                    headers.put("language",sessionManager.getSelectedLanguage());
                    headers.put("lang", "" + sessionManager.getLanguageId());
                    headers.put("ipAddress", Utils.getLocalIpAddress());
                    Log.e(TAG,headers.keySet().toString());
                    return headers;
                }
            };
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs only when a network connection is available. Copies the form into the shared fields,
     * checks them with validate, and requires at least one selected item before asking the server
     * to send a code.
     */
    private void checkinputdata() {
        if(new CheckConnection(this).isConnectionAvailable()){
            first_name=firstname.getText().toString();
            last_name=lastname.getText().toString();
            mobile=number.getText().toString();

            // For a new customer, a new B_ id is generated on each send attempt, and it is the
            // orderUid used for sending and checking the OTP.
            if (isExsisting_customer==0){
                uniqueId=getUniqueId();
            }
            // validate returns the string "true" or "false", compared here without regard to case.
            if(validate(first_name,last_name,mobile, gender).equalsIgnoreCase("true")){
                if (quantity==0){
                    Snackbar.make(parent,"Please select any product",Snackbar.LENGTH_SHORT).show();
                }
                else {
                    verifyotp(mobile);
                }


            }
        } else {
            Snackbar.make(parent,AppController.getLanguageHashMap().get("No_Internet_Connection"),Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the server to text a code to the number in the phone field, keyed by uniqueId. On
     * success it opens the six-box panel, shows the number with a +91 prefix, and labels the
     * button Verify. It disables the button while the 20-second countdown runs, and
     * MyCountDownTimer.onFinish enables it again.
     */
    private void verifyotp(String phoneNumber) {
        progressBar.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderUid", uniqueId);
            jsonObject.put("phoneNumber", number.getText().toString());
            Log.e("OTP VERIFICATION ",jsonObject.toString());
            String URL;
            URL="https://api.sales-app.example/mobile/spotSale/sendOtpToCustomer/v1";
            Log.e("Stock Reg. Url",URL);
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    URL, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("Stock Reg. Res",response.toString());
                            try {
                                if (response.has("isError") && response.getBoolean("isError")) {
                                    Snackbar.make(parent, response.getString("msg"), Snackbar.LENGTH_LONG).show();
                                    progressBar.setVisibility(View.GONE);
                                } else {
                                    progressBar.setVisibility(View.GONE);
                                    layout_linear_OTP.setVisibility(View.VISIBLE);
                                    otp_txt_number.setText("+91"+number.getText().toString());
                                    place_orderr.setText("Verify");
                                    place_orderr.setBackground(getDrawable(R.drawable.disable_btn_rect));
                                    place_orderr.setEnabled(false);
                                    timerworks();

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressBar.setVisibility(View.GONE);
                            }


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    Snackbar.make(parent, "Could not send OTP, please try again", Snackbar.LENGTH_LONG).show();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                    headers.put("language",sessionManager.getSelectedLanguage());
                    headers.put("lang", "" + sessionManager.getLanguageId());
                    headers.put("ipAddress", Utils.getLocalIpAddress());
                    Log.e(TAG,headers.keySet().toString());
                    return headers;
                }
            };
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Form values, copied from the inputs by checkinputdata or from a picked customer by
     * onActivityResult.
     */
    String first_name, last_name, mobile;
    String uniqueId;
    /**
     * 0 for a typed-in customer and 1 after one is picked; decides whether checkinputdata makes a
     * new uniqueId.
     */
    private int isExsisting_customer=0;
    /**
     * Empty until a customer is picked or submitorder hashes uniqueId; refreshActivity empties it
     * again.
     */
    private String hashcode="";
    /**
     * Payment-received flag sent with the order, kept in step with the checkbox by events().
     */
    private int payment=1;

    /**
     * Checks, in this order: first name, last name, a phone of exactly ten characters, gender, and
     * a village name in the dropdown. The first failure shows its localized message and returns
     * "false". For example, a phone of "98765" fails the length check, so gender and village are
     * never looked at.
     */
    private String validate(String first_name, String last_name, String mobile, String gender) {
        String result = "true";
        if (TextUtils.isEmpty(first_name)) {
            Snackbar.make(parent,AppController.getLanguageHashMap().get("Name_Error"),Snackbar.LENGTH_SHORT).show();
            result = "false";
        } else if (TextUtils.isEmpty(last_name)) {
            Snackbar.make(parent,AppController.getLanguageHashMap().get("Last_Name_Error"),Snackbar.LENGTH_SHORT).show();
            result = "false";
        } else if (mobile.length() != 10) {
            Snackbar.make(parent,AppController.getLanguageHashMap().get("Contact_No_Length_Error"),Snackbar.LENGTH_SHORT).show();
            result = "false";
        }
        else if (TextUtils.isEmpty(gender)) {
            Snackbar.make(parent,AppController.getLanguageHashMap().get("GENDER_DLHAT_ERROR"),Snackbar.LENGTH_SHORT).show();
            result = "false";
        }
        else if (villageSP.getText().toString().isEmpty()) {
            Snackbar.make(parent,AppController.getLanguageHashMap().get("Village_Error"),Snackbar.LENGTH_SHORT).show();
            result = "false";
        }
        return result;
    }

    /**
     * Customer id sent with the order: -1 for a new customer, or the picker's id parsed as an
     * integer.
     */
    int id=-1;
    /**
     * ProductAdapter calls this when a quantity changes; it recomputes the totals and the shared
     * item count.
     */
    @Override
    public void update() {
        setPrices();
    }
    /**
     * Points at productlist after each setPrices call and is null before the first one.
     */
    List<ProductModel> orderlistproduct;
    /**
     * Deletes the product row from the table by id; the in-memory productlist is left unchanged.
     */
    @Override
    public void remove(ProductModel productModel) {
        productDao.delete(productModel.getId());
    }

    /**
     * Total items across all products, set by setPrices. It gates both sending the code and
     * submitting the order.
     */
    int quantity=0;
    /**
     * Sums quantity times getDlePrice over productlist. For example, 2 × 12.5 plus 1 × 30 gives 3
     * items and 55.0. That shows as "₹ 55" because the "##.##" pattern drops zero decimals, while
     * totalamount holds "55.0". tempPrice is the discount and is always 0 here, so the total
     * equals the amount.
     */
    private void setPrices() {
        Double totalUserPaidAmount = 0.0;
        Double tempPrice = 0.0;
        int items = 0;
        for (int i = 0; i < productlist.size(); i++) {
            items = items + productlist.get(i).getQuantity();
            totalUserPaidAmount = totalUserPaidAmount + (productlist.get(i).getQuantity() * productlist.get(i).getDlePrice());
        }
        amount.setText("₹ " + new DecimalFormat("##.##").format(totalUserPaidAmount));
        discount.setText("₹ " + tempPrice);
        totalAmount.setText("₹ " + new DecimalFormat("##.##").format(totalUserPaidAmount - tempPrice));
        totalamount=""+(totalUserPaidAmount-tempPrice);
        itemsCount.setText("Amount (" + items + " Items)");
        orderlistproduct= productlist;
        quantity=items;
        totalsubmitedamount=""+(totalUserPaidAmount-tempPrice);
    }
    String totalsubmitedamount;
    String totalamount;
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            showAlertDialog();
        }
        return true;
    }

    /**
     * Yes clears the form, zeroes stored quantities so the next visit starts with an empty cart,
     * then finishes the activity. No only closes the dialog.
     */
    private void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(AppController.getLanguageHashMap().get("SpotSale_Exit"));
        builder.setCancelable(true);

        builder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        firstname.setText("");
                        lastname.setText("");
                        number.setText("");
                        itemsCount.setText("Amount (0 Items)");
                        amount.setText("₹ 0");
                        totalAmount.setText("0");
                        rel_sucess.setVisibility(View.GONE);
                        layout_add_imgdl.setVisibility(View.GONE);
                        rel_surveyQuestion1.setVisibility(View.GONE);

                        for (int i=0;i<productlist.size();i++){
                            if (productlist.get(i).getQuantity()>0){
                                productlist.get(i).setQuantity(0);
                                productDao.update(productlist.get(i));
                            }
                        }
                        dialog.cancel();
                        finish();

                    }
                });

        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Same pattern as the country level. The country's first state is preselected and cascades
     * into districts, and picking a state blanks district, block and village before filling them
     * again. With no states, nothing is changed, so listeners from an earlier country stay
     * attached.
     */
    private void setupStateList(CountryEntity countryEntity) {
        if (areaDao.getStateByCountry(countryEntity.getId()).length > 0) {
            HouseHoldStateAdapter stateAdapter = new HouseHoldStateAdapter(areaDao.getStateByCountry(countryEntity.getId()),this,R.layout.layout_textview);
            stateSP.setAdapter(stateAdapter);

            stateEntity = areaDao.getStateByCountry(countryEntity.getId())[0];

            stateSP.setText(stateEntity.getName());
            stateId = stateEntity.getId();
            setupDistrictList(stateEntity);
            stateSP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stateSP.showDropDown();
                }
            });
            stateSP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    stateEntity = stateAdapter.getItem(i);
                    stateSP.setText(stateEntity.getName());
                    stateId = stateEntity.getId();
                    districtSP.setText("");
                    blockSP.setText("");
                    villageSP.setText("");
                    setupDistrictList(stateEntity);
                }
            });
        }
    }

    /**
     * Preselects the state's first district and cascades into blocks. Picking a district blanks
     * block and village and fills them again for the new district.
     */
    private void setupDistrictList(StateEntity stateEntity) {
        if (areaDao.getDistrictByState(stateEntity.getId()).length > 0) {
            HouseHoldDistrictAdapter districtAdapter = new HouseHoldDistrictAdapter(areaDao.getDistrictByState(stateEntity.getId()), this,R.layout.layout_textview);
            districtSP.setAdapter(districtAdapter);

            districtEntity = areaDao.getDistrictByState(stateEntity.getId())[0];
            districtSP.setText(districtEntity.getName());
            districtId = districtEntity.getId();
            setupBlockList(districtEntity);

            districtSP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    districtSP.showDropDown();
                }
            });
            districtSP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    districtEntity = districtAdapter.getItem(i);
                    districtSP.setText(districtEntity.getName());
                    districtId = districtEntity.getId();
                    blockSP.setText("");
                    villageSP.setText("");
                    setupBlockList(districtEntity);

                }
            });
        }
    }

    /**
     * Block is the last level preselected. setVillageList gets the block's villages but chooses
     * none, so villageId stays as it was until the user picks one.
     */
    private void setupBlockList(DistrictEntity districtEntity) {
        if (areaDao.getBlockByDistrict(districtEntity.getId()).length > 0) {
            HouseHoldBlockAdapter blockAdapter = new HouseHoldBlockAdapter(areaDao.getBlockByDistrict(districtEntity.getId()), this,R.layout.layout_textview);
            blockSP.setAdapter(blockAdapter);

            blockEntity = areaDao.getBlockByDistrict(districtEntity.getId())[0];
            blockSP.setText(blockEntity.getName());
            blockId = blockEntity.getId();
            setVillageList(areaDao.getVillageByBlock(blockEntity.getId()));

            blockSP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    blockSP.showDropDown();
                }
            });
            blockSP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    blockEntity = blockAdapter.getItem(i);
                    blockSP.setText(blockEntity.getName());
                    blockId = blockEntity.getId();
                    villageSP.setText("");
                    setVillageList(areaDao.getVillageByBlock(blockEntity.getId()));
                }
            });
        }
    }

    private void setupPanchayatList(BlockEntity blockEntity) {
        if (areaDao.getPanchayatByBlock(blockEntity.getId()).length > 0) {
            HouseHoldPanchayatAdapter panchayatAdapter = new HouseHoldPanchayatAdapter(areaDao.getPanchayatByBlock(blockEntity.getId()), this,R.layout.layout_textview);
            panchayatSP.setAdapter(panchayatAdapter);
            panchayatSP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    panchayatSP.showDropDown();
                }
            });
            panchayatSP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    panchayatEntity = panchayatAdapter.getItem(i);
                    panchayatSP.setText(panchayatEntity.getName());
                    setVillageList(areaDao.getVillageByPanchayat(panchayatEntity.getId()));
                    villageSP.setText("");
                }
            });
        }
    }

    /**
     * Replaces the village adapter and its listeners; an empty array gives an empty dropdown. Only
     * a pick from the list sets villageEntity and villageId.
     */
    private void setVillageList(VillageEntity[] villageEntities) {
        HouseHoldVillageAdapter villageAdapter = new HouseHoldVillageAdapter(villageEntities, this,R.layout.layout_textview);
        villageSP.setAdapter(villageAdapter);
        villageSP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                villageSP.showDropDown();
            }
        });
        villageSP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                villageEntity = villageAdapter.getItem(i);
                villageSP.setText(villageEntity.getName());
                villageId = villageEntity.getId();

            }
        });
    }


    /**
     * Request code for the document picker that selectGallery opens.
     */
    private static final int READ_REQUEST_CODE = 42;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        if (requestCode == Constants.CUSTOMER_REQUEST_CODE && resultData != null) {
            // The picker returns the customer as a Serializable extra. Its fields fill the form
            // and then lock it, so the details sent match the stored customer.
            in.soldatia.dlone.spotsale.model.Character character = (in.soldatia.dlone.spotsale.model.Character) resultData.getSerializableExtra("customerdata");
            first_name= character.getFirstname();
            last_name= character.getLastname();
            mobile= character.getNumber();
            gender=character.getGender();

            firstname.setText(first_name);
            lastname.setText(last_name);
            number.setText(mobile);
            genderSP.setText(gender);
            lastname.setEnabled(false);
            firstname.setEnabled(false);
            number.setEnabled(false);
            genderSP.setEnabled(false);
            stateSP.setText(character.getStatename());
            countrySP.setEnabled(false);
            stateSP.setEnabled(false);
            // A customer without a district gets a fixed district name chosen by comparing the
            // state name. This sets only the shown text; districtId still comes from the record
            // below.
            if (character.getDistrict().isEmpty()){
                if (character.getStatename().equalsIgnoreCase("Bihar")){
                    districtSP.setText("Sheohar");
                }
                else {
                    districtSP.setText("Satara");
                }
            }
            else {
                districtSP.setText(character.getDistrict());
            }
            districtSP.setEnabled(false);
            blockSP.setText(character.getBlock());
            villageSP.setText(character.getVillage());
            blockSP.setEnabled(false);
            villageSP.setEnabled(false);
            stateId= character.getStateId();
            blockId= character.getBlockId();
            districtId= character.getDistrictId();
            districtId= character.getDistrictId();
            villageId= character.getVillageId();
            // Reusing the customer's own uniqueId and hashcode, and setting the existing flag,
            // makes checkinputdata keep this id instead of making a B_ one. parseInt throws if the
            // customer id is not a number.
            uniqueId=character.getUniqueId();
            hashcode= character.getHashCode();
            isExsisting_customer=1;
            id=Integer.parseInt(character.getCustomerid());
        }

        // Which slot shows the preview depends on imageClicked. mCurrentPhotoPath is the file
        // createFile prepared before the camera started.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            if (imageClicked == 1)
                Utils.setPic(idImage, mCurrentPhotoPath);
            else if (imageClicked == 2)
                Utils.setPic(idImagetwo, mCurrentPhotoPath);
            Log.e("Path ", mCurrentPhotoPath);
            // Name and extension are cut from the path. For a path ending in
            // JPEG_<stamp>_<worker>_C_.jpg, the name is JPEG_<stamp>_<worker>_C_ and the extension
            // is .jpg; both then build the upload URL.
            imageName = mCurrentPhotoPath.substring(mCurrentPhotoPath.lastIndexOf("/") + 1, mCurrentPhotoPath.lastIndexOf("."));
            extension = mCurrentPhotoPath.substring(mCurrentPhotoPath.lastIndexOf("."));

            uploadImage(mCurrentPhotoPath, extension, 2);

        } else if (requestCode == READ_REQUEST_CODE && resultData != null) {
            Uri uri = null;

            if (resultData != null) {
                uri = resultData.getData();
                Log.i(TAG, "Uri: " + uri.toString());
                // Gallery picks are named, previewed and queued for upload inside
                // dumpImageMetaData.
                dumpImageMetaData(uri);

            }
        }

    }

    /**
     * Creates a fresh 20-second countdown that ticks every second, and starts it.
     */
    private void timerworks() {
        countDownTimer = new MyCountDownTimer(startTime, interval);
        txt_otp_time.setText(txt_otp_time.getText() + String.valueOf(0L));
        timerControl(true);

    }

    boolean startTimer=false;
    /**
     * 20 000 ms pass before resend is offered, with ticks every 1 000 ms.
     */
    final long startTime = 20 * 1000;
    final long interval = 1 * 1000;

    /**
     * Inner class, so its callbacks can reach the activity's views.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            txt_otp_time.setVisibility(View.GONE);
            txt_otp_wait_txt.setVisibility(View.GONE);
            txt_otp_resend.setVisibility(View.VISIBLE);
            place_orderr.setEnabled(true);
            place_orderr.setBackground(getDrawable(R.drawable.button_state));

        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Shows the whole seconds left, padded to two digits: 15 000 ms left shows "15s" and 9
            // 000 ms shows "09s". With a 20-second start, the % 60 never changes the value.
            String hms = (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60) + "s";
            String hmst =  "0" + (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60) + "s";
            txt_otp_time.setText("" + ((TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60) >= 10 ? hms : hmst));

        }
    }

    /**
     * true starts and false cancels the current countDownTimer; a null argument throws from
     * equals.
     */
    public void timerControl(Boolean isOn) {
        if (isOn.equals(true)) {

            countDownTimer.start();
        } else if (isOn.equals(false)) {

            countDownTimer.cancel();

        }
    }


    /**
     * Attaches the listeners that view() does not: resend, the payment checkbox, the two
     * navigation tiles, the survey inputs and the gender menu.
     */
    private void events() {
        txt_otp_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the wait view and starts a new 20-second countdown, then sends the code
                // again with the same uniqueId, so the new code is checked against the same id.
                txt_otp_resend.setVisibility(View.GONE);
                txt_otp_time.setVisibility(View.VISIBLE);
                txt_otp_wait_txt.setVisibility(View.VISIBLE);
                place_orderr.setFocusable(true);
                place_orderr.setEnabled(true);
                otp_txt_number.setText(number.getText().toString());
                countDownTimer = new MyCountDownTimer(startTime, interval);
                timerControl(true);
                resendOtp();
            }
        });

        chk_checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked means payment received (1) and unchecked means 0; submitorder sends this
                // value.
                if (b){
                    payment=1;
                }
                else {
                    payment=0;
                }
            }
        });

        spotsaleOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


               Intent intent=new Intent(Spotsale_Activity.this,SpotsaleOrder.class);
               startActivity(intent);
            }
        });

        spotsaleAnalytics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Spotsale_Activity.this,SpotsaleAnalytics.class);
                startActivity(intent);
            }
        });

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i)
            {
                // The checked button's localized label is matched against the same language keys
                // view() used, giving a fixed English answer in surveyQus1 whatever the UI
                // language. If no key matches, the previous answer stays.
                RadioButton rb=radioGroup.findViewById(i);
                int selectedId=rg.getCheckedRadioButtonId();
                String optionText=String.valueOf(rb.getText());

                if (optionText.equalsIgnoreCase(AppController.getLanguageHashMap().get("FAMILY_MEMBER"))) {
                    surveyQus1="Family member";
                }
                if (optionText.equalsIgnoreCase(AppController.getLanguageHashMap().get("FAMILY_FRIEND"))) {
                    surveyQus1="Friend / Neighbour";
                }
                if (optionText.equalsIgnoreCase(AppController.getLanguageHashMap().get("KNOWN_VILLAGE"))) {
                    surveyQus1="Known village member";
                }
                if (optionText.equalsIgnoreCase(AppController.getLanguageHashMap().get("UNKNOWN_VILLAGE"))) {
                    surveyQus1="Unknown village member";
                }
                if (optionText.equalsIgnoreCase(AppController.getLanguageHashMap().get("OTHER_VILLAGE"))) {
                    surveyQus1="Know member of other village";
                }
                if (optionText.equalsIgnoreCase(AppController.getLanguageHashMap().get("UNKNOWN_VILLAGE_MEMBER"))) {
                    surveyQus1="Unknow member of other village";
                }
            }
        });


        // Question 2 takes values from 1 to 50. onTextChanged first stores the parsed text, then
        // afterTextChanged refines it. For example, "7" gives 7, "42" gives 42, "75" shows an
        // error and gives 0, and a lone "0" is cleared.
        survey2Qus.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text counts as unanswered, which submitorder reports as question 2
                // missing.
                if (charSequence.toString().isEmpty()){
                    surveyQus2=0;
                }

                else {
                    int value=Integer.parseInt(charSequence.toString());
                        surveyQus2=value;
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing a lone "0" fires onTextChanged again with empty text, which sets the
                // answer to 0 before the error appears.
                if (editable.toString().length() == 1 && editable.toString().startsWith("0")) {
                    editable.clear();
                    survey2Qus.setError("Minimum input value should be 1");
                }

                else if (editable.toString().length()==2){


                    int value=Integer.parseInt(editable.toString());

                    if (value>50){
                        survey2Qus.setError("Maximum input value should be 50");
                        surveyQus2=0;
                    }
                    else {
                        surveyQus2=value;
                    }
                }
                else if (editable.toString().length()==1&&!editable.toString().startsWith("0")){
                    int value=Integer.parseInt(editable.toString());
                    surveyQus2=value;
                }
            }
        });

        // Question 3 follows the same rules as question 2: 1 to 50, a lone "0" is cleared, and two
        // digits above 50 show an error and reset the answer to 0.
        survey3Qus.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (charSequence.toString().isEmpty()){
                    surveyQus3=0;
                }
                else {
                    int value=Integer.parseInt(charSequence.toString());
                    surveyQus3=value;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() == 1 && editable.toString().startsWith("0")) {
                    editable.clear();
                    survey3Qus.setError("Minimum input value should be 1");
                }

                else if (editable.toString().length()==2){


                    int value=Integer.parseInt(editable.toString());

                    if (value>50){
                        survey3Qus.setError("Maximum input value should be 50");
                        surveyQus3=0;
                    }
                    else {
                        surveyQus3=value;
                    }
                }
                else if (editable.toString().length()==1&&!editable.toString().startsWith("0")){
                    int value=Integer.parseInt(editable.toString());
                    surveyQus3=value;
                }


            }
        });

        // Gender is set only from this menu, as Male or Female, or from a picked customer;
        // validate rejects an empty gender.
        genderSP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu=new PopupMenu(Spotsale_Activity.this,genderSP);
                popupMenu.getMenuInflater().inflate(R.menu.gender_menu,popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.mmale:
                                gender = "Male";
                                genderSP.setText(gender);
                                break;
                            case R.id.mfemale:
                                gender = "Female";
                                genderSP.setText(gender);
                                break;
                        }
                        return true;
                    }
                });
                popupMenu.show();
            }
        });


    }
    /**
     * Calls the same send endpoint as verifyotp with the unchanged uniqueId and the number in the
     * field. Only an isError reply is acted on, by showing its msg; the resend click has already
     * reset the panel and countdown.
     */
    private void resendOtp() {
        progressBar.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderUid", uniqueId);
            jsonObject.put("phoneNumber", number.getText().toString());

            Log.e("OTP VERIFICATION ",jsonObject.toString());
            String URL;
            URL="https://api.sales-app.example/mobile/spotSale/sendOtpToCustomer/v1";

            Log.e("Stock Reg. Url",URL);
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    URL, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            Log.e("Stock Reg. Res",response.toString());
                            try {
                                if (response.has("isError")) {
                                    if (response.getBoolean("isError")) {
                                        Snackbar.make(parent, response.getString("msg"), Snackbar.LENGTH_LONG).show();
                                        progressBar.setVisibility(View.GONE);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressBar.setVisibility(View.GONE);
                            }


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    Snackbar.make(parent, "Could not send OTP, please try again", Snackbar.LENGTH_LONG).show();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "JWT " + sessionManager.getSessionToken());
                    headers.put("language",sessionManager.getSelectedLanguage());
                    headers.put("lang", "" + sessionManager.getLanguageId());
                    headers.put("ipAddress", Utils.getLocalIpAddress());
                    Log.e(TAG,headers.keySet().toString());

                    return headers;
                }
            };
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0f));
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 0 until an image slot is tapped, then 1 for the id slot or 2 for the second slot.
     */
    private int imageClicked = 0;
    private String imageName = "";
    /**
     * Request code for the storage permission, which selectGallery uses as well; 997 is for the
     * camera permission. Both come back through onRequestPermissionsResult.
     */
    private int START_CAMERA_REQUEST_CODE = 999;
    private int START_REQUEST_CAMERA_USER_ACCEPTED = 997;
    /**
     * Absolute path of the camera's target file, set by createFile before the camera starts and
     * read when it returns.
     */
    private String mCurrentPhotoPath = "";
    private String gender="";
    private String extension = "";
    /**
     * Upload URLs recorded for the order; an empty string means that slot has no photo yet.
     */
    private String profileImageUrl = "", idImageUrl = "", consentImageUrl = "";
    /**
     * Survey answers: question 1 as a fixed English phrase, questions 2 and 3 as numbers, where 0
     * means unanswered.
     */
    private String surveyQus1="";
    private  int surveyQus2=0;
    private int surveyQus3=0;
    /**
     * Offers Camera or Gallery. Either path ends with a preview in the slot named by imageClicked
     * and a queued upload.
     */
    private void chooseImage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Upload Image");
        builder.setCancelable(true);
        builder.setPositiveButton(
                "Camera",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        upload();
                    }
                });

        builder.setNegativeButton(
                "Gallery",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        selectGallery();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Asks for the storage permission, then the camera permission, one at a time. Each grant
     * arrives in onRequestPermissionsResult, which taps the image slot again; the chain restarts
     * and reaches the next check, and finally captureImage.
     */
    private void upload() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, START_CAMERA_REQUEST_CODE);
        } else {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, START_REQUEST_CAMERA_USER_ACCEPTED);
            } else {
                captureImage();
            }

        }
    }

    /**
     * Request code the camera result returns under in onActivityResult.
     */
    static final int REQUEST_IMAGE_CAPTURE = 998;

    /**
     * Creates the target file, gives the camera a FileProvider content URI for it under the
     * authority <package>.fileprovider, and waits for REQUEST_IMAGE_CAPTURE. After a first
     * failure, the same launch is tried once more. When no camera app resolves the intent, the
     * launch is still tried, and any error is only logged.
     */
    private void captureImage() {
        File photoFile = null;
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            try {
                photoFile = createFile();
                if (photoFile != null) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile));
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    photoFile = createFile();
                    if (photoFile != null) {
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile));
                        startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            try {
                photoFile = createFile();
                if (photoFile != null) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile));
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Names the photo JPEG_, a yyyyMMdd_HHmmss stamp, the workforce id and _C_.jpg, under
     * DCIM/DLONE/Images, creating the folders as needed. It only builds the path and records it in
     * mCurrentPhotoPath; the camera app writes the file. Two shots within one second get the same
     * name.
     */
    private File createFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        imageName = "JPEG_" + timeStamp + "_" + sessionManager.getWorkforceId() + "_C_" + ".jpg";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File mediaStorageDir = new File(storageDir, "DLONE");
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        File dloneFileDirectory = new File(mediaStorageDir, "Images");
        if (!dloneFileDirectory.exists()) {
            dloneFileDirectory.mkdirs();
        }
        File image = new File(dloneFileDirectory, imageName);
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Opens the system document picker for images once storage permission is granted. The request
     * reuses START_CAMERA_REQUEST_CODE, so a grant taps the slot again and brings back the
     * Camera/Gallery choice.
     */
    private void selectGallery() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, START_CAMERA_REQUEST_CODE);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, READ_REQUEST_CODE);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == START_REQUEST_CAMERA_USER_ACCEPTED || requestCode == START_CAMERA_REQUEST_CODE) {
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Please grant app permissions", Toast.LENGTH_SHORT).show();
            } else {
                if (imageClicked == 1)
                    idImage.performClick();
                else if (imageClicked == 2)
                    idImagetwo.performClick();
            }
        }
    }


    /**
     * Builds the photo's object URL from the app mode folder plus imageName and extension, and
     * records it for the slot. It then compresses the file, writes the current location into its
     * EXIF data, and queues ImageUploadWorkers to run once a network is connected. If APP_MODE is
     * none of the three modes, the URL stays empty, and submitorder sees no photo in that slot.
     */
    private void uploadImage(String filepath, String extension, int storageType) {
        String url = "";
        if (AppController.APP_MODE == Constants.PRODUCTION) {
            url = "https://s3.amazonaws.com/media-store-sample/Production/" + imageName + extension;
        } else if (AppController.APP_MODE == Constants.QUALITY) {
            url = "https://s3.amazonaws.com/media-store-sample/Quality/" + imageName + extension;
        } else if (AppController.APP_MODE == Constants.DEVELOPMENT) {
            url = "https://s3.amazonaws.com/media-store-sample/uploads/" + imageName + extension;
        }
        Log.e(TAG+" Image Url,url", url);
        if (imageClicked == 1) {
            idImageUrl = url;
        } else if (imageClicked == 2) {
            consentImageUrl = url;
        }
        File mFile = new File(filepath);
        try {

            // The worker gets the compressed copy's path along with the original path, the name
            // and the extension. An IOException from compressing or EXIF writing is only logged,
            // and no work is queued.
            File compressedImageFile = new Compressor(this).compressToFile(mFile);
            Utils.loc2Exif(compressedImageFile.getAbsolutePath(), lat, lng);
            Data inputData = new Data.Builder()
                    .putString("KEY_IMAGE_PATH", compressedImageFile.getAbsolutePath())
                    .putString("KEY_IMAGE_NAME", imageName)
                    .putString("KEY_EXTENSION", extension)
                    .putString("KEY_FILE_TYPE", "image")
                    .putString("KEY_MAIN_IMAGE_PATH", filepath)
                    .build();
            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();
            OneTimeWorkRequest otwr = new OneTimeWorkRequest.Builder(ImageUploadWorkers.class)
                    .setInputData(inputData)
                    .setConstraints(constraints)
                    .build();
            WorkManager.getInstance(this).enqueue(otwr);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a gallery pick. It reads the document's display name and size from its content row,
     * names the image with a _G suffix, gets a file path through Utils.getFilePath, then shows a
     * preview and queues the upload the same way uploadImage does. Nothing happens when the query
     * returns no row, and the cursor is closed in finally in every case.
     */
    public void dumpImageMetaData(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                String displayName = cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME));
                Log.i(TAG, "Display Name: " + displayName);

                try {
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
                    // The gallery name has a _G suffix and no extension; the extension from the
                    // display name is appended when the URL is built.
                    imageName = "JPEG_" + timeStamp + "_" + sessionManager.getWorkforceId() + "_G";
                    // The extension comes from the picked file's display name, for example ".png"
                    // from "photo.png". A name without a dot gives an empty extension.
                    extension = displayName.contains(".") ? displayName.substring(displayName.lastIndexOf(".")) : "";
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.e(TAG, " Extension " + extension);
                // Size is only logged, and a null column shows as Unknown.
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                String size = null;
                if (!cursor.isNull(sizeIndex)) {
                    size = cursor.getString(sizeIndex);
                } else {
                    size = "Unknown";
                }
                Log.i(TAG, "Size: " + size);
                try {
                    String url = "";
                    if (AppController.APP_MODE == Constants.PRODUCTION) {
                        url = "https://s3.amazonaws.com/media-store-sample/Production/" + imageName + extension;
                    } else if (AppController.APP_MODE == Constants.QUALITY) {
                        url = "https://s3.amazonaws.com/media-store-sample/Quality/" + imageName + extension;
                    } else if (AppController.APP_MODE == Constants.DEVELOPMENT) {
                        url = "https://s3.amazonaws.com/media-store-sample/uploads/" + imageName + extension;
                    }
                    Log.e("Image Url ", url);
                    // A URISyntaxException from this lookup skips the slot URL, preview and upload
                    // for this pick, although the URL was already built.
                    String filepath = Utils.getFilePath(this, uri);
                    Log.e("File PAth ", filepath);
                    if (imageClicked == 1) {
                        idImageUrl = url;
                        Utils.setPic(idImage, filepath);
                    } else if (imageClicked == 2) {
                        consentImageUrl = url;
                        Utils.setPic(idImagetwo, filepath);
                    }

                    File mFile = new File(filepath);
                    try {

                        File compressedImageFile = new Compressor(this).compressToFile(mFile);
                        Utils.loc2Exif(compressedImageFile.getAbsolutePath(), lat, lng);
                        Data inputData = new Data.Builder()
                                .putString("KEY_IMAGE_PATH", compressedImageFile.getAbsolutePath())
                                .putString("KEY_IMAGE_NAME", imageName)
                                .putString("KEY_EXTENSION", extension)
                                .putString("KEY_FILE_TYPE", "image")
                                .putString("KEY_MAIN_IMAGE_PATH", filepath)
                                .build();
                        Constraints constraints = new Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .build();
                        OneTimeWorkRequest otwr = new OneTimeWorkRequest.Builder(ImageUploadWorkers.class)
                                .setInputData(inputData)
                                .setConstraints(constraints)
                                .build();
                        WorkManager.getInstance(this).enqueue(otwr);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }


            }
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    @Override
    public void onBackPressed() {
        showAlertDialog();
    }
}
