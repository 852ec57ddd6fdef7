/*
 * Shows the users the account follows in a four-column grid and saves which of them are chosen as
 * friends. onCreateView wires the save button, labels it from the stored friend map, attaches an
 * adapter over an empty list and starts the first follows request. The inner InstaUtils task
 * appends each page to that list and passes it to adapter.setModels. A page with a next_url starts
 * another task, so pages load one after another. The button writes the selection to the same "<own
 * id>_friend_map" key that the adapter and the listener service read.
 */
package com.lorlavo.instawear.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.lorlavo.instawear.MainActivity;
import com.lorlavo.instawear.R;
import com.lorlavo.instawear.adapter.FriendPickerAdapter;
import com.lorlavo.instawear.models.UserModel;
import com.lorlavo.instawear.utils.Utils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FriendPickerFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";

    private FriendPickerAdapter adapter;
    private RecyclerView rvFriendPicker;
    private ArrayList<UserModel> models;
    /**
     * Static so FriendPickerAdapter can rewrite its label after each tap; it refers to the button
     * of the view created last.
     */
    public static Button btnSelectFriends;

    /**
     * Stores the section number in the arguments bundle, which the framework keeps when it
     * recreates the fragment.
     */
    public static FriendPickerFragment newInstance(int sectionNumber) {
        FriendPickerFragment fragment = new FriendPickerFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public FriendPickerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_friend_picker, container, false);
        if (getArguments() != null) {
        }

        btnSelectFriends = (Button) rootView.findViewById(R.id.btn_select_friends);
        btnSelectFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same rebuild as an avatar tap: only flagged models among those loaded so far go
                // into the map, which replaces the stored one.
                Map<String, String> friendMap = new HashMap<>();
                for (int i = 0; i < adapter.getItemCount(); ++i) {
                    if (adapter.getItemAt(i).isSelected()) {
                        friendMap.put(
                                adapter.getItemAt(i).getId(),
                                MainActivity.mApp.getId()
                        );
                    }
                }

                Toast.makeText(
                        getActivity(),
                        "Friend list updated",
                        Toast.LENGTH_SHORT
                ).show();

                Utils.saveStringMap(
                        friendMap,
                        MainActivity.mApp.getId() + "_friend_map",
                        getActivity()
                );
            }
        });


        String id = MainActivity.mApp.getId();
        Map<String, String> friendMap = Utils.loadStringMap(
                id + "_friend_map",
                getActivity()
        );

        // Shows the stored count, for example "Select 3 friends" with three saved ids; the first
        // avatar tap changes it to the "to follow" wording.
        btnSelectFriends.setText(
                "Select " + friendMap.keySet().size() + " friends"
        );

        models = new ArrayList<>();
        rvFriendPicker = (RecyclerView) rootView.findViewById(R.id.rv_friend_picker);
        rvFriendPicker.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rvFriendPicker.setItemAnimator(new DefaultItemAnimator());
        // The adapter holds the same list object, so models and the adapter's data are one list.
        adapter = new FriendPickerAdapter(models, getActivity());
        rvFriendPicker.setAdapter(adapter);


        Log.d("Here", "Here");
        // The access token is part of the query string; this URL asks for the first page of
        // follows.
        String url = Utils.API_URL + "/v1/users/self/follows?access_token="
                + MainActivity.mApp.mAccessToken;

        new InstaUtils(
                getActivity(),
                "PARSE_RELATIONSHIP_FOLLOWS",
                null
        ).execute(url);

        return rootView;
    }

    /**
     * An inner class, so its callbacks can reach the fragment's adapter and models.
     */
    public class InstaUtils extends AsyncTask<String, String, JSONObject> {

        private String mWhich;
        private Context mCtx;
        private String[] mParams;
        public InstaUtils(Context ctx, String which, String[] params) {
            Log.d("Constructor", "InstaUtils");
            mWhich = which;
            mCtx = ctx;
            mParams = params;
        }

        @SuppressWarnings ("deprecation")
        @Override
        protected JSONObject doInBackground(String... params) {
            // Runs off the main thread: sends a GET to params[0], reads the body into a string and
            // parses it. Any failure, including a body that is not a JSON object, is printed and
            // yields null.
            HttpURLConnection urlConnection;
            JSONObject jsonObject = null;
            try {
                URL url = new URL(params[0]);
                urlConnection =
                        (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);
                urlConnection.connect();
                String jsonString =
                        Utils.streamToString(urlConnection.getInputStream());
                jsonObject = (JSONObject) new JSONTokener(jsonString).nextValue();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // A failed request ends the paging chain here.
            if (result == null) {
                return;
            }
            JSONArray data;
            JSONObject pagination;
            try {
                ArrayList<UserModel> modelList = new ArrayList<>();
                // A missing "pagination" or "data", or any missing user field, throws
                // JSONException before addAll, so the whole page is dropped and no further page is
                // requested.
                pagination = result.getJSONObject("pagination");
                data = result.getJSONArray("data");
                for (int i = 0; i < data.length(); ++i) {

                    // Get the data required to populate the model class
                    String username = data.getJSONObject(i).getString("username");
                    String full_name =  data.getJSONObject(i).getString("full_name");
                    String id =  data.getJSONObject(i).getString("id");
                    String profile_picture =  data.getJSONObject(i).getString("profile_picture");

                    // Create a user model object and populate
                    UserModel user = new UserModel();
                    user.setId(id);
                    user.setUsername(username);
                    user.setFullName(full_name);
                    user.setProfilePicture(profile_picture);

                    // Add the user to the list of users
                    modelList.add(user);
                    Log.d("Post", user.toString());
                }

                // Appends to the shared list and passes it back, so setModels re-reads every flag
                // from the stored map and resets selectedModels.
                models.addAll(modelList);
                adapter.setModels(models);


                // isNull is true for a missing key or a JSON null, and either one ends the chain.
                if (!pagination.isNull("next_url")) {
                    String next_url = pagination.getString("next_url");
                    new InstaUtils(getActivity(), "PARSE_RELATIONSHIP_FOLLOWS", null).execute(next_url);
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
