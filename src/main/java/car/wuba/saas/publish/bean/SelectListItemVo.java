package car.wuba.saas.publish.bean;

import java.io.Serializable;

/**
 * An option of a list the user picks from (colour, machine type, parts name): id, name, the value sent to the server, the index letter and, for a machine type, whether it has parts names.
 */
public class SelectListItemVo implements Serializable {
    private String id;
    private String name;
    /**
     * Send data, not id or name, to the server; the three are independent strings and none is
     * derived from another here.
     */
    private String data;
    /**
     * letter is kept as given; nothing here upper-cases it or checks it is a single character.
     */
    private String letter;
    private String extra;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    /**
     * Set on a machine type that has parts names to pick from.
     */
    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
