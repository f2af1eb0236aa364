package psystem.propertycheck;

/*
 * A pattern variable: its name as written in the template and translations, its type ("state"
 * takes a defined state, any other type a typed value) and an optional value.
 */
public class Variable{
    private String name;
    private String type;
    private String value;

    public Variable(String name, String type){
        // A variable built without a value holds null as its value.
        this(name, type, null);
    }

    public Variable(String name, String type, String value){
        this.name = name;
        this.type = type;
        this.value = value;
    }

    public String getName(){
        return name;
    }

    public String getType(){
        return type;
    }
}
