/*
 * Shows one existing group. The DleGroupModel passed in the launching intent fills the name, the
 * project with its member count, the effective date and a coloured status label, and its id drives
 * a request for the member list. The members appear in a divided RecyclerView through the inner
 * UserListAdapter, which offers a Remove option on each row only while the static
 * DleGroupsActivity.isEdit flag is true. Removing a member changes only the list on screen;
 * nothing here sends that change to the server.
 */
package in.soldatia.dlone.grouping.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mikhaellopez.circularimageview.CircularImageView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.AppController;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.controller.Utils;
import in.soldatia.dlone.grouping.model.DleGroupModel;
import in.soldatia.dlone.grouping.model.UserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DleGroupDetailActivity extends AppCompatActivity {

    /**
     * Log tag for the member request URL and raw response.
     */
    public static final String TAG = "DleGroupDetailActivity";

    private SessionManager sessionManager;
    /**
     * Filled by getUserData and handed by reference to UserListAdapter, so removals made in the
     * adapter change this same list.
     */
    private ArrayList<UserModel> userList = new ArrayList<>();

    /**
     * Group received from the intent; the header views and the member request both read it.
     */
    private DleGroupModel groupModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.activity_group_detail);
        sessionManager = new SessionManager (this);

        setupToolbar ();

        Intent intent = getIntent ();
        if (intent != null) {
            // The launching intent has to carry a DleGroupModel under "group"; its id is read
            // straight away to start the member request.
            groupModel = (DleGroupModel) intent.getSerializableExtra ("group");
            getUserData (groupModel.getId ());

            TextView name = findViewById (R.id.group_name);
            TextView status = findViewById (R.id.status);
            TextView project = findViewById (R.id.members);
            TextView date = findViewById (R.id.effective_date);

            name.setText (groupModel.getGroupName ());
            // For example, project name Alpha with a members count of 4 shows "Alpha (4 Members)".
            project.setText (groupModel.getProjectName () + " (" + groupModel.getMembersCount () + " Members)");
            // The day, month and year parts are joined with single spaces.
            date.setText (groupModel.getDate () + " " + groupModel.getMonth() + " " + groupModel.getYear ());

            // Only 0 counts as inactive; every other status value shows the green Active label.
            if (groupModel.getStatus () == 0) {
                status.setText("Inactive");
                status.setTextColor (getResources ().getColor (R.color.red_text));
                status.setBackgroundColor (getResources ().getColor (R.color.ref_bg));
            } else {
                status.setText ("Active");
                status.setTextColor (getResources ().getColor (R.color.green_text));
                status.setBackgroundColor (getResources ().getColor (R.color.green_bg));
            }
        }
    }

    /**
     * Fetches the members of group id for the session's set id; the reply is an object with an
     * isError flag and a data array. The adapter is attached once after the loop, so an empty
     * array still shows an empty list, while an isError reply or a parse failure leaves no adapter
     * at all. Entries are appended without clearing the list first.
     */
    private void getUserData(Long id) {
        final ProgressDialog dialog = new ProgressDialog (this);
        dialog.setCanceledOnTouchOutside (true);
        dialog.setMessage (AppController.getLanguageHashMap ().get ("Loading"));
        dialog.show ();

        String url = "https://api.workforce.example/mobile/WorkforceGroupDetail/v1?" + "wfGroupHdrId=" +  id + "&setId=" + sessionManager.getSetId ();
        Log.e (TAG, " Group List url " + url);

        StringRequest stringRequest = new StringRequest (Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e (TAG,"Group List res " + response);
                        try {
                            JSONObject responseObj = new JSONObject (response);
                            if (responseObj.has ("isError") && responseObj.getBoolean ("isError"))
                                dialog.dismiss();
                            else {
                                JSONArray jsonArray = responseObj.getJSONArray ("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject (i);
                                    UserModel model = new UserModel ();
                                    // Every field is optional and keeps its default when absent or
                                    // null. When firstName exists, a missing middleName or lastName
                                    // is read as an empty string.
                                    if (obj.has ("wfId") && !obj.isNull ("wfId"))
                                        model.setId (obj.getLong ("wfId"));
                                    if (obj.has ("firstName") && !obj.isNull ("firstName"))
                                        model.setName (obj.getString ("firstName") + " " + obj.optString ("middleName") + " " +  obj.optString ("lastName"));
                                    if (obj.has ("wfPhotograph") && !obj.isNull ("wfPhotograph"))
                                        model.setImageUrl (obj.getString ("wfPhotograph"));
                                    if (obj.has ("startDate") && !obj.isNull ("startDate"))
                                        model.setDate (obj.getString ("startDate"));
                                    if (obj.has ("wfType") && !obj.isNull ("wfType"))
                                        model.setDesignation (obj.getString ("wfType"));

                                    userList.add (model);
                                }
                                setupRecyclerView ();
                                dialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace ();
                dialog.dismiss();
                // Only network failures show a toast; isError replies and parse failures just
                // close the dialog.
                Toast.makeText (DleGroupDetailActivity.this, "Unable to load members", Toast.LENGTH_SHORT).show ();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String > headers = new HashMap<>();
                headers.put ("Authorization", "JWT " + sessionManager.getSessionToken());
                headers.put ("language", sessionManager.getSelectedLanguage ());
                headers.put("lang", "" + sessionManager.getLanguageId());
                headers.put("ipAddress", Utils.getLocalIpAddress());
                return headers;
            }
        };
        // 30-second timeout, no retries and no backoff, so the request is tried once.
        stringRequest.setRetryPolicy (new DefaultRetryPolicy (30000, 0, 0.0f));
        AppController.getInstance ().addToRequestQueue (stringRequest);
    }

    private void setupRecyclerView() {
        RecyclerView userRecyclerView = findViewById (R.id.user_list);
        userRecyclerView.setLayoutManager (new LinearLayoutManager(this));
        // Draws a divider between rows. Only a successful member response calls this method, so
        // the decoration is added once per fetch.
        userRecyclerView.addItemDecoration(new DividerItemDecoration(userRecyclerView.getContext(), DividerItemDecoration.VERTICAL));
        userRecyclerView.setAdapter (new UserListAdapter (userList));
    }

    private void setupToolbar() {
        Toolbar mToolbar	= findViewById (R.id.toolbar);
        mToolbar.setTitle (AppController.getLanguageHashMap ().get("Add_Group"));
        mToolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar (mToolbar);
        Objects.requireNonNull (getSupportActionBar ()).setDisplayHomeAsUpEnabled (true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed ();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Both the back key and the toolbar up arrow simply finish this activity.
        finish ();
    }

    /**
     * Adapter over the member list that inflates and binds each row and, in edit mode, lets a row
     * be removed locally.
     */
    public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserListHolder> {
        private ArrayList<UserModel> userList;

        UserListAdapter(ArrayList<UserModel> userList) {
            this.userList = userList;
        }

        @Override
        public UserListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.single_row_user_listing, parent, false);
            return new UserListHolder (itemView);
        }

        @Override
        public void onBindViewHolder(UserListHolder holder, final int position) {
            final UserModel model = userList.get (position);

            // isEdit is read at bind time, so a change to the flag shows only on rows bound after
            // it.
            if (DleGroupsActivity.isEdit) {
                holder.menu.setVisibility (View.VISIBLE);
                holder.menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu popupMenu = new PopupMenu (DleGroupDetailActivity.this, v);
                        popupMenu.getMenu().add(Menu.NONE, 1, 1, "Remove");

                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                if (item.getItemId() == 1) {
                                    // position was captured when the row was bound;
                                    // notifyDataSetChanged rebinds the rows, so the remaining rows
                                    // take their shifted positions for later removals.
                                    userList.remove(position);
                                    notifyDataSetChanged();
                                }
                                return true;
                            }
                        });

                        popupMenu.show();
                    }
                });
            } else
                holder.menu.setVisibility (View.GONE);

            holder.name.setText (model.getName ());
            holder.date.setText (model.getDate ());
            // Loads the member's photo URL into the circular image view.
            Utils.setImage (model.getImageUrl(), holder.profileImage);
        }

        @Override
        public int getItemCount() {
            return userList.size();
        }

        /**
         * Looks up the row's views once per inflated row, so each bind only sets values.
         */
        class UserListHolder extends RecyclerView.ViewHolder {
            private ImageView menu;
            private TextView name;
            private TextView date;
            private CircularImageView profileImage;

            UserListHolder(View itemView) {
                super(itemView);
                menu = itemView.findViewById(R.id.menu);
                name = itemView.findViewById(R.id.name);
                date = itemView.findViewById(R.id.date);
                profileImage = itemView.findViewById(R.id.circle_image_view);
            }
        }
    }
}
