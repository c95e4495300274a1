/*
 * Shows one doctor's appointment slots for a single weekday and collects the patient's booking
 * details into public static fields. onCreate reads the weekday number and doctor id from the
 * launching intent and copies them into statics. It then starts a live read of the doctor's name
 * and calls getAllDates, which maps the number to a day name through checkDay. getAllDates lists
 * every slot under Users/<doctorUid>/dates whose day text contains that name. One button switches
 * between an editing state that shows the name, phone and address inputs and a saved state that
 * stores validated input in the statics; both database listeners are kept in fields and detached
 * in onDestroy.
 */
package com.mivalia.sherif.ehgezly.patient;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mivalia.sherif.ehgezly.R;
import com.mivalia.sherif.ehgezly.adapters.AdapterDatesPatient;
import com.mivalia.sherif.ehgezly.models.ModelDates;

import java.util.ArrayList;
import java.util.List;

public class DatesSearchDoctor extends AppCompatActivity {
    String doctorUid,currentDay;
    FirebaseAuth firebaseAuth;
    FirebaseDatabase firebaseDatabase;
    FirebaseUser user;
    DatabaseReference databaseReference;
    RecyclerView recyclerView;
    List<ModelDates> list;
    AdapterDatesPatient adapterDatesPatient;
    TextView ensureDates;
    int dayCalender;
    EditText name_patient_date,Phone,Address_opti;
    Button enterDate;
    RadioButton kasf,isteshara;
    /**
     * Public static so the saved details outlive this activity instance; PatientName, PatientPhone
     * and statusBooking start as "no", and addressPatient keeps its default text unless a
     * non-empty address is saved.
     */
    public static String PatientName="no";
    /**
     * DoctId mirrors doctorUid and DayCalend mirrors dayCalender, both set in onCreate; DoctorName
     * is filled by the name listener.
     */
    public static String DoctorName,DoctId;
    public static int DayCalend;
    public static String PatientPhone="no";
    public static String statusBooking="no";
    public static String addressPatient="لايوجد";

