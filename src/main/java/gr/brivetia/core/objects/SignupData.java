package gr.brivetia.core.objects;

public class SignupData {
    private String alias;
    private String value;

    public String getAlias() { return alias; }
    public String getValue() { return value; }
}
