/*
 * Lists a doctor's time slots, each with a book button, and writes a booking when the button is
 * tapped. Each bind works out the calendar date of the next DatesSearchDoctor.DayCalend weekday.
 * It also builds a per-day, per-doctor key under CheckBookings and starts an async read of the
 * user's numOfTransaction value. A click checks the patient details held in DatesSearchDoctor's
 * static fields. It then raises that day's sumCount in a transaction, stores the booking under
 * Bookings with that count, notifies two accounts through FCM and raises the user's transaction
 * count. The date, userUid, totNum and numOfTransactions fields are shared by all rows, and
 * whatever the latest bind or callback left in them is what a click uses.
 */
package com.mivalia.sherif.ehgezly.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Query;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.mivalia.sherif.ehgezly.R;
import com.mivalia.sherif.ehgezly.models.ModelDates;
import com.mivalia.sherif.ehgezly.notification.APIService;
import com.mivalia.sherif.ehgezly.notification.Client;
import com.mivalia.sherif.ehgezly.notification.Data;
import com.mivalia.sherif.ehgezly.notification.Response;
import com.mivalia.sherif.ehgezly.notification.Sender;
import com.mivalia.sherif.ehgezly.notification.Token;
import com.mivalia.sherif.ehgezly.patient.DatesSearchDoctor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;

public class AdapterDatesPatient extends RecyclerView.Adapter<AdapterDatesPatient.MyHolder>
{
    Context context;
    List<ModelDates> list;
    FirebaseDatabase firebaseDatabase;
    DatabaseReference databaseReference;
    DatabaseReference databaseReferenceUser;
    /**
     * Points at CheckBookings/<ddMMyyyy + doctor id>, whose sumCount child numbers that doctor's
     * bookings for that day.
     */
    DatabaseReference chechDatabaseReference;
    FirebaseAuth firebaseAuth;
    /**
     * numOfTransactions holds the stored text (a number, a space, then a suffix, as in "5 p"), and
     * totNum holds its leading number; date is the dd/MM/yyyy text of the booking day.
     */
    String userUid,numOfTransactions,date;
    int totNum;
    APIService apiService;
    /**
     * Raised and lowered around the two sendNotification calls in the write's success callback.
     */
    boolean notify = false;

    public AdapterDatesPatient(Context context, List<ModelDates> list)
    {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view =  LayoutInflater.from(context).inflate(R.layout.item_dates,parent,false);
        return new AdapterDatesPatient.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterDatesPatient.MyHolder holder, int position)
    {
        final String to = list.get(position).getTo();
        final String from = list.get(position).getFrom();
        final String day = list.get(position).getDay();

        holder.To.setText(to);
        holder.Day.setText(day);
        holder.From.setText(from);
        holder.Book.setText("حجز");

        // days from today until the next occurrence of the selected weekday
        int currentDayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday as 1 through Saturday as 7. For example, if DayCalend is 2 and
        // today is 5, then 2 - 5 = -3, which becomes 4, four days ahead. The same weekday gives 0,
        // meaning today.
        int dayOfDays = DatesSearchDoctor.DayCalend - currentDayOfWeek;
        if (dayOfDays < 0)
        {
            dayOfDays = dayOfDays + 7;
        }

        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, dayOfDays);
        Date date1 = c.getTime();
        // Locale.ENGLISH fixes the digits and separators regardless of the device locale, which
        // the slash splitting below and the database key depend on.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        date = df.format(date1);

        firebaseDatabase = FirebaseDatabase.getInstance();
        firebaseAuth = FirebaseAuth.getInstance();
        userUid = firebaseAuth.getUid();

        // key of the form ddMMyyyy + doctor id
        int indexChar = date.indexOf("/");
        // Splitting at the two slashes and rejoining drops them, so "dd/MM/yyyy" becomes
        // "ddMMyyyy", and the doctor id is appended to that.
        String separatedDay = date.substring(0, indexChar);
        String Remaining = date.substring(indexChar + 1, date.length());
        int indexChar2 = Remaining.indexOf("/");
        String separatedMonth = Remaining.substring(0, indexChar2);
        String separatedYear = Remaining.substring(indexChar2 + 1, Remaining.length());