    /**
     * Index 0 is blank so that day numbers 1 to 7 index the names directly; checkDay never reads
     * index 0.
     */
    String[] arDayes={"", "الاحد","الاثنين","الثلاثاء","الاربعاء","الخميس","الجمعه","السبت"};
    /**
     * Counts the matching slots of the latest data change.
     */
    int ensure_date=0;
    /**
     * Kept so onDestroy can detach exactly these two listeners.
     */
    ValueEventListener datesListener,doctorNameListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dates_search_doctor);

        ensureDates=findViewById(R.id.dates_ensure_search);
        name_patient_date=findViewById(R.id.name_patient_date);
        Phone=findViewById(R.id.phone_patient_date);
        Address_opti=findViewById(R.id.address_patient_date);
        enterDate=findViewById(R.id.enter_data_date);
        kasf=findViewById(R.id.kashf_dates);
        isteshara=findViewById(R.id.isteshara_dates);

    enterDate.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button's own label holds the state: the label written by the save branch selects
            // editing, and any other label, including the initial one, runs validation and save.
            String enterDat=enterDate.getText().toString();
            if (enterDat.equals("تعديل البيانات")){
                // Only the unchosen radio button was hidden on save, so it is shown again for
                // editing; if neither is checked, neither was hidden.
                if (kasf.isChecked()){
                    isteshara.setVisibility(View.VISIBLE);
                }
                if (isteshara.isChecked()){
                    kasf.setVisibility(View.VISIBLE);
                }

                Phone.setVisibility(View.VISIBLE);
                name_patient_date.setVisibility(View.VISIBLE);
                Address_opti.setVisibility(View.VISIBLE);
                enterDate.setText("حفظ التعديلات");
            }
            else {
                String name=name_patient_date.getText().toString();
                String phone=Phone.getText().toString();
                String address=Address_opti.getText().toString();
                // Checks run in order and stop at the first failure, so only one field shows an
                // error at a time.
                if (name.isEmpty()){
                    name_patient_date.setError("ادخل الاسم");
                    name_patient_date.requestFocus();
                }
                else if (phone.isEmpty()){
                    Phone.setError("ادخل رقم الهاتف رجاء");
                    Phone.requestFocus();
                }
                else if (phone.length()>11||phone.length()<11||!phone.substring(0,2).contains("01"))//check number mobile if correct
                {
                    Phone.setError("ادخل الرقم الصحيح");
                    Phone.requestFocus();
                }
                else {
                    // If both are unchecked, statusBooking keeps its earlier value, "no" on first
                    // save; if both were checked, the later assignment would win.
                    if (kasf.isChecked()){
                        statusBooking="كشف";
                    }
                    if (isteshara.isChecked()){
                        statusBooking="استشارة";
                    }
                    // An empty address leaves addressPatient at its previous value instead of
                    // clearing it.
                    if (!TextUtils.isEmpty(address)){
                        addressPatient=address;
                    }

                    PatientName=name;
                    PatientPhone=phone;
                    Toast.makeText(DatesSearchDoctor.this, "تم حفظ البيانات", Toast.LENGTH_SHORT).show();
                    enterDate.setText("تعديل البيانات");
                    name_patient_date.setVisibility(View.GONE);
                    Phone.setVisibility(View.GONE);
                    Address_opti.setVisibility(View.GONE);
                    // Hides the option the patient did not pick, the reverse of the reveal in the
                    // editing branch.
                    if (kasf.isChecked()){
                        isteshara.setVisibility(View.GONE);
                    }
                    if (isteshara.isChecked()){
                        kasf.setVisibility(View.GONE);
                    }

                }
            }
        }
    });

        firebaseAuth=FirebaseAuth.getInstance();
        firebaseDatabase=FirebaseDatabase.getInstance();
        user=firebaseAuth.getCurrentUser();




        Intent intent=getIntent();
        // parseInt throws if the "dayC" extra is missing or not a number; checkDay only maps the
        // values 1 to 7.
        dayCalender=Integer.parseInt(intent.getStringExtra("dayC"));
        DayCalend=dayCalender;
        doctorUid=intent.getStringExtra("idFTD");
        DoctId=doctorUid;
        // Requires doctorUid from the intent first, since the lookup path uses it.
        getDoctorName();

        // The same path the dates listener attaches to, kept so onDestroy can remove that listener
        // from it.
        databaseReference=firebaseDatabase.getReference("Users").child(doctorUid).child("dates");
        recyclerView=findViewById(R.id.recycler_dates_search);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        list=new ArrayList<>();

        getAllDates();
    }

    private void getAllDates() {
        // Must run before the listener is attached, because the filter compares each slot against
        // currentDay.
        checkDay();
        datesListener=FirebaseDatabase.getInstance().getReference("Users").child(doctorUid).child("dates")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // The list is reused across updates, so clearing it and the counter stops
                        // a new data change from appending to the previous results.
                        list.clear();
                        ensure_date=0;
                        for (DataSnapshot ds:dataSnapshot.getChildren()){
                            ModelDates model=ds.getValue(ModelDates.class);
                            // A case-folded substring test: dayCalender 3 keeps each slot whose
                            // day text contains arDayes[3], even if that text carries other words.
                            if (model.getDay().toLowerCase().contains(currentDay)){
                                ensure_date=ensure_date+1;
                                list.add(model);
                            }
                            // A new adapter over the same list is set on each pass of the loop, so
                            // the view ends with the full filtered list; with no children under
                            // dates, no adapter is set.
                            adapterDatesPatient=new AdapterDatesPatient(getApplicationContext(),list);
                            adapterDatesPatient.notifyDataSetChanged();
                            recyclerView.setAdapter(adapterDatesPatient);

                        }
                        // Shown when no slot for the chosen day was found in this update.
                        if (ensure_date==0){
                            ensureDates.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        Toast.makeText(DatesSearchDoctor.this, "تعذر تحميل البيانات", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Maps dayCalender 1 to 7 to the matching name in arDayes. Any other value only shows a toast
     * and leaves currentDay unchanged, which is null if no earlier call set it.
     */
    private void checkDay() {
        if (dayCalender==1){
            currentDay=arDayes[1];
        }
        else     if (dayCalender==2){
            currentDay=arDayes[2];
        }
        else     if (dayCalender==3){
            currentDay=arDayes[3];
        }
        else     if (dayCalender==4){
            currentDay=arDayes[4];
        }
        else     if (dayCalender==5){
            currentDay=arDayes[5];
        }
        else     if (dayCalender==6){
            currentDay=arDayes[6];
        }
        else     if (dayCalender==7){
            currentDay=arDayes[7];
        }
        else {Toast.makeText(this, "انا عن نفسي مش عارف جات ازاي معاك:)", Toast.LENGTH_LONG).show();}
    }
    private void getDoctorName(){
        // Stores the name child of the doctor's Users node in the static DoctorName; a cancelled
        // read is ignored.
        doctorNameListener=FirebaseDatabase.getInstance().getReference("Users").child(doctorUid)
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                        // The listener stays attached until the screen is destroyed, so DoctorName
                        // is refreshed whenever the doctor's node changes and is null until the
                        // first callback.
                        DoctorName = dataSnapshot.child("name").getValue(String.class);


                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // databaseReference and the fresh Users/<doctorUid> reference point at the paths the two
        // listeners were added on, so both are detached and stop updating a destroyed screen.
        databaseReference.removeEventListener(datesListener);
        FirebaseDatabase.getInstance().getReference("Users").child(doctorUid).removeEventListener(doctorNameListener);
    }
}
