/*
 * Collects a name, an e-mail and a message, and requires only that the message is not blank. It
 * then hands them to a mail app through an ACTION_SENDTO mailto intent with a fixed subject. The
 * activity finishes only when some app accepted the intent; otherwise it stays open with the typed
 * text.
 */
package com.nordelor.sounds.yeni.ui.contactus;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.nordelor.sounds.yeni.R;

/**
 * The contact form: name, e-mail and message are handed on to the user's mail app.
 */
public class ContactUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        setTitle(R.string.contact_form);
        EditText name = findViewById(R.id.your_name);
        EditText email = findViewById(R.id.your_email);
        EditText message = findViewById(R.id.your_message);
        Button post = findViewById(R.id.post_message);
        post.setOnClickListener(view -> {
            String text = message.getText().toString().trim();
            if (text.isEmpty()) {
                message.setError(getString(R.string.contact_form_message));
                return;
            }
            // A bare "mailto:" with ACTION_SENDTO matches only e-mail apps, and no recipient is
            // set. The body is the name, a newline, the e-mail, a blank line, then the message,
            // each trimmed.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.contact_form_subject));
            intent.putExtra(Intent.EXTRA_TEXT, name.getText().toString().trim() + "\n"
                    + email.getText().toString().trim() + "\n\n" + text);
            try {
                startActivity(intent);
                Toast.makeText(this, R.string.contact_posted, Toast.LENGTH_SHORT).show();
                finish();
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
