/*
 * Fetches a list of questionnaires from the backend and shows them one at a time in a RecyclerView
 * through QuestionAdapter. loaded stores the array and calls show at index 0. show sets the title
 * and a new adapter for the questionnaire at current, and finishes the activity once the index
 * passes the end. send pairs the adapter's answers with the questionnaire's question ids and posts
 * them. On status 200 it moves current forward by one; on any other status it stays on the same
 * questionnaire. questionnaires, current and adapter are shared by these steps, and send does
 * nothing before the first show.
 */
package gr.brivetia.sidemenufeature.questions;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import gr.brivetia.core.interfaces.ManagerService;
import gr.brivetia.core.managers.ManagerCallback;
import gr.brivetia.core.objects.Question;
import gr.brivetia.core.utils.Manager;
import gr.brivetia.core.utils.Utils;
import gr.brivetia.sidemenufeature.R;

import java.util.List;

/**
 * The backend's questionnaires one after another: each is answered in QuestionAdapter and sent.
 */
public class QuestionnaireActivity extends AppCompatActivity {

    private final Utils utils = new Utils();
    /**
     * Starts empty rather than null, so show and send always have an array to read.
     */
    private JsonArray questionnaires = new JsonArray();
    /**
     * Index in questionnaires of the questionnaire shown now. send reads it and advances from it.
     */
    private int current;
    /**
     * Stays null until show has run, and send returns early on null.
     */
    private QuestionAdapter adapter;
    private RecyclerView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire);
        list = findViewById(R.id.questions);
        list.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.send).setOnClickListener(v -> send());
        // loaded is passed as the result handler; when offline returns true, the progress bar and
        // the network request are both skipped.
        if (ManagerCallback.offline(this, this::loaded))
            return;
        utils.show_progressBar(this, getString(R.string.please_wait));
        service().getQuestionnaires().enqueue(new ManagerCallback<>(this, this::loaded));
    }

    /**
     * Builds a new service on each call from the "url" preference, so a changed url applies from
     * the next request.
     */
    private ManagerService service() {
        return new Manager().buildCall(utils.getFromSharedPreferences(this, "url")).create(ManagerService.class);
    }

    private void loaded(Object result, int status) {
        utils.hide_progressBar();
        // On an error status the result is read as a JsonObject to get the translated message; on
        // 200 it must be the JSON array of questionnaires.
        if (status != 200) {
            utils.AlertDialog(this, utils.getTranslationMessage(this, (JsonObject) result));
            return;
        }
        questionnaires = (JsonArray) result;
        show(0);
    }

    private void show(int index) {
        // current is set before the bounds check. An empty list on first load finishes the
        // activity at once.
        current = index;
        if (index >= questionnaires.size()) {
            finish();
            return;
        }
        JsonObject questionnaire = questionnaires.get(index).getAsJsonObject();
        // toString on the title element gives its JSON text, so a string title reaches
        // getTranlation with its quotes.
        setTitle(utils.getTranlation(this, questionnaire.get("title").toString(), true));
        List<Question> questions = new Gson().fromJson(questionnaire.get("questions"), new TypeToken<List<Question>>() {}.getType());
        adapter = new QuestionAdapter(questions, this);
        list.setAdapter(adapter);
    }

    private void send() {
        if (adapter == null)
            return;
        JsonObject questionnaire = questionnaires.get(current).getAsJsonObject();
        JsonArray ids = questionnaire.getAsJsonArray("questions");
        List<Question> answered = adapter.getAnswers();
        JsonArray answers = new JsonArray();
        // Answers are matched by position: the i-th Question from the adapter gets the _id of the
        // i-th entry in "questions". The adapter must return the answers in that order, and no
        // more of them than there are questions.
        for (int i = 0; i < answered.size(); i++) {
            JsonObject answer = new JsonObject();
            answer.add("_id", ids.get(i).getAsJsonObject().get("_id"));
            answer.addProperty("answer", answered.get(i).getAnswer());
            answers.add(answer);
        }
        JsonObject body = new Manager().getJson();
        body.add("questionnaireID", questionnaire.get("_id"));
        body.add("answers", answers);
        utils.show_progressBar(this, getString(R.string.please_wait));
        service().postAnswer(body).enqueue(new ManagerCallback<>(this, (result, status) -> {
            utils.hide_progressBar();
            // A success shows the toast and moves to current + 1, which may finish the activity. A
            // failure keeps current, so pressing send again posts the same questionnaire.
            if (status == 200) {
                Toast.makeText(this, R.string.questionnaire_sent, Toast.LENGTH_SHORT).show();
                show(current + 1);
            } else
                utils.AlertDialog(this, utils.getTranslationMessage(this, (JsonObject) result));
        }));
    }
}
