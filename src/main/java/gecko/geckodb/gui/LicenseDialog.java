/*
 * Shows a licence notice window with a logo panel beside an HTML description, a short two-line
 * note, a scrolling HTML licence text, and an OK button underneath. The constructor builds every
 * component in initComponents, then fills the logo viewport and moves both HTML panes back to
 * their start. The OK button's LicenseOkListener calls back into dismiss, which disposes the
 * dialog. Closing the window ends the same way, through DISPOSE_ON_CLOSE.
 */
package gecko.geckodb.gui;

import javax.swing.JDialog;
import javax.swing.JTextArea;

/**
 * Dialog that shows GeckoDB license information
 */
public class LicenseDialog extends JDialog {

    /**
     * Creates new form LicenseDialog
     */
    public LicenseDialog(java.awt.Frame parent, boolean modal) {
        // The parent frame and modal flag go straight to JDialog; with modal true, making the
        // dialog visible blocks the caller until it is disposed.
        super(parent, modal);
        // Components must exist before the lines below, which read logoScroll and both text panes.
        initComponents();

        // pack() has already run inside initComponents, so this panel is added after the window
        // size was computed and is shown inside the fixed-width scroll pane.
        logoScroll.setViewportView(new DimensionsTextPanel());
        // Moving the caret to position 0 makes each scroll pane show its text from the top, not
        // wherever the caret was left after setText.
        bsdPane.setCaretPosition(0);
        descriptionPane.setCaretPosition(0);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Components are only created here, so any method that reads these fields must run after
        // initComponents.
        logoScroll = new javax.swing.JScrollPane();
        descriptionScroll = new javax.swing.JScrollPane();
        descriptionPane = new javax.swing.JTextPane();
        okButton = new javax.swing.JButton();
        bsdScroll = new javax.swing.JScrollPane();
        bsdPane = new javax.swing.JTextPane();
        jmathScroll = new javax.swing.JScrollPane();
        jmathTextArea = new JTextArea();

        // Closing the window disposes it, the same result dismiss gives for the OK button.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("GeckoDB License");

        // No border, so the logo panel sits directly on the dialog background; jmathScroll is set
        // up the same way below.
        logoScroll.setBorder(null);

        // The content type must be set before setText, so that the string is parsed as HTML
        // instead of being shown as raw markup.
        descriptionPane.setContentType("text/html");
        descriptionPane.setText("<html>\r\n"
                + "  <head>\r\n"
                + "\r\n"
                + "  </head>\r\n"
                + " <font face=\"Dialog\" size=\"2\">\n"
                + "  <body>\r\n"
                + "    <p style=\"margin-top: 0\"><b><font color=#008000>GeckoDB</font></b> is covered by the license of the Contoso-Systems software package it has been distributed with.</p>\n"
                + "    <p>\r\n"
                + "      For example, if you have received GeckoDB as a part of GeckoMAGNETICS or GeckoOPTIMIZER, you are licensed to use GeckoDB as long as you \nhave a valid license for those products, and all terms and conditions of the relevant license agreements apply.\n"
                + "      For details, see the license terms and conditions of the relevant Contoso-Systems product.\n"
                + "    </p>\r\n"
                + "   \n"
                + "  </font>\n"
                + "  </body>\r\n"
                + "</html>\r\n");
        // Wrapping the pane in a scroll pane lets text longer than the row's 207-pixel preferred
        // height scroll instead of stretching the dialog.
        descriptionScroll.setViewportView(descriptionPane);

        okButton.setText("OK");
        // The listener only keeps this dialog and forwards the click to dismiss.
        okButton.addActionListener(new LicenseOkListener(this));

        // Same HTML setup as the description pane; the fixed licence text sits in a 109-pixel-high
        // slot, so it is read by scrolling.
        bsdPane.setContentType("text/html");
        bsdPane.setText("<html>\r\n"
                + "  <head>\r\n"
                + "\r\n"
                + "  </head>\r\n"
                + " <font face=\"Dialog\" size=\"2\">\n"
                + "  <body>\r\n"
                + "    <p style=\"margin-top: 0\">\r\n<b>BSD license</b></p>\n\n"
                + "<p>Copyright \u00a9 2003, Sam TAYLOR All rights reserved.</p>\n"
                + "<p>\nRedistribution and use in source and binary forms, with or without modification, are permitted provided that the following conditions are met:<br>\n"
                + "<ul>\n"
                + "    <li>Redistributions of source code must retain the above copyright notice, this list of conditions and the following disclaimer.</li>\n"
                + "    <li>Redistributions in binary form must reproduce the above copyright notice, this list of conditions and the following disclaimer in the documentation and/or other materials provided with the distribution.</li>\n"
                + "<li>    Neither the name of JMATHTOOLS nor the names of its contributors may be used to endorse or promote products derived from this software without specific prior written permission.</li>\n"
                + "</ul>\n"
                + "</p>\n"
                + "<p>\n"
                + "THIS SOFTWARE IS PROVIDED BY THE COPYRIGHT HOLDERS AND CONTRIBUTORS \u201cAS IS\u201d AND ANY EXPRESS OR IMPLIED WARRANTIES, INCLUDING, BUT NOT LIMITED TO, THE IMPLIED WARRANTIES OF MERCHANTABILITY AND FITNESS FOR A PARTICULAR PURPOSE ARE DISCLAIMED. IN NO EVENT SHALL THE COPYRIGHT OWNER OR CONTRIBUTORS BE LIABLE FOR ANY DIRECT, INDIRECT, INCIDENTAL, SPECIAL, EXEMPLARY, OR CONSEQUENTIAL DAMAGES (INCLUDING, BUT NOT LIMITED TO, PROCUREMENT OF SUBSTITUTE GOODS OR SERVICES; LOSS OF USE, DATA, OR PROFITS; OR BUSINESS INTERRUPTION) HOWEVER CAUSED AND ON ANY THEORY OF LIABILITY, WHETHER IN CONTRACT, STRICT LIABILITY, OR TORT (INCLUDING NEGLIGENCE OR OTHERWISE) ARISING IN ANY WAY OUT OF THE USE OF THIS SOFTWARE, EVEN IF ADVISED OF THE POSSIBILITY OF SUCH DAMAGE.\n"
                + "</p>\r\n"
                + "   \n"
                + "\n"
                + "  </font>\n"
                + "  </body>\r\n"
                + "</html>\r\n");
        bsdScroll.setViewportView(bsdPane);

        jmathScroll.setBorder(null);

        // RGB 238,238,238 replaces the text area's default white with a fixed grey.
        jmathTextArea.setBackground(new java.awt.Color(238, 238, 238));
        jmathTextArea.setColumns(20);
        jmathTextArea.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        // Two rows hold the two lines of the note, which is split by the explicit newline in its
        // text.
        jmathTextArea.setRows(2);
        jmathTextArea.setText("The 2D and 3D plots and graphs in GeckoDB are generated using the JMathPlot library \nof the JMathTools package, which is distributed under a BSD license:");
        jmathScroll.setViewportView(jmathTextArea);

        // GroupLayout needs each component placed in both the horizontal and the vertical group; a
        // component left out of either makes layout fail.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the logo column is fixed at 156 px and the description takes the rest of
        // its row, jmathScroll starts after a 12 px gap with a preferred width of 412, and the
        // licence pane fills the width. The OK button is pushed right by a 156 px gap and is 113
        // px wide, with a trailing zero-to-max gap taking any leftover width.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addContainerGap()
                                                .addComponent(logoScroll, javax.swing.GroupLayout.PREFERRED_SIZE, 156, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(descriptionScroll, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                                        .addGroup(layout.createSequentialGroup()
                                                .addGap(12, 12, 12)
                                                .addComponent(jmathScroll, javax.swing.GroupLayout.DEFAULT_SIZE, 412, Short.MAX_VALUE))
                                        .addGroup(layout.createSequentialGroup()
                                                .addContainerGap()
                                                .addComponent(bsdScroll, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                                        .addGroup(layout.createSequentialGroup()
                                                .addGap(156, 156, 156)
                                                .addComponent(okButton, javax.swing.GroupLayout.PREFERRED_SIZE, 113, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addGap(0, 0, Short.MAX_VALUE)))
                                .addContainerGap())
        );
        // Vertically, the top row is a non-resizable group, so it stays at its preferred height of
        // 207 px. It is followed by a 15 px gap, jmathScroll fixed at 33 px, and the licence pane
        // fixed at 109 px. The gap of at least 23 px before OK is then the only part that grows
        // when the window is made taller.
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                        .addComponent(descriptionScroll, javax.swing.GroupLayout.DEFAULT_SIZE, 207, Short.MAX_VALUE)
                                        .addComponent(logoScroll))
                                .addGap(15, 15, 15)
                                .addComponent(jmathScroll, javax.swing.GroupLayout.PREFERRED_SIZE, 33, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(bsdScroll, javax.swing.GroupLayout.PREFERRED_SIZE, 109, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 23, Short.MAX_VALUE)
                                .addComponent(okButton)
                                .addContainerGap())
        );

        // Sizes the window to the layout's preferred sizes; without it the dialog would open with
        // no size.
        pack();
    }

    /**
     * Called by LicenseOkListener with the click event, which is not used; dispose closes the
     * window and frees its native resources.
     */
    final void dismiss(java.awt.event.ActionEvent evt) {
        this.dispose();
    }

    // Variables declaration
    private javax.swing.JScrollPane bsdScroll;
    private javax.swing.JTextPane bsdPane;
    private javax.swing.JTextPane descriptionPane;
    private javax.swing.JScrollPane descriptionScroll;
    private javax.swing.JScrollPane jmathScroll;
    private javax.swing.JTextArea jmathTextArea;
    private javax.swing.JButton okButton;
    /**
     * Its viewport stays empty until the constructor installs the logo panel.
     */
    private javax.swing.JScrollPane logoScroll;
    // End of variables declaration
}
