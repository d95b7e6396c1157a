/*
 * Builds a search dialog with two input panels, one for magnetic and one for conductor materials,
 * each with its own Search and reset buttons. Four small listener classes route those button
 * events to searchMagnetic, searchConductor, resetMagneticFields and resetConductorFields. A
 * search trims every field and needs at least one non-empty entry. It then appends one condition
 * per entered text or numeric range to a SELECT on one table, and it stops with a message at the
 * first number that fails to parse. On success the query text goes to the GeckoDB passed in, the
 * result list goes to the owning GeckoDBGUI, and the dialog disposes itself.
 */
package gecko.geckodb.gui;

import gecko.geckodb.GeckoDB;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * Every form component is kept as a field because the search and reset methods run later from
 * button events and must read or clear the entries that initComponents built.
 */
public class MaterialSearchDialog extends JDialog{

    
    /**
     * Set once by the constructor and used only by the two search methods, which hand it the
     * finished query text.
     */
    GeckoDB db; //database
    /**
     * The owning window: it is passed to super as the JDialog owner, and each search result is
     * sent to it through its refresh methods.
     */
    GeckoDBGUI gui;
    
    //Components of the form
    private JLabel bmaxLabel;
    /**
     * Clears the ten conductor text fields through ConductorResetListener; it builds no query.
     */
    private JButton conductorResetButton;
    private JLabel conductorManufacturerLabel;
    /**
     * The four conductor parameter labels share one row beneath their min/max field pairs.
     */
    private JLabel t0Label;
    private JLabel lambdaLabel;
    private JLabel alphaLabel;
    private JLabel rho0Label;
    private JButton conductorSearchButton;
    private JButton magneticSearchButton;
    private JButton magneticResetButton;
    /**
     * Placed left of the µ upper-bound field; the Bmax upper-bound field shares its row, so this
     * one "<" marks both upper bounds.
     */
    private JLabel magneticLessLabel;
    /**
     * Placed left of the µ lower-bound field; the Bmax lower-bound field shares its row, so this
     * one ">" marks both lower bounds.
     */
    private JLabel magneticGreaterLabel;
    private JLabel magneticManufacturerLabel;
    private JLabel magneticNameLabel;
    private JLabel conductorNameLabel;
    private JLabel initialMuLabel;
    /**
     * Sits on the row of upper-bound fields in the conductor panel.
     */
    private JLabel conductorLessLabel;
    /**
     * Sits on the row of lower-bound fields in the conductor panel.
     */
    private JLabel conductorGreaterLabel;
    private JPanel magneticPanel;
    private JPanel conductorPanel;
    private JLabel titleLabel;
    private JTabbedPane jTabbedPane1;
    /**
     * Conductor inputs: name and manufacturer are matched exactly, and each Min/Max pair bounds
     * one numeric column, RHO_0, TEMP_0, TEMP_COEFF or LAMBDA.
     */
    private JTextField conductorNameField;
    private JTextField conductorLambdaMaxField;
    private JTextField conductorAlphaMaxField;
    private JTextField conductorT0MinField;
    private JTextField conductorRho0MaxField;
    private JTextField conductorRho0MinField;
    /**
     * Magnetic inputs: name and manufacturer are matched exactly, the µ pair bounds INITIAL_MU and
     * the bmax pair bounds BMAX.
     */
    private JTextField magneticNameField;
    private JTextField magneticManufacturerField;
    /**
     * Lower Bmax bound; it becomes either BMAX >= value or the first operand of a BMAX BETWEEN.
     */
    private JTextField bmaxMinField;
    private JTextField bmaxMaxField;
    /**
     * Upper µ bound; it becomes either INITIAL_MU <= value or the second operand of an INITIAL_MU
     * BETWEEN.
     */
    private JTextField magneticMuMaxField;
    private JTextField magneticMuMinField;
    private JTextField conductorLambdaMinField;
    private JTextField conductorAlphaMinField;
    private JTextField conductorT0MaxField;
    private JTextField conductorManufacturerField;
    
    /**
     * Passes the GeckoDBGUI to JDialog as owner, and when modal is true, showing the dialog blocks
     * input to the other windows until it is disposed. The dialog is not made visible here, so the
     * caller must show it.
     */
    public MaterialSearchDialog(GeckoDBGUI parent, boolean modal, GeckoDB db){
        super(parent,modal);
        this.db=db;
        this.gui = parent;
        
        // Must run before any listener can fire, because the search and reset methods dereference
        // the fields it creates.
        initComponents();
        setTitle("Search");
    }
    
