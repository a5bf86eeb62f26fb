package com.dortefen.bangbang.uicomponents.custom.lettersortlist;

import java.util.Comparator;

/**
 * Orders rows by their sort letter, "#" (no letter) last, then by their text.
 */
public class IMPinyinComparator implements Comparator<LetterSortEntity> {

    @Override
    public int compare(LetterSortEntity a, LetterSortEntity b) {
        boolean aNone = "#".equals(a.getHeader());
        boolean bNone = "#".equals(b.getHeader());
        // '#' compares below 'A' in compareTo, so when only one row lacks a letter it is placed
        // after the other here.
        if (aNone != bNone) {
            return aNone ? 1 : -1;
        }
        // Both headers are letters or both are '#': order by letter, then by text.
        int byLetter = a.getHeader().compareTo(b.getHeader());
        return byLetter != 0 ? byLetter : a.getContent().compareTo(b.getContent());
    }
}
