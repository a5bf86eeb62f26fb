/*
 * Plain serializable holder of a city's id, name and index letter, built empty and filled through
 * setters, or built with all three at once.
 */
package car.wuba.saas.publish.selectcityview;

import java.io.Serializable;

/**
 * A city a post is published in: its id, name and index letter.
 */
public class City implements Serializable {
    private String id;
    private String name;
    private String letter;

    /**
     * The no-argument constructor and setters let a JSON parser fill a City field by field, as the
     * province list response does.
     */
    public City() {
    }

    public City(String id, String name, String letter) {
        this.id = id;
        this.name = name;
        this.letter = letter;
    }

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

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
