/*
 * Account screen that shows the username, status, expiry and creation date of the AccountModel in
 * Global.preference, together with the app's version name. It also lets the user toggle an autorun
 * flag. The flag lives in the SharedPreferences file runInfo under autorun, defaults to false, and
 * is written back on every checkbox click.
 */
package com.stone.tv.box;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.stone.tv.box.model.Global;
import com.stone.tv.box.netutil.CommonAsyncTask;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingActivity extends Activity {

    Button btnBack;
    TextView txtUsername, txtVersion, txtExpire, txtStatus, txtCreated, txtPassword;
    CheckBox chkAutoRun;
    /**
     * One editor is created in onCreate and reused for every later write.
     */
    SharedPreferences settings;
    SharedPreferences.Editor prefEditor;

    private String strRes;
    private JSONObject objRes;
    private JSONArray objResArray;
    private AccountModel accountModel;
    private CommonAsyncTask mAsyncTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        txtUsername = findViewById(R.id.txt_username);
        txtVersion = findViewById(R.id.txt_version);
        txtStatus = findViewById(R.id.txt_status);
        txtCreated = findViewById(R.id.txt_created);
        txtExpire = findViewById(R.id.txt_expire);
        chkAutoRun = findViewById(R.id.chkAutoRun);
        btnBack = findViewById(R.id.btn_back);

        // showAccount reads this without a null check, so the screen needs an account stored by a
        // login first.
        accountModel = (AccountModel) Global.preference.get("account");

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        settings = getSharedPreferences("runInfo", MODE_PRIVATE);
        prefEditor = settings.edit();

        showAccount();
        // A missing key reads as false, which leaves the box unchecked on first run.
        if(settings.getBoolean("autorun", false) == true)
            chkAutoRun.setChecked(true);
        else
            chkAutoRun.setChecked(false);
        chkAutoRun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already reflects the new state when the click listener runs, and
                // commit saves it synchronously.
                prefEditor.putBoolean("autorun", chkAutoRun.isChecked());
                prefEditor.commit();
            }
        });
    }

    void showAccount() {
        txtUsername.setText(accountModel.getUsername());
        txtVersion.setText(getVersion());
        txtStatus.setText(accountModel.getStatus());
        txtExpire.setText(accountModel.getExp_date());
        txtCreated.setText(accountModel.getCreated_at());
    }

    /**
     * Same conversion as at login: epoch milliseconds formatted in the default time zone.
     */
    public static String getDate(long milliSeconds, String dateFormat) {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * Returns null if the package lookup fails, which sets empty text on the version view.
     */
    public String getVersion() {
        String versionName = null;
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
