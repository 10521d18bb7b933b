/*
 * Gates the app behind a licence. onCreate either forwards a licensed user straight on or shows
 * the activation form, prefilled when credentials were stored before. The activate button hands
 * the typed username and password, with a device id, to LicensingHelper.callFirstAPI.
 */
package com.pi.focusx2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pi.focusx2.helper.LicensingHelper;

/**
 * The launcher. A valid licence opens MainActivity at once; otherwise the user activates the licence
 * with username and password, and LicensingHelper opens MainActivity when the server accepts it.
 */
public class LicensingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView so a licensed user never sees the form; finish drops this
        // screen from the back stack and return skips the rest of the setup.
        if (LicensingHelper.isLicenceValid(this)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_licensing);

        final EditText usernameET = (EditText) findViewById(R.id.licensing_username_et);
        final EditText passwordET = (EditText) findViewById(R.id.licensing_password_et);
        if (LicensingHelper.hasAuthenticatedBefore(this)) {
            usernameET.setText(LicensingHelper.readUsername(this));
            passwordET.setText(LicensingHelper.readPassword(this));
        }

        Button activateBtn = (Button) findViewById(R.id.licensing_activate_btn);
        activateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read at click time, so edits made after the prefill are what get
                // sent; without a network no call is made and only a toast is shown.
                if (LicensingHelper.isNetworkAvailable(LicensingActivity.this)) {
                    LicensingHelper.callFirstAPI(LicensingActivity.this, usernameET.getText().toString(),
                            passwordET.getText().toString(), LicensingHelper.generateDeviceId(LicensingActivity.this));
                } else {
                    Toast.makeText(LicensingActivity.this, getResources().getString(R.string.validation_failure), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
