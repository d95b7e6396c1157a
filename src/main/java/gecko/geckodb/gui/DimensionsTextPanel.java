/*
 * Builds a white panel with a green etched border that stacks a logo image above five short text
 * labels in one right-aligned column. Everything is created once in the constructor through
 * initComponents and nothing changes afterwards.
 */
package gecko.geckodb.gui;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

public class DimensionsTextPanel extends javax.swing.JPanel {

    /**
     * Creates new form Credits
     */
    public DimensionsTextPanel() {
        // All content is fixed at construction; the panel keeps no other state.
        initComponents();
    }

    private void initComponents() {

        logoLabel = new JLabel();
        titleLabel = new JLabel();
        dateLabel = new JLabel();
        writtenByLabel = new JLabel();
        authorLabel = new JLabel();
        coAuthorLabel = new JLabel();

        // White background with a green etched border frames the credits block.
        setBackground(new Color(255, 255, 255));
        setBorder(BorderFactory.createEtchedBorder(new Color(153, 255, 153), null));

        // Loaded from the classpath, so the image has to be packaged at exactly this path for the
        // panel to build.
        logoLabel.setIcon(new ImageIcon(getClass().getResource("/gecko/geckodb/images/GeckoSimulationsLogo.png"))); // NOI18N

        // Every label uses the same plain 12-point Dialog font.
        titleLabel.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        titleLabel.setText("GeckoDB - v1.5c");

        dateLabel.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        dateLabel.setText("December 2014");

        writtenByLabel.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        writtenByLabel.setText("written by");

        authorLabel.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        authorLabel.setText("Jane Doe");

        coAuthorLabel.setFont(new Font("Dialog", Font.PLAIN, 12)); // NOI18N
        coAuthorLabel.setText("John Roe");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The trailing parallel group aligns all six labels on their right edges, and the flexible
        // gap on the right keeps the column at the left side.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(coAuthorLabel)
                .addComponent(authorLabel)
                .addComponent(writtenByLabel)
                .addComponent(dateLabel)
                .addComponent(titleLabel)
                .addComponent(logoLabel))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // Fixed gaps set the spacing from the logo down to the first credit line, while the
        // stretchable gap before the last label pushes it to the bottom when the panel is taller
        // than needed.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(logoLabel)
                .addGap(18, 18, 18)
                .addComponent(titleLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(dateLabel)
                .addGap(29, 29, 29)
                .addComponent(writtenByLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(authorLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(coAuthorLabel)
                .addContainerGap()));
    }
    // Variables declaration
    private JLabel authorLabel;
    private JLabel coAuthorLabel;
    private JLabel logoLabel;
    private JLabel dateLabel;
    private JLabel titleLabel;
    private JLabel writtenByLabel;
    // End of variables declaration
}
