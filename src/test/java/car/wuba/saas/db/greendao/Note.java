/*
 * Plain entity for the NOTE test table: a nullable Long id as its key and two nullable strings,
 * with an empty constructor for NoteDao to fill and one that takes all fields.
 */
package car.wuba.saas.db.greendao;

/** Test entity of schema NOTE, as greenDAO's generator writes entities. */
public class Note {
    /**
     * Null until the entity is inserted; NoteDao then sets it from the new row id.
     */
    private Long id;
    private String title;
    private String body;

    public Note() {
    }

    public Note(Long id, String title, String body) {
        this.id = id;
        this.title = title;
        this.body = body;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getBody() { return body; }
    public void setBody(String body) { this.body = body; }
}
