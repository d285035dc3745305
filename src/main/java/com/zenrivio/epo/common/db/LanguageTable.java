package com.zenrivio.epo.common.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

/**
 * A named row with German, English, Spanish, French and Japanese translations, at the result-set
 * columns that the subclass gives.
 */
public abstract class LanguageTable extends SimpleTable {
    /** The two-letter codes, in the order of m_translations. */
    private static final List LANGUAGES = Arrays.asList("de", "en", "es", "fr", "ja"); // not localizable
    protected String[] m_translations = new String[5];

    public abstract int getGermanColumnNum();
    public abstract int getEnglishColumnNum();
    public abstract int getSpanishColumnNum();
    public abstract int getFrenchColumnNum();
    public abstract int getJapaneseColumnNum();

    private int[] getColumnNums() {
        return new int[] {getGermanColumnNum(), getEnglishColumnNum(), getSpanishColumnNum(), getFrenchColumnNum(), getJapaneseColumnNum()};
    }

    public void setValues(ResultSet rs) throws SQLException {
        super.setValues(rs);
        int[] cols = getColumnNums();
        for (int i = 0; i < cols.length; i++) m_translations[i] = rs.getString(cols[i]);
    }

    /** Binds each translation at its column number less one, as the id is not an insert parameter. */
    public void prepareInsert(PreparedStatement stmt) throws SQLException {
        super.prepareInsert(stmt);
        int[] cols = getColumnNums();
        for (int i = 0; i < cols.length; i++) stmt.setString(cols[i]-1, m_translations[i]);
    }

    /** The translation for a two-letter language code; any other code gives the English one. */
    public String getTranslatedValue(String language) {
        return m_translations[indexOf(language)];
    }

    public void setTranslatedValue(String language, String value) {
        m_translations[indexOf(language)] = value;
    }

    private static int indexOf(String language) {
        int i = LANGUAGES.indexOf(language);
        return i < 0 ? 1 : i;
    }
}
