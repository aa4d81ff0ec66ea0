/*
 * Sets up the question spinner from the array_question resource and preselects the question
 * already saved in PrefUtils. Back closes the screen without saving. The Done button saves the
 * chosen question and the typed answer under "security_question" and "security_answer" before
 * checkResetDate runs and the screen closes.
 */
package nortetec.secretappplockk.AppLock;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import nortetec.secretappplockk.R;

import unnamed.BaseActivity;
import unnamed.EmailHelper;
import unnamed.PrefUtils;

/**
 * Lets the user pick a security question and enter an answer. Done stores both and runs
 * checkResetDate.
 */
public class ChangeEmailActivity extends BaseActivity
{

    ImageView backButton;
    ImageView doneButton;
    EditText answerInput;
    Spinner questionSpinner;
    EmailHelper emailHelper;

    public void setupViews(){
        emailHelper = new EmailHelper(ChangeEmailActivity.this);
        doneButton = findViewById(R.id.ivDone);
        backButton = findViewById(R.id.imgBack);
        questionSpinner = findViewById(R.id.spinner_question);
        answerInput = findViewById(R.id.etAnswer);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.array_question));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        questionSpinner.setAdapter(adapter);
        // ArrayAdapter.getPosition returns -1 when the stored question is not one of the array
        // entries.
        questionSpinner.setSelection(adapter.getPosition(PrefUtils.getString(getApplicationContext(), "security_question")));
        questionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id)
            {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                PrefUtils.putString(getApplicationContext(), "security_question", questionSpinner.getSelectedItem().toString());
                // The answer is stored exactly as typed; an empty field stores an empty string.
                PrefUtils.putString(getApplicationContext(), "security_answer", answerInput.getText().toString());
                checkResetDate();
                finish();
            }
        });
    }

    public void checkResetDate() {
        // nextInt(2) gives 0 or 1, so the logged value is 1 or 2.
        Log.e("random number", "" + (new Random().nextInt(2)+1));
        // A stored value of 0 skips the whole date comparison.
        if (PrefUtils.getLong(getApplicationContext(), "rate_time") != 0) {
            Calendar c1 = Calendar.getInstance();
            c1.setTimeInMillis(PrefUtils.getLong(getApplicationContext(), "rate_time"));
            int day1 = c1.get(Calendar.DATE);
            int month1 = c1.get(Calendar.MONTH);
            int year1 = c1.get(Calendar.YEAR);

            final String rdyear1 = String.valueOf(year1);
            // Calendar.MONTH counts from 0, so a time in March on the 5th gives month "2" and day
            // "5". Both date strings are built the same way before parsing.
            final String rdmonth1 = String.valueOf(month1);
            final String rdday1 = String.valueOf(day1);

            Calendar c2 = Calendar.getInstance();
            c2.setTimeInMillis(System.currentTimeMillis());
            int day2 = c2.get(Calendar.DATE);
            int month2 = c2.get(Calendar.MONTH);
            int year2 = c2.get(Calendar.YEAR);

            final String rdyear2 = String.valueOf(year2);
            final String rdmonth2 = String.valueOf(month2);
            final String rdday2 = String.valueOf(day2);

            // Parse errors are caught and ignored, so checkResetDate never throws to the Done
            // handler.
            try {
                SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date1 = myFormat.parse(rdyear1 + "-" + rdmonth1 + "-" + rdday1);
                Date date2 = myFormat.parse(rdyear2 + "-" + rdmonth2 + "-" + rdday2);
                if (date1.before(date2)) {

                }

            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_changeemail);
        setupViews();
    }
}
