package com.dortefen.bangbang.uicomponents.custom.lettersortlist;

/**
 * A row of the letter-sort list: a header (type 1) holding a letter, or a content row (type 0) holding an item's
 * text, its sort letter as header, and whether it is checked.
 */
public class LetterSortEntity {

    public static final int TYPE_CONTENT = 0;
    public static final int TYPE_HEADER = 1;

    /**
     * type, header and content are fixed once built; only checked can change, e.g. as the user
     * ticks rows.
     */
    private final int type;
    private final String header;
    private final String content;
    private boolean checked;

    public LetterSortEntity(int type, String header, String content) {
        this.type = type;
        this.header = header;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public String getHeader() {
        return header;
    }

    public String getContent() {
        return content;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        // A null header or content prints as "null".
        return (type == TYPE_HEADER ? "header " : "content ") + header + " " + content;
    }
}
