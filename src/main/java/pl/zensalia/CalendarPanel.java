/*
 * A Swing date-and-time picker with three rows: a month box and a year spinner at the top, a 6×7
 * grid of day numbers in the middle, and hour and minute spinners at the bottom. The nested table
 * model owns one Calendar, which is shared state. When the month or year changes, the panel's
 * listeners move the Calendar to day 1 of the chosen month and ask the model to fill the grid
 * again. setTime loads a moment into the Calendar and into every control. getTime rebuilds the
 * moment from the selected cell, the month box, the year spinner and the time spinners.
 */
package pl.zensalia;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;

public class CalendarPanel extends javax.swing.JPanel implements ActionListener ,ChangeListener{

    /**
     * Holds the grid contents and the shared Calendar. The table uses it both as model and as cell
     * renderer, so it must exist before initComponents runs, and field initializers guarantee
     * that.
     */
    private CalendarModel calModel = new CalendarModel();
    
    /**
     * Shows the panel alone in a frame, starting at the current time.
     */
    public static void main(String[] args) throws InterruptedException {
        JFrame f = new JFrame();
        CalendarPanel cp = new CalendarPanel();
        f.add(cp);
        f.pack();
        f.setVisible(true);
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }
  
    public CalendarPanel() {
        initComponents();
        // Runs after initComponents because setTime writes to the controls that initComponents
        // creates.
        setTime(System.currentTimeMillis());
    }
    
    public void setTimePanelVisible(boolean flag)
    {
        // Hiding the hour and minute row leaves its spinners in place, so getTime still reads
        // whatever hour and minute they hold.
        dolPanel.setVisible(flag);
    }
    
    public void setMonthPanelVisible(boolean flag)
    {
        goraPanel.setVisible(flag);
    }
    
    /**
     * Setting the month box and year spinner can fire their listeners, which move the Calendar to
     * day 1 and refill the grid. For that reason calModel.setTime runs last: it resets the
     * Calendar to time, lays out the month again and returns the cell holding the day, which then
     * becomes the selection.
     */
    public void setTime(long time)
    {
        calModel.cal.setTimeInMillis(time);
        comMies.setSelectedIndex(calModel.cal.get(Calendar.MONTH));
        spiRok.setValue(calModel.cal.getTime());
        // The spinners use Byte models, so values are narrowed to byte; hours 0-23 and minutes
        // 0-59 fit.
        spiGodz.setValue((byte)calModel.cal.get(Calendar.HOUR_OF_DAY));
        spiMin.setValue((byte)calModel.cal.get(Calendar.MINUTE));
        int []rc = calModel.setTime(time);
        calTable.changeSelection(rc[0], rc[1], false, false);
    }

    public long getTime()
    {
        // An empty cell, whether a lead-in or a trailing slot, gives null, and getTime falls back
        // to day 1. Seconds and milliseconds are never set here, so they keep whatever the
        // Calendar last held.
        Byte dzien = (Byte)calTable.getValueAt(calTable.getSelectedRow(),calTable.getSelectedColumn());
        if(dzien == null)calModel.cal.set(Calendar.DAY_OF_MONTH,1);
        else calModel.cal.set(Calendar.DAY_OF_MONTH, dzien);
        calModel.cal.set(Calendar.MONTH, comMies.getSelectedIndex());
        
        
        // Only the year of the spinner's Date is used; its other fields are ignored.
        Calendar cal =Calendar.getInstance();
        cal.setTime((Date)spiRok.getValue());
        calModel.cal.set(Calendar.YEAR, cal.get(Calendar.YEAR));
        calModel.cal.set(Calendar.HOUR_OF_DAY, (Byte)spiGodz.getValue());
        calModel.cal.set(Calendar.MINUTE,(Byte) spiMin.getValue());
        return calModel.cal.getTimeInMillis();
    }
    
