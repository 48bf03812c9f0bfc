/*
 * Generic list fetcher. A subclass supplies parse for one JSON entry and onLoaded for the UI
 * refresh, then calls load with an endpoint. load checks the network and executes the task.
 * doInBackground GETs the URL and parses each entry of "data" into a private list off the main
 * thread, and onPostExecute copies that list into the caller's items and then calls onLoaded. The
 * caller's list is changed only on the main thread, and each instance can run only once, as
 * AsyncTask requires.
 */
package com.velvebex.dailyupdatecollection;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.BaseAdapter;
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
 * Fetches a list from the server ({"data":[...]}) into items, the way the Video, GIF and Status
 * screens fetch: a "Loading,Please Wait" dialog, then onLoaded, and a toast when it fails.
 */
public abstract class FetchListTask<T> extends AsyncTask<String, Object, Boolean>
{
    private Context context;
    private ArrayList<T> items;
    /**
     * Filled on the background thread. Entries parsed before a failure stay here and are still
     * added to items.
     */
    private ArrayList<T> fetched = new ArrayList<>();
    private ProgressDialog progressDialog;

    public FetchListTask(Context context, ArrayList<T> items)
    {
        this.context = context;
        this.items = items;
    }

    /**
     * One entry of "data".
     */
    protected abstract T parse(JSONObject object) throws JSONException;

    /**
     * Runs on the main thread once the fetched entries are in items.
     */
    protected abstract void onLoaded();

    /**
     * Fetches the category list at endpoint ("cat_id", "cat_name", "cat_image") into categories
     * and refreshes adapter; does nothing without a network.
     */
    public static void loadCategories(Context context, String endpoint, ArrayList<Category> categories, final BaseAdapter adapter)
    {
        new FetchListTask<Category>(context, categories)
        {
            @Override
            protected Category parse(JSONObject object) throws JSONException
            {
                return new Category(object.getInt("cat_id"), object.getString("cat_name"), object.getString("cat_image"));
            }

            @Override
            protected void onLoaded()
            {
                adapter.notifyDataSetChanged();
            }
        }.load(endpoint);
    }

    /**
     * Fetches the server's endpoint (a .php name with its query), or does nothing without a
     * network.
     */
    public void load(String endpoint)
    {
        if (isNetworkAvailable(context))
        {
            // Example: with the UrlPaths values shown, the endpoint "dp.php?cat_id=4" gives
            // baseUrl + "dailyupdate/api/dp.php?cat_id=4".
            execute(ServerConfig.baseUrl + UrlPaths.pathPrefix + UrlPaths.pathSegment + endpoint);
        }
    }

    private static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // isConnectedOrConnecting also counts a connection that is still being set up.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading,Please Wait");
        progressDialog.show();
        // Not cancelable, so it stays until onPostExecute cancels it.
        progressDialog.setCancelable(false);
    }

    @Override
    protected Boolean doInBackground(String... params)
    {
        DefaultHttpClient client = new DefaultHttpClient();
        try
        {
            HttpResponse response = client.execute(new HttpGet(params[0]));
            // Any status other than 200 skips parsing and returns false with nothing fetched.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
            {
                JSONArray array = new JSONObject(EntityUtils.toString(response.getEntity())).getJSONArray("data");
                for (int i = 0; i < array.length(); i++)
                {
                    fetched.add(parse(array.getJSONObject(i)));
                }
                // Reached only if every entry parsed. A JSONException from parse ends the loop and
                // the method returns false.
                return true;
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        finally {
            // Runs on every path, including after the return true above.
            client.getConnectionManager().shutdown();
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        progressDialog.cancel();
        // Added even on failure, so entries parsed before the error still appear.
        items.addAll(fetched);
        // Called on failure too, so the adapter refreshes either way before the toast shows.
        onLoaded();
        if (!result)
        {
            Toast.makeText(context, "Unable to fetch data from server", Toast.LENGTH_LONG).show();
        }
    }
}
