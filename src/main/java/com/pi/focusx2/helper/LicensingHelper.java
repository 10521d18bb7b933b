/*
 * Gets a device licence from a licensing server and checks it later without a network.
 * callFirstAPI sends the username, password and device id; a non-empty serial number in the reply
 * saves the credentials and chains to callSecondAPI. When callSecondAPI's reply reports the
 * licence as valid, it stores the expiry time, hash and serial number and opens MainActivity.
 * isLicenceValid rejects a passed expiry time, then recomputes generateHash from the stored serial
 * and expiry, a freshly generated device id and the fixed product id, and compares the result with
 * the stored hash. All values live in one SharedPreferences file, which every accessor reopens.
 */
package com.pi.focusx2.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.coremedia.iso.Hex;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pi.focusx2.MainActivity;
import com.pi.focusx2.R;

import cz.msebera.android.httpclient.Header;

import java.util.UUID;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LicensingHelper {

    private static String TAG = "LicensingHelper";

    /**
     * Every accessor opens this same preferences file in mode 0 (private).
     */
    private static final String PREFS_NAME = "PIPrefs";
    /**
     * Reassigned on every call, so no method depends on an earlier call having set it.
     */
    private static SharedPreferences mSharedPreferences;

    private static final String SERIAL_NUMBER = "serial_number", HASH = "hash", EXPIRY_DATE_UNIX_TIME="expiry_date_unix_time", USERNAME="username", PASSWORD="password";

    /**
     * After the salt is built, 1000 rounds each replace the result with the lowercase hex SHA-1 of
     * (previous result + salt + round index); round 0 hashes salt + salt + "0". The result is
     * always 40 hex characters. Changing the delimiters, the dash stripping, the round count or
     * the case changes every hash, so stored hashes would no longer match.
     */
    private static String generateHash(String hardwareId, String productId, String serialNumber, long expiryDateUnixTime) {
        int deferment = 1000;
        // Dashes are stripped from the serial, so "AB-CD" and "ABCD" produce the same hash; a null
        // hardware id is concatenated as the text "null".
        String salt = "!" + hardwareId + "!" + productId + "!" + serialNumber.replace("-", "") + "!" + expiryDateUnixTime + "!";
        String result = salt;
        for (int i = 0; i < deferment; i++) {
            result = new String(Hex.encodeHex(DigestUtils.sha1(result + salt + i)));
            result = result.toLowerCase();
        }
        return result;
    }

    public static void saveSerialNumber(Context context, String serialNumber) {
        mSharedPreferences = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(SERIAL_NUMBER, serialNumber);
        // commit writes synchronously; its success flag is discarded.
        editor.commit();
    }

    public static String readSerialNumber(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFS_NAME, 0);
        return mSharedPreferences.getString(SERIAL_NUMBER, "");
    }

    public static void saveHash(Context context, String hash) {
        mSharedPreferences = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(HASH, hash);
        editor.commit();
    }

    public static String readHash(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFS_NAME, 0);
        return mSharedPreferences.getString(HASH, "");
    }

    public static void saveExpiryDateUnixTime(Context context, long expiryDateUnixTime) {
        mSharedPreferences = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(EXPIRY_DATE_UNIX_TIME, expiryDateUnixTime);
        editor.commit();
    }

    public static long readExpiryDateUnixTime(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFS_NAME, 0);
        // The -1 default for a device that was never licensed is below any current time, so
        // isLicenceValid returns false at the expiry check.
        return mSharedPreferences.getLong(EXPIRY_DATE_UNIX_TIME, -1l);
    }

    public static void saveUsername(Context context, String username) {
        mSharedPreferences = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(USERNAME, username);
        editor.commit();
    }

    public static String readUsername(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFS_NAME, 0);
        return mSharedPreferences.getString(USERNAME, "");
    }

    public static void savePassword(Context context, String password) {
        mSharedPreferences = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(PASSWORD, password);
        editor.commit();
    }

    public static String readPassword(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFS_NAME, 0);
        return mSharedPreferences.getString(PASSWORD, "");
    }

    public static boolean isLicenceValid(Context context) { //The licence status is checked by generating it again from the stored values and compare it with the hash.
        long expiryDateUnixTime = readExpiryDateUnixTime(context);
        long currentDateUnixTime = getUnixTime();
        // Both values are in seconds, and an expiry equal to the current second still passes.
        if (expiryDateUnixTime < currentDateUnixTime) {
            return false;
        } else {
            String storedHash = readHash(context);
            String serialNumber = readSerialNumber(context);
            String hardwareId = generateDeviceId(context);
            // This product id must equal the one sent in both server requests for the recomputed
            // hash to match.
            String productId = "2007";
            // The device id is regenerated rather than stored, so if its inputs change the hash
            // differs and the stored licence stops matching.
            String currentHash = generateHash(hardwareId, productId, serialNumber, expiryDateUnixTime);
            return storedHash.equals(currentHash);
        }
    }


    /**
     * Gets the unix timestamp in seconds.
     */
    private static long getUnixTime() {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * Generates a hardware id specific to this device which will be constant.
     */
    public static String generateDeviceId(Context context) {
        WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInf = wifiMan.getConnectionInfo();
        String macAddr = wifiInf.getMacAddress();

        // Concatenating with "" turns a null id into the text "null", so the null check below only
        // has an effect for macAddr.
        String androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String hardwareId = null;
        // If this is running on a Google Emulator...
        if(Build.FINGERPRINT.contains("generic") && Build.FINGERPRINT.contains("sdk") && Build.TAGS.contains("test")){
            hardwareId = "ffffffff-ac21-a216-0000-000075b319f8";
        } else if(androidId != null && macAddr != null){
            // The UUID's two 64-bit halves are the sign-extended 32-bit hash codes of the Android
            // id and the MAC address.
            UUID deviceUuid = new UUID(androidId.hashCode(), macAddr.hashCode());
            hardwareId = deviceUuid.toString();
        }
        // Stays null on a non-emulator device whose MAC address is null.
        return hardwareId;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which also counts as
        // unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static boolean hasAuthenticatedBefore(Context context) {
        // Becomes true once callFirstAPI has saved a password, even if callSecondAPI later reports
        // the licence as invalid.
        return !readPassword(context).equals("");
    }

    /**
     * The licensing server's address; a run can point it elsewhere with -Dlicensing.url=...
     */
    static String getLicensingUrl() {
        // The property is read on every request, so a value set while running applies to the next
        // call.
        return System.getProperty("licensing.url", "http://www.licensing-server.example/lic");
    }

    public static void callFirstAPI(final Context context, final String username, final String password, final String deviceId) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("username", username);
        requestParams.put("password", password);
        requestParams.put("productid", "2007");
        requestParams.put("hardwareid", deviceId);
        requestParams.put("nocache", 1); //To prevent json return from caching.
        // The request runs asynchronously and this method returns at once; results arrive only
        // through the handler callbacks.
        client.get(context, getLicensingUrl(), requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // called when response HTTP status is "200 OK"
                String responseStr = new String(response);
                try {
                    JSONObject ans = new JSONObject(responseStr);
                    // A reply without a serialnumber key throws JSONException, which is only
                    // printed, so nothing is saved and no message is shown.
                    String serialNumber = ans.getString("serialnumber");
                    // An empty serial means the server refused, and its error text is shown to the
                    // user.
                    if (serialNumber.isEmpty()) {
                        String error = ans.getString("error");
                        Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                    } else {
                        // Credentials are saved before the second request, so they persist
                        // whatever that request returns.
                        saveUsername(context, username);
                        savePassword(context, password);
                        callSecondAPI(context, serialNumber, deviceId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Any non-2xx status or network error shows the generic validation-failure message.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // called when the request fails

                Toast.makeText(context, context.getResources().getString(R.string.validation_failure), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
            }
        });
    }

    private static void callSecondAPI(final Context context, final String serialNumber, final String deviceId) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        // Identifies the licence by serial number instead of by credentials; the other parameters
        // match the first request.
        requestParams.put("serialnumber", serialNumber);
        requestParams.put("productid", "2007");
        requestParams.put("hardwareid", deviceId);
        requestParams.put("nocache", 1); //To prevent json return from caching.
        client.get(context, getLicensingUrl(), requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                Log.d("LicensingHelper", "Request started");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // called when response HTTP status is "200 OK"
                Log.d("LicensingHelper", "Valid response from the server received");

                String responseStr = new String(response);
                try {
                    JSONObject ans = new JSONObject(responseStr);
                    // All three keys are read before validity is checked, so a reply missing any
                    // of them fails as a JSONException even when validity is false.
                    long expiryDateUnixTime = ans.getLong("expirydateunixtime");
                    String expiryDate = ans.getString("expirydate");
                    boolean validity = ans.getBoolean("validity");
                    if (validity) {
                        String hash = ans.getString("hash");
                        Toast.makeText(context, "Licence is valid till " + expiryDate, Toast.LENGTH_LONG).show();
                        // These three saved values are exactly what isLicenceValid reads back to
                        // recompute and compare the hash.
                        saveExpiryDateUnixTime(context, expiryDateUnixTime);
                        saveHash(context, hash);
                        saveSerialNumber(context, serialNumber);
                        Intent intent = new Intent(context, MainActivity.class);
                        // The context is then cast to Activity and finished, so this handler needs
                        // an Activity context to close the current screen.
                        context.startActivity(intent);
                        ((Activity) context).finish();
                        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else {
                        // Nothing is saved in this branch, so any previously stored licence values
                        // stay as they were.
                        Toast.makeText(context, context.getResources().getString(R.string.licence_expired), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // called when the request fails
                Log.d("LicensingHelper", "Invalid response from the server");
                // Failures only show a message and leave every stored value unchanged.
                Toast.makeText(context, context.getResources().getString(R.string.validation_failure), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
                Log.d("LicensingHelper", "Retrying request");
            }
        });
    }
}