        String dateSpecialForDoc = separatedDay+separatedMonth+separatedYear+DatesSearchDoctor.DoctId;

        chechDatabaseReference = firebaseDatabase.getReference("CheckBookings").child(dateSpecialForDoc);
        databaseReference = firebaseDatabase.getReference("Bookings");
        databaseReferenceUser = firebaseDatabase.getReference("Users");

        // One read per bind; the result arrives later, so until then numOfTransactions keeps its
        // earlier value, which is null before any read has finished. The number is the text before
        // the first space, so "12 p" gives 12.
        databaseReferenceUser.child(userUid).addListenerForSingleValueEvent(new ValueEventListener()
        {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot)
            {
                numOfTransactions = dataSnapshot.child("numOfTransaction").getValue(String.class);
                int index2 = numOfTransactions.indexOf(" ");
                totNum = Integer.parseInt(numOfTransactions.substring(0, index2));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {}
        });

        // Booking counts on from the totNum read at bind; the queue number comes from sumCount
        // itself at the time of booking.
        holder.Book.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // "no" marks patient details that have not been filled in; all three must be set
                // before a booking is written.
                if (!DatesSearchDoctor.PatientName.equals("no") && !DatesSearchDoctor.PatientPhone.equals("no") && !DatesSearchDoctor.statusBooking.equals("no"))
                {
                    // push().getKey() makes a unique key on the device without a server round
                    // trip; the same key is both the record's path and its "key" field.
                    final String key = databaseReference.push().getKey();

                    // Final so the transaction callback can add "count" to this same map before
                    // writing it.
                    final HashMap<String, Object> hashMap = new HashMap<>();

                    hashMap.put("from", from);
                    hashMap.put("to", to);
                    hashMap.put("day", day);
                    hashMap.put("key", key);
                    hashMap.put("date", date);
                    hashMap.put("patientName", DatesSearchDoctor.PatientName);
                    hashMap.put("DoctorName", DatesSearchDoctor.DoctorName);
                    hashMap.put("agree", "");
                    hashMap.put("disagree", "no");
                    hashMap.put("disagreePatient", "no");
                    hashMap.put("wait", DatesSearchDoctor.statusBooking);
                    hashMap.put("sorry", "");
                    hashMap.put("isProso", "no");
                    hashMap.put("patient", userUid);
                    hashMap.put("doctor", DatesSearchDoctor.DoctId);
                    hashMap.put("isFile", "no");
                    hashMap.put("isRefuseDoctorBefore", "no");
                    hashMap.put("isRefuseDoctorAfter","no");
                    hashMap.put("isRefusePatientAll","no");
                    hashMap.put("check", "");
                    hashMap.put("phoneNumber", DatesSearchDoctor.PatientPhone);
                    hashMap.put("isRead", "no");
                    hashMap.put("addressPatient", DatesSearchDoctor.addressPatient);

                    // sumCount is raised in a transaction, so bookings made at the same time each
                    // get their own number.
                    chechDatabaseReference.child("sumCount").runTransaction(new Transaction.Handler()
                    {
                        @NonNull
                        @Override
                        public Transaction.Result doTransaction(@NonNull MutableData mutableData)
                        {
                            // The transaction may run this more than once, and it can first see
                            // null before the server value is known. A missing sumCount starts at
                            // 1, and otherwise the stored value goes up by one, e.g. 3 becomes 4.
                            Integer count = mutableData.getValue(Integer.class);
                            mutableData.setValue(count == null ? 1 : count + 1);
                            return Transaction.success(mutableData);
                        }

                        @Override
                        public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot)
                        {
                            // If the transaction is aborted or fails, no booking is written and no
                            // toast is shown.
                            if (committed)
                            {
                                // The value just written to sumCount gives this booking its
                                // position for the day.
                                hashMap.put("count", dataSnapshot.getValue(Integer.class));
                                // updateChildren on the fresh key creates the whole booking record
                                // in one write.
                                databaseReference.child(key).updateChildren(hashMap)
                                        .addOnSuccessListener(new OnSuccessListener<Void>()
                                        {
                                            @Override
                                            public void onSuccess(Void aVoid)
                                            {
                                                // The weekday is placed before the fixed text; the
                                                // notification adds the sender's name in front of
                                                // this.
                                                String message = day + "  لقد تم حجز ميعاد يوم ";
                                                notify = true;
                                                if (notify)
                                                {
                                                    // The doctor is sent the patient's name; the fixed
                                                    // account key in the next call is sent the doctor's
                                                    // name. Both carry the same message.
                                                    sendNotification(DatesSearchDoctor.DoctId, DatesSearchDoctor.PatientName, message);
                                                    sendNotification("vAh0KY9J25fIPKkoRREkEnQwWHl1", DatesSearchDoctor.DoctorName, message);
                                                }
                                                notify = false;
                                                // Shown once the booking write succeeds, without
                                                // waiting for the notification requests.
                                                Toast.makeText(context, "تم الحجز بنجاح .", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                            }
                        }
                    });

                    // Left alone until the bind's read has delivered the stored count.
                    if (numOfTransactions != null)
                    {
                        // totNum is also raised in memory, so repeated clicks keep counting: a
                        // stored "4 p" becomes "5 p", and the next click writes "6 p". This runs
                        // right after the transaction is started, not after it commits.
                        int newNumOfTrans = totNum+1;
                        totNum = newNumOfTrans;
                        HashMap<String,Object> hashMap1 = new HashMap<>();
                        hashMap1.put("numOfTransaction",newNumOfTrans+" p");
                        databaseReferenceUser.child(userUid).updateChildren(hashMap1).addOnSuccessListener(new OnSuccessListener<Void>()
                        {
                            @Override
                            public void onSuccess(Void aVoid) {}
                        });
                    }
                }
                else
                {
                    // Shown when any one of the patient name, phone or booking status is still
                    // "no".
                    Toast.makeText(context, "من فضلك اضف البيانات المطلوبة", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Looks up Tokens by key equal to hisUid and, for each child found, posts an FCM payload
     * through Retrofit. The payload carries this user's uid as sender, "name :message" as its text
     * and hisUid as the receiver. Responses and failures are both ignored.
     */
    private void sendNotification(final String hisUid, final String name, final String message)
    {
        DatabaseReference databaseReferenceTokens = FirebaseDatabase.getInstance().getReference("Tokens");
        Query query = databaseReferenceTokens.orderByKey().equalTo(hisUid);
        query.addListenerForSingleValueEvent(new ValueEventListener()
        {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot)
            {
                for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren())
                {
                    Token token = dataSnapshot1.getValue(Token.class);
                    Data data = new Data(userUid, name + " :" + message, "تنبيه !", hisUid, R.drawable.logo);
                    Sender sender = new Sender(data, token.getToken());

                    // A service is created for each token found, using the FCM base URL.
                    apiService = Client.getRetrofit("https://fcm.googleapis.com/").
                            create(APIService.class);
                    apiService.sendNotification(sender)
                            .enqueue(new Callback<Response>()
                            {
                                @Override
                                public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {}

                                @Override
                                public void onFailure(Call<Response> call, Throwable t) {}
                            });
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {}
        });
    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder
    {
        TextView From, Day, To;
        Button Book;

        public MyHolder(@NonNull View itemView)
        {
            super(itemView);

            From = itemView.findViewById(R.id.from_date);
            To = itemView.findViewById(R.id.to_date);
            Day = itemView.findViewById(R.id.day_date);
            // The book button is bound to the delete_date_fragment view of item_dates.
            Book = itemView.findViewById(R.id.delete_date_fragment);
        }
    }
}
