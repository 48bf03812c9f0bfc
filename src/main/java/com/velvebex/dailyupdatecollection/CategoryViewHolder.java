/*
 * Each holder is a language row in StatusActivity's horizontal list and handles its own click. A
 * click replaces the shared statuses list, checks the network and starts FetchStatusTask. The task
 * fetches and parses on a background thread, appending to statuses, and then back on the main
 * thread it builds a StatusAdapter over that list and switches StatusActivity's static views.
 * StatusActivity.onCreate must already have set those views and the languages list, and
 * StatusStartActivity.categoryId must hold the chosen category before any row is tapped.
 */
package com.velvebex.dailyupdatecollection;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clicking a language row fetches its statuses and then switches the static views in
 * StatusActivity. Results go into static fields shared by every holder.
 */
public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    public TextView statusNameView;
    public Context context;
    /**
     * Shared by every holder. updateUi reads it to build the card adapter.
     */
    public static ArrayList<StatusItem> statuses;
    /**
     * Holds the StatusAdapter from the most recent updateUi. It is reassigned after every fetch.
     */
    public static RecyclerView.Adapter adapter;

    public CategoryViewHolder(final View view)
    {
        super(view);
        // The holder itself receives clicks on the whole row view.
        view.setOnClickListener(this);
        // Dialogs and toasts use the context of this holder's view.
        context = view.getContext();
        statusNameView = (TextView) view.findViewById(R.id.install);
    }


    /**
     * Starts the fetch for the clicked row's language, or shows the offline view. The language is
     * taken from StatusActivity.languages at this row's adapter position, so row p is treated as
     * languages[p].
     */
    private void loadStatuses()
    {
        if (isNetworkAvailable())
        {
            // Example: with categoryId 5 and language id 2, the URL ends in
            // "status.php?cat_id=5&lang_id=2" after the server prefix. getAdapterPosition returns
            // -1 for a row no longer bound, and get(-1) throws.
            new FetchStatusTask().execute(new String[]{ServerConfig.baseUrl + UrlPaths.pathPrefix + UrlPaths.pathSegment + "status.php?cat_id="+ StatusStartActivity.categoryId + "&lang_id=" + StatusActivity.languages.get(getAdapterPosition()).getId()});
        }
        else
        {
            // Offline, only the no-network view stays visible.
            StatusActivity.recyclerView.setVisibility(View.GONE);
            StatusActivity.cardRecyclerView.setVisibility(View.GONE);
            StatusActivity.noDataView.setVisibility(View.GONE);
            StatusActivity.noNetView.setVisibility(View.VISIBLE);
        }
    }



    @Override
    public void onClick(View view)
    {
        // Replaced before each fetch so results from an earlier click do not mix in. The task then
        // appends to this list.
        statuses = new ArrayList<>();
        loadStatuses();

    }

    /**
     * Reads the active network from ConnectivityManager. A null result means there is no network
     * at all.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A connection that is still being set up counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Raw AsyncTask. onPreExecute shows the dialog on the main thread, doInBackground runs
     * fetchStatuses off it, and onPostExecute passes the Boolean result to updateUi on the main
     * thread.
     */
    class FetchStatusTask extends AsyncTask
    {
        ProgressDialog progressDialog;

        /**
         * Runs on the background thread. It GETs params[0] and appends one StatusItem per entry of
         * the JSON "data" array. It returns true only when the status was 200 and every entry
         * parsed.
         */
        protected Boolean fetchStatuses(String... params)
        {
            // A new client for each fetch. The finally block shuts its connection manager down on
            // every path, including the return from inside the try.
            DefaultHttpClient client = new DefaultHttpClient();
            try
            {
                HttpGet request = new HttpGet(params[0]);
                HttpResponse response = client.execute(request);

                // Any status other than 200 falls through and returns false with nothing added.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
                {
                    // The whole body is read as one string first. It must be an object whose
                    // "data" key holds an array of objects that each have status_id and
                    // status_name.
                    String result = EntityUtils.toString(response.getEntity());
                    JSONObject object = new JSONObject(result);
                    JSONArray array = object.getJSONArray("data");

                    for (int i = 0; i < array.length(); i++)
                    {
                        JSONObject tempObject = array.getJSONObject(i);
                        StatusItem statusItem = new StatusItem();

                        // A missing or mistyped key throws JSONException. Items added before that
                        // point stay in the list, and the result is false.
                        statusItem.setNumber(tempObject.getInt("status_id"));
                        statusItem.setTitle(tempObject.getString("status_name"));

                        // Appends to the static list from the background thread. updateUi reads
                        // the list only after this method has returned.
                        statuses.add(statusItem);
                    }

                    return true;
                }
            }
            catch (ParseException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            finally {
                client.getConnectionManager().shutdown();
            }

            return false;
        }

        /**
         * Runs on the main thread with the Boolean from fetchStatuses, and always dismisses the
         * dialog first.
         */
        protected void updateUi(Boolean result)
        {
            progressDialog.cancel();
            // The adapter is rebuilt even after a failure. An empty list shows noDataView instead
            // of the cards.
            adapter = new StatusAdapter(statuses);
            StatusActivity.cardRecyclerView.setAdapter(adapter);

            if (statuses.size() == 0)
            {
                // The language row stays visible in both branches, so another language can still
                // be chosen.
                StatusActivity.recyclerView.setVisibility(View.VISIBLE);
                StatusActivity.cardRecyclerView.setVisibility(View.GONE);
                StatusActivity.noDataView.setVisibility(View.VISIBLE);
            }
            else
            {
                StatusActivity.recyclerView.setVisibility(View.VISIBLE);
                StatusActivity.cardRecyclerView.setVisibility(View.VISIBLE);
                StatusActivity.noDataView.setVisibility(View.GONE);
            }

            // Hides any offline view left over from an earlier click that had no network.
            StatusActivity.noNetView.setVisibility(View.GONE);

            // The toast appears only on failure. A successful fetch with no items shows noDataView
            // silently.
            if (!result)
                Toast.makeText(context, "Unable to fetch data from server", Toast.LENGTH_LONG).show();
        }

        @Override
        protected Object doInBackground(Object[] params)
        {
            // The cast works because loadStatuses passes a String[] to execute, and that array
            // itself arrives here as params.
            return fetchStatuses((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            // Never null, because fetchStatuses always returns a boxed true or false.
            updateUi((Boolean) result);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            // Uses the holder's view context, the same one the failure toast uses.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading,Please Wait");
            progressDialog.show();
            // Not cancelable, so it stays until updateUi cancels it.
            progressDialog.setCancelable(false);
        }
    }
}
