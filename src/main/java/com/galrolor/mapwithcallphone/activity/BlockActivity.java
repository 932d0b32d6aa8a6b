/*
 * Shows and edits a list of blocked entries, each a name and a phone number, kept as one JSON
 * string in shared preferences. onCreate wires the back button and calls initUI, which loads the
 * stored list into blockList and binds it to the list adapter. The two static methods read and
 * write the whole list with Gson, and DetailsContactActivity uses them too. The add dialog appends
 * to blockList, saves the full list, then redraws the adapter, so the memory list, the store and
 * the view stay in step.
 */
package com.galrolor.mapwithcallphone.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolor.mapwithcallphone.R;
import com.galrolor.mapwithcallphone.adapter.AdapterBlockCall;
import com.galrolor.mapwithcallphone.object.BlockObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class BlockActivity extends AppCompatActivity {

    ListView blockListView;
    TextView addButton;
    /**
     * The adapter holds this same list object, so it is changed in place rather than replaced, and
     * notifyDataSetChanged then shows additions.
     */
    ArrayList<BlockObject> blockList = new ArrayList<>();
    AdapterBlockCall blockAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block);
        AppCompatImageView btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initUI();
    }

    private void initUI() {
        blockListView = (ListView) findViewById(R.id.lv_block);
        addButton = (TextView) findViewById(R.id.tv_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog();
            }
        });

        // The store is read and parsed twice here, once for the check and once for the copy; a
        // null result leaves the list empty.
        if (getDataFromSharedPreferences(this) != null) {
            blockList.addAll(getDataFromSharedPreferences(this));
        }

        blockAdapter = new AdapterBlockCall(blockList, this);
        blockListView.setAdapter(blockAdapter);
    }

    // Returns null when nothing has been stored yet.
    public static List<BlockObject> getDataFromSharedPreferences(Context context) {
        Gson gson = new Gson();
        // Both methods use the same preferences file and the "datablock" key; renaming either in
        // one method alone would lose the saved list.
        String json = context.getSharedPreferences("Jordan", MODE_PRIVATE).getString("datablock", "");
        return gson.fromJson(json, new TypeToken<List<BlockObject>>() {
        }.getType());
    }

    public static void setDataFromSharedPreferences(Context context, List<BlockObject> datablock) {
        SharedPreferences mPrefs = context.getSharedPreferences("Jordan", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = gson.toJson(datablock);
        SharedPreferences.Editor editor = mPrefs.edit();
        // The removal is committed on its own, then the new JSON is put and committed, so each
        // save writes twice; the list is always stored whole, never appended.
        editor.remove("datablock").commit();
        editor.putString("datablock", json);
        editor.commit();
    }


    private void dialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.input_dialog_box_block, null);
        AlertDialog alertDialog = new AlertDialog.Builder(this).
                setPositiveButton("ADD", null).setNegativeButton("CANCEL", null).setView(dialogView).show();
        EditText edtInputName = (EditText) dialogView.findViewById(R.id.edt_name);
        EditText edtInputNumber = (EditText) dialogView.findViewById(R.id.edt_phone);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty. The listener is set after show(), which keeps the
                // dialog open on bad input until dismiss() is called.
                if (edtInputNumber.getText().toString().length() > 0 && edtInputName.getText().toString().length() > 0) {
                    blockList.add(new BlockObject(edtInputName.getText().toString(), edtInputNumber.getText().toString()));
                    BlockActivity.setDataFromSharedPreferences(BlockActivity.this, blockList);
                    blockAdapter.notifyDataSetChanged();
                    alertDialog.dismiss();
                } else {
                    Toast.makeText(BlockActivity.this, "Please enter name and phone", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
