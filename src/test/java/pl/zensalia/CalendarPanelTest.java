/*
 * Tests a calendar panel by calling setTime and getTime and checking the month list, year spinner,
 * hour and minute spinners, table selection and six-by-seven day grid against values worked out
 * with java.util.Calendar. The helpers reach child components by their index, so every test
 * depends on the panel's layout order. One test changes the default Locale and restores it
 * afterwards.
 */
package pl.zensalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;

import org.junit.Test;

public class CalendarPanelTest {

    // The panel holds the table, the month-and-year row and the hour:minute row, in that order.
    private static JTable tabela(CalendarPanel p) {
        return (JTable) p.getComponent(0);
    }

    /**
     * The combo's selected index is compared with Calendar month constants, so it is zero-based,
     * January at 0.
     */
    private static JComboBox<?> miesiace(CalendarPanel p) {
        return (JComboBox<?>) ((JPanel) p.getComponent(1)).getComponent(0);
    }

    // panel 1: 0 month list, 1 year; panel 2: 0 hour, 1 ":", 2 minute
    private static JSpinner spinner(CalendarPanel p, int panel, int i) {
        return (JSpinner) ((JPanel) p.getComponent(panel)).getComponent(i);
    }

    /**
     * clear() zeroes seconds and milliseconds, so results compare exactly with getTime; mies is
     * zero-based like Calendar.MONTH.
     */
    private static long czas(int rok, int mies, int dzien, int godz, int min) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(rok, mies, dzien, godz, min);
        return c.getTimeInMillis();
    }

    // The grid must hold exactly the days of that month, the 1st in its weekday's column, Monday first.
    private static void sprawdzSiatke(JTable t, int rok, int mies) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(rok, mies, 1);
        // Turns DAY_OF_WEEK (Sunday 1 to Saturday 7) into a Monday-first column: Monday gives
        // (2+5)%7 = 0, Tuesday 1, Sunday (1+5)%7 = 6.
        int poz = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int dni = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // 42 cells are 6 rows of 7; cell i sits at row i/7, column i%7, and every cell outside
        // 1..dni must be null, with days stored as Byte.
        for (int i = 0; i < 42; i++) {
            int dzien = i - poz + 1;
            assertEquals(dzien >= 1 && dzien <= dni ? Byte.valueOf((byte) dzien) : null, t.getValueAt(i / 7, i % 7));
        }
    }

    private static Component komorka(JTable t, int r, int c) {
        // prepareRenderer returns the component as drawn for that cell, with selection applied, so
        // its colours can be read.
        return t.prepareRenderer(t.getCellRenderer(r, c), r, c);
    }

    @Test
    public void startPokazujeTeraz() {
        long przed = System.currentTimeMillis();
        CalendarPanel p = new CalendarPanel();
        long po = System.currentTimeMillis();
        // getTime is built from the month list, the year, the selected cell and the spinners.
        long teraz = p.getTime();
        // The times read just before and after construction bound the time the new panel shows.
        assertTrue(teraz >= przed && teraz <= po);
    }

    @Test
    public void setTimeUstawiaMiesiacRokGodzineIDzien() {
        CalendarPanel p = new CalendarPanel();
        p.setTime(czas(2027, Calendar.MARCH, 15, 8, 5));
        assertEquals(Calendar.MARCH, miesiace(p).getSelectedIndex());
        Calendar rok = Calendar.getInstance();
        // The year spinner holds a Date, so the year is read through a Calendar.
        rok.setTime((Date) spinner(p, 1, 1).getValue());
        assertEquals(2027, rok.get(Calendar.YEAR));
        assertEquals((byte) 8, spinner(p, 2, 0).getValue());
        assertEquals((byte) 5, spinner(p, 2, 2).getValue());
        JTable t = tabela(p);
        assertEquals((byte) 15, t.getValueAt(t.getSelectedRow(), t.getSelectedColumn()));
        sprawdzSiatke(t, 2027, Calendar.MARCH);
    }

    @Test
    public void getTimeCzytaKomorkeISpinneryAPustaDajeDzienPierwszy() {
        CalendarPanel p = new CalendarPanel();
        p.setTime(czas(2027, Calendar.MARCH, 15, 8, 5));
        JTable t = tabela(p);
        spinner(p, 2, 0).setValue((byte) 21);
        spinner(p, 2, 2).setValue((byte) 30);
        // March 2027 starts on a Monday, so cell (2, 3) is day 2*7+3+1 = 18.
        t.changeSelection(2, 3, false, false);
        Byte dzien = (Byte) t.getValueAt(2, 3);
        assertEquals(czas(2027, Calendar.MARCH, dzien, 21, 30), p.getTime());
        // March 2027 ends in the fifth row, so the last row is blank.
        t.changeSelection(5, 6, false, false);
        // A blank cell makes getTime fall back to day 1 while keeping the hour and minute.
        assertEquals(czas(2027, Calendar.MARCH, 1, 21, 30), p.getTime());
    }

    @Test
    public void wierszeChowajaSieIPokazuja() {
        CalendarPanel p = new CalendarPanel();
        p.setTimePanelVisible(false);
        // Hiding the time row must leave the month row visible, and each row is switched on its
        // own.
        assertFalse(p.getComponent(2).isVisible());
        assertTrue(p.getComponent(1).isVisible());
        p.setMonthPanelVisible(false);
        assertFalse(p.getComponent(1).isVisible());
        p.setTimePanelVisible(true);
        p.setMonthPanelVisible(true);
        assertTrue(p.getComponent(1).isVisible() && p.getComponent(2).isVisible());
    }

    @Test
    public void wyborMiesiacaPo31StyczniaDajeLuty() {
        CalendarPanel p = new CalendarPanel();
        p.setTime(czas(2027, Calendar.JANUARY, 31, 14, 45));
        // Changing only the month on a lenient Calendar set to 31 January would roll over to 3
        // March, but the grid must show February.
        miesiace(p).setSelectedIndex(Calendar.FEBRUARY);
        sprawdzSiatke(tabela(p), 2027, Calendar.FEBRUARY);
    }

    @Test
    public void zmianaRokuPo29LutegoDajeLuty() {
        CalendarPanel p = new CalendarPanel();
        p.setTime(czas(2028, Calendar.FEBRUARY, 29, 14, 45));
        JSpinner rok = spinner(p, 1, 1);
        // 2028 is a leap year and 2029 has no 29 February; the month list must stay on February.
        rok.setValue(rok.getNextValue());
        assertEquals(Calendar.FEBRUARY, miesiace(p).getSelectedIndex());
        sprawdzSiatke(tabela(p), 2029, Calendar.FEBRUARY);
    }

    @Test
    public void komorkiOdPoniedzialkuZSobotaNiebieskaINiedzielaCzerwona() {
        Locale dawny = Locale.getDefault();
        // The US locale starts weeks on Sunday, so this checks the grid still puts Monday first;
        // finally restores the old default for other tests.
        Locale.setDefault(Locale.US);
        try {
            CalendarPanel p = new CalendarPanel();
            p.setTime(czas(2026, Calendar.DECEMBER, 17, 12, 0));
            JTable t = tabela(p);
            // 1 December 2026 is a Tuesday: second column.
            sprawdzSiatke(t, 2026, Calendar.DECEMBER);
            // Day cells cannot be edited.
            assertFalse(t.isCellEditable(0, 1));
            // In Monday-first order, columns 5 and 6 are Saturday and Sunday.
            assertEquals(Color.BLUE, komorka(t, 0, 5).getForeground());
            assertEquals(Color.RED, komorka(t, 0, 6).getForeground());
            assertEquals(Color.BLACK, komorka(t, 0, 1).getForeground());
            // The 17th, selected by setTime, stands at row 2, column 3.
            Color zaznaczona = komorka(t, 2, 3).getBackground();
            Color zwykla = komorka(t, 2, 2).getBackground();
            // The selected cell is only required to be darker, measured as the sum of its RGB
            // parts, not to match an exact colour.
            assertTrue(zaznaczona.getRed() + zaznaczona.getGreen() + zaznaczona.getBlue()
                    < zwykla.getRed() + zwykla.getGreen() + zwykla.getBlue());
        } finally {
            Locale.setDefault(dawny);
        }
    }
}