    private void initComponents() {

        calTable = new javax.swing.JTable(calModel);
        goraPanel = new javax.swing.JPanel();
        comMies = new javax.swing.JComboBox<String>();
        spiRok = new javax.swing.JSpinner();
        dolPanel = new javax.swing.JPanel();
        spiGodz = new javax.swing.JSpinner();
        dwukropek = new javax.swing.JLabel();
        spiMin = new javax.swing.JSpinner();

        // Every child copies this font through getFont(), so changing it here restyles the whole
        // picker.
        setFont(new java.awt.Font("Courier New", java.awt.Font.BOLD, 24)); // NOI18N
        setLayout(new java.awt.BorderLayout());

        calTable.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        calTable.setFont(getFont());
        calTable.setModel(calModel);
        // The seven columns come from the model's 6-by-7 size.
        for(int c=0;c<7;c++)
            calTable.getColumnModel().getColumn(c).setPreferredWidth(30);
        calTable.setRowHeight(30);
        // Cell-only single selection allows at most one picked day, which is what getTime reads.
        calTable.setRowSelectionAllowed(false);
        calTable.setCellSelectionEnabled(true);
        calTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // getColumnClass returns Byte for every column, so this renderer draws every cell.
        calTable.setDefaultRenderer(Byte.class, calModel);
        add(calTable, java.awt.BorderLayout.CENTER);

        comMies.setFont(getFont());
        comMies.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Styczeń","Luty", "Marzec", "Kwiecień", "Maj", "Czerwiec", "Lipiec", "Sierpień", "Wrzesień", "Październik", "Listopad", "Grudzień" }));
        comMies.addActionListener(this);
        goraPanel.add(comMies);

        spiRok.setFont(getFont());
        // A date model that steps by YEAR, shown through a yyyy editor, acts as a year spinner;
        // both the listener and getTime read only the year from its Date.
        spiRok.setModel(new javax.swing.SpinnerDateModel(new java.util.Date(), null, null, java.util.Calendar.YEAR));
        spiRok.setEditor(new javax.swing.JSpinner.DateEditor(spiRok, "yyyy"));
        spiRok.addChangeListener(this);
        goraPanel.add(spiRok);

        
        add(goraPanel, java.awt.BorderLayout.NORTH);

        spiGodz.setFont(getFont());
        // These Byte bounds are why setTime casts to byte and getTime casts the value to Byte.
        spiGodz.setModel(new javax.swing.SpinnerNumberModel(Byte.valueOf((byte) 0), Byte.valueOf((byte) 0), Byte.valueOf((byte) 23), Byte.valueOf((byte) 1)));
        dolPanel.add(spiGodz);

        dwukropek.setFont(getFont());
        dwukropek.setText(":");
        dolPanel.add(dwukropek);

        spiMin.setFont(getFont());
        spiMin.setModel(new javax.swing.SpinnerNumberModel(Byte.valueOf((byte) 0), Byte.valueOf((byte) 0), Byte.valueOf((byte) 59), Byte.valueOf((byte) 1)));
        dolPanel.add(spiMin);

        add(dolPanel, java.awt.BorderLayout.PAGE_END);
    }
    /**
     * The panel listens to the month box and the year spinner itself, so events are routed by
     * their source.
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == comMies) {
            comMiesActionPerformed(evt);
        }
    }
    @Override
    public void stateChanged(ChangeEvent evt) {
        if (evt.getSource() == spiRok) {
            spiRokStateChanged(evt);
        }
    } 
  

    private void comMiesActionPerformed(ActionEvent evt) {
        // Day 1 first, so a held day 29-31 can't roll the calendar into the next month.
        calModel.cal.set(Calendar.DAY_OF_MONTH, 1);
        calModel.cal.set(Calendar.MONTH, comMies.getSelectedIndex());
        calModel.rozklad();            
    }                                        

    /**
     * Day 1 is set before the year so that 29 February can't roll into March when moving to a
     * non-leap year.
     */
    private void spiRokStateChanged(javax.swing.event.ChangeEvent evt) {                                    
        Calendar cal = Calendar.getInstance();
        cal.setTime((Date) spiRok.getValue());
        calModel.cal.set(Calendar.DAY_OF_MONTH, 1);
        calModel.cal.set(Calendar.YEAR,cal.get(Calendar.YEAR));
        calModel.rozklad();
    }                                   

 
    private javax.swing.JTable calTable;
    private javax.swing.JComboBox<String> comMies;
    private javax.swing.JPanel dolPanel;
    private javax.swing.JPanel goraPanel;
    private javax.swing.JLabel dwukropek;
    private javax.swing.JSpinner spiGodz;
    private javax.swing.JSpinner spiMin;
    private javax.swing.JSpinner spiRok;


