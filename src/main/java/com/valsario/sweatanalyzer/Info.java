/*
 * Collects weight, height, age and gender, derives a daily calorie target from them, and saves it
 * with the profile through dbcrud. The "user" intent extra decides the mode: "new" starts an empty
 * Personal that is inserted on save, and any other value loads profile 1 into the fields and
 * updates it. A successful save then starts MainActivity, which reads the profile back.
 */
package com.valsario.sweatanalyzer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.valsario.sweatanalyzer.db.dbcrud;

import java.util.Locale;

public class Info extends AppCompatActivity {

    EditText edt_weight, edt_age, edt_height;
    Button btn_save;
    /**
     * Set once in onCreate; it chooses between insert and update on save and decides what back
     * does.
     */
    boolean newUser;
    Spinner spinner;
    dbcrud dbcrud;
    Personal personal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        dbcrud = new dbcrud(this);
        dbcrud.open();

        edt_weight = findViewById(R.id.edt_weight);
        edt_height = findViewById(R.id.edt_height);
        edt_age = findViewById(R.id.edt_age);
        btn_save = findViewById(R.id.btn_save);
        spinner = findViewById(R.id.spinner_menu);

        // MainActivity passes "new" on first run and "edit" from its menu; the extra has to be
        // present.
        if (getIntent().getStringExtra("user").equals("new")) {
            newUser = true;
            personal = new Personal();
        } else {
            personal = dbcrud.getPersonal(1);
            edt_height.setText(personal.getHeight());
            edt_age.setText(personal.getAge());
            edt_weight.setText(personal.getWeight());
            // The stored gender is the spinner position saved by an earlier save, so casting it
            // back restores the same choice.
            spinner.setSelection((int) personal.getGender());
            newUser = false;
        }

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank field stops the save before any parsing, so nothing is written.
                if (edt_weight.getText().toString().equals("") || edt_height.getText().toString().equals("") || edt_age.getText().toString().equals(""))
                    Toast.makeText(Info.this, "Fill all your body information",Toast.LENGTH_SHORT).show();
                else {
                    double mbr;
                    int gender = spinner.getSelectedItemPosition();
                    // Position 0 adds 660 and position 1 adds 655; any other position leaves the
                    // constant at 0.
                    int constantTerm = 0;
                    if (gender == 0) {
                        constantTerm = 660;
                    } else if (gender == 1) {
                        constantTerm = 655;
                    }
                    // These setters run before parsing, so a number that fails to parse leaves
                    // this Personal changed in memory but unsaved.
                    personal.setHeight(edt_height.getText().toString());
                    personal.setWeight(edt_weight.getText().toString());
                    personal.setAge(edt_age.getText().toString());
                    personal.setGender(gender);
                    // A field that Double.parseDouble refuses, such as a bare point, gets the same
                    // toast. Example: position 1, 60 kg, 165 cm, 30 years
                    // gives 655 + 810 + 825 - 204 = 2086, and 2086 × 0.25 = 521.5.
                    try {
                        mbr = 0.25 * (constantTerm + (13.5 * Double.parseDouble(edt_weight.getText().toString())) + (5 * Double.parseDouble(edt_height.getText().toString())) - (6.8 * Double.parseDouble(edt_age.getText().toString())) );
                    } catch (NumberFormatException e) {
                        Toast.makeText(Info.this, "Fill all your body information",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Formatted with a point whatever the device's locale, because MainActivity
                    // reads it back with Double.parseDouble.
                    String mbrText = String.format(Locale.US, "%.2f", mbr);
                    personal.setMbr(mbrText);

                    // A save before this one closed the database, so it is opened again.
                    dbcrud.open();
                    if (newUser) {
                        dbcrud.addPersonal(personal);
                    }else{
                        dbcrud.updatePersonal(personal);
                    }

                    // Closed after each save; a later save from this form opens it again.
                    dbcrud.close();
                    startActivity(new Intent(Info.this, MainActivity.class));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closes the connection opened in onCreate; a save has usually closed it already.
        dbcrud.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (newUser) {
            // With no saved profile yet, back closes this activity and those below it in the task
            // instead of returning to MainActivity.
            finishAffinity();
        } else {
            super.onBackPressed();
        }
    }
}