    /**
     * Creates every component, configures the components, wires the four buttons to their
     * listeners, lays out the two panels and the content pane with GroupLayout, and finally packs
     * the window.
     */
    private void initComponents(){
        // Everything is constructed before any layout call, because each GroupLayout below refers
        // to these fields.
        jTabbedPane1 = new JTabbedPane();
        magneticPanel = new JPanel();
        magneticNameField = new JTextField();
        magneticManufacturerField = new JTextField();
        magneticMuMinField = new JTextField();
        magneticMuMaxField = new JTextField();
        bmaxMinField = new JTextField();
        bmaxMaxField = new JTextField();
        magneticNameLabel = new JLabel();
        magneticManufacturerLabel = new JLabel();
        initialMuLabel = new JLabel();
        bmaxLabel = new JLabel();
        magneticSearchButton = new JButton();
        magneticResetButton = new JButton();
        magneticGreaterLabel = new JLabel();
        magneticLessLabel = new JLabel();
        conductorPanel = new JPanel();
        conductorSearchButton = new JButton();
        conductorResetButton = new JButton();
        conductorNameField = new JTextField();
        conductorNameLabel = new JLabel();
        conductorManufacturerField = new JTextField();
        conductorManufacturerLabel = new JLabel();
        conductorRho0MinField = new JTextField();
        conductorRho0MaxField = new JTextField();
        rho0Label = new JLabel();
        conductorT0MinField = new JTextField();
        conductorT0MaxField = new JTextField();
        conductorAlphaMinField = new JTextField();
        conductorLambdaMinField = new JTextField();
        conductorAlphaMaxField = new JTextField();
        conductorLambdaMaxField = new JTextField();
        t0Label = new JLabel();
        alphaLabel = new JLabel();
        lambdaLabel = new JLabel();
        conductorGreaterLabel = new JLabel();
        conductorLessLabel = new JLabel();
        titleLabel = new JLabel();

        // Closing the window releases it rather than only hiding it, which is the same effect as
        // the dispose call after a completed search.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // Light yellow behind the magnetic inputs; the conductor panel gets a green tone, which
        // keeps the two forms visually apart.
        magneticPanel.setBackground(new java.awt.Color(255, 255, 153));

        magneticNameLabel.setText("Name");

        magneticManufacturerLabel.setText("Manufacturer");

        // The escape is the micro sign, so the label reads µ r,i.
        initialMuLabel.setText("\u00b5 r,i");

        bmaxLabel.setText("Bmax");

        magneticSearchButton.setText("Search");
        // Each button gets its own small listener object that holds this dialog; validation and
        // querying happen in searchMagnetic.
        magneticSearchButton.addActionListener(new MagneticSearchListener(this));

        // An 8-point plain font makes reset visibly smaller than the Search button.
        magneticResetButton.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 8));
        magneticResetButton.setText("reset");
        // Reset only clears the six magnetic fields; it neither queries nor closes the dialog.
        magneticResetButton.addActionListener(new MagneticResetListener(this));

        magneticGreaterLabel.setText(">");

        magneticLessLabel.setText("<");

        // GroupLayout needs a horizontal and a vertical group, and every component added must
        // appear in both, otherwise layout fails when the dialog is displayed.
        GroupLayout magneticPanelLayout = new GroupLayout(magneticPanel);
        magneticPanel.setLayout(magneticPanelLayout);
        // Left to right: the name field over its label, the manufacturer field over its label, a
        // stretchable gap, the ">" and "<" labels beside the µ min and max fields, and last the
        // Bmax fields with the Search button. The reset button sits right-aligned below the left
        // block, 36 pixels from the Bmax column.
        magneticPanelLayout.setHorizontalGroup(
            magneticPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, magneticPanelLayout.createSequentialGroup()
                .addGroup(magneticPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(magneticPanelLayout.createSequentialGroup()
                        .addGroup(magneticPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addGroup(magneticPanelLayout.createSequentialGroup()
                                .addGap(218, 218, 218)
                                .addComponent(initialMuLabel, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE))
                            .addGroup(GroupLayout.Alignment.LEADING, magneticPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(magneticPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(magneticNameField, GroupLayout.PREFERRED_SIZE, 57, GroupLayout.PREFERRED_SIZE)
                                    .addGroup(magneticPanelLayout.createSequentialGroup()
                                        .addGap(10, 10, 10)
                                        .addComponent(magneticNameLabel)))
                                .addGap(31, 31, 31)
                                .addGroup(magneticPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(magneticManufacturerField, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(magneticManufacturerLabel))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(magneticPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(magneticPanelLayout.createSequentialGroup()
                                        .addComponent(magneticGreaterLabel)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(magneticMuMinField, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE))
                                    .addGroup(magneticPanelLayout.createSequentialGroup()
                                        .addComponent(magneticLessLabel)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(magneticMuMaxField, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)))
                                .addGap(14, 14, 14)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(magneticPanelLayout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(magneticResetButton)
                        .addGap(36, 36, 36)))
                .addGroup(magneticPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(magneticSearchButton)
                    .addGroup(magneticPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(bmaxMinField, GroupLayout.DEFAULT_SIZE, 57, Short.MAX_VALUE)
                        .addComponent(bmaxMaxField))
                    .addGroup(magneticPanelLayout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(bmaxLabel)))
                .addGap(14, 14, 14))
        );
        // Top to bottom: the name and manufacturer fields with their labels beneath, next to two
        // rows that hold the lower bounds with ">" and the upper bounds with "<". Below them come
        // the µ and Bmax labels, then a stretchable gap, then reset and Search on one baseline.
        magneticPanelLayout.setVerticalGroup(
            magneticPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(magneticPanelLayout.createSequentialGroup()
                .addGroup(magneticPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(magneticPanelLayout.createSequentialGroup()
                        .addGap(23, 23, 23)
                        .addGroup(magneticPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(magneticNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(magneticManufacturerField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(magneticPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(magneticNameLabel, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                            .addComponent(magneticManufacturerLabel)))
                    .addGroup(magneticPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(magneticPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(magneticMuMinField, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                            .addGroup(magneticPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(bmaxMinField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(magneticGreaterLabel)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(magneticPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(magneticMuMaxField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGroup(magneticPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(bmaxMaxField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(magneticLessLabel)))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(magneticPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(initialMuLabel)
                    .addComponent(bmaxLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(magneticPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(magneticResetButton, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                    .addComponent(magneticSearchButton))
                .addContainerGap())
        );

        // Green tone behind the conductor inputs, set apart from the yellow magnetic panel.
        conductorPanel.setBackground(new java.awt.Color(153, 255, 204));

        conductorSearchButton.setText("Search");
        // Routes the conductor Search button to searchConductor through its own listener.
        conductorSearchButton.addActionListener(new ConductorSearchListener(this));

        conductorResetButton.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 8));
        conductorResetButton.setText("reset");
        // Reset clears all ten conductor fields and leaves the magnetic panel untouched.
        conductorResetButton.addActionListener(new ConductorResetListener(this));

        conductorNameLabel.setText("Name");

        conductorManufacturerLabel.setText("Manufacturer");

        // Each label stands over its own field pair: ρ0 over the RHO_0 bounds, T0 over TEMP_0, α
        // over TEMP_COEFF and λ over LAMBDA.
        rho0Label.setText("ρ0");

        t0Label.setText("T0");

        alphaLabel.setText("α");

        lambdaLabel.setText("λ");

        // This single ">"/"<" pair labels all four min/max columns of the panel.
        conductorGreaterLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14));
        // Bold 14-point text keeps the single sign visible beside the row of four lower-bound
        // fields.
        conductorGreaterLabel.setText(">");

        conductorLessLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14));
        conductorLessLabel.setText("<");

        // The same GroupLayout rule applies here: each component below appears in both the
        // horizontal and the vertical group.
        GroupLayout conductorPanelLayout = new GroupLayout(conductorPanel);
        conductorPanel.setLayout(conductorPanelLayout);
        // Left to right: the name and manufacturer columns, the shared ">"/"<" column, the ρ0 and
        // T0 pairs, a gap of at least 17 pixels that absorbs extra width, then the α and λ pairs.
        // Reset aligns right under the left block and Search aligns right under the right block.
        conductorPanelLayout.setHorizontalGroup(
            conductorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(conductorPanelLayout.createSequentialGroup()
                .addGap(18, 18, 18)
                .addGroup(conductorPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(conductorPanelLayout.createSequentialGroup()
                        .addGroup(conductorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(conductorNameField, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
                            .addGroup(conductorPanelLayout.createSequentialGroup()
                                .addGap(10, 10, 10)
                                .addComponent(conductorNameLabel)))
                        .addGap(18, 18, 18)
                        .addGroup(conductorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(conductorManufacturerField, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                            .addComponent(conductorManufacturerLabel))
                        .addGap(18, 18, 18)
                        .addGroup(conductorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(conductorLessLabel)
                            .addComponent(conductorGreaterLabel))
                        .addGroup(conductorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(conductorPanelLayout.createSequentialGroup()
                                .addGap(32, 32, 32)
                                .addComponent(rho0Label)
                                .addGap(34, 34, 34))
                            .addGroup(GroupLayout.Alignment.TRAILING, conductorPanelLayout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(conductorPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(conductorRho0MaxField, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(conductorRho0MinField, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)))
                        .addGroup(conductorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addGroup(conductorPanelLayout.createSequentialGroup()
                                .addGap(10, 10, 10)
                                .addComponent(t0Label))
                            .addComponent(conductorT0MinField, GroupLayout.DEFAULT_SIZE, 37, Short.MAX_VALUE)
                            .addComponent(conductorT0MaxField)))
                    .addComponent(conductorResetButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 17, Short.MAX_VALUE)
                .addGroup(conductorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, conductorPanelLayout.createSequentialGroup()
                        .addGroup(conductorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(GroupLayout.Alignment.TRAILING, conductorPanelLayout.createSequentialGroup()
                                .addComponent(alphaLabel)
                                .addGap(30, 30, 30))
                            .addGroup(GroupLayout.Alignment.TRAILING, conductorPanelLayout.createSequentialGroup()
                                .addGroup(conductorPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(conductorAlphaMaxField, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(conductorAlphaMinField, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)))
                        .addGroup(conductorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addGroup(conductorPanelLayout.createSequentialGroup()
                                .addGap(10, 10, 10)
                                .addComponent(lambdaLabel))
                            .addComponent(conductorLambdaMinField, GroupLayout.DEFAULT_SIZE, 39, Short.MAX_VALUE)
                            .addComponent(conductorLambdaMaxField)))
                    .addComponent(conductorSearchButton, GroupLayout.Alignment.TRAILING))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Top to bottom: a row of lower-bound fields baseline-aligned with ">", a row of
        // upper-bound fields with "<", the four parameter labels, a gap of at least 16 pixels that
        // takes spare height, and the two buttons.
        conductorPanelLayout.setVerticalGroup(
            conductorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, conductorPanelLayout.createSequentialGroup()
                .addGroup(conductorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(conductorPanelLayout.createSequentialGroup()
                        .addGap(21, 21, 21)
                        .addGroup(conductorPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(conductorNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(conductorManufacturerField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(conductorPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(conductorNameLabel)
                            .addComponent(conductorManufacturerLabel)))
                    .addGroup(conductorPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(conductorPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(conductorRho0MinField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(conductorT0MinField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(conductorAlphaMinField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(conductorLambdaMinField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(conductorGreaterLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(conductorPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(conductorRho0MaxField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(conductorT0MaxField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(conductorAlphaMaxField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(conductorLambdaMaxField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(conductorLessLabel))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(conductorPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(rho0Label)
                    .addComponent(alphaLabel)
                    .addComponent(lambdaLabel)
                    .addComponent(t0Label))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 16, Short.MAX_VALUE)
                .addGroup(conductorPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(conductorSearchButton)
                    .addComponent(conductorResetButton))
                .addContainerGap())
        );

        // A centered, 14-point blue title above both panels.
        titleLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14));
        titleLabel.setForeground(new java.awt.Color(0, 51, 255));
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setText("Search magnetic or conductor material");

        // The content pane stacks the title, the magnetic panel and the conductor panel, so both
        // forms are visible at once, each with its own Search button.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // All three rows stretch to the full width of the dialog, and the title keeps a container
        // gap on each side.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(magneticPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(conductorPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(titleLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        // The title is fixed at 30 pixels high with an 18-pixel gap below it. The magnetic panel
        // keeps its preferred height, and the conductor panel takes any extra height when the
        // dialog is resized.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(titleLabel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(magneticPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(conductorPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Sizes the dialog to the preferred sizes the layouts compute from the pixel widths above,
        // so it opens fitted to its contents.
        pack();
    }
    
    /**
     * Builds the WHERE clause in a fixed order (name, manufacturer, INITIAL_MU, BMAX), one
     * condition per entered text or range, then queries, hands the rows to the main window and
     * closes. An all-empty form or an unparsable number shows a message and keeps the dialog open.
     * Example: manufacturer X and µ min 2000 give SELECT * FROM APP.MAGNETIC_MATERIAL WHERE
     * MANUFACTURER = 'X' AND INITIAL_MU >= 2000.0.
     */
    final void searchMagnetic(ActionEvent evt) {
        String searchString="SELECT * FROM APP.MAGNETIC_MATERIAL WHERE"; //sql query base
        
        //while true, the next condition is appended without a leading AND
        boolean noConditionYet = true;
        
        // Trimming comes first, so entries of only spaces count as empty, and matched names lose
        // their surrounding blanks.
        String name = magneticNameField.getText().trim();
        String manuf = magneticManufacturerField.getText().trim();
        String muiMin = magneticMuMinField.getText().trim();
        String muiMax = magneticMuMaxField.getText().trim();
        String bmaxMin = bmaxMinField.getText().trim();
        String bmaxMax = bmaxMaxField.getText().trim();
        
        //Check if all the parameters are missing. At least one parameter should be present
        if ( (name.equals(""))&&(manuf.equals(""))&&(muiMin.equals(""))&&(muiMax.equals(""))&&(bmaxMin.equals(""))&&(bmaxMax.equals("")) ) {
            // No query is built and the dialog stays open; because this check runs up front, the
            // WHERE keyword is never left without a condition.
            JOptionPane.showMessageDialog(this, "You must enter at least one parameter in order to use search function!", "Parameters missing", JOptionPane.INFORMATION_MESSAGE);
        }
        else {
            
            // The name must equal the stored value as a whole, with no pattern matching; as the
            // first possible condition it never needs a leading AND.
            if (!name.equals("")) {
                // Each single quote is doubled so the text stays inside the SQL string literal:
                // A'B becomes NAME = 'A''B'.
                searchString=searchString.concat(" NAME = '"+name.replace("'", "''")+"'");
                noConditionYet = false;
            }
            
            if (!manuf.equals("")) {
                // Manufacturer opens the clause only when no name was given; with both entered the
                // text reads NAME = 'a' AND MANUFACTURER  = 'b'.
                if (noConditionYet){
                    searchString=searchString.concat(" MANUFACTURER = '"+manuf.replace("'", "''")+"'");
                    noConditionYet = false;
                }
                else{
                    searchString=searchString.concat(" AND MANUFACTURER  = '"+manuf.replace("'", "''")+"'");
                }
            }
            
            // Zero is only a starting value: each number is parsed before it is used, and a value
            // whose field is empty is never read.
            double bMinVal = 0;
            double bMaxVal = 0;
            double muiMinVal = 0;
            double muiMaxVal = 0;
            
            //INITIAL_MU range: both bounds, or either bound alone
            if((!muiMin.equals(""))||(!muiMax.equals(""))){
                // Both bounds give an inclusive BETWEEN, so min 10 and max 20 append INITIAL_MU
                // BETWEEN 10.0 AND 20.0; when min exceeds max, BETWEEN matches no rows.
                if( (!muiMin.equals(""))&&(!muiMax.equals("")) ){
                    try{
                        // Both values are parsed before anything is appended, so a bad max leaves
                        // the query text unchanged when the catch returns.
                        muiMinVal = Double.parseDouble(muiMin);
                        muiMaxVal = Double.parseDouble(muiMax);
                        if(noConditionYet){
                            // Values are appended in Java's double text form, not as typed: "1e3"
                            // becomes 1000.0 and "20" becomes 20.0.
                            searchString=searchString.concat(" INITIAL_MU BETWEEN "+muiMinVal+" AND "+muiMaxVal);
                            noConditionYet = false;
                        }
                        else{
                            searchString=searchString.concat(" AND INITIAL_MU BETWEEN "+muiMinVal+" AND "+muiMaxVal);
                        }
                    }
                    catch (NumberFormatException e){
                        // The message quotes both raw entries because one catch covers a failure
                        // in either parse.
                        JOptionPane.showMessageDialog(this, "Parameters must be in numerical format!\nPlease check "+muiMin+" or "+muiMax+"!", "Parameters in wrong format", JOptionPane.ERROR_MESSAGE);
                        // Returning skips db.search and dispose, so the user can correct the
                        // entry; the partly built query is just a local and is dropped.
                        return;
                    }
                }
                else{
                    // With only one bound entered, min alone becomes an inclusive >= test and max
                    // alone becomes a <= test.
                    if(!muiMin.equals("")){
                        try{
                        muiMinVal = Double.parseDouble(muiMin);
                        if(noConditionYet){
                            searchString=searchString.concat(" INITIAL_MU >= "+muiMinVal);
                            noConditionYet = false;
                        }
                        else{
                            searchString=searchString.concat(" AND INITIAL_MU >= "+muiMinVal);
                        }
                        }
                        catch (NumberFormatException e){
                            JOptionPane.showMessageDialog(this, "Parameters must be in numerical format!\nPlease check "+muiMin+"!", "Parameters in wrong format", JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    }
                    else{
                        // Reached only when min is empty and max is not, as the outer test
                        // guarantees.
                        try{
                            muiMaxVal = Double.parseDouble(muiMax);
                            if(noConditionYet){
                                searchString=searchString.concat(" INITIAL_MU <= "+muiMaxVal);
                                noConditionYet =false;
                            }
                            else{
                                searchString=searchString.concat(" AND INITIAL_MU <= "+muiMaxVal);
                            }
                        }
                        catch (NumberFormatException e){
                            JOptionPane.showMessageDialog(this, "Parameters must be in numerical format!\nPlease check "+muiMax+"!", "Parameters in wrong format", JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    }
                }
            }
            
            //BMAX range: both bounds, or either bound alone
            if((!bmaxMin.equals(""))||(!bmaxMax.equals(""))){
                // BMAX follows the same three cases as INITIAL_MU and comes after it; µ min 2000
                // with Bmax max 0.4 gives INITIAL_MU >= 2000.0 AND BMAX <= 0.4.
                if( (!bmaxMin.equals(""))&&(!bmaxMax.equals("")) ){
                    try{
                        bMinVal = Double.parseDouble(bmaxMin);
                        bMaxVal = Double.parseDouble(bmaxMax);
                        if (noConditionYet){
                            searchString=searchString.concat(" BMAX BETWEEN "+bMinVal+" AND "+bMaxVal);
                            noConditionYet = false;
                        }
                        else{
                            searchString=searchString.concat(" AND BMAX BETWEEN "+bMinVal+" AND "+bMaxVal);
                        }
                    }
                    catch (NumberFormatException e){
                        // This is the same abort path as for INITIAL_MU: a message, then a return
                        // with nothing sent to the database.
                        JOptionPane.showMessageDialog(this, "Parameters must be in numerical format!\nPlease check "+bmaxMin+" or "+bmaxMax+"!", "Parameters in wrong format", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
                else{
                    // A lone lower bound such as 0.3 appends BMAX >= 0.3, prefixed with AND when
                    // an earlier condition exists.
                    if(!bmaxMin.equals("")){
                        try{
                        bMinVal = Double.parseDouble(bmaxMin);
                        if(noConditionYet){
                            searchString=searchString.concat(" BMAX >= "+bMinVal);
                            noConditionYet =false;
                        }
                        else{
                            searchString=searchString.concat(" AND BMAX >= "+bMinVal);
                        }
                        }
                        catch (NumberFormatException e){
                            JOptionPane.showMessageDialog(this, "Parameters must be in numerical format!\nPlease check "+bmaxMin+"!", "Parameters in wrong format", JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    }
                    else{
                        try{
                            // A lone upper bound appends BMAX <= value, prefixed with AND when
                            // needed.
                            bMaxVal = Double.parseDouble(bmaxMax);
                            if(noConditionYet){
                                searchString=searchString.concat(" BMAX <= "+bMaxVal);
                                noConditionYet =false;
                            }
                            else{
                                searchString=searchString.concat(" AND BMAX <= "+bMaxVal);
                            }
                        }
                        catch (NumberFormatException e){
                            JOptionPane.showMessageDialog(this, "Parameters must be in numerical format!\nPlease check "+bmaxMax+"!", "Parameters in wrong format", JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    }
                }
            }
            
            //query results
            List queryResult = db.search(searchString, "Magnetic Materials");
            // db.search gets the finished query and the label Magnetic Materials; its result list
            // goes directly to the main window's magnetic list.
            gui.refreshMagneticMaterialsList(queryResult);
            // Dispose is reached only after a search has run, because every error path returned
            // earlier.
            this.dispose();
            
        }
    }

    /**
     * Follows the same procedure as searchMagnetic, over APP.CONDUCTOR_MATERIAL with ten fields:
     * name, manufacturer, then ranges on RHO_0, TEMP_0, TEMP_COEFF and LAMBDA in that order.
     * Example: ρ0 max 2e-8 and λ min 300 give WHERE RHO_0 <= 2.0E-8 AND LAMBDA >= 300.0.
     */
    final void searchConductor(ActionEvent evt) {
        String searchString="SELECT * FROM APP.CONDUCTOR_MATERIAL WHERE"; //sql query base
        //while true, the next condition is appended without a leading AND
        boolean noConditionYet = true;
        
        // Every text is trimmed, so entries of only blanks count as missing in each test below.
        String name = conductorNameField.getText().trim();
        String manuf = conductorManufacturerField.getText().trim();
        String rho0Min = conductorRho0MinField.getText().trim();
        String rho0Max = conductorRho0MaxField.getText().trim();
        String t0Min = conductorT0MinField.getText().trim();
        String t0Max = conductorT0MaxField.getText().trim();
        String alphaMin = conductorAlphaMinField.getText().trim();
        String alphaMax = conductorAlphaMaxField.getText().trim();
        String lambdaMin = conductorLambdaMinField.getText().trim();
        String lambdaMax = conductorLambdaMaxField.getText().trim();
        
        
        //Check if all the parameters are missing. At least one parameter should be present
        if ( (name.equals(""))&&(manuf.equals(""))&&(rho0Min.equals(""))&&(rho0Max.equals(""))&&(t0Min.equals(""))&&(t0Max.equals(""))&&(alphaMin.equals("")) &&(alphaMax.equals(""))&&(lambdaMin.equals(""))&&(lambdaMax.equals("")) ) {
            // With all ten entries empty no condition could follow WHERE, so the method stops here
            // and the dialog stays open.
            JOptionPane.showMessageDialog(this, "You must enter at least one parameter in order to use search function!", "Parameters missing", JOptionPane.INFORMATION_MESSAGE);
        }
        else {
            
            if (!name.equals("")) {
                // Quotes are doubled as in the magnetic search, which keeps the entered text
                // inside the literal.
                searchString=searchString.concat(" NAME = '"+name.replace("'", "''")+"'");
                noConditionYet = false;
            }
            
            if (!manuf.equals("")) {
                // Manufacturer comes first only when no name was entered; otherwise it is joined
                // with AND.
                if (noConditionYet){
                    searchString=searchString.concat(" MANUFACTURER = '"+manuf.replace("'", "''")+"'");
                    noConditionYet = false;
                }
                else{
                    searchString=searchString.concat(" AND MANUFACTURER  = '"+manuf.replace("'", "''")+"'");
                }
            }
            
            // Zero is a starting value only; each number is parsed before use, and a value is
            // never read while its field is empty.
            double rho0MinVal = 0;
            double rho0MaxVal= 0;
            double t0MinVal = 0;
            double t0MaxVal = 0;
            double alphaMinVal = 0;
            double alphaMaxVal = 0;
            double lambdaMinVal = 0;
            double lambdaMaxVal = 0;
            
            //RHO_0 range: both bounds, or either bound alone
            if((!rho0Min.equals(""))||(!rho0Max.equals(""))){
                // Both ρ0 bounds give an inclusive BETWEEN; for example 1e-8 and 3e-8 append RHO_0
                // BETWEEN 1.0E-8 AND 3.0E-8.
                if( (!rho0Min.equals(""))&&(!rho0Max.equals("")) ){
                    try{
                        rho0MinVal = Double.parseDouble(rho0Min);
                        rho0MaxVal = Double.parseDouble(rho0Max);
                        if(noConditionYet){
                            searchString=searchString.concat(" RHO_0 BETWEEN "+rho0MinVal+" AND "+rho0MaxVal);
                            noConditionYet = false;
                        }
                        else{
                            searchString=searchString.concat(" AND RHO_0 BETWEEN "+rho0MinVal+" AND "+rho0MaxVal);
                        }
                    }
                    catch (NumberFormatException e){
                        // Either bound may be the bad one, so the message shows both entries as
                        // typed.
                        JOptionPane.showMessageDialog(this, "Parameters must be in numerical format!\nPlease check "+rho0Min+" or "+rho0Max+"!", "Parameters in wrong format", JOptionPane.ERROR_MESSAGE);
                        // Returning before db.search means no query runs and the dialog keeps the
                        // user's entries.
                        return;
                    }
                }
                else{
                    // A lone lower bound becomes RHO_0 >= value, and a lone upper bound becomes
                    // RHO_0 <= value.
                    if(!rho0Min.equals("")){
                        try{
                        rho0MinVal = Double.parseDouble(rho0Min);
                        if(noConditionYet){
                            searchString=searchString.concat(" RHO_0 >= "+rho0MinVal);
                            noConditionYet = false;
                        }
                        else{
                            searchString=searchString.concat(" AND RHO_0 >= "+rho0MinVal);
                        }
                        }
                        catch (NumberFormatException e){
                            JOptionPane.showMessageDialog(this, "Parameters must be in numerical format!\nPlease check "+rho0Min+"!", "Parameters in wrong format", JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    }
                    else{
                        try{
                            rho0MaxVal = Double.parseDouble(rho0Max);
                           if(noConditionYet){
                            searchString=searchString.concat(" RHO_0 <= "+rho0MaxVal);
                            noConditionYet =false;
                        }
                        else{
                            searchString=searchString.concat(" AND RHO_0 <= "+rho0MaxVal);
                        }
                        }
                        catch (NumberFormatException e){
                            JOptionPane.showMessageDialog(this, "Parameters must be in numerical format!\nPlease check "+rho0Max+"!", "Parameters in wrong format", JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    }
                }
            }
            
            //TEMP_0 range: both bounds, or either bound alone
            if((!t0Min.equals(""))||(!t0Max.equals(""))){
                // TEMP_0 takes its bounds from the T0 fields; with both given, the bounds form an
                // inclusive BETWEEN.
                if( (!t0Min.equals(""))&&(!t0Max.equals("")) ){
                    try{
                    t0MinVal = Double.parseDouble(t0Min);
                    t0MaxVal = Double.parseDouble(t0Max);
                    if (noConditionYet){
                            searchString=searchString.concat(" TEMP_0 BETWEEN "+t0MinVal+" AND "+t0MaxVal);
                            noConditionYet = false;
                        }
                        else{
                            searchString=searchString.concat(" AND TEMP_0 BETWEEN "+t0MinVal+" AND "+t0MaxVal);
                        }
                    }
                    catch (NumberFormatException e){
                        JOptionPane.showMessageDialog(this, "Parameters must be in numerical format!\nPlease check "+t0Min+" or "+t0Max+"!", "Parameters in wrong format", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
                else{
                    // T0 min alone appends TEMP_0 >= value, with AND when an earlier condition
                    // exists.
                    if(!t0Min.equals("")){
                        try{
                        t0MinVal = Double.parseDouble(t0Min);
                        if(noConditionYet){
                            searchString=searchString.concat(" TEMP_0 >= "+t0MinVal);
                            noConditionYet =false;
                        }
                        else{
                            searchString=searchString.concat(" AND TEMP_0 >= "+t0MinVal);
                        }
                        }
                        catch (NumberFormatException e){
                            JOptionPane.showMessageDialog(this, "Parameters must be in numerical format!\nPlease check "+t0Min+"!", "Parameters in wrong format", JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    }
                    else{
                        // T0 max alone appends TEMP_0 <= value.
                        try{
                            t0MaxVal = Double.parseDouble(t0Max);
                            if(noConditionYet){
                            searchString=searchString.concat(" TEMP_0 <= "+t0MaxVal);
                            noConditionYet =false;
                        }
                        else{
                            searchString=searchString.concat(" AND TEMP_0 <= "+t0MaxVal);
                        }
                        }
                        catch (NumberFormatException e){
                            JOptionPane.showMessageDialog(this, "Parameters must be in numerical format!\nPlease check "+t0Max+"!", "Parameters in wrong format", JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    }
                }
            }
            
            //TEMP_COEFF range: both bounds, or either bound alone
            if((!alphaMin.equals(""))||(!alphaMax.equals(""))){
                // TEMP_COEFF takes its bounds from the α fields, with the same three cases.
                if( (!alphaMin.equals(""))&&(!alphaMax.equals("")) ){
                    try{
                    alphaMinVal = Double.parseDouble(alphaMin);
                    alphaMaxVal = Double.parseDouble(alphaMax);
                    if (noConditionYet) {
                            searchString=searchString.concat(" TEMP_COEFF BETWEEN "+alphaMinVal+" AND "+alphaMaxVal);
                            noConditionYet = false;
                        }
                        else{
                            searchString=searchString.concat(" AND TEMP_COEFF BETWEEN "+alphaMinVal+" AND "+alphaMaxVal);
                        }
                    }
                    catch (NumberFormatException e){
                        JOptionPane.showMessageDialog(this, "Parameters must be in numerical format!\nPlease check "+alphaMin+" or "+alphaMax+"!", "Parameters in wrong format", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
                else{
                    // α min alone, for example 0.003, appends TEMP_COEFF >= 0.003.
                    if(!alphaMin.equals("")){
                        try{
                        alphaMinVal = Double.parseDouble(alphaMin);
                        if(noConditionYet){
                            searchString=searchString.concat(" TEMP_COEFF >= "+alphaMinVal);
                            noConditionYet = false;
                        }
                        else{
                            searchString=searchString.concat(" AND TEMP_COEFF >= "+alphaMinVal);
                        }
                        }
                        catch (NumberFormatException e){
                            JOptionPane.showMessageDialog(this, "Parameters must be in numerical format!\nPlease check "+alphaMin+"!", "Parameters in wrong format", JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    }
                    else{
                        // With only α max given, the condition is an inclusive <= test.
                        try{
                            alphaMaxVal = Double.parseDouble(alphaMax);
                            if(noConditionYet){
                            searchString=searchString.concat(" TEMP_COEFF <= "+alphaMaxVal);
                            noConditionYet =false;
                        }
                        else{
                            searchString=searchString.concat(" AND TEMP_COEFF <= "+alphaMaxVal);
                        }
                        }
                        catch (NumberFormatException e){
                            JOptionPane.showMessageDialog(this, "Parameters must be in numerical format!\nPlease check "+alphaMax+"!", "Parameters in wrong format", JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    }
                }
            }
            
            //LAMBDA range: both bounds, or either bound alone
            if((!lambdaMin.equals(""))||(!lambdaMax.equals(""))){
                // LAMBDA, from the λ fields, is the last condition; with every entry filled, the
                // clause holds six conditions joined by AND.
                if( (!lambdaMin.equals(""))&&(!lambdaMax.equals("")) ){
                    try{
                    lambdaMinVal = Double.parseDouble(lambdaMin);
                    lambdaMaxVal = Double.parseDouble(lambdaMax);
                    if (noConditionYet) {
                            searchString=searchString.concat(" LAMBDA BETWEEN "+lambdaMinVal+" AND "+lambdaMaxVal);
                            noConditionYet = false;
                        }
                        else{
                            searchString=searchString.concat(" AND LAMBDA BETWEEN "+lambdaMinVal+" AND "+lambdaMaxVal);
                        }
                    }
                    catch (NumberFormatException e){
                        JOptionPane.showMessageDialog(this, "Parameters must be in numerical format!\nPlease check "+lambdaMin+" or "+lambdaMax+"!", "Parameters in wrong format", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
                else{
                    // λ min alone, for example 300, appends LAMBDA >= 300.0.
                    if(!lambdaMin.equals("")){
                        try{
                        lambdaMinVal = Double.parseDouble(lambdaMin);
                        if(noConditionYet){
                            searchString=searchString.concat(" LAMBDA >= "+lambdaMinVal);
                            noConditionYet = false;
                        }
                        else{
                            searchString=searchString.concat(" AND LAMBDA >= "+lambdaMinVal);
                        }
                        }
                        catch (NumberFormatException e){
                            JOptionPane.showMessageDialog(this, "Parameters must be in numerical format!\nPlease check "+lambdaMin+"!", "Parameters in wrong format", JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    }
                    else{
                        // λ max alone appends LAMBDA <= value.
                        try{
                            lambdaMaxVal = Double.parseDouble(lambdaMax);
                            if(noConditionYet){
                            searchString=searchString.concat(" LAMBDA <= "+lambdaMaxVal);
                            noConditionYet =false;
                        }
                        else{
                            searchString=searchString.concat(" AND LAMBDA <= "+lambdaMaxVal);
                        }
                        }
                        catch (NumberFormatException e){
                            // This is the last possible abort; past this block every entered value
                            // has parsed.
                            JOptionPane.showMessageDialog(this, "Parameters must be in numerical format!\nPlease check "+lambdaMax+"!", "Parameters in wrong format", JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    }
                }
            }
            
            //query results
            List queryResult = db.search(searchString, "Conductor Materials");
            // The result list goes to the main window's conductor list; the label passed to
            // db.search is Conductor Materials.
            gui.refreshConductorMaterialsList(queryResult);
            // Closes the dialog after the search has run; the error returns above never reach this
            // line.
            this.dispose();
            
        }
    }

    
    
    /**
     * Clears the six magnetic fields and leaves the conductor panel and the database untouched; a
     * search right after would show the "at least one parameter" message.
     */
    final void resetMagneticFields(ActionEvent evt) {
        magneticMuMinField.setText("");
        magneticMuMaxField.setText("");
        bmaxMaxField.setText("");
        bmaxMinField.setText("");
        magneticManufacturerField.setText("");
        magneticNameField.setText("");
    }

    /**
     * Clears all ten conductor fields; a conductor search right after would stop at the
     * missing-parameter message.
     */
    final void resetConductorFields(ActionEvent evt) {
        conductorManufacturerField.setText("");
        conductorNameField.setText("");
        conductorAlphaMinField.setText("");
        conductorAlphaMaxField.setText("");
        conductorLambdaMaxField.setText("");
        conductorLambdaMinField.setText("");
        conductorRho0MinField.setText("");
        conductorRho0MaxField.setText("");
        conductorT0MinField.setText("");
        conductorT0MaxField.setText("");
    }
    
}
