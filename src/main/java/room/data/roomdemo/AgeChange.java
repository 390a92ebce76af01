/*
 * Shows a dialog that cannot be cancelled, where the user picks an age on a seek bar, accepts the
 * privacy policy with a checkbox and, from 13 up, chooses consent with two radio buttons. On
 * creation it restores the stored age, consent and policy flag from MyApp's shared preferences,
 * and setAgeImage keeps the label, picture and consent layout in step with the seek bar. The Next
 * button checks in a fixed order: age first, then the checkbox, then the consent choice. Only
 * input that passes all three reaches accept(), which saves the three values and closes the
 * dialog.
 */
package room.data.roomdemo;

import static room.data.roomdemo.MyConfig.CONSENT;
import static room.data.roomdemo.MyConfig.PRIVATE_POLICY;
import static room.data.roomdemo.MyConfig.USER_AGE;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import com.squareup.picasso.Picasso;

public class AgeChange extends DialogFragment {

    /**
     * Seek bar whose progress is the chosen age; a progress of 0 means no age is set, and Next
     * rejects it.
     */
    SeekBar ageNumber=null;
    AppCompatButton next;
    ImageView ageImage;
    SharedPreferences preferences;
    /**
     * Consent value that accept() saves; it comes from the radio choice or is derived from the
     * age.
     */
    boolean consent;
    LinearLayout linearLayout;
    RadioGroup radioGroup;
    TextView agecount,privatePol;
    /**
     * Age last passed to setAgeImage, starting with the stored value.
     */
    int userAge=0;

    CheckBox checkBox;
    /**
     * Mirrors the checkbox state, although accept() reads the checkbox itself when saving.
     */
    boolean ppchecked;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // requestFeature only works before content is added to the window, so it is called here on
        // the freshly created dialog.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog2);
        preferences= PreferenceManager.getDefaultSharedPreferences(getContext());
        // Back presses and outside touches cannot close the dialog, so accept() is the only way it
        // closes.
        setCancelable(false);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.agechange,container,false);

        // Absent keys give age 0, consent true and the policy unchecked, so on a first run no age
        // is set and Next is refused until one is chosen.
        userAge=MyApp.getSharedPreferences().getInt(USER_AGE, 0);
        consent=MyApp.getSharedPreferences().getBoolean(CONSENT, true);
        ppchecked=MyApp.getSharedPreferences().getBoolean(PRIVATE_POLICY,false);

        ageImage=view.findViewById(R.id.age_image);
        linearLayout=view.findViewById(R.id.consent_layout);
        privatePol=view.findViewById(R.id.textView7);
        radioGroup=view.findViewById(R.id.radioGroup);

        // The stored consent is preselected only for ages 13 or older, where the consent layout is
        // shown; for younger stored ages both buttons stay unchecked.
        if(userAge>=13) {
            if (consent)
                radioGroup.check(R.id.radioButton);
            else
                radioGroup.check(R.id.radioButton2);
        }

        privatePol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the privacy policy page in whatever app handles the web link.
                Intent webPageIntent = new Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                        "https://app-privacy.example/2020/09/privacy-policy.html"));
                startActivity(webPageIntent);
            }
        });

        checkBox=view.findViewById(R.id.checkBox);
        checkBox.setChecked(ppchecked);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ppchecked=isChecked;
            }
        });


        ageNumber=view.findViewById(R.id.age_seekbar);
        // The listener is attached only after this call, so onProgressChanged does not fire here;
        // that is why setAgeImage is called explicitly below.
        ageNumber.setProgress(userAge);
        agecount=view.findViewById(R.id.textView6);
        setAgeImage(userAge);
        next=view.findViewById(R.id.nextbutton);
        ageNumber.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each move of the seek bar updates the label, the image and the consent layout at
                // once.
                setAgeImage(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An age of 0 shakes the seek bar with the error animation and shows a toast, and
                // nothing is saved.
                if(ageNumber.getProgress()==0)
                {
                    Animation animation= AnimationUtils.loadAnimation(getContext(),R.anim.error);
                    Toast.makeText(getContext(),getResources().getString(R.string.setagetext), Toast.LENGTH_SHORT).show();
                    ageNumber.startAnimation(animation);
                }
                else if(!checkBox.isChecked())
                {
                    Animation animation= AnimationUtils.loadAnimation(getContext(),R.anim.error);
                    Toast.makeText(getContext(),getResources().getString(R.string.ppageenotif), Toast.LENGTH_SHORT).show();
                    checkBox.startAnimation(animation);
                }
                else {
                    // setAgeImage shows the consent layout from 13 up, so there the user must pick a
                    // radio button explicitly.
                    if(linearLayout.getVisibility()!=View.GONE)
                    {
                        // When the layout is visible, for example at age 15, a group with no
                        // checked button shakes the layout and keeps the dialog open.
                        if(radioGroup.getCheckedRadioButtonId()==R.id.radioButton)
                        {
                            consent=true;
                            accept();
                        }
                        else if(radioGroup.getCheckedRadioButtonId()==R.id.radioButton2)
                        {
                            consent=false;
                            accept();
                        }
                        else
                        {
                            Animation animation= AnimationUtils.loadAnimation(getContext(),R.anim.error);
                            linearLayout.startAnimation(animation);
                        }

                    }
                    else
                    {
                        // Hidden layout: consent is derived from age, false for 12 or less and
                        // true above (setAgeImage hides the layout only up to 12).
                        if(ageNumber.getProgress()<=12) {
                            consent=false;
                            accept();
                        }
                        else
                        {
                            consent=true;
                            accept();
                        }
                    }

                }
            }
        });
        return view;
    }

    public void accept(){

        // All three values go into one editor, and apply() updates the in-memory preferences at
        // once while writing them to disk in the background.
        MyApp.getSharedPreferences().edit().
                putInt(USER_AGE,ageNumber.getProgress()).putBoolean(PRIVATE_POLICY,checkBox.isChecked()).
                putBoolean(CONSENT,consent).apply();

        // Closing the dialog here is what ends it, because it cannot be cancelled.
        dismiss();
    }
    public void setAgeImage(int progress){
        // Stores the value, so the field reflects the last age shown.
        userAge=progress;
        // At 18 the label reads "18+", the consent layout is shown and the g5 image is loaded;
        // none of the bands below matches 18, so that state stays.
        if(userAge==18)
        {
            agecount.setText("18+");
            linearLayout.setVisibility(View.VISIBLE);
            Picasso.get().load(R.drawable.g5).into(ageImage);
        }
        else{
           agecount.setText(String.valueOf(userAge));
        }
        // Image bands: 0-2 g1, 3-6 g2, 7-12 g3, 13-17 g4; the consent layout shows from 13 up. A
        // value outside 0-18 changes neither the image nor the layout.
        if(userAge>=0&&userAge<3)
        {
            linearLayout.setVisibility(View.GONE);
            Picasso.get().load(R.drawable.g1).into(ageImage);
        }
        else if(userAge>=3&&userAge<7)
        {
            linearLayout.setVisibility(View.GONE);
            Picasso.get().load(R.drawable.g2).into(ageImage);
        }
        else if(userAge>=7&&userAge<13)
        {
            linearLayout.setVisibility(View.GONE);
            Picasso.get().load(R.drawable.g3).into(ageImage);
        }
        else if(userAge>=13&&userAge<=17)
        {
            linearLayout.setVisibility(View.VISIBLE);
            Picasso.get().load(R.drawable.g4).into(ageImage);
        }
    }
}
