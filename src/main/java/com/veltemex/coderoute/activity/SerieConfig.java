package com.veltemex.coderoute.activity;

/**
 * State shared between the answer sheet, the result screen and the statistics, and the app's
 * contact addresses.
 */
public final class SerieConfig {

    public static final String[] CONTACT_EMAIL = {"contact@example.com"};
    /**
     * This is the same array object as CONTACT_EMAIL, so writing an element through either name
     * changes both.
     */
    public static final String[] reportEmails = CONTACT_EMAIL;

    /**
     * Set by AnswerFragment when a series ends and read by ResultActivity.
     */
    public static String endTimestamp;
    public static String displayDate;
    public static String serieName;
    /**
     * Holds one slot per question, and a series has 40 questions.
     */
    public static String[] answers = new String[40];

    /**
     * "yyyy-MM" of the stored series for each calendar month, filled by StatsFragment.
     */
    public static String[] monthDates = new String[12];

    /**
     * Month names in English, French and Arabic.
     */
    public static final String[][] monthLabels = {
            {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"},
            {"Janvier", "Février", "Mars", "Avril", "Mai", "Juin", "Juillet", "Août", "Septembre", "Octobre", "Novembre", "Décembre"},
            {"يناير", "فبراير", "مارس", "أبريل", "مايو", "يونيو", "يوليو", "أغسطس", "سبتمبر", "أكتوبر", "نوفمبر", "ديسمبر"}};

    /**
     * Holds only static state and is never instantiated.
     */
    private SerieConfig() {
    }
}
