/*
 * One question, made of a title kept as raw JSON, a format string, options as a JSON array, and
 * the answer, which is the only field with a setter.
 */
package gr.brivetia.core.objects;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

public class Question {
    private JsonElement title;
    private String format;
    private JsonArray options;
    private String answer;

    public JsonElement getTitle() { return title; }
    public String getFormat() { return format; }
    public JsonArray getOptions() { return options; }
    public String getAnswer() { return answer; }
    public void setAnswer(String answer) { this.answer = answer; }
}
