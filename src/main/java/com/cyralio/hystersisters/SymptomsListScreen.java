/*
 * Shows a checklist of symptoms for one day, where each row's strength is changed by tapping and
 * stored through DataSource. onCreate reads the day from the launching intent, then buildList
 * merges the fixed symptom names with the events stored for that day into the symptoms list, which
 * the adapter displays. Each tap cycles a row's strength 0→1→2→3→0: the first step inserts a row,
 * the middle steps update it, and the last deletes it. The options-menu item opens an "Add Note"
 * dialog that stores free text as an extra entry with strength -1. Taps ignore such entries.
 */
package com.cyralio.hystersisters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.cyralio.hystersisters.adapters.SymptomsArrayAdapter;
import com.cyralio.hystersisters.helper.Alerts;
import com.cyralio.hystersisters.helper.DataSource;
import com.cyralio.hystersisters.model.Symptom;

import java.util.ArrayList;

public class SymptomsListScreen extends Activity {

    DataSource mDataSource;
    ListView mListView;
    SymptomsArrayAdapter mSymptomsArrayAdapter;

    /**
     * Dialog id shared by showDialog, onCreateDialog and onPrepareDialog.
     */
    private static final int CATEGORY_DETAIL = 1;

    MenuItem mAddSymptom;

    /**
     * Every one of these names gets a row, in this order, before any custom entries. Stored events
     * are matched to them by name, ignoring case.
     */
    String []symtomsArray = {"Anxiety",
                             "Backache",
                             "Bleeding/spotting",
                             "Bloating",
                             "Breast Tenderness",
                             "Cold hands and feet",
                             "Depression",
                             "Fever",
                             "Headaches",
                             "Heart palpitations",
                             "Hot flashes",
                             "Incision pain",
                             "Incontinence",
                             "Insomnia",
                             "Joint/muscle pain",
                             "Loss of libido",
                             "Memory/confusion",
                             "Moods",
                             "Nausea",
                             "Night sweats",
                             "Pain during sex",
                             "Pelvic/abdominal pain",
                             "Urinary frequency",
                             "Vaginal pain/dryness"};

    /**
     * Backing list handed to the adapter, so every change here must be followed by
     * notifyDataSetChanged to show on screen.
     */
    ArrayList<Symptom> symptoms = new ArrayList<Symptom>();

    /**
     * Day taken from the intent. It is passed as both bounds of getSymptomEventsBetween, so
     * queries return only that day's events.
     */
    String occurrence_date = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Create the action bar

        android.app.ActionBar ab = getActionBar();
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayShowTitleEnabled(true);

        ab.setTitle("Symptoms");

        ColorDrawable colorDrawable = new ColorDrawable(0xffa694b5);
        ab.setBackgroundDrawable(colorDrawable);

        ab.setHomeButtonEnabled(true);
        setContentView(R.layout.activity_symptoms);

        // getString returns null when the "date" extra is absent. The alert is shown, but setup
        // still carries on below.
        occurrence_date = getIntent().getExtras().getString("date", null);
        if(occurrence_date ==null){
            Alerts.showAlert("Error", "Something went wrong, we will fix it soon", this);
        }

        mDataSource = new DataSource(this);
        // Must run before the adapter is built so the list is already filled when first drawn.
        buildList();

        mListView = (ListView) findViewById(R.id.symptoms_list_view);

