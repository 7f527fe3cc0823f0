/*
 * Registration-style form that reads a name field and a password field and, when the sign button
 * is pressed, checks them in that order, showing a short toast for the first one found empty and
 * returning before anything else runs.
 */
package com.stone.tv.box;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class EditRegActivity extends AppCompatActivity {

    EditText user_txt, pass_txt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_reg);

        user_txt = findViewById(R.id.edit_name);
        pass_txt = findViewById(R.id.edit_password);

        findViewById(R.id.btn_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty means zero characters, so a value made only of spaces passes this check.
                if(user_txt.getText().toString().isEmpty()) {
                    Toast.makeText(EditRegActivity.this,"please enter username",Toast.LENGTH_SHORT).show();
                    return;
                }

                if(pass_txt.getText().toString().isEmpty()) {
                    Toast.makeText(EditRegActivity.this,"please enter password",Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        });
    }
}
