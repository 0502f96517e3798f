package co.classplus.app.data.model.base;

/** Something the API lists by id and name (a subject, a faculty, a tag). */
public class NameId {
    private int id;
    private String name;

    public NameId(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