        mSymptomsArrayAdapter = new SymptomsArrayAdapter(this, R.layout.calendar_listview_row, symptoms);
        mListView.setAdapter(mSymptomsArrayAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long rowId) {

                // pos indexes symptoms directly, because the adapter shows that same list in the
                // same order.
                Symptom temp = symptoms.get(pos);
                int strength  = temp.getStrength();

                // A strength of 3 or more wraps back to 0 and deletes the stored row, ending the
                // cycle.
                if(strength >= 3){
                    symptoms.get(pos).setStrength(0);
                    mDataSource.DeleteSymptom(temp.getKeyIdTable());
                }else if(strength < 0){
                    return;
                }
                else{
                    // The pre-increment means a row at 0 becomes 1 and is inserted. A row at 1 or
                    // 2 becomes 2 or 3 and is updated instead.
                    if(++strength == 1){
                        mDataSource.InsertSymptom(temp.getSymptomName(), strength, temp.getOccurrenceDate());

                        // The day is re-queried to learn the key id of the row just inserted. The
                        // loop copies the id of every event whose name matches ignoring case, so
                        // the last match wins.
                        ArrayList<Symptom> symtomEventForThisDay  = mDataSource.getSymptomEventsBetween(occurrence_date, occurrence_date);


                        for(int j = 0; j < symtomEventForThisDay.size() ; j++ ) {
                            if(symtomEventForThisDay.get(j).getSymptomName().equalsIgnoreCase(temp.getSymptomName())){
                                symptoms.get(pos).setKeyIdTable(symtomEventForThisDay.get(j).getKeyIdTable());
                            }
                        }

                    }
                    else{
                        // An update needs a stored key id; rows never matched to a stored event
                        // would not have one.
                        if(temp.getKeyIdTable() >= 0){
                            mDataSource.UpdateSymptom(temp.getKeyIdTable(), temp.getSymptomName(), strength, temp.getOccurrenceDate());
                        }else{
                            Alerts.showAlert("","Key id is negative", SymptomsListScreen.this);
                        }
                    }
                    // The in-memory strength is set only after the database call, on both the
                    // insert and update paths.
                    symptoms.get(pos).setStrength(strength);
                }


                mSymptomsArrayAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog categoryDetail = null;

        switch (id) {
            case CATEGORY_DETAIL:
                // Built once per id: Activity caches the dialog returned here and reuses it on
                // later showDialog calls.
                LayoutInflater inflater = LayoutInflater.from(this);
                View categoryDetailView = inflater.inflate(
                        R.layout.dialog_add_note, null);

                AlertDialog.Builder categoryDetailBuilder =
                        new AlertDialog.Builder(this);
                categoryDetailBuilder.setTitle("Add Note");
                categoryDetailBuilder.setView(categoryDetailView);
                categoryDetail = categoryDetailBuilder.create();

                categoryDetail.setButton("Save", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The EditText lives in the inflated dialog_add_note layout, so it is
                        // looked up through the dialog rather than the activity.
                        EditText et = (EditText) ((AlertDialog)dialog).findViewById(R.id.add_note_edit_text);

                        // Empty text saves nothing.
                        if(et.getEditableText().toString() == null || et.getEditableText().length() <=0)
                            return;

                        // Single quotes are stripped from the text that goes to the database.
                        String editedString  = et.getEditableText().toString().replace("'","");

                        // Strength -1 marks this as a note, which the item-click handler skips.
                        mDataSource.InsertSymptom(editedString, -1, occurrence_date);
                        // The on-screen entry is built from the unedited text, so it can differ
                        // from the stored name when quotes were removed.
                        Symptom s = new Symptom(et.getEditableText().toString(), -1, occurrence_date);
                        symptoms.add(s);
                        mSymptomsArrayAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });

                categoryDetail.setButton2("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                break;

            default:
                break;
        }
        return categoryDetail;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // No per-show preparation is done for the note dialog or any other id.
        switch (id) {
            case CATEGORY_DETAIL:
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_symptoms, menu);

        mAddSymptom = menu.findItem(R.id.menu_add_item);

        mAddSymptom.setOnMenuItemClickListener( new MenuItem.OnMenuItemClickListener(){

            @Override

            public boolean onMenuItemClick(MenuItem item) {

                showDialog(CATEGORY_DETAIL);
                // Returning false leaves the click unconsumed, so it can still reach
                // onOptionsItemSelected.
                return false;

            }
        });
        return true;
    }

    private void buildList(){

        // Fetches only this day's events, which are then consumed as they are matched below.
        ArrayList<Symptom> symtomEventForThisDay  = mDataSource.getSymptomEventsBetween(occurrence_date, occurrence_date);

        for(int i = 0; i < symtomsArray.length ; i++) {
            Symptom s = new Symptom(symtomsArray[i], 0, occurrence_date);

            for(int j = 0; j < symtomEventForThisDay.size() ; j++ ) {
                if(symtomEventForThisDay.get(j).getSymptomName().equalsIgnoreCase(s.getSymptomName())){
                    s.setKeyIdTable(symtomEventForThisDay.get(j).getKeyIdTable());
                    s.setOccurrenceDate(symtomEventForThisDay.get(j).getOccurrenceDate());
                    s.setStrength(symtomEventForThisDay.get(j).getStrength());
                    // The matched event is removed and j stepped back, so the element that shifts
                    // into slot j is still checked. Whatever remains after the outer loop did not
                    // match a fixed name.
                    symtomEventForThisDay.remove(j--);
                }
            }

            symptoms.add(s);
        }

        // Leftover events are the custom notes. They are appended after the fixed names with their
        // stored strength, for example -1.
        for(int k = 0; k < symtomEventForThisDay.size() ; k++ ) {
            Symptom temp = symtomEventForThisDay.get(k);
            Symptom s = new Symptom(temp.getSymptomName(), temp.getStrength(), occurrence_date);
            symptoms.add(s);
        }

    }

}
