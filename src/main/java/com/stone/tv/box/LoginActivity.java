/*
 * Login screen that posts the entered credentials to the panel API. When the reply holds
 * user_info, it stores an AccountModel in Global.preference, marks the login in SharedPreferences
 * and opens StartActivity. callInit is the only method that contacts the server. It runs from the
 * sign button once both fields are non-empty, and once automatically one second after creation
 * when Global.preference holds nothing under loginInfo. The parsed reply is kept in objRes between
 * the executing and finishing callbacks of CommonAsyncTask. On API 23 and later it also asks for
 * permission to write external storage at startup.
 */
package com.stone.tv.box;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.stone.tv.box.model.Global;
import com.stone.tv.box.netutil.CommonAsyncTask;
import com.stone.tv.box.netutil.WebServiceClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {

    EditText user_txt, pass_txt;
    Button activate_enter;
    /**
     * Set by onTaskExecuting and read by onTaskFinish, so it always holds the last parsed reply.
     */
    private JSONObject objRes;
    LinearLayout loading;

    /**
     * Prefilled from Global.preference at start and replaced with the server's account data after
     * a successful login.
     */
    private AccountModel accountModel;
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        loading = findViewById(R.id.loading);
        loading.setVisibility(View.GONE);
        user_txt = findViewById(R.id.user_name);
        pass_txt = findViewById(R.id.user_name);
        activate_enter = findViewById(R.id.btn_sign);

        // When this yields null, the username field starts empty.
        accountModel = (AccountModel) Global.preference.get("account");
        activate_enter.setOnClickListener(this);
        if (accountModel != null) {
            user_txt.setText(accountModel.getUsername());
        } else {
            user_txt.setText("");
        }
        if(Global.preference.get("loginInfo") == null)
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callInit();
                }
            }, 1 * 1000);
        // Runtime permissions exist only from API 23, which is the first level above LOLLIPOP_MR1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            CheckSDK23Permission();
        }
    }
    private CommonAsyncTask mAsyncTask = null;
    public void callInit() {
        mAsyncTask = new CommonAsyncTask(this, false, new CommonAsyncTask.asyncTaskListener() {
            @Override
            public Boolean onTaskExecuting() {
                try {
                    // Credentials go out as form fields named username and password.
                    ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
                    postParameters.add(new BasicNameValuePair("username",user_txt.getText().toString()));
                    postParameters.add(new BasicNameValuePair("password", pass_txt.getText().toString()));
                    WebServiceClient wsClient = new WebServiceClient(LoginActivity.this);
                    // The JSONObject constructor throws on a null, empty or non-JSON body. The
                    // catch below turns that, and any network failure, into false and the
                    // Connection failed toast.
                    objRes = new JSONObject(wsClient.sendDataToServer(Global.SERVER_URL + "panel_api.php", postParameters));
                    Log.d("userinfo", Global.SERVER_URL + "panel_api.php");
                    if (objRes == null) {
                        return false;
                    } else {
                        return true;
                    }
                } catch (Exception ex) {
                    return false;
                }
            }
            @Override
            public void onTaskFinish(Boolean success) {
                if (success == true) {
                    loading.setVisibility(View.VISIBLE);
                    try {
                        // getJSONObject throws JSONException when user_info is absent or is not an
                        // object, which lands in the Incorrect CODE branch.
                        JSONObject objUser = objRes.getJSONObject("user_info");
                        if (objUser != null) {
                            String exp_at;
                            // The server sends seconds. A null exp_date means no expiry and is
                            // shown as Forever; otherwise, for example, 1000 s becomes 1000000 ms
                            // before formatting.
                            if (objUser.isNull("exp_date"))
                                exp_at = "Forever";
                            else
                                exp_at = getDate( objUser.getLong("exp_date")*1000, "yyyy-MM-dd");
                            // created_at has no null case, so a missing or null value throws
                            // JSONException and aborts the login the same way a missing user_info
                            // does.
                            String created_at =  getDate( objUser.getLong("created_at")*1000, "yyyy-MM-dd");
                            accountModel = new AccountModel(user_txt.getText().toString(), objUser.getString("status"), exp_at, created_at);
                            Global.preference.put("account", accountModel);
                            SharedPreferences settings = getSharedPreferences("loginInfo", MODE_PRIVATE);
                            SharedPreferences.Editor prefEditor = settings.edit();
                            // commit writes synchronously, so the flag is saved before
                            // StartActivity opens.
                            prefEditor.putBoolean("login", true);
                            prefEditor.commit();
                            Intent intent = new Intent(LoginActivity.this, StartActivity.class);
                            startActivity(intent);
                            // Finishing removes the login screen from the back stack.
                            finish();
                        }
                    } catch (JSONException e) {
                        Toast toast = Toast.makeText(LoginActivity.this, "Incorrect CODE", Toast.LENGTH_SHORT);
                        toast.show();
                        e.printStackTrace();
                    }
                    loading.setVisibility(View.GONE);
                } else {
                    Toast.makeText(LoginActivity.this, "Connection failed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mAsyncTask.execute();
    }
    /**
     * Converts epoch milliseconds to text in the device's default time zone and locale, so the
     * same value can show a different day on devices in other zones.
     */
    public static String getDate(long milliSeconds, String dateFormat) {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void CheckSDK23Permission() {
        List<String> permissionsNeeded = new ArrayList<String>();
        List<String> permissionsList = new ArrayList<String>();
        // addPermission adds the permission to permissionsList whenever it is not granted; the
        // returned flag only affects permissionsNeeded.
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("READ / WRITE SD CARD");

        // Requests only what is still missing, so an already granted permission produces no
        // dialog.
        if (permissionsList.size() > 0) {
            String[] requestPermissions = new String[permissionsList.size()];
            requestPermissions = permissionsList.toArray(requestPermissions);
            requestPermissions(requestPermissions, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(List<String> permissionsList, String permission) {
        // Returns false only when the permission is missing and no rationale is to be shown; a
        // granted permission, or one that needs a rationale, returns true.
        if (ContextCompat.checkSelfPermission(LoginActivity.this, permission) != PackageManager.PERMISSION_GRANTED) { // Check for Rationale Option
            permissionsList.add(permission);
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if(v == activate_enter) {
            // If either field is empty, the tap does nothing and shows no message.
            if (user_txt.getText().length() == 0 || pass_txt.getText().length() == 0)
                return;
            callInit();
        }
    }
}
