/*
 * Lists doctors that pass the specialization and city filters held in SearchFragment.pub_specia
 * and SearchFragment.pub_city, narrowed by an optional name query from the toolbar search view.
 * getAllDoctors and searchDoctor each replace the single Users listener stored in usersListener.
 * Each reads every user node and rebuilds the shared list with the same doctor tests; searchDoctor
 * also requires the name to contain the query. The search view calls searchDoctor for any
 * non-blank text and getAllDoctors for blank text, and onDestroy detaches whichever listener is
 * current.
 */
package com.mivalia.sherif.ehgezly.patient;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mivalia.sherif.ehgezly.R;
import com.mivalia.sherif.ehgezly.adapters.AdapterSearchDoctor;
import com.mivalia.sherif.ehgezly.models.ModelSearchDoctor;

import java.util.ArrayList;
import java.util.List;

public class SearchDoctor extends AppCompatActivity {
    FirebaseAuth firebaseAuth;
    FirebaseDatabase firebaseDatabase;
    DatabaseReference databaseReference;
    String userUid,mUID;
    RecyclerView recyclerView;
    List<ModelSearchDoctor> list;
    AdapterSearchDoctor adapterSearchDoctor;
    /**
     * Empty-state label, shown when the latest load or search kept no doctor.
     */
    TextView ensureSearch;
    private Toolbar toolbar;
    /**
     * Counts the doctors matched by the latest full load.
     */
    int ensur_search=0;
    /**
     * The one Users listener kept by the latest load or search; each new one replaces it.
     */
    ValueEventListener usersListener;
    ACProgressFlower dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_doctor);


        toolbar = findViewById(R.id.main_page_toolbar_s);
        setSupportActionBar(toolbar);

        // Works only after setSupportActionBar, which installs the toolbar that
        // getSupportActionBar returns.
        getSupportActionBar().setTitle("بحث");

        firebaseDatabase=FirebaseDatabase.getInstance();
        // Points at Users, the path each listener is added on, so it is the reference used to
        // remove them.
        databaseReference=firebaseDatabase.getReference("Users");
        firebaseAuth=FirebaseAuth.getInstance();
        userUid=firebaseAuth.getUid();

        ensureSearch=findViewById(R.id.search_ensure);

        dialog = new ACProgressFlower.Builder(this)
                .direction(100)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        dialog.setCanceledOnTouchOutside(false);

        recyclerView=findViewById(R.id.recycler_search_doctor);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        list=new ArrayList<>();
        getAllDoctors();
    }

    private void getAllDoctors() {
        // Only the full load shows the progress dialog; searchDoctor neither shows nor dismisses
        // it.
        dialog.show();
        // Detaching first keeps at most one Users listener active, so an older listener cannot
        // overwrite the list with its own results.
        if (usersListener!=null){
            databaseReference.removeEventListener(usersListener);
        }
        usersListener=FirebaseDatabase.getInstance().getReference("Users").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                list.clear();
                ensur_search=0;
                for (DataSnapshot ds:dataSnapshot.getChildren()){
                    ModelSearchDoctor model=ds.getValue(ModelSearchDoctor.class);
                    // A doctor passes when each chosen filter appears in its field or is "all".
                    if (model.getIsDoctor().toLowerCase().contains("yes")&&((model.getSpecialization().toLowerCase().contains(SearchFragment.pub_specia.toLowerCase())||SearchFragment.pub_specia.equals("all"))&&(model.getAddress().toLowerCase().contains(SearchFragment.pub_city.toLowerCase())||SearchFragment.pub_city.equals("all")))&&model.getIsProfile().contains("yes")){
                        // hasChild is tested first, so nodes without an isAgreed child are skipped
                        // before its getter is used.
                        if (ds.hasChild("isAgreed")&&model.getIsAgreed().contains("yes")){
                            ensur_search=ensur_search+1;
                            list.add(model);}
                    }
                    // A new adapter over the shared list is set on each pass of the loop, so the
                    // view ends with the full filtered list.
                    adapterSearchDoctor=new AdapterSearchDoctor(getApplicationContext(),list);
                    recyclerView.setAdapter(adapterSearchDoctor);

                }
                if (ensur_search==0){
                    ensureSearch.setVisibility(View.VISIBLE);
                }else {
                    ensureSearch.setVisibility(View.GONE);
                }
                // Runs on every update of this listener, not only the first.
                dialog.dismiss();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                dialog.dismiss();
                Toast.makeText(SearchDoctor.this, "تعذر تحميل البيانات", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_view,menu);

        MenuItem item=menu.findItem(R.id.action_search);

        SearchView searchView=(SearchView)MenuItemCompat.getActionView(item);

        // Each query change replaces the Users listener of the one before it.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Blank or whitespace-only text such as "  " reverts to the full load. Returning
                // false leaves the SearchView's default handling in place.
                if (!TextUtils.isEmpty(s.trim())) {
                    searchDoctor(s);
                } else {
                    getAllDoctors();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Runs on each keystroke, so every edit replaces the listener and rereads the
                // whole Users node.
                if (!TextUtils.isEmpty(s.trim())) {
                    searchDoctor(s);
                } else {
                    getAllDoctors();
                }
                return false;
            }
        });
        return true;
    }

    /**
     * Applies the same tests as getAllDoctors plus a case-insensitive name match on s. The query
     * "am" keeps a name containing "Sam", since both sides are lowercased.
     */
    private void searchDoctor(final String s) {
        if (usersListener!=null){
            databaseReference.removeEventListener(usersListener);
        }
        usersListener=FirebaseDatabase.getInstance().getReference("Users").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                list.clear();
                for (DataSnapshot ds:dataSnapshot.getChildren()){
                    ModelSearchDoctor model=ds.getValue(ModelSearchDoctor.class);
                    if (model.getIsDoctor().toLowerCase().contains("yes")&&((model.getSpecialization().toLowerCase().contains(SearchFragment.pub_specia.toLowerCase())||SearchFragment.pub_specia.equals("all"))&&(model.getAddress().toLowerCase().contains(SearchFragment.pub_city.toLowerCase())||SearchFragment.pub_city.equals("all")))&&model.getName().toLowerCase().contains(s.toLowerCase())&&model.getIsProfile().contains("yes")){
                        if (ds.hasChild("isAgreed")&&model.getIsAgreed().contains("yes"))
                            list.add(model); }
                    adapterSearchDoctor=new AdapterSearchDoctor(getApplicationContext(),list);
                    adapterSearchDoctor.notifyDataSetChanged();
                    recyclerView.setAdapter(adapterSearchDoctor);

                }
                // The empty state comes from the list size, because this method leaves
                // ensur_search unchanged.
                ensureSearch.setVisibility(list.isEmpty()?View.VISIBLE:View.GONE);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // getAllDoctors assigns usersListener during onCreate, so a listener is always present to
        // remove here.
        databaseReference.removeEventListener(usersListener);
    }
}
