/*
 * Runs triage as a loop between this screen and TriageTask. onCreate asks for the organ list. Each
 * answer is passed to show, which redraws the question text and the list. A row tap or a yes/no
 * click sends the chosen object back through a new TriageTask. The choices and diagnose fields
 * carry the state between rounds: choices maps list rows to the objects a tap sends, and diagnose
 * is the question a yes/no answer goes back with.
 */
package com.talvetor.palmHospital.intelligentDiagnose;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetor.common.baseclass.BaseLoginGuardActivity;
import com.talvetor.common.util.ActionBarUtils;
import com.talvetor.palm.jiangsuplat.R;
import com.talvetor.server.entity.DiagnoseEntity;
import com.talvetor.server.entity.HospDep;
import com.talvetor.server.entity.OrganEntity;
import com.talvetor.server.entity.SymptomEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Triage: the user picks a body part, then a symptom; the server then asks questions, answered
 * 是 or 否, until the diagnosis ends (isEnd "1") and names the departments to see.
 */
public class OrganChooseActivity extends BaseLoginGuardActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    TextView questionView;
    View answerLayout;
    ListView listView;
    /** The organs or symptoms listed now; empty while a question or the departments show. */
    List<?> choices = new ArrayList<Object>();
    /**
     * Null until the first diagnosis result arrives. It is reused and sent back with each yes/no
     * answer.
     */
    DiagnoseEntity diagnose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.organ_choose_activity);
        ActionBarUtils.setupActionBar(this, getActionBarLayout(), getString(R.string.zhinengdaozhen));
        questionView = (TextView) findViewById(R.id.organ_question);
        answerLayout = findViewById(R.id.organ_answer);
        listView = (ListView) findViewById(R.id.organ_list);
        listView.setOnItemClickListener(this);
        findViewById(R.id.organ_yes).setOnClickListener(this);
        findViewById(R.id.organ_no).setOnClickListener(this);
        // A null choice makes TriageTask fetch the organ list, which starts the flow.
        new TriageTask(this, null).execute();
    }

    /**
     * Redraws the screen from a TriageTask result. A DiagnoseEntity shows its question, or at the
     * end its departments. Any other result is treated as a List of organs or symptoms.
     */
    void show(Object result) {
        List<String> rows = new ArrayList<String>();
        if (result instanceof DiagnoseEntity) {
            diagnose = (DiagnoseEntity) result;
            // Cleared so that taps on department rows, and on any leftover rows, fall outside
            // choices and are ignored.
            choices = new ArrayList<Object>();
            questionView.setText(diagnose.diagnoseContent);
            boolean end = "1".equals(diagnose.isEnd);
            // The yes/no buttons show only while the diagnosis is still open. When isEnd is "1"
            // they hide and the department names fill the list.
            answerLayout.setVisibility(end ? View.GONE : View.VISIBLE);
            if (end && diagnose.deptList != null) {
                for (HospDep dept : diagnose.deptList) {
                    rows.add(dept.deptName);
                }
            }
        } else {
            // Anything other than a DiagnoseEntity is cast to List, so a result of another type
            // throws here.
            choices = (List<?>) result;
            answerLayout.setVisibility(View.GONE);
            for (Object choice : choices) {
                if (choice instanceof OrganEntity) {
                    // The question is set once per element, so the last element decides it. An
                    // empty list leaves the previous question text in place.
                    questionView.setText("请选择不适的部位");
                    rows.add(((OrganEntity) choice).getPartName());
                } else {
                    questionView.setText("请选择症状");
                    rows.add(((SymptomEntity) choice).symptomName);
                }
            }
        }
        // A new adapter is set each time, so the list always shows exactly this round's rows, in
        // the order they were built.
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps beyond choices, such as department rows, start nothing.
        if (position < choices.size()) {
            new TriageTask(this, choices.get(position)).execute();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.actionbar_home_btn) {
            finish();
        } else if (id == R.id.organ_yes || id == R.id.organ_no) {
            // The answer is written into the current diagnosis (1 for yes, 0 for no), and that
            // same object goes back to the server.
            diagnose.selected = id == R.id.organ_yes ? 1 : 0;
            new TriageTask(this, diagnose).execute();
        }
    }
}
