/*
 * One sign-up form field. Value is the only field with a setter, and name and name_en have no
 * getter.
 */
package gr.brivetia.core.objects;

public class SignupData {
    private String alias;
    private String value;
    private String name;
    private String name_en;
    private String type;
    private boolean required;

    public String getAlias() { return alias; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getType() { return type; }
    public boolean isRequired() { return required; }
}