    class CalendarModel extends DefaultTableModel implements javax.swing.table.TableCellRenderer
    {
        /**
         * The panel reads and writes this Calendar directly. Its locale fixes getFirstDayOfWeek,
         * which decides which weekday lands in the grid's first column.
         */
        public Calendar cal = Calendar.getInstance(new java.util.Locale("pl", "PL"));
        /**
         * One label is reused for every cell and reconfigured on each render call.
         */
        private JLabel label = new JLabel();
        /**
         * Row and column of the Calendar's day in the grid, written by rozklad. setTime returns
         * this same array each time.
         */
        public int []rc = new int[2];
        
        public CalendarModel() {
            // Six rows of seven cover any month: at most six lead-in days plus 31 days fill 37 of
            // the 42 cells.
            super(6,7);
            label.setOpaque(true);
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            return Byte.class;
        }       
        /**
         * Lays out the month that contains time and returns rc, pointing at that day's cell.
         */
        public int[] setTime(long time)
        {
            cal.setTimeInMillis(time);
            rozklad();
            return rc;
        }
        /**
         * Takes a 1-based month, hence mies-1. It only moves the Calendar and does not refill the
         * grid.
         */
        private void rozklad(byte mies, int rok)
        {
            cal.set(Calendar.MONTH,mies-1);
            cal.set(Calendar.YEAR,rok);
        }
        
        // Fills the grid with the days of the current month and restores the calendar afterwards
        private void rozklad()
        {
              // Clearing first leaves the cells after the month's last day empty, because the walk
              // below stops there.
              for(int i=0;i<getRowCount();i++)
                  for(int j=0;j<getColumnCount();j++)
                      this.setValueAt(null, i, j);
            
             int mies = cal.get(Calendar.MONTH)+1;
             int rok  = cal.get(Calendar.YEAR);
             int dzien = cal.get(Calendar.DAY_OF_MONTH);
             // Reading mies, rok and dzien before moving cal lets the walk below change cal
             // freely; the last three lines of the method put these values back.
             cal.set(Calendar.DATE, 1);
             int row = 0,col =0;
             int dTyg = cal.get(Calendar.DAY_OF_WEEK);
             int pdTyg = cal.getFirstDayOfWeek();
             // step back to the first day of the week containing the 1st
             while(dTyg!=pdTyg){
                cal.add(Calendar.DAY_OF_MONTH, -1);
                dTyg = cal.get(Calendar.DAY_OF_WEEK);
             }       
             for(;;){        
                // The walk goes on through lead-in days of the previous month (mies-2) and days of
                // this month (mies-1). The year test covers January, whose lead-in days fall in
                // December of the year before (month 11, not -1). The first day of the next month
                // fails all three tests and ends the loop, including after December, since that
                // January belongs to a later year. Example: if the 1st is a Wednesday, cells (0,0)
                // and (0,1) stay empty, day 1 lands at (0,2) and day 31 at (4,4).
                if((cal.get(Calendar.MONTH) == mies-2)||(cal.get(Calendar.MONTH) == mies-1)||(cal.get(Calendar.YEAR)<rok)) 
                {
                    if(cal.get(Calendar.MONTH) == mies-1)
                    {
                        byte dom =(byte)cal.get(Calendar.DAY_OF_MONTH);
                        setValueAt(dom, row, col);
                        // Records where the remembered day lands so that the caller can select it.
                        if(dom==dzien){
                            rc[0]=row;
                            rc[1]=col;
                        }
                    }else setValueAt(null, row, col);
                    // Adding to DAY_OF_YEAR rolls over month and year ends, so the walk crosses
                    // them without special cases.
                    cal.add(Calendar.DAY_OF_YEAR, 1);
                    if(col==6)
                    {
                        col= 0;
                        row++;
                    } else col++;                
                }else break;
            }
            cal.set(Calendar.MONTH,mies-1);
            cal.set(Calendar.YEAR,rok);
            cal.set(Calendar.DAY_OF_MONTH, dzien);
        }      
        @Override
        public Component getTableCellRendererComponent(javax.swing.JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // The table's font is applied on every call because a single label serves every cell.
            label.setFont(table.getFont());
            if(value==null) label.setText(null);
            else label.setText(value.toString());
            // There is no background on a table model, so getBackground here is the enclosing
            // panel's; the selected day shows a darker shade of it.
            if(isSelected)label.setBackground(getBackground().darker());
            else label.setBackground(getBackground());
            // Colours the last two columns: the model's Polish calendar starts its weeks on Monday,
            // so these are Saturday and Sunday.
            if(column==6) label.setForeground(Color.RED);
            else if(column==5) label.setForeground(Color.BLUE);
            else label.setForeground(Color.BLACK);
            return label;
       }
    }
}
