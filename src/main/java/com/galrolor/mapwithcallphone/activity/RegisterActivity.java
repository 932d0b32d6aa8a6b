/*
 * Collects a user name, phone number and location, checks them, saves them to the app's default
 * shared preferences and opens HomeActivity. A skip link opens HomeActivity without saving. Both
 * controls route through onClick, and registerUser stores nothing unless validate passes.
 */
package com.galrolor.mapwithcallphone.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolor.mapwithcallphone.HomeActivity;
import com.galrolor.mapwithcallphone.R;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView mTextSkip;
    private EditText mEtName, mEtPhone, mEtLocation;
    private Button mBtRegister;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mTextSkip = (TextView) findViewById(R.id.text_skip);
        mEtName = (EditText) findViewById(R.id.et_username);
        mEtPhone = (EditText) findViewById(R.id.et_phone_number);
        mEtLocation = (EditText) findViewById(R.id.et_location);
        mBtRegister = (Button) findViewById(R.id.bt_register);
        mBtRegister.setOnClickListener(this);
        mTextSkip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_register:
                registerUser();
                break;
            case R.id.text_skip:
                // Skip saves nothing and clears the fields, so coming back here shows an empty
                // form.
                startActivity(new Intent(RegisterActivity.this, HomeActivity.class));
                mEtName.setText("");
                mEtPhone.setText("");
                mEtLocation.setText("");
                break;
        }
    }

    /**
     * Checks name, then phone, then location, and stops at the first failure with a toast. Phone
     * length counts trimmed characters of any kind, so "  0123456789 " passes with 10, while name
     * and location are not trimmed, so a lone space counts as entered.
     */
    public boolean validate() {
        if (mEtName.getText().toString().length() == 0) {
            Toast.makeText(this, "Please enter User name !", Toast.LENGTH_SHORT).show();
            return false;
        } else if (mEtPhone.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "Please enter Phone number !", Toast.LENGTH_SHORT).show();
            return false;
        } else if (mEtPhone.getText().toString().trim().length() > 0 && (mEtPhone.getText().toString().trim().length() < 10 || mEtPhone.getText().toString().trim().length() > 20)) {
            Toast.makeText(this, "Phone numbers must be at least 10 digits and must not exceed 20 digits!", Toast.LENGTH_SHORT).show();
            return false;
        } else if (mEtLocation.getText().toString().length() == 0) {
            Toast.makeText(this, "Please enter Location !", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    private void showProcessDialog() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle("Register");
        mProgressDialog.setMessage("Register a new User...");
        mProgressDialog.show();
    }

    private void registerUser() {
        if (!validate()) {
            return;
        }
        showProcessDialog();
        // apply() writes in the background, so the dialog shown above is dismissed at once and
        // HomeActivity starts without waiting; the untrimmed phone text is what gets stored.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("name", mEtName.getText().toString())
                .putString("phone", mEtPhone.getText().toString())
                .putString("location", mEtLocation.getText().toString())
                .apply();
        mProgressDialog.dismiss();
        startActivity(new Intent(RegisterActivity.this, HomeActivity.class));
    }

    /**
     * Only delegates to the superclass, as onDestroy below does too.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
