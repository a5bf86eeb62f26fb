package com.dortefen.bangbang.uicomponents.custom.lettersortlist;

import com.dortefen.bangbang.uicomponents.sortlist.CharacterParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * How an IMLetterSortAdapter turns the caller's items into rows: init wraps each item as a content row with its
 * text and sort letter (by default the item's own text and CharacterParser's letter; a strategy for other items
 * overrides it), the rows are sorted, and format puts a header row before the first row of each letter.
 */
public class IMLetterStrategy<V> {

    public List<LetterSortEntity> init(List<V> list) {
        List<LetterSortEntity> rows = new ArrayList<>();
        for (V item : list) {
            // A null item gets the text "null".
            String text = String.valueOf(item);
            rows.add(new LetterSortEntity(LetterSortEntity.TYPE_CONTENT, CharacterParser.getSortLetter(text), text));
        }
        return rows;
    }

    public void sort(List<LetterSortEntity> rows, Comparator<LetterSortEntity> comparator) {
        // Sorts in place. The comparator must keep each letter's rows together, or format emits
        // that letter more than once.
        Collections.sort(rows, comparator);
    }

    /**
     * Fills list with the header and content rows and letters with the letters in order.
     */
    public void format(List<LetterSortEntity> sorted, List<LetterSortEntity> list, List<String> letters) {
        // Starts as null, so the first row always opens a header.
        String letter = null;
        for (LetterSortEntity row : sorted) {
            // Sorted rows A, A, B give a header A, both A rows, a header B, the B row, and letters
            // [A, B].
            if (!row.getHeader().equals(letter)) {
                letter = row.getHeader();
                letters.add(letter);
                list.add(new LetterSortEntity(LetterSortEntity.TYPE_HEADER, letter, null));
            }
            list.add(row);
        }
    }
}
